/*
 * Lets the user bind a medical kit by phone number. Clicking "get code" asks the server to send a
 * verification code. Clicking "bind" looks up the user by phone and forwards userId, deviceNo, the
 * phone and the code to BearInfoListActivity. onClick checks the input and shows a toast before
 * any request is made. The text watchers only switch button backgrounds, while downTimer is
 * rebuilt on getCodeButton in both success callbacks.
 */
package com.ralnolio.familyhealth.ui.devices.medicalkit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.home.BearInfoListActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DownTimerCode;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.HashMap;

/**
 * 描述：绑定小熊智慧药箱
 */
public class BindMedicalKitActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText verCodeInput;
    private Button getCodeButton, bindButton;
    /**
     * Countdown attached to getCodeButton; a new instance is assigned in each success callback of
     * sendVerCode and bindDevice.
     */
    private DownTimerCode downTimer;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bind_medical_kit;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.bind_bear_medical_kit), "", true);
        phoneInput = findViewById(R.id.etActivePhone);
        verCodeInput = findViewById(R.id.etActiveVerCode);
        getCodeButton = findViewById(R.id.btnGetActiveVerCode);
        bindButton = findViewById(R.id.btnBind);
        // The watchers read phoneInput, verCodeInput and both buttons, so they must be attached
        // after all four views are found.
        setupTextWatchers();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both fields are read and trimmed before branching, so input of only spaces counts as
        // empty in every check below.
        String phone = phoneInput.getText().toString().trim();
        String verCode = verCodeInput.getText().toString().trim();
        switch (view.getId()) {
            // Sending a code needs only the phone; the empty check runs before the format check,
            // so at most one toast appears per click.
            case R.id.btnGetActiveVerCode:
                if (StringUtils.isNullOrEmpty(phone)) {
                    ToastUtils.showToast(getString(R.string.input_phone));
                    return;
                }
                if (!AppUtils.isPhoneNumber(phone)) {
                    ToastUtils.showToast(getString(R.string.input_right_phone_number));
                    return;
                }
                sendVerCode(phone);
                break;
            // Binding repeats the phone checks and then requires a non-empty code; the code's
            // format is not checked here.
            case R.id.btnBind:
                if (StringUtils.isNullOrEmpty(phone)) {
                    ToastUtils.showToast(getString(R.string.input_phone));
                    return;
                }
                if (!AppUtils.isPhoneNumber(phone)) {
                    ToastUtils.showToast(getString(R.string.input_right_phone_number));
                    return;
                }
                if (StringUtils.isNullOrEmpty(verCode)) {
                    ToastUtils.showToast(getString(R.string.input_verification_code));
                    return;
                }
                bindDevice(phone, verCode);
                break;
        }
    }

    /**
     * Only background drawables change here; the buttons stay clickable, so onClick's checks still
     * guard every request.
     */
    private void setupTextWatchers() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone is read from s untrimmed, unlike the code on the next line, so spaces
                // count toward the 11-character threshold.
                String phone = s.toString();
                String code = verCodeInput.getText().toString().trim();
                // Compares length only: 10 characters keep the gray background, and 11 or more
                // give the clickable one even if the format is wrong.
                if (StringUtils.isNullOrEmpty(phone) || phone.length() < 11) {
                    getCodeButton.setBackgroundResource(R.drawable.bg_btn_gray_radius);
                } else {
                    getCodeButton.setBackgroundResource(R.drawable.btn_click_bg);
                }
                // The bind button looks active only when both fields are non-empty.
                if (StringUtils.isNullOrEmpty(phone) || StringUtils.isNullOrEmpty(code)) {
                    bindButton.setBackgroundResource(R.drawable.bg_btn_gray_radius);
                } else {
                    bindButton.setBackgroundResource(R.drawable.btn_click_bg);
                }
            }
        });

        verCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher's bind-button rule, so the background reflects
                // whichever field changed last.
                String code = s.toString();
                String phone = phoneInput.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(code) || StringUtils.isNullOrEmpty(phone)) {
                    bindButton.setBackgroundResource(R.drawable.bg_btn_gray_radius);
                } else {
                    bindButton.setBackgroundResource(R.drawable.btn_click_bg);
                }
            }
        });
    }

    private void sendVerCode(String phone) {
        // The countdown starts only after the server accepts the request; on failure the server's
        // errMsg is shown and no countdown starts.
        InterfaceAPI.getInstance().sendVerifyCode(phone, 3, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse resBean) {
                downTimer = new DownTimerCode(BindMedicalKitActivity.this, getCodeButton);
                downTimer.start();
            }

            @Override
            public void onReqFailed(JsonResponse resBean, String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }

    private void bindDevice(String phone, String verCode) {
        // The loading dialog is hidden in both callbacks, before any other work.
        showLoadingDialog();
        InterfaceAPI.getInstance().getUserByPhone(phone, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse resBean) {
                hideLoadingDialog();
                downTimer = new DownTimerCode(BindMedicalKitActivity.this, getCodeButton);
                downTimer.start();
                // Data is parsed as an untyped map, and userId and deviceNo are cast to String
                // from it.
                HashMap map = resBean.getData(new TypeToken<HashMap>() {
                });
                String userId = (String) map.get("userId");
                String deviceNo = (String) map.get("deviceNo");
                // The verification code is not sent in this request; it is only passed on, and
                // finish() removes this screen from the back stack.
                BearInfoListActivity.launch(BindMedicalKitActivity.this, userId, deviceNo, phone, verCode);
                finish();
            }

            @Override
            public void onReqFailed(JsonResponse resBean, String errMsg) {
                hideLoadingDialog();
                // Every failure shows the same fixed message saying the number has not activated
                // the kit, whatever errMsg says.
                ToastUtils.showToast("该手机号还未激活小熊智慧药箱");
            }
        });
    }
}
