// Stand-in for the back end's device paths: the device catalogue (/app/devices), the user's bound devices
// (/app/appUser/userDevice, kept in User.devices), the blood-pressure meter's readings (/app/sphygmoman/*), the
// glucose/cholesterol/uric-acid meter's readings (/app/devices/healthTester*), the family health dashboard
// (/app/index/getIndexFamilyUser, getPersonalData, getFakeData, getIndexRecommend, the display order /app/index/sort/*),
// the medical kit's health server (/users/yjk/*, /member/yjk/*: the kits' accounts and their members' measurements
// come from seed-devices.json, as the kit's own server holds them), the health reports (/app/userHealthReport/*) and
// the pictures they upload through NotesRoutes' /app/uploadPic.
// Readings are judged here as the real server does (blood pressure by the usual limits, glucose by the measuring
// condition, uric acid by sex) and kept in memory per user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.*;

final class DeviceRoutes {
    private static final JsonObject SEED = seedFile("seed-devices.json");
    private static final Map<Long, List<JsonObject>> pressure = new HashMap<>();            // by user id, oldest first
    private static final Map<Long, List<JsonObject>> testerReadings = new HashMap<>();      // by user id, oldest first
    private static final Map<Long, Map<Long, JsonObject>> reports = new HashMap<>();        // by user id, by report id
    private static final Map<Long, List<Long>> attention = new HashMap<>();                 // dashboard order of family users
    private static long nextId = 1;

