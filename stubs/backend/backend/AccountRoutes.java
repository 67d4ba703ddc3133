/*
 * Part of the backend stand-in (see Backend): the accounts a user has tagged to the mobile number.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register() {
        Backend.route("/ServicesWap/api/wap/get_tagged_account", req -> {
            JsonArray list = accountsOf(req.param("mobileNo"));
            if (list.size() == 0) {
                return Backend.Reply.json(LoginRoutes.code("400", "No Account Found!"));
            }
            JsonObject reply = LoginRoutes.code("200", "Success");
            reply.add("list", list);
            return Backend.Reply.json(reply);
        });
        Backend.route("/ServicesWap/api/wap/tagged_account", req -> {
            JsonObject body = req.json();
            String mobile = body.get("mobileNo").getAsString();
            String accountId = body.get("accountId").getAsString();
            for (JsonElement e : accountsOf(mobile)) {
                if (e.getAsJsonObject().get("accountId").getAsString().equals(accountId)) {
                    return Backend.Reply.json(LoginRoutes.code("604", "Success"));
                }
            }
            // Only a consumer whose records (its bill) are in the area picked is tagged, under its name.
            String accountType = body.has("accountType") ? body.get("accountType").getAsString() : null;
            JsonObject record = BillRoutes.bill(accountType, accountId);
            if (record == null) {
                return Backend.Reply.json(LoginRoutes.code("404", accountId.isEmpty() ? "Please enter the account number"
                        : accountType == null ? "Please select the area of account " + accountId
                        : "No consumer " + accountId + " in the area picked"));
            }
            JsonObject data = Backend.data();
            int id = data.get("nextAccountId").getAsInt();
            data.addProperty("nextAccountId", id + 1);
            JsonObject account = new JsonObject();
            account.addProperty("id", String.valueOf(id));
            account.addProperty("mobileNo", mobile);
            account.addProperty("accountId", accountId);
            account.addProperty("accountType", accountType);
            account.addProperty("consumerName", record.get("customerName").getAsString());
            account.addProperty("address", record.has("address") ? record.get("address").getAsString() : "");
            data.getAsJsonArray("accounts").add(account);
            return Backend.Reply.json(LoginRoutes.code("200", "Success"));
        });
        Backend.route("/ServicesWap/api/wap/delete_tagged_account", req -> {
            JsonArray accounts = Backend.data().getAsJsonArray("accounts");
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getAsJsonObject().get("id").getAsString().equals(req.param("id"))) {
                    accounts.remove(i);
                    return Backend.Reply.json(LoginRoutes.code("200", "Account deleted successfully"));
                }
            }
            return Backend.Reply.json(LoginRoutes.code("404", "No such account"));
        });
    }

    /** Copies of the accounts tagged to that mobile. */
    public static JsonArray accountsOf(String mobile) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Backend.data().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("mobileNo").getAsString().equals(mobile)) {
                list.add(e.deepCopy());
            }
        }
        return list;
    }
}
