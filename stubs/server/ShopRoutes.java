// Stand-in for the back end's shop paths: goods and categories (/app/goods/*, from seed-shop.json), each user's cart
// (/app/cart/*) and address (/app/appUser/address), shop orders (/app/order/*: confirm, list, detail, cancel, delete,
// logistics trace, pay), the orders the user's health consultant placed for him (/app/consultant/order/*: list, detail,
// delete, logistics; seeded per mobile), refunds (/app/refundService/*) and online pay records (/app/online/*). An order
// is confirmed unpaid; WeChat and Alipay pay parameters are handed out, but a payment completes only when the provider's
// notice arrives (paid(), which a test calls as the provider would) or for a free order, which completes at once.
package server;

import static server.BackendServer.NEEDS_LOGIN;
import static server.BackendServer.fail;
import static server.BackendServer.num;
import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.page;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShopRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WITH_VALUE = {"GET /app/goods/info", "GET /app/order/detail", "GET /app/order/logistic",
            "PUT /app/order/cancel", "DELETE /app/order/delete", "GET /app/order/isPaySuccess", "GET /app/refundService/getOrderInfo",
            "GET /app/refundService/getRefundOrderDetail", "DELETE /app/refundService/cancel", "DELETE /app/refundService/delete",
            "GET /app/online/onlinePayDetail", "POST /app/online/applyRefund", "GET /app/consultant/order/logistic",
            "DELETE /app/consultant/order/delete", "GET /app/consultant/order"};
    private static final String[] OPEN = {"GET /app/goods/getShopBanner", "GET /app/goods/getShopGroup",
            "GET /app/goods/getAllCategory", "POST /app/goods/getGoodsCategoryList", "POST /app/goods/getGoodsGroupList"};
    private static final String[] LOGGED_IN = {"POST /app/cart/pageList", "POST /app/cart/add", "POST /app/cart/set",
            "POST /app/cart/addBatch", "POST /app/cart/delete", "GET /app/appUser/address", "POST /app/order/getPreOrderInfo",
            "POST /app/order/addShopOrder", "POST /app/order/listByPage", "POST /app/order/pay", "POST /app/refundService/add",
            "PUT /app/refundService/update", "GET /app/refundService/listByPage", "POST /app/online/pay", "POST /app/online/listByPage",
            "GET /app/consultant/order/list"};
    static JsonObject seed;
    static final Map<Long, Map<Long, JsonObject>> carts = new HashMap<>();   // user id -> goods id -> {cartId, goodsId, buyNum}
    static final List<JsonObject> orders = new ArrayList<>();                // {id, userId, orderNo, status, ..., orderDetails, traces}
    static final List<JsonObject> refunds = new ArrayList<>();               // {id, userId, orderId, serviceOrderStatus, ...}
    static final List<JsonObject> onlinePays = new ArrayList<>();            // {id, userId, billNo, payWay, payAmount, state, ...}
    static final List<JsonObject> consultantOrders = new ArrayList<>();      // {id, userId, orderNo, status, goodsDesc, ..., traces}
    static long nextId = 1;

    private ShopRoutes() {
    }

    /** The payment provider's notice that an order (by its order or parent number) or an online bill is paid. */
    public static void paid(String no) {
        synchronized (BackendServer.class) {
            for (JsonObject o : orders) {
                if (o.get("status").getAsInt() == 0 && (no.equals(str(o, "orderNo")) || no.equals(str(o, "parentOrderNo")))) {
                    pay(o);
                }
            }
            for (JsonObject bill : onlinePays) {
                if (no.equals(str(bill, "billNo")) && bill.get("state").getAsInt() == 0) {
                    bill.addProperty("state", 1);
                    bill.addProperty("stateText", "支付成功");
                    bill.addProperty("paySuccessTime", now());
                }
            }
        }
    }

    static JsonObject route(String key, Map<String, String> p, BackendServer.User u) {
        String value = "";
        for (String k : WITH_VALUE) {
            if (key.startsWith(k + "/") && !Arrays.asList(LOGGED_IN).contains(key)) {
                value = key.substring(k.length()).replaceAll("^/+", "");
                key = k;
                break; // of two paths that start alike, the longer is listed first
            }
        }
        boolean open = Arrays.asList(OPEN).contains(key);
        if (!open && !Arrays.asList(WITH_VALUE).contains(key) && !Arrays.asList(LOGGED_IN).contains(key)) {
            return null;
        }
        if (seed == null) {
            seed = BackendServer.seedFile("seed-shop.json");
        }
        if (u == null && !open) {
            return NEEDS_LOGIN;
        }
        long id = num(Map.of("v", value), "v", 0);
        Map<Long, JsonObject> cart = u == null ? null : carts.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        JsonObject order = mine(orders, u, "id", id);
        switch (key) {
            case "GET /app/goods/getShopBanner":
                return ok(seed.get("shopBanners"));
            case "GET /app/goods/getShopGroup":
                JsonArray groups = new JsonArray();
                for (JsonElement g : seed.getAsJsonArray("groups")) {
                    JsonArray list = new JsonArray();
                    g.getAsJsonObject().getAsJsonArray("goods").forEach(gid -> list.add(goods(gid.getAsLong())));
                    groups.add(obj("groupId", num(g.getAsJsonObject(), "groupId"), "title", str(g.getAsJsonObject(), "title"),
                            "pageSize", list.size(), "pageNum", 1, "total", list.size(), "more", false, "list", list));
                }
                return ok(groups);
            case "GET /app/goods/getAllCategory":
                return ok(seed.get("categories"));
            case "POST /app/goods/getGoodsCategoryList":
            case "POST /app/goods/getGoodsGroupList":
                List<JsonElement> found = new ArrayList<>();
                for (JsonElement g : seed.getAsJsonArray("goods")) {
                    long gid = num(g.getAsJsonObject(), "goodsId");
                    if (key.contains("Category") ? num(g.getAsJsonObject(), "categoryId") == num(p, "categoryId", 0) : inGroup(num(p, "groupId", 0), gid)) {
                        found.add(goods(gid));
                    }
                }
                return ok(obj("dataList", page(found, num(p, "current", 1), num(p, "size", 10)), "total", found.size()));
            case "POST /app/cart/pageList":
                List<JsonElement> items = new ArrayList<>();
                for (JsonObject c : cart.values()) {
                    JsonObject g = goods(num(c, "goodsId"));
                    g.add("cartId", c.get("cartId"));
                    g.add("buyNum", c.get("buyNum"));
                    items.add(g);
                }
                return ok(obj("dataList", page(items, num(p, "current", 1), num(p, "size", 1000)), "total", items.size()));
            case "POST /app/cart/add":
            case "POST /app/cart/set":
                return addToCart(cart, num(p, "goodsId", 0), num(p, "buyNum", 1), key.endsWith("set"));
            case "POST /app/cart/addBatch":
                for (JsonElement e : new JsonParser().parse(p.getOrDefault("goodsBos", "[]")).getAsJsonArray()) {
                    JsonObject answer = addToCart(cart, num(e.getAsJsonObject(), "goodsId"), num(e.getAsJsonObject(), "buyNum"), false);
                    if (!"0".equals(str(answer, "code"))) {
                        return answer;
                    }
                }
                return ok(obj("cartNum", cart.size()));
            case "POST /app/cart/delete":
                for (JsonElement e : new JsonParser().parse(p.getOrDefault("cartIdList", "[]")).getAsJsonArray()) {
                    cart.values().removeIf(c -> num(c, "cartId") == e.getAsLong());
                }
                return ok(obj("cartNum", cart.size()));
            case "GET /app/appUser/address":
                JsonObject address = seed.getAsJsonObject("address").deepCopy();
                address.addProperty("receiver", u.name.isEmpty() ? u.nickName : u.name);
                address.addProperty("mobile", u.mobile);
                address.addProperty("isDefault", true);
                JsonArray addresses = new JsonArray();
                addresses.add(address);
                return ok(addresses);
            case "GET /app/goods/info":
                return ok(confirmInfo(cart, value.split(",")));
            case "POST /app/order/getPreOrderInfo":
                JsonObject g = goods(num(p, "goodsId", 0));
                long n = num(p, "num", 1);
                JsonArray pictures = new JsonArray();
                pictures.add(g.get("imgUrl"));
                return ok(obj("order", obj("totalAmount", num(g, "price") * n, "totalFreight", num(g, "freight"), "orderDetail",
                        obj("goodId", num(g, "goodsId"), "goodsName", str(g, "goodsName"), "num", n, "freight", num(g, "freight"),
                                "goodsUrl", str(g, "goodsUrl"), "exgPrice", num(g, "price"), "exgIntegral", 0, "imgUrlList", pictures))));
            case "POST /app/order/addShopOrder":
                return addOrder(p, u, cart);
            case "POST /app/order/listByPage":
                List<JsonElement> mine = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    if (num(orders.get(i), "userId") == u.id) {
                        mine.add(orders.get(i));
                    }
                }
                u.orders.stream().filter(o -> "shop".equals(str(o, "kind"))).forEach(o -> o.addProperty("read", true));
                return ok(obj("dataList", page(mine, num(p, "current", 1), num(p, "size", 10)), "total", mine.size()));
            case "GET /app/order/detail":
                if (order == null) {
                    return fail("1", "订单不存在");
                }
                JsonObject detail = order.deepCopy();
                detail.add("orderLogisticsTraceVos", detail.remove("traces"));
                return ok(detail);
            case "GET /app/order/logistic":
                if (order == null) {
                    return fail("1", "订单不存在");
                }
                JsonArray trace = new JsonArray();
                order.getAsJsonArray("traces").forEach(trace::add);
                JsonArray vos = new JsonArray();
                vos.add(obj("orderNo", str(order, "orderNo"), "logisticsDetails", trace));
                return ok(obj("orderLogisticsTraceVos", vos));
            case "PUT /app/order/cancel":
                if (order == null || order.get("status").getAsInt() != 0) {
                    return fail("1", "只能取消待支付的订单");
                }
                order.addProperty("status", 5);
                order.addProperty("cancelTime", now());
                trace(order, "订单已取消");
                return ok(null);
            case "DELETE /app/order/delete":
                int status = order == null ? -1 : order.get("status").getAsInt();
                if (status != 4 && status != 5 && status != 7) {
                    return fail("1", "该订单不能删除");
                }
                orders.remove(order);
                return ok(null);
            case "POST /app/order/pay":
                List<JsonObject> toPay = new ArrayList<>();
                for (JsonObject o : orders) {
                    String no = p.getOrDefault("orderNo", "");
                    if (num(o, "userId") == u.id && (no.equals(str(o, "orderNo")) || no.equals(str(o, "parentOrderNo")))) {
                        toPay.add(o);
                    }
                }
                if (toPay.isEmpty() || toPay.get(0).get("status").getAsInt() != 0) {
                    return fail("1", "订单不存在或已支付");
                }
                toPay.forEach(o -> o.addProperty("lastPayWay", p.get("channelId")));
                return payParams(p.get("channelId"), p.get("orderNo"));
            case "GET /app/order/isPaySuccess":
                boolean paid = false;
                for (JsonObject o : orders) {
                    paid |= num(o, "userId") == u.id && (value.equals(str(o, "orderNo")) || value.equals(str(o, "parentOrderNo")))
                            && o.has("paySuccessTime");
                }
                return ok(obj("isPaySuccess", paid));
            case "GET /app/consultant/order/list":
                List<JsonElement> placed = new ArrayList<>();
                for (JsonObject o : consultantOrders) {
                    if (num(o, "userId") == u.id) {
                        JsonObject item = BackendServer.copy(o, "id", "orderNo", "status", "imgUrl", "goodsDesc", "totalAmount");
                        item.addProperty("orderStatusAppName", str(seed.getAsJsonObject("orderStatusNames"), str(o, "status")));
                        placed.add(item);
                    }
                }
                u.orders.stream().filter(o -> "consultant".equals(str(o, "kind"))).forEach(o -> o.addProperty("read", true));
                return ok(obj("dataList", page(placed, num(p, "current", 1), num(p, "size", 10)), "total", placed.size()));
            case "GET /app/consultant/order":
            case "GET /app/consultant/order/logistic":
            case "DELETE /app/consultant/order/delete":
                order = mine(consultantOrders, u, "id", id);
                if (order == null) {
                    return fail("1", "订单不存在");
                }
                status = order.get("status").getAsInt();
                if (key.startsWith("DELETE")) {
                    if (status != 4 && status != 5 && status != 7) {
                        return fail("1", "该订单不能删除");
                    }
                    consultantOrders.remove(order);
                    return ok(null);
                }
                if (key.endsWith("logistic")) {
                    vos = new JsonArray();
                    vos.add(obj("orderNo", str(order, "orderNo"), "logisticsDetails", order.get("traces")));
                    return ok(obj("orderLogisticsTraceVos", vos));
                }
                detail = order.deepCopy();
                detail.add("orderLogisticsTraceVos", detail.remove("traces"));
                return ok(detail);
            case "GET /app/refundService/getOrderInfo":
                if (order == null) {
                    return fail("1", "订单不存在");
                }
                return ok(obj("payAmount", num(order, "payAmount"), "integral", 0, "orderDetails", order.get("orderDetails")));
            case "POST /app/refundService/add":
                order = mine(orders, u, "id", num(p, "orderId", 0));
                if (order == null || num(order, "refundStatus") != 0) {
                    return fail("1", "该订单不能申请退款");
                }
                JsonObject refund = obj("id", nextId++, "userId", u.id, "orderId", num(order, "id"), "serviceOrderNo", "T" + str(order, "orderNo"),
                        "serviceOrderStatus", 0, "auditStatus", 0, "isDelete", false, "refundStatusTip", "退款申请已提交，等待商家审核",
                        "closeTip", "", "refundAmount", num(order, "payAmount"), "integral", 0, "createTime", now(),
                        "remark", p.getOrDefault("remark", ""), "imId", str(order, "imId"), "orderDetails", order.get("orderDetails"));
                refund.add("voucherImg", new JsonParser().parse(p.getOrDefault("voucherImg", "[]")));
                refunds.add(refund);
                order.addProperty("statusBeforeRefund", order.get("status").getAsInt());
                order.addProperty("status", 6);
                order.addProperty("refundStatus", 1);
                order.add("refundServiceOrderId", refund.get("id"));
                trace(order, "已申请退款");
                return ok(obj("id", num(refund, "id")));
            case "PUT /app/refundService/update":
                refund = mine(refunds, u, "id", num(p, "refundServiceOrderId", 0));
                if (refund == null || num(refund, "serviceOrderStatus") != 0) {
                    return fail("1", "该退款不能修改");
                }
                refund.addProperty("remark", p.getOrDefault("remark", ""));
                refund.add("voucherImg", new JsonParser().parse(p.getOrDefault("voucherImg", "[]")));
                return ok(null);
            case "GET /app/refundService/listByPage":
                List<JsonElement> mineRefunds = new ArrayList<>();
                for (int i = refunds.size() - 1; i >= 0; i--) {
                    if (num(refunds.get(i), "userId") == u.id) {
                        mineRefunds.add(refunds.get(i));
                    }
                }
                return ok(obj("dataList", page(mineRefunds, num(p, "current", 1), num(p, "size", 10)), "total", mineRefunds.size()));
            case "GET /app/refundService/getRefundOrderDetail":
                refund = mine(refunds, u, "id", id);
                return refund == null ? fail("1", "退款单不存在") : ok(refund);
            case "DELETE /app/refundService/cancel":
                refund = mine(refunds, u, "id", id);
                if (refund == null || num(refund, "serviceOrderStatus") != 0) {
                    return fail("1", "该退款不能撤销");
                }
                refund.addProperty("serviceOrderStatus", 4);
                refund.addProperty("refundStatusTip", "退款已关闭");
                refund.addProperty("closeTip", "你已撤销退款申请");
                order = mine(orders, u, "id", num(refund, "orderId"));
                order.add("status", order.remove("statusBeforeRefund"));
                order.addProperty("refundStatus", 0);
                trace(order, "已撤销退款申请");
                return ok(null);
            case "DELETE /app/refundService/delete":
                refund = mine(refunds, u, "id", id);
                if (refund == null || num(refund, "serviceOrderStatus") < 3) {
                    return fail("1", "该退款不能删除");
                }
                refund.addProperty("isDelete", true);
                refunds.remove(refund);
                return ok(null);
            case "POST /app/online/pay":
                long amount = num(p, "amount", 0);
                if (amount <= 0) {
                    return fail("1", "请输入支付金额");
                }
                String billNo = "B" + System.currentTimeMillis() + nextId;
                onlinePays.add(obj("id", nextId++, "userId", u.id, "billNo", billNo, "prepaymentNo", (p.getOrDefault("channelId", "").startsWith("WX") ? "wx" : "") + billNo,
                        "payWay", p.getOrDefault("channelId", "").startsWith("WX") ? 1 : 2, "payAmount", amount, "state", 0,
                        "stateText", "待支付", "remark", "", "isRefunded", false, "isOldOrder", false));
                return payParams(p.get("channelId"), billNo);
            case "POST /app/online/listByPage":
                List<JsonElement> bills = new ArrayList<>();
                for (int i = onlinePays.size() - 1; i >= 0; i--) {
                    if (num(onlinePays.get(i), "userId") == u.id) {
                        bills.add(onlinePays.get(i));
                    }
                }
                return ok(obj("dataList", page(bills, num(p, "current", 1), num(p, "size", 10)), "total", bills.size()));
            case "GET /app/online/onlinePayDetail":
                JsonObject bill = mine(onlinePays, u, "id", id);
                return bill == null ? fail("1", "支付记录不存在") : ok(bill);
            case "POST /app/online/applyRefund":
                bill = mine(onlinePays, u, "id", id);
                if (bill == null || bill.get("state").getAsInt() != 1) {
                    return fail("1", "该支付不能申请退款");
                }
                bill.addProperty("state", 2);
                bill.addProperty("stateText", "退款审核中");
                bill.addProperty("remark", "退款申请已提交，等待审核");
                return ok(null);
            default:
                return null;
        }
    }

    /** At a user's first log-in: the orders the health consultant placed for this mobile (the seed's), unread among the user's orders. */
    static void consultantOrders(BackendServer.User u) {
        if (seed == null) {
            seed = BackendServer.seedFile("seed-shop.json");
        }
        for (JsonElement e : seed.getAsJsonArray("consultantOrders")) {
            if (u.mobile.equals(str(e.getAsJsonObject(), "mobile"))) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("userId", u.id);
                o.addProperty("imId", str(BackendServer.seed.getAsJsonObject("consultant"), "imId"));
                consultantOrders.add(o);
                u.orders.add(obj("kind", "consultant", "read", false, "orderId", num(o, "id")));
            }
        }
    }

    /** A goods item as the shop lists it, by id (an empty one for an unknown id). */
    static JsonObject goods(long goodsId) {
        for (JsonElement g : seed.getAsJsonArray("goods")) {
            if (num(g.getAsJsonObject(), "goodsId") == goodsId) {
                JsonObject o = g.getAsJsonObject().deepCopy();
                o.addProperty("goodsUrl", BackendServer.baseUrl() + "/h5/goods/" + goodsId);
                return o;
            }
        }
        return new JsonObject();
    }

    static boolean inGroup(long groupId, long goodsId) {
        for (JsonElement g : seed.getAsJsonArray("groups")) {
            if (num(g.getAsJsonObject(), "groupId") == groupId && g.getAsJsonObject().getAsJsonArray("goods").toString().matches(".*\\b" + goodsId + "\\b.*")) {
                return true;
            }
        }
        return false;
    }

    static JsonObject mine(List<JsonObject> items, BackendServer.User u, String k, long value) {
        for (JsonObject o : items) {
            if (u != null && num(o, "userId") == u.id && num(o, k) == value) {
                return o;
            }
        }
        return null;
    }

    /** Adds to (or with set, sets) the quantity of a goods in the cart, within its stock. */
    static JsonObject addToCart(Map<Long, JsonObject> cart, long goodsId, long buyNum, boolean set) {
        JsonObject g = goods(goodsId);
        if (!g.has("goodsId") || num(g, "status") != 1) {
            return fail("1", "商品不存在或已下架");
        }
        JsonObject c = cart.computeIfAbsent(goodsId, k -> obj("cartId", nextId++, "goodsId", goodsId, "buyNum", 0));
        long total = set ? buyNum : num(c, "buyNum") + buyNum;
        if (total < 1 || total > num(g, "stock")) {
            if (num(c, "buyNum") == 0) {
                cart.remove(goodsId);
            }
            return fail("1", "库存不足");
        }
        c.addProperty("buyNum", total);
        return ok(obj("cartNum", cart.size()));
    }

    /** The confirm page's goods: the chosen goods at their cart quantities, with totals. */
    static JsonObject confirmInfo(Map<Long, JsonObject> cart, String[] ids) {
        JsonArray details = new JsonArray();
        long totalNum = 0, totalAmount = 0, totalFreight = 0;
        for (String s : ids) {
            JsonObject c = cart.get(num(Map.of("v", s), "v", 0));
            if (c == null) {
                continue;
            }
            JsonObject g = goods(num(c, "goodsId"));
            long n = num(c, "buyNum");
            details.add(line(g, n));
            totalNum += n;
            totalAmount += num(g, "price") * n;
            totalFreight += num(g, "freight");
        }
        JsonArray group = new JsonArray();
        group.add(obj("totalAmount", totalAmount, "totalFreight", totalFreight, "orderDetails", details));
        return obj("totalNum", totalNum, "totalAmount", totalAmount, "totalFreight", totalFreight, "deductIntegralAmount", 0, "orders", group);
    }

    static JsonObject line(JsonObject g, long n) {
        return obj("goodId", num(g, "goodsId"), "goodsName", str(g, "goodsName"), "goodsUrl", str(g, "goodsUrl"),
                "imgUrl", str(g, "imgUrl"), "price", num(g, "price"), "num", n);
    }

    /** Confirms an order from the goods given (the cart's, for source 1): listed unpaid, or paid at once when free. */
    static JsonObject addOrder(Map<String, String> p, BackendServer.User u, Map<Long, JsonObject> cart) {
        if (p.getOrDefault("receiverName", "").isEmpty() || p.getOrDefault("receiverAddress", "").isEmpty()) {
            return fail("1", "请填写收货地址");
        }
        JsonArray details = new JsonArray(), problems = new JsonArray();
        long buyNum = 0, totalAmount = 0, totalFreight = 0;
        for (JsonElement e : new JsonParser().parse(p.getOrDefault("orderDetailBos", "[]")).getAsJsonArray()) {
            JsonObject g = goods(num(e.getAsJsonObject(), "goodId"));
            long n = num(e.getAsJsonObject(), "buyNum");
            if (!g.has("goodsId") || num(g, "status") != 1 || n > num(g, "stock")) {
                problems.add(obj("goodsId", num(e.getAsJsonObject(), "goodId"), "msg", g.has("goodsId") ? "商品库存不足" : "商品已失效"));
                continue;
            }
            details.add(line(g, n));
            buyNum += n;
            totalAmount += num(g, "price") * n;
            totalFreight += num(g, "freight");
        }
        if (problems.size() > 0 || details.size() == 0) {
            JsonObject answer = fail("020", problems.size() > 0 ? "商品信息有变化" : "请选择商品");
            answer.add("data", problems);
            return answer;
        }
        long id = nextId++;
        String orderNo = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id;
        JsonObject first = details.get(0).getAsJsonObject();
        JsonObject order = obj("id", id, "userId", u.id, "orderNo", orderNo, "parentOrderNo", "P" + orderNo, "status", 0,
                "isShopOrder", "1".equals(p.get("source")), "isVirtualVGoods", false, "imId", "shop01", "buyNum", buyNum, "integral", 0,
                "totalAmount", totalAmount, "totalFreight", totalFreight, "payAmount", totalAmount + totalFreight,
                "payNeedAmount", totalAmount + totalFreight, "refundStatus", -1, "refundServiceOrderId", 0,
                "goodsDesc", str(first, "goodsName"), "imgUrl", str(first, "imgUrl"), "receiverName", p.get("receiverName"),
                "receiverMobile", p.getOrDefault("receiverMobile", ""), "receiverAddress", p.get("receiverAddress"),
                "createdTime", now(), "closeTime", LocalDateTime.now().plusMinutes(30).format(TIME), "orderDetails", details,
                "traces", new JsonArray());
        trace(order, "订单已提交，等待支付");
        orders.add(order);
        u.orders.add(obj("kind", "shop", "read", false, "orderId", id));
        if ("1".equals(p.get("source"))) {
            details.forEach(d -> cart.remove(num(d.getAsJsonObject(), "goodId")));
        }
        boolean free = totalAmount + totalFreight == 0;
        if (free) {
            pay(order);
        }
        JsonArray made = new JsonArray();
        made.add(obj("id", id));
        return ok(obj("parentOrderNo", str(order, "parentOrderNo"), "isFreeOrder", free, "orders", made));
    }

    static void pay(JsonObject order) {
        order.addProperty("status", 2);
        order.addProperty("payNeedAmount", 0);
        order.addProperty("refundStatus", 0);
        order.addProperty("paySuccessTime", now());
        trace(order, "订单已支付，等待商家发货");
    }

    /** What the app hands to WeChat or Alipay to pay this number: the payment is still to be made there. */
    static JsonObject payParams(String channel, String no) {
        JsonObject app = seed.getAsJsonObject("payApp");
        String nonce = BackendServer.newToken();
        if ("WX_APP_YJK".equals(channel)) {
            // The sign is only a hex hash of the number and nonce, not a WeChat Pay signature made
            // with the merchant key, so the WeChat SDK would reject these parameters.
            return ok(obj("isFreeOrder", false, "payParams", obj("appId", str(app, "appId"), "partnerId", str(app, "partnerId"),
                    "prepayId", "wx" + no, "nonceStr", nonce, "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "packageValue", "Sign=WXPay", "sign", Integer.toHexString((no + nonce).hashCode()))));
        }
        if ("ALIPAY_MOBILE".equals(channel)) {
            // This order string carries no sign_type and no RSA signature by the merchant's
            // private key, which Alipay requires, so the Alipay SDK would not accept it.
            return ok(obj("isFreeOrder", false, "payParams", "app_id=" + str(app, "aliAppId") + "&method=alipay.trade.app.pay"
                    + "&biz_content={\"out_trade_no\":\"" + no + "\"}&sign=" + Integer.toHexString((no + nonce).hashCode())));
        }
        return fail("1", "不支持的支付方式");
    }

    static void trace(JsonObject order, String status) {
        JsonArray traces = order.getAsJsonArray("traces");
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(obj("status", status, "traceTime", now()));
        traces.forEach(newestFirst::add);
        order.add("traces", newestFirst);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
