// Stand-in for yjk's back end behind the mine tab (com.ralnolio.yjkapp's APIConfig, <host>/api/yjk-app and /yjk-pay,
// answered as {code:"0", msg, data} in yjk's model fields): receiving addresses, the profile's changes, the wallet
// (balance, bills and their details, recharge, withdraw, pay password, bound payout accounts), the user's orders
// (by state, their details, cancel, refund, delete, an unpaid one's pay parameters; one set with the service, charm
// mall and standard product orders placed elsewhere), a practitioner's client orders and services (客户订单, 客户服务: what
// users ordered from him) and a listener's performance computed from those paid him, red packets, service status, role
// switch (the listener's agreement asked until his first switch to that role) and the settings'
// binding of a BRM
// account (a consultant's: his customers are its customers, whom he invites by a notice, 2200). Per user it keeps
// addresses, disease history, wallet, orders, the BRM account bound, the consultant's own data as last submitted for
// audit and the day each customer was invited; what a real server already holds (each account's balance, pay password
// as the app's AESUtil sends it, bound payout accounts, orders, client orders and services, red packets, audits and a
// consultant's data; the bill types; the BRM accounts with their lineMark and customers) comes from seed-yjk-mine.json.
// A recharge is handed its pay parameters and stays unpaid until the provider's notice (paid(flowNo), which a test
// calls as the provider would).
package server;

