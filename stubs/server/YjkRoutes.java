// Stand-in for yjk's back end (com.ralnolio.yjkapp's APIConfig: <host>/api + /yjk-app, /yjk-pay, /yjk-campaign,
// /yjk-shop, answered as {code:"0", msg, data} in the fields of yjk's models): the paths of yjk's start (log-in by
// texted code or password, guest token, main screen, home, find, message and mine tabs) and the practitioner list.
// Sessions are BackendServer's users and tokens; per user it keeps role, sign-ins, points, charm score, service
// state, follows, device info and the user's own consultant (linkcs160: the seed's, or one given in turn). Accounts
// with a password, practitioners, contents, menus, notices, campaigns and red packets come from seed-yjk.json. The
// run points the system property yjkapp.API_URL at baseUrl() + "/api".
package server;

import static server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.netease.nimlib.session.LocalIM;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class YjkRoutes {
    static final JsonObject SEED = seedFile("seed-yjk.json");
    static final String GUEST = "123";                      // yjk's visitor account
    private static final Map<Long, Account> accounts = new HashMap<>();
    private static final Map<String, String> qqUsers = new HashMap<>();    // QQ/WeChat openid -> mobile it was bound to
    static final Map<String, String> passwords = new HashMap<>();  // mobile -> password set by register or reset (YjkIndexRoutes)

    /** What yjk's back end keeps of a user beside BackendServer's User. */
    static final class Account {
        String roleType = "a", checkinDay = "", scoreDay = "", consultant;    // consultant: the user's own (a practitioner id)
        JsonArray roles = new JsonArray();
        int lineMark, points, charm, serviceState, channel;
        boolean tested, wasListener;                                    // switched to the listener role once: its agreement is asked no more
        final Set<String> follows = new HashSet<>();
        final Map<String, String> device = new HashMap<>();
        final List<JsonObject> pointLogs = new ArrayList<>(), scoreLogs = new ArrayList<>();     // {createTime, points|score, remark}
    }

    private YjkRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, User u) {
        int at = key.indexOf(" /api/yjk-");
        if (at < 0) {
            return null;
        }
        boolean user = u != null && u.id != Long.parseLong(GUEST);
        Account a = user ? account(u) : null;
        String today = LocalDate.now().toString();
        switch (key.substring(0, at + 1) + key.substring(at + 5)) {
            // ---- log-in
            case "GET /yjk-app/open/login/sendVerifycodeToMobile":
                return sendCode(p);
            case "POST /yjk-app/open/login/login":
                return logIn(p.get("mobile"), p.get("smsVerifycode"));
            case "GET /yjk-app/open/login/pwdLogin":
                JsonObject seedAccount = seedAccount(p.getOrDefault("mobile", ""));
                String pwd = passwords.containsKey(p.get("mobile")) ? passwords.get(p.get("mobile")) : seedAccount == null ? null : str(seedAccount, "pwd");
                if (pwd == null || !pwd.equals(p.get("pwd"))) {
                    return fail("1", "手机号或密码错误");
                }
                return session(p.get("mobile"));
            case "POST /yjk-app/open/login/bindingLogin":
                JsonObject bound = logIn(p.get("mobile"), p.get("smsVerifycode"));
                if ("0".equals(str(bound, "code")) && p.containsKey("openid")) {
                    qqUsers.put(p.get("openid"), p.get("mobile"));
                }
                return bound;
            case "GET /yjk-app/appUser/VerificationUserQQOpenid":
                String mobile = qqUsers.get(p.getOrDefault("openId", ""));
                return mobile == null ? ok(obj("authorization", false)) : session(mobile);
            case "GET /yjk-app/open/getTokenById":
                if (!GUEST.equals(p.get("userid"))) {
                    return fail("1", "用户不存在");
                }
                User guest = new User();
                guest.id = Long.parseLong(GUEST);
                guest.token = newToken();
                tokens.put(guest.token, guest);
                return ok(obj("token", guest.token, "userId", GUEST));
            case "GET /yjk-app/open/csUserHotline":
                return ok(obj("telephone", str(SEED, "hotline")));
            case "POST /yjk-app/appUser/logout":
                if (u == null) {
                    return NEEDS_LOGIN;
                }
                tokens.remove(u.token);
                return ok(null);
            // ---- main screen
            case "GET /yjk-app/open/versionUpgrade":
                return ok(version(p.getOrDefault("version", "0"), num(p, "appPlatform", 2)));
            case "GET /yjk-app/standardProduct/isTested":
                return ok(obj("isTested", a == null || a.tested ? 1 : 0));
            case "POST /yjk-app/charmScore/loginScoreDailyrise":
                if (a != null && !today.equals(a.scoreDay)) {
                    a.scoreDay = today;
                    a.charm += (int) num(SEED, "loginScore");
                    a.scoreLogs.add(obj("createTime", String.format("%tF %<tT", LocalDateTime.now()), "score", str(SEED, "loginScore"), "remark", "每日登录"));
                }
                return ok(a == null ? null : obj("charmScore", a.charm));
            case "POST /yjk-app/appUser/updateChannel":
                if (a != null) {
                    a.channel = (int) num(p, "channel", 0);
                }
                return ok(null);
            case "POST /yjk-app/appUser/saveUserLoginInfo":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                a.device.putAll(p);
                return ok(null);
            case "POST /yjk-app/token/refreshToken":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                u.imToken = newToken();
                return ok(loginInfo(u, a));
            case "GET /yjk-app/appUser/setServiceState":
                return a == null ? NEEDS_LOGIN : ok(obj("state", a.serviceState, "result", "", "interchange", a.roles.size() > 1));
            case "GET /yjk-app/appUser/linkcs160":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                if (a.consultant == null) {              // a user with none yet is given one, customer service ("cs…", as the app reads its own) in turn
                    List<JsonObject> all = practitioners("c");
                    all.removeIf(x -> !str(x, "id").startsWith("cs"));
                    a.consultant = str(all.get((int) (u.id % all.size())), "id");
                }
                JsonObject own = practitioner(a.consultant);
                return ok(obj("consultantId", str(own, "id"), "consultantName", str(own, "nickname"), "portraitUrl", str(own, "portraitUrl")));
            case "GET /yjk-app/chat/filterChat":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                JsonArray seats = new JsonArray();
                for (JsonObject x : practitioners(null)) {
                    seats.add(obj("consultantId", str(x, "id"), "sort", seats.size() + 1));
                }
                return ok(obj("list", seats));
            // ---- home
            case "GET /yjk-app/appUser/getIndexNotices":
                return ok(obj("list", sorted(SEED, "homeNotices", "content")));
            case "GET /yjk-app/index/getClassifyMenu":
                return ok(obj("list", sorted(SEED, "menus", "icon", "name", "type")));
            case "GET /yjk-app/index/getIndexConsultant":
                return ok(indexConsultants(p.get("csId"), u, a));
            case "GET /yjk-app/index/getIndexMediaChatter":
                return ok(obj("chatters", chatters("media")));
            case "GET /yjk-app/index/getIndexEmotionalChatter1720":
                return ok(obj("chatters", chatters("emotional")));
            case "GET /yjk-app/index/getIndexDiscContent175":
                JsonObject home = column(0);
                return ok(obj("title", str(home, "name"), "subtitle", str(home, "subtitle"), "bv", "",
                        "list", contents(num(home, "id"), null, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            case "POST /yjk-app/disc/saveClickNum":
                JsonObject clicked = content(num(p, "contentid", 0));
                if (clicked == null) {
                    return fail("1", "内容不存在");
                }
                clicked.addProperty("bv", num(clicked, "bv") + 1);
                return ok(obj("bv", str(clicked, "bv")));
            case "GET /yjk-app/marketCam/homePageMarketCampaign173":
                JsonObject campaign = running("campaigns");
                return ok(obj("marketCampaignId", num(campaign, "marketCampaignId"), "newUser", user && u.registered,
                        "marketAd", campaign == null ? null : campaign.get("marketAd")));
            case "GET /yjk-app/marketCam/MarketCampaignInfo":
            case "GET /yjk-app/marketCam/MarketAdInfo":
                boolean ad = key.contains("MarketAdInfo");
                for (JsonElement e : SEED.getAsJsonArray("campaigns")) {
                    JsonObject c = e.getAsJsonObject();
                    if (ad ? num(c.getAsJsonObject("marketAd"), "mId") == num(p, "mId", 0) : num(c, "marketCampaignId") == num(p, "marketCampaignId", 0)) {
                        return ok(ad ? c.get("marketAd") : copy(c, "marketCampaignId", "title", "startDate", "endDate"));
                    }
                }
                return fail("1", "活动不存在");
            case "GET /yjk-campaign/marketCampaign/camPaignConditionality":
                return ok(obj("conditionality", str(running("campaigns"), "conditionality")));
            case "GET /yjk-app/redPacket/getRedPacketInfo":
                JsonObject packet = running("redPackets");
                JsonObject info = packet == null ? obj("activityid", 0) : copy(packet, "activityid", "preTitle", "preContent", "preNotes");
                info.addProperty("gain", packet != null && a != null ? 1 : 0);    // a user's packet is waiting until taken
                info.addProperty("msg", "");
                return ok(info);
            case "GET /yjk-app/redEnvelopeActivity/getUserRedPacketCount":
                JsonObject open = running("redPackets");
                return ok(obj("isOnline", open == null ? 0 : 1, "title", str(open, "preTitle")));
            // ---- find
            case "GET /yjk-app/article/getSlideshow":
                return ok(obj("list", sorted(SEED, "slides", "title", "picUrl", "visitUrl")));
            case "GET /yjk-app/disc/getColumnLayoutList":
                for (JsonElement e : SEED.getAsJsonArray("columns")) {
                    if ("column".equals(str(e.getAsJsonObject(), "layout"))) {
                        long id = num(e.getAsJsonObject(), "id");
                        JsonArray topics = new JsonArray();
                        for (JsonElement t : SEED.getAsJsonArray("topics")) {
                            if (num(t.getAsJsonObject(), "columnId") == id) {
                                topics.add(copy(t.getAsJsonObject(), "id", "name", "picUrl"));
                            }
                        }
                        return ok(obj("id", id, "name", str(e.getAsJsonObject(), "name"), "list", topics));
                    }
                }
                return ok(obj("id", 0, "name", "", "list", new JsonArray()));
            case "GET /yjk-app/disc/getFlowLayoutList":
                long columnId = num(p, "columnid", 0);
                return ok(obj("name", str(column(columnId), "name"),
                        "dataList", contents(columnId, p.get("title"), num(p, "pageNum", 1), num(p, "pageSize", 10))));
            // ---- messages
            case "GET /yjk-app/chat/getMessageList":
                JsonArray offline = new JsonArray();
                for (JsonElement e : SEED.getAsJsonArray("offlineMessages")) {
                    JsonObject from = practitioner(str(e.getAsJsonObject(), "consultantId"));
                    offline.add(obj("content", str(e.getAsJsonObject(), "content"), "icon", str(from, "portraitUrl"), "nickname", str(from, "nickname")));
                }
                return ok(obj("list", offline));
            case "GET /yjk-app/sysNotice/getHomeNotice":
                return ok(newestNotice(u));
            // ---- mine
            case "GET /yjk-app/appUser/isUserCheckin":
                return a == null ? NEEDS_LOGIN : ok(obj("isCheckin", today.equals(a.checkinDay)));
            case "POST /yjk-app/appUser/userCheckin":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                if (today.equals(a.checkinDay)) {
                    return fail("1", "今天已经签到过了");
                }
                JsonObject checkin = SEED.getAsJsonObject("checkin");
                a.checkinDay = today;
                a.points += (int) num(checkin, "points");
                a.charm += (int) num(checkin, "score");
                String signedAt = String.format("%tF %<tT", LocalDateTime.now());
                a.pointLogs.add(obj("createTime", signedAt, "points", str(checkin, "points"), "remark", str(checkin, "taskName")));
                a.scoreLogs.add(obj("createTime", signedAt, "score", str(checkin, "score"), "remark", str(checkin, "taskName")));
                return ok(copy(checkin, "points", "score", "taskName"));
            case "GET /yjk-app/my/getMyDetails":
                return a == null ? NEEDS_LOGIN : ok(myDetails(u, a));
            case "GET /yjk-app/appUser/getUserById160":
                return a == null ? NEEDS_LOGIN : ok(appUserInfo(u, a));
            // ---- practitioner lists (ConsultantListActivity "c", ChatListActivity "m")
            case "GET /yjk-app/mediaChatter/getPractitionerList":
                String role = p.getOrDefault("roleType", "c");
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject x : practitioners(role)) {
                    JsonObject o = copy(x, "id", "nickname", "portraitUrl", "signature", "sex", "age", "tags", "roleType");
                    o.addProperty("onlineState", 0);
                    o.addProperty("attention", a != null && a.follows.contains(str(x, "id")) ? 1 : 0);
                    out.add(o);
                }
                return ok(obj("title", str(SEED.getAsJsonObject("listTitles"), role), "list", page(out, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            case "POST /yjk-app/index/taskAttention":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                String id = p.getOrDefault("id", "");
                if (practitioner(id) == null) {
                    return fail("1", "咨询师不存在");
                }
                if (num(p, "isAttention", 0) == 1 ? !a.follows.add(id) : !a.follows.remove(id)) {
                    return fail("1", num(p, "isAttention", 0) == 1 ? "已关注" : "未关注");
                }
                return ok(null);
            default:
                return YjkIndexRoutes.route(key.substring(0, at + 1) + key.substring(at + 5), p, u, a);
        }
    }

    /** A texted code's log-in (BackendServer's: it makes the user and the token), answered as yjk's LoginInfo. */
    private static JsonObject logIn(String mobile, String code) {
        Map<String, String> p = new HashMap<>();
        if (mobile != null && code != null) {
            p.put("account", mobile);
            p.put("code", code);
        }
        JsonObject answer = login(p);
        if (!"0".equals(str(answer, "code"))) {
            return answer;
        }
        User u = users.get(mobile);
        Account a = account(u);
        LocalIM.INSTANCE.putUser(String.valueOf(u.id), u.nickName, u.portraitUrl, null);  // the user's NetEase account (neteaseId) with his name and portrait
        return ok(loginInfo(u, a));
    }

    /** A session for an account already proven (password, bound openid): opened as a texted code's log-in is. */
    private static JsonObject session(String mobile) {
        String code = newToken();
        smsCodes.put(mobile, code);
        return logIn(mobile, code);
    }

    /** yjk's user id is also its NetEase account (MainActivity logs in to NIM with userId; refreshToken writes neteaseId there). */
    static JsonObject loginInfo(User u, Account a) {
        return obj("token", u.token, "userId", String.valueOf(u.id), "mobile", u.mobile, "tel", u.mobile,
                "neteaseId", String.valueOf(u.id), "neteaseToken", u.imToken, "roleType", a.roleType,
                "lineMark", a.lineMark, "authorization", true);
    }

    static Account account(User u) {
        return accounts.computeIfAbsent(u.id, id -> {
            Account a = new Account();
            JsonObject s = seedAccount(u.mobile);
            if (s != null) {
                u.nickName = str(s, "nickName");
                a.roleType = str(s, "roleType");
                a.roles = s.getAsJsonArray("roles");
                a.lineMark = (int) num(s, "lineMark");
                a.tested = s.get("tested").getAsBoolean();
                a.charm = (int) num(s, "charm");                       // the charm points the account holds
                a.consultant = s.has("consultant") ? str(s, "consultant") : null;
            } else {
                a.roles.add("a");
            }
            return a;
        });
    }

    static JsonObject seedAccount(String mobile) {
        for (JsonElement e : SEED.getAsJsonArray("accounts")) {
            if (str(e.getAsJsonObject(), "mobile").equals(mobile)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The newest version above the caller's for its platform; none answers no data (MainActivity then asks nothing). */
    private static JsonObject version(String current, long platform) {
        JsonObject newest = null;
        for (JsonElement e : SEED.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (num(v, "platform") == platform && compareVersions(str(v, "version"), current) > 0
                    && (newest == null || compareVersions(str(v, "version"), str(newest, "version")) > 0)) {
                newest = v;
            }
        }
        return newest == null ? null : copy(newest, "version", "description", "url", "isForce");
    }

    private static JsonArray sorted(JsonObject from, String name, String... keys) {
        List<JsonObject> items = new ArrayList<>();
        from.getAsJsonArray(name).forEach(e -> items.add(e.getAsJsonObject()));
        items.sort((x, y) -> Long.compare(num(x, "sort"), num(y, "sort")));
        JsonArray out = new JsonArray();
        items.forEach(i -> out.add(copy(i, keys)));
        return out;
    }

    /** Practitioners of a role ("c" consultants, "m" chatters), or all of them for null. */
    static List<JsonObject> practitioners(String role) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : SEED.getAsJsonArray("practitioners")) {
            if (role == null || role.equals(str(e.getAsJsonObject(), "roleType"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject practitioner(String id) {
        for (JsonObject x : practitioners(null)) {
            if (str(x, "id").equals(id)) {
                return x;
            }
        }
        return null;
    }

    /**
     * Home's consultants: the user's own consultant (csId, type 2) with the user's first task still to do, or the first
     * three of all and the others' faces (type 1).
     */
    private static JsonObject indexConsultants(String csId, User u, Account a) {
        JsonObject own = csId == null ? null : practitioner(csId);
        JsonArray list = new JsonArray(), more = new JsonArray();
        for (JsonObject x : own != null ? Collections.singletonList(own) : practitioners("c")) {
            if (list.size() < 3) {
                list.add(obj("id", str(x, "id"), "name", str(x, "nickname"), "portraitUrl", str(x, "portraitUrl"),
                        "remarks", str(x, "remarks"), "onlineState", 0, "services", new JsonArray(),
                        "tasks", own != null && a != null ? YjkIndexRoutes.openTask(u, a) : null));
            } else if (more.size() < 3) {
                more.add(x.get("portraitUrl"));
            }
        }
        JsonObject group = SEED.getAsJsonObject("groups").getAsJsonObject("consultant");
        JsonArray groups = new JsonArray();
        groups.add(obj("title", str(group, "title"), "subtitle", str(group, "subtitle"), "list", list, "more", more));
        return obj("type", own != null ? 2 : 1, "consultList", groups);
    }

    private static JsonArray chatters(String group) {
        JsonArray list = new JsonArray(), more = new JsonArray(), out = new JsonArray();
        for (JsonObject x : practitioners("m")) {
            if (!group.equals(str(x, "group"))) {
                continue;
            }
            if (list.size() < 3) {
                list.add(obj("mcId", str(x, "id"), "nickname", str(x, "nickname"), "portraitUrl", str(x, "portraitUrl"),
                        "remarks", str(x, "remarks"), "onlineState", 0));
            } else if (more.size() < 3) {
                more.add(x.get("portraitUrl"));
            }
        }
        if (list.size() > 0) {
            JsonObject g = SEED.getAsJsonObject("groups").getAsJsonObject(group);
            out.add(obj("title", str(g, "title"), "subtitle", str(g, "subtitle"), "list", list, "more", more));
        }
        return out;
    }

    /** A column by id; 0 is the one shown on home. */
    private static JsonObject column(long id) {
        for (JsonElement e : SEED.getAsJsonArray("columns")) {
            JsonObject c = e.getAsJsonObject();
            if (id == 0 ? c.has("home") : num(c, "id") == id) {
                return c;
            }
        }
        return null;
    }

    static JsonObject content(long id) {
        for (JsonElement e : SEED.getAsJsonArray("contents")) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A column's contents, or those whose title holds the words searched, newest first, with their views (bv). */
    private static JsonArray contents(long columnId, String title, long page, long size) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : SEED.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            if (title != null ? str(c, "title").contains(title) : num(c, "columnId") == columnId) {
                JsonObject o = copy(c, "id", "picUrl", "title", "contentUrl", "imgUrlList", "contentType", "duration", "piclayout", "publishTime", "summary");
                o.addProperty("bv", str(c, "bv"));
                out.add(o);
            }
        }
        out.sort((x, y) -> str(y.getAsJsonObject(), "publishTime").compareTo(str(x.getAsJsonObject(), "publishTime")));
        return page(out, page, size);
    }

    /** The first of a seed list whose dates hold today. */
    static JsonObject running(String name) {
        String today = LocalDate.now().toString();
        for (JsonElement e : SEED.getAsJsonArray(name)) {
            JsonObject x = e.getAsJsonObject();
            if (str(x, "startDate").compareTo(today) <= 0 && str(x, "endDate").compareTo(today) >= 0) {
                return x;
            }
        }
        return null;
    }

    /** The newest of the user's system notices (its type, text and time in ms), and the newest notice's id of each type 1-3. */
    private static JsonObject newestNotice(User u) {
        JsonObject newest = null;
        long[] ids = new long[4];
        for (JsonObject n : YjkFindRoutes.notices(u)) {
            int type = (int) num(n, "type");
            if (type >= 1 && type <= 3 && num(n, "id") > ids[type]) {
                ids[type] = num(n, "id");
            }
            if (newest == null || str(n, "createTime").compareTo(str(newest, "createTime")) > 0) {
                newest = n;
            }
        }
        long date = newest == null ? 0 : LocalDateTime.parse(str(newest, "createTime").replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return obj("content", str(newest, "content"), "type", num(newest, "type"), "date", date, "id1", ids[1], "id2", ids[2], "id3", ids[3]);
    }

    private static JsonObject level(int points) {
        JsonObject at = null;
        for (JsonElement e : SEED.getAsJsonArray("levels")) {
            if (num(e.getAsJsonObject(), "from") <= points) {
                at = e.getAsJsonObject();
            }
        }
        return at;
    }

    private static JsonObject myDetails(User u, Account a) {
        JsonObject level = level(a.charm);                             // graded by growth, levelScore
        return obj("id", u.id, "nickName", u.nickName, "mobile", u.mobile, "portraitUrl", u.portraitUrl,
                "levelName", str(level, "levelName"), "levelShortname", str(level, "levelShortname"),
                "levelPoints", String.valueOf(a.points), "lineMark", a.lineMark, "redEnvelopes", YjkMineRoutes.redEnvelopes(u),
                "telephone", str(SEED, "hotline"), "isAuthentication", a.roles.contains(new JsonPrimitive("m")) ? 2 : 0, "authentication", "",
                "authenticationUrl", str(SEED, "authenticationUrl"), "isSwitchingRole", a.roles.size() > 1,
                "clientOrderCount", YjkMineRoutes.unpaid(u, true), "myOrderCount", YjkMineRoutes.unpaid(u, false), "invitingFriends", baseUrl() + "/h5/yjk/invite/" + u.id, "isInvoice", "");
    }

    private static JsonObject appUserInfo(User u, Account a) {
        JsonObject level = level(a.charm), next = null;
        int sequence = 0;                                              // the grade's place among the seed's levels
        for (JsonElement e : SEED.getAsJsonArray("levels")) {
            if (num(e.getAsJsonObject(), "from") <= a.charm) {
                sequence++;
            } else if (next == null) {
                next = e.getAsJsonObject();
            }
        }
        return obj("appUser", obj("nickName", u.nickName, "name", u.name, "gender", u.gender, "birthDate", u.birthDate,
                        "height", String.valueOf(u.height), "weight", String.valueOf(u.weight), "area", u.city,
                        "portraitUrl", u.portraitUrl, "levelPoints", a.points, "levelScore", a.charm, "levelSequence", sequence),
                "appUserLevelConfig", obj("levelName", str(level, "levelName"), "levelScoreBegin", num(level, "from"),
                        "levelScoreEnd", next == null ? num(level, "to") : num(next, "from"), "nextLevelVipName", str(next, "levelName"),
                        "msg", levelMsg(a.charm, next), "levelIcon", str(level, "icon")));
    }

    /** The growth line under a grade: what is still wanting for the next one. */
    static String levelMsg(long growth, JsonObject next) {
        return next == null ? "已是最高等级" : "距" + str(next, "levelName") + "还差" + (num(next, "from") - growth) + "分";
    }
}
