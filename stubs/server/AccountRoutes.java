// Stand-in for the back end's account paths that BackendServer does not route itself: change of phone (by the code
// texted to the new number), cancelling an account (it can no longer log in), log out (the token ends) and a user's
// own talent tags. State is kept in memory here, by user id.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AccountRoutes {
    static final Set<Long> cancelled = new HashSet<>();
    static final Map<Long, List<JsonObject>> tags = new HashMap<>();
    static long nextTagId = 1;

    private AccountRoutes() {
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
