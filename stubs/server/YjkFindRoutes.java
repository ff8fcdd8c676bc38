// Stand-in for yjk's back end (com.ralnolio.yjkapp's APIConfig, under /api/yjk-*, {code:"0", msg, data} in yjk's
// model fields) for the find tab's topics, articles and search, the system notices and the Youzan store's log-in:
// a column's topics (the tabs of its page), the article reading task (once a day, its charm score to the user's
// YjkRoutes account), an article's share and clicks, the hot words, the notice list by type with the logistics
// details (a seed notice with a mobile only for its user, and those sent to a user: tell), the effect-feedback notices
// and a short Youzan token per user. The topics' contents, the hot words, the
// extra notices and the task's numbers come from seed-yjk-find.json; the topics' contents join seed-yjk.json's
// contents when this class is first asked (a topic's page asks getColumnById, a search first asks the hot words).
package server;

import static server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class YjkFindRoutes {
    private static final JsonObject FIND = seedFile("seed-yjk-find.json");
    private static final Map<Long, String> readDays = new HashMap<>();    // user id -> the day the reading task was done
    private static final Map<String, List<JsonObject>> told = new HashMap<>();  // mobile -> notices sent to that user (invitations)
    private static int toldId = 1000;                                           // the ids of notices sent, after the seeds'

    static {
        YjkRoutes.SEED.getAsJsonArray("contents").addAll(FIND.getAsJsonArray("contents"));
    }

    private YjkFindRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, User u) {
        int at = key.indexOf(" /api/yjk-");
        if (at < 0) {
            return null;
        }
        boolean user = u != null && u.id != 123;              // 123: yjk's visitor account
        YjkRoutes.Account a = user ? YjkRoutes.account(u) : null;
        String today = LocalDate.now().toString();
        switch (key.substring(0, at + 1) + key.substring(at + 5)) {
            // ---- find: topics, articles, search
            case "GET /yjk-app/disc/getColumnById":
                JsonArray tabs = new JsonArray();
                for (JsonElement t : YjkRoutes.SEED.getAsJsonArray("topics")) {
                    if (num(t.getAsJsonObject(), "columnId") == num(p, "columnid", 0)) {
                        tabs.add(copy(t.getAsJsonObject(), "id", "name"));
                    }
                }
                return ok(obj("list", tabs));
            case "GET /yjk-app/disc/getDiscConfig":
                JsonObject task = FIND.getAsJsonObject("readTask");
                return a == null ? NEEDS_LOGIN : ok(obj("articleTime", num(task, "articleTime"), "isArticleReaded", today.equals(readDays.get(u.id)),
                        "videoTime", num(task, "videoTime"), "isVideoReaded", today.equals(readDays.get(u.id))));
            case "POST /yjk-app/disc/onReadTaskReward":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                if (YjkRoutes.content(num(p, "contentid", 0)) == null || today.equals(readDays.get(u.id))) {
                    return ok(obj("success", false, "points", 0));
                }
                readDays.put(u.id, today);
                a.charm += (int) num(FIND.getAsJsonObject("readTask"), "points");
                return ok(obj("success", true, "points", num(FIND.getAsJsonObject("readTask"), "points")));
            case "GET /yjk-app/disc/discShare":
                JsonObject shared = YjkRoutes.content(num(p, "contentid", 0));
                if (shared == null) {
                    return fail("1", "内容不存在");
                }
                return ok(obj("title", str(shared, "title"), "summary", str(shared, "summary"), "url", str(shared, "contentUrl"), "thumbUrl", str(shared, "picUrl")));
            case "POST /yjk-app/article/saveClickNum":
                JsonObject clicked = YjkRoutes.content(num(p, "id", 0));
                if (clicked == null) {
                    return fail("1", "内容不存在");
                }
                clicked.addProperty("bv", num(clicked, "bv") + 1);
                return ok(obj("bv", str(clicked, "bv")));
            case "GET /yjk-app/article/getHotspot":
                List<JsonObject> words = new ArrayList<>();
                FIND.getAsJsonArray("hotspots").forEach(e -> words.add(e.getAsJsonObject()));
                words.sort((x, y) -> Long.compare(num(y, "hotspotNum"), num(x, "hotspotNum")));
                JsonArray hot = new JsonArray();
                words.forEach(hot::add);
                return ok(obj("list", hot));
            // ---- system notices
            case "GET /yjk-app/sysNotice/getNoticeList":
                List<JsonElement> list = new ArrayList<>();
                for (JsonObject n : notices(u)) {
                    if (num(n, "type") == num(p, "type", 1)) {
                        JsonObject o = copy(n, "content", "createTime", "noticePic", "code", "attch",
                                "orderName", "amount", "orderNo", "payTime", "businessType");    // a payment's (type 1)
                        o.addProperty("title", n.has("title") ? str(n, "title") : str(FIND.getAsJsonObject("noticeTitles"), str(n, "type")));
                        list.add(o);
                    }
                }
                list.sort((x, y) -> str(y.getAsJsonObject(), "createTime").compareTo(str(x.getAsJsonObject(), "createTime")));
                return ok(obj("dataList", page(list, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            case "GET /yjk-app/sysNotice/getNoticeDetail":
                for (JsonObject n : notices(u)) {
                    if (n.has("detail") && num(n, "id") == num(p, "id", 0)) {
                        JsonObject detail = n.getAsJsonObject("detail").deepCopy();
                        detail.addProperty("title", str(n, "title"));
                        return ok(detail);
                    }
                }
                return fail("1", "通知不存在");
            case "GET /yjk-app/sysNotice/getAppUserNoticeFeedbackList":
                List<JsonElement> feedback = new ArrayList<>();
                for (JsonObject n : notices(u)) {
                    if (str(FIND, "feedbackType").equals(str(n, "type")) && num(n, "code") == 0) {    // the service notices that open nothing
                        JsonObject o = copy(n, "content", "createTime", "code");
                        o.addProperty("title", n.has("title") ? str(n, "title") : str(FIND.getAsJsonObject("noticeTitles"), str(n, "type")));
                        feedback.add(o);
                    }
                }
                feedback.sort((x, y) -> str(y.getAsJsonObject(), "createTime").compareTo(str(x.getAsJsonObject(), "createTime")));
                return a == null ? NEEDS_LOGIN : ok(obj("sysNoticeFeedback", page(feedback, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            // ---- shop: the Youzan store's short log-in for the user
            case "POST /yjk-shop/customer/login":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                return ok(obj("access_token", newToken(), "cookie_key", str(FIND, "youzanCookieKey"), "cookie_value", newToken()));
            default:
                return null;
        }
    }

    /** A notice the back end sends a user by mobile; one who has not logged in yet finds it once he does. */
    static void tell(String mobile, JsonObject notice) {
        notice.addProperty("id", toldId++);
        told.computeIfAbsent(mobile, k -> new ArrayList<>()).add(notice);
    }

    /** seed-yjk.json's notices, this seed's (those with a mobile only for its user) and those sent to the user, all kinds. */
    static List<JsonObject> notices(User u) {
        String mobile = u == null || u.mobile == null ? "" : u.mobile;
        List<JsonObject> all = new ArrayList<>();
        YjkRoutes.SEED.getAsJsonArray("sysNotices").forEach(e -> all.add(e.getAsJsonObject()));
        FIND.getAsJsonArray("sysNotices").forEach(e -> {
            if (!e.getAsJsonObject().has("mobile") || str(e.getAsJsonObject(), "mobile").equals(mobile)) {
                all.add(e.getAsJsonObject());
            }
        });
        all.addAll(told.getOrDefault(mobile, new ArrayList<>()));
        return all;
    }
}
