/*
 * Stand-in for the status API server (https://api.transit-status.example), which can't be had
 * here. A small working HTTP server on this machine, started in-process by the tests and by the
 * README's start, that serves the data file given to it and keeps the devices posted to it.
 */
package statusapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StatusApiServer {

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private final AtomicInteger devicePosts = new AtomicInteger();

    private StatusApiServer(int port, String dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Serves dataFile on 127.0.0.1:port until stop. */
    public static StatusApiServer start(int port, String dataFile) throws IOException {
        StatusApiServer stub = new StatusApiServer(port, dataFile);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** The settings last posted for this token and line, or null. */
    public Map<String, String> device(String token, String line) {
        return devices.get(token + "/" + line);
    }

    /** How many POST /devices requests have come in. */
    public int devicePosts() {
        return devicePosts.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String apiKey = exchange.getRequestHeaders().getFirst("x-access-apikey");
        JsonObject lines = data.getAsJsonObject("lines");

        if (apiKey == null || apiKey.isEmpty()) {
            reply(exchange, 401, error(1001, "API key missing"));
        } else if (method.equals("GET") && path.equals("/statuses")) {
            reply(exchange, 200, ok("statuses", data.get("statuses")));
        } else if (method.equals("GET") && path.equals("/statuses/latest")) {
            reply(exchange, 200, ok("statuses", latestStatuses()));
        } else if (method.equals("GET") && path.startsWith("/lines/")) {
            JsonElement line = lines.get(path.substring("/lines/".length()));
            if (line == null) {
                reply(exchange, 404, error(3001, "Line not found"));
            } else {
                JsonArray list = new JsonArray();
                list.add(line);
                reply(exchange, 200, ok("stations", list));
            }
        } else if (method.equals("GET") && path.equals("/stations")) {
            reply(exchange, 200, ok("stations", data.get("stations")));
        } else if (method.equals("GET") && path.equals("/transfers")) {
            reply(exchange, 200, ok("transfers", data.get("transfers")));
        } else if (method.equals("POST") && path.equals("/devices")) {
            devicePosts.incrementAndGet();
            Map<String, String> form = form(exchange.getRequestBody());
            String token = form.get("fcm_token");
            String line = form.get("line");
            if (token == null || token.isEmpty()) {
                reply(exchange, 400, error(2001, "fcm_token missing"));
            } else if (line == null || !lines.has(line)) {
                reply(exchange, 400, error(2002, "Unknown line"));
            } else {
                devices.put(token + "/" + line, form);
                reply(exchange, 200, ok(null, null));
            }
        } else {
            reply(exchange, 404, error(9000, "Not found"));
        }
    }

    /** The newest status of each line, by timestamp, in the order the lines first appear. */
    private JsonArray latestStatuses() {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonElement element : data.getAsJsonArray("statuses")) {
            JsonObject status = element.getAsJsonObject();
            String line = status.get("line").getAsString();
            JsonObject known = latest.get(line);
            if (known == null || known.get("timestamp").getAsString().compareTo(status.get("timestamp").getAsString()) < 0) {
                latest.put(line, status);
            }
        }
        JsonArray result = new JsonArray();
        for (JsonObject status : latest.values()) {
            result.add(status);
        }
        return result;
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("success", true);
        body.addProperty("message", "OK");
        if (key != null) {
            body.add(key, value);
        }
        return body;
    }

    private static JsonObject error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("success", false);
        body.addProperty("message", message);
        return body;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
