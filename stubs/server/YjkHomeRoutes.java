// Stand-in for yjk's back end beside YjkRoutes (same {code:"0", msg, data} in yjk's model fields), for the home tab's
// screens: a practitioner's page (index/getConsultantInfo, mediaChatter/getPractitionerInfo), the chat with one
// (chat/getChatInfo; the practitioner's state, from his last online event on NetEase's cloud, and the user's paid
// services with him, YjkMineRoutes', a text one started while minutes are left; orders placed here stay unpaid; a
// share sent to a chat, customMessage/sendCustomMessage, through NetEase's server API as the user's custom message), the
// video player's next page (disc/getVideoList) and the charm mall (goods/*: points goods, each user's cart,
// settlement; paid in charm points the user holds, or online, where the provider is handed its parameters and nothing
// is paid; either way the order is placed among the user's orders, YjkMineRoutes'). The practitioners and contents
// are YjkRoutes'; their details, service items, the goods and the mall's
// events come from seed-yjk-home.json. The practitioners' IM profiles (name, portrait, chat role) are on NetEase's
// cloud, as the back end registered them there (imProfiles, at the server's start).
package server;

import static server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.session.LocalIM;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class YjkHomeRoutes {
    private static JsonObject seed;
    private static final Map<Long, List<JsonObject>> carts = new HashMap<>();    // user id -> cart rows {shopId, goodsId, qty, payType, direct}
    private static final Map<Long, Integer> spent = new HashMap<>();             // user id -> charm points spent in the mall
    private static final Map<Long, Integer> sold = new HashMap<>();              // goods id -> quantity exchanged
    private static int nextShopId = 1;

    private YjkHomeRoutes() {
    }

    static JsonObject route(String key, Map<String, String> p, User u) {
        int at = key.indexOf(" /api/yjk-");
        if (at < 0) {
            return null;
        }
        if (seed == null) {
            seed = seedFile("seed-yjk-home.json");
        }
        boolean user = u != null && u.id != Long.parseLong(YjkRoutes.GUEST);
        YjkRoutes.Account a = user ? YjkRoutes.account(u) : null;
        switch (key.substring(0, at + 1) + key.substring(at + 5)) {
            // ---- a practitioner's page
            case "GET /yjk-app/index/getConsultantInfo":
                JsonObject consultant = YjkRoutes.practitioner(p.getOrDefault("consultantid", ""));
                if (consultant == null) {
                    return fail("1", "咨询师不存在");
                }
                JsonObject page = copy(consultant, "id", "nickname", "portraitUrl", "signature", "sex", "age", "tags", "roleType");
                page.addProperty("onlineState", 0);
                page.addProperty("attention", a != null && a.follows.contains(str(consultant, "id")) ? 1 : 0);
                return ok(page);
            case "GET /yjk-app/mediaChatter/getPractitionerInfo":
                if (!p.containsKey("mcId") || a != null && p.get("mcId").equals(String.valueOf(u.id))) {    // one's own page, by his id or none: his kept data
                    if (a == null) {
                        return NEEDS_LOGIN;
                    }
                    JsonObject own = obj("id", String.valueOf(u.id), "nickname", u.nickName, "portraitUrl", u.portraitUrl, "birthDate", u.birthDate,
                            "city", u.city, "sex", u.gender, "workingYears", 0, "signature", "", "information", "", "voiceIntro", "", "voiceLength", 0,
                            "tags", new JsonArray(), "pics", new JsonArray());
                    YjkMineRoutes.practitioner(u).entrySet().forEach(e -> own.add(e.getKey(), e.getValue()));
                    return ok(own);
                }
                JsonObject chatter = YjkRoutes.practitioner(p.get("mcId"));
                if (chatter == null) {
                    return fail("1", "咨询师不存在");
                }
                JsonObject info = copy(chatter, "id", "nickname", "portraitUrl", "signature", "sex", "age", "tags");
                copyAll(details(str(chatter, "id")), info, "city", "price", "serviceNum", "funs", "favorRate", "workingYears", "information");
                info.addProperty("attention", a != null && a.follows.contains(str(chatter, "id")) ? 1 : 0);
                info.add("pics", new JsonArray());
                return ok(info);
            // ---- chat
            case "GET /yjk-app/chat/getChatInfo":
                return ok(chatInfo(p.getOrDefault("id", ""), a));
            case "GET /yjk-app/chat/getMcState":
                return ok(obj("state", mcState(p.getOrDefault("mcId", ""))));    // 0 free, 1 busy, 2 do not disturb, 3 offline
            case "GET /yjk-app/mcService/inMcService":     // the user's text service with him (kind 1), yyMcService his voice service (2); -1 none
            case "GET /yjk-app/mcService/yyMcService":
                JsonObject s = a == null ? null : service(u, p.get("mcId"), key.contains("/inMcService") ? 1 : 2);
                return a == null ? NEEDS_LOGIN : ok(obj("id", num(s, "id"), "state", s == null ? -1 : num(s, "state"), "surplus", num(s, "surplus"),
                        "endTime", str(s, "endTime"), "isfee", isFee(p.get("mcId"))));
            case "GET /yjk-app/mcService/onMcService":
                return a == null ? NEEDS_LOGIN : ok(obj("bool", num(service(u, p.get("mcId"), 1), "state") == 1));
            case "POST /yjk-app/mcService/startTextService":    // the user's text service with him, minutes left, runs from now until they are used
                JsonObject text = a == null ? null : service(u, p.get("mcId"), 1);
                if (text == null || num(text, "surplus") <= 0) {
                    return a == null ? NEEDS_LOGIN : fail("1", "请先购买文字服务");
                }
                text.addProperty("state", 1);
                text.addProperty("endTime", LocalTime.now().plusMinutes(num(text, "surplus")).format(DateTimeFormatter.ofPattern("HH:mm")));
                return ok(null);
            case "POST /yjk-app/charmScore/mcScoreDailyrise":
                return a == null ? NEEDS_LOGIN : ok(null);
            case "POST /yjk-app/customMessage/sendCustomMessage":    // a share to toId's chat: the user's shared goods (type 7)
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                MessageRoutes.sendIm(String.valueOf(u.id), p.getOrDefault("toId", ""), 100, obj("type", 7, "data",
                        obj("title", p.get("title"), "desc", p.get("desc"), "imgUrl", p.get("imgUrl"), "link", p.get("link"))).toString());
                return ok(null);
            case "GET /yjk-app/order/getServiceItemInfo":
                JsonObject mc = YjkRoutes.practitioner(p.getOrDefault("mcId", ""));
                if (mc == null || !isFee(str(mc, "id"))) {
                    return fail("1", "该咨询师暂无付费服务");
                }
                JsonArray items = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("serviceItems")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("price", num(details(str(mc, "id")), "price"));    // a minute's price in cents
                    item.add("list", new JsonArray());
                    items.add(item);
                }
                return ok(obj("nickname", str(mc, "nickname"), "portraitUrl", str(mc, "portraitUrl"), "state", new String[]{"空闲", "忙碌", "勿扰", "离线"}[mcState(str(mc, "id"))], "items", items));    // shown as the practitioner's state
            case "GET /yjk-app/order/unifiedServiceOrder1730":
                return a == null ? NEEDS_LOGIN : serviceOrder(p, u);
            case "POST /yjk-pay/open/wx/wxServicePay1730":
            case "POST /yjk-pay/open/ali/aliServicePay1730":
                for (JsonObject o : a == null ? new ArrayList<JsonObject>() : YjkMineRoutes.orders(u)) {
                    if (num(o, "orderId") == num(p, "orderId", 0) && num(o, "state") == 100) {    // unpaid: the provider is handed it, nothing is paid here
                        return ok(YjkIndexRoutes.payParams(key.contains("/wx/"), str(o, "orderNo")));
                    }
                }
                return a == null ? NEEDS_LOGIN : fail("1", "订单不存在");
            // ---- videos: the player screen's next page, the other videos among the contents, newest first
            case "GET /yjk-app/disc/getVideoList":
                List<JsonElement> videos = new ArrayList<>();
                for (JsonElement e : YjkRoutes.SEED.getAsJsonArray("contents")) {
                    if (num(e.getAsJsonObject(), "contentType") == 2 && num(e.getAsJsonObject(), "id") != num(p, "id", 0)) {
                        videos.add(copy(e.getAsJsonObject(), "id", "title", "duration", "contentUrl", "publishTime"));
                    }
                }
                videos.sort((x, y) -> str(y.getAsJsonObject(), "publishTime").compareTo(str(x.getAsJsonObject(), "publishTime")));
                return ok(obj("dataList", page(videos, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            // ---- charm mall
            case "GET /yjk-app/goods/getPointsInfo":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                return ok(obj("currentPoints", a.charm, "totalEarnPoints", a.charm + spent.getOrDefault(u.id, 0), "todayEarnPoints", earnedToday(a)));
            case "GET /yjk-app/goods/pointsEvent":
                JsonObject event = running(seed.getAsJsonArray("pointsEvents"));
                return ok(event == null ? obj("marketCampaignId", 0) : copy(event, "marketCampaignId", "marketAd"));
            case "GET /yjk-app/goods/getGoodsList":
                List<JsonElement> goods = new ArrayList<>();
                seed.getAsJsonArray("goods").forEach(e -> goods.add(copy(e.getAsJsonObject(), "goodsId", "goodsName", "picUrl",
                        "exchangePoints", "exchangeMoney")));
                return ok(obj("goodslist", page(goods, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            case "GET /yjk-app/goods/getGoodsInfo":
                JsonObject g = goods(num(p, "goodsId", 0));
                return g == null ? fail("1", "商品不存在") : ok(copy(g, "goodsId", "goodsName", "picUrl", "exchangePoints", "exchangeMoney"));
            case "POST /yjk-app/goods/saveShopCart":
                return a == null ? NEEDS_LOGIN : saveShopCart(p, u);
            case "GET /yjk-app/goods/getShopCartNum":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                int rows = 0;
                for (JsonObject row : cart(u)) {
                    rows += row.get("direct").getAsBoolean() ? 0 : 1;
                }
                return ok(obj("shoppingNum", rows));
            case "GET /yjk-app/goods/getShopCart":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                List<JsonElement> list = new ArrayList<>();
                for (JsonObject row : cart(u)) {
                    if (!row.get("direct").getAsBoolean()) {
                        list.add(cartRow(row));
                    }
                }
                return ok(obj("shopCartList", page(list, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            case "POST /yjk-app/goods/upGoodsNumber":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                JsonObject changed = row(u, num(p, "shopId", 0));
                if (changed == null || num(p, "goodsNum", 0) < 1) {
                    return fail("1", "购物车中没有该商品");
                }
                changed.addProperty("qty", num(p, "goodsNum", 0));
                return ok(null);
            case "POST /yjk-app/goods/delGoods":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                List<JsonObject> gone = rows(u, p.get("shopIds"));
                if (gone == null) {
                    return fail("1", "购物车中没有该商品");
                }
                cart(u).removeAll(gone);
                return ok(null);
            case "GET /yjk-app/goods/toSettlementGoods":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                List<JsonObject> settled = rows(u, p.get("shopIds"));
                if (settled == null) {
                    return fail("1", "请选择商品");
                }
                for (JsonObject row : settled) {
                    if (!cartRow(row).get("stock").getAsBoolean()) {
                        return fail("1", str(goods(num(row, "goodsId")), "goodsName") + "库存不足");
                    }
                }
                return ok(null);
            case "GET /yjk-app/goods/payShopCartGoods":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                List<JsonObject> bill = rows(u, p.get("shopIds"));
                return bill == null ? fail("1", "请选择商品") : ok(payInfo(bill, a));
            case "POST /yjk-pay/open/pointsGoods/pointsGoodsPay":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                List<JsonObject> paid = rows(u, p.get("shopId"));
                if (paid == null) {
                    return fail("1", "请选择商品");
                }
                JsonObject total = payInfo(paid, a);
                if (num(total, "totalMoney") > 0) {
                    return fail("1", "该订单需在线支付");
                }
                if (a.charm < num(total, "totalPoints")) {
                    return fail("1", "魅力分不足");
                }
                a.charm -= (int) num(total, "totalPoints");
                spent.merge(u.id, (int) num(total, "totalPoints"), Integer::sum);
                for (JsonObject row : paid) {
                    sold.merge(num(row, "goodsId"), (int) num(row, "qty"), Integer::sum);
                }
                cart(u).removeAll(paid);
                order(u, paid, a, 200, "魅力分支付", p.getOrDefault("rightsDescr", ""));      // paid: to be sent
                return ok(null);
            case "POST /yjk-pay/open/wx/pointsGoodsWxPay":
            case "POST /yjk-pay/open/ali/pointsGoodsAliPay":
                if (a == null) {
                    return NEEDS_LOGIN;
                }
                List<JsonObject> ordered = rows(u, p.get("shopId"));
                if (ordered == null) {
                    return fail("1", "请选择商品");
                }
                JsonObject unpaid = order(u, ordered, a, 100, key.contains("/wx/") ? "微信支付" : "支付宝支付", p.getOrDefault("rightsDescr", ""));
                String no = str(unpaid, "orderNo");    // the provider is handed the order; nothing is paid here
                return ok(obj("appid", "yjk", "partnerid", "yjk", "prepayid", "wx" + no, "noncestr", newToken().substring(0, 16),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", "",
                        "orderInfo", "out_trade_no=" + no));
            default:
                return null;
        }
    }

    /**
     * An order of a paid service (mcId, itemId, duration in minutes), unpaid (state 100) until its provider says otherwise,
     * among the user's orders that my orders lists (YjkMineRoutes'); or the one there with orderId.
     */
    private static JsonObject serviceOrder(Map<String, String> p, User u) {
        List<JsonObject> mine = YjkMineRoutes.orders(u);
        if (p.containsKey("orderId")) {
            for (JsonObject o : mine) {
                if (num(o, "orderId") == num(p, "orderId", 0)) {
                    return ok(o);
                }
            }
            return fail("1", "订单不存在");
        }
        JsonObject mc = YjkRoutes.practitioner(p.getOrDefault("mcId", "")), item = null;
        for (JsonElement e : seed.getAsJsonArray("serviceItems")) {
            item = num(e.getAsJsonObject(), "id") == num(p, "itemId", 0) ? e.getAsJsonObject() : item;
        }
        long minutes = num(p, "duration", 0);
        if (mc == null || item == null || !isFee(str(mc, "id")) || minutes < num(item, "duration") || minutes > num(item, "maxDuration")) {
            return fail("1", "服务不存在");
        }
        long amount = num(details(str(mc, "id")), "price") * minutes;
        String date = LocalDate.now().toString();
        int id = YjkMineRoutes.nextOrderId++;
        JsonObject o = obj("orderId", id, "orderNo", "S" + id, "salesLine", 0, "state", 100, "name", str(item, "name"), "duration", minutes + "分钟",
                "payableAmount", amount, "paid", 0, "totalAmount", amount, "useRedpacket", 0, "nickname", str(mc, "nickname"),
                "portraitUrl", str(mc, "portraitUrl"), "consultantId", str(mc, "id"), "serviceId", num(item, "id"), "createDate", date,
                "payTime", "", "isRefund", 0, "remark", "", "minimalIspay", false, "orderUrl", "", "goodsList", new JsonObject[]{obj("goodsName",
                str(item, "name") + " " + minutes + "分钟", "picUrl", "", "goodsId", 0, "logisticFee", 0, "payDesc", "", "points", 0, "price", amount,
                "qty", 1, "createDate", date, "nickname", str(mc, "nickname"), "standardId", 0)});
        mine.add(o);
        return ok(o);
    }

    /** The charm mall's order of these cart rows among the user's orders (YjkMineRoutes'), sales line 3: each goods at its points and cash a piece. */
    private static JsonObject order(User u, List<JsonObject> rows, YjkRoutes.Account a, int state, String payDesc, String rights) {
        JsonObject total = payInfo(rows, a);
        JsonArray goods = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject g = goods(num(row, "goodsId"));
            boolean points = num(row, "payType") == 2;
            goods.add(obj("goodsId", num(g, "goodsId"), "goodsName", str(g, "goodsName"), "picUrl", str(g, "picUrl"), "qty", num(row, "qty"),
                    "payDesc", payDesc, "points", points ? num(g, "exchangePoints") : 0, "price", points ? num(g, "exchangeMoney") : num(g, "price")));
        }
        return YjkMineRoutes.place(u, 3, state, num(total, "totalPoints"), num(total, "totalMoney"), str(total, "postage"), rights, goods);
    }

    /** Registers the practitioners' IM accounts on NetEase's cloud (name, portrait, chat role), as the back end did when it made them. */
    static void imProfiles() {
        JsonObject details = seedFile("seed-yjk-home.json").getAsJsonObject("practitionerDetails");
        for (JsonObject x : YjkRoutes.practitioners(null)) {
            JsonObject d = details.getAsJsonObject(str(x, "id"));
            LocalIM.INSTANCE.putUser(str(x, "id"), str(x, "nickname"), str(x, "portraitUrl"),
                    Collections.singletonMap("roleType", (Object) (int) num(d, "imRole")));
        }
    }

    private static JsonObject details(String practitionerId) {
        JsonObject d = seed.getAsJsonObject("practitionerDetails").getAsJsonObject(practitionerId);
        return d == null ? new JsonObject() : d;
    }

    /** A practitioner's state: 3 off line unless his last online event on NetEase's cloud is on line, else his service state (0 free, 1 busy), a listener's own or the seed's. */
    private static int mcState(String mcId) {
        User own = mcId.matches("\\d+") ? userById(Long.parseLong(mcId)) : null;
        return !YjkMineRoutes.online(mcId) ? 3 : own != null ? YjkRoutes.account(own).serviceState : (int) num(details(mcId), "serviceState");
    }

    /** The user's service of a kind (1 text, 2 voice) with a practitioner, among his services (YjkMineRoutes'), or null. */
    private static JsonObject service(User u, String mcId, int kind) {
        for (JsonObject x : YjkMineRoutes.services(u)) {
            if (str(x, "mcId").equals(mcId) && num(x, "kind") == kind) {
                return x;
            }
        }
        return null;
    }

    private static boolean isFee(String practitionerId) {
        return practitionerId != null && details(practitionerId).has("isfee") && details(practitionerId).get("isfee").getAsBoolean();
    }

    private static void copyAll(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k)) {
                to.add(k, from.get(k));
            }
        }
    }

    /** The other side of a chat: a practitioner (its chat role 1 consultant, 3 host, 4 counsellor) or a user (0). */
    private static JsonObject chatInfo(String id, YjkRoutes.Account a) {
        JsonObject x = YjkRoutes.practitioner(id);
        if (x == null) {
            User other = id.matches("\\d+") ? userById(Long.parseLong(id)) : null;
            return obj("roleType", 0, "portraitUrl", other == null ? "" : other.portraitUrl, "serviceId", 0, "isfee", false, "callable", false);
        }
        JsonObject d = details(id);
        JsonObject info = obj("roleType", num(d, "imRole"), "portraitUrl", str(x, "portraitUrl"), "isfee", isFee(id), "isPay", 0,
                "attention", a != null && a.follows.contains(id) ? 1 : 0, "serviceId", 0, "surplus", 0, "callable", false, "tel", "");
        info.add("tags", x.get("tags"));
        copyAll(d, info, "serviceNum", "workingYears", "funs", "favorRate");
        return info;
    }

    private static int earnedToday(YjkRoutes.Account a) {
        String today = LocalDate.now().toString();
        return (today.equals(a.scoreDay) ? (int) num(YjkRoutes.SEED, "loginScore") : 0)
                + (today.equals(a.checkinDay) ? (int) num(YjkRoutes.SEED.getAsJsonObject("checkin"), "score") : 0);
    }

    private static JsonObject running(JsonArray list) {
        String today = LocalDate.now().toString();
        for (JsonElement e : list) {
            JsonObject x = e.getAsJsonObject();
            if (str(x, "startDate").compareTo(today) <= 0 && str(x, "endDate").compareTo(today) >= 0) {
                return x;
            }
        }
        return null;
    }

    private static JsonObject goods(long id) {
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            if (num(e.getAsJsonObject(), "goodsId") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> cart(User u) {
        return carts.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private static JsonObject row(User u, long shopId) {
        for (JsonObject row : cart(u)) {
            if (num(row, "shopId") == shopId) {
                return row;
            }
        }
        return null;
    }

    /** The user's rows named in "1_2_3" (the cart's delete) or "1,2,3" (its settlement and pay); null when one is not in the cart. */
    private static List<JsonObject> rows(User u, String shopIds) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : Arrays.asList(String.valueOf(shopIds).split("[_,]"))) {
            JsonObject row = id.matches("\\d+") ? row(u, Long.parseLong(id)) : null;
            if (row == null) {
                return null;
            }
            out.add(row);
        }
        return out;
    }

    /**
     * Into the cart (buyType 1; the same goods bought the same way add up) or for an exchange now (2: a row of its own,
     * not listed); answers the row's shopId.
     */
    private static JsonObject saveShopCart(Map<String, String> p, User u) {
        JsonObject g = goods(num(p, "goodsId", 0));
        long qty = num(p, "goodsNum", 1), payType = num(p, "payType", 2);
        if (g == null || num(g, "goodsState") == 1) {
            return fail("1", "商品已下架");
        }
        boolean direct = num(p, "buyType", 1) == 2;
        for (JsonObject row : cart(u)) {
            if (!direct && !row.get("direct").getAsBoolean() && num(row, "goodsId") == num(g, "goodsId") && num(row, "payType") == payType) {
                row.addProperty("qty", num(row, "qty") + qty);
                return ok(String.valueOf(num(row, "shopId")));
            }
        }
        JsonObject row = obj("shopId", nextShopId++, "goodsId", num(g, "goodsId"), "qty", qty, "payType", payType, "direct", direct);
        cart(u).add(row);
        return ok(String.valueOf(num(row, "shopId")));
    }

    private static JsonObject cartRow(JsonObject row) {
        JsonObject g = goods(num(row, "goodsId"));
        JsonObject out = copy(g, "goodsId", "goodsName", "picUrl", "exchangePoints", "exchangeMoney", "price", "goodsState");
        copyAll(row, out, "shopId", "qty", "payType");
        out.addProperty("stock", num(g, "stock") - sold.getOrDefault(num(g, "goodsId"), 0) >= num(row, "qty"));
        out.addProperty("selected", false);
        return out;
    }

    /** The bill of these rows: charm points (payType 2: the goods' points and cash part) or the original price (1). */
    private static JsonObject payInfo(List<JsonObject> rows, YjkRoutes.Account a) {
        JsonArray shops = new JsonArray();
        long points = 0, money = 0, count = 0;
        for (JsonObject row : rows) {
            JsonObject r = cartRow(row);
            shops.add(r);
            long qty = num(row, "qty");
            count += qty;
            points += num(row, "payType") == 2 ? num(r, "exchangePoints") * qty : 0;
            money += (num(row, "payType") == 2 ? num(r, "exchangeMoney") : num(r, "price")) * qty;
        }
        return obj("shopList", shops, "addresseslist", new JsonArray(), "totalPoints", points, "totalMoney", money,
                "goodsNum", count, "isPurePoints", money == 0 ? 1 : 0, "userLevelPoints", a.charm, "jurisdiction", "", "postage", "0");
    }
}
