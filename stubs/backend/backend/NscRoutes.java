/*
 * Part of the backend stand-in (see Backend): the new-connection application (nsc module). It
 * gives request reference numbers, answers the address lookups from data.json's "nscPlaces",
 * stores submitted applications with their invoice (application fee and security deposit), gives
 * the PayU payment details of an invoice, records what PayU posts to surl/furl, and serves the
 * application and invoice PDFs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

public final class NscRoutes {
    private static final String API = "/upayapi/1.0.0/api/";
    private static final String BASE = "https://nsc.example" + API;

    private NscRoutes() {
    }

    static void register() {
        Backend.route(API + "get/request_ref", req -> {
            JsonObject request = new JsonObject();
            request.addProperty("referenceNo", "REQ" + (100000 + next()));
            request.addProperty("mobileNo", req.param("mobileNo"));
            request.addProperty("imeiNo", req.param("imeiNo"));
            Backend.data().getAsJsonArray("nscRequests").add(request);
            return Backend.Reply.json(request);
        });
        Backend.route(API + "get/block", req -> places("block", req.param("districtId"), req.param("areaType")));
        Backend.route(API + "get/area", req -> places("area", req.param("blockId"), null));
        Backend.route(API + "get/panchayat", req -> places("panchayat", req.param("blockId"), null));
        Backend.route(API + "get/colony", req -> places("colony", req.param("areaId"), null));
        Backend.route(API + "get/village", req -> places("village", req.param("panchayatId"), null));
        Backend.route(API + "save/application", NscRoutes::save);
        Backend.route(API + "get/pending_invoice", req -> {
            JsonObject app = application(req.param("refNo"));
            return app == null ? Backend.Reply.status(404, "No such application")
                    : Backend.Reply.json(app.getAsJsonObject("invoice"));
        });
        Backend.route(API + "get/invoice_payment", NscRoutes::payment);
        Backend.route(API + "payu/success", NscRoutes::payuPosted);
        Backend.route(API + "payu/failure", NscRoutes::payuPosted);
        Backend.route(API + "get/application_dtl", req -> {
            JsonObject app = application(req.param("refNo"));
            if (app == null) {
                return Backend.Reply.status(404, "No such application");
            }
            JsonObject reply = new JsonObject();
            for (String key : new String[]{"referenceNo", "applicationNo", "applicantName", "applicationPdf", "status"}) {
                reply.add(key, app.get(key));
            }
            return Backend.Reply.json(reply);
        });
        Backend.route(API + "get/application_pdf", req -> {
            JsonObject app = application(req.param("refNo"));
            return app == null ? Backend.Reply.status(404, "No such application")
                    : Backend.Reply.pdf("Application " + app.get("applicationNo").getAsString() + " of "
                    + app.get("applicantName").getAsString());
        });
        Backend.route(API + "get/invoice_pdf", req -> {
            JsonObject app = byInvoice(req.param("invoiceNo"));
            return app == null ? Backend.Reply.status(404, "No such invoice")
                    : Backend.Reply.pdf("Invoice " + req.param("invoiceNo") + " amount "
                    + app.getAsJsonObject("invoice").get("amount").getAsString());
        });
    }

    private static int next() {
        JsonObject data = Backend.data();
        int n = data.get("nscNextNumber").getAsInt();
        data.addProperty("nscNextNumber", n + 1);
        return n;
    }

    private static Backend.Reply places(String kind, String parentId, String areaType) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Backend.data().getAsJsonArray("nscPlaces")) {
            JsonObject place = e.getAsJsonObject();
            if (place.get("kind").getAsString().equals(kind) && place.get("parentId").getAsString().equals(parentId)
                    && (areaType == null || place.get("areaType").getAsString().equals(areaType))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"parentId", "name", "nameHindi", "recordId"}) {
                    row.add(key, place.get(key));
                }
                list.add(row);
            }
        }
        return Backend.Reply.json(list);
    }

    private static Backend.Reply save(Backend.Req req) {
        JsonObject form = req.json();
        String ref = form.get("reqRefNo").getAsString();
        boolean requested = false;
        for (JsonElement e : Backend.data().getAsJsonArray("nscRequests")) {
            requested |= e.getAsJsonObject().get("referenceNo").getAsString().equals(ref);
        }
        if (!requested) {
            return Backend.Reply.status(400, "Unknown reference number");
        }
        JsonObject form1 = form.getAsJsonObject("form1Data");
        JsonObject form3 = form.getAsJsonObject("form3Data");
        JsonObject app = application(ref);
        if (app == null) {
            app = new JsonObject();
            app.addProperty("referenceNo", ref);
            app.addProperty("applicationNo", "NSC" + (500000 + next()));
            Backend.data().getAsJsonArray("nscApplications").add(app);
        }
        String applicationNo = app.get("applicationNo").getAsString();
        app.addProperty("applicantName", form1.get("applicantName").getAsString());
        app.addProperty("applicationPdf", BASE + "get/application_pdf?refNo=" + ref);
        app.addProperty("status", "Pending Payment");
        app.add("form", form);

        // The invoice: the application fee and a security deposit of Rs 500 a kW of load.
        double load = Double.parseDouble(form3.get("load").getAsString());
        String unit = form3.get("loadUnit").getAsString();
        double kw = "1".equals(unit) ? load / 1000 : "3".equals(unit) ? load * 0.746 : load;
        double deposit = Math.ceil(kw * 500);
        JsonArray heads = new JsonArray();
        heads.add(head("Application Fee", "आवेदन शुल्क", "AF01", 100));
        heads.add(head("Security Deposit", "अग्रिम सुरक्षा निधि", "SD01", deposit));
        JsonObject application = new JsonObject();
        application.addProperty("referenceNo", ref);
        application.addProperty("applicationNo", applicationNo);
        application.add("applicantName", app.get("applicantName"));
        JsonObject invoice = new JsonObject();
        String invoiceNo = "INV" + (700000 + next());
        invoice.addProperty("invoiceNo", invoiceNo);
        invoice.addProperty("amount", money(100 + deposit));
        invoice.addProperty("amountWord", "Rupees " + (long) (100 + deposit) + " only");
        invoice.addProperty("invoicePdf", BASE + "get/invoice_pdf?invoiceNo=" + invoiceNo);
        invoice.addProperty("paymentStatus", "Pending");
        invoice.add("application", application);
        invoice.add("heads", heads);
        app.add("invoice", invoice);

        JsonObject reply = new JsonObject();
        for (String key : new String[]{"referenceNo", "applicationNo", "applicantName", "applicationPdf"}) {
            reply.add(key, app.get(key));
        }
        return Backend.Reply.json(reply);
    }

    private static Backend.Reply payment(Backend.Req req) throws Exception {
        JsonObject app = byInvoice(req.param("invoiceNo"));
        if (app == null) {
            return Backend.Reply.status(404, "No such invoice");
        }
        JsonObject invoice = app.getAsJsonObject("invoice");
        JsonObject form1 = app.getAsJsonObject("form").getAsJsonObject("form1Data");
        JsonObject payu = Backend.data().getAsJsonObject("nscPayU");
        String email = form1.get("emailId").getAsString();
        JsonObject p = new JsonObject();
        p.add("key", payu.get("key"));
        p.add("amount", invoice.get("amount"));
        p.addProperty("productInfo", "New connection invoice " + invoice.get("invoiceNo").getAsString());
        p.add("firstName", app.get("applicantName"));
        p.addProperty("email", email);
        String txnId = "TXN" + (900000 + next());
        p.addProperty("txnId", txnId);
        p.addProperty("surl", BASE + "payu/success");
        p.addProperty("furl", BASE + "payu/failure");
        p.addProperty("notifyURL", BASE + "payu/success");
        p.add("udf1", invoice.get("invoiceNo"));
        p.addProperty("udf2", email);
        p.add("udf3", form1.get("mobileNo"));
        p.add("udf4", app.get("referenceNo"));
        p.addProperty("udf5", "nsc");
        p.addProperty("userCredentials", payu.get("key").getAsString() + ":" + email);
        p.add("salt", payu.get("salt"));
        p.addProperty("hash", sha512(String.join("|", p.get("key").getAsString(), txnId,
                p.get("amount").getAsString(), p.get("productInfo").getAsString(), p.get("firstName").getAsString(),
                email, p.get("udf1").getAsString(), email, p.get("udf3").getAsString(), p.get("udf4").getAsString(),
                "nsc") + "||||||" + payu.get("salt").getAsString()));
        JsonArray txns = app.has("txns") ? app.getAsJsonArray("txns") : new JsonArray();
        txns.add(txnId);
        app.add("txns", txns);
        return Backend.Reply.json(p);
    }

    /** What PayU posts to surl/furl: the invoice of that transaction is paid on "success". */
    private static Backend.Reply payuPosted(Backend.Req req) {
        String txnId = req.param("txnid");
        for (JsonElement e : Backend.data().getAsJsonArray("nscApplications")) {
            JsonObject app = e.getAsJsonObject();
            if (app.has("txns") && app.getAsJsonArray("txns").contains(new JsonPrimitive(txnId))) {
                if ("success".equals(req.param("status"))) {
                    app.addProperty("status", "Payment Received");
                    app.getAsJsonObject("invoice").addProperty("paymentStatus", "Paid");
                } else {
                    app.addProperty("status", "Payment Failed");
                }
                return Backend.Reply.text("OK");
            }
        }
        return Backend.Reply.status(404, "No such transaction");
    }

    private static JsonObject application(String ref) {
        for (JsonElement e : Backend.data().getAsJsonArray("nscApplications")) {
            if (e.getAsJsonObject().get("referenceNo").getAsString().equals(ref)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byInvoice(String invoiceNo) {
        for (JsonElement e : Backend.data().getAsJsonArray("nscApplications")) {
            JsonObject app = e.getAsJsonObject();
            if (app.getAsJsonObject("invoice").get("invoiceNo").getAsString().equals(invoiceNo)) {
                return app;
            }
        }
        return null;
    }

    private static JsonObject head(String name, String nameHindi, String accCode, double amount) {
        JsonObject head = new JsonObject();
        head.addProperty("name", name);
        head.addProperty("nameHindi", nameHindi);
        head.addProperty("accCode", accCode);
        head.addProperty("amount", money(amount));
        return head;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String sha512(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
