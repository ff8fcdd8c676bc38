/*
 * Shows wallet settings: an entry for the payment password and bind rows for WeChat and Alipay.
 * requestWalletSettingInfo runs at start and again on each SetPayPwEvent, filling the rows and the
 * isHasPw and mobile fields. onClick either opens the password screen with those values or asks
 * AccountBindManager to bind or unbind; its onBindSuccess and onUnBindSuccess callbacks redraw the
 * matching row. Rows stay unclickable until the first successful response.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.WalletSettingBean;
import com.ralnolio.yjkapp.model.event.SetPayPwEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.utils.AccountBindManager;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.LineItemLayout;

import org.greenrobot.eventbus.Subscribe;

public class WalletSettingActivity extends BaseActivity implements View.OnClickListener, AccountBindManager.OnBindListener {
    private LineItemLayout itemPwSetting;//支付密码设置
    private LineItemLayout itemBindWechat;//微信
    private LineItemLayout itemBindAlipay;//支付宝
    //是否绑定了微信
    private boolean isBindWechat;
    //是否绑定了支付宝
    private boolean isBindAlipay;
    /**
     * Created in initView, which has to run before initListener registers this activity as its
     * listener; released in onDestroy.
     */
    private AccountBindManager bindManager;
    private boolean isHasPw;
    private String mobile;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_wallet_setting;
    }

    @Override
    protected void initData() {
        requestWalletSettingInfo();
    }

    @Override
    protected void initView() {
        setUpToolbar(getResources().getString(R.string.wallet_setting), true);
        bindManager = new AccountBindManager(this);
        itemPwSetting = (LineItemLayout) findViewById(R.id.itemPasswordSetting);
        itemBindWechat = (LineItemLayout) findViewById(R.id.itemWechatPay);
        itemBindAlipay = (LineItemLayout) findViewById(R.id.itemAlipay);
        // Hides the line view of the first and last rows.
        itemPwSetting.getLineView().setVisibility(View.GONE);
        itemBindAlipay.getLineView().setVisibility(View.GONE);
        initItemEntrance();
    }

    @Override
    protected void initListener() {
        itemPwSetting.setOnClickListener(this);
        itemBindWechat.setOnClickListener(this);
        itemBindAlipay.setOnClickListener(this);
        bindManager.setOnBindListener(this);
    }

    private void initItemEntrance() {
        itemPwSetting.setIconAndTitle(R.drawable.ic_pay_pw_setting, getResources().getString(R.string.pay_password_setting));
        itemBindWechat.setIconAndTitle(R.drawable.ic_bind_wechat, getResources().getString(R.string.weChat));
        itemBindAlipay.setIconAndTitle(R.drawable.ic_bind_alipay, getResources().getString(R.string.alipay_name));

        // The password row is enabled only by a successful fetch, and the bind rows only when
        // setWechatBind or setAliPayBind runs, so after a failed fetch all three stay disabled.
        itemPwSetting.setClickable(false);
        itemBindWechat.setClickable(false);
        itemBindAlipay.setClickable(false);
    }

    /**
     * 钱包设置相关信息
     */
    private void requestWalletSettingInfo() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getWalletSettingInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                WalletSettingBean walletSetting = jsonResponse.getData(WalletSettingBean.class);
                setWechatBind(walletSetting.isHasBindWeChat(), walletSetting.getWeChatName());
                setAliPayBind(walletSetting.isHasBindAlipay(), walletSetting.getAlipayName());
                itemPwSetting.setClickable(true);
                // onClick reads isHasPw and mobile to configure the password screen.
                isHasPw = walletSetting.isHasPayPwd();
                mobile = walletSetting.getMobile();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });

    }

    /**
     * For a bound account the status shows the name if one is given, or a generic bound text if
     * not, in dark text; an unbound account gets the unbound text in gray. For example,
     * onBindSuccess(1, "abc") formats R.string.bind_account with "abc". The flag drives the bind
     * or unbind choice in onClick.
     */
    private void setWechatBind(boolean hasBind, String weChatName) {
        if (hasBind) {
            if (!TextUtils.isEmpty(weChatName)) {
                itemBindWechat.setStatusText(getResources().getString(R.string.bind_account, weChatName));
            } else {
                itemBindWechat.setStatusText(getResources().getString(R.string.bind_account_no_name));
            }
            itemBindWechat.setStatusTextColor(getResources().getColor(R.color.color_303133));
        } else {
            itemBindWechat.setStatusText(getResources().getString(R.string.yjk_unbind));
            itemBindWechat.setStatusTextColor(getResources().getColor(R.color.color_909399));
        }
        isBindWechat = hasBind;
        itemBindWechat.setClickable(true);
    }


    /**
     * Works like setWechatBind, but for the Alipay row and isBindAlipay.
     */
    private void setAliPayBind(boolean hasBind, String alipayName) {
        if (hasBind) {
            if (!TextUtils.isEmpty(alipayName)) {
                itemBindAlipay.setStatusText(getResources().getString(R.string.bind_account, alipayName));
            } else {
                itemBindAlipay.setStatusText(getResources().getString(R.string.bind_account_no_name));
            }
            itemBindAlipay.setStatusTextColor(getResources().getColor(R.color.color_303133));
        } else {
            itemBindAlipay.setStatusText(getResources().getString(R.string.yjk_unbind));
            itemBindAlipay.setStatusTextColor(getResources().getColor(R.color.color_909399));
        }
        isBindAlipay = hasBind;
        itemBindAlipay.setClickable(true);
    }


    /**
     * 设置页相关点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemPasswordSetting:
                Bundle bundle = new Bundle();
                // Type 1 is put only when a password already exists; otherwise the key is left out
                // of the bundle.
                if (isHasPw) {
                    bundle.putInt("key_pw_setting_type", 1);
                }
                bundle.putString("key_mobile", mobile);
                openActivityNotClose(PayPwSettingActivity.class, bundle);
                break;
            case R.id.itemWechatPay:
                // A bound account is unbound and an unbound one is bound, based on the flags set
                // by the last fetch or callback.
                if (isBindWechat) {
                    bindManager.unbindWechat();
                } else {
                    bindManager.bindWechat();
                }
                break;
            case R.id.itemAlipay:
                if (isBindAlipay) {
                    bindManager.unbindAlipay();
                } else {
                    bindManager.bindAlipay();
                }
                break;
        }
    }

    /**
     * 设置支付密码成功
     */
    @Subscribe
    public void onSetPayPwEvent(SetPayPwEvent event) {
        // Fetches all settings again, so isHasPw and both rows match the server after the password
        // change.
        requestWalletSettingInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bindManager.onDestroy();
    }

    @Override
    public void onBindSuccess(int accountType, String accountId) {
        // Type 1 updates the WeChat row and type 2 the Alipay row; any other type is ignored, and
        // accountId is shown as the account name.
        if (accountType == 1) {
            setWechatBind(true, accountId);
        } else if (accountType == 2) {
            setAliPayBind(true, accountId);
        }
    }

    @Override
    public void onUnBindSuccess(int accountType) {
        if (accountType == 1) {
            // The empty name is never shown, since the unbound branch does not use it.
            setWechatBind(false, "");
        } else if (accountType == 2) {
            setAliPayBind(false, "");
        }
    }
}
