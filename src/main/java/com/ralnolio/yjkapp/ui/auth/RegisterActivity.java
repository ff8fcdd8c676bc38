/*
 * Registers a new account. The code button validates the phone and requests an SMS code with a
 * countdown. The register button also requires a code and a password of at least 6 characters,
 * then chains two requests: the code is checked with purpose 1, and only when that succeeds is the
 * account created. After registration the phone is saved as the account and the page closes,
 * returning to the page beneath it.
 */
package com.ralnolio.yjkapp.ui.auth;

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
 * 用户注册: 手机号 + 验证码 + 密码 (+ 邀请码), 注册成功回到密码登录
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final int VERIFY_TYPE_REGISTER = 1; // 校验验证码的用途: 1 注册, 2 找回密码

    private EditText edPhone, edAuthCode, edPsw, edInvitationCode;
    private Button btnVerifyingCode, btnRegister;
    private DownTimerCode downTimerCode;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_register;
    }

    @Override
    protected void initView() {
        setUpToolbar("注册", true);
        edPhone = findViewById(R.id.edPhone);
        edAuthCode = findViewById(R.id.edAuthCode);
        edPsw = findViewById(R.id.edPsw);
        edInvitationCode = findViewById(R.id.edInvitationCode);
        btnVerifyingCode = findViewById(R.id.btnVerifyingCode);
        btnRegister = findViewById(R.id.btnRegister);
    }

    @Override
    protected void initListener() {
        btnVerifyingCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    /**
     * Validation runs in order and stops at the first failure, so the toast names only the first
     * problem. The password is trimmed before its length is checked, e.g. "  abc12 " becomes
     * "abc12", which has 5 characters and is rejected.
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
        } else {
            register(mobile, authCode, psw, edInvitationCode.getText().toString().trim());
        }
    }

    private void getVerifyCode(String mobile) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getVerifyCide(mobile, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Kept in the field so onDestroy can cancel the countdown if the page closes while
                // it is running.
                downTimerCode = new DownTimerCode(RegisterActivity.this, btnVerifyingCode);
                downTimerCode.start();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    // 先校验验证码, 再注册
    private void register(String mobile, String code, String psw, String invitationCode) {
        showLoadingDialog();
        // The loading dialog opened above stays up across both requests and is hidden by whichever
        // callback ends the chain, whether success or failure at either step.
        InterfaceAPI.getInstance().getRegisterVerifyCode(mobile, code, VERIFY_TYPE_REGISTER, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                InterfaceAPI.getInstance().getRegister(mobile, psw, invitationCode, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        hideLoadingDialog();
                        // Only the account is stored; no token or userId is saved, so this step
                        // does not log the user in.
                        preUtils.putString2("account", mobile);
                        ToastUtils.showToast("注册成功");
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

    /**
     * Cancels the last started countdown; a null field means no code was ever requested.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downTimerCode != null) {
            downTimerCode.cancel();
        }
    }
}
