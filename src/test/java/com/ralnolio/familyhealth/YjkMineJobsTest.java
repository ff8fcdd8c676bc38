package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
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

/** The older version's mine tab and the screens it opens, from yjk's start, logged in by password. */
@RunWith(RobolectricTestRunner.class)
public class YjkMineJobsTest {

    @Before
    public void freshInstall() {
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void signingInAddsItsPointsOnceADay() {
        Activity main = mineTab();
        int before = Integer.parseInt(FamilyTest.text(main, R.id.tvCharmScore));

        AppStart.tap(main, R.id.tv_daily_attendance);
        assertEquals(before + 5, Integer.parseInt(FamilyTest.text(main, R.id.tvCharmScore))); // seed-yjk's checkin points
        AppStart.tap(main, R.id.tv_daily_attendance); // the same day again: nothing more
        assertEquals(before + 5, Integer.parseInt(FamilyTest.text(main, R.id.tvCharmScore)));
    }

    @Test
    public void anAddressIsAddedAfterItsRegionIsPickedAndMadeTheDefault() {
        Activity main = mineTab();
        Activity form = AppStart.tap(AppStart.tap(main, R.id.item_receive_address), R.id.btnReload); // no address yet: the empty list offers 新增收货地址
        ((EditText) form.findViewById(R.id.et_receiver)).setText("张三");
        ((EditText) form.findViewById(R.id.et_contact_number)).setText("13912345678");
        ((EditText) form.findViewById(R.id.et_detail_address)).setText("幸福路8号");
        AppStart.tap(form, R.id.tvRightContent);
        assertEquals(form.getString(R.string.please_input_region_hint), ShadowToast.getTextOfLatestToast()); // the form's own check

        AppStart.tap(form, R.id.ll_where_region);
        FamilyTest.tapText(form, "确定"); // the picker's first province, city and county
        Activity list = AppStart.tap(form, R.id.tvRightContent); // the list, asked again on the form's result
        assertTrue(FamilyTest.shows(list, "幸福路8号"));

        AppStart.tap(list, R.id.ll_default_address);
        Activity edit = AppStart.tap(list, R.id.tv_edit);
        assertTrue(((ToggleButton) edit.findViewById(R.id.btn_toggle_default_address)).isChecked());
    }

    @Test
    public void aNicknameChangedShowsOnTheMineTab() {
        Activity main = mineTab();
        Activity edit = AppStart.tap(AppStart.tap(main, R.id.header_top), R.id.ll_nick_name);
        ((EditText) edit.findViewById(R.id.et_content)).setText("悦悦的新名字");
        Activity settings = AppStart.tap(edit, R.id.tvRightContent);
        main = AppStart.tap(settings, R.id.tvBack);
        assertEquals("悦悦的新名字", FamilyTest.text(main, R.id.tvNikeName));
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefusedAndOneWithinLowersItAndIsBilled() {
        Activity wallet = AppStart.tap(mineTab(), R.id.rl_my_wallet);
        int balance = cents(FamilyTest.text(wallet, R.id.tvMoney));
        Activity withdraw = AppStart.tap(wallet, R.id.rlWithdrawsCash);
        AppStart.tap(withdraw, R.id.rbAlipay);
        ((EditText) withdraw.findViewById(R.id.etMoney)).setText(String.valueOf(balance / 100 + 1));
        ((EditText) withdraw.findViewById(R.id.etPayPsw)).setText("135790"); // seed-yjk-mine's pay password
        AppStart.tap(withdraw, R.id.btnWithdraw);
        assertEquals("提现金额超出可提现余额", ShadowToast.getTextOfLatestToast());

        ((EditText) withdraw.findViewById(R.id.etMoney)).setText("10");
        wallet = AppStart.tap(withdraw, R.id.btnWithdraw);
        assertEquals(balance - 1000, cents(FamilyTest.text(wallet, R.id.tvMoney)));
        Activity bills = AppStart.tap(wallet, R.id.item_bills);
        assertTrue(FamilyTest.shows(bills, "提现") && FamilyTest.shows(bills, "-10.00"));
    }

    @Test
    public void anUnpaidOrderIsCancelled() {
        Activity orders = AppStart.tap(mineTab(), R.id.rl_my_order);
        assertTrue(FamilyTest.shows(orders, "FW20260301001") && FamilyTest.shows(orders, "待付款"));
        AppStart.tap(orders, R.id.tv_cancel_order);
        Dialog sure = ShadowDialog.getLatestDialog();
        AppStart.touch(sure.findViewById(R.id.yes));
        orders = AppStart.tap(AppStart.tap(AppStart.run(orders), R.id.tvBack), R.id.rl_my_order);
        assertTrue(FamilyTest.shows(orders, "已取消"));
    }

    @Test
    public void aConsultantsRoleAndServiceStatusAreKept() {
        Activity roles = AppStart.tap(mineTab("13955550003", "yjk135246"), R.id.flSwitchRole); // seed-yjk's account with roles a and c
        AppStart.touch(FamilyTest.find(roles.getWindow().getDecorView(), "咨询师"));
        Activity main = AppStart.tap(roles, R.id.btnRole); // the mine tab again, as the consultant
        Activity bills = AppStart.tap(main, R.id.item_online_pay_order);
        assertTrue(FamilyTest.shows(bills, "张先生 到店买单")); // seed-yjk-mine's bills of the consultant

        main = AppStart.tap(AppStart.tap(AppStart.tap(bills, R.id.tvBack), R.id.item_status), R.id.tvBusy); // the tab asks again on its return
        assertEquals(main.getString(R.string.busy), ((TextView) main.findViewById(R.id.item_status).findViewById(R.id.tvStatus)).getText().toString());
    }

    private static int cents(String yuan) {
        return new java.math.BigDecimal(yuan).movePointRight(2).intValue();
    }

    /** yjk's start, log-in by password, the first-run guide tapped through, then the mine tab. */
    private static Activity mineTab() {
        return mineTab("13955550001", "yjk123456");
    }

    private static Activity mineTab(String phone, String pwd) {
        return AppStart.tap(YjkStartTest.logIn(phone, pwd), R.id.rl_mine);
    }
}
