// Stand-in for the back end's messages paths (/app/Information/*, /app/notice/* beside the counts BackendServer
// answers, /app/sendImMsg): what other users did for a user (the items
// in User.received) and their read marks, the system notices' list and statuses, the chats a user has with consultants
// and other users, and the messages the server sends into them through NetEase's IM (its stand-in LocalIM). The
// consultants beside the seed's one come from seed-messages.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.session.LocalIM;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.BackendServer.*;

public final class MessageRoutes {
    private static JsonObject seed;
    static final Map<Long, Set<String>> chats = new HashMap<>();             // user id -> imIds the user chats with
    static final Map<Long, Map<Long, Integer>> noticeStatus = new HashMap<>(); // user id -> notice id -> msgStatus
    static final Map<Long, List<JsonObject>> told = new HashMap<>();           // user id -> notices sent to that user
    static long nextNoticeId = 90001;

    private MessageRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, User u) {
        if (!key.matches("\\w+ /app/(Information/.*|notice/.*|sendImMsg)")) {
            return null;
        }
        if (u == null) {
            return NEEDS_LOGIN;
        }
        if (seed == null) {
            seed = seedFile("seed-messages.json");
        }
        if (key.startsWith("PUT /app/notice/consultantChat/")) {
            chats(u).add(key.substring(key.lastIndexOf('/') + 1));
            return ok(null);
        }
        if (key.startsWith("GET /app/notice/checkChat/")) {
            JsonObject c = consultant(key.substring(key.lastIndexOf('/') + 1));
            return ok(c == null || !c.has("onDuty") || c.get("onDuty").getAsBoolean());
        }
        switch (key) {
            case "POST /app/Information/getQaUserLike":
                return ok(received(p, u, "like", "follow"));
            case "POST /app/Information/getQaUserAnswerLike":
                return ok(received(p, u, "answer"));
            case "POST /app/Information/getQaUserCommentLike":
                return ok(received(p, u, "comment"));
            case "POST /app/Information/upDate":
                return markRead(p, u);
            case "POST /app/notice/getNoticeList":
                return ok(notices(p, u));
            case "PUT /app/notice/updateNoticeMsgStatus":
                JsonObject answered = notice(u, num(p, "receiverId", 0));
                if (answered == null) {
                    return fail("1", "消息不存在");
                }
                noticeStatus.computeIfAbsent(u.id, k -> new HashMap<>()).put(num(p, "receiverId", 0), (int) num(p, "msgStatus", 0));
                if (num(answered, "code") == FamilyRoutes.APPLICATION) {
                    FamilyRoutes.answer(answered.getAsJsonObject("attach"), num(p, "msgStatus", 0) == 1);
                }
                return ok(null);
            case "GET /app/notice/getChatList":
                JsonArray out = new JsonArray();
                chats(u).forEach(imId -> out.add(chatInfo(imId)));
                return ok(out);
            case "POST /app/notice/getChat":
                if (!u.imId.equals(p.get("from")) || !p.containsKey("to")) {
                    return fail("1", "会话不存在");
                }
                chats(u).add(p.get("to"));
                return ok(chatInfo(p.get("to")));
            case "POST /app/sendImMsg":
                if (!p.containsKey("fromImId") || !p.containsKey("toImId") || !p.containsKey("msg")) {
                    return fail("002", "参数缺失");
                }
                sendIm(p.get("fromImId"), p.get("toImId"), 0, p.get("msg"));
                return ok(null);
            default:
                return null;
        }
    }

    /**
     * Sends a message from one IM account to another as the back end does through NetEase's server API (type 0: body is
     * the text; 100: body is a custom message's JSON {type, data} as the app's CustomAttachParser reads it); the chat
     * enters the receiving user's chat list.
     */
    public static void sendIm(String fromImId, String toImId, int type, String body) {
        for (User x : users.values()) {
            if (toImId.equals(x.imId)) {
                chats(x).add(fromImId);
            }
        }
        LocalIM.INSTANCE.deliver(fromImId, toImId, type, body);
    }

    /** Adds to a user's received list what another user did (kind like|follow|answer|comment, with the fields the lists read). */
    static void addReceived(User to, String kind, User from, Object... fields) {
        if (to == null) {
            return;
        }
        JsonObject item = obj(fields);
        item.addProperty("kind", kind);
        item.addProperty("read", false);
        item.addProperty("fromUserId", from.id);
        item.addProperty("nickName", from.nickName);
        item.addProperty("portraitUrl", from.portraitUrl);
        item.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        to.received.add(item);
    }

    static Set<String> chats(User u) {
        return chats.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
    }

    static JsonObject consultant(String imId) {
        List<JsonObject> all = new ArrayList<>();
        all.add(BackendServer.seed.getAsJsonObject("consultant"));
        seed.getAsJsonArray("consultants").forEach(e -> all.add(e.getAsJsonObject()));
        for (JsonObject c : all) {
            if (imId.equals(str(c, "imId"))) {
                return c;
            }
        }
        return null;
    }

    static JsonObject chatInfo(String imId) {
        JsonObject c = consultant(imId);
        if (c != null) {
            JsonObject o = obj("imId", imId, "nickName", str(c, "nickName"), "portraitUrl", str(c, "portraitUrl"),
                    "roleType", num(c, "roleType"));
            o.add("tagList", c.has("tagList") ? c.get("tagList") : new JsonArray());
            return o;
        }
        for (User x : users.values()) {
            if (imId.equals(x.imId)) {
                return obj("imId", imId, "nickName", x.nickName, "portraitUrl", x.portraitUrl, "roleType", 0, "tagList", new JsonArray());
            }
        }
        return obj("imId", imId, "nickName", imId, "portraitUrl", "", "roleType", 0, "tagList", new JsonArray());
    }

    /** The row id of a received item: an answer's own id, else its place in the list. */
    static long rowId(User u, JsonObject item) {
        return "answer".equals(str(item, "kind")) && item.has("id") ? num(item, "id") : u.received.indexOf(item) + 1;
    }

    /** A page of the received items of these kinds, newest first. */
    static JsonObject received(Map<String, String> p, User u, String... kinds) {
        List<JsonElement> out = new ArrayList<>();
        for (int i = u.received.size() - 1; i >= 0; i--) {
            JsonObject item = u.received.get(i);
            if (!Arrays.asList(kinds).contains(str(item, "kind"))) {
                continue;
            }
            JsonObject row = copy(item, "qaInfoId", "ids", "type", "title", "nickName", "portraitUrl");
            row.addProperty("id", rowId(u, item));
            row.addProperty("createdTime", str(item, "createTime"));
            row.addProperty("isRead", item.get("read").getAsBoolean() ? 1 : 0);
            out.add(row);
        }
        long current = num(p, "pageNo", 1), size = num(p, "pageSize", 10);
        return obj("current", current, "size", size, "total", out.size(), "dataList", page(out, current, size));
    }

    /** Marks a received item read: type 5 an answer, 6 and 7 a comment, the others a like or follow. */
    static JsonObject markRead(Map<String, String> p, User u) {
        long id = num(p, "id", 0), type = num(p, "type", -1);
        List<String> kinds = Arrays.asList(type == 5 ? new String[]{"answer"}
                : type == 6 || type == 7 ? new String[]{"comment"} : new String[]{"like", "follow"});
        for (JsonObject item : u.received) {
            if (kinds.contains(str(item, "kind")) && rowId(u, item) == id) {
                item.addProperty("read", true);
                return ok(null);
            }
        }
        return fail("1", "消息不存在");
    }

    /** A system notice the back end sends one user (code as the app's notice list reads it), listed beside the seed's. */
    static void tell(User to, long code, String name, String content, JsonObject attach) {
        told.computeIfAbsent(to.id, k -> new ArrayList<>()).add(obj("id", nextNoticeId++, "type", 3, "code", code,
                "name", name, "content", content, "createTime", HomeRoutes.now(), "attach", attach));
    }

    /** The seed's notices and those sent to this user. */
    static List<JsonObject> notices(User u) {
        List<JsonObject> all = list("notices");
        all.addAll(told.getOrDefault(u.id, new ArrayList<>()));
        return all;
    }

    static JsonObject notice(User u, long id) {
        for (JsonObject n : notices(u)) {
            if (num(n, "type") == 3 && num(n, "id") == id) {
                return n;
            }
        }
        return null;
    }

    /** The system notices, newest first; the listed ones are now read. */
    static JsonObject notices(Map<String, String> p, User u) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject n : notices(u)) {
            if (num(n, "type") == 3) {
                all.add(n);
            }
        }
        all.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject n : all) {
            JsonObject row = obj("receiverId", num(n, "id"), "code", num(n, "code"), "title", str(n, "name"),
                    "content", str(n, "content"), "createdTime", str(n, "createTime"),
                    "msgStatus", noticeStatus.getOrDefault(u.id, new HashMap<>()).getOrDefault(num(n, "id"), 0));
            row.add("attach", n.has("attach") ? n.get("attach") : new JsonObject());
            out.add(row);
        }
        JsonArray page = page(out, num(p, "current", 1), num(p, "size", 10));
        page.forEach(e -> u.read.add("3:" + num(e.getAsJsonObject(), "receiverId")));
        return obj("dataList", page, "total", out.size());
    }
}
