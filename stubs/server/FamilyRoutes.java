// Stand-in for the back end's family circle paths (/app/family/*): families kept in BackendServer.families, each with
// its creator and its members (user id -> the remark they are shown under). A family created lists its creator; a
// registered user invited by mobile is listed as a member and sees the family; an application to join waits for the
// creator (kept as applicants), who gets it as a system notice of code APPLICATION: agreed, the applicant is a member;
// refused, the application is dropped; a remark or a name changed shows in later answers.
package server;

import static server.BackendServer.NEEDS_LOGIN;
import static server.BackendServer.fail;
import static server.BackendServer.families;
import static server.BackendServer.num;
import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FamilyRoutes {
    private static final String P = "/app/family/";
    static final int APPLICATION = 1180;                               // the notice code the creator answers (1170: an invitation)
    static final Map<Long, Set<Long>> applicants = new HashMap<>();    // family id -> users who applied to join
    static final Map<Long, long[]> relations = new HashMap<>();         // relation id -> {family id, user id}
    static final Map<Long, Set<String>> remarksGiven = new HashMap<>(); // user id -> remarks this user has given
    static long nextFamilyId = 80001;

    private FamilyRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, BackendServer.User u) {
        if (!key.contains(P)) {
            return null;
        }
        if (u == null) {
            return NEEDS_LOGIN;
        }
        String last = key.substring(key.lastIndexOf('/') + 1);
        boolean withId = last.matches("\\d+");                           // a path value the app appends
        long id = withId ? Long.parseLong(last) : 0;
        BackendServer.Family f;
        switch (withId ? key.substring(0, key.lastIndexOf('/')) : key) {
            case "POST /app/family/getMyFamilyList":
                return ok(obj("dataList", page(myFamilies(u), num(p, "current", 1), num(p, "size", 10))));
            case "GET /app/family/getFamilyBySelect":
                JsonArray select = new JsonArray();
                for (JsonElement e : myFamilies(u)) {
                    JsonObject o = e.getAsJsonObject();
                    select.add(obj("familyId", o.get("familyId").getAsString(), "familyName", o.get("familyName").getAsString()));
                }
                return ok(select);
            case "POST /app/family/createFamily":
                String name = p.getOrDefault("familyName", "").trim();
                if (name.isEmpty()) {
                    return fail("1", "请输入家庭圈名称");
                }
                f = new BackendServer.Family();
                f.id = nextFamilyId++;
                f.creator = u.id;
                f.name = name;
                f.members.put(u.id, "");
                families.put(f.id, f);
                return ok(obj("familyId", String.valueOf(f.id)));
            case "POST /app/family/applyJoinFamily":
                f = families.get(num(p, "familyId", 0));
                if (f == null) {
                    return hint("申请失败", "该家庭圈不存在，请核对家庭圈ID");
                }
                if (f.members.containsKey(u.id)) {
                    return hint("申请失败", "你已在该家庭圈中");
                }
                if (applicants.computeIfAbsent(f.id, k -> new LinkedHashSet<>()).add(u.id)) {
                    MessageRoutes.tell(BackendServer.userById(f.creator), APPLICATION, "家庭圈申请",
                            (u.nickName != null ? u.nickName : u.mobile) + "申请加入家庭圈“" + f.name + "”", obj("familyId", f.id, "userId", u.id));
                }
                return ok(obj("familyId", String.valueOf(f.id)));
            case "POST /app/family/inviteFamilyUser":
                f = families.get(num(p, "familyId", 0));
                if (f == null || f.creator != u.id) {
                    return fail("1", "只有家庭圈创建者可以邀请");
                }
                BackendServer.User invited = BackendServer.users.get(p.getOrDefault("mobile", ""));
                if (invited == null) {
                    return hint("邀请失败", "该手机号尚未注册家健康");
                }
                if (f.members.containsKey(invited.id)) {
                    return hint("邀请失败", "对方已在该家庭圈中");
                }
                String remark = p.getOrDefault("remark", "");
                f.members.put(invited.id, remark);
                gave(u, remark);
                applicants.getOrDefault(f.id, new LinkedHashSet<>()).remove(invited.id);
                return ok(obj("familyId", String.valueOf(f.id)));
            case "DELETE /app/family/quitFamily":
                f = families.get(id);
                if (f == null || !f.members.containsKey(u.id) || f.creator == u.id) {
                    return fail("1", "无法退出该家庭圈");
                }
                f.members.remove(u.id);
                return ok(null);
            case "DELETE /app/family/disbandFamily":
                f = families.get(id);
                if (f == null || f.creator != u.id) {
                    return fail("1", "只有家庭圈创建者可以解散");
                }
                families.remove(id);
                return ok(null);
            case "GET /app/family/getFamilyBySetting":
                f = families.get(id);
                if (f == null || !f.members.containsKey(u.id)) {
                    return fail("1", "家庭圈不存在");
                }
                JsonArray users = new JsonArray();
                for (Map.Entry<Long, String> m : f.members.entrySet()) {
                    JsonObject o = member(f, m.getKey());
                    o.addProperty("id", relation(f.id, m.getKey()));
                    users.add(o);
                }
                return ok(obj("familyId", String.valueOf(f.id), "familyName", f.name, "familyUserList", users));
            case "DELETE /app/family/removeFamilyUser":
                long[] rel = relations.get(id);
                f = rel == null ? null : families.get(rel[0]);
                if (f == null || f.creator != u.id || rel[1] == u.id) {
                    return fail("1", "无法移除该成员");
                }
                f.members.remove(rel[1]);
                return ok(null);
            case "PUT /app/family/updateFamilyInfo":
                f = families.get(num(p, "familyId", 0));
                String newName = p.getOrDefault("familyName", "").trim();
                if (f == null || f.creator != u.id || newName.isEmpty()) {
                    return fail("1", "修改失败");
                }
                f.name = newName;
                return ok(null);
            case "GET /app/family/getFamilyUserInfo":
                f = shared(u, id);
                BackendServer.User m = BackendServer.userById(id);
                if (f == null || m == null) {
                    return fail("1", "该用户不在你的家庭圈中");
                }
                JsonObject info = member(f, id);
                info.addProperty("name", m.name);
                info.addProperty("nickName", m.nickName);
                info.addProperty("height", m.height);
                info.addProperty("weight", m.weight);
                info.addProperty("mobile", m.mobile);
                return ok(info);
            case "GET /app/family/getFamilyUserRemarkList":
                return ok(new ArrayList<>(remarksGiven.getOrDefault(u.id, new LinkedHashSet<>())));
            case "PUT /app/family/updateFamilyUserInfo":
                long target = num(p, "familyUserId", 0);
                String newRemark = p.getOrDefault("remark", "").trim();
                if (shared(u, target) == null || newRemark.isEmpty()) {
                    return fail("1", "修改失败");
                }
                for (BackendServer.Family x : families.values()) {
                    if (x.members.containsKey(u.id) && x.members.containsKey(target)) {
                        x.members.put(target, newRemark);
                    }
                }
                gave(u, newRemark);
                return ok(null);
            default:
                return null;
        }
    }

    /** The families the user is in, as getMyFamilyList lists them. */
    /** The creator's answer to an application (the notice's attach): agreed, the applicant becomes a member. */
    static void answer(JsonObject application, boolean agreed) {
        BackendServer.Family f = families.get(num(application, "familyId"));
        long applicant = num(application, "userId");
        if (f != null && applicants.getOrDefault(f.id, new LinkedHashSet<>()).remove(applicant) && agreed) {
            f.members.put(applicant, "");
        }
    }

    static List<JsonElement> myFamilies(BackendServer.User u) {
        List<JsonElement> out = new ArrayList<>();
        for (BackendServer.Family f : families.values()) {
            if (!f.members.containsKey(u.id)) {
                continue;
            }
            JsonArray users = new JsonArray();
            for (Long m : f.members.keySet()) {
                JsonObject o = member(f, m);
                o.addProperty("familyUserId", m);
                users.add(o);
            }
            out.add(obj("familyId", String.valueOf(f.id), "familyName", f.name, "isCreator", f.creator == u.id, "familyUserList", users));
        }
        return out;
    }

    /** A member as a family shows them: the remark given, else their nickname. */
    static JsonObject member(BackendServer.Family f, long userId) {
        BackendServer.User m = BackendServer.userById(userId);
        String remark = f.members.get(userId);
        return obj("remark", remark == null || remark.isEmpty() ? m.nickName : remark, "portraitUrl", m.portraitUrl,
                "gender", m.gender, "age", age(m.birthDate), "isAdmin", f.creator == userId);
    }

    static Integer age(String birthDate) {
        try {
            return Period.between(LocalDate.parse(birthDate.substring(0, 10)), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A family both users are in. */
    static BackendServer.Family shared(BackendServer.User u, long other) {
        for (BackendServer.Family f : families.values()) {
            if (f.members.containsKey(u.id) && f.members.containsKey(other)) {
                return f;
            }
        }
        return null;
    }

    static long relation(long familyId, long userId) {
        for (Map.Entry<Long, long[]> r : relations.entrySet()) {
            if (r.getValue()[0] == familyId && r.getValue()[1] == userId) {
                return r.getKey();
            }
        }
        long id = relations.size() + 1;
        relations.put(id, new long[]{familyId, userId});
        return id;
    }

    static void gave(BackendServer.User u, String remark) {
        if (!remark.isEmpty()) {
            remarksGiven.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(remark);
        }
    }

    /** Code 010: the screens show its title and content in a dialog. */
    static JsonObject hint(String title, String content) {
        JsonObject o = fail("010", title);
        o.add("data", obj("title", title, "content", content));
        return o;
    }
}
