// Stand-in for the app's backend API server, written for this project: POST <base>/api/v1/<path>
// with a JSON (or multipart) body, answered with {"code":200,"msg":"success","data":...} envelopes.
// Uploaded files are served back with GET <base>/files/<name>.
package com.dorreno.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final String API_PREFIX = "/api/v1";

    /** An endpoint: gets the request's JSON body and the signed-in user (null on open endpoints), returns the reply's data. */
    public interface Handler {
        Object handle(JsonObject body, Store.User user) throws ApiException;
    }

    /** Thrown by a handler to answer {"code":code,"msg":msg}. */
    public static class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A handler's result when the reply's msg is not "success", e.g. new Reply("发送成功", null). */
    public static class Reply {
        public final String msg;
        public final Object data;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private static class Route {
        final boolean needsUser;
        final Handler handler;

        Route(boolean needsUser, Handler handler) {
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private Store store;
    private StaticFiles statics;

    private BackendServer() {
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the class-path seed and the default endpoints. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.baseUrl = "http://127.0.0.1:" + s.server.getAddress().getPort();
        s.store = new Store(s.baseUrl);
        s.statics = new StaticFiles();
        Endpoints.register(s);
        s.server.createContext("/", s::serve);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /** Adds or replaces an endpoint; path is what follows /api/v1, e.g. "/app/frame/appInit". */
    public void route(String path, boolean needsUser, Handler handler) {
        routes.put(path, new Route(needsUser, handler));
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer s = start(port);
        System.out.println("Backend stand-in listening at " + s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith(API_PREFIX + "/")) {
                serveApi(ex, method, path);
            } else {
                StaticFiles.File f = path.startsWith("/static/") ? statics.get(path.substring(8))
                        : path.startsWith("/files/") ? store.upload(path.substring(7)) : null;
                int status = f == null ? 404 : 200;
                byte[] bytes = f == null ? "not found".getBytes(StandardCharsets.UTF_8) : f.bytes;
                ex.getResponseHeaders().set("Content-Type", f == null ? "text/plain; charset=utf-8" : f.contentType);
                log(method, path, "-", "http " + status);
                send(ex, status, "HEAD".equals(method) ? null : bytes);
            }
        } catch (RuntimeException e) {
            log(method, path, "-", "500 " + e);
            send(ex, 500, null);
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String method, String path) throws IOException {
        String endpoint = path.substring(API_PREFIX.length());
        String token = ex.getRequestHeaders().getFirst("token");
        Store.User user = store.userForToken(token);
        JsonObject reply = new JsonObject();
        try {
            if (!"POST".equals(method)) throw new ApiException(405, "method " + method + " not allowed, use POST");
            Route route = routes.get(endpoint);
            if (route == null) throw new ApiException(404, "no such endpoint: " + endpoint);
            if (route.needsUser && user == null) throw new ApiException(6001, "not signed in or token expired, please sign in again");
            JsonObject body = parseBody(ex);
            Object data = route.handler.handle(body, user);
            String msg = "success";
            if (data instanceof Reply) {
                msg = ((Reply) data).msg;
                data = ((Reply) data).data;
            }
            reply.addProperty("code", 200);
            reply.addProperty("msg", msg);
            if (data != null) reply.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        } catch (ApiException e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new JsonObject();
            reply.addProperty("code", 500);
            reply.addProperty("msg", "stand-in error: " + e);
        }
        log(method, path, user == null ? (token == null || token.isEmpty() ? "-" : "unknown-token") : user.userId,
                reply.get("code").getAsString() + ("success".equals(reply.get("msg").getAsString()) ? "" : " " + reply.get("msg").getAsString()));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** JSON object body as HeaderInterceptor sends it; an empty body is {}, form and multipart bodies are read too. */
    private static JsonObject parseBody(HttpExchange ex) throws IOException, ApiException {
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) return parseMultipart(raw, type);
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            JsonObject o = new JsonObject();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                o.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return o;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new ApiException(400, "request body must be a JSON object");
            return e.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiException(400, "request body is not valid JSON");
        }
    }

    /**
     * A multipart/form-data body (binary-safe): a part without a filename becomes a string property;
     * a part with one is added to an array under its name as {filename, contentType, base64}.
     */
    static JsonObject parseMultipart(byte[] raw, String contentType) throws ApiException {
        Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1", Pattern.CASE_INSENSITIVE).matcher(contentType);
        if (!m.find()) throw new ApiException(400, "multipart body without a boundary");
        byte[] dash = ("--" + m.group(2).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlfDash = ("\r\n--" + m.group(2).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        JsonObject o = new JsonObject();
        int pos = indexOf(raw, dash, 0);
        if (pos < 0) throw new ApiException(400, "multipart body without its boundary");
        for (pos += dash.length; pos + 1 >= raw.length || raw[pos] != '-' || raw[pos + 1] != '-'; pos += crlfDash.length) {
            int headEnd = indexOf(raw, blank, pos);
            int end = headEnd < 0 ? -1 : indexOf(raw, crlfDash, headEnd + 4);
            if (end < 0) throw new ApiException(400, "malformed multipart body");
            String head = new String(raw, pos, headEnd - pos, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(raw, headEnd + 4, end);
            String name = headerParam(head, "name"), filename = headerParam(head, "filename");
            pos = end;
            if (name == null) continue;
            if (filename == null) {
                o.addProperty(name, new String(content, StandardCharsets.UTF_8));
                continue;
            }
            Matcher t = Pattern.compile("(?im)^content-type:(.*)$").matcher(head);
            JsonObject file = new JsonObject();
            file.addProperty("filename", filename);
            file.addProperty("contentType", t.find() ? t.group(1).trim() : "application/octet-stream");
            file.addProperty("base64", Base64.getEncoder().encodeToString(content));
            JsonArray files = o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
            files.add(file);
            o.add(name, files);
        }
        return o;
    }

    /** A quoted parameter of a part's Content-Disposition, e.g. name="file"; null if absent. */
    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static void log(String method, String path, String user, String result) {
        System.out.println("[backend] " + method + " " + path + " user=" + user + " -> " + result);
    }
}
