/*
 * Hosts a web page in an X5 WebView and links it to native screens. initView reads the URL, title
 * and push code from the launching Intent's extras. setupWebView then sets up the WebView,
 * attaches the page and chrome clients and the AndroidtoJs bridge under the name "android", and
 * loads either a URL (with the login token appended) or raw HTML. Page scripts call bridge methods
 * with JSON strings, which are parsed into JsonResponse and turned into activity launches,
 * EventBus posts or dialogs. Back navigation, login changes, pause/resume and full-screen video
 * all act on the one webView field.
 */
package com.ralnolio.familyhealth.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.ActivityBean;
import com.ralnolio.familyhealth.mode.ConfirmOrderInfo;
import com.ralnolio.familyhealth.mode.ReceiveAddrInfo;
import com.ralnolio.familyhealth.mode.VideoIdBean;
import com.ralnolio.familyhealth.mode.event.ReceiveAddrEvent;
import com.ralnolio.familyhealth.mode.event.ReloadWebViewUrl;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.enums.StateCode;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.order.ConfirmOrderActivity;
import com.ralnolio.familyhealth.ui.recommend.VideoDetailsActivity;
import com.ralnolio.familyhealth.ui.shop.ShoppingCartActivity;
import com.ralnolio.familyhealth.utils.JsonUtil;
import com.ralnolio.familyhealth.utils.LogoutUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.ShareUtil;
import com.ralnolio.familyhealth.utils.SmartLog;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.ValidateUtil;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * WebView封装
 */
public class BaseWebViewActivity extends BaseActivity implements View.OnClickListener {

    // The H5 pages' base, read once from a system property (default: the URL written), as BuildConfig's base URLs are.
    public static final String H5_HEALTH_URL = System.getProperty("familyhealth.H5_HEALTH_URL", "https://h5-health.example");

    /**
     * Extra keys read in initView. buildIntent never puts KEY_PUSH_CODE, so screens opened through
     * it get pushCode 0.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_CHANNEL_NAME = "channelName";
    public static final String KEY_PUSH_CODE = "PUSH_CODE";

    /**
     * Static, so it holds the URL from the latest buildIntent call across every instance, before
     * appendToken runs. The share bridge falls back to it when the page gives no shareUrl.
     */
    private static String sharedUrl;

    /**
     * Filled from extras in initView. initData sends its analytics event only when this is 999.
     */
    private int pushCode = 0;           //0无推送 其他

    private WebView webView;
    /**
     * setupWebView and onLoginChange replace url with its token-appended form, so later contains()
     * checks in onBackPressed and onReceivedTitle see that form.
     */
    private String url, channelName;
    private FrameLayout videoContainer;
    private boolean fullScreenShowing;

    private Gson gson;

    private View errorView;

    private Bundle extras;

    //打开过微信链接时，返回键直接关闭页面
    private boolean openedWeixin = false;

    @Override
    protected int provideContentViewId() {
        // Sets the window format and soft-input mode while supplying the layout id. ADJUST_RESIZE
        // shrinks the window, and the WebView with it, when the keyboard opens.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_base_web_view;
    }

    @Override
    protected void initData() {
        // pushCode is assigned in initView, so this test can only see 999 if initView has already
        // run.
        if (pushCode == 999) {
            MobclickAgent.onEvent(this, "event_17");
        }
    }

    @Override
    protected void initView() {

        gson = new Gson();
        extras = getIntent().getExtras();
        // getExtras() is null when the Intent has no extras, and this line would then throw.
        // buildIntent always supplies them.
        url = extras.getString(KEY_URL);
        channelName = extras.getString(KEY_CHANNEL_NAME);
        pushCode = extras.getInt(KEY_PUSH_CODE, 0);
        // The channel name is the first toolbar title. onReceivedTitle may later replace it with
        // the page title.
        setToolbarContent("", channelName, "", true);

        webView = (WebView) findViewById(R.id.web_view);
        videoContainer = (FrameLayout) findViewById(R.id.flVideoContainer);
        errorView = findViewById(R.id.error_replay);

        // Must come after url, webView, videoContainer and errorView are set, because setupWebView
        // and its clients use all of them.
        setupWebView();
    }

    @Override
    protected void initListener() {
        // A tap on the toolbar's left text goes through onClick to onBackPressed.
        tvLeftContent.setOnClickListener(this);
    }


