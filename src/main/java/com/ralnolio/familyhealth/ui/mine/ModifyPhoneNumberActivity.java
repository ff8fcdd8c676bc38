/*
 * Lets the user change the account phone number in two steps: request a verification code for the
 * new number, then submit the number together with that code. Two text watchers recolour the
 * get-code and submit buttons as the fields fill. That colour is only a cue, because onClick
 * checks both fields again before it sends any request. A successful code request starts a
 * DownTimerCode countdown on the get-code button. A successful change saves the new number under
 * the account key and then logs the user out.
 */
package com.ralnolio.familyhealth.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DownTimerCode;
import com.ralnolio.familyhealth.utils.LogoutUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

/**
 * @des 用于修改用户的手机号码的功能
 */

public class ModifyPhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEditText;/*输入的手机号*/
    private TextView verCodeView;/*输入的验证码*/
    private Button getCodeButton;/*获取验证码的button*/
    private Button modifyButton;/*修改手机号码*/
    /**
     * Created afresh after each successful code request and started at once, driving the get-code
     * button that is passed to it.
     */
    private DownTimerCode countDownTimer;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_modify_phone_number;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.modify_phone_number), "", true);
        phoneEditText = (EditText) findViewById(R.id.etPhoneNumber);
        verCodeView = (TextView) findViewById(R.id.etVerCode);
        getCodeButton = (Button) findViewById(R.id.btnGetVerCode);
        modifyButton = (Button) findViewById(R.id.btnModifyPhoneNum);
        // The watchers are attached only after all four views are assigned, because each watcher
        // reads the other field and recolours buttons.
        bindTextWatchers();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        getCodeButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
    }

    /**
     * 绑定输入框的输入监听
     */
    private void bindTextWatchers() {
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = editable.toString();
                String verCode = verCodeView.getText().toString().trim();
                // The get-code button looks active once the raw text has at least 11 characters,
                // so 10 digits stay grey and an 11th turns it active. The real format check is
                // AppUtils.isPhoneNumber in onClick.
                if (!StringUtils.isNullOrEmpty(phone) && phone.length() >= 11) {
                    getCodeButton.setBackgroundResource(R.drawable.btn_click_bg);
                } else {
                    getCodeButton.setBackgroundResource(R.drawable.bg_btn_gray_radius);
                }
                // This repeats the rule in the verification-code watcher, so an edit in either
                // field keeps the submit button's colour in step.
                if (!StringUtils.isNullOrEmpty(phone) && !StringUtils.isNullOrEmpty(verCode)) {
                    modifyButton.setBackgroundResource(R.drawable.btn_click_bg);
                } else {
                    modifyButton.setBackgroundResource(R.drawable.bg_btn_gray_radius);
                }
            }
        });
        verCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String verCode = editable.toString();
                // Reads the phone field as it is now, so clearing the phone after typing a code
                // greys the submit button on the next code edit.
                String phone = phoneEditText.getText().toString().trim();
                if (!StringUtils.isNullOrEmpty(verCode) && !StringUtils.isNullOrEmpty(phone)) {
                    modifyButton.setBackgroundResource(R.drawable.btn_click_bg);
                } else {
                    modifyButton.setBackgroundResource(R.drawable.bg_btn_gray_radius);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both fields are read and trimmed on every click, so a number typed with surrounding
        // spaces is checked and sent without them.
        String phone = phoneEditText.getText().toString().trim();
        String verCode=verCodeView.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btnGetVerCode: /*获取验证码*/
                // The checks run in a fixed order: empty first, then format. An empty field
                // therefore gets the enter-number message rather than the format message.
                if (StringUtils.isNullOrEmpty(phone)) {
                    ToastUtils.showToast(getString(R.string.input_phone));
                    return;
                }
                if (!AppUtils.isPhoneNumber(phone)) {
                    ToastUtils.showToast(getString(R.string.input_right_phone_number));
                    return;
                }
                requestVerCode(phone);
                break;
            case R.id.btnModifyPhoneNum: /*修改手机号*/
                if (StringUtils.isNullOrEmpty(phone)) {
                    ToastUtils.showToast(getString(R.string.input_phone));
                    return;
                }
                if (!AppUtils.isPhoneNumber(phone)) {
                    ToastUtils.showToast(getString(R.string.input_right_phone_number));
                    return;
                }
                // The code is only checked for presence here; whether it matches is decided by the
                // server in changeMobile.
                if(StringUtils.isNullOrEmpty(verCode)){
                    ToastUtils.showToast(getString(R.string.input_verification_code));
                    return;
                }
                modifyPhone(phone,verCode);
                break;
        }
    }

    private void requestVerCode(final String phone) {
        // The countdown starts only after the server accepts the send. A failed send leaves the
        // button as it was and shows the server's message.
        InterfaceAPI.getInstance().sendVerifyCode(phone, 2, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse data) {
                countDownTimer = new DownTimerCode(ModifyPhoneNumberActivity.this, getCodeButton);
                countDownTimer.start();
            }

            @Override
            public void onReqFailed(JsonResponse failResult,String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    private void modifyPhone(final String phone,String verCode){
        // Both callbacks hide this dialog, so any outcome of the request closes it.
        showLoadingDialog();
        InterfaceAPI.getInstance().changeMobile(phone, verCode, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse failResult) {
                hideLoadingDialog();
                ToastUtils.showToast("更换成功");
                // The new number is saved under "account" before logout2 runs, so after logout
                // that key holds the new number rather than the old one.
                preUtils.putString2("account",phone);
                LogoutUtils.logout2(ModifyPhoneNumberActivity.this);//换完手机号码之后就需要退出登录重新登录
            }

            @Override
            public void onReqFailed(JsonResponse failResult, String errorMessage) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMessage);
            }
        });
    }
}
