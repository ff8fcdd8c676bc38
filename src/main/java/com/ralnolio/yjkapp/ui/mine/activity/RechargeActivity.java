/*
 * Lets the user recharge a balance: pick a preset amount in MoneySelector or type one. The two
 * inputs stay in step. onMoneySelect writes the chosen amount into etMoney, and afterTextChanged
 * highlights the matching preset and enables or disables the recharge button. The two payment rows
 * set payType, and the recharge button passes payType and the amount in cents to RechargeManager.
 * RechargeManager reports back through OnPayCallback, and a success opens RechargeSuccessActivity.
 * rechargeManager is created in initData and released in onDestroy.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.yjkapp.utils.MoneyInputFilter;
import com.ralnolio.yjkapp.utils.RechargeManager;
import com.ralnolio.familyhealth.utils.SmartLog;
import com.ralnolio.yjkapp.widget.MoneySelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值Activity
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
        MoneySelector.OnMoneySelectListener ,RechargeManager.OnPayCallback{

    private MoneySelector moneySelector;
    private EditText etMoney;
    private View ivClose;
    private ViewGroup vgAlipay, vgWechat;
    private View icAlipay, icWechat;
    private TextView tvAlipay, tvWechat,tvRecharge;
    /**
     * The vgWechat row sets 1 and the vgAlipay row sets 2; the value starts at 1.
     */
    private int payType = 1;//支付方式
    private RechargeManager rechargeManager; //充值业务类

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initData() {
        // Passes this activity both as the context and as the pay result callback.
        rechargeManager = new RechargeManager(this,this);
        moneySelector.setListData(createDataList());
    }

    /**
     * Preset amounts in whole currency units; getAmount later turns them into cents.
     */
    private List<MoneySelector.MoneySelectBean> createDataList() {
        List<MoneySelector.MoneySelectBean> listData = new ArrayList<>();
        listData.add(new MoneySelector.MoneySelectBean(100));
        listData.add(new MoneySelector.MoneySelectBean(200));
        listData.add(new MoneySelector.MoneySelectBean(500));
        listData.add(new MoneySelector.MoneySelectBean(1000));
        listData.add(new MoneySelector.MoneySelectBean(2000));
        listData.add(new MoneySelector.MoneySelectBean(3000));
        return listData;
    }

    @Override
    protected void initView() {
        setUpToolbar(getResources().getString(R.string.balance_recharge), true);
        moneySelector = findViewById(R.id.moneySelector);
        etMoney = findViewById(R.id.etMoney);
        ivClose = findViewById(R.id.ivClose);
        vgAlipay = findViewById(R.id.vgAlipay);
        vgWechat = findViewById(R.id.vgWechat);
        icAlipay = findViewById(R.id.icAlipay);
        icWechat = findViewById(R.id.icWechat);
        tvAlipay = findViewById(R.id.tvAlipay);
        tvWechat = findViewById(R.id.tvWechat);
        tvRecharge = findViewById(R.id.tvRecharge);
        ImageUtils.setLeftDrawable(tvAlipay, R.drawable.icon_alipay_withdraw);
        ImageUtils.setLeftDrawable(tvWechat, R.drawable.icon_wechat_withdraw);
        // MoneyInputFilter limits what can be typed into the amount field.
        etMoney.setFilters(new InputFilter[]{new MoneyInputFilter()});
    }

    @Override
    protected void initListener() {
        moneySelector.setOnMoneySelectListener(this);
        ivClose.setOnClickListener(this);
        vgAlipay.setOnClickListener(this);
        vgWechat.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        etMoney.addTextChangedListener(this);
        // Preselects the first preset, 100. It runs after the listeners are registered, so any
        // selection the selector reports reaches onMoneySelect and afterTextChanged.
        moneySelector.setItemSelect(0,true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                // Clearing the text fires afterTextChanged: "" fails to parse, counts as 0, and
                // disables the recharge button.
                etMoney.setText("");
                moneySelector.setAllItemUnSelect();
                break;
            case R.id.tvRecharge: //充值
                // Sends the current pay type and the typed amount converted to cents.
                rechargeManager.recharge(payType,getAmount(etMoney.getText().toString()));
                break;
            case R.id.vgAlipay:
                vgAlipay.setBackground(getResources().getDrawable(R.drawable.bg_radius_ffab29_r4_b1));
                vgWechat.setBackground(getResources().getDrawable(R.drawable.bg_radius_e6e6e6_r4_b1));
                icAlipay.setVisibility(View.VISIBLE);
                icWechat.setVisibility(View.GONE);
                payType = 2;
                break;
            case R.id.vgWechat:
                vgAlipay.setBackground(getResources().getDrawable(R.drawable.bg_radius_e6e6e6_r4_b1));
                vgWechat.setBackground(getResources().getDrawable(R.drawable.bg_radius_ffab29_r4_b1));
                icAlipay.setVisibility(View.GONE);
                icWechat.setVisibility(View.VISIBLE);
                payType = 1;
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs for both typed and selector-written text. It highlights the preset equal to the text,
     * if any, and updates the button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        moneySelector.setItemSelect(s.toString(), false);
        updateBtn(s.toString());
    }

    /**
     * Writing the text triggers afterTextChanged, which keeps the selection and the button state
     * consistent.
     */
    @Override
    public void onMoneySelect(int money) {
        etMoney.setText("" + money);
    }

    /**
     * The button is enabled only for at least 0.01: "0.01" enables it, and "0.005", "" or
     * unparsable text disable it.
     */
    private void updateBtn(String money) {
        if (getFloat(money) >= 0.01f) {
            tvRecharge.setEnabled(true);
            tvRecharge.setBackgroundResource(R.drawable.bg_radius_3888ff_r4);
        } else {
            tvRecharge.setEnabled(false);
            tvRecharge.setBackgroundResource(R.drawable.bg_radius_d2d2d2_r4);
        }
    }

    /**
     * Any parse failure, including an empty string, yields 0 instead of throwing.
     */
    private float getFloat(String s) {
        float f;
        try {
            f = Float.parseFloat(s.trim());
        } catch (Exception e) {
            f = 0f;
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Converts a decimal amount to whole cents. Rounding matters because 0.29 * 100 is
     * 28.999999999999996 as a double, which rounds to 29 but would cast to 28.
     */
    private int getAmount(String money) {
        return (int) Math.round(Double.valueOf(money) * 100);
    }

    /**
     * Logs the result, then opens the success screen with the pay type and amount under
     * "key_pay_type" and "key_money".
     */
    @Override
    public void onPaySuccess(int amount, int payType) {
        SmartLog.info("amount:"+amount+"，payType:"+payType);
        Bundle bundle = new Bundle();
        bundle.putInt("key_pay_type",payType);
        bundle.putInt("key_money",amount);
        openActivity(RechargeSuccessActivity.class,bundle);
    }

    @Override
    public void onPayFail() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recharge manager after the base class has run its own teardown.
        rechargeManager.onDestroy();
    }
}
