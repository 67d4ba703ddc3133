/*
 * Part of the backend stand-in (see Backend): self meter reading. The previous reading of an
 * account, the uploads of a reading with its photo (normal and net meter, multipart), the reading
 * history of a mobile, and the uploaded photos themselves.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class MeterReadingRoutes {
    static final String IMAGES = "/ServicesWap/selfReadingImages/";

    private MeterReadingRoutes() {
    }

    static void register() {
        Backend.route("/ServicesWap/api/wap/getSelfReadingDetail", req -> {
            JsonObject detail = detail(req.param("accountId"), req.param("idType"));
            if (detail == null) {
                return Backend.Reply.json(LoginRoutes.code("404",
                        "Self reading is not available for account " + req.param("accountId")));
            }
            if (submittedThisMonth(req.param("accountId"))) {
                return Backend.Reply.json(LoginRoutes.code("409",
                        "Reading for " + month() + " is already submitted"));
            }
            return Backend.Reply.json(LoginRoutes.listReply(detail.deepCopy()));
        });
        Backend.route("/ServicesWap/api/wap/uploadSelfReadingFile", req -> {
            Multipart form = new Multipart(req);
            JsonObject detail = detail(form.field("accountId"), form.field("type"));
            String error = check(detail, form, "meterReading", "lastReading");
            if (error == null && form.file("file").length == 0) {
                error = "Meter photo is missing";
            }
            if (error != null) {
                return Backend.Reply.json(LoginRoutes.code("400", error));
            }
            store(detail, form, form.field("meterReading"), "file");
            return Backend.Reply.json(LoginRoutes.code("200", "Meter reading " + form.field("meterReading")
                    + " of account " + form.field("accountId") + " uploaded successfully"));
        });
        Backend.route("/ServicesWap/api/wap/uploadNetMeterSelfReading", req -> {
            Multipart form = new Multipart(req);
            JsonObject detail = detail(form.field("accountId"), form.field("type"));
            String error = check(detail, form, "netCurrentReading", "lastReading");
            boolean solarNeeded = detail != null && load(detail) > 15;
            for (String file : new String[]{"importReadingFile", "exportReadingFile", "netReadingFile", "mdFile", "pfFile",
                    solarNeeded ? "solarReadingFile" : "netReadingFile"}) {
                if (error == null && form.file(file).length == 0) {
                    error = "Photo " + file + " is missing";
                }
            }
            for (String field : new String[]{"importCurrentReading", "exportCurrentReading", "md", "pf",
                    solarNeeded ? "solarCurrentReading" : "md"}) {
                if (error == null && form.field(field).isEmpty()) {
                    error = "Reading " + field + " is missing";
                }
            }
            if (error != null) {
                return Backend.Reply.json(LoginRoutes.code("400", error));
            }
            store(detail, form, form.field("netCurrentReading"), "netReadingFile");
            return Backend.Reply.json(LoginRoutes.code("200", "Net meter reading of account "
                    + form.field("accountId") + " uploaded successfully"));
        });
        Backend.route("/ServicesWap/api/wap/getSelfReadingHistory", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Backend.data().getAsJsonArray("selfReadings")) {
                if (e.getAsJsonObject().get("mobileNo").getAsString().equals(req.param("mobileNo"))) {
                    list.add(e.deepCopy());
                }
            }
            if (list.size() == 0) {
                return Backend.Reply.json(LoginRoutes.code("404", "No self reading found"));
            }
            JsonObject reply = LoginRoutes.code("200", list.size() + " self reading(s) found");
            reply.add("list", list);
            return Backend.Reply.json(reply);
        });
        Backend.route(IMAGES + "*", req -> {
            JsonObject images = Backend.data().getAsJsonObject("selfReadingImages");
            String name = req.rest(IMAGES);
            if (!images.has(name)) {
                return Backend.Reply.status(404, "No such image: " + name);
            }
            return Backend.Reply.bytes(Base64.getDecoder().decode(images.get(name).getAsString()), "image/jpeg");
        });
    }

    /** The previous-reading detail of that account and type, or null. */
    private static JsonObject detail(String accountId, String idType) {
        for (JsonElement e : Backend.data().getAsJsonArray("selfReadingDetails")) {
            JsonObject detail = e.getAsJsonObject();
            if (detail.get("accountId").getAsString().equals(accountId)
                    && detail.get("idType").getAsString().equals(idType)) {
                return detail;
            }
        }
        return null;
    }

    /** The reason a reading cannot be taken, or null. */
    private static String check(JsonObject detail, Multipart form, String readingField, String lastField) {
        if (detail == null) {
            return "Self reading is not available for account " + form.field("accountId");
        }
        if (submittedThisMonth(form.field("accountId"))) {
            return "Reading for " + month() + " is already submitted";
        }
        double reading;
        try {
            reading = Double.parseDouble(form.field(readingField));
        } catch (NumberFormatException e) {
            return "Reading is missing";
        }
        if (reading <= Double.parseDouble(detail.get(lastField).getAsString())
                && !"true".equals(form.field("lessReading"))) {
            return "Reading is not above the last reading; confirm the less reading";
        }
        return null;
    }

    /** Keeps every uploaded photo and adds the reading to the history. */
    private static void store(JsonObject detail, Multipart form, String meterReading, String photoField) {
        JsonObject images = Backend.data().getAsJsonObject("selfReadingImages");
        JsonObject entry = new JsonObject();
        form.fields.forEach(entry::addProperty);
        for (Map.Entry<String, byte[]> file : form.files.entrySet()) {
            if (file.getValue().length > 0) {
                images.addProperty(form.fileNames.get(file.getKey()), Base64.getEncoder().encodeToString(file.getValue()));
                entry.addProperty(file.getKey(), "https://services.api.example" + IMAGES + form.fileNames.get(file.getKey()));
            }
        }
        entry.addProperty("meterNo", detail.get("meterNo").getAsString());
        entry.addProperty("dcCode", detail.get("dcCode").getAsString());
        entry.addProperty("meterReading", meterReading);
        entry.add("imagePath", entry.get(photoField));
        entry.addProperty("monthYear", month());
        Backend.data().getAsJsonArray("selfReadings").add(entry);
    }

    private static boolean submittedThisMonth(String accountId) {
        for (JsonElement e : Backend.data().getAsJsonArray("selfReadings")) {
            JsonObject reading = e.getAsJsonObject();
            if (reading.get("accountId").getAsString().equals(accountId)
                    && reading.get("monthYear").getAsString().equals(month())) {
                return true;
            }
        }
        return false;
    }

    private static int load(JsonObject detail) {
        return (int) Double.parseDouble(detail.get("load").getAsString().replace("KW", "").trim());
    }

    private static String month() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH));
    }

    /** A multipart/form-data body: its text fields and its files (bytes and file names). */
    static final class Multipart {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();

        Multipart(Backend.Req req) {
            String boundary = req.contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            // ISO-8859-1 keeps every byte as one char, so file bytes survive the split.
            String body = new String(req.bodyBytes, StandardCharsets.ISO_8859_1);
            for (String part : body.split("--" + Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=\"")) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                    fileNames.put(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        String field(String name) {
            return fields.getOrDefault(name, "");
        }

        byte[] file(String name) {
            return files.getOrDefault(name, new byte[0]);
        }
    }
}
