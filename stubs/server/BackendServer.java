// Stand-in for the app's back end (BuildConfig API_URL's /app/* paths; BOX_API_URL and PLAN_URL point here too), which
// cannot be reached from here: a plain HTTP server on the JDK's com.sun.net.httpserver at 127.0.0.1 on a free port,
// routing on the path. Each answer has the shape JsonCallback reads ({code, msg, data} with StateCode's codes) and is
// computed from the request and the data kept in memory: users, tokens (login by phone + texted code), likes, read
// marks, shown dialogs and uploads. What a real server already holds (ads, banners, menus, channels, talents, contents,
// notices, versions) comes from seed.json beside this file; its /img/... pictures are drawn here as small PNGs.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class BackendServer {
    static final Gson GSON = new Gson();
    private static final Set<String> LOGIN_ONLY = new HashSet<>(Arrays.asList(
            "GET /app/token", "GET /app/refreshImToken", "GET /app/appUser/userInfo", "PUT /app/appUser/userInfo",
            "GET /app/index/getIndexDialog", "GET /app/index/getIndexDialogNewUser", "GET /app/notice/getUnreadCount",
            "GET /app/notice/getMessageList", "GET /app/index/getSystemNotice", "POST /app/index/setRead",
            "POST /app/index/giveContent", "POST /app/index/cancelGiveContent", "POST /app/Information/getIsRead",
            "POST /app/talentUser/listPageTalentInfoContentInformation", "POST /app/userattention/listMyAttentionUser",
            "GET /app/order/unReadOrder", "POST /app/appUser/onlineStatus", "POST /app/userattention/saveAcctionUser",
            "POST /app/userattention/saveCancelAcctionUser"));

    /** What an area answers for a call that needs a session when the caller has none (answered 001 or 003). */
    static final JsonObject NEEDS_LOGIN = new JsonObject();

    /** The areas beside this class, asked in turn for a path this class does not route; each answers null for another's. */
    interface Area {
        JsonObject route(String key, Map<String, String> p, User u);
    }

    private static final Area[] AREAS = {AccountRoutes::route, PointsRoutes::route, ConsultRoutes::route, LiveRoutes::route, MessageRoutes::route, FamilyRoutes::route, ShopRoutes::route, QaRoutes::route, NotesRoutes::route, HomeRoutes::route, DeviceRoutes::route, BraceletRoutes::route, PageRoutes::route, YjkRoutes::route, YjkFindRoutes::route, YjkHomeRoutes::route, YjkMineRoutes::route};

    private static HttpServer http;
    static JsonObject seed;
    static final Map<String, User> users = new HashMap<>();      // by mobile
    static final Map<String, User> tokens = new HashMap<>();
    static final Set<String> replaced = new HashSet<>();         // tokens of sessions a later login took over
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<Long, Integer> pageViews = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final Random random = new Random();
    static long nextUserId = 10001;

    static final class User {
        long id;
        String mobile, token, imId, imToken, nickName, name = "", portraitUrl = "", birthDate = "", city = "", introduction = "";
        int gender, height, weight, onlineStatus;
        boolean registered;                                                // created by its latest login
        final Set<Long> likes = new HashSet<>();
        final Set<Long> follows = new LinkedHashSet<>();
        final Set<String> read = new HashSet<>();                         // "type:id" of notices marked read
        final Map<String, String> dialogsShown = new HashMap<>();         // dialog kind -> day shown
        final List<JsonObject> received = new ArrayList<>();              // {kind: like|follow|answer|comment, read}
        final List<JsonObject> orders = new ArrayList<>();                // {kind: shop|consultant, read}
        final Map<Integer, JsonObject> devices = new LinkedHashMap<>();   // bound devices by deviceType {deviceType, deviceMac, ...}
        JsonObject braceletToday;                                         // today's synced bracelet totals {step, stepKm, stepOutCalory}
    }

    /** A family circle: its members by user id with the remark each is shown under. */
    static final class Family {
        long id, creator;
        String name;
        final Map<Long, String> members = new LinkedHashMap<>();
    }

    static final Map<Long, Family> families = new LinkedHashMap<>();

    static User userById(long id) {
        for (User x : users.values()) {
            if (x.id == id) {
                return x;
            }
        }
        return null;
    }

    private BackendServer() {
    }

    public static synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        seed = seedFile("seed.json");
        AccountRoutes.serveFiles();
        YjkHomeRoutes.imProfiles();
        http.start();
    }

    /** A seed file beside this class (an area may keep its own), with its "/img/..." paths made this server's URLs. */
    static JsonObject seedFile(String name) {
        try (InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return absolute(new JsonParser().parse(in)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        users.clear();
        tokens.clear();
        replaced.clear();
        smsCodes.clear();
        pageViews.clear();
        files.clear();
        nextUserId = 10001;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The code last texted to a phone number (a real server sends it by SMS). */
    public static synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/") || path.startsWith("/files/") || files.containsKey(path)) {
            byte[] bytes = path.startsWith("/img/") ? png(path) : files.get(path);
            String type = path.endsWith(".html") || path.endsWith("/") ? "text/html;charset=utf-8" : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
            send(ex, bytes == null ? 404 : 200, type, bytes == null ? new byte[0] : bytes);
            return;
        }
        byte[] page = PageRoutes.page(path);
        if (page != null) {
            send(ex, 200, "text/html;charset=utf-8", page);
            return;
        }
        String key = ex.getRequestMethod() + " " + path;
        String token = ex.getRequestHeaders().getFirst("Authorization");
        User u = token == null ? null : tokens.get(token);
        Map<String, String> params = params(ex);
        JsonObject answer = LOGIN_ONLY.contains(key) && u == null ? NEEDS_LOGIN : route(key, params, u);
        for (int i = 0; answer == null && i < AREAS.length; i++) {
            answer = AREAS[i].route(key, params, u);
        }
        if (answer == NEEDS_LOGIN) {
            answer = replaced.contains(token) ? fail("003", "你的账号在其它设备登录，当前设备已下线") : fail("001", "token失效");
        }
        if (answer == null) {
            send(ex, 404, "text/plain", ("no " + key).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject route(String key, Map<String, String> p, User u) {
        switch (key) {
            case "GET /app/appUser/verifyCode":
                return sendCode(p);
            case "POST /app/login":
                return login(p);
            case "GET /app/token":
                tokens.remove(u.token);
                u.token = newToken();
                tokens.put(u.token, u);
                return ok(loginInfo(u));
            case "GET /app/refreshImToken":
                u.imToken = newToken();
                return ok(obj("imId", u.imId, "imToken", u.imToken));
            case "GET /app/appUser/userInfo":
                return ok(userInfo(u));
            case "PUT /app/appUser/userInfo":
                return updateUser(p, u);
            case "GET /app/index/getSplash":
                return ok(splash());
            case "GET /app/index/versionUpgrade":
                return ok(version(p));
            case "GET /app/index/getIndexDialog":
                return ok(dialog(u, "home"));
            case "GET /app/index/getIndexDialogNewUser":
                return ok(u.registered ? dialog(u, "newUser") : null);
            case "GET /app/index/banner":
                return ok(banners("home"));
            case "GET /app/info/banner":
                return ok(banners("info"));
            case "POST /app/appFunction/getAppFunctions":
                return ok(obj("dataList", sorted("functions", "functionName", "advertContent", "advertImgUrl")));
            case "GET /app/index/getChannelData":
                return ok(seed.get("channels"));
            case "POST /app/index/getHomeRecommend":
                return ok(homeRecommend(p, u));
            case "POST /app/index/giveContent":
            case "POST /app/index/cancelGiveContent":
                return give(!key.contains("cancel"), p, u);
            case "GET /app/index/getSystemNotice":
                return ok(notices(u));
            case "POST /app/index/setRead":
                if (!p.containsKey("id") || !p.containsKey("type")) {
                    return fail("002", "参数缺失");
                }
                u.read.add(p.get("type") + ":" + p.get("id"));
                return ok(null);
            case "GET /app/notice/getUnreadCount":
                return ok(obj("count", unreadMessages(u, null)));
            case "GET /app/notice/getMessageList":
                return ok(messageGroups(u));
            case "POST /app/Information/getIsRead":
                return ok(obj("likeAndFollowCount", unread(u.received, "like") + unread(u.received, "follow"),
                        "answerCount", unread(u.received, "answer"), "commentCount", unread(u.received, "comment")));
            case "POST /app/talentUser/listAll":
                return ok(talents(u));
            case "POST /app/talentUser/listPageTalentInfoContentInformation":
                return ok(talentFeed(p, u));
            case "POST /app/userattention/listMyAttentionUser":
                return ok(myAttention(p, u));
            case "POST /app/userattention/saveAcctionUser":
            case "POST /app/userattention/saveCancelAcctionUser":
                return follow(!key.contains("Cancel"), p, u);
            case "POST /app/info/pageList":
                return ok(infoPage(p));
            case "PUT /app/info/status/incPv":
                if (content(num(p, "infoId", 0)) == null) {
                    return fail("041", "数据已删除！");
                }
                return ok(obj("pv", pageViews.merge(num(p, "infoId", 0), 1, Integer::sum)));
            case "GET /app/left/getLeftInfo":
                return ok(leftInfo(u));
            case "GET /app/order/unReadOrder":
                return ok(obj("shopOrderCnt", unread(u.orders, "shop"), "consultantOrderCnt", unread(u.orders, "consultant")));
            case "POST /app/appUser/onlineStatus":
                u.onlineStatus = (int) num(p, "status", 0);
                return ok(null);
            default:
                return null;
        }
    }

    // ---- account ----

    static JsonObject sendCode(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return fail("1", "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[server] SMS to " + mobile + ": " + code);
        return ok(null);
    }

    static JsonObject login(Map<String, String> p) {
        String mobile = p.get("account"), code = p.get("code");
        if (mobile == null || code == null) {
            return fail("002", "参数缺失");
        }
        if (!code.equals(smsCodes.get(mobile))) {
            return fail("1", "验证码错误");
        }
        User u = users.get(mobile);
        if (u != null && AccountRoutes.cancelled.contains(u.id)) {
            return fail("1", "该账号已注销");
        }
        smsCodes.remove(mobile);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.mobile = mobile;
            u.nickName = "用户" + mobile.substring(mobile.length() - 4);
            u.imId = "im" + u.id;
            u.registered = true;
            users.put(mobile, u);
            ShopRoutes.consultantOrders(u);
        } else {
            u.registered = false;
            tokens.remove(u.token);
            replaced.add(u.token);
        }
        u.token = newToken();
        u.imToken = newToken();
        tokens.put(u.token, u);
        return ok(loginInfo(u));
    }

    static JsonObject loginInfo(User u) {
        return obj("userId", u.id, "token", u.token, "imId", u.imId, "imToken", u.imToken, "nickName", u.nickName,
                "isFirst", u.registered ? "1" : "0", "isCancel", false);
    }

    static JsonObject userInfo(User u) {
        return obj("nickName", u.nickName, "name", u.name, "portraitUrl", u.portraitUrl, "gender", u.gender,
                "birthDate", u.birthDate, "height", u.height, "weight", u.weight, "city", u.city,
                "introduction", u.introduction, "userType", talent(u.id) != null ? 2 : 1, "isBlacklist", false,
                "isNotesPermissions", true, "userDevices", u.devices.values());
    }

    static JsonObject updateUser(Map<String, String> p, User u) {
        u.nickName = p.getOrDefault("nickName", u.nickName);
        u.name = p.getOrDefault("name", u.name);
        u.birthDate = p.getOrDefault("birthDate", u.birthDate);
        u.city = p.getOrDefault("city", u.city);
        u.introduction = p.getOrDefault("introduction", u.introduction);
        u.gender = (int) num(p, "gender", u.gender);
        u.height = (int) num(p, "height", u.height);
        u.weight = (int) num(p, "weight", u.weight);
        if (p.containsKey("file")) {
            u.portraitUrl = baseUrl() + p.get("file");
        }
        return ok(userInfo(u));
    }

    // ---- start screens ----

    static JsonObject splash() {
        String today = LocalDate.now().toString();
        for (JsonObject ad : list("splash")) {
            if (str(ad, "startDate").compareTo(today) <= 0 && str(ad, "endDate").compareTo(today) >= 0) {
                return copy(ad, "title", "imgUrl", "adUrl", "jumpType");
            }
        }
        return new JsonObject();
    }

    static JsonObject version(Map<String, String> p) {
        String current = p.getOrDefault("version", "0");
        JsonObject newest = null;
        boolean force = false;
        for (JsonObject v : list("versions")) {
            if (num(v, "platform") != num(p, "appPlatform", 2) || compareVersions(str(v, "version"), current) <= 0) {
                continue;
            }
            force |= v.get("isForce").getAsBoolean();
            if (newest == null || compareVersions(str(v, "version"), str(newest, "version")) > 0) {
                newest = v;
            }
        }
        if (newest == null) {
            return obj("version", current, "isForce", false);
        }
        return obj("version", str(newest, "version"), "description", str(newest, "description"), "url", str(newest, "url"), "isForce", force);
    }

    /** The home dialog once a day, the new-user one once. */
    static JsonObject dialog(User u, String kind) {
        String today = LocalDate.now().toString();
        if ("newUser".equals(kind) ? u.dialogsShown.containsKey(kind) : today.equals(u.dialogsShown.get(kind))) {
            return null;
        }
        for (JsonObject d : list("homeDialogs")) {
            if (kind.equals(str(d, "kind"))) {
                u.dialogsShown.put(kind, today);
                return copy(d, "imgUrl", "adUrl", "jumpType");
            }
        }
        return null;
    }

    static JsonArray banners(String position) {
        JsonArray out = new JsonArray();
        for (JsonElement b : sorted("banners", "position", "title", "imgUrl", "adUrl", "jumpType")) {
            if (position.equals(str(b.getAsJsonObject(), "position"))) {
                out.add(b);
            }
        }
        return out;
    }

    /** Channel 1's type 2 (the mixed "recommend" channel) lists everything; another channel lists its own contents. */
    static JsonObject homeRecommend(Map<String, String> p, User u) {
        long channel = num(p, "channelId", 0);
        String title = p.getOrDefault("title", "");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : list("contents")) {
            if (num(p, "type", 2) != 2 && channel > 0 && num(c, "channelId") != channel) {
                continue;
            }
            if (!title.isEmpty() && !str(c, "title").contains(title) && !str(c, "brief").contains(title)) {
                continue;
            }
            JsonObject o = copy(c, "id", "type", "recommendType", "title", "showTitle", "brief", "fileUrl", "videoUrl", "shareUrl", "adUrl", "jumpType");
            long id = num(c, "id");
            o.addProperty("giveCount", num(c, "giveCount") + likes(id));
            o.addProperty("isGive", u != null && u.likes.contains(id));
            JsonObject author = talent(num(c, "authorId"));
            if (author != null) {
                for (String k : new String[]{"userId", "sockpuppetUserId", "userType", "nickName", "portraitUrl"}) {
                    o.add(k, author.get(k));
                }
            }
            out.add(o);
        }
        return obj("dataList", page(out, num(p, "current", 1), num(p, "size", 10)), "total", out.size());
    }

    static JsonObject give(boolean like, Map<String, String> p, User u) {
        JsonObject c = content(num(p, "contentId", 0));
        if (c == null) {
            return fail("041", "数据已删除！");
        }
        long id = num(c, "id");
        if (like ? !u.likes.add(id) : !u.likes.remove(id)) {
            return fail("1", like ? "已经点过赞了" : "还没有点赞");
        }
        if (like) {
            HomeRoutes.tell(num(c, "authorId"), u, obj("kind", "like", "read", false, "type", 8, "id", id, "qaInfoId", id,
                    "fromUserId", u.id, "nickName", u.nickName, "portraitUrl", u.portraitUrl, "title", str(c, "title"),
                    "createTime", HomeRoutes.now()));
        }
        return ok(obj("giveCount", num(c, "giveCount") + likes(id)));
    }

    /** Home flipper: info notices (type 1, id = a content's) and the user's unread messages (type 3). */
    static JsonArray notices(User u) {
        JsonArray out = new JsonArray();
        for (JsonObject n : MessageRoutes.notices(u)) {
            long type = num(n, "type"), id = num(n, "id");
            if (u.read.contains(type + ":" + id)) {
                continue;
            }
            JsonObject c = type == 1 ? content(id) : null;
            out.add(obj("id", id, "type", type, "content", c != null ? str(c, "title") : str(n, "content"),
                    "timeDes", timeDes(str(n, "createTime")), "giveCount", c != null ? num(c, "giveCount") + likes(id) : 0));
        }
        return out;
    }

    static int unreadMessages(User u, String name) {
        int n = 0;
        for (JsonObject m : MessageRoutes.notices(u)) {
            if (num(m, "type") == 3 && (name == null || name.equals(str(m, "name"))) && !u.read.contains("3:" + num(m, "id"))) {
                n++;
            }
        }
        return n;
    }

    /** Message tab: one row per kind of message, with its latest message and unread count. */
    static JsonArray messageGroups(User u) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject m : MessageRoutes.notices(u)) {
            JsonObject g = groups.get(str(m, "name"));
            if (num(m, "type") == 3 && (g == null || str(m, "createTime").compareTo(str(g, "createTime")) > 0)) {
                groups.put(str(m, "name"), obj("name", str(m, "name"), "content", str(m, "content"),
                        "createTime", str(m, "createTime"), "count", unreadMessages(u, str(m, "name"))));
            }
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return out;
    }

    static JsonArray talents(User u) {
        JsonArray out = new JsonArray();
        for (JsonObject t : list("talents")) {
            if (u != null && HomeRoutes.hiddenTalents.getOrDefault(u.id, new HashSet<>()).contains(num(t, "userId"))) {
                continue;
            }
            JsonObject o = copy(t, "userId", "sockpuppetUserId", "userType", "nickName", "portraitUrl", "introduction");
            JsonArray images = new JsonArray(), tags = new JsonArray();
            for (JsonObject c : list("contents")) {
                if (num(c, "authorId") == num(t, "userId") && images.size() < 3) {
                    images.add(c.get("fileUrl"));
                }
            }
            for (JsonElement tag : t.getAsJsonArray("tags")) {
                tags.add(obj("name", tag));
            }
            o.add("matterImgUrls", images);
            o.add("talentTags", tags);
            o.addProperty("isAttention", u != null && u.follows.contains(num(t, "userId")));
            out.add(o);
        }
        return out;
    }

    /** Contents of the talents the user follows; an empty page answers no data. */
    static JsonObject talentFeed(Map<String, String> p, User u) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : list("contents")) {
            if (num(c, "type") != 2 || !u.follows.contains(num(c, "authorId"))) {
                continue;
            }
            JsonObject a = talent(num(c, "authorId"));
            long id = num(c, "id");
            out.add(obj("id", id, "typeCont", num(c, "recommendType"), "title", str(c, "title"), "brief", str(c, "brief"),
                    "content", str(c, "brief"), "pageUrl", str(c, "fileUrl"), "shareUrl", str(c, "shareUrl"),
                    "videoUrl", str(c, "videoUrl"), "matterImgUrl", str(c, "fileUrl"), "nickName", str(a, "nickName"),
                    "portraitUrl", str(a, "portraitUrl"), "realPraiseNum", likes(id), "artificialPraiseNum", num(c, "giveCount"),
                    "isPraise", u.likes.contains(id), "commentsTotal", HomeRoutes.commentCount(id),
                    "infoCommentVos", HomeRoutes.latestComments(id, 2)));
        }
        JsonArray page = page(out, num(p, "current", 1), num(p, "size", 10));
        return page.size() == 0 ? null : obj("dataList", page, "total", out.size());
    }

    /** Follows or unfollows a user (a talent or another user); the followed user's fans are the users following them. */
    static JsonObject follow(boolean on, Map<String, String> p, User u) {
        long id = num(p, "attentionUserId", 0);
        if (id == 0 || id == u.id) {
            return fail("1", "不能关注该用户");
        }
        if (on ? !u.follows.add(id) : !u.follows.remove(id)) {
            return fail("1", on ? "已关注" : "未关注");
        }
        if (on) {
            MessageRoutes.addReceived(userById(id), "follow", u, "type", 9, "title", "关注了你");
        }
        return ok(null);
    }

    static JsonObject myAttention(Map<String, String> p, User u) {
        List<JsonElement> out = new ArrayList<>();
        for (long id : u.follows) {
            JsonObject t = talent(id);
            User x = userById(id);
            out.add(obj("id", id, "userType", x != null ? 1 : num(t, "userType"), "nickName", x != null ? x.nickName : str(t, "nickName"),
                    "portraitUrl", x != null ? x.portraitUrl : str(t, "portraitUrl"), "attentionStatus", true));
        }
        return obj("records", page(out, num(p, "pageNo", 1), num(p, "pageSize", 10)), "total", out.size());
    }

    static JsonObject infoPage(Map<String, String> p) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : list("contents")) {
            if (num(c, "type") == 2) {
                out.add(obj("infoId", num(c, "id"), "typeCont", num(c, "recommendType"), "title", str(c, "title"),
                        "brief", str(c, "brief"), "pageUrl", str(c, "fileUrl"), "videoUrl", str(c, "videoUrl"),
                        "shareUrl", str(c, "shareUrl"), "tagList", c.get("tags")));
            }
        }
        return obj("dataList", page(out, num(p, "current", 1), num(p, "size", 10)), "total", out.size());
    }

    static JsonObject leftInfo(User u) {
        JsonObject consultant = seed.getAsJsonObject("consultant");
        JsonObject o = obj("imId", str(consultant, "imId"), "telephone", str(seed, "hotline"), "invoiceUrl", str(seed, "invoiceUrl"),
                "isEnter", u != null && talent(u.id) != null, "menuInfos", seed.get("mineMenus"));
        if (u != null) {
            o.addProperty("nickName", u.nickName);
            o.addProperty("portraitUrl", u.portraitUrl);
        }
        return o;
    }

    // ---- helpers ----

    static JsonObject ok(Object data) {
        return obj("code", "0", "msg", "调用成功", "data", data);
    }

    static JsonObject fail(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    static List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        seed.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static JsonArray sorted(String name, String... keys) {
        List<JsonObject> items = list(name);
        items.sort((a, b) -> Long.compare(num(a, "sort"), num(b, "sort")));
        JsonArray out = new JsonArray();
        items.forEach(i -> out.add(copy(i, keys)));
        return out;
    }

    static JsonArray page(List<JsonElement> all, long current, long size) {
        JsonArray out = new JsonArray();
        for (long i = Math.max(0, (current - 1) * size); i < Math.min(all.size(), current * size); i++) {
            out.add(all.get((int) i));
        }
        return out;
    }

    static JsonObject content(long id) {
        for (JsonObject c : list("contents")) {
            if (num(c, "id") == id) {
                return c;
            }
        }
        return null;
    }

    static JsonObject talent(long userId) {
        for (JsonObject t : list("talents")) {
            if (num(t, "userId") == userId) {
                return t;
            }
        }
        return null;
    }

    static int likes(long contentId) {
        int n = 0;
        for (User x : users.values()) {
            n += x.likes.contains(contentId) ? 1 : 0;
        }
        return n;
    }

    static int unread(List<JsonObject> items, String kind) {
        int n = 0;
        for (JsonObject i : items) {
            n += kind.equals(str(i, "kind")) && !i.get("read").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static long num(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
    }

    static long num(Map<String, String> p, String k, long otherwise) {
        try {
            return p.containsKey(k) ? (long) Double.parseDouble(p.get(k)) : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String timeDes(String time) {
        long minutes = Duration.between(LocalDateTime.parse(time.replace(' ', 'T')), LocalDateTime.now()).toMinutes();
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前"
                : minutes < 30 * 1440 ? minutes / 1440 + "天前" : time.substring(0, 10);
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The seed's "/img/..." and "/apk/..." paths become this server's URLs. */
    private static JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(absolute(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && (e.getAsString().startsWith("/img/") || e.getAsString().startsWith("/apk/") || e.getAsString().startsWith("/h5/"))) {
            return GSON.toJsonTree(baseUrl() + e.getAsString());
        }
        return e;
    }

    /** A small picture in a colour taken from its name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
        int rgb = (path.hashCode() & 0x7f7f7f) | 0x404040;
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Query string, then the body: JSON object, url-encoded form, or multipart form (a file part is kept under /files/). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
                int split = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || name > split) {
                    continue;
                }
                byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                if (part.substring(0, split).contains("filename=")) {
                    String file = "/files/" + (files.size() + 1);
                    files.put(file, value);
                    p.put(key, file);
                } else {
                    p.put(key, new String(value, StandardCharsets.UTF_8));
                }
            }
        } else if (type.contains("urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (body.length > 0) {
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : json.getAsJsonObject().entrySet()) {
                    if (!en.getValue().isJsonNull()) {
                        p.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString());
                    }
                }
            }
        }
        return p;
    }

    private static void decodeForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
