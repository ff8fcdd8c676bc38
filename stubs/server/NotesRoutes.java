// Stand-in for the back end's notes paths: a user's own notes (publish, edit, delete, by audit state), the upload of
// their pictures and videos (UPLOAD_URL), topics and the notes under them, the follow and fan lists, a user's statistics
// and home-page notes. Published notes are kept here; a note waits under audit (verifyStatus 0) until the back office
// passes (2) or fails (3) it, through audit(); its author may make it seen only by him (visibleStatus 1) or by all (0),
// and others are not shown a note seen only by its author. Topics come from seed-notes.json beside this class; talents
// and their contents from seed.json.
package server;

import static server.BackendServer.NEEDS_LOGIN;
import static server.BackendServer.baseUrl;
import static server.BackendServer.fail;
import static server.BackendServer.likes;
import static server.BackendServer.list;
import static server.BackendServer.num;
import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.page;
import static server.BackendServer.str;
import static server.BackendServer.talent;
import static server.BackendServer.userById;
import static server.BackendServer.users;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NotesRoutes {
    private static final JsonObject seed = BackendServer.seedFile("seed-notes.json");
    private static final Map<Long, JsonObject> notes = new LinkedHashMap<>(); // by id: {id, userId, typeCont, title, brief, pageUrl, matterImgUrl, videoUrl, topicIds, verifyStatus, visibleStatus, createTime}
    private static final Map<Long, Integer> topicReads = new LinkedHashMap<>();
    private static long nextNoteId = 1001;

    private NotesRoutes() {
    }

    /** The back office's audit of a published note: passed (verifyStatus 2) or failed (3). */
    public static synchronized void audit(long noteId, boolean pass) {
        notes.get(noteId).addProperty("verifyStatus", pass ? 2 : 3);
    }

    static JsonObject route(String key, Map<String, String> p, BackendServer.User u) {
        if (key.startsWith("DELETE /app/myNote/delMyNote")) {
            return u == null ? NEEDS_LOGIN : delete(key.matches(".*/\\d+") ? Long.parseLong(key.substring(key.lastIndexOf('/') + 1)) : num(p, "id", 0), u);
        }
        if (key.startsWith("GET /app/info/detail/") && notes.containsKey(Long.parseLong(key.substring(key.lastIndexOf('/') + 1)))) {
            JsonObject n = notes.get(Long.parseLong(key.substring(key.lastIndexOf('/') + 1)));
            return seen(n, u) ? ok(detail(n, u)) : fail("041", "笔记仅作者可见");
        }
        switch (key) {
            case "POST /app/uploadPic":
            case "POST /app/uploadVideo":
                return u == null ? NEEDS_LOGIN : upload(key.endsWith("Video"), p);
            case "POST /app/myNote/myNoteList":
                return u == null ? NEEDS_LOGIN : ok(myNotes(p, u));
            case "PUT /app/myNote/addMyNote":
            case "PUT /app/myNote/updateMyNote":
                return u == null ? NEEDS_LOGIN : save(key.endsWith("updateMyNote"), p, u);
            case "POST /app/myNote/updateNoteVisibleStatus":
                if (u == null) {
                    return NEEDS_LOGIN;
                }
                JsonObject n = notes.get(num(p, "infoId", 0));
                if (n == null || num(n, "userId") != u.id) {
                    return fail("041", "笔记已删除");
                }
                n.addProperty("visibleStatus", num(p, "visibleStatus", 0));
                return ok(null);
            case "POST /app/myNote/userNoteList":
                return ok(obj("records", page(userNotes(num(p, "userId", 0), u), num(p, "current", 1), num(p, "size", 10))));
            case "POST /app/topicdetail/listAllTopicDetail":
                List<JsonElement> topics = new ArrayList<>();
                for (JsonElement t : seed.getAsJsonArray("topics")) {
                    topics.add(topic(t.getAsJsonObject()));
                }
                return ok(obj("records", page(topics, num(p, "pageNo", 1), num(p, "pageSize", 10)), "total", topics.size()));
            case "POST /app/topicdetail/getTopicDetail":
                JsonObject t = findTopic(num(p, "id", 0));
                return t == null ? fail("1", "话题不存在") : ok(topic(t));
            case "POST /app/topicdetail/listNoteTopicRelation":
                return ok(obj("records", page(topicNotes(num(p, "id", 0), u), num(p, "pageNo", 1), num(p, "pageSize", 10))));
            case "POST /app/topicdetail/addReadNum":
                if (findTopic(num(p, "id", 0)) == null) {
                    return fail("1", "话题不存在");
                }
                topicReads.merge(num(p, "id", 0), 1, Integer::sum);
                return ok(null);
            case "POST /app/topicdetail/getTopicBanner":
                return ok(BackendServer.banners("topic"));
            case "POST /app/userattention/getMyPersonalStatistics":
                return u == null ? NEEDS_LOGIN : ok(statistics(u.id, u));
            case "POST /app/userattention/getPersonalStatistics":
                return ok(statistics(num(p, "attentionUserId", 0), u));
            case "POST /app/userattention/listMyFansUser":
                return u == null ? NEEDS_LOGIN : ok(fans(p, u));
            default:
                return null;
        }
    }

    /** The uploaded file (kept by the server under /files/) at its URL; a video's keeps its .mp4 name, beside its cover. */
    static JsonObject upload(boolean video, Map<String, String> p) {
        String file = p.get("file");
        if (file == null) {
            return fail("002", "参数缺失");
        }
        if (video) {
            BackendServer.files.put(file + ".mp4", BackendServer.files.get(file));
            BackendServer.files.put(file + ".jpg", BackendServer.files.get(file));
            file += ".mp4";
        }
        return ok(obj("picUrl", baseUrl() + file));
    }

    static JsonArray myNotes(Map<String, String> p, BackendServer.User u) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject n : notes.values()) {
            if (num(n, "userId") == u.id && (!p.containsKey("verifyStatus") || num(n, "verifyStatus") == num(p, "verifyStatus", -1))) {
                out.add(0, shown(n, u));
            }
        }
        return page(out, num(p, "current", 1), num(p, "size", 10));
    }

    /** Publishes a note, or edits one of the user's own (an edit waits for the audit again). */
    static JsonObject save(boolean edit, Map<String, String> p, BackendServer.User u) {
        long type = num(p, "typeCont", 0);
        String media = type == 1 ? p.getOrDefault("matterImgUrl", "") : type == 2 ? p.getOrDefault("videoUrl", "") : "";
        if (media.isEmpty()) {
            return fail("1", "请上传图片或视频");
        }
        if (p.getOrDefault("title", "").trim().isEmpty()) {
            return fail("1", "请输入标题！");
        }
        JsonObject n = edit ? notes.get(num(p, "id", 0)) : new JsonObject();
        if (n == null || edit && num(n, "userId") != u.id) {
            return fail("041", "笔记已删除");
        }
        if (!edit) {
            n.addProperty("id", nextNoteId++);
            n.addProperty("userId", u.id);
            n.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            notes.put(num(n, "id"), n);
        }
        JsonArray topicIds = new JsonArray();
        if (p.containsKey("topicDetails")) {
            for (JsonElement t : new JsonParser().parse(p.get("topicDetails")).getAsJsonArray()) {
                topicIds.add(t.getAsJsonObject().get("id"));
            }
        }
        n.addProperty("typeCont", type);
        n.addProperty("title", p.get("title").trim());
        n.addProperty("brief", p.getOrDefault("brief", ""));
        n.addProperty("pageUrl", p.getOrDefault("pageUrl", ""));
        n.addProperty("matterImgUrl", type == 1 ? media : "");
        n.addProperty("videoUrl", type == 2 ? media : "");
        n.add("topicIds", topicIds);
        n.addProperty("verifyStatus", 0);
        return ok(shown(n, u));
    }

    static JsonObject delete(long id, BackendServer.User u) {
        JsonObject n = notes.get(id);
        if (n == null || num(n, "userId") != u.id) {
            return fail("041", "笔记已删除");
        }
        notes.remove(id);
        return ok(null);
    }

    /** A note as the lists show it. */
    static JsonObject shown(JsonObject n, BackendServer.User viewer) {
        long id = num(n, "id");
        return obj("id", id, "typeCont", num(n, "typeCont"), "title", str(n, "title"), "brief", str(n, "brief"),
                "pageUrl", str(n, "pageUrl"), "nickName", nickName(num(n, "userId")), "createTime", str(n, "createTime"),
                "verifyStatus", num(n, "verifyStatus"), "statsPv", BackendServer.pageViews.getOrDefault(id, 0),
                "praiseNum", likes(id), "isGive", viewer != null && viewer.likes.contains(id));
    }

    /** A note's detail page (the edit screen fills itself from it). */
    static JsonObject detail(JsonObject n, BackendServer.User viewer) {
        long id = num(n, "id"), author = num(n, "userId");
        BackendServer.User a = userById(author);
        JsonArray topics = new JsonArray();
        for (JsonElement t : n.getAsJsonArray("topicIds")) {
            topics.add(obj("id", t.getAsLong(), "title", str(findTopic(t.getAsLong()), "title")));
        }
        return obj("infoId", id, "typeCont", num(n, "typeCont"), "title", str(n, "title"), "brief", str(n, "brief"),
                "content", str(n, "brief"), "pageUrl", str(n, "pageUrl"), "shareUrl", "", "videoUrl", str(n, "videoUrl"),
                "matterImgUrl", str(n, "matterImgUrl"), "tagList", new JsonArray(), "publishTime", str(n, "createTime"),
                "updateTime", str(n, "createTime"), "isOnline", true, "giveCount", likes(id),
                "isGive", viewer != null && viewer.likes.contains(id), "nickName", a.nickName, "headUrl", a.portraitUrl,
                "portraitUrl", viewer == null ? "" : viewer.portraitUrl, "totalNumberOfComments", 0, "userId", author,
                "sockpuppetUserId", 0, "userType", 1, "attentionStatus", viewer != null && viewer.follows.contains(author),
                "verifyStatus", num(n, "verifyStatus"), "visibleStatus", num(n, "visibleStatus"), "topicDetails", topics);
    }

    /** Whether the viewer is shown this note: one seen by all (visibleStatus 0), or his own. */
    static boolean seen(JsonObject n, BackendServer.User viewer) {
        return num(n, "visibleStatus") == 0 || viewer != null && viewer.id == num(n, "userId");
    }

    /** A user's passed notes, or a talent's contents. */
    static List<JsonElement> userNotes(long userId, BackendServer.User viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject n : notes.values()) {
            if (num(n, "userId") == userId && num(n, "verifyStatus") == 2 && seen(n, viewer)) {
                out.add(0, shown(n, viewer));
            }
        }
        for (JsonObject c : list("contents")) {
            if (num(c, "authorId") == userId && num(c, "type") == 2) {
                long id = num(c, "id");
                out.add(obj("id", id, "typeCont", num(c, "recommendType"), "title", str(c, "title"), "brief", str(c, "brief"),
                        "pageUrl", str(c, "fileUrl"), "nickName", nickName(userId), "verifyStatus", 2,
                        "statsPv", BackendServer.pageViews.getOrDefault(id, 0), "praiseNum", num(c, "giveCount") + likes(id),
                        "isGive", viewer != null && viewer.likes.contains(id)));
            }
        }
        return out;
    }

    static List<JsonElement> topicNotes(long topicId, BackendServer.User viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject n : notes.values()) {
            for (JsonElement t : n.getAsJsonArray("topicIds")) {
                if (num(n, "verifyStatus") == 2 && t.getAsLong() == topicId && seen(n, viewer)) {
                    out.add(0, shown(n, viewer));
                }
            }
        }
        return out;
    }

    static JsonObject topic(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("readNum", num(t, "readNum") + topicReads.getOrDefault(num(t, "id"), 0));
        o.addProperty("discussNum", topicNotes(num(t, "id"), null).size());
        return o;
    }

    static JsonObject findTopic(long id) {
        for (JsonElement t : seed.getAsJsonArray("topics")) {
            if (num(t.getAsJsonObject(), "id") == id) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** A user's (or a talent's) name, portrait, likes received, follows and fans, and whether the viewer follows them. */
    static JsonObject statistics(long userId, BackendServer.User viewer) {
        BackendServer.User x = userById(userId);
        JsonObject t = talent(userId);
        int praise = 0;
        for (JsonElement n : userNotes(userId, null)) {
            praise += num(n.getAsJsonObject(), "praiseNum");
        }
        JsonArray tags = new JsonArray();
        if (t != null) {
            t.getAsJsonArray("tags").forEach(tag -> tags.add(obj("name", tag)));
        }
        return obj("userNickName", nickName(userId), "userPortraitUrl", x != null ? x.portraitUrl : str(t, "portraitUrl"),
                "introduction", x != null ? x.introduction : str(t, "introduction"), "praiseTotal", praise,
                "attentionUserTotal", x == null ? 0 : x.follows.size(), "fansTotal", fansOf(userId).size(), "talentTags", tags,
                "attentionStatus", viewer != null && viewer.follows.contains(userId));
    }

    static List<BackendServer.User> fansOf(long userId) {
        List<BackendServer.User> out = new ArrayList<>();
        for (BackendServer.User x : users.values()) {
            if (x.follows.contains(userId)) {
                out.add(x);
            }
        }
        return out;
    }

    static JsonObject fans(Map<String, String> p, BackendServer.User u) {
        List<JsonElement> out = new ArrayList<>();
        for (BackendServer.User x : fansOf(u.id)) {
            out.add(obj("id", x.id, "userType", 1, "nickName", x.nickName, "portraitUrl", x.portraitUrl,
                    "attentionStatus", u.follows.contains(x.id)));
        }
        return obj("records", page(out, num(p, "pageNo", 1), num(p, "pageSize", 10)), "total", out.size());
    }

    static String nickName(long userId) {
        BackendServer.User x = userById(userId);
        return x != null ? x.nickName : str(talent(userId), "nickName");
    }
}
