/*
 * Resets a forgotten password. An optional mobile extra prefills the phone field, and the code
 * button requests an SMS code with a countdown. The reset button requires a code, a password of at
 * least 6 characters and a matching confirmation. It then checks the code with purpose 2 before
 * calling the reset request. On success the page closes so the user can sign in with the new
 * password.
 */
package com.ralnolio.yjkapp.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DownTimerCode;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.ui.base.BaseActivity;

/**
 * 忘记密码: 手机号 + 验证码 + 新密码, 重置成功回到密码登录
 */
public class ResetPswActivity extends BaseActivity implements View.OnClickListener {

    private static final int VERIFY_TYPE_RESET = 2; // 校验验证码的用途: 1 注册, 2 找回密码

    private EditText edPhone, edAuthCode, edPsw, edPswAgain;
    private Button btnVerifyingCode, btnReset;
    private DownTimerCode downTimerCode;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_reset_psw;
    }

    @Override
    protected void initView() {
        setUpToolbar("找回密码", true);
        edPhone = findViewById(R.id.edPhone);
        edAuthCode = findViewById(R.id.edAuthCode);
        edPsw = findViewById(R.id.edPsw);
        edPswAgain = findViewById(R.id.edPswAgain);
        btnVerifyingCode = findViewById(R.id.btnVerifyingCode);
        btnReset = findViewById(R.id.btnReset);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // initData runs after initView in BaseActivity.onCreate, so edPhone already exists here;
        // an empty or missing mobile extra leaves the field blank.
        if (bundle != null && !StringUtils.isNullOrEmpty(bundle.getString("mobile"))) {
            edPhone.setText(bundle.getString("mobile"));
        }
    }

    @Override
    protected void initListener() {
        btnVerifyingCode.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }

    /**
     * The code button needs only a valid phone. The reset button also goes through the code,
     * length and confirmation checks in that order, stopping at the first failure.
     */
    @Override
    public void onClick(View view) {
        String mobile = edPhone.getText().toString().trim();
        String authCode = edAuthCode.getText().toString().trim();
        String psw = edPsw.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(mobile)) {
            ToastUtils.showToast("请输入手机号码");
        } else if (!AppUtils.isPhoneNumber(mobile)) {
            ToastUtils.showToast("请输入正确的手机号码");
        } else if (view.getId() == R.id.btnVerifyingCode) {
            getVerifyCode(mobile);
        } else if (StringUtils.isNullOrEmpty(authCode)) {
            ToastUtils.showToast("请输入验证码");
        } else if (psw.length() < 6) {
            ToastUtils.showToast("请输入至少6位密码");
        } else if (!psw.equals(edPswAgain.getText().toString().trim())) {
            ToastUtils.showToast("两次输入的密码不一致");
        } else {
            resetPsw(mobile, authCode, psw);
        }
    }

    private void getVerifyCode(String mobile) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getVerifyCide(mobile, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Stored so onDestroy can cancel the countdown; each successful request replaces
                // the previous reference.
                downTimerCode = new DownTimerCode(ResetPswActivity.this, btnVerifyingCode);
                downTimerCode.start();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    // 先校验验证码, 再改密码
    private void resetPsw(String mobile, String code, String psw) {
        showLoadingDialog();
        // The reset request is sent only after the code check succeeds. The loading dialog stays
        // shown between the two requests and is hidden in each callback that ends the chain.
        InterfaceAPI.getInstance().getRegisterVerifyCode(mobile, code, VERIFY_TYPE_RESET, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                InterfaceAPI.getInstance().getResetPwd(mobile, psw, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        hideLoadingDialog();
                        ToastUtils.showToast("密码已重置, 请重新登录");
                        // No login data is stored here; finishing returns to the page that opened
                        // this one.
                        finish();
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                        hideLoadingDialog();
                        ToastUtils.showToast(errorMsg);
                    }
                });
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
