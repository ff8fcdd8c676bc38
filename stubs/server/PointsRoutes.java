// Stand-in for the back end's points paths (/app/task/*, /app/integral/*): the tasks come from seed-service.json; a
// task's progress, its points (given once a day, when the task is done) and the points checklist are kept per user.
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
import java.util.List;
import java.util.Map;

final class PointsRoutes {
    static final JsonObject SEED = seedFile("seed-service.json");
    private static final Map<Long, List<JsonElement>> records = new HashMap<>();   // by user id, newest first
    private static final Map<String, Integer> progress = new HashMap<>();         // "user:day:taskId" -> times done

    private PointsRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, User u) {
        if (!key.startsWith("GET /app/task/") && !key.startsWith("PUT /app/task/") && !key.equals("POST /app/integral/listByPage")) {
            return null;
        }
        if (u == null) {
            return NEEDS_LOGIN;
        }
        switch (key) {
            case "GET /app/task/list":
                return ok(points(u));
            case "PUT /app/task/update":
                return ok(complete(u, (int) num(p, "eventId", 0)));
            case "GET /app/task/integral":
                return ok(obj("integral", total(u), "undoIntegral", undone(u)));
            case "POST /app/integral/listByPage":
                List<JsonElement> mine = records.getOrDefault(u.id, new ArrayList<>());
                return ok(obj("dataList", page(mine, num(p, "current", 1), num(p, "size", 15)), "total", mine.size()));
            default:
                return null;
        }
    }

    private static JsonObject points(User u) {
        JsonArray tasks = new JsonArray();
        for (JsonElement e : SEED.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            int done = progress.getOrDefault(progressKey(u, t), 0);
            JsonObject o = copy(t, "taskId", "taskName", "taskDesc", "clientJump", "clientParam", "taskVal", "taskRate");
            o.addProperty("curRate", Math.min(done, num(t, "taskRate"))); // past its daily count a task stays done
            o.addProperty("taskState", done >= num(t, "taskRate") ? 3 : 1); // 1 not done, 3 its points received
            tasks.add(o);
        }
        return obj("integral", total(u), "indexDay", 0, "indexStates", new boolean[3], "rewardUrl", str(SEED, "rewardUrl"),
                "integralExg", 0, "integralExgStr", "0", "imId", str(seed.getAsJsonObject("consultant"), "imId"), "taskVoList", tasks);
    }

    /** One more time of the task the event belongs to; its points are given when it reaches its daily count, once. */
    private static JsonObject complete(User u, int eventId) {
        for (JsonElement e : SEED.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (num(t, "eventId") != eventId) {
                continue;
            }
            int done = progress.merge(progressKey(u, t), 1, Integer::sum);
            if (done != num(t, "taskRate")) {
                break;
            }
            List<JsonElement> mine = records.computeIfAbsent(u.id, k -> new ArrayList<>());
            mine.add(0, obj("id", mine.size() + 1, "chgVal", num(t, "taskVal"), "taskId", num(t, "taskId"), "userId", u.id,
                    "taskName", str(t, "taskName"), "typeName", "任务奖励",
                    "createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
            return obj("tipTaskName", str(t, "taskName"), "tipTaskVal", num(t, "taskVal"), "showIcon", true);
        }
        return obj("showIcon", false);
    }

    private static int total(User u) {
        int sum = 0;
        for (JsonElement r : records.getOrDefault(u.id, new ArrayList<>())) {
            sum += num(r.getAsJsonObject(), "chgVal");
        }
        return sum;
    }

    private static int undone(User u) {
        int sum = 0;
        for (JsonElement e : SEED.getAsJsonArray("tasks")) {
            sum += progress.getOrDefault(progressKey(u, e.getAsJsonObject()), 0) < num(e.getAsJsonObject(), "taskRate") ? num(e.getAsJsonObject(), "taskVal") : 0;
        }
        return sum;
    }

    private static String progressKey(User u, JsonObject task) {
        return u.id + ":" + LocalDate.now() + ":" + num(task, "taskId");
    }
}
