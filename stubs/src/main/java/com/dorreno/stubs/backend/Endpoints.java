// Stand-in for the app backend's endpoints, written for this project. Each endpoint is one
// server.route(path, needsUser, handler) line below; add new ones the same way.
package com.dorreno.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.local.LocalSdk;
import com.netease.nimlib.local.LocalSignalling;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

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

        // SMS code: {mobile}; a new 6-digit code (good for Store.SMS_CODE_SECONDS) is "sent" to the console.
        server.route("/notify/sms/sendCode", false, (body, user) -> {
            String mobile = str(body, "mobile").trim();
            if (!mobile.matches("^1\\d{10}$")) throw new BackendServer.ApiException(4000, "手机号格式不正确");
            System.out.println("[backend] SMS code for " + mobile + ": " + store.newSmsCode(mobile));
            return new BackendServer.Reply("发送成功", null);
        });

        // SMS sign-in: {username: mobile, code} -> LoginInfo; the code is used up, unknown mobiles get a new user.
        server.route("/ums/account/loginByCode", false, (body, user) -> {
            String mobile = str(body, "username").trim();
            if (!store.useSmsCode(mobile, str(body, "code").trim())) throw new BackendServer.ApiException(4000, "验证码错误");
            Store.User u = store.findByMobile(mobile);
            if (u == null) u = store.createUser(mobile);
            return loginInfo(u, store.issueToken(u));
        });

        // Profile: {sex: "1" male / "0" female} (CompleteSexActivity) and/or {nickName, face, birthday
        // "yyyy-MM-dd", inviteCode} (CompleteUserInfoActivity) -> CompleteInfo {userType, statusCode}.
        server.route("/ums/info/perfectUmsInfo", true, (body, user) -> {
            Integer sex = null;
            if (body.has("sex")) {
                String v = str(body, "sex").trim();
                if (!v.equals("0") && !v.equals("1")) throw new BackendServer.ApiException(4000, "性别只能是 1（男）或 0（女）");
                sex = Integer.valueOf(v);
            }
            String nickName = body.has("nickName") ? str(body, "nickName").trim() : null;
            if (nickName != null && nickName.isEmpty()) throw new BackendServer.ApiException(4000, "昵称不能为空");
            String birthday = body.has("birthday") ? str(body, "birthday").trim() : null;
            if (birthday != null && !isDate(birthday)) throw new BackendServer.ApiException(4000, "生日不是有效日期（yyyy-MM-dd）");
            String face = body.has("face") ? str(body, "face").trim() : null;
            String invite = body.has("inviteCode") ? str(body, "inviteCode").trim() : null;
            if (sex == null && nickName == null && face == null && birthday == null && invite == null) {
                throw new BackendServer.ApiException(4000, "没有要更新的资料");
            }
            store.updateProfile(user, sex, nickName, face, birthday, invite);
            JsonObject o = new JsonObject();
            o.addProperty("userType", user.userType);
            o.addProperty("statusCode", user.statusCode);
            return o;
        });

        // Dictionary: {dictType} -> {dictLabel: a random entry of the seed's dicts[dictType]}; open (used before sign-in).
        server.route("/sys/dictData/selectDictDataByDictType", false, (body, user) -> {
            List<String> values = store.dict(str(body, "dictType"));
            if (values.isEmpty()) throw new BackendServer.ApiException(4000, "unknown dictType: " + str(body, "dictType"));
            JsonObject o = new JsonObject();
            o.addProperty("dictLabel", values.get(ThreadLocalRandom.current().nextInt(values.size())));
            return o;
        });

        // Upload: multipart, one part "file" (with a filename) per file -> [<base>/files/<name>, ...] in order.
        server.route("/third/qiniu/uploadFiles", true, (body, user) -> {
            JsonElement files = body.get("file");
            if (files == null || !files.isJsonArray() || files.getAsJsonArray().size() == 0) {
                throw new BackendServer.ApiException(4000, "no file: send multipart/form-data parts named \"file\" with a filename");
            }
            JsonArray urls = new JsonArray();
            for (JsonElement f : files.getAsJsonArray()) {
                byte[] bytes = Base64.getDecoder().decode(f.getAsJsonObject().get("base64").getAsString());
                urls.add(server.baseUrl() + "/files/" + store.saveUpload(f.getAsJsonObject().get("filename").getAsString(), bytes));
            }
            return urls;
        });

        // Bottom tabs for the user's type (seed menus.navigation) -> MainInfo {navigation, homePagePops}.
        server.route("/app/menu/queryHomePage", true, (body, user) -> {
            JsonObject o = new JsonObject();
            o.add("navigation", store.navigation(user.userType));
            o.add("homePagePops", new JsonArray());
            return o;
        });

        // {code: tab code} -> that page's menu from seed menus.pages: HomeInfo {banners, tabs, btns},
        // CommunityInfo {tabs} or MineInfo {funcList, banners}.
        server.route("/app/menu/queryMenu", true, (body, user) -> {
            JsonObject page = store.menuPage(str(body, "code").trim());
            if (page == null) throw new BackendServer.ApiException(4000, "unknown menu code: " + str(body, "code"));
            return page;
        });

        // MyUserInfo of the signed-in user.
        server.route("/ums/info/getUserInfo", true, (body, user) -> {
            JsonObject o = new JsonObject();
            o.addProperty("userId", user.userId);
            o.addProperty("imId", user.imId);
            o.addProperty("mobile", user.mobile);
            o.addProperty("nickName", user.nickName);
            o.addProperty("face", user.face);
            o.addProperty("sex", user.sex);
            o.addProperty("age", Store.age(user));
            o.addProperty("birthday", user.birthday);
            o.addProperty("signature", user.signature);
            o.addProperty("userType", user.userType);
            o.addProperty("statusCode", user.statusCode);
            return o;
        });

        // Home lists {tab 1 recommended / 2 new / 3 nearby, pageNum from 1, pageSize} -> {list: ProviderVo[] | UserVo[]}.
        server.route("/provider/info/selectUmsIndexProviderInfo", true, locked(store, (body, user) -> people(store, body, user, 2)));
        server.route("/ums/info/selectUserPageByTab", true, locked(store, (body, user) -> people(store, body, user, 1)));

        // {longitude, latitude} -> kept as the user's location (nearby lists, distances).
        server.route("/ums/info/saveUmsLocation", true, (body, user) -> {
            double lng, lat;
            try {
                lng = Double.parseDouble(str(body, "longitude").trim());
                lat = Double.parseDouble(str(body, "latitude").trim());
            } catch (NumberFormatException e) {
                throw new BackendServer.ApiException(4000, "longitude and latitude must be numbers");
            }
            if (Math.abs(lng) > 180 || Math.abs(lat) > 90) throw new BackendServer.ApiException(4000, "longitude or latitude out of range");
            store.setLocation(user, lng, lat);
            return null;
        });

        // Profiles {toUserId} -> OtherProviderInfo / OtherUserInfo, relations seen from the signed-in user.
        server.route("/provider/info/selectProviderIndex", true, locked(store, (body, user) -> profile(store, other(store, body, user, 2), user)));
        server.route("/ums/info/selectUmsIndex", true, locked(store, (body, user) -> profile(store, other(store, body, user, 1), user)));

        // A user's posts {parmas:{userId}, pageNum, pageSize} -> {list: DynamicInfo[]}, newest first.
        server.route("/dynamic/community/selectUmsDynamicByPage", true, locked(store, (body, user) -> {
            JsonObject p = parmas(body);
            Store.User author = store.user(id(str(p, "userId")));
            if (author == null) throw new BackendServer.ApiException(4000, "unknown userId: " + str(p, "userId"));
            JsonArray list = new JsonArray();
            for (Store.Post post : page(store.postsOf(author.userId), body)) list.add(dynamicInfo(store, post, user));
            return listOf(list);
        }));

        // {bizId: post id, type "1"} -> likes the post, or takes the like back.
        server.route("/dynamic/operation/saveOperation", true, locked(store, (body, user) -> {
            if (!"1".equals(str(body, "type").trim())) throw new BackendServer.ApiException(4000, "unknown operation type: " + str(body, "type"));
            Store.Post post = store.post(str(body, "bizId").trim());
            if (post == null) throw new BackendServer.ApiException(4000, "unknown dynamic: " + str(body, "bizId"));
            store.toggleLike(post, user.userId);
            return null;
        }));

        // Community feeds {parmas:{tab 0 all / 1 my city / 2 whom I follow}, pageNum, pageSize} -> {list: DynamicInfo[]}, newest first.
        server.route("/dynamic/community/selectDynamicListByPage", true, locked(store, (body, user) -> {
            String tab = str(parmas(body), "tab").trim(), city = store.cityOf(user);
            if (!tab.matches("[012]")) throw new BackendServer.ApiException(4000, "tab must be 0 (all), 1 (city) or 2 (following)");
            List<Store.Post> found = new ArrayList<>();
            for (Store.Post p : store.allPosts()) {
                if (store.related(Store.BLACK, user.userId, p.userId)) continue;
                if (tab.equals("1") && (city.isEmpty() || !city.equals(p.cityCode))) continue;
                if (tab.equals("2") && !store.related(Store.FOLLOW, user.userId, p.userId)) continue;
                found.add(p);
            }
            JsonArray list = new JsonArray();
            for (Store.Post p : page(found, body)) list.add(dynamicInfo(store, p, user));
            return listOf(list);
        }));

        // {id} -> DynamicInfo.
        server.route("/dynamic/community/selectDynamicDetail", true, locked(store, (body, user) -> dynamicInfo(store, post(store, str(body, "id")), user)));

        // {parmas:{dynamicId}, pageNum, pageSize} -> {list: CommonInfo[]}, newest first.
        server.route("/dynamic/comment/selectDynamicComment", true, locked(store, (body, user) -> {
            List<Store.Comment> comments = new ArrayList<>(post(store, str(parmas(body), "dynamicId")).comments);
            Collections.reverse(comments);
            JsonArray list = new JsonArray();
            Gson gson = new Gson();
            for (Store.Comment c : page(comments, body)) {
                JsonObject o = gson.toJsonTree(c).getAsJsonObject();
                Store.User a = store.user(c.userId), to = store.user(c.parentCommentUserId);
                o.addProperty("face", a.face);
                o.addProperty("nickname", a.nickName);
                o.addProperty("parentCommentUserNickname", to == null ? "" : to.nickName);
                list.add(o);
            }
            return listOf(list);
        }));

        // {dynamicId, content, commentType "1" comment / "2" reply, parentCommentId, parentCommentUserId} -> a new comment.
        server.route("/dynamic/comment/sendAndReplyComment", true, locked(store, (body, user) -> {
            Store.Post p = post(store, str(body, "dynamicId"));
            String content = str(body, "content").trim(), type = str(body, "commentType").trim();
            if (content.isEmpty()) throw new BackendServer.ApiException(4000, "评论内容不能为空");
            Store.Comment parent = null;
            if (type.equals("2")) {
                for (Store.Comment c : p.comments) if (c.id.equals(str(body, "parentCommentId"))) parent = c;
                if (parent == null) throw new BackendServer.ApiException(4000, "unknown parentCommentId: " + str(body, "parentCommentId"));
            } else if (!type.equals("1")) {
                throw new BackendServer.ApiException(4000, "commentType must be 1 (comment) or 2 (reply)");
            }
            store.addComment(p, user, content, parent);
            return null;
        }));

        // {content, dynamicFiles: [{url, fileType 1 image / 2 video}], pushAddress, cityCode} -> a new post by me.
        server.route("/dynamic/community/pushDynamicCommunity", true, locked(store, (body, user) -> {
            JsonElement files = body.get("dynamicFiles");
            JsonArray list = files == null || files.isJsonNull() || str(body, "dynamicFiles").isEmpty() ? new JsonArray()
                    : files.isJsonArray() ? files.getAsJsonArray() : JsonParser.parseString(files.getAsString()).getAsJsonArray();
            for (JsonElement f : list) {
                if (str(f.getAsJsonObject(), "url").isEmpty() || !str(f.getAsJsonObject(), "fileType").matches("[12](\\.0)?")) {
                    throw new BackendServer.ApiException(4000, "each dynamic file needs a url and fileType 1 or 2");
                }
            }
            String content = str(body, "content");
            if (content.trim().isEmpty() && list.size() == 0) throw new BackendServer.ApiException(4000, "不能发布空白内容");
            if (content.length() > 30) throw new BackendServer.ApiException(4000, "内容不能超过30个字");
            store.addPost(user, content, list, str(body, "pushAddress"), str(body, "cityCode"));
            return null;
        }));

        // Relations {toUserId}: follow, unfollow, heart, greet, block, unblock.
        server.route("/ums/relation/userFollowUser", true, locked(store, (body, user) -> relate(store, body, user, Store.FOLLOW, true)));
        server.route("/ums/relation/userUnFollowUser", true, locked(store, (body, user) -> relate(store, body, user, Store.FOLLOW, false)));
        server.route("/ums/beckoning/beckoning", true, locked(store, (body, user) -> relate(store, body, user, Store.HEART, true)));
        server.route("/ums/beckoning/sayHello", true, locked(store, (body, user) -> relate(store, body, user, Store.GREET, true)));
        server.route("/ums/relation/userBlacklistUser", true, locked(store, (body, user) -> relate(store, body, user, Store.BLACK, true)));
        server.route("/ums/relation/userUnBlacklistUser", true, locked(store, (body, user) -> relate(store, body, user, Store.BLACK, false)));

        // Mine: the center data (UserCenterInfo / ProviderCenterInfo: the seed's center links and texts for
        // my type, my own center values, follow/fans/post counts from the store), my follows and fans
        // {pageNum, pageSize} -> {list: FollowInfo[]}, newest first, and my own posts -> {list: DynamicInfo[]}.
        server.route("/ums/info/queryUmsCenterData", true, locked(store, (body, user) -> center(store, user, "nickName", "care")));
        server.route("/provider/info/queryProviderCenterData", true, locked(store, (body, user) -> center(store, user, "nickname", "focus")));
        server.route("/ums/relation/selectFollowList", true, locked(store, (body, user) -> follows(store, body, user, true)));
        server.route("/ums/relation/selectFansList", true, locked(store, (body, user) -> follows(store, body, user, false)));
        server.route("/dynamic/community/selectSelfDynamicByPage", true, locked(store, (body, user) -> {
            JsonArray list = new JsonArray();
            for (Store.Post post : page(store.postsOf(user.userId), body)) list.add(dynamicInfo(store, post, user));
            return listOf(list);
        }));

        // Tokens: refresh -> RefreshTokenInfo {token, expireTime}; the token the request came with stops working.
        server.route("/app/ums/account/refreshToken", true, (body, user) -> {
            JsonObject o = new JsonObject();
            o.addProperty("token", store.renewToken(user));
            o.addProperty("expireTime", EXPIRE_SECONDS);
            return o;
        });

        // Calls: {type "1" voice / "2" video, bizSource, toUserId, toUserImId} -> the caller's TalkChannelInfo
        // (callStatus 1) of a new call: a NIM signalling channel with ext {id, channelType}, made in the
        // signalling stand-in's registry (it plays NIM's server), an RTC channel, and a token and uid for each
        // side; applyToken {id} -> the callee's TalkChannelInfo of that call.
        server.route("/rtc/channel/createAndApplyToken", true, locked(store, (body, user) -> {
            String type = str(body, "type");
            if (!type.equals("1") && !type.equals("2")) throw new BackendServer.ApiException(4000, "type must be 1 (voice) or 2 (video)");
            return callInfo(store, startCall(store, user, other(store, body, user, 0), type), true);
        }));
        server.route("/rtc/channel/applyToken", true, locked(store, (body, user) -> {
            Store.Call c = store.call(str(body, "id"));
            if (c == null || !c.calleeId.equals(user.userId)) throw new BackendServer.ApiException(4000, "no call " + str(body, "id") + " to you");
            return callInfo(store, c, false);
        }));
    }

    /** A new call from caller to callee: a signalling channel named after the call's id, and an RTC channel (also how the host plays a caller on another device). */
    public static Store.Call startCall(Store store, Store.User caller, Store.User callee, String type) {
        Store.Call c = store.addCall(caller, callee, type);
        JsonObject ext = new JsonObject();
        ext.addProperty("id", c.id);
        ext.addProperty("channelType", type);
        c.signalChannelId = ((LocalSignalling) LocalSdk.service(SignallingService.class)).open(caller.imId,
                type.equals("2") ? ChannelType.VIDEO : ChannelType.AUDIO, c.id, ext.toString()).getChannelId();
        c.rtcChannelName = "rtc-" + c.signalChannelId;
        return c;
    }

    /** TalkChannelInfo of one side of a call; uids are the user ids, the RTC token names channel and uid. */
    public static JsonObject callInfo(Store store, Store.Call c, boolean caller) {
        Store.User me = store.user(caller ? c.callerId : c.calleeId), to = store.user(caller ? c.calleeId : c.callerId);
        JsonObject o = new JsonObject();
        o.addProperty("toUserId", to.userId);
        o.addProperty("toUserImId", to.imId);
        o.addProperty("rtcChannelType", c.type);
        o.addProperty("callStatus", caller ? 1 : 2);
        o.addProperty("signalChannelId", c.signalChannelId);
        o.addProperty("signalUid", Long.parseLong(me.userId));
        o.addProperty("rtcChannelName", c.rtcChannelName);
        o.addProperty("rtcUid", Integer.parseInt(me.userId));
        o.addProperty("rtcToken", "rtc-token:" + c.rtcChannelName + ":" + me.userId);
        return o;
    }

    /** Center data of me, with the name and follow count under the given field names. */
    static JsonObject center(Store store, Store.User me, String nameKey, String followKey) {
        JsonObject o = store.center(me.userType);
        for (java.util.Map.Entry<String, JsonElement> e : me.center.entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("userId", me.userId);
        o.addProperty(nameKey, me.nickName);
        o.addProperty("face", me.face);
        o.addProperty("signature", me.signature);
        o.addProperty(followKey, store.countRelations(Store.FOLLOW, me.userId, true));
        o.addProperty("fans", store.countRelations(Store.FOLLOW, me.userId, false));
        o.addProperty("dynamics", store.postsOf(me.userId).size());
        return o;
    }

    /** One page of whom I follow (following) or who follows me, as FollowInfo; followMutual 1 when it goes both ways. */
    static JsonObject follows(Store store, JsonObject body, Store.User me, boolean following) throws BackendServer.ApiException {
        JsonArray list = new JsonArray();
        for (Store.User u : page(store.relatedUsers(Store.FOLLOW, me.userId, following), body)) {
            JsonObject o = new JsonObject();
            o.addProperty("fromUserId", following ? me.userId : u.userId);
            o.addProperty("toUserId", following ? u.userId : me.userId);
            o.addProperty("face", u.face);
            o.addProperty("nickName", u.nickName);
            o.addProperty("sex", u.sex == null ? 1 : u.sex);
            o.addProperty("age", Store.age(u));
            o.addProperty("online", u.online);
            o.addProperty("signature", u.signature);
            o.addProperty("followMutual", store.related(Store.FOLLOW, u.userId, me.userId) && store.related(Store.FOLLOW, me.userId, u.userId) ? 1 : 0);
            list.add(o);
        }
        return listOf(list);
    }

    /** The handler run while holding the store's lock, so an answer sees one consistent state. */
    static BackendServer.Handler locked(Store store, BackendServer.Handler h) {
        return (body, user) -> {
            synchronized (store) {
                return h.handle(body, user);
            }
        };
    }

    /** Home list of providers (type 2) or users (type 1) with complete profiles, not me, not blocked by me. */
    static JsonObject people(Store store, JsonObject body, Store.User me, int type) throws BackendServer.ApiException {
        int tab = intOf(body, "tab", 1);
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : store.users()) {
            if (u.userType == type && u.statusCode == 6002 && !u.userId.equals(me.userId)
                    && !store.related(Store.BLACK, me.userId, u.userId)) found.add(u);
        }
        if (tab == 1) {
            found.sort(Comparator.comparingInt((Store.User u) -> -u.score));
        } else if (tab == 2) {
            found.sort(Comparator.comparing((Store.User u) -> u.joinTime == null ? "" : u.joinTime).reversed());
        } else if (tab == 3) {
            found.removeIf(u -> Store.metres(me, u) < 0);   // nobody is nearby while my location is unknown
            found.sort(Comparator.comparingDouble((Store.User u) -> Store.metres(me, u)));
        } else {
            throw new BackendServer.ApiException(4000, "tab must be 1 (recommended), 2 (new) or 3 (nearby)");
        }
        JsonArray list = new JsonArray();
        for (Store.User u : page(found, body)) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.userId);
            o.addProperty("imId", u.imId);
            o.addProperty("face", u.face);
            o.addProperty("nickName", u.nickName);
            o.addProperty("sex", u.sex == null ? 1 : u.sex);
            o.addProperty("distance", Math.max(0, Math.round(Store.metres(me, u))));   // metres, 0 when unknown
            if (type == 2) {
                o.addProperty("age", String.valueOf(Store.age(u)));   // a String: ProviderInfoAdapter passes it to setText as is
                o.addProperty("online", u.online);
                o.addProperty("talkStatus", u.talkStatus);
            } else {
                o.addProperty("age", Store.age(u));
                o.addProperty("greetStatus", store.related(Store.GREET, me.userId, u.userId) ? 1 : 0);
                o.addProperty("signature", u.signature);
            }
            list.add(o);
        }
        return listOf(list);
    }

    /** OtherProviderInfo (provider) or OtherUserInfo (user) of u as seen by me. */
    static JsonObject profile(Store store, Store.User u, Store.User me) {
        boolean provider = u.userType == 2;
        JsonObject o = u.profile.deepCopy();
        o.addProperty("userId", u.userId);
        o.addProperty("imId", u.imId);
        o.addProperty("nickName", u.nickName);
        o.addProperty("sex", u.sex == null ? 1 : u.sex);
        o.addProperty("age", Store.age(u));
        o.addProperty("birthday", u.birthday);
        o.addProperty("online", u.online);
        o.addProperty("userCode", u.userId);
        o.addProperty("distance", km(me, u));
        o.addProperty(provider ? "sign" : "signature", u.signature);
        o.addProperty(provider ? "focus" : "care", store.countRelations(Store.FOLLOW, u.userId, true));
        o.addProperty("fans", store.countRelations(Store.FOLLOW, u.userId, false));
        o.addProperty(provider ? "followStatus" : "cardStatus", store.related(Store.FOLLOW, me.userId, u.userId) ? 1 : 0);
        o.addProperty("blackStatus", store.related(Store.BLACK, me.userId, u.userId) ? 1 : 0);
        if (provider) {
            o.addProperty("talkStatus", u.talkStatus);
            o.addProperty("heart", store.related(Store.HEART, me.userId, u.userId) ? 1 : 0);
        } else {
            // On a profile 1 means "may still greet" (the greet button shows for 1); lists use 1 for "greeted".
            o.addProperty("greetStatus", store.related(Store.GREET, me.userId, u.userId) ? 0 : 1);
        }
        JsonArray faces = new JsonArray();
        List<String> urls = new ArrayList<>();
        if (u.face != null) urls.add(u.face);
        urls.addAll(u.photos);
        for (String url : urls) {
            JsonObject f = new JsonObject();
            f.addProperty("type", 2);   // 1 video, 2 image
            f.addProperty("url", url);
            faces.add(f);
        }
        o.add(provider ? "providerIndexFaceList" : "umsIndexFaceList", faces);
        return o;
    }

    /** DynamicInfo of a post as seen by me. */
    static JsonObject dynamicInfo(Store store, Store.Post p, Store.User me) {
        Store.User a = store.user(p.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("userId", a.userId);
        o.addProperty("imId", a.imId);
        o.addProperty("face", a.face);
        o.addProperty("nickname", a.nickName);
        o.addProperty("sex", a.sex == null ? 1 : a.sex);
        o.addProperty("age", Store.age(a));
        o.addProperty("onlineStatus", a.online == 1 ? 0 : 1);   // the app shows its online marker for 0
        o.addProperty("pushTime", p.pushTime);
        o.addProperty("content", p.content);
        o.addProperty("pushAddress", p.pushAddress);
        o.addProperty("distance", km(me, a));
        o.addProperty("likeNum", p.likedBy.size());
        o.addProperty("commentNum", p.comments.size());
        o.addProperty("likeStatus", p.likedBy.contains(me.userId) ? 1 : 0);
        o.addProperty("voiceVideoType", a.userType == 2 ? a.talkStatus : 0);
        o.addProperty("heartStatus", store.related(Store.HEART, me.userId, a.userId) ? 1 : 0);
        o.addProperty("price", a.price);
        o.add("dynamicFiles", p.dynamicFiles.deepCopy());
        JsonArray likers = new JsonArray();
        for (String id : p.likedBy) {
            JsonObject l = new JsonObject();
            l.addProperty("userId", id);
            l.addProperty("nickname", store.user(id) == null ? "" : store.user(id).nickName);
            likers.add(l);
        }
        o.add("dynamicLikeUms", likers);
        return o;
    }

    /** The post of that id; 4000 when unknown. */
    static Store.Post post(Store store, String id) throws BackendServer.ApiException {
        Store.Post p = store.post(id.trim());
        if (p == null) throw new BackendServer.ApiException(4000, "unknown dynamic: " + id);
        return p;
    }

    /** The body's "parmas" object, sent nested or as a JSON string; empty when missing. */
    static JsonObject parmas(JsonObject body) {
        JsonElement parmas = body.get("parmas");
        return parmas != null && parmas.isJsonObject() ? parmas.getAsJsonObject()
                : parmas != null && parmas.isJsonPrimitive() && parmas.getAsString().startsWith("{") ? JsonParser.parseString(parmas.getAsString()).getAsJsonObject()
                : new JsonObject();
    }

    /** Sets or clears one relation from me to body.toUserId. */
    static Object relate(Store store, JsonObject body, Store.User me, String kind, boolean on) throws BackendServer.ApiException {
        store.relate(kind, me.userId, other(store, body, me, 0).userId, on);
        return null;
    }

    /** The user named by body.toUserId (of userType type, 0 = any); 4000 when unknown, myself or of another type. */
    static Store.User other(Store store, JsonObject body, Store.User me, int type) throws BackendServer.ApiException {
        Store.User u = store.user(id(str(body, "toUserId")));
        if (u == null || (type != 0 && u.userType != type)) {
            throw new BackendServer.ApiException(4000, "unknown " + (type == 2 ? "provider" : "user") + ": " + str(body, "toUserId"));
        }
        if (u.userId.equals(me.userId)) throw new BackendServer.ApiException(4000, "toUserId is yourself");
        return u;
    }

    /** Kilometres with one decimal (at least 0.1) between two users, 0 when either location is unknown or they are one. */
    static double km(Store.User a, Store.User b) {
        double m = Store.metres(a, b);
        return m <= 0 ? 0 : Math.max(0.1, Math.round(m / 100) / 10.0);
    }

    /** One page of a list by body.pageNum (from 1) and body.pageSize (default 10). */
    static <T> List<T> page(List<T> all, JsonObject body) throws BackendServer.ApiException {
        int num = intOf(body, "pageNum", 1), size = intOf(body, "pageSize", 10);
        if (num < 1 || size < 1) throw new BackendServer.ApiException(4000, "pageNum and pageSize must be at least 1");
        long from = (long) (num - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    /** BaseListInfo: {list}. */
    static JsonObject listOf(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** A body field as an int, given as a number or a string; def when missing or empty. */
    static int intOf(JsonObject body, String key, int def) throws BackendServer.ApiException {
        String v = str(body, key).trim();
        if (v.isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiException(4000, key + " must be a number");
        }
    }

    /** A user id as sent: "10001", 10001 or 10001.0 (org.json numbers) all name user 10001. */
    static String id(String v) {
        return v.trim().replaceAll("\\.0+$", "");
    }

    /** True for a real calendar date written "yyyy-MM-dd". */
    static boolean isDate(String s) {
        try {
            LocalDate.parse(s, DateTimeFormatter.ofPattern("uuuu-MM-dd").withResolverStyle(ResolverStyle.STRICT));
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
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
