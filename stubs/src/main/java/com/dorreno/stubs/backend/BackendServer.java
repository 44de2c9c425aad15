// Stand-in for the app's backend API server, written for this project: POST <base>/api/v1/<path>
// with a JSON body, answered with {"code":200,"msg":"success","data":...} envelopes.
package com.dorreno.stubs.backend;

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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
                StaticFiles.File f = path.startsWith("/static/") ? statics.get(path.substring(8)) : null;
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
            reply.addProperty("code", 200);
            reply.addProperty("msg", "success");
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

    /** JSON object body as HeaderInterceptor sends it; an empty body is {}, a form body is read as strings too. */
    private static JsonObject parseBody(HttpExchange ex) throws IOException, ApiException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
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
