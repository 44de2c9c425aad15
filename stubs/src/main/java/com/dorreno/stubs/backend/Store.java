// Stand-in for the app backend's data, written for this project: an in-memory store seeded from
// backend/seed.json on the class path ("{base}" in the seed becomes the server's base URL).
package com.dorreno.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public static final String SEED_RESOURCE = "backend/seed.json";

    /** userType: 1 = user side, 2 = provider. statusCode: 6002 complete, 6003 sex missing, 6004 profile incomplete. */
    public static class User {
        public String userId;
        public String mobile;
        public String nickName = "";
        public Integer sex;          // 1 male, 0 female, null not chosen yet
        public int userType = 1;
        public int statusCode = 6003;
        public String imId;
        public String imToken;
        public String face;
        public String birthday;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, String> userIdByToken = new HashMap<>();
    private long nextUserId = 30001;

    /** Loads the seed from the class path, with "{base}" replaced by baseUrl. */
    public Store(String baseUrl) {
        this(readSeed(), baseUrl);
    }

    public Store(String seedJson, String baseUrl) {
        seed = JsonParser.parseString(seedJson.replace("{base}", baseUrl)).getAsJsonObject();
        JsonArray users = seed.has("users") ? seed.getAsJsonArray("users") : new JsonArray();
        for (JsonElement e : users) {
            User u = gson.fromJson(e, User.class);
            usersById.put(u.userId, u);
        }
    }

    static String readSeed() {
        ClassLoader cl = Store.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream(SEED_RESOURCE)) {
            if (in == null) throw new IllegalStateException(SEED_RESOURCE + " is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED_RESOURCE, e);
        }
    }

    /** The whole seed document (after "{base}" replacement), for sections not modelled here. */
    public JsonObject seed() {
        return seed;
    }

    /** A copy of the seed's "init" object (the app's InitInfo). */
    public synchronized JsonObject initInfo() {
        return seed.getAsJsonObject("init").deepCopy();
    }

    public synchronized JsonArray menus() {
        return seed.has("menus") ? seed.getAsJsonArray("menus").deepCopy() : new JsonArray();
    }

    /** Values of one dictionary type (e.g. login_rand_sgin, avatar, nick_name); empty if unknown. */
    public synchronized List<String> dict(String type) {
        List<String> out = new ArrayList<>();
        JsonObject dicts = seed.getAsJsonObject("dicts");
        if (dicts != null && dicts.has(type)) {
            for (JsonElement e : dicts.getAsJsonArray(type)) out.add(e.getAsString());
        }
        return out;
    }

    public synchronized List<User> users() {
        return Collections.unmodifiableList(new ArrayList<>(usersById.values()));
    }

    public synchronized User user(String userId) {
        return usersById.get(userId);
    }

    public synchronized User findByMobile(String mobile) {
        for (User u : usersById.values()) {
            if (mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    /** A new user-side account: userType 1, statusCode 6003 (sex missing), empty nickname. */
    public synchronized User createUser(String mobile) {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        while (usersById.containsKey(u.userId)) u.userId = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.imId = "im" + u.userId;
        u.imToken = randomHex(16);
        usersById.put(u.userId, u);
        return u;
    }

    /** Issues a new session token ("tk" + 32 hex digits) for the user; earlier tokens stay valid. */
    public synchronized String issueToken(User u) {
        String token = "tk" + randomHex(16);
        userIdByToken.put(token, u.userId);
        return token;
    }

    /** The user a token names, or null for a missing or unknown token. */
    public synchronized User userForToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String id = userIdByToken.get(token);
        return id == null ? null : usersById.get(id);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
