// Stand-in for the back end's live-streaming paths (/app/live/*, genUserSig): the rooms a real server already holds
// come from seed-service.json; a room that a user opens with the pusher is listed live until it ends, with the title,
// cover and counts the pusher sends. Nothing is streamed: the push URL only names the room.
package server;

import static server.BackendServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LiveRoutes {
    private static final List<JsonObject> opened = new ArrayList<>();   // rooms opened by users, newest first

    private LiveRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, User u) {
        if (!key.contains(" /app/live/") && !key.equals("GET /app/index/genUserSig")) {
            return null;
        }
        if (key.equals("GET /app/live/banner")) {
            return ok(PointsRoutes.SEED.get("liveBanners"));
        }
        if (key.equals("POST /app/live/list")) {
            List<JsonElement> rooms = new ArrayList<>(opened);
            PointsRoutes.SEED.getAsJsonArray("lives").forEach(rooms::add);
            return ok(obj("dataList", page(rooms, num(p, "current", 1), num(p, "size", 10)), "total", rooms.size()));
        }
        if (u == null) {
            return NEEDS_LOGIN;
        }
        if (key.startsWith("POST /app/live/end/")) {
            JsonObject room = room(Long.parseLong(key.substring(key.lastIndexOf('/') + 1)), u);
            if (room == null) {
                return fail("1", "直播间不存在");
            }
            room.addProperty("status", 2);
            return ok(null);
        }
        switch (key) {
            case "GET /app/index/genUserSig":
                // This stub gives a fixed app id and a hex hash of the user's id and token, while
                // a real UserSig is a signed, expiring ticket that the IM service checks.
                return ok(obj("sdkappId", 1400000001, "userSig", Integer.toHexString((u.id + u.token).hashCode())));
            case "POST /app/live/open":
                long id = 1000 + opened.size() + 1;
                JsonObject room = obj("id", id, "userId", u.id, "status", 1, "roomTitle", u.nickName + "的直播间", "nickName", u.nickName,
                        "portraitUrl", u.portraitUrl, "picUrl", "", "videoUrl", "", "chatroomId", "room-" + id,
                        "pushUrl", baseUrl().replace("http://", "rtmp://") + "/live/" + id, "realWatchCnt", 0, "virtualWatchCnt", 0);
                opened.add(0, room);
                return ok(room);
            case "POST /app/live/changeLiveRoom":
            case "POST /app/live/upload":
                JsonObject mine = room(num(p, "id", 0), u);
                if (mine == null) {
                    return fail("1", "直播间不存在");
                }
                for (String[] k : new String[][]{{"title", "roomTitle"}, {"picUrl", "picUrl"}, {"realWatchCnt", "realWatchCnt"},
                        {"realCommentCnt", "realCommentCnt"}, {"realLikeCnt", "realLikeCnt"}}) {
                    if (p.containsKey(k[0])) {
                        mine.addProperty(k[1], p.get(k[0]));
                    }
                }
                return ok(null);
            case "POST /app/live/isSensitiveWord":
                String word = p.getOrDefault("word", "");
                for (JsonElement w : PointsRoutes.SEED.getAsJsonArray("sensitiveWords")) {
                    if (word.contains(w.getAsString())) {
                        return ok(true);
                    }
                }
                return ok(false);
            default:
                return null;
        }
    }

    private static JsonObject room(long id, User u) {
        for (JsonObject r : opened) {
            if (num(r, "id") == id && num(r, "userId") == u.id) {
                return r;
            }
        }
        return null;
    }
}
