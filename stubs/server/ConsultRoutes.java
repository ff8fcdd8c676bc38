// Stand-in for the partner's service-order back end (PARTNER_PLAN_URL: /yiBang, /ybInquisition, /interrogation,
// /serviceQualityScore, answered as {status:"200", message, data}) and the back end's consultant allocation: the
// doctors come from seed-service.json; a consultation the user starts ("立即咨询") becomes a service order of theirs,
// listed under "我的服务" and "我的问诊", and a service score given in the chat is kept and read back.
package server;

import static server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConsultRoutes {
    private static final Map<String, List<JsonElement>> orders = new HashMap<>();         // by customer phone, newest first
    private static final Map<String, List<JsonElement>> interrogations = new HashMap<>(); // by customer phone
    private static final Map<String, Integer> scores = new HashMap<>();                    // score id -> value (0 not scored)

    private ConsultRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, User u) {
        String phone = p.getOrDefault("customerPhone", "");
        switch (key) {
            case "GET /yiBang/onlineConsultation/list":
                JsonArray doctors = new JsonArray();
                for (JsonElement d : PointsRoutes.SEED.getAsJsonArray("doctors")) {
                    JsonObject o = d.getAsJsonObject().deepCopy();
                    o.addProperty("doctorImId", str(seed.getAsJsonObject("consultant"), "imId"));
                    o.addProperty("isAppointment", false);
                    doctors.add(o);
                }
                return partner(obj("doctors", doctors, "customerId", phone.isEmpty() ? "" : "cu" + phone));
            case "GET /app/info/getAllocationImId":
                return u == null ? NEEDS_LOGIN : ok(allocate(u));
            case "POST /yiBang/listMyServiceOrder":
                List<JsonElement> mine = orders.getOrDefault(phone, new ArrayList<>());
                long size = Math.max(1, num(p, "pageSize", 10));
                return partner(obj("pages", (mine.size() + size - 1) / size, "list", page(mine, num(p, "pageIndex", 1), size)));
            case "POST /yiBang/getServiceOrderInfo":
                for (List<JsonElement> list : orders.values()) {
                    for (JsonElement o : list) {
                        if (str(o.getAsJsonObject(), "serviceNo").equals(p.get("serviceNo"))) {
                            return partner(o);
                        }
                    }
                }
                return obj("status", "404", "message", "订单不存在");
            case "POST /ybInquisition/getInquisitionAppointment":
                List<JsonElement> records = interrogations.getOrDefault(phone, new ArrayList<>());
                return partner(obj("inquisitionAppointment", page(records, num(p, "pageIndex", 1), num(p, "pageSize", 10))));
            case "POST /interrogation/updateInterrogation":
                return partner(null);
            case "POST /serviceQualityScore/saveScoreInfo":
                String id = String.valueOf(scores.size() + 1);
                scores.put(id, 0);
                return partner(id);
            case "POST /serviceQualityScore/updateScoreInfo":
                if (!scores.containsKey(p.get("id"))) {
                    return obj("status", "404", "message", "评分不存在");
                }
                scores.put(p.get("id"), (int) num(p, "scoreValue", 0));
                return partner(null);
            case "GET /serviceQualityScore/getScoreInfoById":
                return partner(scores.getOrDefault(p.get("id"), 0));
            default:
                return null;
        }
    }

    /** The consultant's client asks the user to score the service: a score record, and its message in their chat. */
    public static String askScore(String consultantImId, String userImId) {
        String id;
        synchronized (BackendServer.class) {
            id = String.valueOf(scores.size() + 1);
            scores.put(id, 0);
        }
        MessageRoutes.sendIm(consultantImId, userImId, 100, obj("type", 4, "data", obj("scoreId", id)).toString());
        return id;
    }

    /** The score given (1 very satisfied, 2 satisfied, 3 not satisfied), 0 while none is. */
    public static int score(String id) {
        synchronized (BackendServer.class) {
            return scores.getOrDefault(id, 0);
        }
    }

    /** The consultant on duty takes the user's consultation: it is kept as a service order of theirs and an appointment. */
    private static JsonObject allocate(User u) {
        JsonObject consultant = seed.getAsJsonObject("consultant");
        List<JsonElement> mine = orders.computeIfAbsent(u.mobile, k -> new ArrayList<>());
        LocalDateTime now = LocalDateTime.now();
        String serviceNo = "FW" + u.id + String.format("%03d", mine.size() + 1);
        mine.add(0, obj("id", serviceNo, "serviceNo", serviceNo, "planName", "在线咨询", "synopsis", str(consultant, "desc"),
                "photoPath", str(consultant, "portraitUrl"), "createTime", time(now),
                "totalAmount", 0, "serviceStatus", 1,
                "afterFilterServiceOrderIncrements", new JsonObject[]{obj("attendantType", 1, "attendantImId", str(consultant, "imId"),
                        "attendantNickname", str(consultant, "nickName"), "attendantHeadImgUrl", str(consultant, "portraitUrl"))},
                "serviceOrderIncrements", new JsonObject[]{obj("serviceIncrementName", "健康顾问在线咨询")}));
        interrogations.computeIfAbsent(u.mobile, k -> new ArrayList<>()).add(0, obj("status", 2, "statusExplain", "",
                "serviceNo", serviceNo, "doctorName", str(consultant, "nickName"), "userName", u.nickName, "planName", "在线咨询",
                "appointmentDate", now.toLocalDate().toString(), "appointmentTime", now.format(DateTimeFormatter.ofPattern("HH:mm")),
                "endTime", now.plusMinutes(30).format(DateTimeFormatter.ofPattern("HH:mm")), "interrogationTime", time(now), "time", time(now)));
        return obj("imId", str(consultant, "imId"), "roleType", "c");
    }

    private static String time(LocalDateTime t) {
        return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static JsonObject partner(Object data) {
        return obj("status", "200", "message", "成功", "data", data);
    }
}