    /**
     * Does nothing when buildIntent returns null, that is, for a null or empty url.
     */
    public static void startActivity(Context context, String url, String channelName) {

        Intent intent = buildIntent(context, url, channelName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Returns null for a null or empty url. As a side effect it records url in sharedUrl.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
     */
    public static Intent buildIntent(Context context, String url, String channelName) {

        if (StringUtils.isNullOrEmpty(url)) {
            return null;
        }
        sharedUrl = url;
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_CHANNEL_NAME, channelName);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;

    }

    /**
     * 附加token
     *
     * @param url 传进来的url
     * @return 返回带有token的url
     */
    public static String appendToken(String url) {

        if (isLogin()) {
            Uri uri = Uri.parse(url);
            String token = PreUtils.getInstance().getString("token");
            if (TextUtils.isEmpty(uri.getQueryParameter("token")) && !TextUtils.isEmpty(token)) {
                if (uri.toString().contains("?")) {
                    url += "&token=" + token;
                } else {
                    url += "?token=" + token;
                }
            }
        }
        return url;
    }

    @Override
    public void onBackPressed() {

        if (openedWeixin) {
            finish();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Tests the url field, the launch URL, not the page on screen. Subscribers of
            // ReceiveAddrEvent get an empty string to mean nothing was chosen.
            if (url.contains("order/#/addressManage")) {//地址管理页直接返回时，发送空地址
                EventBus.getDefault().post(new ReceiveAddrEvent(""));
            }
            finish();

        }
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {

        webView.setDrawingCacheEnabled(true);

        WebSettings settings = webView.getSettings();
        // 设置与Js交互的权限
        settings.setJavaScriptEnabled(true);
        // 设置允许JS弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Page scripts and servers see this suffix on the user agent string. It is appended with
        // no separating space.
        settings.setUserAgentString(settings.getUserAgentString() + "ybfamilyhealth");

        settings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        settings.setSupportZoom(true);// 支持缩放
        // 不显示webview缩放按钮
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);
        //启用DOM存储
        settings.setDomStorageEnabled(true);
        //启用定位
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许js自动打开窗口
        //设置页面文本缩放百分，默认为100。
        settings.setTextZoom(100);

        // No app cache and LOAD_NO_CACHE: every load is fetched from the network rather than
        // served from cache.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置Android用于与JavaScript通信的接口
        webView.addJavascriptInterface(new AndroidtoJs(), "android");

        //android 5.0上默认不允许加载http与https混合内容，需要设置WebView以兼容模式加载混合网络协议内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Passes the platform constant's value to the X5 settings. Compatibility mode lets an
            // https page load some http content.
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// 兼容模式：不加载http脚本
        }

        // ---start：X5内核相关设置
        //设置视频全屏播放按钮是否可用
        if (webView.getX5WebViewExtension() != null) {
            // Runs only when getX5WebViewExtension is non-null. The bundle tunes in-page and
            // full-screen video playback through invokeMiscMethod.
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", true);//false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 1);//1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        // Both clients are field initializers, so they already exist here. They are attached
        // before loading so the first page's callbacks reach them.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        // A string starting with http or www is loaded as a URL, with the token appended. https
        // already passes the http test. Any other text is rendered as HTML markup at the largest
        // text size. For example, "<p>Hi</p>" is shown as a page, not fetched.
        if (!StringUtils.isNullOrEmpty(url) && (url.startsWith("http") || url.startsWith("https") || url.startsWith("www"))) {
            url = appendToken(url);
            webView.loadUrl(url);
        } else {

            settings.setTextSize(WebSettings.TextSize.LARGEST);
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }

        // Checked right after the load begins. When offline, the error overlay covers the page
        // until tapped.
        if (!isNetworkAvailable(this)) {
            showErrorView();
        }
    }

    private void showErrorView() {
        // Clears the title and shows the overlay. A tap reloads the page and hides the overlay,
        // and onPageFinished shows it again if the device is still offline.
        setToolbarContent("", "", "", true);//处理网络连接错误，标题应该是为空
        errorView.setVisibility(View.VISIBLE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                v.setVisibility(View.GONE);
            }
        });
    }


    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {

            // Hides the loading dialog that onPageStarted showed. The isFinishing guard skips
            // dialog work on an activity that is closing.
            if (!isFinishing()) {
                hideLoadingDialog();
            }
            super.onPageFinished(view, url);

            if (!isNetworkAvailable(BaseWebViewActivity.this)) {
                showErrorView();
            }

            SmartLog.info("onPageFinished url:" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (!isFinishing()) {
                showLoadingDialog();
            }
            super.onPageStarted(view, url, favicon);

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Uses contains, not startsWith, so any URL with "tel:" anywhere in it goes to the
            // dialer. Returning true stops the WebView from loading it.
            if (!StringUtils.isNullOrEmpty(url) && url.contains("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (!StringUtils.isNullOrEmpty(url) && url.startsWith("weixin://")) { //加载的url是微信地址

                openedWeixin = true;

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }

            // Every other URL gets the default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only the title is cleared here. The error overlay is shown only by the offline
            // checks.
            setToolbarContent("", "", "", true);//处理网络连接错误，标题应该是为空
        }

        //https证书错误时不继续加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // Cancels the load on any certificate error before the default handling runs.
            handler.cancel();//拒绝无效证书
            super.onReceivedSslError(view, handler, error);
        }

    };

    /**
     * customView and customViewCallback persist between onShowCustomView and onHideCustomView and
     * mark whether a full-screen video is showing.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        private View customView;
        private IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 这里就已经获取到当前进度了，0~100之间变化，100表示网页加载完成
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Operator precedence groups the two startsWith tests together. The channel name stays
            // when the title passes that test, is a substring of url, or equals the
            // page-cannot-open text. Otherwise the page title is shown.
            if (title.startsWith("http") && title.startsWith("https") || url.contains(title) || "网页无法打开".equals(title)) {
                setToolbarContent("", channelName, "", true);
            } else {
                setToolbarContent("", title, "", true);
            }
            tvLeftContent.setOnClickListener(BaseWebViewActivity.this);

        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

            super.onShowCustomView(view, customViewCallback);

            // A second show request while one is active is declined at once through its own
            // callback.
            if (null != this.customView) {
                customViewCallback.onCustomViewHidden();
                return;
            }

            // The video view goes into videoContainer, and the toolbar and WebView are hidden
            // until onHideCustomView. The orientation is held at portrait.
            this.customView = view;
            videoContainer.addView(customView);
            this.customViewCallback = customViewCallback;
            toolbar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onHideCustomView() {

            // The toolbar and WebView are restored first, even when no custom view is active.
            toolbar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);

            if (null == this.customView) {
                return;
            }
            this.customView.setVisibility(View.GONE);
            videoContainer.removeView(this.customView);
            // Tells the player its view has been removed. Resetting customView lets the next
            // onShowCustomView go ahead.
            customViewCallback.onCustomViewHidden();
            this.customView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    };


    /**
     * Page scripts call these as android.<method>(json), off the main thread, so UI work goes
     * through runOnUiThread or a view post. Most methods parse their argument into JsonResponse
     * and read its data as a model class. The response field is shared by all of them and keeps
     * the latest parse.
     */
    public class AndroidtoJs {

        JsonResponse response = null;

        @JavascriptInterface
        public void confirmOrder(String dataResponse) {

            // Returns early when checkLogin is false, so the JSON is parsed only for a logged-in
            // user. The order data is re-serialized with JsonUtil and passed as a string extra.
            // ConfirmOrderActivity opens on top of this screen, which stays open.
            if (!checkLogin()) {
                return;
            }

            response = gson.fromJson(dataResponse, JsonResponse.class);
            ConfirmOrderInfo info = response.getData(ConfirmOrderInfo.class);

            if (!StringUtils.isNullOrEmpty(dataResponse)) {
                Bundle bundle = new Bundle();
                bundle.putString(ConfirmOrderActivity.confirmOrderInfoKey, JsonUtil.toJson(info));
                openActivityNotClose(ConfirmOrderActivity.class, bundle);
            }
        }

        @JavascriptInterface
        public void receiveAddress(String dataResponse) {

            // Posts the chosen address to EventBus subscribers and closes this screen.
            // onBackPressed posts an empty address for the address page instead.
            response = gson.fromJson(dataResponse, JsonResponse.class);
            ReceiveAddrInfo info = response.getData(ReceiveAddrInfo.class);

            if (!StringUtils.isNullOrEmpty(dataResponse)) {
                EventBus.getDefault().post(new ReceiveAddrEvent(JsonUtil.toJson(info)));
                finish();
            }
        }


        @JavascriptInterface
        public void buyService(String s) {

            // Same flow as confirmOrder, but with no login check.
            response = gson.fromJson(s, JsonResponse.class);
            ConfirmOrderInfo info = response.getData(ConfirmOrderInfo.class);

            if (!StringUtils.isNullOrEmpty(s)) {
                Bundle bundle = new Bundle();
                bundle.putString(ConfirmOrderActivity.confirmOrderInfoKey, JsonUtil.toJson(info));
                openActivityNotClose(ConfirmOrderActivity.class, bundle);
            }
        }

        /**
         * 在线咨询
         */
        @JavascriptInterface
        public void contactService(final String json) {

            // checkLogin runs on the main thread. When logged in, the data field is read as a
            // plain string and passed as the second argument to MyP2PMessageActivity.start.
            runOnUiThread(new Runnable() {//要求运行在主线程中
                @Override
                public void run() {
                    if (checkLogin()) {
                        response = outerActivity().gson.fromJson(json, JsonResponse.class);
                        String data = response.getData();
                        MyP2PMessageActivity.start(BaseWebViewActivity.this, data, NimUIKitImpl.commonP2PSessionCustomization, null);
                    }
                }
            });
        }

        @JavascriptInterface
        public void contactService150(final String json) {

            runOnUiThread(new Runnable() {//要求运行在主线程中
                @Override
                public void run() {
                    if (checkLogin()) {
                        // Sets MyP2PMessageActivity's static isActivity (true only when the value
                        // is 1) and activityId before start, so the opened screen can read them. A
                        // scheme is sent first, to the same imId, only when schemeTitle is
                        // non-empty.
                        response = outerActivity().gson.fromJson(json, JsonResponse.class);
                        ActivityBean activityBean = response.getData(ActivityBean.class);
                        String imId = activityBean.getImId();

                        String schemeTitle = activityBean.getSchemeTitle();
                        String schemeDesc = activityBean.getSchemeDesc();
                        String schemeUrl = activityBean.getSchemeUrl();
                        String brmName = activityBean.getBrmName();
                        //0 非活动期 1 活动期
                        MyP2PMessageActivity.isActivity = (activityBean.getIsActivity() == 1);
                        MyP2PMessageActivity.activityId = activityBean.getActivityId();

                        if (ValidateUtil.isNotEmpty((Object) schemeTitle)) {
                            MyP2PMessageActivity.sendFangAn(imId, schemeTitle, schemeDesc, schemeUrl, brmName);
                        }

                        MyP2PMessageActivity.start(BaseWebViewActivity.this, imId, NimUIKitImpl.commonP2PSessionCustomization, null);
                    }
                }
            });
        }

        @JavascriptInterface
        public void telPhone(String s) {

            // Parsing runs on the calling thread, and only the dialog goes to the main thread. On
            // confirm, a non-empty number becomes a tel: dial intent; an empty one shows a toast
            // instead.
            response = gson.fromJson(s, JsonResponse.class);
            final String phone = response.getData();

            runOnUiThread(() -> TipsDialog.createTwoButton(BaseWebViewActivity.this, getString(R.string.call_out),
                    phone, getString(R.string.call),
                    getString(R.string.cancel), new TipsDialog.onDialogListener() {
                        @Override
                        public void onOkClick() {

                            if (!StringUtils.isNullOrEmpty(phone)) {
                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }else {
                                ToastUtils.showToast("暂未提供电话号码");
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }

                    }).show()); // a dialog is made on the main thread, not the page's
        }

        //当code等于C001或者C003的时候，直接回到登录界面
        @JavascriptInterface
        public void logout(String dataResponse) {

            // The data field is itself a JsonResponse. Only codes C001 and C003 show its message,
            // clear the session and restart. Any other code is ignored.
            response = gson.fromJson(dataResponse, JsonResponse.class);
            JsonResponse  jsonResponse = response.getData(JsonResponse.class);
            if(jsonResponse.getCode().equals(StateCode.C001.getStatus()) || jsonResponse.getCode().equals(StateCode.C003.getStatus())){
                ToastUtils.showMessage(jsonResponse.getMsg());
                LogoutUtils.clearSessionAndRestart(BaseWebViewActivity.this);
            }
        }

        @JavascriptInterface
        public void share(String dataResponse) {

            response = gson.fromJson(dataResponse, JsonResponse.class);
            final HashMap map = response.getData(HashMap.class);

            // Gson reads untyped JSON numbers in a raw HashMap as Double. So the value is unboxed
            // as double, then cast to int. Only type 1 shows the share button; any other value
            // leaves it as it was.
            if (1 == (int)(double)map.get("type")) {
                // Posting to v_share runs the view changes on the main thread.
                v_share.post(new Runnable() {
                    @Override
                    public void run() {

                        v_share.setVisibility(View.VISIBLE);
                        v_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                // A missing or empty shareUrl shares sharedUrl with the app logo
                                // and fixed texts. Otherwise pageUrl, title, brief and shareUrl
                                // come from the map. String.valueOf turns a missing key into the
                                // text "null".
                                Object shareUrlValue = map.get("shareUrl");
                                String shareUrl = shareUrlValue == null ? null : String.valueOf(shareUrlValue);

                                if (StringUtils.isNullOrEmpty(shareUrl)) {// 使用当前链接
                                    ShareUtil.shareWithLogo(v1.getContext(), true, R.drawable.login_logo, "家康APP", "壹心守护，全家健康", sharedUrl, null, null);
                                } else {
                                    ShareUtil.shareWithPage(v1.getContext(), true, String.valueOf(map.get("pageUrl")), String.valueOf(map.get("title")), String.valueOf(map.get("brief")), shareUrl, map, null);
                                }

                            }
                        });
                    }
                });
            }


        }

        @JavascriptInterface
        public void shoppingCartService(String s) {

            // Opens the cart whatever the argument holds, with no login check.
            ShoppingCartActivity.start(BaseWebViewActivity.this);
        }


        @JavascriptInterface
        public String getTokenService(String s) {

            // The stored login token goes back to the calling script as this call's return value.
            return PreUtils.getInstance().getString("token");
        }

        @JavascriptInterface
        public void jumpLoginService(String s) {

            // Only checkLogin's side effects count here; its boolean result is dropped.
            checkLogin();
        }


        @JavascriptInterface
        public void postTaskEvent(String s) {
            try {
                response = gson.fromJson(s, JsonResponse.class);
                // The TypeToken keeps the generic type, so eventId arrives as an Integer, not a
                // Double. Bad JSON, or a missing eventId unboxed to int, is caught and shown as a
                // toast. The tip request is sent only for a logged-in user.
                HashMap<String, Integer> map = response.getData(new TypeToken<HashMap<String, Integer>>() {
                });
                int eventId = map.get("eventId");
                if (BaseActivity.isLogin()) {
                    mHandlerTaskSuccessTip.requestAndShowTipById(eventId);
                }
            } catch (Exception e) {
                ToastUtils.showToast("调用异常");
            }

        }

        /**
         * 跳转到视频详情
         */
        @JavascriptInterface
        public void videoDetails(String s) {
            response = gson.fromJson(s, JsonResponse.class);
            VideoIdBean videoIdBean = response.getData(VideoIdBean.class);
            // The id is turned into a String by concatenating it with "" before
            // VideoDetailsActivity starts.
            VideoDetailsActivity.start(BaseWebViewActivity.this, videoIdBean.getId() + "");
        }

        final BaseWebViewActivity outerActivity() {
            // Lets the anonymous Runnable in contactService reach the activity's gson field.
            return BaseWebViewActivity.this;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the toolbar's left text is handled. Other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.tvLeftContent:
                onBackPressed();
                break;
        }
    }

    @Subscribe
    public void onReloadWebViewUrl(ReloadWebViewUrl url) {

        // EventBus subscriber. Any ReloadWebViewUrl event reloads the current page; the event's
        // contents are not read. It fires only while this activity is registered with EventBus.
        webView.reload();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns window full screen on and portrait turns it off. Other orientation
        // values leave the flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://当前为横屏， 在此处添加额外的处理代码
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;

            case Configuration.ORIENTATION_PORTRAIT://当前为竖屏， 在此处添加额外的处理代码
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    public boolean isNetworkAvailable(Context context) {

        // Returns false for a null context, or when getActiveNetworkInfo returns null because no
        // network is active.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    protected void onLoginChange(boolean isUserLogin) {

        // On login the token is appended and the page reloaded, then reloaded again 500 ms later.
        // On logout nothing is reloaded, and the token already in url stays.
        if (isUserLogin) {
            url = appendToken(url);
            webView.loadUrl(url);
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    webView.reload();
                }
            }, 500);
        }
        SmartLog.debug("onLoginStatus");
    }

    /**
     * Set in onPause, so onResume calls the page's onResume() script only after a real pause, not
     * on first start.
     */
    boolean pausedFlag = false;

    @Override
    protected void onResume() {

        super.onResume();
        if (pausedFlag) {
            webView.loadUrl("javascript:onResume()");
        }
        pausedFlag = false;
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Calls the page's global onPause() function if the page defines one.
        webView.loadUrl("javascript:onPause()");
        pausedFlag = true;
    }

    @Override
    protected void onDestroy() {

        // The WebView is destroyed before super.onDestroy, while the activity is still being torn
        // down.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected boolean isNeedShowLoginFloatView() {

        // Hides the login float view on this screen.
        return false;
    }
}
