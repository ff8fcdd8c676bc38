/*
 * Walks the home tab in Robolectric from a password log-in: a consultant's page and chat, a red
 * packet taken twice, the order dialog's price, sharing the shop page to a chat, and the charm
 * mall's cart, settlement and orders. Screens are reached by tapping ids or labels, and each test
 * reads the resulting activity, dialog or toast in the order the app shows them. Chat replies are
 * injected through MessageRoutes, addressed to the userId the log-in stored in PreUtils, and
 * online states through LocalIM. The package-level editText search is shared with YjkChatJobsTest,
 * which uses it to reach a chat's input.
 */
package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.session.LocalIM;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.yjkapp.nim.event.OnlineStateCode;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MessageRoutes;

/** The older version's home tab, from its start: a consultant's page and chat, the charm mall's cart. */
@RunWith(RobolectricTestRunner.class)
public class YjkHomeJobsTest {

    @Before
    public void freshInstall() {
        // Clears the stored userId and token, so messages below go to the userId of this run's
        // log-in.
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void aConsultantsPageShowsTheConsultantAndHisChatShowsTheTextSentAndHisReply() {
        Activity main = logIn();

        Activity page = AppStart.tap(main, R.id.rlPersonInfo); // the first consultant's face on home
        assertTrue(page instanceof com.ralnolio.yjkapp.ui.personal.activity.PersonalPageActivity);
        assertTrue(FamilyTest.shows(page, "王顾问"));
        assertTrue(FamilyTest.shows(page, "十年男性健康咨询经验"));

        page.finish();
        // With the page finished, home is back on top, and its llConsultInfo opens the
        // consultant's chat rather than his page.
        Activity chat = AppStart.tap(AppStart.run(page), R.id.llConsultInfo);
        assertTrue(chat instanceof com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity);
        assertEquals("王顾问", FamilyTest.text(chat, R.id.tvTitle));

        View root = chat.getWindow().getDecorView();
        // The text goes into the first EditText found under the window; a layout that put another
        // EditText earlier would take it instead.
        editText(root).setText("最近总是失眠怎么办");
        AppStart.touch(FamilyTest.find(root, "发送"));
        // The reply is addressed to the userId read from preferences, which only holds a value
        // after logIn.
        MessageRoutes.sendIm("cs2001", PreUtils.getInstance().getString("userId"), 0, "睡前一小时别看手机");
        // Running the chat lets both the sent text and the reply appear before they are looked
        // for.
        AppStart.run(chat);

        assertTrue(FamilyTest.shows(chat, "最近总是失眠怎么办"));
        assertTrue(FamilyTest.shows(chat, "睡前一小时别看手机"));
    }

    @Test
    public void anOnlineConsultantsRedPacketIsTakenOnceAndCountedOnTheMineTab() {
        Activity main = logIn();
        // c2002 is published online first, since the packet belongs to an online consultant's
        // chat.
        LocalIM.INSTANCE.deliverEvent("c2002", OnlineStateEventManager.buildOnlineStateEvent(0, OnlineStateCode.Online.getValue(), false, false, 3600));
        View name = FamilyTest.find(main.getWindow().getDecorView(), "李顾问"); // his face on home, on line
        // Two parents up from the name is the card that holds llConsultInfo; touching it and
        // running home opens his chat.
        AppStart.touch(((View) name.getParent().getParent()).findViewById(R.id.llConsultInfo));
        Activity chat = AppStart.run(main);
        assertTrue(chat instanceof com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity);

        chat = AppStart.tap(chat, R.id.iv_get_red_packet);
        // The packet dialog is the newest one after the tap on iv_get_red_packet.
        Dialog packet = ShadowDialog.getLatestDialog();
        assertEquals("5.00", ((TextView) packet.findViewById(R.id.tv_denomination)).getText().toString()); // seed-yjk's packet, 500 cents
        AppStart.touch(packet.findViewById(R.id.iv_confirm));
        // After the packet is taken, a second tap on the same icon must end in the toast, not a
        // new dialog.
        AppStart.tap(AppStart.run(chat), R.id.iv_get_red_packet);
        assertEquals("您已领取过该红包", ShadowToast.getTextOfLatestToast());

        chat.finish();
        // Finishing the chat brings home back, and rl_mine opens the mine tab, whose total must
        // now include this packet.
        Activity mine = AppStart.tap(AppStart.run(chat), R.id.rl_mine);
        assertEquals("10.00", FamilyTest.text(mine, R.id.tvRedPaperScore)); // the seed's 5.00 and this one
    }

    @Test
    public void moreMinutesAddedInTheOrderDialogRaiseThePrice() {
        Activity order = AppStart.tap(FamilyTest.tapText(logIn(), "小周"), R.id.tvImmediatelyOrder);
        assertEquals("￥2.00/分钟", FamilyTest.text(order, R.id.tv_price)); // 小周's price in seed-yjk-home
        assertEquals("10", FamilyTest.text(order, R.id.tv_time)); // the text service's first minutes, of up to 60
        assertTrue(order.findViewById(R.id.rl_plus).isEnabled());

        // One tap on rl_plus adds a step of 10 minutes.
        order = AppStart.tap(order, R.id.rl_plus);
        assertEquals("20", FamilyTest.text(order, R.id.tv_time)); // one step more
        // 20 minutes at 2.00 per minute gives 40.00.
        assertEquals("40.00", FamilyTest.text(order, R.id.tv_total_price));
    }

    @Test
    public void theShopPageSharedToARecentChatArrivesThereAsACard() {
        Activity main = logIn();
        // The message from c2002 makes him a recent chat, so the share's contact list has him to
        // tap.
        MessageRoutes.sendIm("c2002", PreUtils.getInstance().getString("userId"), 0, "您好，我是李顾问"); // a recent chat
        // rl_shopmall opens the shop and ivRight its share dialog, the newest dialog touched
        // below.
        main = AppStart.tap(AppStart.tap(main, R.id.rl_shopmall), R.id.ivRight);
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_YB_friend));
        Activity contacts = AppStart.run(main);
        assertTrue(contacts instanceof com.ralnolio.yjkapp.ui.shopmall.activity.ContactListActivity);

