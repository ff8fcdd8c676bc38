// Stand-in for more of yjk's back end, the paths YjkRoutes hands on (its keys already "METHOD /yjk-app/...", its
// Account for the caller): register and reset password (a texted code checked first, then the password kept in
// YjkRoutes.passwords, which pwdLogin consults); the health evaluation's labels, results (the quiz page's answers
// scored by the label's rule) and standard products (a purchase gets WeChat's or Alipay's pay parameters only: nothing
// is paid here; its order is placed, unpaid, among the user's orders); the campaign list; the consultant search and
// the follow list; the task reminders (tasks, drug
// reminders, effect feedback), done per user, the daily ones per day. What a real server holds (labels with their
// questions and scoring, products, drug plans, task kinds) comes from seed-yjk.json.
package server;

import static server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class YjkIndexRoutes {
    private static final JsonObject SEED = YjkRoutes.SEED;
    private static final String[] FEEDBACK = {"durationBeforeDrug", "durationAfterDrug", "morningErection", "nightErection",
            "sexImpulse", "erectionSolidity", "erectionSpeed", "spermatorrhea", "urinateIssue", "urinateFrequency", "sleepSituation"};
    private static final Map<String, String> verified = new HashMap<>();     // mobile -> "1" register / "2" reset, by a checked code
    private static final Map<Long, Kept> kept = new HashMap<>();

    /** What these paths keep of a user. */
    private static final class Kept {
        final Map<String, String> labels = new HashMap<>();   // label id -> result of the evaluation done
        final Set<String> done = new HashSet<>();             // "task id" or "day:task id" for a daily task
        final List<JsonObject> feedbacks = new ArrayList<>();
    }

    private YjkIndexRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, User u, YjkRoutes.Account a) {
        String mobile = p.getOrDefault("mobile", "");
        Kept k = a == null ? null : kept(u);
        switch (key) {
            // ---- register, reset password
            case "POST /yjk-app/appUser/verifycodeVerifyNoTonken":
                String type = p.getOrDefault("type", "");
                if (!"1".equals(type) && !"2".equals(type)) {
                    return fail("1", "参数缺失");
                }
                if ("1".equals(type) == hasAccount(mobile)) {
                    return fail("1", "1".equals(type) ? "该手机号已注册" : "该手机号未注册");
                }
                if (p.get("smsVerifycode") == null || !p.get("smsVerifycode").equals(smsCodes.get(mobile))) {
                    return fail("1", "验证码错误");
                }
                smsCodes.remove(mobile);
                verified.put(mobile, type);
                return ok(null);
            case "POST /yjk-app/open/login/pwdRegistration":
            case "POST /yjk-app/appUser/upUserPwd":
                boolean register = key.endsWith("pwdRegistration");
                if (!(register ? "1" : "2").equals(verified.get(mobile))) {
                    return fail("1", "请先获取并填写验证码");
                }
                if (register && hasAccount(mobile)) {
                    return fail("1", "该手机号已注册");
                }
                if (p.getOrDefault("pwd", "").length() < 6) {
                    return fail("1", "请输入至少6位密码");
                }
                verified.remove(mobile);
                YjkRoutes.passwords.put(mobile, p.get("pwd"));
                return ok(null);
            // ---- health evaluation
            case "GET /yjk-app/standardProduct/getLabelLibList":
                JsonArray labels = new JsonArray();
                for (JsonElement e : SEED.getAsJsonArray("labels")) {
                    JsonObject l = copy(e.getAsJsonObject(), "id", "labelName", "remark", "iconUrl", "contentUrl");
                    l.addProperty("isCheck", k != null && k.labels.containsKey(str(l, "id")) ? 1 : 0);
                    labels.add(l);
                }
                return ok(obj("labelLibs", labels));
            case "GET /yjk-app/standardProduct/getUserLabelInfo":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                JsonObject label = find("labels", "id", num(p, "labelid", 0));
                if (label == null || !k.labels.containsKey(str(label, "id"))) {
                    return fail("1", "尚未完成该测评");
                }
                return ok(obj("result", k.labels.get(str(label, "id")), "contentUrl", str(label, "contentUrl")));
            case "POST /yjk-app/standardProduct/saveUserLabel":            // the quiz page's 提交 (PageRoutes.quiz)
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                JsonObject quiz = find("labels", "id", num(p, "labelid", 0));
                if (quiz == null) {
                    return fail("1", "测评不存在");
                }
                JsonArray options = quiz.getAsJsonArray("options");
                String[] picked = p.getOrDefault("answers", "").split(",");
                int score = 0;
                for (String o : picked) {                                  // one option picked for each question
                    if (picked.length != quiz.getAsJsonArray("questions").size() || !o.matches("\\d+") || Integer.parseInt(o) >= options.size()) {
                        return fail("1", "请完成所有题目");
                    }
                    score += num(options.get(Integer.parseInt(o)).getAsJsonObject(), "score");
                }
                String result = null;
                for (JsonElement r : quiz.getAsJsonArray("results")) {      // the first band the score is within
                    if (result == null && score <= num(r.getAsJsonObject(), "upTo")) {
                        result = "测评得分 " + score + " 分：" + str(r.getAsJsonObject(), "result");
                    }
                }
                k.labels.put(str(quiz, "id"), result);
                a.tested = true;
                return ok(obj("result", result));
            case "GET /yjk-app/standardProduct/getStandardProductInfo":
                JsonObject forLabel = find("standardProducts", "labelId", num(p, "labelid", 0));
                return ok(forLabel == null ? obj("goodsList", null) : copy(forLabel, "standardId", "standardType", "name", "price", "goodsList"));
            case "GET /yjk-app/standardProduct/getStandardProductDetail":
            case "GET /yjk-app/standardProduct/standardProduct":
                JsonObject product = find("standardProducts", "standardId", num(p, "standardId", 0));
                if (product == null) {
                    return fail("1", "商品不存在");
                }
                if (key.endsWith("Detail")) {
                    return ok(copy(product, "standardId", "standardType", "name", "price", "goodsList"));
                }
                return ok(obj("standardProduct", obj("name", str(product, "name"), "amount", num(product, "price"),
                        "bannerUrl", str(product, "bannerUrl"), "postageName", str(product, "postageName")),
                        "postage", str(product, "postage"), "addresseslist", new JsonArray()));
            case "POST /yjk-pay/open/wx/standardProductWxPay":
            case "POST /yjk-pay/open/ali/standardProductAliPay":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                JsonObject bought = find("standardProducts", "standardId", num(p, "standardId", 0));
                if (bought == null) {
                    return fail("1", "商品不存在");
                }
                JsonArray piece = new JsonArray();                         // unpaid, among the user's orders, sales line 4
                piece.add(obj("standardId", num(bought, "standardId"), "goodsName", str(bought, "name"), "picUrl", str(bought, "bannerUrl"), "qty", 1,
                        "price", num(bought, "price"), "logisticFee", str(bought, "postage")));
                return ok(payParams(key.contains("/wx/"), str(YjkMineRoutes.place(u, 4, 100, 0, num(bought, "price"), str(bought, "postage"), "", piece), "orderNo")));
            // ---- campaigns
            case "GET /yjk-app/marketCam/MarketCampaignList":
                List<JsonObject> started = new ArrayList<>();              // the running one first, then those ended
                for (JsonElement e : SEED.getAsJsonArray("campaigns")) {
                    if (str(e.getAsJsonObject(), "startDate").compareTo(LocalDate.now().toString()) <= 0) {
                        started.add(e.getAsJsonObject());
                    }
                }
                started.sort((x, y) -> str(y, "endDate").compareTo(str(x, "endDate")));
                List<JsonElement> campaigns = new ArrayList<>();
                for (JsonObject c : started) {
                    JsonObject o = copy(c, "marketCampaignId", "title", "comment", "bannerUrl", "campaignUrl");
                    o.addProperty("time", str(c, "startDate") + " 至 " + str(c, "endDate"));
                    campaigns.add(o);
                }
                return ok(obj("marketCamList", page(campaigns, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            // ---- consultant search, follows
            case "GET /yjk-app/index/searchPractitionerList":
                String words = p.getOrDefault("keyword", "").trim();
                if (words.isEmpty()) {
                    return fail("1", "请输入搜索内容");
                }
                List<JsonElement> found = new ArrayList<>();
                for (JsonObject x : YjkRoutes.practitioners(null)) {
                    if ((str(x, "nickname") + " " + str(x, "signature") + " " + x.get("tags")).contains(words)) {
                        JsonObject o = copy(x, "id", "nickname", "portraitUrl", "signature", "sex", "age", "tags", "roleType");
                        o.addProperty("onlineState", 0);
                        o.addProperty("attention", a != null && a.follows.contains(str(x, "id")) ? 1 : 0);
                        found.add(o);
                    }
                }
                return ok(obj("dataList", page(found, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            case "GET /yjk-app/index/getAttentionList":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                List<JsonElement> follows = new ArrayList<>();
                for (JsonObject x : YjkRoutes.practitioners(null)) {
                    if (a.follows.contains(str(x, "id"))) {
                        int kind = "c".equals(str(x, "roleType")) ? 1 : "emotional".equals(str(x, "group")) ? 4 : 3;
                        follows.add(obj("type", kind, "id", str(x, "id"), "nickname", str(x, "nickname"),
                                "portaitUrl", str(x, "portraitUrl"), "tags", x.get("tags")));
                    }
                }
                return ok(obj("dataList", page(follows, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            // ---- tasks and reminders
            case "GET /yjk-app/task/getIndexTasks":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                boolean open = "0".equals(p.get("state"));                 // only those still to do
                JsonObject ownPlan = plan(u, 0);
                List<JsonElement> tasks = new ArrayList<>();
                for (JsonObject t : tasks(u)) {
                    int state = done(k, a, t) ? 1 : 0;
                    if (!open || state == 0) {
                        tasks.add(obj("id", num(t, "id"), "taskType", num(t, "taskType"), "title", str(t, "title"), "msg", str(t, "msg"),
                                "contentUrl", str(t, "contentUrl"), "time", str(t, "time"), "score", "+" + num(t, "points") + "积分",
                                "orderId", t.has("plan") ? num(ownPlan, "orderId") : 0, "taskState", state));
                    }
                }
                return ok(obj("dataList", open ? page(tasks, 1, num(p, "pageSize", 10)) : tasks));
            case "GET /yjk-app/appUser/getTaskContent":
                JsonObject content = a == null ? null : task(u, num(p, "taskId", 0));
                if (content == null) {
                    return a == null ? NEEDS_LOGIN : fail("1", "任务不存在");
                }
                return ok(obj("appTaskContent", obj("taskName", str(content, "title"), "taskDescription", str(content, "msg"),
                        "taskContent", str(content, "content"))));
            case "POST /yjk-app/appUser/finishTask":
            case "POST /yjk-app/appUser/finishDrug":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                JsonObject finished = task(u, num(p, "id", 0));
                boolean drug = key.endsWith("finishDrug");
                if (finished == null || drug != (num(finished, "taskType") == 1) || num(finished, "taskType") == 10) {
                    return fail("1", "任务不存在");
                }
                return finish(k, a, finished);
            case "GET /yjk-app/appUser/getDrugDetail":
                JsonObject plan = a == null ? null : plan(u, num(p, "orderId", 0));
                if (plan == null) {
                    return a == null ? NEEDS_LOGIN : fail("1", "订单不存在");
                }
                return ok(copy(plan, "remark", "drugDetail"));
            case "POST /yjk-app/appEffectFeedback/saveAppEffectFeedback":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                JsonObject feedback = obj("id", k.feedbacks.size() + 1, "userid", u.id, "planid", num(p, "planid", 0),
                        "createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                for (String f : FEEDBACK) {
                    if (p.getOrDefault(f, "").isEmpty()) {
                        return fail("1", "请完成所有选项");
                    }
                    feedback.addProperty(f, p.get(f));
                }
                k.feedbacks.add(0, feedback);
                JsonObject asked = task(u, num(p, "taskId", 0));
                return asked != null && num(asked, "taskType") == 4 && !done(k, a, asked) ? finish(k, a, asked) : ok(obj("isShow", 0));
            case "GET /yjk-app/appEffectFeedback/getAppEffectFeedbackList":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                String from = p.getOrDefault("startTime", ""), to = p.getOrDefault("endTime", "");
                List<JsonElement> history = new ArrayList<>();
                for (JsonObject f : k.feedbacks) {
                    String day = str(f, "createTime").substring(0, 10);
                    if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                        history.add(f);
                    }
                }
                return ok(obj("appUserDrugFeedbacks", page(history, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            case "GET /yjk-app/task/listenerSetting":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                boolean listener = false;
                for (JsonElement r : a.roles) {
                    listener |= "m".equals(r.getAsString());
                }
                return ok(obj("listener", listener));
            default:
                return null;
        }
    }

    /** What yjk's app hands to WeChat (WeChatPayUtil reads data's fields) or Alipay (aliOrder) to pay this number there. */
    static JsonObject payParams(boolean wx, String no) {
        JsonObject app = SEED.getAsJsonObject("payApp");
        String nonce = newToken();
        // WeChat Pay's app payment takes a prepayid returned by WeChat's own order API and a sign
        // computed over these fields with the merchant's key. Here the prepayid is only "wx" plus
        // the order number, and the sign is the hex of a Java hashCode of the number and nonce,
        // which matches no WeChat signature.
        if (wx) {
            return obj("appid", str(app, "appId"), "partnerid", str(app, "partnerId"), "prepayid", "wx" + no, "noncestr", nonce,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
                    "sign", Integer.toHexString((no + nonce).hashCode()));
        }
        // Alipay's app payment takes an order string signed by the merchant, with further fields
        // Alipay requires such as charset, timestamp, version and sign_type. This one carries only
        // app_id, method and the out_trade_no, with the same hashCode in place of a signature.
        return obj("aliOrder", "app_id=" + str(app, "aliAppId") + "&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"" + no
                + "\"}&sign=" + Integer.toHexString((no + nonce).hashCode()));
    }

    /** A mobile with an account: one that logged in, a seed account, or one registered here. */
    static boolean hasAccount(String mobile) {
        return users.containsKey(mobile) || YjkRoutes.seedAccount(mobile) != null || YjkRoutes.passwords.containsKey(mobile);
    }

    private static Kept kept(User u) {
        return kept.computeIfAbsent(u.id, id -> {
            Kept k = new Kept();
            JsonObject s = YjkRoutes.seedAccount(u.mobile);
            if (s != null && s.has("labels")) {
                s.getAsJsonObject("labels").entrySet().forEach(e -> k.labels.put(e.getKey(), e.getValue().getAsString()));
            }
            return k;
        });
    }

    private static JsonObject find(String list, String field, long value) {
        for (JsonElement e : SEED.getAsJsonArray(list)) {
            if (num(e.getAsJsonObject(), field) == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's drug plan with this order id, or the first of them for 0; null if none. */
    private static JsonObject plan(User u, long orderId) {
        for (JsonElement e : SEED.getAsJsonArray("drugPlans")) {
            JsonObject plan = e.getAsJsonObject();
            if (str(plan, "mobile").equals(u.mobile) && (orderId == 0 || num(plan, "orderId") == orderId)) {
                return plan;
            }
        }
        return null;
    }

    /** The user's tasks: all kinds, those of a drug plan only while the user has one. */
    private static List<JsonObject> tasks(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : SEED.getAsJsonArray("tasks")) {
            if (!e.getAsJsonObject().has("plan") || plan(u, 0) != null) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject task(User u, long id) {
        for (JsonObject t : tasks(u)) {
            if (num(t, "id") == id) {
                return t;
            }
        }
        return null;
    }

    /** The user's first task still to do (title and text, as home's exclusive consultant card shows it), or null. */
    static JsonObject openTask(User u, YjkRoutes.Account a) {
        for (JsonObject t : tasks(u)) {
            if (!done(kept(u), a, t)) {
                return obj("title", str(t, "title"), "msg", str(t, "msg"));
            }
        }
        return null;
    }

    /** Whether a task is done: the evaluation once any label is evaluated, a daily task today, another once. */
    private static boolean done(Kept k, YjkRoutes.Account a, JsonObject t) {
        if (num(t, "taskType") == 10) {
            return a.tested || !k.labels.isEmpty();
        }
        return k.done.contains(doneKey(t));
    }

    private static String doneKey(JsonObject t) {
        return (t.has("daily") ? LocalDate.now() + ":" : "") + num(t, "id");
    }

    /** Marks a task done and gives its points (TaskScore: the points, the message shown, the user's points). */
    private static JsonObject finish(Kept k, YjkRoutes.Account a, JsonObject t) {
        if (!k.done.add(doneKey(t))) {
            return fail("1", "任务已完成");
        }
        int points = (int) num(t, "points");
        a.points += points;
        return ok(obj("isShow", 1, "points", points, "userPoints", a.points, "msg", "完成「" + str(t, "title") + "」，获得" + points + "积分"));
    }
}
