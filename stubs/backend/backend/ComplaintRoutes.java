/*
 * Part of the backend stand-in (see Backend): the complaint services (the .aspx pages: the place
 * lookups over http on 8888, the rest over https). Place lookups (cities, areas, colonies and
 * their transformers; districts, blocks, panchayats, villages and theirs) come from data.json's
 * "complaintPlaces"; bill complaints check the IVRS against "complaintConsumers"; every complaint
 * registered is stored in "complaints" with a new number, and the three lists return what is
 * stored for a mobile.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

public final class ComplaintRoutes {
    /** How and in which zone a complaint's registration time is given, here and in HtUpayRoutes. */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    static final ZoneId INDIA = ZoneId.of("Asia/Kolkata");

    private ComplaintRoutes() {
    }

    static void register() {
        // Urban places: {"success":1,"Name":[{"circle_code","circle_name"}...]}
        Backend.route("/getCity.aspx", req -> names(places().getAsJsonArray("cities")));
        Backend.route("/getarea.aspx", req -> names(under("areas", req.param("city"))));
        Backend.route("/getColony.aspx", req -> names(under("colonies", req.param("area"))));
        Backend.route("/popDtrLocColony_upay.aspx", req -> {
            JsonArray list = under("dtrs", req.param("colony"));
            JsonObject reply = new JsonObject();
            reply.addProperty("count", list.size());
            reply.add("Name", list);
            return Backend.Reply.json(reply);
        });
        // Rural places
        Backend.route("/getDistrict.aspx", req -> names(places().getAsJsonArray("districts")));
        Backend.route("/getBlockByDistrict.aspx", req -> names(under("blocks", req.param("dis"))));
        Backend.route("/getPanchayatByBlock.aspx", req -> names(under("panchayats", req.param("blo"))));
        Backend.route("/getVillageByPanchayat.aspx", req -> names(under("villages", req.param("pan"))));
        Backend.route("/popDtrLocByVillage.aspx", req -> names(under("villageDtrs", req.param("village"))));

        // The IVRS check of the bill complaint: "0" when unknown, else the consumer's DC code.
        Backend.route("/bill_popConsBill_upay.aspx", req -> {
            JsonObject consumer = consumer(req.param("ivrs"));
            return Backend.Reply.text(consumer == null ? "0" : consumer.get("dcCode").getAsString());
        });

        // Bill complaint, from the bill screen (IVRS, DC code, type) or the quick screen (mobile only).
        // Answers "R" while the mobile has an open bill complaint, "E" for what cannot be stored.
        Backend.route("/save_addBilldetails_upay.aspx", req -> {
            boolean quick = req.param("billing_callingno_no") == null;
            String mobile = quick ? req.param("mobile_no") : req.param("billing_callingno_no");
            String name;
            String ivrs;
            String remark;
            int type = 0;
            if (quick) {
                JsonObject user = mobile == null ? null : LoginRoutes.user(mobile);
                if (user == null) {
                    return Backend.Reply.text("E");
                }
                name = user.get("name").getAsString();
                ivrs = user.get("ivrs").getAsString();
                remark = "Quick complaint";
            } else {
                name = req.param("bill_consumername");
                ivrs = req.param("ivrs");
                remark = req.param("billing_comment");
                JsonObject consumer = consumer(ivrs);
                type = number(req.param("bill_comp_subcat1"));
                if (consumer == null || !consumer.get("dcCode").getAsString().equals(req.param("DC_CODE"))
                        || type < 1 || type > 9 || blank(name) || blank(mobile) || blank(remark)) {
                    return Backend.Reply.text("E");
                }
            }
            JsonObject consumer = consumer(ivrs);
            if (consumer == null) {
                return Backend.Reply.text("E");
            }
            if (hasOpen("BILL", mobile)) {
                return Backend.Reply.text("R");
            }
            String number = store("BILL", "BL", mobile, name, ivrs, consumer.get("dcName").getAsString(), "-", remark);
            last().addProperty("subcategory", type);
            return Backend.Reply.text(number);
        });

        // Power-supply complaint (LT urban) from the full form: answers the complaint number.
        Backend.route("/save_addltUrban.aspx", req -> {
            JsonObject area = find(under("areas", req.param("lt_urban_city")), req.param("lt_urban_area"));
            JsonObject colony = find(under("colonies", req.param("lt_urban_area")), req.param("lt_urban_colony"));
            int subcat = number(req.param("lt_comp_subcat"));
            if (area == null || colony == null || number(req.param("lt_comp_cat")) != 1 || subcat < 1 || subcat > 5
                    || !Arrays.asList("1", "2").contains(req.param("covid19"))
                    || blank(req.param("foc_consumer_name_lt")) || blank(req.param("foc_callingn_lt"))) {
                return Backend.Reply.text("E");
            }
            String number = store("FOC", "FC", req.param("foc_callingn_lt"), req.param("foc_consumer_name_lt"),
                    req.param("foc_connctnno_lt"), area.get("circle_name").getAsString(),
                    colony.get("circle_name").getAsString(), req.param("foc_comment"));
            JsonObject stored = last();
            stored.addProperty("address", req.param("urbanlt_comment"));
            stored.addProperty("subcategory", subcat);
            stored.addProperty("covid19", req.param("covid19"));
            return Backend.Reply.text(number);
        });

        // Quick power-supply complaint: the mobile's consumer, "R" while one is open.
        Backend.route("/save_addLtUrban_quick_register.aspx", req -> {
            JsonObject user = req.param("mobile_no") == null ? null : LoginRoutes.user(req.param("mobile_no"));
            if (user == null || !Arrays.asList("1", "2").contains(req.param("covid19"))) {
                return Backend.Reply.text("E");
            }
            String mobile = user.get("mobileNumber").getAsString();
            if (hasOpen("FOC", mobile)) {
                return Backend.Reply.text("R");
            }
            String number = store("FOC", "FC", mobile, user.get("name").getAsString(), user.get("ivrs").getAsString(),
                    "-", user.get("address").getAsString(), "Quick complaint");
            last().addProperty("covid19", req.param("covid19"));
            return Backend.Reply.text(number);
        });

        // Transformer complaints, urban and rural: answer the complaint number.
        Backend.route("/save_addDtrUrban_upay.aspx", req -> {
            JsonObject area = find(under("areas", req.param("dtr_city")), req.param("dtr_area"));
            JsonObject colony = find(under("colonies", req.param("dtr_area")), req.param("dtr_colony"));
            JsonObject dtr = null;
            for (JsonElement e : under("dtrs", req.param("dtr_colony"))) {
                if (e.getAsJsonObject().get("dtr_loc").getAsString().equals(req.param("dtr_location"))) {
                    dtr = e.getAsJsonObject();
                }
            }
            if (area == null || colony == null || dtr == null || blank(req.param("dtr_caller_mobileno"))) {
                return Backend.Reply.text("E");
            }
            return Backend.Reply.text(dtr("U", req, area.get("circle_name").getAsString(),
                    colony.get("circle_name").getAsString(), dtr.get("dtr_loc_name").getAsString()));
        });
        Backend.route("/save_addDtrRural_upay.aspx", req -> {
            JsonObject block = find(under("blocks", req.param("dtr_dis")), req.param("dtr_block"));
            JsonObject village = find(under("villages", req.param("dtr_pan")), req.param("dtr_vil"));
            JsonObject dtr = find(under("villageDtrs", req.param("dtr_vil")), req.param("dtr_loc"));
            if (block == null || find(under("panchayats", req.param("dtr_block")), req.param("dtr_pan")) == null
                    || village == null || dtr == null || blank(req.param("dtr_caller_mobileno"))) {
                return Backend.Reply.text("E");
            }
            return Backend.Reply.text(dtr("R", req, block.get("circle_name").getAsString(),
                    village.get("circle_name").getAsString(), dtr.get("circle_name").getAsString()));
        });

        // The lists of a mobile: {"success":1,"Name":[...]}; status 0 means every status.
        Backend.route("/getComplaints_bill.aspx", req -> list("BILL", req));
        Backend.route("/getComplaints.aspx", req -> list("FOC", req));
        Backend.route("/getComplaints_dtr.aspx", req -> list("DTR", req));
    }

    private static JsonObject places() {
        return Backend.data().getAsJsonObject("complaintPlaces");
    }

    /** The places listed under a parent's code, or none. */
    private static JsonArray under(String kind, String parent) {
        JsonObject map = places().getAsJsonObject(kind);
        return parent != null && map.has(parent) ? map.getAsJsonArray(parent) : new JsonArray();
    }

    private static JsonObject find(JsonArray places, String code) {
        for (JsonElement e : places) {
            if (e.getAsJsonObject().get("circle_code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Backend.Reply names(JsonArray list) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", 1);
        reply.add("Name", list);
        return Backend.Reply.json(reply);
    }

    private static JsonObject consumer(String ivrs) {
        for (JsonElement e : Backend.data().getAsJsonArray("complaintConsumers")) {
            if (e.getAsJsonObject().get("ivrs").getAsString().equals(ivrs)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray complaints() {
        return Backend.data().getAsJsonArray("complaints");
    }

    private static JsonObject last() {
        return complaints().get(complaints().size() - 1).getAsJsonObject();
    }

    /** Open or being worked on (status 1 or 2). */
    private static boolean hasOpen(String kind, String mobile) {
        for (JsonElement e : complaints()) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("kind").getAsString().equals(kind) && c.get("mobile_no").getAsString().equals(mobile)
                    && Arrays.asList("1", "2").contains(c.get("status").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String dtr(String prefix, Backend.Req req, String area, String colony, String dtrName) {
        String number = store("DTR", "DT" + prefix, req.param("dtr_caller_mobileno"), req.param("dtr_caller_name"),
                "0", area, colony, req.param("dtr_remarks"));
        last().addProperty("address", req.param("dtr_textarea"));
        last().addProperty("dtr", dtrName);
        return number;
    }

    /** Stores a new open complaint and returns its number. */
    private static String store(String kind, String prefix, String mobile, String name, String ivrs,
                                String area, String colony, String remark) {
        JsonObject data = Backend.data();
        long next = data.get("nextComplaintNo").getAsLong();
        data.addProperty("nextComplaintNo", next + 1);
        JsonObject c = new JsonObject();
        c.addProperty("kind", kind);
        c.addProperty("full_complaint_id", prefix + next);
        c.addProperty("mobile_no", mobile);
        c.addProperty("consumer_name", name);
        c.addProperty("ivrs", ivrs == null ? "0" : ivrs);
        c.addProperty("area", area);
        c.addProperty("colony", colony);
        c.addProperty("remark", remark == null ? "" : remark);
        c.addProperty("reg_dt", LocalDateTime.now(INDIA).format(DATE));
        c.addProperty("status", "1");
        complaints().add(c);
        return prefix + next;
    }

    private static Backend.Reply list(String kind, Backend.Req req) {
        String status = req.param("status") == null ? "0" : req.param("status");
        JsonArray list = new JsonArray();
        for (JsonElement e : complaints()) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("kind").getAsString().equals(kind) && c.get("mobile_no").getAsString().equals(req.param("mobile"))
                    && ("0".equals(status) || c.get("status").getAsString().equals(status))) {
                list.add(c.deepCopy());
            }
        }
        return names(list);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
