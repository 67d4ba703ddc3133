/*
 * Part of the backend stand-in (see Backend): OTP by SMS and the login of the upay app.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class LoginRoutes {
    private static final Map<String, String> otps = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private LoginRoutes() {
    }

    static void register() {
        Backend.route("/serviceportal/api/otp/getMobileOtp", req -> {
            String mobile = req.json().get("mobileNo").getAsString();
            String otp = String.format("%06d", random.nextInt(1_000_000));
            otps.put(mobile, otp);
            Backend.sms(mobile, "<#> " + otp + " is your Upay OTP. Do not share it with anyone.");
            JsonObject reply = code("200", "MessageSent");
            return Backend.Reply.json(reply);
        });
        Backend.route("/serviceportal/api/otp/verifyOtpFor", req -> {
            JsonObject body = req.json();
            String mobile = body.get("mobileNo").getAsString();
            String otp = body.get("otp").getAsString();
            if (otp.equals(otps.get(mobile))) {
                otps.remove(mobile);
                return Backend.Reply.json(code("200", "OTP verified"));
            }
            return Backend.Reply.json(code("401", "Invalid OTP, please try again"));
        });
        Backend.route("/ServicesWap/api/wap/mlogin", req -> {
            JsonObject user = user(req.param("mobileNo"));
            if (user == null) {
                return Backend.Reply.json(code("404", "No consumer registered with this mobile number"));
            }
            JsonObject reply = code("200", "Success");
            JsonArray userDetail = new JsonArray();
            userDetail.add(user.deepCopy());
            reply.add("userDetail", userDetail);
            JsonObject entry = new JsonObject();
            entry.add("name", user.get("name"));
            entry.add("email", user.get("email"));
            entry.add("consumerLoginId", user.get("consumerLoginId"));
            entry.addProperty("userId", user.get("mobileNumber").getAsString());
            JsonArray list = new JsonArray();
            list.add(entry);
            reply.add("list", list);
            return Backend.Reply.json(reply);
        });
    }

    /** The registered user of that mobile, or null. */
    public static JsonObject user(String mobile) {
        for (JsonElement e : Backend.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("mobileNumber").getAsString().equals(mobile)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject code(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    /** A 200 "Success" reply whose list holds the one entry. */
    static JsonObject listReply(JsonElement entry) {
        JsonObject reply = code("200", "Success");
        JsonArray list = new JsonArray();
        list.add(entry);
        reply.add("list", list);
        return reply;
    }
}
