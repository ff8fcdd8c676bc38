/*
 * Runs the shop flows end to end: a cart filled through the server, orders confirmed, paid,
 * cancelled and refunded, logistics, the online payment screen and the consultant's orders. No
 * payment completes in the app, since WeChat is reported missing; ShopRoutes.paid delivers the
 * provider's notice for an order or pay number read off the screen, and the screens are then
 * opened again to show the new status. cartWith logs in, posts the goods with the token taken from
 * the web page's bridge, then opens the cart through that bridge. mineMenu, myOrders and row reach
 * screens and list rows, while the text helpers come from FamilyTest.
 */
package com.ralnolio.familyhealth;

import static com.ralnolio.familyhealth.FamilyTest.shows;
import static com.ralnolio.familyhealth.FamilyTest.tapText;
import static com.ralnolio.familyhealth.FamilyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.order.ConfirmOrderActivity;
import com.ralnolio.familyhealth.ui.order.LogisticsActivity;
import com.ralnolio.familyhealth.ui.order.OrderDetailsActivity;
import com.ralnolio.familyhealth.ui.order.PaySucceedActivity;
import com.ralnolio.familyhealth.ui.order.RefundDetailActivity;
import com.ralnolio.familyhealth.ui.order.RefundListActivity;
import com.ralnolio.familyhealth.ui.shop.ShoppingCartActivity;
import com.ralnolio.familyhealth.utils.PreUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.ShopRoutes;

