/*
 * Runs a login screen that checks a mobile number and password on the device and sends them to the
 * server. It also offers WeChat authorization, QQ login, and links to registration, password
 * reset, code login, the user agreement and a customer-service hotline. initView creates the SDK
 * clients, finds the views, prefills the saved account and installs the focus and text listeners,
 * and initListener routes every click to onClick. A successful login writes the returned session
 * fields into preUtils and opens MainActivity. Closing or pressing back clears "isLogin" and
 * requests a token for a fixed user id, and the isLoginOut extra decides where the screen goes
 * after that.
 */
package com.ralnolio.yjkapp.ui.auth;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.avchatkit.util.NiMPreUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.Hotline;
import com.ralnolio.yjkapp.model.LoginInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.MainActivity;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import org.json.JSONObject;

public class PswLoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivClose;
    private EditText edPhone, edPsw;
    private Button btnLogin;
    private LinearLayout llAgreement;
    private ImageView ivDelPhone, ivDelPsw;//删除图标
    private ImageButton ivWxLogin, ivQQLogin;//微信、QQ
    private TextView btnRegister, btnForgetPsw, btnVerifyLogin;
    /**
     * A scratch holder shared by all four focus listeners; each branch loads a fresh drawable into
     * it and applies it at once, so no later code relies on its previous value.
     */
    private Drawable drawableLeft;
    private ImageView ivContactService;//联系客服
    private IWXAPI iwxapi;
    private Tencent mTencent;
    /**
     * The permission scope passed to mTencent.login when the QQ button is clicked.
     */
    private String scope = "all";
    /**
     * Stays false unless the launching intent carries a true "isLoginOut" extra; only getTokenById
     * reads it, to choose between returning to MainActivity and simply finishing.
     */
    private boolean isLoginOut = false;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_psw_login;
    }

    @Override
    protected void initData() {
        // getExtras() is null when the activity is started without extras, so the flag then keeps
        // its default; getBoolean also yields false when the key is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            isLoginOut = bundle.getBoolean("isLoginOut");
        }
    }

    @Override
    protected void initView() {
        // The WeChat and Tencent clients are created before any listener is attached, so onClick
        // and onActivityResult can use them without null checks.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        edPhone = findViewById(R.id.edPhone);
        edPsw = findViewById(R.id.etLoginPsw);
        btnLogin = findViewById(R.id.btnLogin);
        llAgreement = findViewById(R.id.llAgreement);
        ivDelPhone = findViewById(R.id.ivDelPhone);
        ivDelPsw = findViewById(R.id.ivDelPsw);
        ivWxLogin = findViewById(R.id.ivWxLogin);
        ivQQLogin = findViewById(R.id.ivQQLogin);
        btnRegister = findViewById(R.id.btnRegister);
        btnForgetPsw = findViewById(R.id.btnForgetPsw);
        btnVerifyLogin = findViewById(R.id.btnVerifyLogin);
        ivContactService = findViewById(R.id.ivContactService);
        ivClose = findViewById(R.id.ivClose);
        // "account" is written by both successful login paths, so the last account used is filled
        // in here. textChanged() runs afterwards, so this prefill does not trigger the watchers
        // that show the delete icon or restyle the login button.
        if (!StringUtils.isNullOrEmpty(preUtils.getString("account")))
            edPhone.setText(preUtils.getString("account"));
        getFocusChange();
        textChanged();
    }

    @Override
    protected void initListener() {
        btnLogin.setOnClickListener(this);
        ivDelPhone.setOnClickListener(this);
        ivDelPsw.setOnClickListener(this);
        llAgreement.setOnClickListener(this);
        ivWxLogin.setOnClickListener(this);
        ivQQLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnForgetPsw.setOnClickListener(this);
        btnVerifyLogin.setOnClickListener(this);
        ivContactService.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both fields are read and trimmed on every click, even for views that ignore them; the
        // forgot-password branch forwards the trimmed mobile to ResetPswActivity.
        String mobile = edPhone.getText().toString().trim();
        String password = edPsw.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ivDelPhone://删除手机号
                edPhone.setText("");
                break;
            case R.id.ivDelPsw://删除密码
                edPsw.setText("");
                break;
            case R.id.llAgreement://用户协议
                String url = "http://api.example/h5/public/loginAgreement.html";
                WebViewActivity.openWebView(this, url, getString(R.string.service_agreement));
                break;
            case R.id.ivWxLogin://微信登录
                // Without the WeChat app no request is sent; the toast is shown and the switch
                // exits early.
                if (!iwxapi.isWXAppInstalled()) {
                    ToastUtils.showToast("当前未安装微信，请先安装微信");
                    break;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // Each authorization request carries a state string built from the current time in
                // milliseconds, so consecutive requests get different values.
                req.state = System.currentTimeMillis() + "";
                iwxapi.sendReq(req);
                break;
            case R.id.ivQQLogin://QQ登录
                // The QQ result does not come back from this call; it arrives in onActivityResult,
                // which hands it to loginListener.
                mTencent.login(this, scope, loginListener);
                break;
            case R.id.btnRegister://用户注册
                openActivityNotClose(RegisterActivity.class,null);
                break;
            case R.id.btnLogin://登录
                // Checks run in order: empty mobile, empty password, then number format, and only
                // the first failure is shown. For example, mobile "" with password "abc" only asks
                // for a number, while a non-empty but malformed number with a password reaches the
                // format toast.
                if (StringUtils.isNullOrEmpty(mobile)) {
                    ToastUtils.showToast("请输入手机号码");
                    break;
                }

                if (StringUtils.isNullOrEmpty(password)) {
                    ToastUtils.showToast("请输入密码");
                    break;
                }

                if (!AppUtils.isPhoneNumber(mobile)) {
                    ToastUtils.showToast("请输入正确的手机号码");
                    break;
                }

                getPwdLogin(mobile, password);

                break;
            case R.id.btnVerifyLogin://验证码登录
                // Uses openActivity, unlike the register and reset branches, which use
                // openActivityNotClose.
                openActivity(LoginActivity.class,null);
                break;
            case R.id.btnForgetPsw://忘记密码
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                openActivityNotClose(ResetPswActivity.class, bundle);
                break;
            case R.id.ivContactService:
                //联系客服
                getHotline();
                break;
            case R.id.ivClose:
                //关闭登录页面
                PreUtils.getInstance().putBoolean2("isLogin",false);
                getTokenById("123");
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Because finish() is overridden, every exit path, including the finish() calls inside
        // request callbacks, plays the close animation.
        overridePendingTransition(0, R.anim.activity_close);
    }

    //修改当前登录的账号（免登录）
    private void getTokenById(String userId){
        // No loading dialog is shown, and both outcomes leave the screen. On success the literal
        // userId "123" and the returned token are stored only when the data parses. If isLoginOut
        // is true, close() runs and MainActivity opens with "index" 4; otherwise the activity just
        // finishes.
        InterfaceAPI.getInstance().getTokenById(userId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                if (loginInfo != null){
                    preUtils.putString2("userId","123");
                    preUtils.putString2("token",loginInfo.getToken());
                }
                if (isLoginOut){
                    close();
                    Bundle bundle = new Bundle();
                    bundle.putInt("index",4);
                    openActivity(MainActivity.class,bundle);
                }else{
                    finish();
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                    // A failed request stores nothing and only finishes the screen.
                    finish();

            }
        });
    }

    //QQ登录返回数据
    IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object value) {
            // A null result is ignored. Only a "ret" of 0 proceeds, and any cast failure or
            // missing key is caught and dropped, so the user sees no message in those cases.
            if (value == null) {
                return;
            }
            try {
                JSONObject jo = (JSONObject) value;
                int ret = jo.getInt("ret");
                if (ret == 0) {
                    String openID = jo.getString("openid");
                    String accessToken = jo.getString("access_token");
                    String expires = jo.getString("expires_in");
                    // The openid and access token are set on the Tencent instance before the
                    // server lookup, so later SDK calls on mTencent carry this session.
                    mTencent.setOpenId(openID);
                    mTencent.setAccessToken(accessToken, expires);
                    getOpenId(openID);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Errors and cancellations only show a toast; no state is changed.
            ToastUtils.showToast("授权失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("已取消授权");
        }
    };

    //获取OpenId
    private void getOpenId(String openid) {
        // The loading dialog is shown before the request and hidden first in both callbacks, so it
        // never stays up after a response.
        showLoadingDialog();
        InterfaceAPI.getInstance().getOpenId(openid, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                //标识用户是否已绑定 true 已绑定 ；false 未绑定
                if (loginInfo.isAuthorization()) {
                    preUtils.putString2("account", loginInfo.getMobile());
                    preUtils.putString2("userId", loginInfo.getUserId());
                    preUtils.putString2("token", loginInfo.getToken());
                    preUtils.putString2("roleType", loginInfo.getRoleType());
                    NiMPreUtils.getInstance().putString("token", loginInfo.getToken());
                    preUtils.putString2("neteaseToken", loginInfo.getNeteaseToken());
                    preUtils.putString2("tel", loginInfo.getMobile());
                    preUtils.putInt2("lineMark", loginInfo.getLineMark());
                    openActivity(MainActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("openid", openid);
                    bundle.putInt("type", 2);
                    openActivityNotClose(BundPhoneActivity.class, bundle);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    //联系客服
    private void getHotline() {
        // The number is fetched again on every click rather than cached.
        showLoadingDialog();
        InterfaceAPI.getInstance().getHotline(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                Hotline hotline = jsonResponse.getData(Hotline.class);
                // The dialog's OK button dials the same number shown in the message, and cancel
                // does nothing. A failed request only hides the loader, with no message.
                String content = "您确定拨打：" + hotline.getTelephone();
                TipsDialog.createTwoButton(PswLoginActivity.this, "客服电话", content, "确定", "取消", new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        telPhone(hotline.getTelephone());
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
            }
        });
    }

    //获取焦点改变重置drawableLeft
    private void getFocusChange() {
        // On gaining focus the phone field shows its delete icon only if it has text, swaps in its
        // pressed icon, and resets the password icon to normal if the password is empty. On losing
        // focus it reverts to its normal icon. The password listener below mirrors this.
        edPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivDelPhone.setVisibility(StringUtils.isNullOrEmpty(edPhone.getText().toString()) ? View.GONE : View.VISIBLE);
                    //手机号输入框获取到焦点且密码输入框为空时，将密码输入框恢复 drawableLeft 的默认图标
                    if (StringUtils.isNullOrEmpty(edPsw.getText().toString())) {
                        drawableLeft = getResources().getDrawable(R.drawable.login_auth_code_normal);
                        edPsw.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    }
                    drawableLeft = getResources().getDrawable(R.drawable.login_mobile_pressed);
                    edPhone.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                } else {
                    drawableLeft = getResources().getDrawable(R.drawable.login_mobile_normal);
                    edPhone.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                }
            }
        });

        edPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Visibility is computed here and again in afterTextChanged, so the icon is
                    // correct both when focus arrives and while typing.
                    ivDelPsw.setVisibility(StringUtils.isNullOrEmpty(edPsw.getText().toString()) ? View.GONE : View.VISIBLE);
                    if (StringUtils.isNullOrEmpty(edPhone.getText().toString())) {
                        drawableLeft = getResources().getDrawable(R.drawable.login_mobile_normal);
                        edPhone.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    }
                    drawableLeft = getResources().getDrawable(R.drawable.login_auth_code_pressed);
                    edPsw.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                } else {
                    drawableLeft = getResources().getDrawable(R.drawable.login_auth_code_normal);
                    edPsw.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                }
            }
        });
    }

    //监听输入框的变化
    private void textChanged() {
        // Each watcher shows its field's delete icon only while that field has text. It styles the
        // login button as active only when both fields are non-empty, checking the other field
        // after trimming. The styling is visual only; onClick still validates before sending.
        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                String psw = edPsw.getText().toString().trim();
                ivDelPhone.setVisibility(StringUtils.isNullOrEmpty(phone) ? View.GONE : View.VISIBLE);
                if (!StringUtils.isNullOrEmpty(psw) && !StringUtils.isNullOrEmpty(phone)) {
                    btnLogin.setTextColor(getResources().getColor(R.color.white));
                    btnLogin.setBackgroundResource(R.drawable.btn_click_bg);
                } else {
                    btnLogin.setTextColor(getResources().getColor(R.color.color_666));
                    btnLogin.setBackgroundResource(R.drawable.login_btn_gray_bg);
                }
            }
        });

        // Mirrors the phone watcher with the roles swapped, so editing either field restyles the
        // button from the current contents of both.
        edPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                String phone = edPhone.getText().toString().trim();
                ivDelPsw.setVisibility(StringUtils.isNullOrEmpty(psw) ? View.GONE : View.VISIBLE);
                if (!StringUtils.isNullOrEmpty(psw) && !StringUtils.isNullOrEmpty(phone)) {
                    btnLogin.setTextColor(getResources().getColor(R.color.white));
                    btnLogin.setBackgroundResource(R.drawable.btn_click_bg);
                } else {
                    btnLogin.setTextColor(getResources().getColor(R.color.color_666));
                    btnLogin.setBackgroundResource(R.drawable.login_btn_gray_bg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to the Tencent SDK together with loginListener; this is
        // how the login started in onClick reaches onComplete, onError or onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    //密码登录
    private void getPwdLogin(String mobile, String pwd) {
        // On success, session keys are written before close() and MainActivity opens, so the next
        // screen can read them. On failure the server's message is shown as a toast and the form
        // stays filled for another attempt.
        showLoadingDialog();
        InterfaceAPI.getInstance().getPwdLogin(mobile, pwd, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                // "account" stores the number the user typed, which initView prefills on the next
                // visit.
                preUtils.putString2("account", mobile);
                preUtils.putString2("userId", loginInfo.getUserId());
                preUtils.putString2("token", loginInfo.getToken());
                preUtils.putString2("roleType", loginInfo.getRoleType());
                NiMPreUtils.getInstance().putString("token", loginInfo.getToken());
                preUtils.putString2("neteaseToken", loginInfo.getNeteaseToken());
                preUtils.putString2("tel", loginInfo.getMobile());
                preUtils.putInt2("lineMark", loginInfo.getLineMark());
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
    public void onBackPressed() {
        // super.onBackPressed() runs first, then the same flag reset and token request as the
        // close button, whose callback decides where the user ends up.
        super.onBackPressed();
        PreUtils.getInstance().putBoolean2("isLogin",false);
        getTokenById("123");
    }
}
