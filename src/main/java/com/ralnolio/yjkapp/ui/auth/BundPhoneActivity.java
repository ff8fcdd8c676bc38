/*
 * Binds a phone number to a third-party login and signs the user in. The openid and type arrive as
 * intent extras in initData. The code button requests an SMS code and starts a countdown on
 * itself. The bind button sends openid, type, phone, code and the optional invitation code. On
 * success the returned login data is written to preferences, every open yjk page is closed and
 * MainActivity is opened; the countdown is cancelled when the page is destroyed.
 */
package com.ralnolio.yjkapp.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.nim.avchatkit.util.NiMPreUtils;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DownTimerCode;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.LoginInfo;
import com.ralnolio.yjkapp.ui.MainActivity;
import com.ralnolio.yjkapp.ui.base.BaseActivity;

/**
 * 第三方 (QQ/微信) 登录后绑定手机号: 验证码绑定并登录
 */
public class BundPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText edPhone, edAuthCode, edInvitationCode;
    private Button btnVerifyingCode, btnBind;
    private DownTimerCode downTimerCode;
    /**
     * Read from the extras once in initData; without extras they stay null and 0 and are passed to
     * the bind request unchanged.
     */
    private String openid;
    private int type;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_bund_phone;
    }

    @Override
    protected void initView() {
        setUpToolbar("绑定手机号", true);
        edPhone = findViewById(R.id.edPhone);
        edAuthCode = findViewById(R.id.edAuthCode);
        edInvitationCode = findViewById(R.id.edInvitationCode);
        btnVerifyingCode = findViewById(R.id.btnVerifyingCode);
        btnBind = findViewById(R.id.btnBind);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            openid = bundle.getString("openid");
            type = bundle.getInt("type");
        }
    }

    @Override
    protected void initListener() {
        btnVerifyingCode.setOnClickListener(this);
        btnBind.setOnClickListener(this);
    }

    /**
     * Both buttons share one handler. The phone is checked first for either button, and the code
     * button stops after that check. Only the bind button goes on to require a verification code.
     * The invitation code is optional and is sent trimmed, possibly empty.
     */
    @Override
    public void onClick(View view) {
        String mobile = edPhone.getText().toString().trim();
        String authCode = edAuthCode.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(mobile)) {
            ToastUtils.showToast("请输入手机号码");
        } else if (!AppUtils.isPhoneNumber(mobile)) {
            ToastUtils.showToast("请输入正确的手机号码");
        } else if (view.getId() == R.id.btnVerifyingCode) {
            getVerifyCode(mobile);
        } else if (StringUtils.isNullOrEmpty(authCode)) {
            ToastUtils.showToast("请输入验证码");
        } else {
            getBindLogin(mobile, authCode, edInvitationCode.getText().toString().trim());
        }
    }

    private void getVerifyCode(String mobile) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getVerifyCide(mobile, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // A new timer is created for each successful request and kept in the field so
                // onDestroy can cancel it.
                downTimerCode = new DownTimerCode(BundPhoneActivity.this, btnVerifyingCode);
                downTimerCode.start();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void getBindLogin(String mobile, String code, String invitationCode) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getBindLogin(openid, type, mobile, code, invitationCode, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // The values below are written as the login session under fixed preference keys.
                // The token is also stored through NiMPreUtils, a separate preference store.
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                preUtils.putString2("account", mobile);
                preUtils.putString2("userId", loginInfo.getUserId());
                preUtils.putString2("token", loginInfo.getToken());
                preUtils.putString2("roleType", loginInfo.getRoleType());
                NiMPreUtils.getInstance().putString("token", loginInfo.getToken());
                preUtils.putString2("neteaseToken", loginInfo.getNeteaseToken());
                preUtils.putString2("tel", loginInfo.getMobile());
                preUtils.putInt2("lineMark", loginInfo.getLineMark());
                // close() finishes every tracked yjk page, this one included, so the sign-in
                // screens leave the back stack before MainActivity is started.
                close();
                openActivity(MainActivity.class, null);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downTimerCode != null) {
            downTimerCode.cancel();
        }
    }
}
