// Stand-in for the back end's account paths that BackendServer does not route itself: change of phone (by the code
// texted to the new number), cancelling an account (it can no longer log in), log out (the token ends) and a user's
// own talent tags. State is kept in memory here, by user id. It also serves the settings' H5 pages (one page at
// /inner/ whose #/route picks the section, from seed-account.json) and the update packages the seed versions name.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class AccountRoutes {
    static final Set<Long> cancelled = new HashSet<>();
    static final Map<Long, List<JsonObject>> tags = new HashMap<>();
    static long nextTagId = 1;

    private AccountRoutes() {
    }

    /** The H5 pages and, for each seed version whose url is on this server, its package (a zip naming its version). */
    static void serveFiles() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>家健康</title></head><body>");
        for (JsonElement e : BackendServer.seedFile("seed-account.json").getAsJsonArray("h5Pages")) {
            JsonObject page = e.getAsJsonObject();
            html.append("<section id=\"").append(BackendServer.str(page, "route")).append("\"><h1>").append(BackendServer.str(page, "title"))
                    .append("</h1><p>").append(BackendServer.str(page, "text")).append("</p></section>");
        }
        html.append("<script>function show(){var r=location.hash.substring(2);document.querySelectorAll('section').forEach(function(s){"
                + "s.style.display=s.id==r?'block':'none'})}window.onhashchange=show;show();</script></body></html>");
        BackendServer.files.put("/inner/", html.toString().getBytes(StandardCharsets.UTF_8));
        for (JsonObject v : BackendServer.list("versions")) {
            String url = BackendServer.str(v, "url");
            if (url.startsWith(BackendServer.baseUrl() + "/")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("assets/version.txt"));
                    zip.write((BackendServer.str(v, "version") + "\n" + BackendServer.str(v, "description")).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                BackendServer.files.put(url.substring(BackendServer.baseUrl().length()), bytes.toByteArray());
            }
        }
    }

    static JsonObject route(String key, Map<String, String> p, BackendServer.User u) {
        if (!key.equals("PUT /app/appUser/changeMobile") && !key.equals("POST /app/cancelAccount")
                && !key.equals("GET /app/logout") && !key.startsWith("POST /app/talentTag/")) {
            return null;
        }
        if (u == null) {
            return BackendServer.NEEDS_LOGIN;
        }
        List<JsonObject> mine = tags.computeIfAbsent(u.id, id -> new ArrayList<>());
        switch (key) {
            case "PUT /app/appUser/changeMobile":
                return changeMobile(p.getOrDefault("newMobile", ""), p.get("verifyCode"), u);
            case "POST /app/cancelAccount":
                cancelled.add(u.id);
                return BackendServer.ok(null);
            case "GET /app/logout":
                BackendServer.tokens.remove(u.token);
                return BackendServer.ok(null);
            case "POST /app/talentTag/listAll":
                JsonArray out = new JsonArray();
                mine.forEach(out::add);
                return BackendServer.ok(out);
            case "POST /app/talentTag/save":
                String name = p.getOrDefault("tagName", "").trim();
                if (name.isEmpty() || mine.size() >= 5) {
                    return BackendServer.fail("1", name.isEmpty() ? "请输入达人标签" : "每位达人最多5个标签");
                }
                mine.add(BackendServer.obj("id", nextTagId++, "name", name));
                return BackendServer.ok(null);
            case "POST /app/talentTag/delete":
                long id = BackendServer.num(p, "id", 0);
                return mine.removeIf(t -> BackendServer.num(t, "id") == id) ? BackendServer.ok(null) : BackendServer.fail("1", "标签不存在");
            default:
                return null;
        }
    }

    /** The new number must not belong to another account and must come with the code texted to it. */
    static JsonObject changeMobile(String mobile, String code, BackendServer.User u) {
        if (BackendServer.users.containsKey(mobile)) {
            return BackendServer.fail("1", "该手机号已注册");
        }
        if (code == null || !code.equals(BackendServer.smsCodes.get(mobile))) {
            return BackendServer.fail("1", "验证码错误");
        }
        BackendServer.smsCodes.remove(mobile);
        BackendServer.users.remove(u.mobile);
        u.mobile = mobile;
        BackendServer.users.put(mobile, u);
        return BackendServer.ok(null);
    }
}
