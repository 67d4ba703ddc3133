/*
 * Part of the backend stand-in (see Backend): the HT-consumer servers of the htupay module (IVRS
 * login, the SMS gateway, shutdowns, the HT bill and its PDF, HT complaints).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public final class HtUpayRoutes {
    /** The keys of an HT consumer that the login answers (login_activity stores each of them). */
    public static final String[] LOGIN_KEYS = {"ACCT_ID1", "MOBILE_NO", "CONSUMER_NAME", "CONT_DEMAND_KVA", "VOS",
            "CIRCLE_NAME", "CIRCLE_CODE", "DIVISION_NAME", "DIVISION_CODE", "FEEDER_NAME", "FEEDER_CODE",
            "FEEDER33_NAME", "FEEDER33_CODE"};
    private static final String[] COMPLAINT_KEYS = {"full_complaint_id", "mobile_no", "consumer_name", "ivrs",
            "reg_dt", "area", "area_id", "colony", "colony_id", "remark", "status"};

    private HtUpayRoutes() {
    }

    static void register() {
        Backend.route("/htupayapi/xLogin.php", req -> {
            JsonObject consumer = consumer(req.param("USERCODE"));
            JsonObject reply = new JsonObject();
            JsonArray info = new JsonArray();
            if (consumer != null) {
                JsonObject entry = new JsonObject();
                for (String key : LOGIN_KEYS) {
                    entry.add(key, consumer.get(key));
                }
                info.add(entry);
            }
            reply.addProperty("Total", info.size());
            reply.add("LoginInfo", info);
            return Backend.Reply.json(reply);
        });
        Backend.route("/SendSMS.aspx", req -> {
            String mobile = req.param("MobileNo");
            if (mobile == null || !mobile.matches("\\d{10}")) {
                return Backend.Reply.status(400, "Invalid MobileNo");
            }
            Backend.sms(mobile, req.param("Message"));
            return Backend.Reply.text("Message Submitted Successfully");
        });
        Backend.route("/htupayapi/xRecords.php", req -> {
            JsonObject consumer = consumer(req.param("CONSUMER"));
            JsonArray list = new JsonArray();
            for (JsonElement e : Backend.data().getAsJsonArray("htShutdowns")) {
                JsonObject s = e.getAsJsonObject();
                String feeder = s.get("feeder_code").getAsString();
                if (consumer != null && s.get("rtype").getAsString().equals(req.param("RTYPE"))
                        && (feeder.equals(consumer.get("FEEDER_CODE").getAsString())
                        || feeder.equals(consumer.get("FEEDER33_CODE").getAsString()))) {
                    list.add(shutdown(s));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Total", list.size());
            if (list.size() > 0) {
                reply.add("ShutdownInfo", list);
            } else {
                JsonObject remark = new JsonObject();
                remark.addProperty("Remark_E", "No shutdown is scheduled on your feeder for this period");
                remark.addProperty("Remark_H", "इस अवधि में आपके फीडर पर कोई शटडाउन नहीं है");
                JsonArray remarks = new JsonArray();
                remarks.add(remark);
                reply.add("Remark", remarks);
            }
            return Backend.Reply.json(reply);
        });
        Backend.route("/serviceportal/api/ht/getHtBillDetails", req -> {
            JsonObject bill = bill(req.param("accountId"));
            if (bill == null) {
                return Backend.Reply.json(LoginRoutes.code("404", "No bill found for this account"));
            }
            return Backend.Reply.json(LoginRoutes.listReply(bill.deepCopy()));
        });
        Backend.route("/serviceportal/api/ht/downloadPdf", req -> {
            JsonObject bill = bill(req.param("accountId"));
            if (bill == null) {
                return Backend.Reply.status(404, "No bill found for this account");
            }
            return Backend.Reply.pdf("HT bill " + bill.get("billMonth").getAsString() + "  Account "
                    + bill.get("accountId").getAsString() + "  " + bill.get("customerName").getAsString()
                    + "  Amount Rs " + bill.get("billAmount").getAsString() + "  Due "
                    + bill.get("dueDate").getAsString());
        });
        Backend.route("/ht_addcomp_updated.aspx", req -> {
            JsonObject consumer = consumer(req.param("ACCT1"));
            if (consumer == null) {
                return Backend.Reply.text("Invalid IVRS Number");
            }
            JsonObject data = Backend.data();
            int next = data.get("htNextComplaint").getAsInt();
            data.addProperty("htNextComplaint", next + 1);
            LocalDateTime now = LocalDateTime.now(ComplaintRoutes.INDIA);
            String number = "HT" + now.format(DateTimeFormatter.ofPattern("yyMMdd")) + String.format("%05d", next);
            JsonObject complaint = new JsonObject();
            complaint.addProperty("full_complaint_id", number);
            complaint.addProperty("mobile_no", req.param("foc_callingno_ht"));
            complaint.addProperty("consumer_name", req.param("foc_consumername_ht"));
            complaint.addProperty("ivrs", req.param("ACCT1"));
            complaint.addProperty("reg_dt", now.format(ComplaintRoutes.DATE));
            complaint.add("area", consumer.get("area"));
            complaint.addProperty("area_id", "0");
            complaint.add("colony", consumer.get("colony"));
            complaint.addProperty("colony_id", "0");
            complaint.addProperty("remark", req.param("foc_comment_ht"));
            complaint.addProperty("status", req.param("ht_comp_status"));
            complaint.addProperty("category", req.param("ht_comp_cat"));
            complaint.addProperty("subcategory", req.param("ht_comp_subcat"));
            data.getAsJsonArray("htComplaints").add(complaint);
            return Backend.Reply.text(number);
        });
        Backend.route("/getComplaints_ht.aspx", req -> complaints("mobile_no", req.param("mobile"), req.param("status")));
        Backend.route("/getComplaintById_ht.aspx", req -> complaints("full_complaint_id", req.param("full_complaint_id"), null));
    }

    /** The HT consumer of that IVRS (account) number, or null. */
    public static JsonObject consumer(String ivrs) {
        return find("htConsumers", "ACCT_ID1", ivrs);
    }

    private static JsonObject bill(String accountId) {
        return find("htBills", "accountId", accountId);
    }

    private static JsonObject find(String table, String key, String value) {
        for (JsonElement e : Backend.data().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A shutdown as the app reads it; its dates are days from today. */
    private static JsonObject shutdown(JsonObject s) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"feeder_name", "feeder_code", "type", "rem", "time_hours", "time_mins",
                "mobile_no", "start_time", "end_time", "active", "r_id"}) {
            out.add(key, s.get(key));
        }
        String day = LocalDate.now().plusDays(s.get("dayOffset").getAsInt())
                .format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        out.addProperty("start_dt", day);
        out.addProperty("end_dt", day);
        return out;
    }

    /** The complaints whose key has that value (and that status, if given), as count and "Name". */
    private static Backend.Reply complaints(String key, String value, String status) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Backend.data().getAsJsonArray("htComplaints")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get(key).getAsString().equals(value) && (status == null || c.get("status").getAsString().equals(status))) {
                JsonObject entry = new JsonObject();
                for (String k : COMPLAINT_KEYS) {
                    entry.add(k, c.get(k));
                }
                list.add(entry);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", list.size());
        reply.add("Name", list);
        return Backend.Reply.json(reply);
    }
}
