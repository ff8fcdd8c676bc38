/*
 * Login screen that uses a phone number and an SMS verification code. Text watchers recolor the
 * code and login buttons as the user types, and onClick validates the input before it requests a
 * code or logs in. A successful login runs a chain of steps: the login request, then
 * saveLoginInfo, which writes the token and account data to preferences and starts the push
 * services, then loadUserInfo. loadUserInfo fetches and stores the profile and any bracelet device
 * and posts a LoginEvent. It then finishes the screen, or, when the screen was launched with a
 * forwarded intent whose path is /chat, opens the main screen on its message tab.
 */
package com.ralnolio.familyhealth.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.LoginInfo;
import com.ralnolio.familyhealth.mode.UserInfo;
import com.ralnolio.familyhealth.mode.event.LoginEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.sevice.GetuiIntentService;
import com.ralnolio.familyhealth.sevice.PushService;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DownTimerCode;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone, etVerCode;
    private TextView tvLoginAgreement, tvPrivacyPolicy;
    private CheckBox cbAgreement;
    private Button btnGetVerCode, btnLogin;
    private DownTimerCode downTimer;
    private ImageView ivClose;
    private String isFirst;
    /**
     * Intent forwarded by whoever opened this screen, under the extra "intent". It is null when
     * absent, and then a successful login just finishes the screen.
     */
    private Intent intent;

    @Override
    protected boolean isNeedShowLoginFloatView() {
        return false;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login;
    }

    /**
     * Prefills the phone field with the account saved by saveLoginInfo on an earlier login. It
     * reads etPhone, so initView must have run first.
     */
    @Override
    protected void initData() {
        etPhone.setText(preUtils.getString("account"));
    }

    @Override
    protected void initView() {
        // A null getIntent result or null extras just leaves intent null, so no routing happens
        // after login.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent = extras.getParcelable("intent");
            }
        }
        etPhone = findViewById(R.id.etPhone);
        etVerCode = findViewById(R.id.etVerCode);
        btnGetVerCode = findViewById(R.id.btnGetVerCode);
        tvLoginAgreement = findViewById(R.id.tvLoginAgreement);
        btnLogin = findViewById(R.id.btnLogin);
        cbAgreement = findViewById(R.id.cbAgreement);
        ivClose = findViewById(R.id.ivCloseLogin);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        initTextWatchers();
    }

    @Override
    protected void initListener() {
        btnGetVerCode.setOnClickListener(this);
        tvLoginAgreement.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
    }

    /**
     * The watchers only change button backgrounds, never the enabled state, so onClick repeats the
     * real checks on every tap.
     */
    private void initTextWatchers() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phoneStr = editable.toString();
                String verCodeStr = etVerCode.getText().toString().trim();
                // The code button turns active at 11 or more characters of the untrimmed text: 10
                // digits stays gray and 11 switches to btn_click_bg. Whether the number is valid
                // is checked only on click.
                if (StringUtils.isNullOrEmpty(phoneStr) || phoneStr.length() < 11) {
                    btnGetVerCode.setBackgroundResource(R.drawable.bg_btn_gray_radius);
                } else {
                    btnGetVerCode.setBackgroundResource(R.drawable.btn_click_bg);
                }
                // The login button is active only when both fields are non-empty. This watcher
                // rechecks the code field as well, because an edit to either field can change the
                // result.
                if (StringUtils.isNullOrEmpty(phoneStr) || StringUtils.isNullOrEmpty(verCodeStr)) {
                    btnLogin.setBackgroundResource(R.drawable.bg_btn_gray_radius);
                } else {
                    btnLogin.setBackgroundResource(R.drawable.btn_click_bg);
                }
            }
        });
        etVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String verCodeStr = editable.toString();
                String phoneStr = etPhone.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(phoneStr) || StringUtils.isNullOrEmpty(verCodeStr)) {
                    btnLogin.setBackgroundResource(R.drawable.bg_btn_gray_radius);
                } else {
                    btnLogin.setBackgroundResource(R.drawable.btn_click_bg);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Both values are trimmed, so surrounding spaces never reach the checks or the requests.
        String phoneStr = etPhone.getText().toString().trim();
        String verCodeStr = etVerCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btnGetVerCode: // 获取验证码按钮
                if (StringUtils.isNullOrEmpty(phoneStr)) {
                    ToastUtils.showToast(getString(R.string.input_phone));
                    return;
                }
                if (!AppUtils.isPhoneNumber(phoneStr)) {
                    ToastUtils.showToast(getString(R.string.input_right_phone_number));
                    return;
                }
                sendVerCode(phoneStr);
                break;
            case R.id.btnLogin: // 登录按钮
                // The checks run in order and stop at the first failure with its own toast: empty
                // phone, invalid phone, empty code, then an unchecked agreement box. Login is
                // called only when all four pass.
                if (StringUtils.isNullOrEmpty(phoneStr)) {
                    ToastUtils.showToast(getString(R.string.input_phone));
                    return;
                }
                if (!AppUtils.isPhoneNumber(phoneStr)) {
                    ToastUtils.showToast(getString(R.string.input_right_phone_number));
                    return;
                }
                if (StringUtils.isNullOrEmpty(verCodeStr)) {
                    ToastUtils.showToast(getString(R.string.input_verification_code));
                    return;
                }
                if (!cbAgreement.isChecked()) {// 未勾选同意协议
                    ToastUtils.showToast(getString(R.string.login_agreement));
                    return;
                }
                login(phoneStr, verCodeStr);
                break;
            case R.id.tvLoginAgreement: // 登录协议
                BaseWebViewActivity.startActivity(this, BaseWebViewActivity.H5_HEALTH_URL + "/inner/#/usagreement", getString(R.string.user_agreement));
                break;
            case R.id.tvPrivacyPolicy: // 隐私政策
                BaseWebViewActivity.startActivity(this, BaseWebViewActivity.H5_HEALTH_URL + "/inner/#/privacyPolicy", getString(R.string.privacy_policy));
                break;
            case R.id.ivCloseLogin: // 关闭登录界面
                // The custom exit animation is applied by calling overridePendingTransition right
                // after finish.
                finish();
                overridePendingTransition(0, R.anim.activity_close);
                break;
        }
    }

    private void sendVerCode(String mobile) {
        // The countdown starts only after the server accepts the request, so a failed send leaves
        // the button free to retry. A new DownTimerCode is created on each success.
        InterfaceAPI.getInstance().sendVerifyCode(mobile, 1, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                downTimer = new DownTimerCode(LoginActivity.this, btnGetVerCode);
                downTimer.start();
            }

            @Override
            public void onReqFailed(JsonResponse response, String message) {
                ToastUtils.showToast(message);
            }
        });
    }


    // 登录
    private void login(String mobile, String verifyCode) {
        // The dialog shown here is hidden only when login fails or when loadUserInfo's request
        // finishes, so it stays up across both requests.
        showLoadingDialog();
        InterfaceAPI.getInstance().login(mobile, verifyCode, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                LoginInfo loginInfo = response.getData(LoginInfo.class);
                // saveLoginInfo completes before loadUserInfo starts its request, so the stored
                // token and user id are already in preferences by then.
                saveLoginInfo(mobile, loginInfo);
                loadUserInfo();
            }

            @Override
            public void onReqFailed(JsonResponse response, String message) {
                hideLoadingDialog();
                ToastUtils.showToast(message);
            }
        });
    }

    private void saveLoginInfo(String mobile, LoginInfo loginInfo) {
        preUtils.put("userId", String.valueOf(loginInfo.getUserId()));
        preUtils.put("token", loginInfo.getToken());
        // Records the login time in milliseconds as the reference point for refreshing the token.
        preUtils.put("time_refresh_token", System.currentTimeMillis());
        preUtils.put("account", mobile);
        preUtils.put("imId", loginInfo.getImId());
        preUtils.put("imToken", loginInfo.getImToken());
        preUtils.put("nickName", loginInfo.getNickName());
        preUtils.put("is_cancel_account", loginInfo.isCancel());
        isFirst = loginInfo.getIsFirst(); // "1" 表示首次登录
        // Stored as true only for the exact string "1". A null value, an empty string or any other
        // value such as "0" stores false.
        preUtils.put("isFirst", !StringUtils.isNullOrEmpty(isFirst) && isFirst.equals("1"));
        // The push service is initialized and its intent service registered only here, after the
        // credentials are saved.
        PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
    }

    // 获取并保存用户信息
    private void loadUserInfo() {
        InterfaceAPI.getInstance().getUserInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                UserInfo userInfo = jsonResponse.getData(new TypeToken<UserInfo>() {
                });
                // The whole profile is saved before the devices are examined. A null or empty
                // device list skips the loop.
                PreUtils.getInstance().put("user_info", userInfo);
                List<UserInfo.UserDevicesBean> userDevices = userInfo.getUserDevices();
                if (userDevices != null && !userDevices.isEmpty()) {
                    for (UserInfo.UserDevicesBean device : userDevices) {
                        // Each device of type 1 is marked bound and stored, and its MAC is passed
                        // to BraceletManager. If two devices have that type, the second overwrites
                        // the first in both places, so the last one wins.
                        if (device.getDeviceType() == 1) {// 手环
                            device.setIsBind(true);
                            PreUtils.getInstance().put("bracelet_info", device);
                            BraceletManager.getInstance().setMac(device.getDeviceMac());
                            BraceletManager.getInstance().setBound(true);
                        }
                    }
                }
                // LoginEvent is posted before the screen closes or reroutes, whichever path
                // follows.
                EventBus.getDefault().post(new LoginEvent(true));
                // With no forwarded intent the screen closes at once. Otherwise it closes only
                // when openChatFromPath routed nowhere.
                if (intent == null) {
                    finish();
                } else {
                    boolean result = openChatFromPath();
                    if (!result) {
                        finish();
                    }
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String msg) {
                hideLoadingDialog();
                ToastUtils.showToast(msg);
            }
        });
    }


    private boolean openChatFromPath() {
        // Returns false when the forwarded intent carries no data URI. It returns true only when
        // the path is exactly /chat.
        if (intent.getData() == null) {
            return false;
        }
        String path = intent.getData().getPath();
        if (!TextUtils.isEmpty(path) && "/chat".equals(path)) {
            openActivity(NewMainActivity.class, null);
            // The message tab event is posted 500 ms later through the application's delayed post,
            // which gives the main screen time to open before the event arrives.
            BaseApplication.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewMainActivity.postTagEvent("message");
                }
            }, 500L);
            return true;
        }
        return false;
    }
}
