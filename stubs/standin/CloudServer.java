/*
 * Stand-in for the cloud platform's servers (they command other machines, so they are not rebuilt):
 * one small HTTP server on 127.0.0.1 that answers the app's calls from state it holds in memory.
 * Each part of the app registers its own routes (see StandIns.start).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CloudServer {

    /** Answers one call; the returned object is written as JSON (a String as it is, bytes as a file). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One call as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;
        /** The body's bytes as sent (a multipart file part keeps its bytes only here). */
        public final byte[] raw;

        Request(String method, String path, String rawQuery, Map<String, String> headers, byte[] raw) {
            this.method = method;
            this.path = path;
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
            this.headers.putAll(headers);
            parseForm(rawQuery, query);
        }

        /** The body as a JSON object (an empty one when the body is no JSON object). */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** A form field of the body (application/x-www-form-urlencoded). */
        public Map<String, String> form() {
            Map<String, String> m = new LinkedHashMap<>();
            parseForm(body, m);
            return m;
        }

        /** A value from the query, the JSON body or the form body, in that order. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonObject j = json();
            if (j.has(name) && !j.get(name).isJsonNull()) {
                JsonElement e = j.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return form().get(name);
        }

        /** A request header, case-insensitive. */
        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty() || s.trim().startsWith("{") || s.trim().startsWith("[")) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                try {
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                    into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (IOException | IllegalArgumentException ignored) {
                    // not a form
                }
            }
        }
    }

    private static final Gson GSON = new Gson();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<Request> log = new ArrayList<>();
    private HttpServer server;

    /** Registers a handler for METHOD and a path; "*" as method takes any, a path ending in "/*" a prefix. */
    public synchronized void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** The calls received so far, oldest first. */
    public synchronized List<Request> log() {
        return new ArrayList<>(log);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Takes no more calls; the calls in progress are answered first (for up to a second). */
    public void stop() {
        if (server != null) server.stop(1);
    }

    private Handler find(String method, String path) {
        synchronized (this) {
            String p = path.replaceAll("/{2,}", "/");
            for (String m : new String[]{method, "*"}) {
                Handler h = routes.get(m + " " + p);
                if (h != null) return h;
            }
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String key = e.getKey();
                int sp = key.indexOf(' ');
                String m = key.substring(0, sp), route = key.substring(sp + 1);
                if ((m.equals(method) || m.equals("*")) && route.endsWith("/*")
                        && p.startsWith(route.substring(0, route.length() - 1))) {
                    return e.getValue();
                }
            }
            return null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body = read(ex.getRequestBody());
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                ex.getRequestURI().getRawQuery(), headers, body);
        synchronized (this) {
            log.add(req);
        }
        int status = 200;
        String out;
        byte[] file = null;
        Handler h = find(req.method, req.path);
        if (h == null) {
            status = 404;
            out = "{\"retCode\":\"404\",\"retInfo\":\"no such path: " + req.path + "\"}";
        } else {
            try {
                Object r = h.handle(req);
                file = r instanceof byte[] ? (byte[]) r : null;
                out = r instanceof String ? (String) r : GSON.toJson(r);
            } catch (Exception e) {
                status = 500;
                out = "{\"retCode\":\"500\",\"retInfo\":\"" + e + "\"}";
            }
        }
        byte[] bytes = file != null ? file : out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                file != null ? "application/octet-stream"
                        : out.startsWith("<!DOCTYPE html>") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
