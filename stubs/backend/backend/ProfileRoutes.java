/*
 * Part of the backend stand-in (see Backend): changes to the user's own details (profile screen).
 */
package backend;

import com.google.gson.JsonObject;

public final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register() {
        // Body: {"email", "name", "userId"}, the user id being the mobile number.
        Backend.route("/ServicesWap/api/wap/mUpdateConsumerDetails", req -> {
            JsonObject body = req.json();
            JsonObject user = LoginRoutes.user(body.get("userId").getAsString());
            if (user == null) {
                return Backend.Reply.json(LoginRoutes.code("404", "No consumer registered with this mobile number"));
            }
            user.addProperty("name", body.has("name") ? body.get("name").getAsString() : "");
            user.addProperty("email", body.has("email") ? body.get("email").getAsString() : "");
            return Backend.Reply.json(LoginRoutes.code("200", "Consumer details updated Successfully"));
        });
    }
}
