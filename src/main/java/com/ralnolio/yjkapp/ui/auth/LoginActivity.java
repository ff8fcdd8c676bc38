/*
 * Runs the phone-and-code login screen. On click the fields are checked, a code request starts a
 * countdown on the request button, and a successful login writes the returned user fields to
 * preferences before opening MainActivity. QQ login comes back through onActivityResult to
 * loginListener, and getOpenId then checks the open ID with the server; the WeChat button only
 * sends an auth request. Closing the screen or pressing back clears the isLogin flag and fetches a
 * token for a fixed user ID. After that the app either reopens MainActivity at index 4 when the
 * screen was opened with isLoginOut, or just finishes.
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
import com.ralnolio.familyhealth.utils.DownTimerCode;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static reference set to the newest instance in initView; onDestroy does not reset it.
     */
    public static LoginActivity activity;
    private EditText edPhone, edAuthCode, edInvitationCode;
    private Button btnVerifyingCode, btnLogin;
    private LinearLayout llAgreement;
    private ImageView ivDelPhone, ivClose, ivContactService;
    private TextView btnPswLogin;
    private Drawable drawableLeft;
    private DownTimerCode downTimerCode;
    private Tencent mTencent;
    private IWXAPI iwxapi;
    /**
     * Permission scope passed to mTencent.login; the WeChat request sets its own scope and state
     * instead.
     */
    private String scope = "all";
    private ImageButton ivWxLogin, ivQQLogin;
    /**
     * Read from the isLoginOut extra. When true, leaving through getTokenById reopens
     * MainActivity; when false it only finishes. Also forwarded to PswLoginActivity.
     */
    private boolean isLoginOut = false;


    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_login;
    }

    @Override
    protected void initData() {
        // With no extras isLoginOut stays false, and Bundle.getBoolean also gives false when the
        // key is absent.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isLoginOut = bundle.getBoolean("isLoginOut");
        }
    }

    @Override
    protected void initView() {
        activity = this;
        //注册微信
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        iwxapi.registerApp("YOUR_WX_APP_ID");
        //注册qq
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

        edPhone = findViewById(R.id.edPhone);
        edAuthCode = findViewById(R.id.edAuthCode);
        btnVerifyingCode = findViewById(R.id.btnVerifyingCode);
        btnLogin = findViewById(R.id.btnLogin);
        llAgreement = findViewById(R.id.llAgreement);
        ivDelPhone = findViewById(R.id.ivDelPhone);
        btnPswLogin = findViewById(R.id.btnPswLogin);
        edInvitationCode = findViewById(R.id.edInvitationCode);
        ivWxLogin = findViewById(R.id.ivWxLogin);
        ivQQLogin = findViewById(R.id.ivQQLogin);
        ivContactService = findViewById(R.id.ivContactService);
        ivClose = findViewById(R.id.ivClose);

        // Prefills the phone field with the account that getLogin or getOpenId saved after an
        // earlier login.
        if (!StringUtils.isNullOrEmpty(preUtils.getString("account"))) {
            edPhone.setText(preUtils.getString("account"));
        }
        // The text watchers are attached after the prefill, so the setText above never reaches
        // afterTextChanged. ivDelPhone and the login button keep their layout state until the
        // phone field is edited or focused.
        getFocusChange();
        textChanged();
    }

    @Override
    protected void initListener() {
        btnVerifyingCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivDelPhone.setOnClickListener(this);
        llAgreement.setOnClickListener(this);
        btnPswLogin.setOnClickListener(this);
        ivWxLogin.setOnClickListener(this);
        ivQQLogin.setOnClickListener(this);
        ivContactService.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All three fields are read and trimmed on every click, even for views that ignore them.
        String mobile = edPhone.getText().toString().trim();
        String authCode = edAuthCode.getText().toString().trim();
        String invitationCode = edInvitationCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btnVerifyingCode:
                // The empty check runs before the format check, so a blank field shows the
                // enter-number toast, not the wrong-number one.
                if (StringUtils.isNullOrEmpty(mobile)) {
                    ToastUtils.showToast("请输入手机号码");
                    return;
                } else if (!AppUtils.isPhoneNumber(mobile)) {
                    ToastUtils.showToast("请输入正确的手机号码");
                    return;
                } else {
                    getVerifyCide(mobile);
                }
                break;
            case R.id.btnLogin:
                // Checks run in order: phone present, code present, then phone format. The
                // invitation code is optional and may be sent empty.
                if (StringUtils.isNullOrEmpty(mobile)) {
                    ToastUtils.showToast("请输入手机号码");
                } else if (StringUtils.isNullOrEmpty(authCode)) {
                    ToastUtils.showToast("请输入验证码");
                } else if (!AppUtils.isPhoneNumber(mobile)) {
                    ToastUtils.showToast("请输入正确的手机号码");
                } else {
                    getLogin(mobile, authCode, invitationCode);
                }
                break;
            case R.id.ivDelPhone:
                edPhone.setText("");
                break;
            case R.id.llAgreement:
                String url = "http://appapi.example/h5/public/loginAgreement.html";
                WebViewActivity.openWebView(this, url, getString(R.string.service_agreement));
                break;
            case R.id.btnPswLogin:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isLoginOut", isLoginOut);
                openActivity(PswLoginActivity.class, bundle);
                break;
            case R.id.ivWxLogin:  //第三方微信登录
                // Without the WeChat app installed the request is not sent; a toast is shown
                // instead.
                if (!iwxapi.isWXAppInstalled()) {
                    ToastUtils.showToast("当前未安装微信，请先安装微信");
                    return;
                }
                // Only the request is sent from here; nothing in this class receives the WeChat
                // reply.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "all";
                iwxapi.sendReq(req);
                break;
            case R.id.ivQQLogin:
                // The QQ result arrives through onActivityResult, which passes it to
                // loginListener.
                mTencent.login(this, scope, loginListener);
                break;
            case R.id.ivContactService:
                getHotline();
                break;
            case R.id.ivClose:
                // Sets isLogin to false before the fixed-ID token request; onBackPressed repeats
                // the same two steps.
                PreUtils.getInstance().putBoolean2("isLogin", false);
                getTokenById("123");
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The zero enter animation with activity_close as the exit applies to every finish,
        // including those from getTokenById.
        overridePendingTransition(0, R.anim.activity_close);
    }

    /*获取身份token*/
    private void getTokenById(String userId) {
        // On success with data, stores userId as the fixed string 123 and the returned token. When
        // the data is null it skips storing but still navigates. On failure it only finishes, with
        // no message.
        InterfaceAPI.getInstance().getTokenById(userId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                if (loginInfo != null) {
                    preUtils.putString2("userId", "123");
                    preUtils.putString2("token", loginInfo.getToken());
                }

                // With isLoginOut true, close() runs and MainActivity opens with index 4 in its
                // bundle. Otherwise the screen just finishes.
                if (isLoginOut) {
                    close();
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 4);
                    openActivity(MainActivity.class, bundle);
                } else {
                    finish();
                }

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                finish();
            }
        });
    }

    //获取联系电话
    private void getHotline() {
        // Shows the loading dialog; each callback hides it first.
        showLoadingDialog();
        InterfaceAPI.getInstance().getHotline(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                final Hotline hotline = jsonResponse.getData(Hotline.class);
                // For example, a telephone value of 4001234567 gives the confirm text followed by
                // 4001234567. The number is read again from the same hotline object when the user
                // confirms.
                String content = "您确定拨打：" + hotline.getTelephone();
                TipsDialog.createTwoButton(LoginActivity.this, "客服电话", content,
                        "确定", "取消", new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                // Dials only after the user confirms; cancel does nothing.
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

    /*edittext焦点改变*/
    private void getFocusChange() {
        // Swaps each field's left icon between pressed and normal drawables as focus moves.
        // drawableLeft is only a holder reused by every branch, so its value after any call means
        // nothing.
        edPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String tel = edPhone.getText().toString().trim();
                    // Focusing the phone field also sets the delete icon's visibility, which
                    // covers the prefilled account the text watcher never saw.
                    ivDelPhone.setVisibility(StringUtils.isNullOrEmpty(tel) ? View.GONE : View.VISIBLE);
                    String code = edAuthCode.getText().toString();
                    // Resets the code field's icon to normal only when that field is empty.
                    if (StringUtils.isNullOrEmpty(code)) {
                        drawableLeft = getResources().getDrawable(R.drawable.login_auth_code_normal);
                        edAuthCode.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    }
                    drawableLeft = getResources().getDrawable(R.drawable.login_mobile_pressed);
                    edPhone.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                } else {
                    drawableLeft = getResources().getDrawable(R.drawable.login_mobile_normal);
                    edPhone.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                }
            }
        });

        edAuthCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String tel = edPhone.getText().toString();
                    // Resets the phone icon to normal only when the phone field is empty,
                    // mirroring the phone listener above.
                    if (StringUtils.isNullOrEmpty(tel)) {
                        drawableLeft = getResources().getDrawable(R.drawable.login_mobile_normal);
                        edPhone.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    }
                    drawableLeft = getResources().getDrawable(R.drawable.login_auth_code_pressed);
                    edAuthCode.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                } else {
                    drawableLeft = getResources().getDrawable(R.drawable.login_auth_code_normal);
                    edAuthCode.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                }
            }
        });

        edInvitationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    drawableLeft = getResources().getDrawable(R.drawable.login_invitation_code_pressed);
                    edInvitationCode.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                } else {
                    drawableLeft = getResources().getDrawable(R.drawable.login_invitation_code_normal);
                    edInvitationCode.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                }
            }
        });
    }


    /*edittext内容改变*/
    private void textChanged() {
        // Keeps the login button's look in step with the fields: gray text on login_btn_gray_bg
        // when the phone or code is empty, white on btn_click_bg when both have text. Only the
        // look changes and the button stays clickable, so onClick still does the real validation.
        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here the typed phone text is not trimmed while the code is, so a phone of only
                // spaces counts as filled for styling; onClick trims it and treats it as empty.
                String tel = s.toString();
                String code = edAuthCode.getText().toString().trim();
                // Hides the delete icon as soon as the phone field is empty, and shows it again on
                // the first character.
                ivDelPhone.setVisibility(StringUtils.isNullOrEmpty(tel) ? View.GONE : View.VISIBLE);

                if (StringUtils.isNullOrEmpty(code) || StringUtils.isNullOrEmpty(tel)) {
                    btnLogin.setTextColor(getResources().getColor(R.color.color_666));
                    btnLogin.setBackgroundResource(R.drawable.login_btn_gray_bg);
                } else {
                    btnLogin.setTextColor(getResources().getColor(R.color.white));
                    btnLogin.setBackgroundResource(R.drawable.btn_click_bg);
                }
            }
        });

        edAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the phone watcher: the code is untrimmed and the phone is trimmed.
                // Both watchers must agree so the button looks the same whichever field changed
                // last.
                String code = s.toString();
                String tel = edPhone.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(code) || StringUtils.isNullOrEmpty(tel)) {
                    btnLogin.setTextColor(getResources().getColor(R.color.color_666));
                    btnLogin.setBackgroundResource(R.drawable.login_btn_gray_bg);
                } else {
                    btnLogin.setTextColor(getResources().getColor(R.color.white));
                    btnLogin.setBackgroundResource(R.drawable.btn_click_bg);
                }
            }
        });
    }


    /**
     * Requests a verification code for mobile. On success a new DownTimerCode is started on
     * btnVerifyingCode and replaces the field, so onDestroy cancels only the latest one.
     */
    private void getVerifyCide(String mobile) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getVerifyCide(mobile, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                downTimerCode = new DownTimerCode(LoginActivity.this, btnVerifyingCode);
                downTimerCode.start();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                // A response whose code equals 3000000 opens a one-button dialog that dials the
                // tel from the response data. Any other failure, including a null response, shows
                // errorMsg as a toast.
                if (jsonResponse != null && "3000000".equals(jsonResponse.getCode())) {
                    final LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                    TipsDialog.createOneButton(LoginActivity.this, "激活失败",
                            getString(R.string.login_activate_faile), "联系顾问",
                            new TipsDialog.onDialogListener() {
                                @Override
                                public void onOkClick() {
                                    telPhone(loginInfo.getTel());
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            }).show();
                } else {
                    ToastUtils.showToast(errorMsg);
                }
            }
        });
    }

    /**
     * On success, saves the typed mobile as account, which initView reads next time, and stores
     * the returned session fields. The token is also copied into NiMPreUtils. It then calls
     * close() and opens MainActivity with no extras. The preferences are written before
     * navigating, so the next screen can read them.
     */
    private void getLogin(String mobile, String code, String invitationCode) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getLogin(mobile, code, invitationCode, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                // The mobile parameter is effectively final, which the anonymous callback needs in
                // order to capture it.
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
    protected void onDestroy() {
        super.onDestroy();
        // Only a countdown that was started needs cancelling. The button is then set clickable
        // again and gets its prompt text back.
        if (downTimerCode != null) {
            downTimerCode.cancel();
            btnVerifyingCode.setClickable(true);
            btnVerifyingCode.setText("点击获取");
        }
    }

    /**
     * Handles the QQ login result. Only a JSONObject with ret 0 goes on: its open ID and token
     * with expiry are set on mTencent, then getOpenId checks the open ID with the server. A null
     * result, a nonzero ret, or a missing key ends without any message, because the exception is
     * caught and ignored.
     */
    IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (o != null) {
                try {
                    JSONObject jo = (JSONObject) o;
                    int ret = jo.getInt("ret");
                    if (ret == 0) {
                        String openID = jo.getString("openid");
                        String accessToken = jo.getString("access_token");
                        // expires_in is read as a string because setAccessToken takes it in that
                        // form.
                        String expires = jo.getString("expires_in");
                        mTencent.setOpenId(openID);
                        mTencent.setAccessToken(accessToken, expires);
                        getOpenId(openID);
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showToast("授权失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("已取消授权");
        }
    };


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Passes every activity result to the QQ SDK with loginListener; super.onActivityResult is
        // not called.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    /**
     * Asks the server about this open ID. If isAuthorization is true, it stores the same fields as
     * getLogin, taking account from the returned mobile, and opens MainActivity without calling
     * close(). Otherwise it opens BundPhoneActivity with the openid and type 2 and keeps this
     * screen open.
     */
    private void getOpenId(String openid) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getOpenId(openid, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                final LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                if (loginInfo.isAuthorization()) {  //如果该openid已授权登录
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

    @Override
    public void onBackPressed() {
        // super runs first, so the activity has already begun finishing before the flag is cleared
        // and the token request starts. getTokenById's callbacks then finish again or open
        // MainActivity.
        super.onBackPressed();
        PreUtils.getInstance().putBoolean2("isLogin", false);
        getTokenById("123");
    }
}
