/*
 * Handles a withdrawal. It loads the withdrawable balance and the bound payout accounts, then
 * validates the form and posts a withdrawal request. Payout choices are enabled only for bound
 * accounts, with code 1 for WeChat and 2 for Alipay. The amount is sent as an integer in
 * hundredths of the entered value, and the pay password is sent encrypted. If no pay password is
 * set, a tap opens the password setup screen instead, and the info is reloaded on return. A
 * successful request posts WithdrawSuccessEvent on the default EventBus and closes the screen.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.PreWithdrawInfo;
import com.ralnolio.yjkapp.model.event.WithdrawSuccessEvent;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.utils.AESUtil;
import com.ralnolio.yjkapp.utils.MoneyInputFilter;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;

/**
 * 提现: 可提现余额, 提现到已绑定的微信 (1) 或支付宝 (2), 输入金额和支付密码
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvUsableBalance;
    private RadioButton rbWechat, rbAlipay;
    private EditText etMoney, etPayPsw;
    private Button btnWithdraw;
    /**
     * Null until the first info request succeeds, and onClick ignores taps until then.
     */
    private PreWithdrawInfo preWithdrawInfo;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_withdraw;
    }

    @Override
    protected void initView() {
        setUpToolbar("提现", true);
        tvUsableBalance = findViewById(R.id.tvUsableBalance);
        rbWechat = findViewById(R.id.rbWechat);
        rbAlipay = findViewById(R.id.rbAlipay);
        etMoney = findViewById(R.id.etMoney);
        etPayPsw = findViewById(R.id.etPayPsw);
        btnWithdraw = findViewById(R.id.btnWithdraw);
        // The money field accepts only what MoneyInputFilter lets through.
        etMoney.setFilters(new InputFilter[]{new MoneyInputFilter()});
    }

    @Override
    protected void initData() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getPreWithdrawInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                preWithdrawInfo = jsonResponse.getData(PreWithdrawInfo.class);
                tvUsableBalance.setText("可提现余额: ¥" + preWithdrawInfo.getUsableBalanceStr());
                // An unbound account shows "未绑定", and its radio button is disabled so it cannot be
                // chosen.
                rbWechat.setText(preWithdrawInfo.isHasBindWeChat() ? "微信 (" + preWithdrawInfo.getWeChatName() + ")" : "微信 (未绑定)");
                rbAlipay.setText(preWithdrawInfo.isHasBindAlipay() ? "支付宝 (" + preWithdrawInfo.getAlipayName() + ")" : "支付宝 (未绑定)");
                rbWechat.setEnabled(preWithdrawInfo.isHasBindWeChat());
                rbAlipay.setEnabled(preWithdrawInfo.isHasBindAlipay());
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected void onRestart() {
        // onRestart runs each time the activity comes back from being stopped, so the info is
        // fetched again on every return, not only from one screen.
        super.onRestart();
        initData(); // back from setting the pay password
    }

    @Override
    protected void initListener() {
        btnWithdraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (preWithdrawInfo == null) {
            return;
        }
        String money = etMoney.getText().toString().trim();
        String psw = etPayPsw.getText().toString().trim();
        // This check comes before any other validation, so with no pay password set, every tap
        // opens the setup screen and passes the mobile number under "key_mobile".
        if (!preWithdrawInfo.isHasPayPwd()) {
            ToastUtils.showToast("请先设置支付密码");
            Bundle bundle = new Bundle();
            bundle.putString("key_mobile", preWithdrawInfo.getMobile());
            openActivityNotClose(PayPwSettingActivity.class, bundle);
            return;
        }
        // If neither radio button is checked the result is 0, which is rejected below.
        int accWay = rbWechat.isChecked() ? 1 : rbAlipay.isChecked() ? 2 : 0;
        if (accWay == 0) {
            ToastUtils.showToast("请选择提现方式");
            return;
        }
        if (StringUtils.isNullOrEmpty(money)) {
            ToastUtils.showToast("请输入提现金额");
            return;
        }
        // Example: "12.34" becomes 1234 and "0.5" becomes 50, while "0.004" becomes 0.4, which
        // truncates to 0 and is rejected. The comparison treats getUsableBalance() as being in the
        // same hundredths unit.
        int amount = new BigDecimal(money).movePointRight(2).intValue();
        // Zero or negative amounts get the same toast as amounts above the balance.
        if (amount <= 0 || amount > preWithdrawInfo.getUsableBalance()) {
            ToastUtils.showToast("提现金额超出可提现余额");
            return;
        }
        if (StringUtils.isNullOrEmpty(psw)) {
            ToastUtils.showToast("请输入支付密码");
            return;
        }
        // The password is AES-encrypted through AESUtil before it is passed to the request, so the
        // plain text is never handed to postWithdraw.
        withdraw(accWay, amount, AESUtil.encrypt("YOUR_AES_KEY", psw));
    }

    private void withdraw(int accWay, int amount, String pwd) {
        showLoadingDialog();
        InterfaceAPI.getInstance().postWithdraw(accWay, amount, pwd, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                ToastUtils.showToast("提现申请已提交");
                // The event is posted before finish, so any subscriber hears about the withdrawal
                // while this screen is still closing.
                EventBus.getDefault().post(new WithdrawSuccessEvent());
                finish();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
