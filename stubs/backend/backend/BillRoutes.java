/*
 * Part of the backend stand-in (see Backend): bills (data.json "bills", keyed by the idType the app
 * asks with and the account), the orders of the two payment gateways (Paytm, BillDesk) and their
 * results, the payment history, the bill PDF and the charges image of the pay-bill screens.
 * A posted result is recorded in "payments"; only a successful one lowers the bill's dues.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class BillRoutes {
    private static final String WAP = "/ServicesWap/api/wap/";
    private static final String PAYTM_MID = "UTILIT00000000000001";
    private static final String BILLDESK_MERCHANT = "UTILITYBD";
    /** The merchant key the order checksums are made with; gateways echo the checksum back. */
    private static final String MERCHANT_KEY = "stand-in-merchant-key";

    private BillRoutes() {
    }

    static void register() {
        Backend.route(WAP + "mVerification", req -> {
            String idNumber = req.param("idNumber");
            JsonObject bill = bill(req.param("idType"), idNumber);
            JsonObject reply = LoginRoutes.code("200", bill == null ? "No bill found for IVRS " + idNumber : "Success");
            JsonArray list = new JsonArray();
            if (bill != null) {
                list.add(bill.deepCopy());
            }
            reply.add("list", list);
            return Backend.Reply.json(reply);
        });
        Backend.route(WAP + "mBillPaymentProcess", req -> {
            JsonObject order = newOrder(req.json(), "Paytm");
            if (order.has("code")) {
                return Backend.Reply.json(order);
            }
            JsonObject payload = new JsonObject();
            payload.add("checkSumHash", order.get("checksum"));
            payload.addProperty("mid", PAYTM_MID);
            payload.add("orderId", order.get("orderId"));
            payload.add("txnAmount", order.get("amount"));
            payload.addProperty("channelId", "WAP");
            payload.addProperty("website", "DEFAULT");
            payload.add("mobileNo", order.get("mobileNo"));
            payload.add("emailId", order.get("email"));
            payload.addProperty("industryTypeId", "Retail");
            payload.addProperty("callBackUrl", "https://services.billpay.example" + WAP + "paytmCallback?ORDER_ID="
                    + order.get("orderId").getAsString());
            payload.add("raoCode", order.get("raocode"));
            payload.add("customerId", order.get("customerId"));
            payload.add("mercUniqueRef", order.get("mercUniqueRef"));
            return Backend.Reply.json(LoginRoutes.listReply(payload));
        });
        Backend.route(WAP + "mbillPaymentProcess2", req -> {
            JsonObject order = newOrder(req.json(), "BillDesk");
            if (order.has("code")) {
                return Backend.Reply.json(order);
            }
            String msg = String.join("|", BILLDESK_MERCHANT, s(order, "orderId"), "NA", s(order, "amount"), "NA", "NA",
                    "NA", "INR", "NA", "R", "utilitybd", "NA", "NA", "F", s(order, "customerId"), s(order, "idType"),
                    s(order, "mobileNo"), s(order, "email"), s(order, "billMonth"), "NA", "NA",
                    "https://services.billing.example" + WAP + "mbillDeskPaymentResponse", s(order, "checksum"));
            return Backend.Reply.json(LoginRoutes.listReply(new JsonPrimitive(msg)));
        });
        Backend.route(WAP + "response_payment_post", req -> {
            JsonObject body = req.json();
            return Backend.Reply.json(record(s(body, "orderId"), s(body, "txnId"), s(body, "txnAmount"),
                    s(body, "txnDate"), s(body, "checkSumHash"), s(body, "status"), "TXN_SUCCESS".equals(s(body, "status"))));
        });
        Backend.route(WAP + "mbillDeskPaymentResponse", req -> {
            String msg = req.param("msg");
            String[] f = msg == null ? new String[0] : msg.split("\\|", -1);
            if (f.length != 26) {
                return Backend.Reply.json(LoginRoutes.code("400", "Invalid payment message"));
            }
            boolean success = "0300".equals(f[14]);
            return Backend.Reply.json(record(f[1], f[2], f[4], f[13], f[25], success ? "Success" : "Failure", success));
        });
        Backend.route(WAP + "mhistory/*", req -> {
            String mobile = req.rest("mhistory/");
            JsonArray list = new JsonArray();
            // The history lists the payments made: a failed attempt is recorded but not listed.
            for (JsonElement e : Backend.data().getAsJsonArray("payments")) {
                if (mobile.equals(s(e.getAsJsonObject(), "mobileNo")) && "Success".equals(s(e.getAsJsonObject(), "paymentStatus"))) {
                    list.add(e.deepCopy());
                }
            }
            if (list.size() == 0) {
                return Backend.Reply.json(LoginRoutes.code("404", "No Records Found"));
            }
            JsonObject reply = LoginRoutes.code("200", "Success");
            reply.add("list", list);
            return Backend.Reply.json(reply);
        });
        Backend.route(WAP + "billPdf", req -> {
            String billId = req.param("bill_id");
            for (JsonObject bill : allBills()) {
                if (!"0".equals(billId) && s(bill, "billId").equals(billId)) {
                    return Backend.Reply.pdf("Electricity bill (" + req.param("billPurpose") + ")",
                            "IVRS: " + s(bill, "customerId"), "Name: " + s(bill, "customerName"),
                            "Bill month: " + s(bill, "billMonth"), "Bill date: " + s(bill, "billDate"),
                            "Due date: " + s(bill, "billDueDate"), "Amount due: Rs. " + s(bill, "outstandingAmt"));
                }
            }
            return Backend.Reply.status(404, "No such bill");
        });
        Backend.route("/upload_files/charges/charges.jpg", req -> {
            BufferedImage image = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xFFF3E0));
            g.fillRect(0, 0, 320, 120);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return Backend.Reply.bytes(out.toByteArray(), "image/jpeg");
        });
    }

    /** The bill of that account under that idType (as the app asks), or null. */
    static JsonObject bill(String idType, String account) {
        JsonObject bills = Backend.data().getAsJsonObject("bills");
        if (idType == null || account == null || !bills.has(idType) || !bills.getAsJsonObject(idType).has(account)) {
            return null;
        }
        return bills.getAsJsonObject(idType).getAsJsonObject(account);
    }

    private static List<JsonObject> allBills() {
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, JsonElement> type : Backend.data().getAsJsonObject("bills").entrySet()) {
            for (Map.Entry<String, JsonElement> bill : type.getValue().getAsJsonObject().entrySet()) {
                all.add(bill.getValue().getAsJsonObject());
            }
        }
        return all;
    }

    /** The bill a payment request names: its customerId and the bill's own idType. */
    private static JsonObject billOf(String customerId, String idType) {
        for (JsonObject bill : allBills()) {
            if (s(bill, "customerId").equals(customerId) && s(bill, "idType").equals(idType)) {
                return bill;
            }
        }
        return null;
    }

    /**
     * Makes and stores an order for the bill in the request (MobileCustBillDetailDto): the dues,
     * or the advance when one is given. Returns the order, or a code/message reply.
     */
    private static JsonObject newOrder(JsonObject dto, String gateway) throws Exception {
        JsonObject bill = billOf(s(dto, "customerId"), s(dto, "idType"));
        if (bill == null) {
            return LoginRoutes.code("404", "No bill found for this consumer");
        }
        int advance = dto.has("advancePayment") ? dto.get("advancePayment").getAsInt() : 0;
        double amount = advance > 0 ? advance : Double.parseDouble(s(bill, "outstandingAmt"));
        if (amount <= 0) {
            return LoginRoutes.code("400", "There are no dues on this bill");
        }
        JsonObject data = Backend.data();
        int number = data.get("nextOrderNo").getAsInt();
        data.addProperty("nextOrderNo", number + 1);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "WAP" + s(bill, "customerId") + "X" + number);
        order.addProperty("gateway", gateway);
        order.addProperty("amount", String.format(Locale.US, "%.2f", amount));
        order.add("customerId", bill.get("customerId"));
        order.add("customerName", bill.get("customerName"));
        order.add("idType", bill.get("idType"));
        order.add("billMonth", bill.get("billMonth"));
        order.add("raocode", bill.get("raocode"));
        order.addProperty("mobileNo", s(dto, "mobileNo"));
        order.addProperty("email", s(dto, "email"));
        order.addProperty("mercUniqueRef", s(bill, "customerId") + "_" + s(bill, "idType"));
        order.addProperty("checksum", checksum(s(order, "orderId") + "|" + s(order, "amount")));
        data.getAsJsonObject("orders").add(s(order, "orderId"), order);
        return order;
    }

    /**
     * Records a gateway's result for a stored order (once), lowers the bill's dues when it
     * succeeded, and answers the receipt fields.
     */
    private static JsonObject record(String orderId, String txnId, String txnAmount, String txnDate, String checksum,
                                     String status, boolean success) throws Exception {
        JsonObject orders = Backend.data().getAsJsonObject("orders");
        if (!orders.has(orderId)) {
            return LoginRoutes.code("404", "No open order " + orderId);
        }
        JsonObject order = orders.getAsJsonObject(orderId);
        double amount = Double.parseDouble(s(order, "amount"));
        if (!s(order, "checksum").equals(checksum) || Math.abs(parse(txnAmount) - amount) > 0.001) {
            return LoginRoutes.code("401", "The transaction does not match the order");
        }
        orders.remove(orderId);

        JsonObject payment = new JsonObject();
        payment.addProperty("orderId", orderId);
        payment.addProperty("txnId", txnId);
        payment.add("gateway", order.get("gateway"));
        payment.add("mobileNo", order.get("mobileNo"));
        payment.add("customerName", order.get("customerName"));
        payment.add("customerId", order.get("customerId"));
        payment.add("billMonth", order.get("billMonth"));
        payment.addProperty("strDateOfPayment", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()));
        payment.add("amount", order.get("amount"));
        payment.addProperty("paymentStatus", success ? "Success" : "Failure");
        payment.add("channel", order.get("idType"));
        Backend.data().getAsJsonArray("payments").add(payment);

        if (success) {
            JsonObject bill = billOf(s(order, "customerId"), s(order, "idType"));
            double dues = Double.parseDouble(s(bill, "outstandingAmt")) - amount;
            bill.addProperty("outstandingAmt", String.format(Locale.US, "%.2f", dues));
            bill.add("paidAmt", order.get("amount"));
            if (dues <= 0) {
                bill.addProperty("status", "Paid");
            }
        }

        JsonObject receipt = new JsonObject();
        receipt.addProperty("status", status);
        receipt.addProperty("txnId", txnId);
        receipt.addProperty("orderId", orderId);
        receipt.add("txnAmount", order.get("amount"));
        receipt.addProperty("txnDate", txnDate);
        receipt.add("accountId", order.get("customerId"));
        receipt.add("consumerName", order.get("customerName"));
        receipt.add("mobileNo", order.get("mobileNo"));
        receipt.add("areaType", order.get("idType"));
        JsonObject reply = LoginRoutes.listReply(receipt);
        reply.addProperty("message", success ? "Payment received" : "Payment failed");
        return reply;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double parse(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String checksum(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest((MERCHANT_KEY + "|" + text).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