import static server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.session.LocalIM;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class YjkMineRoutes {
    private static final JsonObject SEED = seedFile("seed-yjk-mine.json");
    private static final JsonArray LEVELS = seedFile("seed-yjk.json").getAsJsonArray("levels");
    private static final Map<Long, Mine> mine = new HashMap<>();
    private static final List<Mine> all = new ArrayList<>();
    private static int nextId = 1;
    static int nextOrderId = 1;                           // the orders placed here and by YjkHomeRoutes and YjkIndexRoutes

    /** What the mine tab's screens keep of a user. */
    private static final class Mine {
        final List<JsonObject> addresses = new ArrayList<>(), bills = new ArrayList<>(), orders = new ArrayList<>(), packets = new ArrayList<>(),
                services = new ArrayList<>(), payBills = new ArrayList<>(), clientOrders = new ArrayList<>(), clientServices = new ArrayList<>();
        int balance;                                      // cents
        String payPwd = "", alipayName = "", weChatName = "";
        String brm = "";                                  // the BRM account bound (role/bindConsultant)
        final Map<String, String> invited = new HashMap<>();      // customer's mobile -> the day he was last invited
        final List<JsonObject> audits = new ArrayList<>();        // the back office's audits of the consultant's data and applications
        JsonObject diseaseHistory;                                 // allergy, disease and surgery history, once saved
        JsonObject practitioner = new JsonObject();               // the consultant's own data (his page), as last submitted for audit
    }

    private YjkMineRoutes() {
    }

    /** The payment provider's notice for a recharge: its bill is paid and the balance rises. */
    public static void paid(String flowNo) {
        synchronized (BackendServer.class) {
            for (Mine m : all) {
                for (JsonObject b : m.bills) {
                    if (str(b, "flowNo").equals(flowNo) && num(b, "state") == 0) {
                        b.addProperty("state", 1);
                        b.addProperty("successTime", now());
                        m.balance += (int) num(b, "cents");
                    }
                }
            }
        }
    }

    /** The red packets a user holds, in cents (the mine tab's 红包). */
    static int redEnvelopes(User u) {
        int cents = 0;
        for (JsonObject r : mine(u).packets) {
            cents += (int) num(r, "amount");
        }
        return cents;
    }

    static JsonObject route(String key, Map<String, String> p, User u) {
        int at = key.indexOf(" /api/yjk-");
        if (at < 0) {
            return null;
        }
        String path = key.substring(0, at + 1) + key.substring(at + 5);
        boolean guest = u == null || u.id == 123;                  // a guest's call is answered as one of nobody's
        JsonObject answer = answer(path, p, guest ? new User() : u, guest ? new Mine() : mine(u));
        return guest && answer != null ? NEEDS_LOGIN : answer;
    }

    private static JsonObject answer(String path, Map<String, String> p, User u, Mine m) {
        switch (path) {
            // ---- addresses
            case "GET /yjk-app/appUserAddress/getAddressByUserId":
                return ok(obj("appUserAddress", m.addresses));
            case "POST /yjk-app/appUserAddress/addAddress":
            case "POST /yjk-app/appUserAddress/editAddress":
                JsonObject address = path.endsWith("addAddress") ? obj("id", nextId++) : find(m.addresses, "id", p.get("id"));
                if (address == null) {
                    return fail("1", "地址不存在");
                }
                for (String k : new String[]{"receiver", "mobile", "address", "area"}) {
                    address.addProperty(k, p.getOrDefault(k, ""));
                }
                address.addProperty("status", 0);
                if (!m.addresses.contains(address)) {
                    m.addresses.add(address);
                }
                if (num(p, "status", 0) == 1) {
                    makeDefault(m, address);
                }
                return ok(null);
            case "POST /yjk-app/appUserAddress/editDefaultAddress":
                JsonObject chosen = find(m.addresses, "id", p.get("id"));
                if (chosen == null) {
                    return fail("1", "地址不存在");
                }
                makeDefault(m, chosen);
                return ok(null);
            case "POST /yjk-app/appUserAddress/deleteAddress":
                return m.addresses.remove(find(m.addresses, "id", p.get("id"))) ? ok(null) : fail("1", "地址不存在");
            // ---- profile
            case "POST /yjk-app/appUser/updateUserInfoById":
                if (p.containsKey("nickName")) {
                    u.nickName = p.get("nickName");
                }
                if (p.containsKey("name")) {
                    u.name = p.get("name");
                }
                if (p.containsKey("gender")) {
                    u.gender = (int) num(p, "gender", u.gender);
                }
                return ok(obj("isShow", 0, "points", 0, "message", ""));
            case "GET /yjk-app/appDiseaseHistory/getAppDiseaseHistory":
                return ok(obj("appDiseaseHistory", m.diseaseHistory));
            case "POST /yjk-app/appDiseaseHistory/saveAppDiseaseHistory":
                m.diseaseHistory = obj("allergyHistory", p.getOrDefault("allergyHistory", ""), "diseaseHistory", p.getOrDefault("diseaseHistory", ""),
                        "surgeryHistory", p.getOrDefault("surgeryHistory", ""));
                return ok(obj("isShow", 0, "points", 0, "msg", ""));
            case "POST /yjk-app/appUser/updateUserMobile":
                String newMobile = p.getOrDefault("mobile", ""), pwd = YjkRoutes.passwords.getOrDefault(u.mobile, str(YjkRoutes.seedAccount(u.mobile), "pwd"));
                JsonObject changed = YjkIndexRoutes.hasAccount(newMobile) ? fail("1", "该手机号已注册") : AccountRoutes.changeMobile(newMobile, p.get("smsVerifycode"), u);
                if ("0".equals(str(changed, "code")) && !pwd.isEmpty()) {
                    YjkRoutes.passwords.put(newMobile, pwd);             // the account's password logs in by its new mobile
                }
                return changed;
            case "POST /yjk-app/appUserIdCard/uploadPic":
                return NotesRoutes.upload(false, p);
            case "POST /yjk-app/file/uploadAudio":                                  // a listener's 语音介绍, kept and served at its url
                return p.containsKey("file") ? ok(obj("url", baseUrl() + p.get("file"))) : fail("002", "参数缺失");
            // ---- wallet
            case "GET /yjk-app/wallet/myWallet":
                return ok(obj("balance", yuan(m.balance)));
            case "GET /yjk-app/wallet/getAggPerformanceByListener":                 // the wallet's 业绩 block its newest month, the list all
                List<JsonElement> months = performance(m);
                return ok(Boolean.parseBoolean(p.get("isShowAll")) ? page(months, num(p, "pageNum", 1), num(p, "pageSize", 10)) : page(months, 1, 1));
            case "GET /yjk-app/wallet/getBillBusinessType":
                return ok(obj("list", SEED.get("billTypes")));
            case "GET /yjk-app/wallet/getBillList":
            case "GET /yjk-app/wallet/getBalanceList":
                List<JsonElement> bills = new ArrayList<>();
                for (int i = m.bills.size() - 1; i >= 0; i--) {
                    JsonObject b = m.bills.get(i);
                    if (num(b, "state") == 1 && (!p.containsKey("businessType") || num(p, "businessType", 0) == 0 || num(b, "businessType") == num(p, "businessType", 0))) {
                        bills.add(copy(b, "amount", "businessType", "createTime", "flowNo", "opt"));
                    }
                }
                return ok(obj("list", page(bills, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            case "GET /yjk-app/wallet/getBillDetail":
            case "GET /yjk-app/wallet/getBalanceDetail":
                JsonObject bill = find(m.bills, "flowNo", p.get("flowNo"));
                if (bill == null) {
                    return fail("1", "账单不存在");
                }
                JsonObject detail = bill.deepCopy();
                detail.addProperty("state", num(bill, "state") == 1 ? "成功" : "待支付");     // the detail shows the state in words
                return ok(detail);
            case "POST /yjk-pay/open/wx/wxRechargeWalletPay":
            case "POST /yjk-pay/open/ali/aliRechargeWalletPay":
                int cents = (int) num(p, "amount", 0);
                if (cents <= 0) {
                    return fail("1", "充值金额有误");
                }
                int payWay = path.contains("/wx/") ? 1 : 2;
                String flowNo = "CZ" + u.id + System.nanoTime();
                m.bills.add(bill(flowNo, 3, cents, "", "余额充值", payWay, 0));
                // The recharge's pay parameters leave appid, partnerid and sign empty for WeChat,
                // and for Alipay give an unsigned string of out_trade_no and total_amount only.
                // Both providers instead expect values from their own order APIs and a merchant
                // signature.
                return ok(obj("amount", cents, "payWay", payWay, "flowNo", flowNo, "aliOrder", payWay == 2 ? "out_trade_no=" + flowNo + "&total_amount=" + yuan(cents) : "",
                        "appid", "", "partnerid", "", "prepayid", flowNo, "noncestr", newToken(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
            case "GET /yjk-app/wallet/getPreWithdrawInfo":
                return ok(obj("hasPayPwd", !m.payPwd.isEmpty(), "usableBalance", m.balance, "usableBalanceStr", yuan(m.balance), "mobile", u.mobile,
                        "alipayName", m.alipayName, "weChatName", m.weChatName, "hasBindAlipay", !m.alipayName.isEmpty(), "hasBindWeChat", !m.weChatName.isEmpty()));
            case "POST /yjk-app/wallet/withdraw":
                int amount = (int) num(p, "amount", 0);
                int accWay = (int) num(p, "accWay", 0);
                if (m.payPwd.isEmpty() || !m.payPwd.equals(p.get("pwd"))) {
                    return fail("1", "支付密码错误");
                }
                if ((accWay == 1 ? m.weChatName : accWay == 2 ? m.alipayName : "").isEmpty()) {
                    return fail("1", "请先绑定提现账户");
                }
                if (amount <= 0 || amount > m.balance) {
                    return fail("1", "提现金额超出可提现余额");
                }
                m.balance -= amount;
                m.bills.add(bill("TX" + u.id + System.nanoTime(), 2, amount, "-", "提现", accWay, 1));
                return ok(null);
            case "GET /yjk-app/wallet/walletSettingInfo":
                return ok(obj("hasPayPwd", !m.payPwd.isEmpty(), "mobile", u.mobile, "alipayName", m.alipayName, "weChatName", m.weChatName,
                        "hasBindAlipay", !m.alipayName.isEmpty(), "hasBindWeChat", !m.weChatName.isEmpty()));
            case "GET /yjk-app/wallet/checkVerifyCode":
                return code(u, p, false) ? ok(null) : fail("1", "验证码错误");
            case "POST /yjk-app/wallet/updatePayPwd":
                if (!code(u, p, true)) {
                    return fail("1", "验证码错误");
                }
                m.payPwd = p.getOrDefault("pwd", "");
                return ok(null);
            case "POST /yjk-app/wallet/verifyPassword":
                return !m.payPwd.isEmpty() && m.payPwd.equals(p.get("pwd")) ? ok(null) : fail("1", "支付密码错误");
            case "GET /yjk-app/wallet/unbindAccWay":
                if (num(p, "accWay", 0) == 1) {
                    m.weChatName = "";
                } else {
                    m.alipayName = "";
                }
                return ok(null);
            // ---- orders
            case "GET /yjk-app/order/getMyOrderList":
            case "GET /yjk-app/order/getClientOrderList":
                List<JsonElement> orders = new ArrayList<>();
                for (JsonObject o : path.endsWith("getClientOrderList") ? m.clientOrders : m.orders) {      // 客户订单: what his clients ordered from him
                    long state = num(p, "status", 0);
                    if (state == 0 || num(o, "state") == state) {
                        orders.add(o);
                    }
                }
                return ok(obj("dataList", page(orders, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            case "GET /yjk-app/order/getOrderNum":
                return ok(obj("orderNum", unpaid(u, false)));
            case "POST /yjk-app/order/cancelServiceOrder":
                JsonObject cancelled = find(m.orders, "orderId", p.get("orderId"));
                if (cancelled == null || num(cancelled, "state") != 100) {
                    return fail("1", "订单不可取消");
                }
                cancelled.addProperty("state", -1);
                return ok(null);
            case "POST /yjk-pay/open/refund/serviceOrderRefund":
                JsonObject refunded = find(m.orders, "orderId", p.get("orderId"));
                if (refunded == null || num(refunded, "state") != 400 || num(refunded, "isRefund") != 1) {
                    return fail("1", "订单不可退款");
                }
                refunded.addProperty("state", -2);
                refunded.addProperty("isRefund", 0);
                refunded.addProperty("remark", p.getOrDefault("remark", ""));
                refunded.addProperty("applyRefundTime", now());
                return ok(null);
            case "POST /yjk-app/appUser/delByOrderId1710":
                JsonObject deleted = find(m.orders, "orderId", p.get("orderId"));
                if (deleted == null || num(deleted, "state") >= 0 && num(deleted, "state") != 400) {
                    return fail("1", "订单不可删除");
                }
                m.orders.remove(deleted);
                return ok(null);
            case "GET /yjk-app/order/getServiceOrderDetail":
                JsonObject serviceOrder = order(m, p.get("orderId"));
                if (serviceOrder == null || num(serviceOrder, "salesLine") != 0) {
                    return fail("1", "订单不存在");
                }
                JsonObject serviceDetail = copy(serviceOrder, "orderNo", "state", "name", "nickname", "portraitUrl", "totalAmount", "payableAmount", "useRedpacket",
                        "createDate", "payTime", "isRefund", "serviceId", "remark", "applyRefundTime");
                serviceDetail.addProperty("duration", str(serviceOrder, "duration").replace("分钟", ""));     // the screen adds the unit
                return ok(serviceDetail);
            case "GET /yjk-app/appUser/getOnlineOrderDetails":                      // the mall's lines, 3 and 4
            case "GET /yjk-app/appUser/getUserOrderDetails":                        // the others
                JsonObject order = order(m, p.get("salesOrderId"));
                long line = num(order, "salesLine");
                return line == 0 || (line == 3 || line == 4) != path.endsWith("getOnlineOrderDetails") ? fail("1", "订单不存在") : ok(order);
            case "POST /yjk-pay/open/wx/wxPay":
            case "POST /yjk-pay/open/ali/aliPay":
                JsonObject unpaid = find(m.orders, "orderId", p.get("orderNum"));
                if (unpaid == null || num(unpaid, "state") < 100 || num(unpaid, "state") >= 400 || num(unpaid, "paid") >= num(unpaid, "payableAmount")) {
                    return fail("1", "订单不存在");
                }
                return ok(YjkIndexRoutes.payParams(path.contains("/wx/"), str(unpaid, "orderNo")));     // handed to the provider; nothing is paid here
            // ---- services, online-pay bills
            case "GET /yjk-app/mcService/getMcServiceListByUserId":
            case "GET /yjk-app/mcService/getMcServiceListByRoleId":
                List<JsonElement> services = new ArrayList<>();
                for (JsonObject x : path.endsWith("getMcServiceListByRoleId") ? m.clientServices : m.services) {       // 客户服务: those his clients bought of him
                    if (num(p, "state", -1) == -1 || num(x, "state") == num(p, "state", -1)) {
                        services.add(x);
                    }
                }
                return ok(obj("dataList", page(services, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            case "GET /yjk-app/mcService/getMcServiceDetail":
                JsonObject service = find(m.services, "id", p.get("serviceId"));
                service = service != null ? service : find(m.clientServices, "id", p.get("serviceId"));
                return service == null ? fail("1", "服务不存在") : ok(service);
            case "POST /yjk-pay/open/wx/wxOnlinePayment":
            case "POST /yjk-pay/open/ali/aliOnlinePayment":
                if (num(p, "amount", 0) <= 0) {
                    return fail("1", "支付金额有误");
                }
                return ok(YjkIndexRoutes.payParams(path.contains("/wx/"), "MD" + u.id + System.nanoTime()));     // handed to the provider; nothing is paid here
            case "GET /yjk-app/appPaybill/getPayBillState":
                return ok(obj("list", SEED.get("payBillStates")));
            case "GET /yjk-app/appPaybill/getPayBillList":
            case "GET /yjk-app/appPaybill/getAppPaybillList":
                List<JsonElement> payBills = new ArrayList<>();
                for (JsonObject x : m.payBills) {
                    if ((num(p, "state", -200) == -200 || num(x, "state") == num(p, "state", -200)) && str(x, "title").contains(p.getOrDefault("title", ""))) {
                        payBills.add(copy(x, "id", "state", "amount", "title", "updateTime"));
                    }
                }
                return ok(obj("dataList", page(payBills, num(p, "pageNum", 1), num(p, "pageSize", 10))));
            case "GET /yjk-app/appPaybill/getPayBillDetail":
            case "GET /yjk-app/appPaybill/getAppPaybillDetail":
                JsonObject payBill = find(m.payBills, "id", p.get("id"));
                return payBill == null ? fail("1", "订单不存在") : ok(payBill);
            // ---- VIP centre, points and growth
            case "GET /yjk-app/member/getUserMemberGradeInfo":
                YjkRoutes.Account member = YjkRoutes.account(u);
                JsonArray configs = new JsonArray();
                JsonObject current = null, next = null;
                for (int i = 0; i < LEVELS.size(); i++) {
                    JsonObject l = LEVELS.get(i).getAsJsonObject();
                    long end = i + 1 < LEVELS.size() ? num(LEVELS.get(i + 1).getAsJsonObject(), "from") - 1 : num(l, "to");
                    configs.add(obj("id", i + 1, "levelSequence", i + 1, "levelShortname", str(l, "levelShortname"), "levelName", str(l, "levelName"),
                            "levelScoreBegin", num(l, "from"), "levelScoreEnd", end, "levelPrivilege", "", "levelIcon", str(l, "icon")));
                    if (num(l, "from") <= member.charm) {
                        current = configs.get(i).getAsJsonObject();
                    } else if (next == null) {
                        next = l;
                    }
                }
                return ok(obj("level", obj("userSequence", num(current, "levelSequence"), "userNextLevelName", str(next, "levelName"), "userScore", member.charm,
                        "currentLevelName", str(current, "levelName"), "msg", YjkRoutes.levelMsg(member.charm, next), "isShow", 0, "totalOrderNum", 0, "orderNum", 0), "configsMap", configs));
            case "GET /yjk-app/member/getUserIntegralRecord":
            case "GET /yjk-app/member/getUserGrowthValueRecord":
                YjkRoutes.Account earner = YjkRoutes.account(u);
                boolean points = path.endsWith("IntegralRecord");
                List<JsonElement> logs = new ArrayList<>();
                for (JsonObject l : points ? earner.pointLogs : earner.scoreLogs) {
                    if (!points || (num(p, "type", 1) == 1) == (num(l, "points") >= 0)) {      // type 1 earned, 2 spent
                        logs.add(0, l);
                    }
                }
                JsonArray shown = page(logs, num(p, "pageNum", 1), num(p, "pageSize", 10));
                return ok(obj(points ? "appPointsLogsList" : "appScoreLogsList", shown, "userMap", obj("totalScore", String.valueOf(points ? earner.points : earner.charm))));
            case "GET /yjk-app/charmScore/getEarnPointsList":
                return ok(obj("list", SEED.get("earnPoints")));
            // ---- red packets, settings
            case "GET /yjk-app/redPacket/getRedPacketList":
                int packets = 0;
                for (JsonObject r : m.packets) {
                    packets += (int) num(r, "amount");
                }
                return ok(obj("redEnvelopes", packets, "dataList", page(new ArrayList<>(m.packets), num(p, "pageNum", 1), num(p, "pageSize", 10))));
            case "GET /yjk-app/redEnvelopeActivity/judgeUserRedPacketShow":     // the icon shows while a packet activity runs and the consultant is on line
                JsonObject activity = YjkRoutes.running("redPackets");
                return ok(obj("isOnline", activity != null && online(p.get("counselorId")) ? 1 : 0, "id", activity == null ? 0 : num(activity, "activityid"),
                        "visitUrl", ""));
            case "GET /yjk-app/redEnvelopeActivity/getRedPacket":               // states: 1 taken before, 3 may not take, 4 taken with its amount, 5 none to take
                JsonObject running = YjkRoutes.running("redPackets");
                if (running == null || num(running, "activityid") != num(p, "redActivityId", 0)) {
                    return ok(obj("state", 5, "msg", "当前无红包可领"));
                }
                if (find(m.packets, "activityid", str(running, "activityid")) != null) {
                    return ok(obj("state", 1, "msg", "您已领取过该红包"));
                }
                if (!online(p.get("counselorId"))) {
                    return ok(obj("state", 3, "msg", "咨询师不在线，不能领取"));
                }
                m.packets.add(obj("amount", num(running, "amount"), "createTime", now(), "remark", str(running, "preTitle"),
                        "activityid", num(running, "activityid")));
                return ok(obj("state", 4, "msg", "", "redPacket", num(running, "amount"), "titletop", str(running, "preTitle"),
                        "titlecenter", str(running, "preContent"), "titleunder", str(running, "preNotes")));
            case "POST /yjk-app/appUser/interchangeState":
                YjkRoutes.Account a = YjkRoutes.account(u);
                a.serviceState = (int) num(p, "state", a.serviceState);
                return ok(obj("state", a.serviceState, "result", "", "interchange", a.roles.size() > 1));
            case "GET /yjk-app/role/clickInterchangeAccount":
                JsonArray roles = new JsonArray();
                for (JsonElement r : YjkRoutes.account(u).roles) {
                    roles.add(obj("roleType", r.getAsString(), "name", str(SEED.getAsJsonObject("roleNames"), r.getAsString()),
                            "online", r.getAsString().equals(YjkRoutes.account(u).roleType), "firstMcRole", "m".equals(r.getAsString()) && !YjkRoutes.account(u).wasListener));
                }
                return ok(obj("roleList", roles));
            case "POST /yjk-app/role/interchangeAccount":
                YjkRoutes.Account switched = YjkRoutes.account(u);
                if (!switched.roles.contains(new com.google.gson.JsonPrimitive(p.getOrDefault("roleType", "")))) {
                    return fail("1", "没有该角色");
                }
                switched.roleType = p.get("roleType");
                switched.wasListener |= "m".equals(switched.roleType);
                return ok(YjkRoutes.loginInfo(u, switched));
            case "GET /yjk-app/role/bindConsultant":
                JsonObject brm = brm(p.get("brmAccount"));
                if (brm == null || !str(brm, "password").equals(p.get("brmPassword"))) {
                    return ok(obj("state", false, "msg", "BRM账号或密码错误", "lineMark", 0));
                }
                YjkRoutes.Account consultant = YjkRoutes.account(u);
                m.brm = str(brm, "account");
                consultant.lineMark = (int) num(brm, "lineMark");
                if (!consultant.roles.contains(new com.google.gson.JsonPrimitive("c"))) {     // a BRM account is a consultant's
                    consultant.roles = consultant.roles.deepCopy();
                    consultant.roles.add("c");
                }
                return ok(obj("state", true, "msg", "", "lineMark", consultant.lineMark));
            case "GET /yjk-app/my/getSettingInfo":
                return ok(obj("isBindConsultant", !m.brm.isEmpty(), "account", m.brm, "lineMark", YjkRoutes.account(u).lineMark));
            // ---- a consultant's customers (those of his BRM account), invitations, audits
            case "GET /yjk-app/mcService/getMcClientsByMcId":
            case "GET /yjk-app/chat/getMyUserListBySecond":
                boolean clients = path.endsWith("getMcClientsByMcId");
                List<JsonElement> customers = new ArrayList<>();
                for (JsonElement e : m.brm.isEmpty() ? new JsonArray() : brm(m.brm).getAsJsonArray("customers")) {
                    JsonObject c = e.getAsJsonObject();
                    User cu = users.get(str(c, "mobile"));              // one who has logged in to the app
                    String userId = cu == null ? str(c, "mobile") : String.valueOf(cu.id);
                    if (clients && cu != null) {
                        customers.add(obj("nikeName", cu.nickName, "picUrl", cu.portraitUrl, "userid", userId));
                    } else if (!clients && str(c, "name").contains(p.getOrDefault("name", ""))) {
                        customers.add(obj("userId", userId, "name", str(c, "name"), "portraitUrl", cu == null ? str(c, "portraitUrl") : cu.portraitUrl,
                                "hasLogin", cu != null, "canInvite", cu == null && !LocalDate.now().toString().equals(m.invited.get(str(c, "mobile")))));
                    }
                }
                JsonArray listed = page(customers, num(p, "pageNum", 1), num(p, "pageSize", 10));
                return ok(clients ? obj("clientsList", listed) : obj("list", listed));
            case "GET /yjk-app/chat/inviteUser":
                User invitee = userById(num(p, "userId", 0));
                JsonObject asked = customer(m, p.get("userId"));
                if (invitee != null || asked != null && users.containsKey(str(asked, "mobile"))) {
                    return ok(obj("hasLogin", true, "msg", ""));
                }
                if (asked == null) {
                    return fail("1", "客户不存在");
                }
                if (LocalDate.now().toString().equals(m.invited.get(str(asked, "mobile")))) {
                    return fail("1", "今天已发送过邀请");
                }
                m.invited.put(str(asked, "mobile"), LocalDate.now().toString());
                YjkFindRoutes.tell(str(asked, "mobile"), obj("type", 2, "code", 2200, "title", "邀请通知", "createTime", now(),
                        "content", "您的顾问" + u.nickName + "邀请您登录APP与他沟通，点击查看", "attch", obj("userId", String.valueOf(u.id))));
                return ok(obj("hasLogin", false, "msg", "邀请已发送"));
            case "POST /yjk-app/my/upPractitionerDetails":
                m.practitioner = obj("portraitUrl", p.get("portraitUrl"), "nickname", p.get("nickname"), "birthDate", p.get("birthDate"), "sex", num(p, "sex", 0),
                        "workingYears", num(p, "workingYears", 0), "signature", p.get("signature"), "city", p.get("city"), "information", p.getOrDefault("information", ""),
                        "voiceIntro", p.getOrDefault("voiceIntro", ""), "voiceLength", num(p, "voiceLength", 0), "tags", split(p.get("tags")), "pics", split(p.get("slideshow")));
                m.audits.add(obj("auditDataId", nextId++, "title", "资料审核", "data", m.practitioner));     // waiting for the back office's audit
                return ok(null);
            case "GET /yjk-app/chat/getauditDataDetails":
            case "GET /yjk-app/chat/getMcApplyDetails":
                String auditKey = path.endsWith("getMcApplyDetails") ? "applyId" : "auditDataId";
                JsonObject audit = find(m.audits, auditKey, p.get(auditKey));
                return audit == null ? fail("1", "审核记录不存在") : ok(copy(audit, "title", "starMsg", "remark", "endMsg"));
            default:
                return null;
        }
    }

    private static Mine mine(User u) {
        return mine.computeIfAbsent(u.id, id -> {
            Mine m = new Mine();
            for (JsonElement e : SEED.getAsJsonArray("accounts")) {
                JsonObject s = e.getAsJsonObject();
                if (str(s, "mobile").equals(u.mobile)) {
                    m.balance = (int) num(s, "balance");
                    m.payPwd = str(s, "payPwd");
                    m.alipayName = str(s, "alipayName");
                    m.weChatName = str(s, "weChatName");
                    s.getAsJsonArray("orders").forEach(o -> m.orders.add(o.getAsJsonObject().deepCopy()));
                    s.getAsJsonArray("redPackets").forEach(r -> m.packets.add(r.getAsJsonObject()));
                    s.getAsJsonArray("services").forEach(r -> m.services.add(r.getAsJsonObject().deepCopy()));
                    s.getAsJsonArray("payBills").forEach(r -> m.payBills.add(r.getAsJsonObject()));
                    if (s.has("clientOrders")) {
                        s.getAsJsonArray("clientOrders").forEach(o -> m.clientOrders.add(o.getAsJsonObject().deepCopy()));
                        s.getAsJsonArray("clientServices").forEach(r -> m.clientServices.add(r.getAsJsonObject()));
                    }
                    if (s.has("audits")) {
                        s.getAsJsonArray("audits").forEach(r -> m.audits.add(r.getAsJsonObject()));
                    }
                    if (s.has("practitioner")) {
                        m.practitioner = s.getAsJsonObject("practitioner");
                    }
                }
            }
            all.add(m);
            return m;
        });
    }

    /** How many of the user's orders (or, for clients, his clients' orders from him) wait for payment (state 100). */
    static long unpaid(User u, boolean clients) {
        return (clients ? mine(u).clientOrders : mine(u).orders).stream().filter(o -> num(o, "state") == 100).count();
    }

    /** The user's orders, my orders' list; the service orders placed from a practitioner's chat (YjkHomeRoutes) are among them. */
    static List<JsonObject> orders(User u) {
        return mine(u).orders;
    }

    /**
     * Places an order among the user's (sales line 3 the charm mall's, 4 a standard product's), to be sent to his default
     * address (or his first): its goods, the charm points they require and spend, the cash it costs, paid unless the
     * order waits for it (state 100).
     */
    static JsonObject place(User u, int salesLine, int state, long points, long cents, String logisticFee, String rights, JsonArray goods) {
        JsonObject to = null;
        for (JsonObject a : mine(u).addresses) {
            to = to == null || num(a, "status") == 1 ? a : to;
        }
        int id = nextOrderId++;
        JsonObject o = obj("orderId", id, "orderNo", "SC" + LocalDate.now().toString().replace("-", "") + String.format("%04d", id),
                "salesLine", salesLine, "state", state, "orderTitle", str(goods.get(0).getAsJsonObject(), "goodsName"), "requirePoints", points,
                "spendPoints", points, "totalAmount", cents, "payableAmount", cents, "paid", state == 100 ? 0 : cents, "logisticFee", logisticFee, "vipRightsDescr", rights, "createDate", now(),
                "receiver", str(to, "receiver"), "receiverMobile", str(to, "mobile"), "receiverAddress", str(to, "area") + str(to, "address"),
                "logistic", new JsonArray(), "orderUrl", "", "isRefund", 0, "serviceId", 0, "minimalIspay", false, "goodsList", goods);
        mine(u).orders.add(o);
        return o;
    }

    /** The user's services (我的服务), those YjkHomeRoutes' chat paths read and start. */
    static List<JsonObject> services(User u) {
        return mine(u).services;
    }

    /** The consultant's own data as his page shows it (the seed's, or what he last submitted for audit). */
    static JsonObject practitioner(User u) {
        return mine(u).practitioner;
    }

    /** A consultant on line: his last online-state event on NetEase's cloud says Online (the app's OnlineStateCode 0). */
    static boolean online(String imId) {
        Event e = LocalIM.INSTANCE.publishedEvent(imId, 1);
        return e != null && e.getEventValue() == 0;
    }

    /** One of the user's orders, or one his clients placed with him (客户订单). */
    private static JsonObject order(Mine m, String orderId) {
        JsonObject o = find(m.orders, "orderId", orderId);
        return o != null ? o : find(m.clientOrders, "orderId", orderId);
    }

    /** A listener's performance by month, newest first: what his clients paid him for their orders (paid, neither cancelled nor refunded) and how many. */
    private static List<JsonElement> performance(Mine m) {
        TreeMap<String, long[]> months = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject o : m.clientOrders) {
            if (num(o, "state") >= 200 && num(o, "paid") > 0) {
                long[] month = months.computeIfAbsent(str(o, "payTime").substring(0, 7), k -> new long[2]);
                month[0] += num(o, "paid");
                month[1]++;
            }
        }
        List<JsonElement> out = new ArrayList<>();
        months.forEach((month, sum) -> out.add(obj("performance", "业绩(元)", "order", "服务订单", "performanceAmount", yuan((int) sum[0]), "orderCount", String.valueOf(sum[1]),
                "startDate", YearMonth.parse(month).atDay(1).toString(), "endDate", YearMonth.parse(month).atEndOfMonth().toString())));
        return out;
    }

    private static JsonObject find(List<JsonObject> from, String key, String value) {
        for (JsonObject o : from) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A BRM account the back office holds (seed-yjk-mine.json), null if none. */
    private static JsonObject brm(String account) {
        for (JsonElement e : SEED.getAsJsonArray("brmAccounts")) {
            if (str(e.getAsJsonObject(), "account").equals(account)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A customer of the BRM account the user bound, by mobile. */
    private static JsonObject customer(Mine m, String mobile) {
        for (JsonElement e : m.brm.isEmpty() ? new JsonArray() : brm(m.brm).getAsJsonArray("customers")) {
            if (str(e.getAsJsonObject(), "mobile").equals(mobile)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void makeDefault(Mine m, JsonObject address) {
        for (JsonObject a : m.addresses) {
            a.addProperty("status", a == address ? 1 : 0);
        }
    }

    /** A texted code for the user's own mobile (sent by yjk's sendVerifycodeToMobile): checked, then used up by the change it allows. */
    private static boolean code(User u, Map<String, String> p, boolean use) {
        String sent = smsCodes.get(u.mobile);
        if (sent == null || !sent.equals(p.get("smsVerifycode"))) {
            return false;
        }
        if (use) {
            smsCodes.remove(u.mobile);
        }
        return true;
    }

    private static JsonObject bill(String flowNo, int businessType, int cents, String sign, String title, int payWay, int state) {
        String time = now();
        return obj("flowNo", flowNo, "businessType", businessType, "cents", cents, "amount", sign + yuan(cents), "opt", title, "title", title,
                "totalAmount", sign + yuan(cents), "actualAmount", sign + yuan(cents), "payWay", payWay, "accWay", payWay == 1 ? "微信" : "支付宝",
                "iconType", businessType, "createTime", time, "successTime", state == 1 ? time : "", "tradeNo", flowNo, "state", state, "remark", "");
    }

    /** The list a form sends joined by commas ("a,b"), none for an empty one. */
    private static String[] split(String joined) {
        return joined == null || joined.isEmpty() ? new String[0] : joined.split(",");
    }

    private static String yuan(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
