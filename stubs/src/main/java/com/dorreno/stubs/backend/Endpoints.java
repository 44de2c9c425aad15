// Stand-in for the app backend's endpoints, written for this project. Each endpoint is one
// server.route(path, needsUser, handler) line below; add new ones the same way.
package com.dorreno.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Endpoints {
    /** Seconds a session token is said to live (LoginInfo.expireTime). */
    public static final int EXPIRE_SECONDS = 7200;

    private Endpoints() {
    }

    static void register(final BackendServer server) {
        final Store store = server.store();

        // InitInfo: {updateStatus, systemNotifyId, authStatus, initConfig{...}} straight from the seed.
        server.route("/app/frame/appInit", false, (body, user) -> store.initInfo());

        // One-key login: {token: <one-key token>} -> LoginInfo; unknown mobiles get a new user-side account.
        server.route("/ums/account/loginByMobile", false, (body, user) -> {
            String mobile = mobileFromOneKeyToken(str(body, "token"));
            if (mobile == null || !mobile.matches("^1\\d{10}$")) {
                throw new BackendServer.ApiException(4000, "no phone number could be read from the one-key token");
            }
            Store.User u = store.findByMobile(mobile);
            if (u == null) u = store.createUser(mobile);
            return loginInfo(u, store.issueToken(u));
        });
    }

    /** LoginInfo as the app reads it. */
    public static JsonObject loginInfo(Store.User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("mobile", u.mobile);
        o.addProperty("token", token);
        o.addProperty("imId", u.imId);
        o.addProperty("imToken", u.imToken);
        o.addProperty("expireTime", EXPIRE_SECONDS);
        o.addProperty("userType", u.userType);
        o.addProperty("statusCode", u.statusCode);
        return o;
    }

    /**
     * The one-key token shared with the ShanYan stand-in: Base64 (URL-safe or standard, padding
     * optional) of the UTF-8 JSON {"mobile":"13800000001"}. Returns null if it is not one.
     */
    public static String mobileFromOneKeyToken(String token) {
        if (token == null || token.isEmpty()) return null;
        try {
            String b64 = token.trim().replace('-', '+').replace('_', '/').replace("=", "");
            while (b64.length() % 4 != 0) b64 += "=";
            String json = new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
            JsonElement mobile = JsonParser.parseString(json).getAsJsonObject().get("mobile");
            return mobile == null || mobile.isJsonNull() ? null : mobile.getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A body field as a string; "" when missing or null. */
    public static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