    private DeviceRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, User u) {
        if (key.startsWith("DELETE /app/appUser/userDevice/")) {
            return u == null ? NEEDS_LOGIN : unbind(key.substring(key.lastIndexOf('/') + 1), u);
        }
        if (key.startsWith("GET /app/devices/healthTester/latest/")) {
            return u == null ? NEEDS_LOGIN : ok(latest(readings(testerReadings, u.id), key.substring(key.lastIndexOf('/') + 1)));
        }
        if (key.startsWith("GET /app/index/getIndexRecommend/")) {
            return ok(SEED.get("recommends"));
        }
        if (key.startsWith("DELETE /app/index/sort/removeAttentionFamilyUser/")) {
            return u == null ? NEEDS_LOGIN : ok(attention(u).remove(Long.valueOf(key.substring(key.lastIndexOf('/') + 1))));
        }
        switch (key) {
            case "GET /app/devices":
                return ok(SEED.get("devices"));
            case "GET /app/index/getFakeData":
                return ok(SEED.get("fakeFamily"));
            case "GET /app/index/getPersonalData":
                return ok(personalData(u));
            case "GET /users/yjk/getUser":
                return kitUser(p);
            case "GET /users/yjk/listFamilyMember":
                return ok(kitMembers(p.getOrDefault("userId", "")));
            case "GET /member/yjk/getNewestData":
                return newestKitData(p.getOrDefault("memberId", ""));
            case "POST /member/yjk/listPhysometryRecord":
                return kitRecords(p);
            default:
                break;
        }
        if (u == null) {
            return key.startsWith("GET /app/sphygmoman/") || key.startsWith("POST /app/sphygmoman/")
                    || key.contains("/app/appUser/userDevice") || key.contains("/app/devices/") || key.contains("/app/userHealthReport/")
                    || key.contains("/app/index/sort/") || key.equals("GET /app/index/respectService") || key.equals("GET /app/index/getIndexFamilyUser")
                    || key.equals("POST /app/appUser/bindHealthFile") ? NEEDS_LOGIN : null;
        }
        switch (key) {
            case "GET /app/appUser/userDevice":
                return ok(userDevices(u));
            case "POST /app/appUser/userDevice":
                return bind(p, u);
            case "GET /app/devices/specificUser":
                return ok(userDevices(userOrCaller(p, u)));
            case "GET /app/sphygmoman/device": {
                JsonObject d = u.devices.get(5);
                return ok(d == null ? null : copy(d, "id", "deviceMac", "deviceName", "deviceModel", "deviceVersion", "userId", "isBind", "createdTime"));
            }
            case "POST /app/sphygmoman/saveRecord":
                return savePressure(p, u);
            case "GET /app/sphygmoman/latestRecord": {
                List<JsonObject> all = readings(pressure, userOrCaller(p, u).id);
                return ok(all.isEmpty() ? null : all.get(all.size() - 1));
            }
            case "POST /app/sphygmoman/pageList": {
                List<JsonElement> newest = newestFirst(readings(pressure, u.id), null);
                return ok(obj("dataList", page(newest, num(p, "current", 1), num(p, "size", 15)), "current", num(p, "current", 1),
                        "size", num(p, "size", 15), "total", newest.size()));
            }
            case "POST /app/devices/healthTester":
                return saveTesterReading(p, u);
            case "POST /app/devices/healthTester/page":
                return ok(page(newestFirst(readings(testerReadings, u.id), p.getOrDefault("type", "")), num(p, "current", 1), num(p, "size", 10)));
            case "GET /app/index/getIndexFamilyUser":
                return ok(familyUsers(u));
            case "POST /app/devices/littleBear":
                return bindKit(p, u);
            case "POST /app/appUser/bindHealthFile":
                return bindKitDevice(p.getOrDefault("deviceMac", ""), p.getOrDefault("healthFile", ""), u);
            case "GET /app/index/sort/getFamilyUserSortList":
                return ok(sortList(u));
            case "POST /app/index/sort/addAttentionFamilyUser": {
                long id = num(p, "familyUserId", 0);
                if (!familyIds(u).contains(id)) {
                    return fail("1", "该用户不是您的家人");
                }
                if (!attention(u).contains(id)) {
                    attention(u).add(id);
                }
                return ok(null);
            }
            case "PUT /app/index/sort/sortAttentionFamilyUser": {
                List<Long> order = new ArrayList<>();
                for (JsonElement e : new com.google.gson.JsonParser().parse(p.getOrDefault("familyUserIdList", "[]")).getAsJsonArray()) {
                    order.add(e.getAsLong());
                }
                attention(u).retainAll(order);
                order.retainAll(attention(u));
                attention(u).clear();
                attention(u).addAll(order);
                return ok(null);
            }
            case "GET /app/index/respectService":
                return ok(SEED.get("respectService"));
            case "POST /app/userHealthReport/list":
                return ok(reportList(u));
            case "POST /app/userHealthReport/add":
                return addReport(p, u);
            case "POST /app/userHealthReport/delete":
                return reports(u).remove(num(p, "id", 0)) == null ? fail("041", "数据已删除！") : ok(null);
            default:
                return null;
        }
    }

    // ---- devices ----

    static JsonArray userDevices(User u) {
        JsonArray out = new JsonArray();
        for (JsonObject d : u.devices.values()) {
            JsonObject o = copy(d, "deviceType", "deviceMac", "deviceName", "deviceModel");
            o.addProperty("isBind", true);
            out.add(o);
        }
        return out;
    }

    static JsonObject bind(Map<String, String> p, User u) {
        int type = (int) num(p, "deviceType", 0);
        String mac = p.getOrDefault("deviceMac", "");
        if (type == 0 || mac.isEmpty()) {
            return fail("002", "参数缺失");
        }
        for (User other : users.values()) {
            JsonObject d = other.devices.get(type);
            if (other != u && d != null && mac.equals(str(d, "deviceMac"))) {
                return fail("1", "该设备已被其他用户绑定");
            }
        }
        JsonObject d = obj("id", nextId++, "userId", u.id, "deviceType", type, "deviceMac", mac, "isBind", true,
                "deviceName", p.getOrDefault("deviceName", ""), "deviceModel", p.getOrDefault("deviceModel", ""),
                "deviceVersion", p.getOrDefault("deviceVersion", ""), "createdTime", now());
        u.devices.put(type, d);
        return ok(null);
    }

    static JsonObject unbind(String mac, User u) {
        for (Map.Entry<Integer, JsonObject> d : u.devices.entrySet()) {
            if (mac.equals(str(d.getValue(), "deviceMac"))) {
                u.devices.remove(d.getKey());
                return ok(null);
            }
        }
        return fail("1", "未绑定该设备");
    }

    /** The user named by ?userId= when the caller may see them (self or a member of one of the caller's families). */
    static User userOrCaller(Map<String, String> p, User u) {
        long id = num(p, "userId", 0);
        User other = id == 0 ? null : userById(id);
        return other != null && familyIds(u).contains(id) ? other : u;
    }

    // ---- blood pressure ----

    static JsonObject savePressure(Map<String, String> p, User u) {
        JsonObject meter = u.devices.get(5);
        if (meter == null || !str(meter, "deviceMac").equals(p.get("deviceMac"))) {
            return fail("1", "请先绑定血压计");
        }
        int high = (int) num(p, "shrinkp", 0), low = (int) num(p, "diastolep", 0), heart = (int) num(p, "heart", 0);
        int results = high >= 140 || low >= 90 ? 2 : high < 90 || low < 60 ? 0 : 1;
        String interpret = results == 2 ? "您的血压偏高，请注意休息，低盐饮食，必要时咨询医生"
                : results == 0 ? "您的血压偏低，请注意营养，避免突然起身" : "您的血压在正常范围内，请继续保持";
        JsonObject r = obj("id", nextId++, "userId", u.id, "deviceMac", p.get("deviceMac"), "shrinkp", high, "diastolep", low,
                "heart", heart, "results", results, "interpret", interpret, "createTime", now());
        readings(pressure, u.id).add(r);
        return ok(r);
    }

    // ---- glucose / cholesterol / uric acid ----

    static JsonObject saveTesterReading(Map<String, String> p, User u) {
        String type = p.getOrDefault("type", ""), cond = p.getOrDefault("measureCond", "");
        double val;
        try {
            val = Double.parseDouble(p.getOrDefault("val", ""));
        } catch (NumberFormatException e) {
            return fail("002", "参数缺失");
        }
        String result, explain;
        switch (type) {
            case "bloodSugar":
                boolean fasting = !"餐后".equals(cond);
                result = val < 3.9 ? "低血糖" : val <= (fasting ? 6.1 : 7.8) ? "正常" : val < (fasting ? 7.0 : 11.1) ? "高血糖" : "糖尿病";
                explain = (fasting ? "空腹血糖正常值3.9-6.1mmol/L" : "餐后2小时血糖正常值低于7.8mmol/L");
                break;
            case "cholesterol":
                result = val < 2.8 ? "偏低" : val < 5.2 ? "正常" : "偏高";
                explain = "总胆固醇合适水平低于5.2mmol/L";
                break;
            case "uricAcid":
                boolean male = !"2".equals(cond);
                double top = male ? 420 : 360;
                result = val < (male ? 150 : 90) ? "偏低" : val <= top ? "正常" : val <= top + 60 ? "轻度偏高" : "偏高";
                explain = male ? "男性尿酸正常值150-420μmol/L" : "女性尿酸正常值90-360μmol/L";
                break;
            default:
                return fail("002", "参数缺失");
        }
        readings(testerReadings, u.id).add(obj("type", type, "val", p.get("val"), "measureCond", cond, "measureResult", result,
                "dataExplain", explain, "createTime", now()));
        return ok(null);
    }

    // ---- dashboard ----

    /** The mine tab's device card: the kit, else the latest blood pressure, else today's bracelet totals; demo data with no device. */
    static JsonObject personalData(User u) {
        JsonObject im = copy(seed.getAsJsonObject("consultant"), "imId", "nickName", "portraitUrl", "roleType", "desc");
        im.addProperty("isPersonal", false);
        JsonObject o = obj("nickName", u == null ? "" : u.nickName, "portraitUrl", u == null ? "" : u.portraitUrl, "imInfo", im);
        JsonObject kit = u == null ? null : u.devices.get(2);
        o.addProperty("isBindLittleBear", kit != null);
        if (kit != null) {
            o.addProperty("littleBearId", str(kit, "littleBearId"));
            o.addProperty("healthFile", str(kit, "healthFile"));
        }
        List<JsonObject> bp = u == null ? new ArrayList<>() : readings(pressure, u.id);
        if (u != null && u.devices.containsKey(5) && !bp.isEmpty()) {
            JsonObject r = bp.get(bp.size() - 1);
            o.add("bloodPress", obj("systolicPress", num(r, "shrinkp"), "diastolicPress", num(r, "diastolep"), "heartRate", num(r, "heart"),
                    "measureTime", str(r, "createTime"), "measureResult", num(r, "results")));
        }
        if (u != null && u.devices.containsKey(1) && u.braceletToday != null) {
            o.add("braceletData", u.braceletToday);
        }
        if (u == null || u.devices.isEmpty()) {
            o.add("fakeData", seed.get("fakeData"));
        }
        return o;
    }

    /** The dashboard's cards: the caller first, then the members of the caller's families in the caller's display order. */
    static JsonObject familyUsers(User u) {
        JsonArray list = new JsonArray();
        boolean created = false, joined = false;
        for (Family f : families.values()) {
            created |= f.members.containsKey(u.id) && f.creator == u.id;
            joined |= f.members.containsKey(u.id) && f.creator != u.id;
        }
        list.add(card(u, "我"));
        for (long id : sorted(u)) {
            User m = userById(id);
            if (m != null && id != u.id) {
                list.add(card(m, remark(u, id)));
            }
        }
        return obj("isCreateFamily", created, "isJoinFamily", joined, "serviceImId", str(seed.getAsJsonObject("consultant"), "imId"),
                "imId", u.imId, "dataList", list);
    }

    static JsonObject card(User m, String remark) {
        JsonObject kit = m.devices.get(2);
        int age = m.birthDate.length() >= 4 ? LocalDateTime.now().getYear() - Integer.parseInt(m.birthDate.substring(0, 4)) : 0;
        return obj("userId", m.id, "remark", remark, "portraitUrl", m.portraitUrl, "gender", m.gender, "age", age, "height", m.height,
                "weight", m.weight, "perfectInfo", m.gender > 0 && !m.birthDate.isEmpty() && m.height > 0 && m.weight > 0,
                "familyUserMobile", m.mobile, "littleBearId", kit == null ? "" : str(kit, "littleBearId"));
    }

    static List<Long> familyIds(User u) {
        List<Long> ids = new ArrayList<>();
        ids.add(u.id);
        for (Family f : families.values()) {
            if (f.members.containsKey(u.id)) {
                for (long id : f.members.keySet()) {
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
        }
        return ids;
    }

    static String remark(User u, long id) {
        for (Family f : families.values()) {
            if (f.members.containsKey(u.id) && f.members.containsKey(id)) {
                return f.members.get(id);
            }
        }
        return "";
    }

    static List<Long> attention(User u) {
        return attention.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    /** Family users in display order: those the caller put on the dashboard first, then the others. */
    static List<Long> sorted(User u) {
        List<Long> all = familyIds(u), out = new ArrayList<>();
        for (long id : attention(u)) {
            if (all.contains(id)) {
                out.add(id);
            }
        }
        for (long id : all) {
            if (!out.contains(id)) {
                out.add(id);
            }
        }
        return out;
    }

    static JsonObject sortList(User u) {
        JsonArray on = new JsonArray(), off = new JsonArray();
        for (long id : sorted(u)) {
            User m = userById(id);
            JsonObject c = card(m, id == u.id ? "我" : remark(u, id));
            JsonObject o = obj("familyUserId", id, "remark", str(c, "remark"), "gender", m.gender, "age", num(c, "age"), "isSelf", id == u.id);
            (id == u.id || attention(u).contains(id) ? on : off).add(o);
        }
        return obj("attention", on, "notAttention", off);
    }

    // ---- medical kit (its health server) ----

    static JsonObject kitAccount(String key, String value) {
        for (JsonElement e : SEED.getAsJsonArray("kits")) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject kitUser(Map<String, String> p) {
        JsonObject kit = kitAccount("phone", p.getOrDefault("phone", ""));
        return kit == null ? fail("1", "该手机号未激活") : ok(obj("userId", str(kit, "userId"), "deviceNo", str(kit, "deviceNo")));
    }

    static JsonArray kitMembers(String userId) {
        JsonObject kit = kitAccount("userId", userId);
        JsonArray out = new JsonArray();
        if (kit != null) {
            for (JsonElement m : kit.getAsJsonArray("members")) {
                out.add(copy(m.getAsJsonObject(), "id", "name", "nickName", "gender", "birthday"));
            }
        }
        return out;
    }

    static JsonObject kitMember(String memberId) {
        for (JsonElement k : SEED.getAsJsonArray("kits")) {
            for (JsonElement m : k.getAsJsonObject().getAsJsonArray("members")) {
                if (memberId.equals(str(m.getAsJsonObject(), "id"))) {
                    return m.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The member's latest measurement of each kind, from the kit's records. */
    static JsonObject newestKitData(String memberId) {
        JsonObject member = kitMember(memberId);
        if (member == null) {
            return fail("1", "测量对象不存在");
        }
        JsonObject data = new JsonObject();
        Map<String, String> kinds = new LinkedHashMap<>();
        kinds.put("bloodPress", "systolicPress");
        kinds.put("bloodSugar", "bloodSugar");
        kinds.put("cholesterol", "cholesterol");
        kinds.put("uricAcid", "uricAcid");
        kinds.put("bloodOxygen", "bloodOxygen");
        kinds.put("temperature", "bodyTemperature");
        for (Map.Entry<String, String> kind : kinds.entrySet()) {
            for (JsonElement e : member.getAsJsonArray("records")) {
                JsonObject r = e.getAsJsonObject();
                if (r.has(kind.getValue()) && (!data.has(kind.getKey())
                        || str(r, "measureTime").compareTo(str(data.getAsJsonObject(kind.getKey()), "measureTime")) > 0)) {
                    JsonObject o = r.deepCopy();
                    o.addProperty("memberId", memberId);
                    data.add(kind.getKey(), o);
                }
            }
        }
        JsonArray all = new JsonArray();
        all.add(data);
        return ok(obj("measureData", data, "measureDatas", all));
    }

    static JsonObject kitRecords(Map<String, String> p) {
        JsonObject member = kitMember(p.getOrDefault("memberId", ""));
        if (member == null) {
            return fail("1", "测量对象不存在");
        }
        String field = new String[]{"", "systolicPress", "bloodSugar", "cholesterol", "uricAcid", "bodyTemperature", "bloodOxygen"}
                [(int) Math.max(0, Math.min(6, num(p, "measureType", 0)))];
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : member.getAsJsonArray("records")) {
            if (field.isEmpty() || e.getAsJsonObject().has(field)) {
                out.add(0, e);
            }
        }
        long pageNum = num(p, "page", 1), size = num(p, "limit", 10);
        return ok(obj("total", out.size(), "pageNum", pageNum, "pageSize", size, "list", page(out, pageNum, size)));
    }

    static JsonObject bindKit(Map<String, String> p, User u) {
        String phone = p.getOrDefault("phone", "");
        if (!p.getOrDefault("code", "").equals(smsCodes.get(phone))) {
            return fail("1", "验证码错误");
        }
        smsCodes.remove(phone);
        return bindKitDevice(p.getOrDefault("deviceMac", ""), p.getOrDefault("healthFile", ""), u);
    }

    static JsonObject bindKitDevice(String deviceNo, String healthFile, User u) {
        JsonObject kit = kitAccount("deviceNo", deviceNo);
        if (kit == null || kitMember(healthFile) == null) {
            return fail("1", "药箱或测量对象不存在");
        }
        u.devices.put(2, obj("id", nextId++, "userId", u.id, "deviceType", 2, "deviceMac", deviceNo, "deviceName", "小熊智慧药箱",
                "littleBearId", str(kit, "userId"), "healthFile", healthFile, "isBind", true, "createdTime", now()));
        return ok(null);
    }

    // ---- health reports ----

    static Map<Long, JsonObject> reports(User u) {
        return reports.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
    }

    static JsonObject addReport(Map<String, String> p, User u) {
        if (p.getOrDefault("picUrl", "").isEmpty()) {
            return fail("002", "请上传报告图片");
        }
        long id = nextId++;
        reports(u).put(id, obj("id", id, "ctime", now(), "picUrl", p.get("picUrl"), "reportType", num(p, "reportType", 0)));
        return ok(null);
    }

    /** The user's reports grouped by upload time, newest first. */
    static JsonObject reportList(User u) {
        JsonObject out = new JsonObject();
        List<JsonObject> all = new ArrayList<>(reports(u).values());
        for (int i = all.size() - 1; i >= 0; i--) {
            String time = str(all.get(i), "ctime");
            if (!out.has(time)) {
                out.add(time, new JsonArray());
            }
            out.getAsJsonArray(time).add(all.get(i));
        }
        return out;
    }

    // ---- helpers ----

    static List<JsonObject> readings(Map<Long, List<JsonObject>> store, long userId) {
        return store.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    static JsonObject latest(List<JsonObject> all, String type) {
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.equals(str(all.get(i), "type"))) {
                return all.get(i);
            }
        }
        return null;
    }

    static List<JsonElement> newestFirst(List<JsonObject> all, String type) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject r : all) {
            if (type == null || type.equals(str(r, "type"))) {
                out.add(0, r);
            }
        }
        return out;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
