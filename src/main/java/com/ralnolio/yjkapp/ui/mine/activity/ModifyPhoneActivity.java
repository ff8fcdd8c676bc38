/*
 * Lets the user replace the bound phone number. It shows the current number masked, requests a
 * verification code for the new number, then submits number and code together. Both buttons share
 * one click handler, which validates the new number before doing anything else. On success the
 * stored "tel" and "account" preference values are set to the new number and the screen closes. A
 * countdown on the code button starts after each successful code request and is cancelled when the
 * activity is destroyed.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
 * 更换绑定的手机号: 新手机号 + 验证码
 */
public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCurrentPhone;
    private EditText edPhone, edAuthCode;
    private Button btnVerifyingCode, btnSubmit;
    /**
     * Created only after a code request succeeds, so it can still be null in onDestroy.
     */
    private DownTimerCode downTimerCode;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_modify_phone;
    }

    @Override
    protected void initView() {
        setUpToolbar("更换手机号", true);
        tvCurrentPhone = findViewById(R.id.tvCurrentPhone);
        edPhone = findViewById(R.id.edPhone);
        edAuthCode = findViewById(R.id.edAuthCode);
        btnVerifyingCode = findViewById(R.id.btnVerifyingCode);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    @Override
    protected void initData() {
        // preUtils is the preferences helper inherited from BaseActivity. If no "tel" is stored,
        // the current-number label keeps its layout text.
        String tel = preUtils.getString("tel");
        if (!StringUtils.isNullOrEmpty(tel)) {
            tvCurrentPhone.setText("当前手机号: " + AppUtils.maskPhoneNumber(tel));
        }
    }

    @Override
    protected void initListener() {
        btnVerifyingCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Checks run in a fixed order. The phone checks apply to both buttons, the code button stops
     * after them, and only the submit button goes on to require a verification code. Example:
     * tapping submit with a valid number and an empty code shows "请输入验证码", while tapping the code
     * button with the same input requests a code instead.
     */
    @Override
    public void onClick(View view) {
        String mobile = edPhone.getText().toString().trim();
        String authCode = edAuthCode.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(mobile)) {
            ToastUtils.showToast("请输入新的手机号码");
        } else if (!AppUtils.isPhoneNumber(mobile)) {
            ToastUtils.showToast("请输入正确的手机号码");
        } else if (view.getId() == R.id.btnVerifyingCode) {
            getVerifyCode(mobile);
        } else if (StringUtils.isNullOrEmpty(authCode)) {
            ToastUtils.showToast("请输入验证码");
        } else {
            updateMobile(mobile, authCode);
        }
    }

    private void getVerifyCode(String mobile) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getVerifyCide(mobile, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // The countdown is bound to the code button, which it drives while counting down.
                downTimerCode = new DownTimerCode(ModifyPhoneActivity.this, btnVerifyingCode);
                downTimerCode.start();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void updateMobile(String mobile, String code) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getUpdateMobile(mobile, code, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Both keys are updated so the stored login account matches the new number. mobile
                // is effectively final, which lets the callback read it.
                preUtils.putString2("tel", mobile);
                preUtils.putString2("account", mobile);
                ToastUtils.showToast("手机号已更换");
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
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no code was ever requested successfully, so no
        // timer exists to cancel.
        if (downTimerCode != null) {
            downTimerCode.cancel();
        }
    }
}
