// Stand-in for the back end's H5 pages and the app's device paths: the pages the banners, ads and goods point at
// (/h5/..., from seed-pages.json and the shop's goods in seed-shop.json), written as the real pages call the app's
// bridge ("android", BaseWebViewActivity.AndroidtoJs: confirmOrder to buy a goods item, share), yjk's evaluation
// quizzes (/h5/yjk/questions/N.html, from seed-yjk.json's labels; yjk's WebViewActivity.AndroidtoJs.backToApp) and
// yjk's invite page of a user (/h5/yjk/invite/<user id>, its texts in seed-pages.json, handing yjk's bridge sharePic);
// the push client id a user's app reports (POST /app/logInfo), through which push() sends a user a message by Getui's
// server API (its stand-in com.igexin.sdk.PushManager); and the share counts (PUT /app/info/status/incShare).
package server;

import static server.BackendServer.NEEDS_LOGIN;
import static server.BackendServer.fail;
import static server.BackendServer.num;
import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.seedFile;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.PushManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class PageRoutes {
    private static JsonObject pages, shop;
    static final Map<Long, Map<String, String>> devices = new HashMap<>();   // user id -> what POST /app/logInfo reported
    static final Map<String, Integer> shares = new HashMap<>();              // info id (or shared link) -> times shared

    private PageRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, BackendServer.User u) {
        switch (key) {
            case "POST /app/logInfo":
                if (u == null) {
                    return NEEDS_LOGIN;
                }
                if (!p.containsKey("gtClientid")) {
                    return fail("002", "参数缺失");
                }
                devices.put(u.id, p);
                return ok(obj("gtClientid", p.get("gtClientid")));
            case "PUT /app/info/status/incShare":
                String item = p.containsKey("infoId") ? p.get("infoId") : p.get("shareUrl");
                if (item == null || !p.containsKey("shareType")) {
                    return fail("002", "参数缺失");
                }
                return ok(obj("shareCount", shares.merge(item, 1, Integer::sum)));
            default:
                return null;
        }
    }

    /** The back end's push to a user through Getui, to the client id the user's app reported; false when there is none. */
    public static boolean push(String mobile, String payload) {
        synchronized (BackendServer.class) {
            BackendServer.User u = BackendServer.users.get(mobile);
            if (u != null) { // the back end keeps the notice it pushes, for the user's notice list
                JsonObject m = new JsonParser().parse(payload).getAsJsonObject();
                MessageRoutes.tell(u, num(m, "code"), m.has("title") ? str(m, "title") : "系统通知", str(m, "content"),
                        m.has("attach") ? m.getAsJsonObject("attach") : new JsonObject());
            }
            Map<String, String> device = u == null ? null : devices.get(u.id);
            return device != null && PushManager.getInstance().deliver(device.get("gtClientid"), payload.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The H5 page at a path (null if there is none): its title, text and goods, each with a buy button calling the app. */
    static byte[] page(String path) {
        if (!path.startsWith("/h5/")) {
            return null;
        }
        if (path.startsWith("/h5/yjk/questions/")) {
            return quiz(path);
        }
        if (pages == null) {
            pages = seedFile("seed-pages.json");
            shop = seedFile("seed-shop.json");
        }
        if (path.matches("/h5/yjk/invite/\\d+")) {
            return invite(BackendServer.userById(Long.parseLong(path.substring(path.lastIndexOf('/') + 1))), path);
        }
        JsonObject page = pages.getAsJsonObject("pages").getAsJsonObject(path);
        if (path.matches("/h5/goods/\\d+")) {
            JsonObject g = goods(Long.parseLong(path.substring(path.lastIndexOf('/') + 1)));
            page = g == null ? null : obj("title", str(g, "goodsName"), "text", "", "goods", new long[]{num(g, "goodsId")});
        }
        if (page == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(str(page, "title"))
                .append("</title></head><body>\n<h1>").append(str(page, "title")).append("</h1>\n<p>").append(str(page, "text")).append("</p>\n");
        for (JsonElement id : page.getAsJsonArray("goods")) {
            JsonObject g = goods(id.getAsLong());
            html.append("<div><img src=\"").append(str(g, "imgUrl")).append("\"><p>").append(str(g, "goodsName"))
                    .append(String.format(" ￥%.2f", num(g, "price") / 100.0)).append("</p><button onclick='android.confirmOrder(JSON.stringify(")
                    .append(obj("data", obj("isShoppingMall", true, "goodId", num(g, "goodsId"), "goodNum", 1))).append("))'>立即购买</button></div>\n");
        }
        html.append("<button onclick='android.share(JSON.stringify(").append(obj("data", obj("type", 1, "shareUrl", BackendServer.baseUrl() + path,
                "pageUrl", "", "title", str(page, "title"), "brief", str(page, "text")))).append("))'>分享</button>\n</body></html>\n");
        return html.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * yjk's evaluation quiz of a label (its contentUrl, opened with ?token=...&lablid=N): the label's questions from
     * seed-yjk.json, each answered by one of its options; 提交 sends the options picked with the user's token to the
     * back end, which keeps the label's result (YjkIndexRoutes), then hands back to the app (android.backToApp).
     */
    private static byte[] quiz(String path) {
        for (JsonElement e : YjkRoutes.SEED.getAsJsonArray("labels")) {
            JsonObject label = e.getAsJsonObject();
            if (!str(label, "contentUrl").endsWith(path)) {
                continue;
            }
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(str(label, "labelName"))
                    .append("</title></head><body>\n<h1>").append(str(label, "labelName")).append("</h1>\n");
            JsonArray questions = label.getAsJsonArray("questions");
            for (int q = 0; q < questions.size(); q++) {
                html.append("<p>").append(q + 1).append(". ").append(questions.get(q).getAsString()).append("</p>\n");
                for (int o = 0; o < label.getAsJsonArray("options").size(); o++) {
                    html.append("<label><input type=\"radio\" name=\"q").append(q).append("\" value=\"").append(o).append("\">")
                            .append(str(label.getAsJsonArray("options").get(o).getAsJsonObject(), "text")).append("</label>\n");
                }
            }
            html.append("<button onclick='submit()'>提交</button>\n<script>\nvar query = new URLSearchParams(location.search);\n")
                    .append("function submit() {\n  var answers = [];\n  for (var q = 0; q < ").append(questions.size()).append("; q++) {\n")
                    .append("    var picked = document.querySelector('input[name=q' + q + ']:checked');\n")
                    .append("    if (!picked) { alert('请完成所有题目'); return; }\n    answers.push(picked.value);\n  }\n")
                    .append("  var x = new XMLHttpRequest();\n  x.open('POST', '/api/yjk-app/standardProduct/saveUserLabel');\n")
                    .append("  x.setRequestHeader('Authorization', query.get('token'));\n")
                    .append("  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n")
                    .append("  x.onload = function () { var r = JSON.parse(x.responseText); if (r.code === '0') android.backToApp(query.get('lablid')); else alert(r.msg); };\n")
                    .append("  x.send('labelid=' + query.get('lablid') + '&answers=' + answers.join(','));\n}\n</script>\n</body></html>\n");
            return html.toString().getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /** yjk's invite page of a user (my/getMyDetails' invitingFriends; null for none): the invitation with the user's code, whose button hands the app's bridge the share picture's data (sharePic). */
    private static byte[] invite(BackendServer.User u, String path) {
        if (u == null) {
            return null;
        }
        JsonObject texts = pages.getAsJsonObject("yjkInvite");
        JsonObject share = obj("link", BackendServer.baseUrl() + path, "title", str(texts, "title"), "content", u.nickName + str(texts, "text"),
                "picUrl", str(texts, "picUrl"), "firstline", str(texts, "firstline"), "secondline", str(texts, "secondline"),
                "invitationCode", String.valueOf(u.id), "tips", str(texts, "tips"));
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(texts, "title") + "</title></head><body>\n<h1>" + str(texts, "title")
                + "</h1>\n<p>" + str(share, "content") + "</p>\n<p>邀请码：" + u.id + "</p>\n<button onclick='android.sharePic(JSON.stringify(" + share
                + "))'>立即邀请</button>\n</body></html>\n").getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject goods(long id) {
        for (JsonElement g : shop.getAsJsonArray("goods")) {
            if (num(g.getAsJsonObject(), "goodsId") == id) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }
}
