// Stand-in for the back end's question-and-answer paths (/app/qa/*, and /app/appUser/checkUser that guards posting):
// questions, answers and comments kept in memory, from seed-qa.json beside this file and from what users post; likes
// and follows per item by user id. An answer, comment, like or follow on another user's item is added to that user's
// received list (the messages screens).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.BackendServer.NEEDS_LOGIN;
import static server.BackendServer.copy;
import static server.BackendServer.fail;
import static server.BackendServer.num;
import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.page;
import static server.BackendServer.str;

final class QaRoutes {
    private static JsonObject seed;
    private static final Map<Long, JsonObject> questions = new LinkedHashMap<>(), answers = new LinkedHashMap<>(),
            comments = new LinkedHashMap<>();
    private static final Map<String, Set<Long>> likes = new HashMap<>();   // "question:id", "answer:id", "comment:id", "follow:id" -> user ids
    private static long nextId = 1001;

    private QaRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, BackendServer.User u) {
        if (!key.contains("/app/qa/") && !key.equals("POST /app/appUser/checkUser")) {
            return null;
        }
        if (seed == null) {
            seed = BackendServer.seedFile("seed-qa.json");
            load("questions", questions);
            load("answers", answers);
            load("comments", comments);
        }
        if (key.equals("GET /app/qa/banner")) {
            return ok(seed.get("banners"));
        }
        if (key.equals("POST /app/qa/question/list")) {
            List<JsonElement> out = new ArrayList<>();
            String title = p.getOrDefault("title", "");
            for (boolean top : new boolean[]{true, false}) {
                for (JsonObject q : newestFirst(questions)) {
                    if (q.get("isTop").getAsBoolean() == top && str(q, "title").contains(title)) {
                        out.add(question(q, u));
                    }
                }
            }
            return pageOf(out, p, null);
        }
        if (key.equals("POST /app/qa/question/detail")) {
            JsonObject q = questions.get(num(p, "qaInfoId", 0));
            if (q == null) {
                return fail("041", "数据已删除！");
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject a : newestFirst(answers)) {
                if (num(a, "qaInfoId") == num(q, "id")) {
                    out.add(answer(a, u));
                }
            }
            return pageOf(out, p, question(q, u));
        }
        if (key.equals("POST /app/qa/answer/detail")) {
            JsonObject a = answers.get(num(p, "answerId", 0));
            if (a == null) {
                return fail("041", "数据已删除！");
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : comments.values()) {
                if (num(c, "answerId") == num(a, "id")) {
                    out.add(answer(c, u));
                }
            }
            return pageOf(out, p, answer(a, u));
        }
        if (u == null) {
            return NEEDS_LOGIN;
        }
        String path = key.replaceFirst("/\\d+$", "");  // the {id} paths
        long id = path.length() < key.length() ? Long.parseLong(key.substring(path.length() + 1)) : 0;
        switch (path) {
            case "POST /app/appUser/checkUser":
                return ok(false);  // no user is blacklisted here
            case "POST /app/qa/question/add":
                return ok(add(questions, u, obj("title", p.getOrDefault("title", ""), "detail", p.getOrDefault("detail", ""),
                        "material", p.getOrDefault("material", ""), "isTop", false, "virtualLikeCnt", 0, "createdTime", now())).get("id"));
            case "POST /app/qa/answer": {
                JsonObject q = questions.get(num(p, "qaInfoId", 0));
                if (q == null) {
                    return fail("041", "数据已删除！");
                }
                JsonObject a = add(answers, u, obj("qaInfoId", num(q, "id"), "answerDetail", p.getOrDefault("answerDetail", ""),
                        "material", p.getOrDefault("material", ""), "virtualLikeCnt", 0, "answerTime", now()));
                tell(q, u, "answer", obj("id", num(a, "id"), "qaInfoId", num(q, "id"), "title", str(q, "title"), "content", str(a, "answerDetail")));
                return ok(a.get("id"));
            }
            case "POST /app/qa/comment": {
                JsonObject a = answers.get(num(p, "answerId", 0));
                if (a == null) {
                    return fail("041", "数据已删除！");
                }
                JsonObject c = add(comments, u, obj("qaInfoId", num(a, "qaInfoId"), "answerId", num(a, "id"), "parentId", num(p, "parentId", 0),
                        "answerDetail", p.getOrDefault("answerDetail", ""), "virtualLikeCnt", 0, "answerTime", now()));
                tell(a, u, "comment", obj("id", num(c, "id"), "ids", num(a, "id"), "type", 2, "title", str(a, "answerDetail"), "content", str(c, "answerDetail")));
                return ok(c.get("id"));
            }
            case "POST /app/qa/question/edit":
            case "POST /app/qa/answer/edit": {
                boolean question = key.contains("question");
                JsonObject item = (question ? questions : answers).get(num(p, question ? "qaInfoId" : "answerId", 0));
                if (item == null || num(item, "userId") != u.id) {
                    return fail("1", "只能编辑自己的内容");
                }
                for (String k : question ? new String[]{"title", "detail", "material"} : new String[]{"answerDetail", "material"}) {
                    item.addProperty(k, p.getOrDefault(k, str(item, k)));
                }
                return ok(item.get("id"));
            }
            case "POST /app/qa/question/my/list":
            case "POST /app/qa/answer/my/list": {
                boolean question = key.contains("question");
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject item : newestFirst(question ? questions : answers)) {
                    if (num(item, "userId") == u.id) {
                        out.add(question ? question(item, u) : answer(item, u));
                    }
                }
                return pageOf(out, p, null);
            }
            case "POST /app/qa/question/like":
            case "POST /app/qa/question/unLike":
            case "POST /app/qa/question/follow":
            case "POST /app/qa/question/unFollow":
            case "POST /app/qa/answer/like":
            case "POST /app/qa/answer/unLike":
            case "POST /app/qa/comment/like":
            case "POST /app/qa/comment/unLike":
                return like(path.split("/")[3], path.split("/")[4], id, u);
            case "POST /app/qa/question/delete":
            case "POST /app/qa/answer/delete":
            case "POST /app/qa/comment/delete":
                return delete(path.split("/")[3], id, u);
            default:
                return null;
        }
    }

    /** Likes or follows an item once; a like or follow on another user's item reaches that user. */
    private static JsonObject like(String type, String action, long id, BackendServer.User u) {
        JsonObject item = items(type).get(id);
        if (item == null) {
            return fail("041", "数据已删除！");
        }
        boolean follow = action.toLowerCase().endsWith("follow"), on = !action.startsWith("un");
        Set<Long> by = likes.computeIfAbsent((follow ? "follow" : type) + ":" + id, k -> new HashSet<>());
        if (on ? !by.add(u.id) : !by.remove(u.id)) {
            return fail("1", follow ? (on ? "已关注" : "未关注") : (on ? "已经点过赞了" : "还没有点赞"));
        }
        if (on) {
            int kindType = follow ? 0 : type.equals("question") ? 1 : type.equals("answer") ? 3 : 4;
            tell(item, u, follow ? "follow" : "like", obj("id", id, "type", kindType, "qaInfoId", type.equals("comment") ? num(item, "answerId") : id,
                    "title", type.equals("question") ? str(item, "title") : str(item, "answerDetail")));
        }
        return ok(null);
    }

    /** Deletes the user's own item, with the answers and comments under it. */
    private static JsonObject delete(String type, long id, BackendServer.User u) {
        JsonObject item = items(type).get(id);
        if (item == null || num(item, "userId") != u.id) {
            return fail("1", "只能删除自己的内容");
        }
        items(type).remove(id);
        answers.values().removeIf(a -> type.equals("question") && num(a, "qaInfoId") == id);
        comments.values().removeIf(c -> !answers.containsKey(num(c, "answerId")));
        return ok(null);
    }

    private static Map<Long, JsonObject> items(String type) {
        return type.equals("question") ? questions : type.equals("answer") ? answers : comments;
    }

    private static JsonObject add(Map<Long, JsonObject> to, BackendServer.User u, JsonObject item) {
        item.addProperty("id", nextId++);
        item.addProperty("userId", u.id);
        to.put(num(item, "id"), item);
        return item;
    }

    /** Adds what the user did on an item to its author's received list. */
    private static void tell(JsonObject item, BackendServer.User from, String kind, JsonObject what) {
        BackendServer.User to = BackendServer.userById(num(item, "userId"));
        if (to == null || to == from) {
            return;
        }
        JsonObject r = obj("kind", kind, "read", false, "fromUserId", from.id, "nickName", from.nickName,
                "portraitUrl", from.portraitUrl, "createTime", now());
        what.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        to.received.add(r);
    }

    private static JsonObject question(JsonObject q, BackendServer.User u) {
        JsonObject o = copy(q, "id", "title", "detail", "createdTime", "shareUrl", "isTop", "material", "virtualLikeCnt");
        long id = num(q, "id");
        int answerCnt = 0;
        for (JsonObject a : answers.values()) {
            answerCnt += num(a, "qaInfoId") == id ? 1 : 0;
        }
        o.addProperty("answerCnt", answerCnt);
        o.addProperty("followCnt", count("follow:" + id));
        o.addProperty("isFollow", u != null && likes.getOrDefault("follow:" + id, new HashSet<>()).contains(u.id));
        author(q, o, u, "question:" + id);
        return o;
    }

    /** An answer or a comment, as AnswerBean reads it. */
    private static JsonObject answer(JsonObject a, BackendServer.User u) {
        JsonObject o = copy(a, "id", "userId", "qaInfoId", "answerDetail", "material", "answerTime", "virtualLikeCnt");
        long id = num(a, "id");
        boolean comment = a.has("answerId");
        JsonObject q = questions.get(num(a, "qaInfoId"));
        o.addProperty("title", str(q, "title"));
        o.addProperty("shareUrl", str(q, "shareUrl"));
        int commentCnt = 0;
        for (JsonObject c : comments.values()) {
            commentCnt += num(c, "answerId") == id ? 1 : 0;
        }
        o.addProperty("commentCnt", comment ? 0 : commentCnt);
        author(a, o, u, (comment ? "comment:" : "answer:") + id);
        return o;
    }

    /** The author's name and picture (a user's own, or the seed's), and the likes by users. */
    private static void author(JsonObject item, JsonObject o, BackendServer.User u, String likeKey) {
        BackendServer.User by = BackendServer.userById(num(item, "userId"));
        o.addProperty("nickName", by != null ? by.nickName : str(item, "nickName"));
        o.addProperty("portraitUrl", by != null ? by.portraitUrl : str(item, "portraitUrl"));
        o.addProperty("realLikeCnt", count(likeKey));
        o.addProperty("likeCnt", count(likeKey) + num(item, "virtualLikeCnt"));
        o.addProperty("isLike", u != null && likes.getOrDefault(likeKey, new HashSet<>()).contains(u.id));
    }

    private static int count(String key) {
        return likes.getOrDefault(key, new HashSet<>()).size();
    }

    private static JsonObject pageOf(List<JsonElement> all, Map<String, String> p, JsonObject head) {
        long current = num(p, "current", 1), size = num(p, "size", 10);
        JsonObject o = obj("current", current, "size", size, "total", all.size(), "dataList", page(all, current, size));
        if (head != null) {
            o.add("head", head);
        }
        return ok(o);
    }

    private static List<JsonObject> newestFirst(Map<Long, JsonObject> items) {
        List<JsonObject> out = new ArrayList<>(items.values());
        Collections.reverse(out);
        return out;
    }

    private static void load(String name, Map<Long, JsonObject> to) {
        seed.getAsJsonArray(name).forEach(e -> to.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject()));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
