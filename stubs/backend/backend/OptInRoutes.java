/*
 * Part of the backend stand-in (see Backend): WhatsApp alerts and physical bill opt-ins of tagged
 * accounts, and the consumer lookup (XML) of the subsidy opt-out screen.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class OptInRoutes {
    private OptInRoutes() {
    }

    static void register() {
        Backend.route("/ServicesWap/api/link/whatsappOptin",
                req -> optIn(req.json(), "whatsappOptIns", "WhatsApp alerts"));
        Backend.route("/serviceportal/api/link/physical_bill_optin",
                req -> optIn(req.json(), "physicalBillOptIns", "a physical bill"));
        Backend.route("/ConsumerCCBDetails", req -> {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RAPDRP-Bhopal>");
            for (JsonElement e : Backend.data().getAsJsonArray("ccbConsumers")) {
                JsonObject consumer = e.getAsJsonObject();
                if (consumer.get("CUSTOMER_ID").getAsString().equals(req.param("consumerNo"))) {
                    for (Map.Entry<String, JsonElement> field : consumer.entrySet()) {
                        xml.append('<').append(field.getKey()).append('>')
                                .append(escape(field.getValue().getAsString()))
                                .append("</").append(field.getKey()).append('>');
                    }
                }
            }
            // An unknown number gets the root with no consumer in it.
            return Backend.Reply.xml(xml.append("</RAPDRP-Bhopal>").toString());
        });
    }

    /** Records the opt-in of an account tagged to that mobile, once. */
    private static Backend.Reply optIn(JsonObject body, String key, String what) {
        String mobile = body.get("mobileNo").getAsString();
        String idNumber = body.get("idNumber").getAsString();
        boolean tagged = false;
        for (JsonElement e : AccountRoutes.accountsOf(mobile)) {
            tagged |= e.getAsJsonObject().get("accountId").getAsString().equals(idNumber);
        }
        if (!tagged) {
            return Backend.Reply.json(LoginRoutes.code("404", "Account " + idNumber + " is not linked to " + mobile));
        }
        JsonArray optIns = Backend.data().getAsJsonArray(key);
        for (JsonElement e : optIns) {
            if (e.getAsJsonObject().get("idNumber").getAsString().equals(idNumber)) {
                return Backend.Reply.json(LoginRoutes.code("409",
                        "Account " + idNumber + " has already opted in for " + what));
            }
        }
        optIns.add(body.deepCopy());
        return Backend.Reply.json(LoginRoutes.code("200",
                "Account " + idNumber + " has opted in for " + what + " successfully"));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
