/*
 * Stand-in for the utility company's servers, which cannot be had here: a small working replacement
 * on the JDK's HTTP server. It answers every path the app calls (the host is ignored) on
 * 127.0.0.1: https on 443, http on 80 and 8888. Its state lives in memory, seeded from data.json
 * beside it; each area of the app registers its paths in its own *Routes class. SMS texts it is
 * asked to send are logged (smsLog) instead of sent.
 * Run alone: see the README.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static final Map<String, Handler> routes = new LinkedHashMap<>();
    private static final List<String> smsLog = Collections.synchronizedList(new ArrayList<>());
    private static JsonObject data;
    private static boolean started;

    private Backend() {
    }

    /** Starts the three listeners once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        reset();
        LoginRoutes.register();
        AccountRoutes.register();
        ProfileRoutes.register();
        BillRoutes.register();
        ComplaintRoutes.register();
        HtUpayRoutes.register();
        OptInRoutes.register();
        MeterReadingRoutes.register();
        NscRoutes.register();

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        serve(https);
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 8888), 0));
        started = true;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on 127.0.0.1:443 (https), :80 and :8888 (http)");
    }

    /** Puts the state back as data.json seeds it, so each test starts from the same data. */
    public static synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("backend.data", "stubs/backend/data.json"))), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** The in-memory state, seeded from data.json; routes read and change it. */
    public static synchronized JsonObject data() {
        return data;
    }

    /**
     * Registers a handler for a path. A path ending in "*" matches every path that starts with
     * the rest (the first such route registered wins); any other path matches exactly.
     */
    public static synchronized void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** "Sends" an SMS: logs it, where a person or a test can read it. */
    public static void sms(String mobile, String text) {
        smsLog.add(mobile + ": " + text);
        System.out.println("[backend] SMS to " + mobile + ": " + text);
    }

    /** Every SMS sent so far, oldest first, as "mobile: text". */
    public static List<String> smsLog() {
        synchronized (smsLog) {
            return new ArrayList<>(smsLog);
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore",
                "target/backend-keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpServer server) {
        server.createContext("/", Backend::dispatch);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static Handler find(String path) {
        synchronized (Backend.class) {
            Handler handler = routes.get(path);
            int best = -1;
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String key = e.getKey();
                if (handler == null && key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                        && key.length() > best) {
                    best = key.length();
                    handler = e.getValue();
                }
            }
            return handler;
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()));
            Handler handler = find(req.path);
            if (handler == null) {
                reply = Reply.status(404, "No such path: " + req.path);
            } else {
                synchronized (Backend.class) {
                    reply = handler.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** One request: its path, query, form fields and body. */
    public static final class Req {
        public final String method;
        public final String path;
        public final String contentType;
        public final byte[] bodyBytes;
        public final Map<String, String> query;
        public final Map<String, String> form;

        Req(String method, String path, String rawQuery, String contentType, byte[] bodyBytes) {
            this.method = method;
            this.path = path;
            this.contentType = contentType == null ? "" : contentType;
            this.bodyBytes = bodyBytes;
            this.query = decode(rawQuery, false);
            this.form = this.contentType.startsWith("application/x-www-form-urlencoded")
                    ? decode(body(), true) : Collections.<String, String>emptyMap();
        }

        public String body() {
            return new String(bodyBytes, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            return JsonParser.parseString(body()).getAsJsonObject();
        }

        /** A query parameter, else a form field, else null. */
        public String param(String name) {
            return query.containsKey(name) ? query.get(name) : form.get(name);
        }

        /** The part of the path after prefix, e.g. the mobile of ".../mhistory/9876543210". */
        public String rest(String prefix) {
            return path.substring(path.indexOf(prefix) + prefix.length());
        }

        /** Form bodies encode a space as "+"; a query built by the app sends "+" as it is. */
        private static Map<String, String> decode(String raw, boolean plusIsSpace) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(unescape(key, plusIsSpace), unescape(value, plusIsSpace));
            }
            return map;
        }

        private static String unescape(String text, boolean plusIsSpace) {
            try {
                return URLDecoder.decode(plusIsSpace ? text : text.replace("+", "%2B"), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return text;
            }
        }
    }

    /** One answer: status, content type and bytes. */
    public static final class Reply {
        private static final Gson GSON = new Gson();
        final int status;
        final String contentType;
        final byte[] body;

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** A JSON answer: a JsonElement as it is, any other object through Gson. */
        public static Reply json(Object body) {
            String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
            return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(String body) {
            return new Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply xml(String body) {
            return new Reply(200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(byte[] body, String contentType) {
            return new Reply(200, contentType, body);
        }

        /** A one-page PDF showing the lines (ASCII text, Helvetica). */
        public static Reply pdf(String... lines) {
            StringBuilder content = new StringBuilder("BT /F1 14 Tf 50 780 Td 22 TL\n");
            for (String line : lines) {
                content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                        .append(") Tj T*\n");
            }
            content.append("ET");
            String[] objects = {
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >>"
                            + " /Contents 5 0 R >>",
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                    "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            int[] offsets = new int[objects.length];
            for (int i = 0; i < objects.length; i++) {
                offsets[i] = pdf.length();
                pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
            for (int offset : offsets) {
                pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
            }
            pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            return bytes(pdf.toString().getBytes(StandardCharsets.US_ASCII), "application/pdf");
        }

        public static Reply status(int status, String message) {
            return new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }
    }
}
