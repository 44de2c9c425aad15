// Stand-in for the app backend's data, written for this project: an in-memory store seeded from
// backend/seed.json on the class path ("{base}" in the seed becomes the server's base URL).
package com.dorreno.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.local.LocalSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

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
        public String birthday;      // "yyyy-MM-dd"
        public String inviteCode;
        public String signature = "";
        public Double latitude, longitude;   // null until known (seeded or saveUmsLocation)
        public int online;           // 1 online, 2 busy, 0 offline
        public int talkStatus;       // providers: 1 voice, 2 video
        public String price = "";    // providers: call price shown in the feeds
        public int score;            // order of the "recommended" lists, highest first
        public String joinTime;      // "yyyy-MM-dd HH:mm:ss", order of the "new" lists, newest first
        public List<String> photos = new ArrayList<>();
        public JsonObject profile = new JsonObject();   // further profile fields, under the app's names
        public JsonObject center = new JsonObject();    // own mine-page values: vipStatus, userBalance, chatCard, peachBalance, rewardStatus
    }

    /** A post (dynamic); likeNum is likedBy.size(), commentNum is comments.size(). */
    public static class Post {
        public String id;
        public String userId;
        public String content = "";
        public String pushTime;      // "yyyy-MM-dd HH:mm:ss"
        public String pushAddress = "";
        public String cityCode = "";
        public JsonArray dynamicFiles = new JsonArray();   // [{fileType 1 image / 2 video, url}]
        public List<Comment> comments = new ArrayList<>();   // in the order they were made
        public Set<String> likedBy = new LinkedHashSet<>();
    }

    /** A comment on a post (commentType 1), or a reply (2) to another comment of the same post. */
    public static class Comment {
        public String id;
        public String userId;
        public int commentType = 1;
        public String parentCommentId = "";
        public String parentCommentUserId = "";
        public String content;
        public String pushTime;
    }

    /** A call from caller to callee, type "1" voice / "2" video, with its NIM signalling channel and RTC channel. */
    public static class Call {
        public String id;
        public String callerId;
        public String calleeId;
        public String type;
        public String signalChannelId;
        public String rtcChannelName;
    }

    /** Kinds of relation from one user to another, kept as "fromId>toId" in one set per kind. */
    public static final String FOLLOW = "follow", HEART = "heart", GREET = "greet", BLACK = "black";

    /** Seconds an SMS code stays good. */
    public static final int SMS_CODE_SECONDS = 300;

    private static class SmsCode {
        final String code;
        final long sentAt;
        boolean used;

        SmsCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, String> userIdByToken = new HashMap<>();
    private final Map<String, SmsCode> smsByMobile = new HashMap<>();
    private final Map<String, StaticFiles.File> uploads = new HashMap<>();
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private final Map<String, Set<String>> relations = new HashMap<>();
    private long nextUserId = 30001;
    private long nextPostId = 1;
    private final Map<String, Call> calls = new LinkedHashMap<>();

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
            LocalSdk.setName(u.imId, u.nickName);
        }
        if (seed.has("dynamics")) {
            for (JsonElement e : seed.getAsJsonArray("dynamics")) {
                Post p = gson.fromJson(e, Post.class);
                posts.put(p.id, p);
            }
        }
        JsonObject rel = seed.has("relations") ? seed.getAsJsonObject("relations") : new JsonObject();
        for (Map.Entry<String, JsonElement> kind : rel.entrySet()) {
            if (!kind.getValue().isJsonArray()) continue;   // "comment"
            for (JsonElement pair : kind.getValue().getAsJsonArray()) {
                relate(kind.getKey(), pair.getAsJsonArray().get(0).getAsString(), pair.getAsJsonArray().get(1).getAsString(), true);
            }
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

    /** The bottom tabs (TabVo list) for a userType, from the seed's menus.navigation. */
    public synchronized JsonArray navigation(int userType) {
        JsonObject nav = seed.getAsJsonObject("menus").getAsJsonObject("navigation");
        return nav.has("" + userType) ? nav.getAsJsonArray("" + userType).deepCopy() : new JsonArray();
    }

    /** The menu of one page (HomeInfo, CommunityInfo or MineInfo) by tab code, or null for an unknown code. */
    public synchronized JsonObject menuPage(String code) {
        JsonObject pages = seed.getAsJsonObject("menus").getAsJsonObject("pages");
        return pages.has(code) ? pages.getAsJsonObject(code).deepCopy() : null;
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
        u.joinTime = now();
        usersById.put(u.userId, u);
        return u;
    }

    /** Issues a new session token ("tk" + 32 hex digits) for the user; earlier tokens stay valid. */
    public synchronized String issueToken(User u) {
        String token = "tk" + randomHex(16);
        userIdByToken.put(token, u.userId);
        return token;
    }

    /** Replaces the user's tokens with one new token: the earlier ones stop being accepted. */
    public synchronized String renewToken(User u) {
        userIdByToken.values().removeIf(u.userId::equals);
        return issueToken(u);
    }

    /** The user a token names, or null for a missing or unknown token. */
    public synchronized User userForToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String id = userIdByToken.get(token);
        return id == null ? null : usersById.get(id);
    }

    /** Makes a new random 6-digit code for the mobile (replacing any earlier one) and returns it. */
    public synchronized String newSmsCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsByMobile.put(mobile, new SmsCode(code, System.currentTimeMillis()));
        return code;
    }

    /** True, and the code is used up, if it is the mobile's current code, unused and under SMS_CODE_SECONDS old. */
    public synchronized boolean useSmsCode(String mobile, String code) {
        SmsCode c = smsByMobile.get(mobile);
        if (c == null || c.used || !c.code.equals(code)
                || System.currentTimeMillis() - c.sentAt > SMS_CODE_SECONDS * 1000L) return false;
        c.used = true;
        return true;
    }

    /** The last code sent to the mobile (even if used or expired), or null; for tests. */
    public synchronized String lastSmsCode(String mobile) {
        SmsCode c = smsByMobile.get(mobile);
        return c == null ? null : c.code;
    }

    /**
     * Sets the fields given (null = unchanged) and recomputes statusCode: 6003 while sex is not
     * set, 6004 while nickName, face or birthday is empty, else 6002.
     */
    public synchronized void updateProfile(User u, Integer sex, String nickName, String face, String birthday, String inviteCode) {
        if (sex != null) u.sex = sex;
        if (nickName != null) u.nickName = nickName;
        LocalSdk.setName(u.imId, u.nickName);
        if (face != null) u.face = face;
        if (birthday != null) u.birthday = birthday;
        if (inviteCode != null) u.inviteCode = inviteCode;
        u.statusCode = u.sex == null ? 6003 : isEmpty(u.nickName) || isEmpty(u.face) || isEmpty(u.birthday) ? 6004 : 6002;
    }

    public synchronized void setLocation(User u, double longitude, double latitude) {
        u.longitude = longitude;
        u.latitude = latitude;
    }

    /** Whether the relation kind (FOLLOW, HEART, GREET, BLACK) goes from one user to the other. */
    public synchronized boolean related(String kind, String fromId, String toId) {
        Set<String> set = relations.get(kind);
        return set != null && set.contains(fromId + ">" + toId);
    }

    public synchronized void relate(String kind, String fromId, String toId, boolean on) {
        Set<String> set = relations.computeIfAbsent(kind, k -> new LinkedHashSet<>());
        if (on) set.add(fromId + ">" + toId);
        else set.remove(fromId + ">" + toId);
    }

    /** How many relations of the kind start at the user (outgoing) or end at the user. */
    public synchronized int countRelations(String kind, String userId, boolean outgoing) {
        int n = 0;
        for (String pair : relations.getOrDefault(kind, Collections.<String>emptySet())) {
            if (outgoing ? pair.startsWith(userId + ">") : pair.endsWith(">" + userId)) n++;
        }
        return n;
    }

    /** The users at the other end of the user's relations of the kind (outgoing: whom the user ..., else who ... the user), newest first. */
    public synchronized List<User> relatedUsers(String kind, String userId, boolean outgoing) {
        List<User> out = new ArrayList<>();
        for (String pair : relations.getOrDefault(kind, Collections.<String>emptySet())) {
            String[] ids = pair.split(">");
            if (ids[outgoing ? 0 : 1].equals(userId) && usersById.containsKey(ids[outgoing ? 1 : 0])) out.add(0, usersById.get(ids[outgoing ? 1 : 0]));
        }
        return out;
    }

    /** The mine page's links and texts for a userType, from the seed's center section (empty if none). */
    public synchronized JsonObject center(int userType) {
        JsonObject c = seed.has("center") ? seed.getAsJsonObject("center") : new JsonObject();
        return c.has("" + userType) ? c.getAsJsonObject("" + userType).deepCopy() : new JsonObject();
    }

    /** A new call; its signalling and RTC channels are set by the caller of this. */
    public synchronized Call addCall(User caller, User callee, String type) {
        Call c = new Call();
        c.id = "c" + (calls.size() + 1);
        c.callerId = caller.userId;
        c.calleeId = callee.userId;
        c.type = type;
        calls.put(c.id, c);
        return c;
    }

    public synchronized Call call(String id) {
        return calls.get(id);
    }

    public synchronized Post post(String id) {
        return posts.get(id);
    }

    /** The user's posts, newest first. */
    public synchronized List<Post> postsOf(String userId) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts.values()) if (p.userId.equals(userId)) out.add(p);
        out.sort((a, b) -> b.pushTime.compareTo(a.pushTime));
        return out;
    }

    /** Every post, newest first. */
    public synchronized List<Post> allPosts() {
        List<Post> out = new ArrayList<>(posts.values());
        out.sort((a, b) -> b.pushTime.compareTo(a.pushTime));
        return out;
    }

    /** A new post by the user, now; without a city code it takes the city of the author's location. */
    public synchronized Post addPost(User author, String content, JsonArray files, String pushAddress, String cityCode) {
        Post p = new Post();
        do p.id = "n" + nextPostId++; while (posts.containsKey(p.id));
        p.userId = author.userId;
        p.content = content;
        p.dynamicFiles = files;
        p.pushAddress = pushAddress;
        p.cityCode = isEmpty(cityCode) ? cityOf(author) : cityCode;
        p.pushTime = now();
        posts.put(p.id, p);
        return p;
    }

    /** Adds a comment (parent null) or a reply to parent by the user, now. */
    public synchronized Comment addComment(Post p, User author, String content, Comment parent) {
        Comment c = new Comment();
        c.id = p.id + "-c" + (p.comments.size() + 1);
        c.userId = author.userId;
        c.content = content;
        c.pushTime = now();
        if (parent != null) {
            c.commentType = 2;
            c.parentCommentId = parent.id;
            c.parentCommentUserId = parent.userId;
        }
        p.comments.add(c);
        return c;
    }

    /** The code of the seed city nearest to the user's location, "" while the location is unknown. */
    public synchronized String cityOf(User u) {
        String code = "";
        double best = Double.MAX_VALUE;
        if (u.latitude == null || u.longitude == null || !seed.has("cities")) return code;
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            User centre = gson.fromJson(e, User.class);   // its latitude and longitude
            double m = metres(u, centre);
            if (m < best) {
                best = m;
                code = e.getAsJsonObject().get("cityCode").getAsString();
            }
        }
        return code;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Likes the post for the user, or takes the like back if there is one; returns whether it is liked now. */
    public synchronized boolean toggleLike(Post p, String userId) {
        if (p.likedBy.remove(userId)) return false;
        p.likedBy.add(userId);
        return true;
    }

    /** Metres between two users' locations (haversine), or -1 when either location is unknown. */
    public static double metres(User a, User b) {
        if (a.latitude == null || a.longitude == null || b.latitude == null || b.longitude == null) return -1;
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Age in whole years from the birthday, 0 when there is none. */
    public static int age(User u) {
        if (isEmpty(u.birthday)) return 0;
        return Period.between(LocalDate.parse(u.birthday), LocalDate.now()).getYears();
    }

    /** Keeps an uploaded file and returns its generated name (random hex plus the original extension). */
    public synchronized String saveUpload(String fileName, byte[] bytes) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        String name = randomHex(8) + (ext.matches("[a-z0-9]{1,8}") ? "." + ext : "");
        uploads.put(name, new StaticFiles.File(StaticFiles.contentTypeOf(name), bytes));
        return name;
    }

    /** An uploaded file by its generated name, or null. */
    public synchronized StaticFiles.File upload(String name) {
        return uploads.get(name);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
