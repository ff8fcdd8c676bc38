/*
 * Walks the user through setting or changing the payment password in three steps on one screen: a
 * verification code sent to the mobile number passed in the intent, then the new password, then
 * the same password again. currentStep decides which EditLayout the custom number keyboard writes
 * into. The next-step button both advances the step and stays disabled until the active field
 * reports finished input. A server check of the code opens the password step, and matching entries
 * are AES-encrypted and sent with the mobile and code, after which the screen closes and posts
 * SetPayPwEvent.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.event.SetPayPwEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.utils.AESUtil;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.widget.EditLayout;
import com.ralnolio.yjkapp.widget.NumberKeyboard;
import com.ralnolio.yjkapp.widget.NumberKeyboardLayout;
import com.ralnolio.yjkapp.widget.WalletDownTimer;

import org.greenrobot.eventbus.EventBus;

/**
 * des:设置或修改支付密码的界面
 */
public class PayPwSettingActivity extends BaseActivity implements EditLayout.OnInputListener, NumberKeyboard.OnKeyboardClickListener, View.OnClickListener {


    /**
     * 密码设置类型key（首次设置、修改支付密码）
     */

    public static final String KEY_PW_SETTING_TYPE = "key_pw_setting_type";

    /**
     * 用户手机号码
     */
    public static final String KEY_MOBILE = "key_mobile";
    /**
     * 首次设置支付密码类型
     */
    public static final int TYPE_PW_SETTING_FIRST = 0;
    /**
     * 编辑支付密码类型
     */
    public static final int TYPE_PW_SETTING_EDIT = 1;
    /**
     * Its text is read twice: for the server check at step 1 and again in updatePayPwd, so the
     * code must stay in this field after the step changes.
     */
    private EditLayout editLayoutAuthCode;
    private EditLayout editLayoutPw;// 输入密码
    private EditLayout editLayoutPwAgain;// 再次输入密码
    private NumberKeyboardLayout keyboardLayout;
    private TextView tvNextStep;
    private LinearLayout llAuthCode;// 验证吗信息的布局
    private LinearLayout llInputPassword;// 输入密码的布局
    private LinearLayout llInputPasswordAgain;// 再次输入密码的布局
    /**
     * 支付密码设置类型(默认首次设置)
     */
    private int pwSettingType = TYPE_PW_SETTING_FIRST;
    private TextView tvMobile;// 手机号
    private TextView tvAuthCode;// 验证吗
    private TextView tvMobileInput;// 输入密码的提示文字
    /**
     * Taken from the intent extra, defaulting to an empty string; it is used for the masked
     * labels, the code request, the code check and the final update.
     */
    public String mobile;// 手机号
    /**
     * Holds one of the STEP_ values below; getCurrentEditLayout and onClick both branch on it.
     */
    public int currentStep = 1;//当前第几步
    private static final int STEP_AUTH_CODE = 1;     // 验证码步骤
    private static final int STEP_INPUT_PW = 2;      // 输入密码步骤
    private static final int STEP_INPUT_PW_AGAIN = 3;   // 再次输入密码步骤
    private WalletDownTimer downTimer;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_pay_password_setting;
    }

    @Override
    protected void initData() {
        onStepAuthCode();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // A missing type extra keeps the first-time default, which here only affects the
            // toolbar title.
            pwSettingType = bundle.getInt(KEY_PW_SETTING_TYPE, TYPE_PW_SETTING_FIRST);
            mobile = bundle.getString(KEY_MOBILE, "");
        }
        // A type other than the two constants leaves the toolbar without a title.
        if (pwSettingType == TYPE_PW_SETTING_FIRST) {
            // 首次设置
            setUpToolbar(getResources().getString(R.string.password_setting_first_time), true);
        } else if (pwSettingType == TYPE_PW_SETTING_EDIT) {
            // 支付密码编辑
            setUpToolbar(getResources().getString(R.string.edit_pay_password), true);
        }
        editLayoutAuthCode = (EditLayout) findViewById(R.id.editLayoutAuthCode);
        editLayoutPw = (EditLayout) findViewById(R.id.editLayoutPw);
        editLayoutPwAgain = (EditLayout) findViewById(R.id.editLayoutPwAgain);
        keyboardLayout = (NumberKeyboardLayout) findViewById(R.id.customKeyboard);
        tvNextStep = (TextView) findViewById(R.id.tvNextStep);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvAuthCode = (TextView) findViewById(R.id.tvAuthCode);
        tvMobileInput = (TextView) findViewById(R.id.tvMobileInput);
        llAuthCode = (LinearLayout) findViewById(R.id.llAuthCode);
        llInputPassword = (LinearLayout) findViewById(R.id.llInputPassword);
        llInputPasswordAgain = (LinearLayout) findViewById(R.id.llInputPasswordAgain);
        // Only the two password fields are switched to password type; the code field is not.
        editLayoutPw.setPasswordType(true);
        editLayoutPwAgain.setPasswordType(true);
        // 隐藏手机号
        tvMobile.setText(AppUtils.maskPhoneNumber(mobile));
        tvMobileInput.setText(getResources().getString(R.string.pw_setting_input_pw_hint, AppUtils.maskPhoneNumber(mobile)));
        // The button starts disabled and is enabled only through onInputFinish.
        setTvNextStepEnable(false);
    }

    @Override
    protected void initListener() {
        editLayoutAuthCode.setOnInputListener(this);
        editLayoutPw.setOnInputListener(this);
        editLayoutPwAgain.setOnInputListener(this);
        keyboardLayout.setOnKeyboardClickListener(this);
        tvNextStep.setOnClickListener(this);
        tvAuthCode.setOnClickListener(this);
    }

    @Override
    public void onInputFocus() {
        keyboardLayout.showKeyboard();
    }

    @Override
    public void onInputFinish() {
        setTvNextStepEnable(true);
    }

    @Override
    public void onKeyboardClick(int type, String content) {
        // 键盘事件回调
        if (type == 2) {
            // 删除按钮, 按钮状态修改，清除内容
            setTvNextStepEnable(false);
            getCurrentEditLayout().deleteText();
        } else if (type == 0) {
            // 数字按钮, 添加内容
            getCurrentEditLayout().addText(content);
        }
    }

    /**
     * 获取当前使用中的输入框
     */
    private EditLayout getCurrentEditLayout() {
        // For example, currentStep 3 yields editLayoutPwAgain; any value other than 2 or 3 falls
        // back to the code field.
        return currentStep == STEP_INPUT_PW ? editLayoutPw : (currentStep == STEP_INPUT_PW_AGAIN ? editLayoutPwAgain : editLayoutAuthCode);
    }

    /**
     * 进入验证码阶段
     */
    private void onStepAuthCode() {
        currentStep = STEP_AUTH_CODE;
        // The code request goes out as soon as this step starts, without a tap.
        getVerifyCode(mobile);
    }

    /**
     * 进入输入密码阶段
     */
    private void onStepInputPw() {
        // Only the password layout stays visible, so the keyboard now fills editLayoutPw.
        currentStep = STEP_INPUT_PW;
        // 输入密码阶段下一步默认不可点击
        setTvNextStepEnable(false);
        llAuthCode.setVisibility(View.GONE);
        llInputPassword.setVisibility(View.VISIBLE);
        llInputPasswordAgain.setVisibility(View.GONE);
    }

    /**
     * 进入再次输入密码阶段
     */
    private void onStepInputPwAgain() {
        // Only the repeat layout stays visible, and the keyboard fills editLayoutPwAgain.
        currentStep = STEP_INPUT_PW_AGAIN;
        // 再次输入密码阶段下一步默认不可点击
        setTvNextStepEnable(false);
        llAuthCode.setVisibility(View.GONE);
        llInputPassword.setVisibility(View.GONE);
        llInputPasswordAgain.setVisibility(View.VISIBLE);
    }

    private void updatePayPwd(String password) {
        // 加密AES
        try {
            // If encryption throws, a toast is shown and the method returns before the loading
            // dialog, so nothing is sent.
            password = AESUtil.encrypt("YOUR_AES_KEY", password);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("设置或修改密码失败");
            return;
        }
        showLoadingDialog();
        // Sends the encrypted password together with the mobile and the code still held in
        // editLayoutAuthCode.
        InterfaceAPI.getInstance().updatePayPwd(password, mobile, editLayoutAuthCode.getText(), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                ToastUtils.showToast("支付密码已设置成功");
                // The screen finishes first, then SetPayPwEvent tells subscribers that the
                // password is now set.
                finish();
                EventBus.getDefault().post(new SetPayPwEvent());
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void getVerifyCode(String mobile) {
        showLoadingDialog();
        // A fresh timer bound to tvAuthCode is made on each request and is started only when the
        // request succeeds.
        downTimer = new WalletDownTimer(this, tvAuthCode);
        InterfaceAPI.getInstance().getVerifyCide(mobile, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                downTimer.start();// 发送成功时启动定时器
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                // On failure onFinish is called directly instead of starting the countdown.
                downTimer.onFinish();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAuthCode:
                // 获取验证码
                getVerifyCode(mobile);
                break;
            case R.id.tvNextStep:
                // 下一步
                if (currentStep == STEP_AUTH_CODE) {
                    // 验证码判断
                    requestCheckAuthCode(mobile, editLayoutAuthCode.getText());
                } else if (currentStep == STEP_INPUT_PW) {
                    // Step 2 advances without a server call; the two entries are only compared at
                    // step 3.
                    onStepInputPwAgain();
                } else if (currentStep == STEP_INPUT_PW_AGAIN) {
                    // 调用修改支付密码接口
                    if (editLayoutPw.getText().equals(editLayoutPwAgain.getText())) {
                        updatePayPwd(editLayoutPwAgain.getText());
                    } else {
                        // 两次输入密码不一致
                        ToastUtils.showToast(getResources().getString(R.string.input_password_not_same));
                    }
                }
                break;
        }
    }

    private void requestCheckAuthCode(String mobile, String code) {
        showLoadingDialog();
        InterfaceAPI.getInstance().checkVerifyCode(mobile, code, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Only a successful check moves to step 2; a failure keeps the user on the code
                // step with a toast.
                onStepInputPw();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 设置按钮可点击状态
     *
     * @param isEnable true为可点击可点击
     */
    private void setTvNextStepEnable(boolean isEnable) {
        // Enabled state and background drawable are switched together, so the look always follows
        // clickability.
        tvNextStep.setEnabled(isEnable);
        if (isEnable) {
            tvNextStep.setBackgroundResource(R.drawable.bg_radius_3888ff_r4);
        } else {
            tvNextStep.setBackgroundResource(R.drawable.bg_radius_d2d2d2_r4);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定时器
        if (downTimer != null){
            // Only the most recent timer is referenced, so this cancels that one.
            downTimer.cancel();
        }
    }
}