/** The shop and cart, orders, refunds and logistics, pay, from mine tab → 壹豆商城 / 我的订单. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Test
    public void cartOrderPayRefundAndLogistics() throws Exception {
        // Goods 101 once and 102 twice, so the order below lists 1 + 2 = 3 items, 共3件商品.
        Activity cart = cartWith("13877771001", 101, 1, 102, 2);
        assertTrue(shows(cart, "电子血压计") && shows(cart, "血糖试纸50片"));
        // The total is read only after all goods are selected, since v_sum sums the selected rows.
        AppStart.touch(cart.findViewById(R.id.v_all_select));
        assertEquals("￥317.00", text(cart, R.id.v_sum));

        Activity confirm = AppStart.tap(cart, R.id.v_subtim);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        assertEquals("13877771001", text(confirm, R.id.tvReceiverPhone));
        assertEquals("￥317.00", text(confirm, R.id.tvTotalAmount));
        AppStart.tap(confirm, R.id.btnSubmitOrder);
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit)); // WeChat, the default
        AppStart.run(confirm);
        // Choosing WeChat with no WeChat installed ends in this toast, so the order stays 待付款.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());

        Activity orders = myOrders();
        assertTrue(shows(orders, "待付款") && shows(orders, "共3件商品"));
        Activity detail = AppStart.tap(orders, R.id.llOrderDetails);
        assertTrue(detail instanceof OrderDetailsActivity);
        ShopRoutes.paid(text(detail, R.id.tvOrderNo)); // the payment provider's notice
        // The orders screen is opened again after the notice, so its list is fetched with the paid
        // status.
        orders = myOrders();
        assertTrue(shows(orders, "待发货"));

        detail = AppStart.tap(orders, R.id.llOrderDetails);
        // Tapping the status line of the detail opens the logistics screen, whose first entry is
        // the order's submission.
        Activity logistics = tapText(detail, "订单已支付，等待商家发货");
        assertTrue(logistics instanceof LogisticsActivity);
        assertTrue(shows(logistics, "订单已提交，等待支付"));
        // Finishing logistics and running returns the order detail, where btnRefund opens the
        // refund application.
        logistics.finish();
        Activity apply = AppStart.tap(AppStart.run(logistics), R.id.btnRefund);
        ((EditText) apply.findViewById(R.id.etRemark)).setText("不想要了");
        AppStart.tap(apply, R.id.btnSubmit);

        // tvRightContent on the orders screen opens the refund list, whose row opens the refund
        // detail holding the remark.
        Activity refunds = AppStart.tap(myOrders(), R.id.tvRightContent);
        assertTrue(refunds instanceof RefundListActivity);
        assertTrue(shows(refunds, "退款审核中"));
        Activity refund = tapText(refunds, "退款审核中");
        assertTrue(refund instanceof RefundDetailActivity);
        assertTrue(shows(refund, "不想要了"));
    }

    @Test
    public void emptyCartCancelledOrderAndFreeOrder() throws Exception {
        // No goods are posted, so the cart is empty and its error_replay view shows.
        Activity cart = cartWith("13877771002");
        assertEquals(View.VISIBLE, cart.findViewById(R.id.error_replay).getVisibility());
        // The item is added by the server, not the screen, so loadCartData is called to fetch the
        // cart again.
        post("/app/cart/add", PreUtils.getInstance().getString("token"), "{\"goodsId\":201,\"buyNum\":1}");
        ((ShoppingCartActivity) cart).loadCartData();
        AppStart.run(cart);
        assertEquals(View.GONE, cart.findViewById(R.id.error_replay).getVisibility());

        cart = cartWith("13877771002", 201, 1);
        AppStart.touch(cart.findViewById(R.id.v_all_select));
        Activity confirm = AppStart.tap(cart, R.id.v_subtim);
        // No pay dialog is touched: submitting this order opens PaySucceedActivity at once, and it
        // appears as 待发货.
        assertTrue(AppStart.tap(confirm, R.id.btnSubmitOrder) instanceof PaySucceedActivity);
        assertTrue(shows(myOrders(), "待发货"));

        cart = cartWith("13877771002", 102, 1, 101, 1); // an order of two goods
        AppStart.touch(cart.findViewById(R.id.v_all_select));
        AppStart.tap(AppStart.tap(cart, R.id.v_subtim), R.id.btnSubmitOrder);
        Activity orders = myOrders();
        // The first row's cancel is touched, and the order shows 已取消 only after the yes button of
        // the confirmation.
        AppStart.tap(orders, R.id.btnCancelOrder);
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        AppStart.run(orders);
        assertTrue(shows(orders, "已取消"));
    }

    @Test
    public void onlinePayStaysUnpaidUntilTheProviderNoticeThenRefund() {
        // This test does not go through cartWith, so it empties the stored log-in itself.
        PreUtils.getInstance().clearAll();
        Activity pay = mineMenu(AppStart.logIn(FamilyTest.start(), "13877771003"), "在线支付");
        ((EditText) pay.findViewById(R.id.etPrice)).setText("50");
        AppStart.tap(pay, R.id.tvSubmit);
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        AppStart.run(pay);
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());

        Activity records = AppStart.tap(pay, R.id.tvRightContent);
        Activity detail = tapText(records, "待支付");
        // The 50 entered is listed as a payment of -50.00 with status 待支付.
        assertEquals("-50.00", text(detail, R.id.tvAmount));
        ShopRoutes.paid(text(detail, R.id.tvPayNo)); // the payment provider's notice
        detail.finish();
        records.finish();
        // Both detail and records are finished, and running returns the pay screen, whose records
        // are opened anew to show 支付成功.
        AppStart.run(detail);
        detail = tapText(AppStart.tap(pay, R.id.tvRightContent), "支付成功");
        AppStart.tap(detail, R.id.btnRefund);
        // The refund request changes the status shown on the same detail screen.
        assertEquals("退款审核中", text(detail, R.id.tvPayStatus));
    }

    @Test
    public void consultantOrdersOpenTheirDetailsAndOfferDeleteAndLogisticsByStatus() {
        PreUtils.getInstance().clearAll();
        Activity main = AppStart.tap(AppStart.logIn(FamilyTest.start(), "13877775519"), R.id.tv_mine);
        // 我的订单 then its 咨询订单 tab, whose rows are checked by status.
        Activity orders = tapText(tapText(main, "我的订单"), "咨询订单");
        View waiting = row(orders, "血糖试纸补充装"); // placed by the health consultant, 待发货
        assertTrue(shows(waiting, "待发货"));
        // A 待发货 row hides both the delete and the logistics buttons.
        assertEquals(View.GONE, waiting.findViewById(R.id.btnDelOrder).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.btnLookLogistics).getVisibility());
        AppStart.touch(waiting.findViewById(R.id.llOrderDetails));
        Activity detail = AppStart.run(orders);
        assertTrue(detail instanceof OrderDetailsActivity);
        assertEquals("C202603091400029002", text(detail, R.id.tvOrderNo));
        assertTrue(shows(detail, "￥59.00")); // its consultant price
        detail.finish();
        AppStart.run(detail);

        View done = row(orders, "家用血压监测服务包"); // 已完成
        AppStart.touch(done.findViewById(R.id.btnLookLogistics));
        Activity logistics = AppStart.run(orders);
        assertTrue(shows(logistics, "已签收，签收人：本人"));
        logistics.finish();
        AppStart.run(logistics);
        // The row is looked up again after returning, as RecyclerView may have bound its rows to
        // other views.
        AppStart.touch(row(orders, "家用血压监测服务包").findViewById(R.id.btnDelOrder));
        AppStart.run(orders);
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        AppStart.run(orders);
        // Confirming with yes removes the deleted order from the list.
        assertFalse(shows(orders, "家用血压监测服务包"));
    }

    /** The list row that holds this text. */
    static View row(Activity screen, String text) {
        // The text must lie inside a RecyclerView item: the climb goes up until the parent is the
        // RecyclerView and returns that item view.
        View v = FamilyTest.find(screen.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Logs in and opens a product page from the shop; the page (H5, its script does not run here) puts these goods and
     * quantities in the cart through the server, then opens the cart through the app's bridge, as the page would. */
    static Activity cartWith(String phone, int... goodsAndNum) throws Exception {
        // Stored preferences are emptied so every call logs in afresh with the given phone.
        PreUtils.getInstance().clearAll();
        Activity main = AppStart.logIn(FamilyTest.start(), phone);
        Activity shop = mineMenu(main, "壹豆商城");
        Activity page = tapText(shop, "电子血压计");
        // AndroidtoJs is an inner class, so it is built from the page instance whose methods the
        // script would call.
        BaseWebViewActivity.AndroidtoJs bridge = ((BaseWebViewActivity) page).new AndroidtoJs();
        // goodsAndNum holds pairs of goods id and quantity: (101, 1, 102, 2) gives two posts, an
        // empty array none, and an odd length runs past the end.
        for (int i = 0; i < goodsAndNum.length; i += 2) {
            // The token returned by the bridge is sent as the Authorization header of each add.
            post("/app/cart/add", bridge.getTokenService(""), "{\"goodsId\":" + goodsAndNum[i] + ",\"buyNum\":" + goodsAndNum[i + 1] + "}");
        }
        // The bridge opens the cart, which running the page returns.
        bridge.shoppingCartService("");
        Activity cart = AppStart.run(page);
        assertTrue(cart instanceof ShoppingCartActivity);
        return cart;
    }

    /** Mine tab → a menu of its grid, scrolled to its second row. */
    static Activity mineMenu(Activity main, String name) {
        AppStart.tap(main, R.id.tv_mine);
        RecyclerView grid = main.findViewById(R.id.rcGridMenu);
        // Scrolling to the last item lays out the grid's second row, so the visible-only text
        // search can find its menu.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        AppStart.run(main);
        return tapText(main, name);
    }

    /** A later start (still logged in): mine tab → 我的订单. */
    static Activity myOrders() {
        return tapText(AppStart.tap(AppStart.run(AppStart.launch()), R.id.tv_mine), "我的订单"); // the app started again, still logged in
    }

    /**
     * Sends the JSON with the raw token as Authorization; the call fails unless the status is 200
     * and the body holds "code":"0".
     */
    static void post(String path, String token, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(BackendServer.baseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Authorization", token);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":\"0\""));
    }
}
