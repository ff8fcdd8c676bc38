/*
 * Robolectric tests that drive the app's mine tab and the screens it opens, each signed in by
 * password through YjkStartTest.logIn. Every test taps views through AppStart, reads shown text
 * through FamilyTest, and checks toasts, dialogs and values against the accounts and orders the
 * backend is seeded with. BackendServer.smsCode reads back the code texted to a number, so the
 * flows that need a code can finish. PreUtils is cleared before each test, so no login or role
 * stored by an earlier test carries over. The private helpers at the end log in, switch roles,
 * type on the number keyboard and turn yuan text into cents.
 */
package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralnolio.familyhealth.utils.PreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The older version's mine tab and the screens it opens, from yjk's start, logged in by password. */
@RunWith(RobolectricTestRunner.class)
public class YjkMineJobsTest {

    /**
     * Runs before every test, so each one starts like a fresh install.
     */
    @Before
    public void freshInstall() {
        // Without this, a stored role, such as the roleType "m" the last test leaves behind, could
        // change which mine tab a later test sees.
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void signingInAddsItsPointsOnceADay() {
        Activity main = mineTab();
        // The score is read before signing in, so the check below holds whatever the account
        // already had. If it reads 20, it must read 25 after one sign-in and still 25 after the
        // second.
        int before = Integer.parseInt(FamilyTest.text(main, R.id.tvCharmScore));

        AppStart.tap(main, R.id.tv_daily_attendance);
        assertEquals(before + 5, Integer.parseInt(FamilyTest.text(main, R.id.tvCharmScore))); // seed-yjk's checkin points
        // A second sign-in on the same day must not add the points again.
        AppStart.tap(main, R.id.tv_daily_attendance); // the same day again: nothing more
        assertEquals(before + 5, Integer.parseInt(FamilyTest.text(main, R.id.tvCharmScore)));
    }

    @Test
    public void theMineTabLeftBeforeItsAnswersArriveShowsNoError() {
        // The test logs in without mineTab, so the looper can be idled between showing the tab and
        // leaving it.
        Activity main = YjkStartTest.logIn("13955550001", "yjk123456");
        AppStart.touch(main.findViewById(R.id.rl_mine));
        // Idling runs the main-thread tasks that are queued, so the tab's requests go out while it
        // is still shown.
        shadowOf(Looper.getMainLooper()).idle(); // the mine tab shown, its sign-in status and details asked for
        AppStart.tap(main, R.id.rl_home); // left before they are answered
        // The check is only that the latest toast is not the request-error text; no toast at all
        // also passes.
        assertNotEquals(main.getString(R.string.req_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddressIsAddedAfterItsRegionIsPickedAndMadeTheDefault() {
        Activity main = mineTab();
        // The inner tap opens the address list, and the outer tap opens the add form from the
        // empty list's button.
        Activity form = AppStart.tap(AppStart.tap(main, R.id.item_receive_address), R.id.btnReload); // no address yet: the empty list offers 新增收货地址
        ((EditText) form.findViewById(R.id.et_receiver)).setText("张三");
        ((EditText) form.findViewById(R.id.et_contact_number)).setText("13912345678");
        ((EditText) form.findViewById(R.id.et_detail_address)).setText("幸福路8号");
        // Saving before a region is picked must be refused by the form itself, with the region
        // hint as a toast.
        AppStart.tap(form, R.id.tvRightContent);
        assertEquals(form.getString(R.string.please_input_region_hint), ShadowToast.getTextOfLatestToast()); // the form's own check

        AppStart.tap(form, R.id.ll_where_region);
        // Confirming the picker straight away takes whatever province, city and county it shows
        // first.
        FamilyTest.tapText(form, "确定"); // the picker's first province, city and county
        // Saving now returns to the list, and the list is searched for the detail address typed
        // above.
        Activity list = AppStart.tap(form, R.id.tvRightContent); // the list, asked again on the form's result
        assertTrue(FamilyTest.shows(list, "幸福路8号"));

        // The address is made the default on the list, then opened for editing, where the default
        // toggle must already be on.
        AppStart.tap(list, R.id.ll_default_address);
        Activity edit = AppStart.tap(list, R.id.tv_edit);
        assertTrue(((ToggleButton) edit.findViewById(R.id.btn_toggle_default_address)).isChecked());
    }

    @Test
    public void aNicknameChangedShowsOnTheMineTab() {
        Activity main = mineTab();
        // header_top opens the personal settings, and ll_nick_name opens the one-line editor for
        // the nickname.
        Activity edit = AppStart.tap(AppStart.tap(main, R.id.header_top), R.id.ll_nick_name);
        ((EditText) edit.findViewById(R.id.et_content)).setText("悦悦的新名字");
        Activity settings = AppStart.tap(edit, R.id.tvRightContent);
        // Going back to the mine tab must show the new name, so the tab reads the nickname again
        // when it returns.
        main = AppStart.tap(settings, R.id.tvBack);
        assertEquals("悦悦的新名字", FamilyTest.text(main, R.id.tvNikeName));
    }

    @Test
    public void aDiseaseHistorySavedShowsWhenItsScreenOpensAgain() {
        Activity settings = AppStart.tap(mineTab(), R.id.header_top);
        Activity history = AppStart.tap(settings, R.id.ll_diseases_history);
        // With all three fields empty, the screen's own check refuses the submit and names the
        // allergic history first.
        AppStart.tap(history, R.id.btnSubmit);
        assertEquals(history.getString(R.string.please_input_allergic_history), ShadowToast.getTextOfLatestToast()); // the screen's own check
        ((EditText) history.findViewById(R.id.etAllergicHistory)).setText("青霉素过敏");
        ((EditText) history.findViewById(R.id.etDiseasesHistory)).setText("高血压");
        ((EditText) history.findViewById(R.id.etOperationHistory)).setText("阑尾切除术");
        // The submit returns to the settings screen, and the history screen is opened again, so
        // the checked values come from what was saved rather than from the old screen.
        history = AppStart.tap(AppStart.tap(history, R.id.btnSubmit), R.id.ll_diseases_history);
        assertEquals("青霉素过敏", FamilyTest.text(history, R.id.etAllergicHistory));
        assertEquals("阑尾切除术", FamilyTest.text(history, R.id.etOperationHistory));
    }

    @Test
    public void aMobileChangedWithItsTextedCodeLogsInAndARegisteredOneIsRefused() {
        Activity main = mineTab();
        // The nickname is kept, so that after logging in by the new mobile the same account can be
        // recognised.
        String name = FamilyTest.text(main, R.id.tvNikeName);
        Activity settings = AppStart.tap(main, R.id.item_setting);
        Activity modify = AppStart.tap(settings, R.id.rl_bindMobile);
        ((EditText) modify.findViewById(R.id.edPhone)).setText("13955550003"); // seed-yjk's other account
        ((EditText) modify.findViewById(R.id.edAuthCode)).setText("123456");
        // The number already belongs to another seeded account, so the server refuses it even with
        // a code filled in.
        AppStart.tap(modify, R.id.btnSubmit);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        ((EditText) modify.findViewById(R.id.edPhone)).setText("13955559001");
        // Asks for a code to be texted to the new number; BackendServer.smsCode then reads back
        // what was sent.
        AppStart.tap(modify, R.id.btnVerifyingCode);
        ((EditText) modify.findViewById(R.id.edAuthCode)).setText(BackendServer.smsCode("13955559001"));
        // The submit returns to settings, the log-out leads to the login screen, and btnPswLogin
        // switches it to the password form.
        Activity login = AppStart.tap(AppStart.tap(AppStart.tap(modify, R.id.btnSubmit), R.id.btnLoginOut), R.id.btnPswLogin);
        ((EditText) login.findViewById(R.id.edPhone)).setText("13955559001");
        ((EditText) login.findViewById(R.id.etLoginPsw)).setText("yjk123456"); // the account's password, by its new mobile
        main = AppStart.tap(AppStart.tap(login, R.id.btnLogin), R.id.rl_mine);
        // The same nickname under the new mobile shows the number was moved to this account, not a
        // new account made.
        assertEquals(name, FamilyTest.text(main, R.id.tvNikeName));
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefusedAndOneWithinLowersItAndIsBilled() {
        Activity wallet = AppStart.tap(mineTab(), R.id.rl_my_wallet);
        // The performance panel stays hidden for this account's role.
        assertEquals(View.GONE, wallet.findViewById(R.id.flPerformanceCount).getVisibility()); // a listener's only, once loaded
        // The balance is kept in cents, so the later check can subtract exactly.
        int balance = cents(FamilyTest.text(wallet, R.id.tvMoney));
        Activity withdraw = AppStart.tap(wallet, R.id.rlWithdrawsCash);
        AppStart.tap(withdraw, R.id.rbAlipay);
        ((EditText) withdraw.findViewById(R.id.etMoney)).setText(String.valueOf(balance / 100 + 1));
        ((EditText) withdraw.findViewById(R.id.etPayPsw)).setText("135790"); // seed-yjk-mine's pay password
        AppStart.tap(withdraw, R.id.btnWithdraw);
        assertEquals("提现金额超出可提现余额", ShadowToast.getTextOfLatestToast());

        ((EditText) withdraw.findViewById(R.id.etMoney)).setText("10");
        // A withdrawal within the balance returns to the wallet, which must now show 1000 cents
        // (10 yuan) less.
        wallet = AppStart.tap(withdraw, R.id.btnWithdraw);
        assertEquals(balance - 1000, cents(FamilyTest.text(wallet, R.id.tvMoney)));
        Activity bills = AppStart.tap(wallet, R.id.item_bills);
        // The bills list must hold a withdrawal entry for the amount taken out.
        assertTrue(FamilyTest.shows(bills, "提现") && FamilyTest.shows(bills, "-10.00"));
    }

    @Test
    public void aPayPasswordSetWithTheTextedCodeIsThenUsedForAWithdrawal() {
        // This account has no pay password, so the withdrawal first leads to setting one.
        Activity wallet = AppStart.tap(mineTab("13955550003", "yjk135246"), R.id.rl_my_wallet); // seed-yjk-mine: no pay password yet
        int balance = cents(FamilyTest.text(wallet, R.id.tvMoney));
        Activity withdraw = AppStart.tap(wallet, R.id.rlWithdrawsCash);
        // Tapping withdraw with no pay password set opens the pay password screen and shows the
        // toast checked next.
        Activity password = AppStart.tap(withdraw, R.id.btnWithdraw);
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        // The first step takes the texted code, typed on the screen's own keyboard.
        type(password, BackendServer.smsCode("13955550003"));
        AppStart.tap(password, R.id.tvNextStep); // the code checked, still good for the change
        // The new password is typed twice, once per step, and the last step must bring back the
        // very same withdraw screen object.
        type(password, "246802");
        AppStart.tap(password, R.id.tvNextStep);
        type(password, "246802");
        assertTrue(AppStart.tap(password, R.id.tvNextStep) == withdraw); // back on the same withdraw screen
        assertEquals("支付密码已设置成功", ShadowToast.getTextOfLatestToast());

        // The freshly set password must now let a 10 yuan withdrawal through.
        AppStart.tap(withdraw, R.id.rbAlipay);
        ((EditText) withdraw.findViewById(R.id.etMoney)).setText("10");
        ((EditText) withdraw.findViewById(R.id.etPayPsw)).setText("246802");
        wallet = AppStart.tap(withdraw, R.id.btnWithdraw);
        assertEquals(balance - 1000, cents(FamilyTest.text(wallet, R.id.tvMoney)));
        // Tapping the bill's amount opens the withdrawal's detail screen, whose state and amount
        // are then checked.
        Activity detail = FamilyTest.tapText(AppStart.tap(wallet, R.id.item_bills), "-10.00");
        assertEquals("成功", FamilyTest.text(detail, R.id.tv_withdrawal_state));
        assertEquals("-10.00", FamilyTest.text(detail, R.id.tv_withdrawal_amount));
    }

    @Test
    public void aRechargeStartsFromTheDefaultAmount() {
        Activity recharge = AppStart.tap(AppStart.tap(mineTab(), R.id.rl_my_wallet), R.id.rlRecharge);
        // The recharge screen opens with 100 already filled in.
        assertEquals("100", FamilyTest.text(recharge, R.id.etMoney));
        // Without WeChat installed, the recharge stops at a hint toast and no payment starts.
        AppStart.tap(recharge, R.id.tvRecharge); // WeChat, the default way, is not on the phone: nothing is paid
        assertEquals(recharge.getString(R.string.do_not_install_wechat_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOnlinePaymentIsHandedToWeChatAndStaysUnpaid() {
        Activity pay = AppStart.tap(mineTab(), R.id.rl_online_pay);
        ((EditText) pay.findViewById(R.id.et_amount)).setText("88");
        // The toast count is taken before paying, so the check below shows that no toast, error or
        // other, appeared.
        int toasts = ShadowToast.shownToastCount();
        // The tap leaves the pay screen in front: the pay parameters went to WeChat, which is
        // absent, and nothing else followed.
        assertTrue(AppStart.tap(pay, R.id.btn_wx_pay) == pay); // the server's pay parameters went to WeChat, which is not on the phone
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void anOnlinePaymentOfNoNumberAsksForTheAmount() {
        Activity pay = AppStart.tap(mineTab(), R.id.rl_online_pay);
        ((EditText) pay.findViewById(R.id.et_amount)).setText(".");
        AppStart.tap(pay, R.id.btn_wx_pay);
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnpaidOrderIsCancelled() {
        Activity main = mineTab();
        // The count shown under 我的订单 is read before cancelling, for the check after going back.
        int unpaid = Integer.parseInt(FamilyTest.text(main, R.id.order_num)); // 我的订单's count of those awaiting payment
        Activity orders = AppStart.tap(main, R.id.rl_my_order);
        assertTrue(FamilyTest.shows(orders, "FW20260301001") && FamilyTest.shows(orders, "待付款"));
        AppStart.tap(orders, R.id.tv_cancel_order);
        // Cancelling first asks in a dialog, and confirming it sends the cancellation.
        Dialog sure = ShadowDialog.getLatestDialog();
        AppStart.touch(sure.findViewById(R.id.yes));
        // After the cancel runs, going back shows the mine tab, whose unpaid count must drop by
        // one: 3 becomes "2".
        main = AppStart.tap(AppStart.run(orders), R.id.tvBack);
        assertEquals(String.valueOf(unpaid - 1), FamilyTest.text(main, R.id.order_num));
        orders = AppStart.tap(main, R.id.rl_my_order);
        // Reopening the orders must show the cancelled state.
        assertTrue(FamilyTest.shows(orders, "已取消"));
    }

    @Test
    public void aServiceOrderOpensItsDetailsWhereARefundIsAskedFor() {
        // Tapping 已完成 filters the orders list to finished ones.
        Activity orders = FamilyTest.tapText(AppStart.tap(mineTab(), R.id.rl_my_order), "已完成");
        // find returns the view showing the order number; its parent is the row whose item view
        // opens the details.
        View row = (View) FamilyTest.find(orders.getWindow().getDecorView(), "FW20260215002").getParent(); // seed-yjk-mine's finished text service
        AppStart.touch(row.findViewById(R.id.ll_item_my_order));
        // run lets the tap's started screen come up and returns it.
        Activity details = AppStart.run(orders);
        assertEquals("文字咨询", FamilyTest.text(details, R.id.tvServiceType));
        assertEquals("15分钟", FamilyTest.text(details, R.id.tvBuyDuration));
        assertEquals("￥49.00", FamilyTest.text(details, R.id.tvOrderAmount));

        // The refund reason is typed into a dialog, and confirming it sends the request.
        AppStart.tap(details, R.id.tvApplyRefund);
        Dialog refund = ShadowDialog.getLatestDialog();
        ((EditText) refund.findViewById(R.id.et_edit_dialog_content)).setText("时间冲突");
        AppStart.touch(refund.findViewById(R.id.tv_edit_dialog_ok));
        // run lets the details screen reload after the request, so status and reason come from the
        // reply.
        AppStart.run(details);
        assertEquals("退款中", FamilyTest.text(details, R.id.tvOrderStatus));
        assertEquals("时间冲突", FamilyTest.text(details, R.id.tvRefundReason));
    }

    @Test
    public void aConsultantsRoleAndServiceStatusAreKept() {
        // This account holds two roles, so the switch screen offers 咨询师.
        Activity roles = AppStart.tap(mineTab("13955550003", "yjk135246"), R.id.flSwitchRole); // seed-yjk's account with roles a and c
        AppStart.touch(FamilyTest.find(roles.getWindow().getDecorView(), "咨询师"));
        Activity main = AppStart.tap(roles, R.id.btnRole); // the mine tab again, as the consultant
        Activity bills = AppStart.tap(main, R.id.item_online_pay_order);
        // As consultant, the online-pay bills list shows his seeded bill.
        assertTrue(FamilyTest.shows(bills, "张先生 到店买单")); // seed-yjk-mine's bills of the consultant

        // The bills screen goes back to the tab, item_status opens the status picker, and tvBusy
        // returns to the tab, which asks the server again.
        main = AppStart.tap(AppStart.tap(AppStart.tap(bills, R.id.tvBack), R.id.item_status), R.id.tvBusy); // the tab asks again on its return
        // The status label inside item_status must now read the busy text.
        assertEquals(main.getString(R.string.busy), ((TextView) main.findViewById(R.id.item_status).findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void aConsultantsOwnDataIsShownAndAChangeIsSubmittedForAudit() {
        Activity roles = AppStart.tap(mineTab("13955550003", "yjk135246"), R.id.flSwitchRole);
        AppStart.touch(FamilyTest.find(roles.getWindow().getDecorView(), "咨询师"));
        // After the switch, header_top opens the consultant's own page, not the personal settings.
        Activity page = AppStart.tap(AppStart.tap(roles, R.id.btnRole), R.id.header_top); // his own page
        assertEquals("用心倾听，科学调理", FamilyTest.text(page, R.id.tv_signature)); // seed-yjk-mine's data of his
        // btn_action on his page opens the editing form.
        Activity form = AppStart.tap(page, R.id.btn_action); // 编辑资料
        Activity signature = AppStart.tap(form, R.id.ll_signature);
        ((EditText) signature.findViewById(R.id.et_content)).setText("倾听每一份心事");
        // The first save returns the new signature to the form, and the second saves the form,
        // which differs from the server's copy.
        AppStart.tap(AppStart.tap(signature, R.id.tvRightContent), R.id.tvRightContent); // 保存: it differs from the server's copy
        AppStart.tap(form, R.id.tv_submit_audit);
        // Submitting shows a notice dialog, and its button closes it.
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_i_know)); // 资料已提交审核
        // After the notice, the form goes back to the tab and his page opens again, showing what
        // was submitted.
        page = AppStart.tap(AppStart.tap(AppStart.run(form), R.id.tvBack), R.id.header_top);
        assertEquals("倾听每一份心事", FamilyTest.text(page, R.id.tv_signature)); // what he submitted, kept for the audit
    }

    @Test
    public void aConsultantBindsHisBrmAccountAndListsItsCustomers() {
        // Settings leads to the screen for binding a BRM account.
        Activity auth = AppStart.tap(AppStart.tap(mineTab("13955550003", "yjk135246"), R.id.item_setting), R.id.llBindConsultant);
        ((EditText) auth.findViewById(R.id.edBrmAccount)).setText("BRM100233");
        ((EditText) auth.findViewById(R.id.edBrmPsw)).setText("brm123456");
        AppStart.tap(auth, R.id.btnBindConsultant);
        // A wrong BRM password is refused in a dialog rather than a toast, so the dialog's view
        // tree is searched.
        assertTrue(FamilyTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "BRM账号或密码错误"));

        ((EditText) auth.findViewById(R.id.edBrmPsw)).setText("brm100233"); // seed-yjk-mine's BRM account, lineMark 2
        // A correct bind offers a role switch, and taking it returns to the mine tab.
        Activity main = AppStart.tap(AppStart.tap(auth, R.id.btnBindConsultant), R.id.btnSwitchRole); // 切换为专属顾问: the mine tab again
        Activity settings = AppStart.tap(main, R.id.item_setting);
        // Settings now shows the bound BRM account.
        assertEquals("BRM100233", FamilyTest.text(settings, R.id.tv_bind_consultant));
        // Back on the tab, the messages tab's right-hand button opens the bound account's customer
        // list.
        Activity customers = AppStart.tap(AppStart.tap(AppStart.tap(settings, R.id.tvBack), R.id.rl_message), R.id.tvMainRight);
        assertTrue(FamilyTest.shows(customers, "乐乐") && FamilyTest.shows(customers, "张先生")); // the BRM account's customers
        // main is the same tab object from the bind, now showing the messages tab's newest notice.
        assertEquals("您申请的擅长领域未通过审核，点击查看", FamilyTest.text(main, R.id.tv_system_result)); // the messages tab's newest notice: seed-yjk-find's audit for this account
    }

    @Test
    public void anUnpaidServiceOrderPaidFromMyOrdersOpensItsPayScreenWithTheOrder() {
        Activity orders = AppStart.tap(mineTab(), R.id.rl_my_order);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // Scrolling far past the end brings the last rows into view.
        list.scrollBy(0, 100000); // swiped to the list's end
        // run lets the scroll's work finish before the last order's row is looked up.
        View row = (View) FamilyTest.find(AppStart.run(orders).getWindow().getDecorView(), "FW20260305003").getParent(); // seed-yjk-mine's unpaid voice service, the last
        AppStart.touch(row.findViewById(R.id.btn_to_payment));
        Activity pay = AppStart.run(orders);
        // The pay button must open the chat pay screen, carrying the order's service, duration and
        // amount.
        assertTrue(pay instanceof com.ralnolio.yjkapp.ui.chatbusiness.ChatPayOrderActivity);
        assertEquals("语音服务", FamilyTest.text(pay, R.id.tv_service_name));
        assertEquals("20分钟", FamilyTest.text(pay, R.id.tv_duration));
        assertEquals("¥60.00", FamilyTest.text(pay, R.id.tv_pay_amount));
    }

    @Test
    public void aListedServiceOpensItsDetails() {
        // llService on the service list opens the service's details.
        Activity details = AppStart.tap(AppStart.tap(mineTab(), R.id.rl_my_service), R.id.llService);
        assertTrue(details instanceof com.ralnolio.yjkapp.ui.mine.activity.ListenerServiceDetailsActivity);
        assertEquals("王顾问 文字咨询", FamilyTest.text(details, R.id.tv_service_name)); // seed-yjk-mine's service 501
        // The remaining amount comes from the seeded service.
        assertEquals("剩余: 15", FamilyTest.text(details, R.id.tv_surplus));
    }

    @Test
    public void theVipCentreShowsTheGradeTheNextOneAndTheGrowthWantingForIt() {
        // This account is used because another test changes the password of a different one.
        Activity centre = AppStart.tap(mineTab("13955550003", "yjk135246"), R.id.rl_vip_center); // 13955550002's password is reset by YjkIndexJobsTest
        // Growth is read from the screen, so the wanting figure below is computed from it.
        int growth = Integer.parseInt(FamilyTest.text(centre, R.id.tvCharmValue));
        assertEquals("VIP1普通会员", FamilyTest.text(centre, R.id.tvCureentLevel)); // seed-yjk's levels: 白银会员 from 100
        assertEquals("VIP2白银会员", FamilyTest.text(centre, R.id.tvNextLevel));
        // The centre shows how much growth the next grade still needs: with growth 30 it reads
        // "距白银会员还差70分".
        assertEquals("距白银会员还差" + (100 - growth) + "分", FamilyTest.text(centre, R.id.tvGrowth));
    }

    @Test
    public void aConsultantsClientOrderIsListedAndOpened() {
        // switchRole returns the tab as consultant, whose client-orders item lists orders clients
        // placed with him.
        Activity orders = AppStart.tap(switchRole(mineTab("13955550003", "yjk135246"), "咨询师"), R.id.item_client_order); // 客户订单
        View row = (View) FamilyTest.find(orders.getWindow().getDecorView(), "FW20260303101").getParent(); // seed-yjk-mine's order a client placed with him
        AppStart.touch(row.findViewById(R.id.ll_item_my_order));
        Activity details = AppStart.run(orders);
        assertEquals("张先生", FamilyTest.text(details, R.id.tvChatNickName));
        assertEquals("营养咨询", FamilyTest.text(details, R.id.tvServiceType));
        assertEquals("￥99.00", FamilyTest.text(details, R.id.tvOrderAmount));
    }

    @Test
    public void aCompletedClientOrderShowsNoRefundWhileARefundedOneShowsItsRefund() {
        Activity orders = AppStart.tap(switchRole(mineTab("13955550003", "yjk135246"), "咨询师"), R.id.item_client_order);
        // This order was finished and never refunded, so its details must hide the refund amount.
        View row = (View) FamilyTest.find(orders.getWindow().getDecorView(), "FW20260303101").getParent(); // 已完成, never refunded
        AppStart.touch(row.findViewById(R.id.ll_item_my_order));
        Activity details = AppStart.run(orders);
        assertFalse(details.findViewById(R.id.tvRefundAmount).isShown());

        // Going back from the details returns to the same client-orders list.
        orders = AppStart.tap(details, R.id.tvBack);
        row = (View) FamilyTest.find(orders.getWindow().getDecorView(), "FW20260226102").getParent(); // seed-yjk-mine's refunded one
        AppStart.touch(row.findViewById(R.id.ll_item_my_order));
        details = AppStart.run(orders);
        // The refunded order must show its refund amount.
        assertTrue(details.findViewById(R.id.tvRefundAmount).isShown());
        assertEquals("¥69.00", FamilyTest.text(details, R.id.tvRefundAmount));
    }

    @Test
    public void aListenersFirstSwitchAsksHisAgreementAndHisWalletListsWhatHisClientsPaidHim() {
        // This account holds the listener role, and this is his first switch to it.
        Activity roles = AppStart.tap(mineTab("13955550005", "yjk258369"), R.id.flSwitchRole); // seed-yjk's account with roles a and m
        AppStart.touch(FamilyTest.find(roles.getWindow().getDecorView(), "倾听师"));
        AppStart.tap(roles, R.id.btnRole);
        // A first switch to 倾听师 asks for agreement in a dialog, and the role changes only after it
        // is accepted.
        Dialog agreement = ShadowDialog.getLatestDialog(); // his first switch to 倾听师
        AppStart.touch(agreement.findViewById(R.id.btnYes));
        // run lets the switch finish, and the listener's mine tab comes up.
        Activity mine = AppStart.run(roles);
        // The red dot on 客户订单 counts one unpaid client order.
        assertEquals("1", ((TextView) mine.findViewById(R.id.item_client_order).findViewById(R.id.redDot)).getText().toString()); // FW20260312204, unpaid
        Activity wallet = AppStart.tap(mine, R.id.rl_my_wallet);
        // The wallet's performance total counts only the orders clients paid him, not the unpaid
        // one.
        assertEquals("139.00", FamilyTest.text(wallet, R.id.tvPerformanceCount)); // March: the two orders paid him (seed-yjk-mine), not the unpaid one
        // The performance panel is shown for a listener, and tapping it lists totals by period.
        Activity list = AppStart.tap(wallet, R.id.flPerformanceCount);
        assertTrue(FamilyTest.shows(list, "2026-02-01 ~ 2026-02-28") && FamilyTest.shows(list, "60.00"));

        // Going back twice reaches the tab, and switching to 普通用户 shows the plain user's mine tab.
        Activity main = switchRole(AppStart.tap(AppStart.tap(list, R.id.tvBack), R.id.tvBack), "普通用户");
        // The plain user's entry item must show he has already joined as a listener.
        assertTrue(FamilyTest.shows(main.findViewById(R.id.item_enter), "已入驻")); // he holds the listener role
        // A second switch to 倾听师 asks nothing and lands on the main screen at once.
        assertTrue(switchRole(main, "倾听师") instanceof com.ralnolio.yjkapp.ui.MainActivity); // a second switch asks nothing: the mine tab at once
        // The switch stores the chosen role in preferences under roleType.
        assertEquals("m", PreUtils.getInstance().getString("roleType"));
    }

    /** 切换角色 from the mine tab: the role picked, then 切换角色, the mine tab again. */
    private static Activity switchRole(Activity main, String role) {
        // Opens the role screen from the mine tab.
        Activity roles = AppStart.tap(main, R.id.flSwitchRole);
        // The role is picked by its shown name.
        AppStart.touch(FamilyTest.find(roles.getWindow().getDecorView(), role));
        // Confirming returns the tab in the new role. A first switch to the listener role stops at
        // its agreement dialog instead, which is why the listener test does that step by hand.
        return AppStart.tap(roles, R.id.btnRole);
    }

    /** Digits typed on the pay password screen's own number keyboard. */
    private static void type(Activity screen, String digits) {
        // Each digit is found by its text inside numberKeyboard, and the key's parent view is
        // touched, as the tap is handled there.
        for (char digit : digits.toCharArray()) {
            AppStart.touch((View) FamilyTest.find(screen.findViewById(R.id.numberKeyboard), String.valueOf(digit)).getParent());
        }
        // run after the last digit lets whatever the typing set off come up.
        AppStart.run(screen);
    }

    private static int cents(String yuan) {
        // movePointRight(2) turns yuan into cents without floating-point error: "99.50" gives 9950
        // and "-10.00" gives -1000.
        return new java.math.BigDecimal(yuan).movePointRight(2).intValue();
    }

    /** yjk's start, log-in by password, the first-run guide tapped through, then the mine tab. */
    private static Activity mineTab() {
        // Logs in as the account most tests use.
        return mineTab("13955550001", "yjk123456");
    }

    private static Activity mineTab(String phone, String pwd) {
        // Logs in with the given phone and password and taps rl_mine; the tab that comes up is
        // returned.
        return AppStart.tap(YjkStartTest.logIn(phone, pwd), R.id.rl_mine);
    }
}
