// Stand-in for the back end's bracelet paths (binding it is DeviceRoutes' /app/appUser/userDevice, kept in
// User.devices by deviceType): whether a MAC is bound (/app/devices/isbind), the bracelet's settings and alarms (kept
// by MAC), the upload of what the bracelet synced (/app/bracelet/syncBangData: walking and running blocks, sleep
// blocks, heart rates, kept per user by start time), and the step, sleep and heart views computed from those uploads
// for a day, a run of days, or the dashboard's today (User.braceletToday follows each upload). Default settings and
// the suggestions shown beside sleep and heart rate come from seed-bracelet.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import server.BackendServer.User;

import static server.BackendServer.NEEDS_LOGIN;
import static server.BackendServer.fail;
import static server.BackendServer.num;
import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.str;

final class BraceletRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final int LIGHT = 2, DEEP = 3, WAKE = 4;
    private static final Set<String> OWN = new HashSet<>(Arrays.asList("GET /app/bracelet/braceletSet", "POST /app/bracelet/braceletSet",
            "GET /app/bracelet/alarmConfig", "POST /app/bracelet/alarmConfig", "PUT /app/bracelet/alarmConfig",
            "DELETE /app/bracelet/alarmConfig/", "POST /app/bracelet/syncBangData", "POST /app/bracelet/stepRecord",
            "POST /app/bracelet/stepRecordByDays", "POST /app/bracelet/sleepRecord", "POST /app/bracelet/sleepRecordByDays",
            "POST /app/bracelet/heartRateRecordPage", "GET /app/bracelet/todayBangData"));
    private static JsonObject seed;
    private static final Map<String, JsonObject> settings = new HashMap<>();        // by MAC
    private static final Map<String, List<JsonObject>> alarms = new HashMap<>();    // by MAC
    private static long nextAlarmId = 1;
    private static final Map<Long, Uploads> uploads = new HashMap<>();              // by user id

    /** What a user's bracelet uploaded, each kind by start time (seconds), so a repeated sync replaces, not adds. */
    private static final class Uploads {
        final TreeMap<Long, JsonObject> steps = new TreeMap<>(), runs = new TreeMap<>(), sleeps = new TreeMap<>();
        final TreeMap<Long, Integer> hearts = new TreeMap<>();
    }

    private BraceletRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, User u) {
        if (seed == null) {
            seed = BackendServer.seedFile("seed-bracelet.json");
        }
        if (key.equals("GET /app/devices/isbind")) {
            return ok(BackendServer.GSON.toJsonTree(new JsonObject[]{obj("deviceMac", p.get("mac"), "isBind", owner(p.get("mac")) != null)}));
        }
        String path = key.startsWith("DELETE /app/bracelet/alarmConfig/") ? "DELETE /app/bracelet/alarmConfig/" : key;
        if (!OWN.contains(path)) {
            return null;
        }
        if (u == null) {
            return NEEDS_LOGIN;
        }
        String mac = p.getOrDefault("mac", "");
        switch (path) {
            case "GET /app/bracelet/braceletSet":
                if (owner(mac) != u) {
                    return fail("1", "设备未绑定");
                }
                return ok(setting(mac));
            case "POST /app/bracelet/braceletSet":
                if (owner(mac) != u) {
                    return fail("1", "设备未绑定");
                }
                JsonObject s = setting(mac);
                for (String k : seed.getAsJsonObject("setting").keySet()) {
                    if (p.containsKey(k)) {
                        s.add(k, s.get(k).getAsJsonPrimitive().isNumber() ? BackendServer.GSON.toJsonTree(num(p, k, 0)) : BackendServer.GSON.toJsonTree(p.get(k)));
                    }
                }
                return ok(s);
            case "GET /app/bracelet/alarmConfig":
                return ok(alarms.getOrDefault(mac, new ArrayList<>()));
            case "POST /app/bracelet/alarmConfig":
            case "PUT /app/bracelet/alarmConfig":
                return saveAlarm(key.startsWith("PUT"), mac, p, u);
            case "DELETE /app/bracelet/alarmConfig/":
                long id = Long.parseLong(key.substring(key.lastIndexOf('/') + 1));
                for (List<JsonObject> list : alarms.values()) {
                    if (list.removeIf(a -> num(a, "id") == id)) {
                        return ok(null);
                    }
                }
                return fail("1", "闹钟不存在");
            case "POST /app/bracelet/syncBangData":
                return sync(mac, p, u);
            case "POST /app/bracelet/stepRecord":
                return ok(stepDay(of(p, u), day(p.get("recordDate"))));
            case "POST /app/bracelet/stepRecordByDays":
            case "POST /app/bracelet/sleepRecordByDays":
                JsonArray days = new JsonArray();
                LocalDate end = day(p.get("endDate"));
                for (long i = num(p, "day", 7) - 1; i >= 0; i--) {
                    days.add(key.contains("step") ? stepDay(of(p, u), end.minusDays(i)) : sleepDay(of(p, u), end.minusDays(i)));
                }
                return ok(days);
            case "POST /app/bracelet/sleepRecord":
                return ok(sleepDay(of(p, u), day(p.get("recordDate"))));
            case "POST /app/bracelet/heartRateRecordPage":
                return ok(heartPage(of(p, u), num(p, "pageNo", 1)));
            case "GET /app/bracelet/todayBangData":
                return ok(today(of(p, u)));
            default:
                return null;
        }
    }

    /** The user who has bound the device with this MAC, or null. */
    static User owner(String mac) {
        for (User x : BackendServer.users.values()) {
            for (JsonObject d : x.devices.values()) {
                if (mac != null && !mac.isEmpty() && mac.equals(str(d, "deviceMac"))) {
                    return x;
                }
            }
        }
        return null;
    }

    static JsonObject setting(String mac) {
        return settings.computeIfAbsent(mac, m -> {
            JsonObject s = seed.getAsJsonObject("setting").deepCopy();
            s.addProperty("mac", m);
            return s;
        });
    }

    static JsonObject saveAlarm(boolean update, String mac, Map<String, String> p, User u) {
        if (owner(mac) != u || !p.getOrDefault("time", "").matches("\\d{1,2}:\\d{2}")) {
            return fail("1", owner(mac) != u ? "设备未绑定" : "参数错误");
        }
        List<JsonObject> list = alarms.computeIfAbsent(mac, m -> new ArrayList<>());
        JsonObject alarm = null;
        for (JsonObject a : list) {
            if (update ? num(a, "id") == num(p, "id", -1) : num(a, "alarmIndex") == num(p, "alarmIndex", 0)) {
                alarm = a;
            }
        }
        if (alarm == null) {
            if (update) {
                return fail("1", "闹钟不存在");
            }
            alarm = obj("id", nextAlarmId++, "alarmIndex", num(p, "alarmIndex", 0));
            list.add(alarm);
        }
        alarm.addProperty("name", p.getOrDefault("name", ""));
        alarm.addProperty("time", p.get("time"));
        alarm.addProperty("weekday", p.getOrDefault("weekday", ""));
        alarm.addProperty("open", num(p, "open", 1));
        return ok(alarm);
    }

    static JsonObject sync(String mac, Map<String, String> p, User u) {
        if (owner(mac) != u) {
            return fail("1", "设备未绑定");
        }
        Uploads up = uploads.computeIfAbsent(u.id, id -> new Uploads());
        for (JsonObject o : items(p.get("steps"))) up.steps.put(num(o, "startTime"), o);
        for (JsonObject o : items(p.get("runs"))) up.runs.put(num(o, "startTime"), o);
        for (JsonObject o : items(p.get("sleeps"))) up.sleeps.put(num(o, "startTime"), o);
        for (JsonObject o : items(p.get("heartRates"))) up.hearts.put(num(o, "time"), (int) num(o, "heartRate"));
        JsonObject today = stepDay(up, LocalDate.now());
        u.braceletToday = BackendServer.copy(today, "step", "stepKm", "stepOutCalory");
        return ok(null);
    }

    private static List<JsonObject> items(String json) {
        List<JsonObject> out = new ArrayList<>();
        if (json != null && json.startsWith("[")) {
            new JsonParser().parse(json).getAsJsonArray().forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    /** Whose data: a family member's userId when given, else the caller's. */
    private static Uploads of(Map<String, String> p, User u) {
        User who = num(p, "userId", 0) > 0 ? BackendServer.userById(num(p, "userId", 0)) : u;
        return uploads.getOrDefault(who == null ? -1 : who.id, new Uploads());
    }

    private static LocalDate day(String yyyyMMdd) {
        return yyyyMMdd == null || yyyyMMdd.isEmpty() ? LocalDate.now() : LocalDate.parse(yyyyMMdd, DAY);
    }

    private static LocalDate dateOf(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Steps, km and kcal of one day; the blocks carry distance in cm and energy in kcal x 100. Running is part of the total. */
    static JsonObject stepDay(Uploads up, LocalDate date) {
        long[] walk = sum(up.steps, date), run = sum(up.runs, date);
        return obj("recordDate", date.format(DAY), "step", walk[0] + run[0], "stepKm", km(walk[1] + run[1]),
                "stepOutCalory", String.valueOf((walk[2] + run[2]) / 100), "run", run[0], "runDistance", km(run[1]),
                "runOutCalory", String.valueOf(run[2] / 100));
    }

    private static long[] sum(TreeMap<Long, JsonObject> blocks, LocalDate date) {
        long[] s = new long[3];
        for (JsonObject b : blocks.values()) {
            if (dateOf(num(b, "startTime")).equals(date)) {
                s[0] += num(b, "steps");
                s[1] += num(b, "distance");
                s[2] += num(b, "calories");
            }
        }
        return s;
    }

    private static String km(long cm) {
        return String.format("%.2f", cm / 100000.0);
    }

    /** A night belongs to the day one wakes on: a block counts for the date six hours after it ends. */
    static JsonObject sleepDay(Uploads up, LocalDate date) {
        long[] minutes = new long[5];
        for (JsonObject b : up.sleeps.values()) {
            int type = (int) num(b, "type");
            if (type >= LIGHT && type <= WAKE && dateOf(num(b, "endTime") + 6 * 3600).equals(date)) {
                minutes[type] += (num(b, "endTime") - num(b, "startTime")) / 60;
            }
        }
        return obj("recordDate", date.format(DAY), "totalMinutes", minutes[LIGHT] + minutes[DEEP], "deeps", minutes[DEEP],
                "light", minutes[LIGHT], "wakeup", minutes[WAKE]);
    }

    /** Page n: the n-th latest day with heart rates, newest first. */
    static JsonArray heartPage(Uploads up, long pageNo) {
        TreeMap<LocalDate, JsonArray> byDay = new TreeMap<>();
        for (Map.Entry<Long, Integer> h : up.hearts.descendingMap().entrySet()) {
            JsonObject judged = judge("heart", h.getValue());
            byDay.computeIfAbsent(dateOf(h.getKey()), d -> new JsonArray()).add(obj("type", 2, "recordTime", h.getKey() * 1000,
                    "nums", h.getValue(), "result", str(judged, "showDesc"), "resultType", num(judged, "showType")));
        }
        JsonArray page = new JsonArray();
        List<LocalDate> days = new ArrayList<>(byDay.descendingKeySet());
        if (pageNo >= 1 && pageNo <= days.size()) {
            LocalDate d = days.get((int) pageNo - 1);
            page.add(obj("recordDate", d.format(DAY), "list", byDay.get(d)));
        }
        return page;
    }

    /** The dashboard's today: steps, last night's sleep and the latest heart rate, each with its suggestion. */
    static JsonObject today(Uploads up) {
        JsonObject sleep = sleepDay(up, LocalDate.now());
        sleep.add("suggest", judge("sleep", num(sleep, "totalMinutes")));
        Map.Entry<Long, Integer> last = up.hearts.lastEntry();
        int nums = last == null ? 0 : last.getValue();
        JsonObject heart = obj("recordDate", last == null ? "" : dateOf(last.getKey()).format(DAY),
                "recordTime", last == null ? 0 : last.getKey() * 1000, "nums", nums, "suggest", judge("heart", nums));
        return obj("braceletStep", stepDay(up, LocalDate.now()), "braceletSleep", sleep, "braceletHeartRate", heart);
    }

    /** The seed's suggestion whose [minScope, maxScope] holds the value (showType 3 is normal, lower is low, higher high). */
    private static JsonObject judge(String kind, long value) {
        for (JsonElement e : seed.getAsJsonArray("suggestions")) {
            JsonObject s = e.getAsJsonObject();
            if (kind.equals(str(s, "kind")) && value >= num(s, "minScope") && value <= num(s, "maxScope")) {
                return s;
            }
        }
        return new JsonObject();
    }
}