        Activity chat = FamilyTest.tapText(contacts, "李顾问");
        assertTrue(chat instanceof com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity);
        // The title is read from the same shop WebView after the share, so the card must carry
        // whatever title the page loaded.
        String title = ((WebView) main.findViewById(R.id.browser)).getTitle(); // the shop page's, which its share carries
        assertEquals(title, FamilyTest.text(chat, R.id.tv_title)); // the shared goods' card, in the chat's session
    }

    @Test
    public void aPointsGoodPutInTheCartIsCountedAndListed() {
        Activity main = logIn();
        View menu = FamilyTest.find(main.getWindow().getDecorView(), "魅力商城");
        // The label's parent holds the llItem entry that opens the mall.
        AppStart.touch(((View) menu.getParent()).findViewById(R.id.llItem));
        Activity mall = AppStart.run(main);
        assertTrue(mall instanceof com.ralnolio.yjkapp.ui.mine.activity.CharmMallActivity);
        assertTrue(FamilyTest.shows(mall, "艾草足浴包"));

        // rl_item opens the first good of the mall list.
        Activity goods = AppStart.tap(mall, R.id.rl_item);
        goods = AppStart.tap(goods, R.id.btn_add_cart);
        goods.finish();
        // Finishing the good brings the mall back, whose badge must count one good in the cart.
        mall = AppStart.run(goods);
        assertEquals("1", FamilyTest.text(mall, R.id.tvHintRedMessge));

        // tvRightContent on the mall opens the cart.
        Activity cart = AppStart.tap(mall, R.id.tvRightContent);
        assertTrue(cart instanceof com.ralnolio.yjkapp.ui.mine.activity.ShoppingCartActivity);
        assertTrue(FamilyTest.shows(cart, "艾草足浴包"));
    }

    @Test
    public void twoCartRowsAreSettledTogetherAndDeletedTogether() {
        Activity main = logIn();
        View menu = FamilyTest.find(main.getWindow().getDecorView(), "魅力商城");
        AppStart.touch(((View) menu.getParent()).findViewById(R.id.llItem));
        Activity mall = AppStart.run(main);
        // For each name: find it in the mall, open it, add it to the cart, finish back, then
        // scroll so the next good down is laid out and can be found.
        for (String name : new String[]{"艾草足浴包", "运动保温杯"}) {
            View goods = FamilyTest.find(AppStart.run(mall).getWindow().getDecorView(), name);
            AppStart.touch(((View) goods.getParent()).findViewById(R.id.rl_item));
            AppStart.tap(AppStart.run(mall), R.id.btn_add_cart).finish();
            mall = AppStart.run(mall);
            ((RecyclerView) mall.findViewById(R.id.recyclerView)).scrollBy(0, 100000); // swiped up: the next goods below
        }

        Activity cart = AppStart.tap(AppStart.tap(mall, R.id.tvRightContent), R.id.cbSelection); // all rows chosen
        Activity pay = AppStart.tap(cart, R.id.btnSettlement);
        assertTrue(pay instanceof com.ralnolio.yjkapp.ui.mine.activity.GoodsPayActivity);
        // Only the cup's quantity is pinned to 1; the foot bath's is just checked to be listed.
        assertTrue(FamilyTest.text(pay, R.id.tvGoods).contains("艾草足浴包 x") && FamilyTest.text(pay, R.id.tvGoods).contains("运动保温杯 x1"));
        assertTrue(FamilyTest.text(pay, R.id.tvTotal).endsWith("魅力分 + ¥9.90")); // seed-yjk-home's cash part of the cup

        pay.finish(); // 管理: the chosen rows deleted together (so the cart is left as found)
        // A second tvRightContent tap switches the cart to 管理, where btnSettlement deletes the
        // chosen rows once the dialog's yes is touched.
        cart = AppStart.tap(AppStart.run(pay), R.id.tvRightContent);
        AppStart.tap(cart, R.id.btnSettlement);
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        cart = AppStart.run(cart);
        // Both names are looked for after the cart is run again, so the deletion must have reached
        // the list.
        assertFalse(FamilyTest.shows(cart, "艾草足浴包") || FamilyTest.shows(cart, "运动保温杯"));
    }

    @Test
    public void aGoodExchangedForCharmPointsIsListedInTheMallsOrdersAndOpensItsDetails() {
        Activity main = logIn();
        View menu = FamilyTest.find(main.getWindow().getDecorView(), "魅力商城");
        AppStart.touch(((View) menu.getParent()).findViewById(R.id.llItem));
        Activity mall = AppStart.run(main);
        Activity pay = AppStart.tap(AppStart.tap(mall, R.id.rl_item), R.id.btn_exchange); // 艾草足浴包 now, for seed-yjk's charm points
        // btnPay settles in points and btnContinueBuy returns to the mall.
        mall = AppStart.tap(AppStart.tap(pay, R.id.btnPay), R.id.btnContinueBuy);

        Activity orders = AppStart.tap(mall, R.id.tvLookOrder);
        ((RecyclerView) orders.findViewById(R.id.recyclerView)).scrollBy(0, 100000); // swiped to the list's end, the newest order
        // The orders screen is run after the scroll so the last rows exist before the name is
        // searched.
        View row = FamilyTest.find(AppStart.run(orders).getWindow().getDecorView(), "艾草足浴包");
        // Climbs from the name's text view to the row root ll_item_my_order; the loop needs the
        // text to sit inside such a row.
        while (row.getId() != R.id.ll_item_my_order) {
            row = (View) row.getParent();
        }
        // The status is looked for across the row's parent, so it may sit beside ll_item_my_order
        // rather than in it.
        assertTrue(FamilyTest.shows((View) row.getParent(), "待发货"));
        AppStart.touch(row);
        // Touching the row and running the orders screen opens that order's details.
        Activity details = AppStart.run(orders);
        assertTrue(details instanceof com.ralnolio.yjkapp.ui.mine.activity.MallOrderDetailsActivity);
        assertTrue(FamilyTest.shows(details, "艾草足浴包"));
        assertEquals("120积分", FamilyTest.text(details, R.id.tvActuallyPaid)); // seed-yjk-home's points of the good
    }

    /** yjk's start, logged in by password (the seed's account): the home tab. */
    private static Activity logIn() {
        return YjkStartTest.logIn("13955550001", "yjk123456");
    }

    /** The first text field under this view (the chat's input). */
    static EditText editText(View view) {
        // Depth-first and in child order: the view itself first, then each child's subtree, so the
        // first EditText in layout order wins.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The loop condition is false at once for a plain View, so such a leaf that is not an
        // EditText yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null when no EditText lies anywhere under the view; callers use the result without
        // checking.
        return null;
    }
}
