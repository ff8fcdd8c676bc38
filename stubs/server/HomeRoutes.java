// Stand-in for the back end's home paths (note details, their comments and likes, the note video list, the search
// tags, page views, the talent cards a user closed, the recommend details and the chat id it allocates). Comments
// are kept here, newest first; the notes, talents and contents come from seed.json, the comments a real server
// already holds and the publish times from seed-home.json beside this class.
package server;

import static server.BackendServer.NEEDS_LOGIN;
import static server.BackendServer.content;
import static server.BackendServer.fail;
import static server.BackendServer.likes;
import static server.BackendServer.list;
import static server.BackendServer.num;
import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.page;
import static server.BackendServer.seed;
import static server.BackendServer.str;
import static server.BackendServer.talent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HomeRoutes {
    private static final JsonObject home = BackendServer.seedFile("seed-home.json");
    private static final List<JsonObject> comments = new ArrayList<>();   // {id, contentId, userId, parentId (level-1 id or 0), replyTo, content, createTime, giveCount}
    private static final Map<Long, Set<Long>> commentLikes = new HashMap<>(); // comment id -> user ids
    private static long nextCommentId = 1;
    static final Map<Long, Set<Long>> hiddenTalents = new HashMap<>();      // user id -> talents whose card the user closed

    static {
        for (JsonElement c : home.getAsJsonArray("comments")) {
            comments.add(0, c.getAsJsonObject());
            nextCommentId = Math.max(nextCommentId, num(c.getAsJsonObject(), "id") + 1);
        }
    }

    private HomeRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, BackendServer.User u) {
        if (key.startsWith("GET /app/info/detail/")) {
            return detail(Long.parseLong(key.substring(key.lastIndexOf('/') + 1)), u);
        }
        if (key.startsWith("GET /app/info/recommend/detail/")) {
            return ok(recommendDetail(Long.parseLong(key.substring(key.lastIndexOf('/') + 1))));
        }
        switch (key) {
            case "POST /app/infoComment/getInfoCommentPageList":
                return ok(commentPage(p, u));
            case "GET /app/infoComment/clickMore":
                return ok(page(replies(num(p, "commentId", 0), u), num(p, "count", 1), 10));
            case "POST /app/infoComment/commentInfo":
                return u == null ? NEEDS_LOGIN : comment(p, u);
            case "POST /app/infoComment/delInfoComment":
                return u == null ? NEEDS_LOGIN : deleteComment(num(p, "commentId", 0), u);
            case "POST /app/infoComment/giveComment":
            case "POST /app/infoComment/cancelGiveComment":
                return u == null ? NEEDS_LOGIN : giveComment(!key.contains("cancel"), num(p, "commentId", 0), u);
            case "POST /app/myNote/addUvPvStatus":
                if (content(num(p, "id", 0)) == null) {
                    return fail("041", "数据已删除！");
                }
                return ok(obj("pv", BackendServer.pageViews.merge(num(p, "id", 0), 1, Integer::sum)));
            case "POST /app/myNote/videoList":
                return u == null && num(p, "type", 0) == 1 ? NEEDS_LOGIN : ok(videoList(p, u));
            case "POST /app/index/getChannelDataV310":
                return ok(seed.get("channels"));
            case "POST /app/talentUser/cancelRecommendTalentUser":
                if (u == null) {
                    return NEEDS_LOGIN;
                }
                if (talent(num(p, "id", 0)) == null) {
                    return fail("1", "达人不存在");
                }
                hiddenTalents.computeIfAbsent(u.id, k -> new HashSet<>()).add(num(p, "id", 0));
                return ok(null);
            default:
                return null;
        }
    }

    static JsonObject detail(long id, BackendServer.User u) {
        JsonObject c = content(id);
        if (c == null || num(c, "type") != 2) {
            return fail("041", "笔记已删除");
        }
        long author = num(c, "authorId");
        JsonObject a = talent(author);
        return ok(obj("infoId", id, "typeCont", num(c, "recommendType"), "title", str(c, "title"), "brief", str(c, "brief"),
                "content", str(c, "brief"), "pageUrl", str(c, "fileUrl"), "shareUrl", str(c, "shareUrl"), "videoUrl", str(c, "videoUrl"),
                "matterImgUrl", str(c, "fileUrl"), "tagList", c.get("tags"), "publishTime", str(home.getAsJsonObject("published"), id + ""),
                "isOnline", true, "giveCount", num(c, "giveCount") + likes(id), "isGive", u != null && u.likes.contains(id),
                "nickName", str(a, "nickName"), "headUrl", str(a, "portraitUrl"), "portraitUrl", u == null ? "" : u.portraitUrl,
                "totalNumberOfComments", commentCount(id), "userId", author, "sockpuppetUserId", num(a, "sockpuppetUserId"),
                "userType", num(a, "userType"), "attentionStatus", u != null && u.follows.contains(author),
                "verifyStatus", 1, "visibleStatus", 1, "topicDetails", new JsonArray()));
    }

    /** Level-1 comments of a note, newest first, each with its first two replies. */
    static JsonObject commentPage(Map<String, String> p, BackendServer.User u) {
        long contentId = num(p, "contentId", 0);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (num(c, "contentId") == contentId && num(c, "parentId") == 0) {
                JsonObject o = shown(c, u);
                List<JsonElement> replies = replies(num(c, "id"), u);
                o.addProperty("childCount", replies.size());
                o.add("child", page(replies, 1, 2));
                out.add(o);
            }
        }
        return obj("dataList", page(out, num(p, "current", 1), num(p, "size", 10)), "total", out.size());
    }

    static List<JsonElement> replies(long level1, BackendServer.User u) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (num(c, "parentId") == level1 && level1 != 0) {
                out.add(shown(c, u));
            }
        }
        return out;
    }

    static JsonObject shown(JsonObject c, BackendServer.User u) {
        long id = num(c, "id");
        JsonObject who = who(num(c, "userId")), to = find(num(c, "replyTo"));
        Set<Long> givers = commentLikes.getOrDefault(id, new HashSet<>());
        return obj("id", id, "userId", num(c, "userId"), "nickName", str(who, "nickName"), "headUrl", str(who, "portraitUrl"),
                "arguedName", to == null ? "" : str(who(num(to, "userId")), "nickName"), "content", str(c, "content"),
                "createTime", str(c, "createTime"), "giveCount", num(c, "giveCount") + givers.size(),
                "isGive", u != null && givers.contains(u.id));
    }

    /** A new comment (parentId 0) or a reply to comment parentId under the level-1 comment organId. */
    static JsonObject comment(Map<String, String> p, BackendServer.User u) {
        JsonObject note = content(num(p, "contentId", 0));
        String text = p.getOrDefault("content", "").trim();
        if (note == null) {
            return fail("041", "数据已删除！");
        }
        if (text.isEmpty()) {
            return fail("1", "评论内容不能为空");
        }
        JsonObject to = find(num(p, "parentId", 0));
        long level1 = to == null ? 0 : num(to, "parentId") == 0 ? num(to, "id") : num(to, "parentId");
        JsonObject c = obj("id", nextCommentId++, "contentId", num(note, "id"), "userId", u.id, "parentId", level1,
                "replyTo", to == null ? 0 : num(to, "id"), "content", text,
                "createTime", now(), "giveCount", 0);
        comments.add(0, c);
        JsonObject item = obj("kind", "comment", "read", false, "type", 1, "id", num(c, "id"), "ids", num(note, "id"),
                "fromUserId", u.id, "nickName", u.nickName, "portraitUrl", u.portraitUrl, "content", text,
                "title", str(note, "title"), "createTime", str(c, "createTime"), "createdTime", str(c, "createTime"));
        tell(num(note, "authorId"), u, item);
        if (to != null && num(to, "userId") != num(note, "authorId")) {
            tell(num(to, "userId"), u, item);
        }
        return ok(shown(c, u));
    }

    static JsonObject deleteComment(long id, BackendServer.User u) {
        JsonObject c = find(id);
        if (c == null || num(c, "userId") != u.id) {
            return fail("1", "只能删除自己的评论");
        }
        comments.removeIf(x -> num(x, "id") == id || num(x, "parentId") == id);
        return ok(null);
    }

    static JsonObject giveComment(boolean like, long id, BackendServer.User u) {
        JsonObject c = find(id);
        if (c == null) {
            return fail("1", "评论已删除");
        }
        Set<Long> givers = commentLikes.computeIfAbsent(id, k -> new HashSet<>());
        if (like ? !givers.add(u.id) : !givers.remove(u.id)) {
            return fail("1", like ? "已经点过赞了" : "还没有点赞");
        }
        return ok(obj("giveCount", num(c, "giveCount") + givers.size()));
    }

    /** The video notes of a channel (all of them on a type 2 channel, a user's own with type 1), as their details. */
    static JsonArray videoList(Map<String, String> p, BackendServer.User u) {
        long channel = num(p, "channelId", 0);
        JsonObject tag = null;
        for (JsonObject t : list("channels")) {
            tag = num(t, "id") == channel ? t : tag;
        }
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : list("contents")) {
            boolean inChannel = tag == null || num(tag, "type") == 2 || num(c, "channelId") == channel;
            boolean own = num(p, "type", 0) != 1 || num(c, "authorId") == u.id;
            if (num(c, "type") == 2 && num(c, "recommendType") == 2 && inChannel && own) {
                out.add(detail(num(c, "id"), u).get("data"));
            }
        }
        return page(out, num(p, "current", 1), num(p, "size", 10));
    }

    /** A content with the other contents that share a tag with it; isOnline false once it is gone. */
    static JsonObject recommendDetail(long id) {
        JsonObject c = content(id);
        if (c == null || num(c, "type") != 2) {
            return obj("infoId", id, "isOnline", false, "recommendList", new JsonArray());
        }
        JsonArray more = new JsonArray();
        for (JsonObject o : list("contents")) {
            boolean shared = false;
            for (JsonElement t : o.getAsJsonArray("tags")) {
                shared |= num(o, "id") != id && num(o, "type") == 2 && c.getAsJsonArray("tags").contains(t);
            }
            if (shared) {
                more.add(recommendItem(o));
            }
        }
        JsonObject out = recommendItem(c);
        out.addProperty("publishTime", str(home.getAsJsonObject("published"), id + ""));
        out.addProperty("isOnline", true);
        out.add("recommendList", more);
        return out;
    }

    static JsonObject recommendItem(JsonObject c) {
        return obj("infoId", num(c, "id"), "typeCont", num(c, "recommendType"), "title", str(c, "title"), "brief", str(c, "brief"),
                "tagList", c.get("tags"), "contUrl", str(c, "fileUrl"), "pageUrl", str(c, "fileUrl"), "videoUrl", str(c, "videoUrl"),
                "shareUrl", str(c, "shareUrl"));
    }

    /** How many comments and replies a note has. */
    static int commentCount(long contentId) {
        int n = 0;
        for (JsonObject c : comments) {
            n += num(c, "contentId") == contentId ? 1 : 0;
        }
        return n;
    }

    /** A note's latest level-1 comments, {nickName, content}, for the attention feed. */
    static JsonArray latestComments(long contentId, int max) {
        JsonArray out = new JsonArray();
        for (JsonObject c : comments) {
            if (num(c, "contentId") == contentId && num(c, "parentId") == 0 && out.size() < max) {
                out.add(obj("nickName", str(who(num(c, "userId")), "nickName"), "content", str(c, "content")));
            }
        }
        return out;
    }

    /** Adds an item to a user's received list when another user caused it (talents of the seed are no users here). */
    static void tell(long userId, BackendServer.User from, JsonObject item) {
        BackendServer.User to = BackendServer.userById(userId);
        if (to != null && to != from) {
            to.received.add(item.deepCopy());
        }
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static JsonObject who(long userId) {
        BackendServer.User x = BackendServer.userById(userId);
        return x != null ? obj("nickName", x.nickName, "portraitUrl", x.portraitUrl) : talent(userId);
    }

    static JsonObject find(long id) {
        for (JsonObject c : comments) {
            if (num(c, "id") == id) {
                return c;
            }
        }
        return null;
    }
}
