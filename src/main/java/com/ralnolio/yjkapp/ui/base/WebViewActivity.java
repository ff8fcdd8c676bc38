/*
 * Hosts a WebView that shows either a remote page or a raw HTML string from the launching intent,
 * and connects that page to native screens, sharing and rewards. initView reads the extras and
 * configures the WebView, and initListener binds buttons according to those extras. initData
 * starts the reading-reward flow for content pages: a config request, then a countdown, then a
 * reward request. Page scripts call into the app through the AndroidtoJs bridge, whose methods
 * open native screens, start chats, check for updates or build an invite share card. File inputs
 * in pages are served by a photo picker whose result comes back through onActivityResult to
 * whichever pending WebView callback is set. loadUrl, inviteShareBean and sharePicPath carry state
 * between the WebView callbacks, the click handler and the share steps.
 */
package com.ralnolio.yjkapp.ui.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.tencent.tauth.Tencent;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.Zxing.utils.ZxingUtil;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.CheckVersionInfo;
import com.ralnolio.yjkapp.model.ContentShareInfo;
import com.ralnolio.yjkapp.model.ContentTaskAwardInfo;
import com.ralnolio.yjkapp.model.DiscConfigInfo;
import com.ralnolio.yjkapp.model.InviteShareBean;
import com.ralnolio.yjkapp.model.LinkcsInfo;
import com.ralnolio.yjkapp.model.TaskScore;
import com.ralnolio.yjkapp.model.event.DialogCancel;
import com.ralnolio.yjkapp.model.event.FinishActivityEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.MainActivity;
import com.ralnolio.familyhealth.ui.update.UpdateDialogFragment;
import com.ralnolio.yjkapp.ui.find.activity.ChatListActivity;
import com.ralnolio.yjkapp.ui.home.activity.ConsultantListActivity;
import com.ralnolio.yjkapp.ui.mine.activity.AddAddressActivity;
import com.ralnolio.yjkapp.ui.mine.activity.CharmMallActivity;
import com.ralnolio.yjkapp.ui.mine.activity.EnhanceCharmValueActivity;
import com.ralnolio.yjkapp.ui.mine.activity.GoodsDetailsActivity;
import com.ralnolio.yjkapp.ui.scantling.activity.EvaluationResultActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.yjkapp.utils.DialogUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.JsonUtil;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.yjkapp.utils.SendIntegral;
import com.ralnolio.yjkapp.utils.ShareUtils;
import com.ralnolio.familyhealth.utils.SmartLog;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.widget.view.AddCharmPointsToast;
import com.ralnolio.familyhealth.widget.dialog.ActionSheetDialog;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the toolbar, the reload button and the acknowledge button. The
 * share dialogs are also given this activity, and onClick handles their item ids.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys for the launching intent; initView reads all seven of them.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String CONTENT_ID = "contentId";
    public static final String IS_CONTENT = "isContent";
    public static final String TASK_ID = "taskId";
    public static final String TASK_STATE = "taskState";
    public static final String IS_SPLASH = "isSplash";
    private WebView mWebview;
    public LinearLayout ll_list_nodata;
    public ImageView ivDefault;
    public Button btnReload;
    private Button btnKnow;

    /**
     * Last URL seen by shouldOverrideUrlLoading, used by the back logic. It starts empty so the
     * contains checks never meet null. It is not updated for the first page load.
     */
    private String loadUrl = "";
    private String url;
    private WebSettings mSettings;
    private String mTitle;
    /**
     * Pending file-chooser callback from the openFileChooser path used below 5.0. It is answered
     * once and then cleared.
     */
    private ValueCallback<Uri> mUploadMessage = null;
    /**
     * Pending file-chooser callback from onShowFileChooser on 5.0 and up. The result handlers try
     * this one first, then mUploadMessage.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL = null;
    /**
     * taskId above 0 makes btnKnow visible. taskState 1 shows btnKnow as already done, with no
     * click action.
     */
    private int taskId = 0;
    private int taskState = 0;
    /**
     * When true, back actions open MainActivity instead of only finishing.
     */
    private boolean isSplash = false;
    private int contentId;
    /**
     * Reading-reward countdown. It stays null unless getDiscConfig starts it, and onDestroy
     * cancels it.
     */
    private CountDownTimer mCountDownTimer;

    private static final int REQUEST_CODE_ADD_ADDRESS = 101;
    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private boolean isContent = false;
    private ContentShareInfo mContentShareInfo;
    /**
     * Invite data parsed from the page's sharePic JSON. It is null until the first successful
     * parse.
     */
    private InviteShareBean inviteShareBean;
    private SharePicViewHolder sharePicViewHolder;
    /**
     * Path of the saved invite card image. saveImageAndShowDialog sets it on a worker thread, and
     * onShareImageToQQ reads it.
     */
    private String sharePicPath;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {
        // isContent is only set in initView, so this branch relies on initView having run before
        // initData.
        if (isContent) {
            //内容起航
            if (tvRightConten != null) {
                Drawable rightPic = getResources().getDrawable(R.drawable.icon_share_blue);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are first set to the icon's minimum size.
                rightPic.setBounds(0, 0, rightPic.getMinimumWidth(), rightPic.getMinimumHeight());
                tvRightConten.setCompoundDrawables(null, null, rightPic, null);
            }
            getDiscConfig();
        }
    }

    /**
     * 内容配置
     */
    private void getDiscConfig() {
        // Asks the server whether this article was already read, and starts the countdown only if
        // it was not. A failed request shows the error text and starts no timer.
        InterfaceAPI.getInstance().getDiscConfig(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                DiscConfigInfo discConfigInfo = jsonResponse.getData(DiscConfigInfo.class);
                boolean articleReaded = discConfigInfo.isArticleReaded();
                if (!articleReaded) {
                    startCountDownTimer(discConfigInfo.getArticleTime());
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });

    }

    private void startCountDownTimer(int time) {
        // time is in seconds. For 30, the timer runs 30 × 1000 = 30000 ms with a tick every 1000
        // ms, and onFinish then requests the reward.
        mCountDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks only log; nothing on screen counts down.
                LogUtils.logDebug("WebViewActivity", "millisUntilFinished:" + millisUntilFinished + " contentId:" + contentId);
            }

            @Override
            public void onFinish() {
                LogUtils.logDebug("WebViewActivity", "onFinish contentId:" + contentId);
                postReadTaskReward();
            }
        };
        mCountDownTimer.start();
    }


    private void postReadTaskReward() {
        // Reports the read for contentId once the countdown ends. On success with 5 points it
        // shows "+5魅力分" with the reward text. When success is false, nothing is shown.
        InterfaceAPI.getInstance().postReadTaskReward(contentId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ContentTaskAwardInfo contentTaskAwardInfo = jsonResponse.getData(ContentTaskAwardInfo.class);
                boolean success = contentTaskAwardInfo.isSuccess();
                int points = contentTaskAwardInfo.getPoints();
                if (success) {
                    String text1 = "+" + points + "魅力分";
                    String text2 = getString(R.string.read_article_rewards);
                    AddCharmPointsToast.showText(WebViewActivity.this, text1, text2, 0);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });

    }

    /**
     * Opens a plain page. A null or empty url starts nothing. The title is used as the fallback in
     * onReceivedTitle.
     */
    public static void openWebView(Context context, String url, String title) {
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(context, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(URL, url);
            bundle.putString(TITLE, title);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }


    /**
     * Same as openWebView, but also passes the content id and the flag that turns on the share
     * button and the reading reward.
     */
    public static void openContentWebView(Context context, String url, String title, int contentId, boolean isContent) {
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(context, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(URL, url);
            bundle.putString(TITLE, title);
            bundle.putInt(CONTENT_ID, contentId);
            bundle.putBoolean(IS_CONTENT, isContent);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        // Requires the launching intent to carry extras; both openers always attach a bundle.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString(URL);
        mTitle = bundle.getString(TITLE);
        // Neither opener puts TASK_ID, TASK_STATE or IS_SPLASH, so through them these stay 0, 0
        // and false.
        taskId = bundle.getInt(TASK_ID, 0);
        taskState = bundle.getInt(TASK_STATE, 0);
        isSplash = bundle.getBoolean(IS_SPLASH, false);
        contentId = bundle.getInt(CONTENT_ID, 0);
        isContent = bundle.getBoolean(IS_CONTENT, false);

        setUpToolbar("", true);
        ll_list_nodata = (LinearLayout) findViewById(R.id.ll_list_nodata);
        ivDefault = (ImageView) findViewById(R.id.ivDefault);
        btnReload = (Button) findViewById(R.id.btnReload);
        mWebview = (WebView) findViewById(R.id.web_view);
        tvRightConten = (TextView) findViewById(R.id.tvRightContent);
        btnKnow = (Button) findViewById(R.id.btnKnow);
        // The acknowledge button appears only for a task, that is, a positive taskId.
        btnKnow.setVisibility(taskId > 0 ? View.VISIBLE : View.GONE);
        sharePicViewHolder = new SharePicViewHolder(findViewById(R.id.llInviteSharePic));

        mSettings = mWebview.getSettings();
        mSettings.setJavaScriptEnabled(true);
        String ua = mSettings.getUserAgentString();
        // Appends a token to the default user agent, so every request from this WebView carries
        // it.
        mSettings.setUserAgentString(ua + " " + "yibangapp");
        mSettings.setBuiltInZoomControls(true);//支持缩放
        mSettings.setSupportZoom(true);//支持手动触控放大缩小
        mSettings.setDisplayZoomControls(false);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        //解决localStorage access denied 报错问题
        mSettings.setDomStorageEnabled(true);
        mSettings.setGeolocationEnabled(true);
        //解决window.open() 页面不跳转的问题
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //解决h5标签设置的字体大小固定问题
        mSettings.setTextZoom(100);
        mSettings.setAppCacheEnabled(false);
        //注册一个Javascript方法，以系统持有的方式在Android代码中调用，第二个参数是接口名字
        mWebview.addJavascriptInterface(new AndroidtoJs(), "android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 开启混合模式
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebview.setWebViewClient(client);

        mWebview.setWebChromeClient(chromeClient);

        // The "http" prefix already matches https. Anything else, including a null or empty url,
        // takes the else branch.
        if (!StringUtils.isNullOrEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            mWebview.loadUrl(url);
        } else {
            mSettings.setTextSize(WebSettings.TextSize.LARGEST);
            // The url string itself is rendered as HTML with no base URL and the largest text
            // size. For example, "<p>hi</p>" is shown directly as markup.
            mWebview.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void initListener() {
        tvBack.setOnClickListener(this);
        btnReload.setOnClickListener(this);
        // For taskState 1 the button gets no listener, a gray background and the done text, so a
        // finished task cannot be submitted again.
        btnKnow.setOnClickListener(taskState == 1 ? null : this);
        btnKnow.setBackgroundResource(taskState == 1 ? R.drawable.login_btn_gray_bg : R.drawable.btn_click_bg);
        btnKnow.setText(taskState == 1 ? "已完成" : "我知道了");
        // The share icon is always clickable, but onClick only acts on it for content pages.
        tvRightConten.setOnClickListener(this);
    }


    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            //设置标题名称
            if (StringUtils.isNullOrEmpty(title) || title.contains("http") || title.contains("yibang")) {
                setUpToolbar(mTitle, true);
            } else {
                setUpToolbar(title, true);
                // tvBack is re-bound to this activity after the toolbar is set with the page
                // title. The fallback branch does not re-bind it.
                tvBack.setOnClickListener(WebViewActivity.this);
            }

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        //以下 选择照片、拍照以及裁剪功能方式
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            //5.0及以上
            try {
                // An earlier pending callback is answered with null before it is replaced, so
                // every callback handed over still gets an answer.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
                mUploadCallbackAboveL = filePathCallback;
                updatePortrait();
            } catch (Exception e) {
                mUploadCallbackAboveL.onReceiveValue(null);
            }
            // Returning true tells the WebView that the app will deliver the chosen file through
            // the callback later.
            return true;
        }

        //5.0以下
        // For Android  > 3.0
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = valueCallback;
            updatePortrait();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, "");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback, acceptType);
        }
    };

    private WebViewClient client = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The isFinishing guards keep the loading dialog from being shown or hidden while the
            // activity is closing.
            if (!isFinishing()) {
                hideLoadingDialog();
            }
            super.onPageFinished(view, url);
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
            //  手机拨号
            loadUrl = url;
            boolean isHandle = false;
            // Any URL containing "tel:" opens the dialer with it, and returning true keeps the
            // WebView from loading it. Other URLs use the default, which returns false so the
            // WebView loads them itself.
            if (!StringUtils.isNullOrEmpty(url) && url.contains("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                isHandle = true;
            } else {
                isHandle = super.shouldOverrideUrlLoading(view, url);
            }
            return isHandle;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // WebViewClient error codes are negative constants, so these errors show the
            // no-network view and the reload button. Tapping reload hides the view again.
            if (errorCode < 0) {
                ll_list_nodata.setVisibility(View.VISIBLE);
                ivDefault.setImageResource(R.drawable.default_no_network);
                btnReload.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any certificate error, so such a page does not load. No error
            // view is shown from here.
            handler.cancel();
        }

    };

    @Override
    public void onBackPressed() {
        // Goes back in history only when history exists and the last intercepted URL is none of
        // the listed questionnaire or info-detail pages. From those pages, back leaves the screen
        // instead. While loadUrl is still empty, none of the checks match.
        if (mWebview.canGoBack() && !loadUrl.contains("questions/questions.html") && !loadUrl.contains("questions/end.html")
                && !loadUrl.contains("questions/index.html") && !loadUrl.contains("questions/ranking.html") && !loadUrl.contains("userInfo/infoDetail")) {
            mWebview.goBack();
        } else {
            if (isSplash) {
                openActivity(MainActivity.class, null);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnReload:
                //点击重新加载
                mWebview.loadUrl(url);
                ll_list_nodata.setVisibility(View.GONE);
                break;
            case R.id.tvBack:
                // Unlike onBackPressed, the splash check comes first here. From a splash launch
                // this opens MainActivity even when history exists.
                if (isSplash) {
                    openActivity(MainActivity.class, null);
                } else {
                    if (mWebview.canGoBack() && !loadUrl.contains("questions/questions.html") && !loadUrl.contains("questions/end.html")
                            && !loadUrl.contains("questions/index.html") && !loadUrl.contains("questions/ranking.html") && !loadUrl.contains("userInfo/infoDetail")) {
                        mWebview.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.btnKnow: //我知道了，完成
                getContentTask();
                break;
            case R.id.tvRightContent://分享
                // For pages that are not content pages, the share icon does nothing.
                if (isContent) {
                    getDiscShare(contentId);
                }
                break;
            case R.id.tv_content_share_qq:// 分享给QQ好友  --内容分享
                // The content share items need mContentShareInfo from getDiscShare. If it is still
                // null, the tap does nothing.
                if (mContentShareInfo != null) {
                    ShareUtils.shareUrlToQQ(this, mContentShareInfo.getTitle(), mContentShareInfo.getSummary(), mContentShareInfo.getUrl(), mContentShareInfo.getThumbUrl());
                }
                break;
            case R.id.tv_content_share_wechat_circle:// 分享到朋友圈  -内容分享
                if (mContentShareInfo != null) {
                    ShareUtils.shareUrlToWechat(mContentShareInfo.getUrl(), mContentShareInfo.getTitle(), mContentShareInfo.getSummary(), mContentShareInfo.getThumbUrl(), 1);
                }
                break;
            case R.id.tv_content_share_wechat_friend: // 分享给微信好友 --内容分享
                if (mContentShareInfo != null) {
                    // The last argument is 0 for the friend target and 1 for the moments target,
                    // matching the cases around it.
                    ShareUtils.shareUrlToWechat(mContentShareInfo.getUrl(), mContentShareInfo.getTitle(), mContentShareInfo.getSummary(), mContentShareInfo.getThumbUrl(), 0);
                }
                break;
            case R.id.tv_share_wechat_friend: // 分享给微信好友
                if (inviteShareBean != null) {
                    ShareUtils.shareUrlToWechat(inviteShareBean.getLink(), inviteShareBean.getTitle(), inviteShareBean.getContent(), inviteShareBean.getPicUrl(), 0);
                }
                break;
            case R.id.tv_share_wechat_friend_pic: // 分享给微信好友 图片
                // Snapshots the card view at the moment of the tap, so the image holds whatever
                // setSharePicData last filled in.
                ShareUtils.shareImageToWechat(ShareUtils.convertViewToBitmap(sharePicViewHolder.rootView), 0);
                break;
            case R.id.tv_share_wechat_circle:// 分享到朋友圈
                if (inviteShareBean != null) {
                    ShareUtils.shareUrlToWechat(inviteShareBean.getLink(), inviteShareBean.getTitle(), inviteShareBean.getContent(), inviteShareBean.getPicUrl(), 1);
                }
                break;
            case R.id.tv_share_wechat_circle_pic:// 分享到朋友圈
                ShareUtils.shareImageToWechat(ShareUtils.convertViewToBitmap(sharePicViewHolder.rootView), 1);
                break;
            case R.id.tv_share_qq_pic: // 分享给QQ好友 图片
                // Works only after tv_share_pic has saved the card and set sharePicPath.
                onShareImageToQQ();
                break;
            case R.id.tv_share_qq:// 分享给QQ好友
                if (inviteShareBean != null) {
                    ShareUtils.shareUrlToQQ(this, inviteShareBean.getTitle(), inviteShareBean.getContent(), inviteShareBean.getLink(), inviteShareBean.getPicUrl());
                }
                break;
            case R.id.tv_share_pic:
                if (inviteShareBean != null) {
                    saveImageAndShowDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches share data for contentId and opens the share dialog only when that data is non-null.
     * Taps on the dialog items come back to onClick.
     */
    private void getDiscShare(int contentId) {
        InterfaceAPI.getInstance().getDiscShare(contentId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                mContentShareInfo = jsonResponse.getData(ContentShareInfo.class);
                if (mContentShareInfo != null) {
                    DialogUtils.showContentShareDialog(WebViewActivity.this, WebViewActivity.this);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

                ToastUtils.showToast(errorMsg);
            }
        });

    }

    public class AndroidtoJs {
        //定义JS需要调用的方法
        //被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void backToApp(String lableId) {
            EventBus.getDefault().post(new FinishActivityEvent());
            // lableId must be a decimal integer; otherwise parseInt throws before finish is
            // reached. The method posts FinishActivityEvent on EventBus, opens the result screen
            // for the parsed id, then closes this screen.
            EvaluationResultActivity.start(WebViewActivity.this, Integer.parseInt(lableId));
            finish();
        }

        @JavascriptInterface
        public void goToYiBang() {//进入易帮
            finish();
        }

        @JavascriptInterface
        public void goToShoping() {//去商城
            openActivityNotClose(CharmMallActivity.class, null);
        }

        @JavascriptInterface
        public void goEarnPoints() {//賺取積分
            openActivity(EnhanceCharmValueActivity.class, null);
        }

        @JavascriptInterface
        public void checkDetails(String id) {//查看详情
            if (!StringUtils.isNullOrEmpty(id)) {
                // id must parse as an int. A null or empty id is ignored.
                int goodsId = Integer.parseInt(id);
                Bundle bundle = new Bundle();
                bundle.putInt("goodsId", goodsId);
                openActivityNotClose(GoodsDetailsActivity.class, bundle);
            }
        }

        @JavascriptInterface
        public void fillAddress() {//填写收获地址
            // The result comes back to onActivityResult with REQUEST_CODE_ADD_ADDRESS, which
            // reloads the original url.
            startForResult(null, AddAddressActivity.class, REQUEST_CODE_ADD_ADDRESS);
        }

        @JavascriptInterface
        public void goList(String name, String type) {// 咨询进入会话列表
            // Acts only for the name "consultant" with a numeric type. Type 1 opens the consultant
            // list, types 2 and 3 both call getLinkcs, and any other value does nothing.
            if (!StringUtils.isNullOrEmpty(name) && name.equals("consultant")) {
                if (!StringUtils.isNullOrEmpty(type)) {
                    int consultType = Integer.parseInt(type);
                    switch (consultType) {
                        //1普通咨询 2回到原先分配的咨询 3全新随机分配的
                        case 1:
                            openActivityNotClose(ConsultantListActivity.class, null);
                            break;
                        case 2:
                            //老用户
                            getLinkcs();
                            break;
                        case 3:
                            //新用户
                            getLinkcs();
                            break;
                    }
                }
            }
        }

        @JavascriptInterface
        public void goList(String name) {// 下单留言会话列表
            if (!StringUtils.isNullOrEmpty(name) && name.equals("emotion")) {
                Bundle bundle = new Bundle();
                bundle.putInt(ChatListActivity.MC_TYPE, 3);
                openActivityNotClose(ChatListActivity.class, bundle);
            } else if (!StringUtils.isNullOrEmpty(name) && name.equals("listener")) {
                Bundle bundle = new Bundle();
                bundle.putInt(ChatListActivity.MC_TYPE, 2);
                openActivityNotClose(ChatListActivity.class, bundle);
            }
        }


        @JavascriptInterface
        public void openListenerById(String mcId) {
            // mcId is passed unchanged as the chat account to open.
            MyP2PMessageActivity.start(WebViewActivity.this, mcId, NimUIKitImpl.commonP2PSessionCustomization, null);
        }

        @JavascriptInterface // 检查版本更新
        public void update() {
            checkVersionUpdate();
        }

        @JavascriptInterface
        public void sharePic(String json) {
            onInviteShare(json);
        }

    }

    /**
     * A parse failure is only logged, leaving inviteShareBean as it was, which is null if it was
     * never parsed. Filling the card and showing the dialog are posted to the UI thread because
     * bridge calls arrive off it.
     */
    protected void onInviteShare(String json) {
        SmartLog.info("param:" + json);
        try {
            inviteShareBean = JsonUtil.fromJson(json, InviteShareBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebview.post(new Runnable() {
            @Override
            public void run() {
                setSharePicData();
                DialogUtils.showInviteFriendShareDialog(WebViewActivity.this, WebViewActivity.this);
            }
        });
    }

    private void setSharePicData() {
        // Reads every field from inviteShareBean, so it must be set. The QR code encodes the
        // invite link at 122dp, converted to pixels.
        Bitmap bitmap = ZxingUtil.initMatrixCode(inviteShareBean.getLink(), DensityUtils.dip2px(getApplicationContext(), 122));
        sharePicViewHolder.ivBarcode.setImageBitmap(bitmap);
        sharePicViewHolder.tvInviteCode.setText("邀请码：" + inviteShareBean.getInvitationCode());
        sharePicViewHolder.tvTitleMain.setText(inviteShareBean.getFirstline());
        sharePicViewHolder.tvTitleSub.setText(inviteShareBean.getSecondline());
        sharePicViewHolder.tvTips.setText(inviteShareBean.getTips());
    }

    /**
     * Holds the views of the invite card layout. The card is filled by setSharePicData and
     * snapshotted into a bitmap for the picture shares.
     */
    public class SharePicViewHolder {
        public View rootView;
        public TextView tvTitleMain;
        public TextView tvTitleSub;
        public TextView tvInviteCode;
        public TextView tvTips;
        public ImageView ivBarcode;

        public SharePicViewHolder(View rootView) {
            this.rootView = rootView;
            tvTitleMain = (TextView) rootView.findViewById(R.id.tvTitleMain);
            tvTitleSub = (TextView) rootView.findViewById(R.id.tvTitleSub);
            tvInviteCode = (TextView) rootView.findViewById(R.id.tvInviteCode);
            tvTips = (TextView) rootView.findViewById(R.id.tvTips);
            ivBarcode = (ImageView) rootView.findViewById(R.id.ivBarcode);
        }
    }

    private void getLinkcs() {
        // Fetches a consultant id for this app version. An id containing "cs" is saved under
        // "csId", and any non-empty id opens a chat with it. A null or empty id does neither.
        InterfaceAPI.getInstance().getLinkcs(AppUtils.getAppVersionName(this), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LinkcsInfo linkcsInfo = jsonResponse.getData(LinkcsInfo.class);
                String consultantId = linkcsInfo.getConsultantId();
                if (consultantId != null && consultantId.contains("cs")) {
                    PreUtils.getInstance().putString2("csId", consultantId);
                }
                if (!StringUtils.isNullOrEmpty(consultantId)) {
                    MyP2PMessageActivity.start(WebViewActivity.this, consultantId, NimUIKitImpl.commonP2PSessionCustomization, null);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }


    /**
     * 点击完成
     */
    private void getContentTask() {
        // The loading dialog is hidden in both callbacks. isShow 1 shows the score dialog and
        // finishes when it is acknowledged; any other value shows a toast and finishes at once. A
        // failed request keeps the screen open.
        showLoadingDialog();
        InterfaceAPI.getInstance().getContentTask(taskId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                TaskScore taskScore = jsonResponse.getData(TaskScore.class);
                if (taskScore.getIsShow() == 1) {
                    SendIntegral.makeDialog(WebViewActivity.this, taskScore.getMsg(),
                            taskScore.getPoints(), new SendIntegral.onDialogListener() {
                                @Override
                                public void onKownClick() {
                                    finish();
                                }

                            }).show();
                } else {
                    ToastUtils.showToast("提交成功");
                    finish();
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 检查版本更新
     */
    private void checkVersionUpdate() {
        // A forced update shows one button and an optional update shows two. Either confirm opens
        // UpdateDialogFragment with the download url. Cancel, null data and a failed request all
        // do nothing.
        InterfaceAPI.getInstance().getCheckVersion(AppUtils.getAppVersionName(this), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                CheckVersionInfo checkVersionInfo = jsonResponse.getData(CheckVersionInfo.class);
                if (checkVersionInfo != null) {
                    boolean isForce = checkVersionInfo.isForce(); //是否强制更新
                    String description = checkVersionInfo.getDescription();//描述
                    checkVersionInfo.getVersion();
                    final String url = checkVersionInfo.getUrl();//下载地址
                    if (isForce) { //强制更新
                        TipsDialog.createOneButton(WebViewActivity.this, WebViewActivity.this.getString(R.string.update_tip),
                                description, WebViewActivity.this.getString(R.string.confirm), new TipsDialog.onDialogListener() {
                                    @Override
                                    public void onOkClick() {
                                        UpdateDialogFragment updateDialogFragment = UpdateDialogFragment.newInstance(url);
                                        updateDialogFragment.show(getSupportFragmentManager(), "UpdateDialogFragment");
                                    }

                                    @Override
                                    public void onCancelClick() {
                                    }
                                }).show();
                    } else { // 可选更新
                        TipsDialog.createTwoButton(WebViewActivity.this, WebViewActivity.this.getString(R.string.update_tip),
                                description, WebViewActivity.this.getString(R.string.confirm), WebViewActivity.this.getString(R.string.cancel), new TipsDialog.onDialogListener() {
                                    @Override
                                    public void onOkClick() {
                                        UpdateDialogFragment updateDialogFragment = UpdateDialogFragment.newInstance(url);
                                        updateDialogFragment.show(getSupportFragmentManager(), "UpdateDialogFragment");
                                    }

                                    @Override
                                    public void onCancelClick() {
                                    }
                                }).show();
                    }
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share results are passed to the Tencent SDK with ShareUtils.qqShareListener after
        // creating an instance. All other request codes go to the branch below.
        if (requestCode == 10103) {
            // QQ 分享返回
            Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
        } else {
            Uri result = null;
            // A cancel or failure answers the pending file callback with null and clears it. The
            // switch below still runs for the request code afterwards.
            if (resultCode != RESULT_OK) {
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
            switch (requestCode) {
                case REQUEST_CODE_ADD_ADDRESS:
                    //添加地址返回
                    mWebview.loadUrl(url);
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    //相册返回
                    List<LocalMedia> selectListPhotos = PictureSelector.obtainMultipleResult(data);
                    // The loop keeps the last item's compressed path. The album allows exactly one
                    // image, so the result is that image. The 5.0+ callback receives it as a
                    // one-element array, and the older one receives it as a single Uri.
                    for (int i = 0; i < selectListPhotos.size(); i++) {
                        result = Uri.fromFile(new File(selectListPhotos.get(i).getCompressPath()));
                    }
                    //上传
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                        mUploadCallbackAboveL = null;
                    } else if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                    break;
                case PictureConfig.REQUEST_CAMERA:
                    //相机返回
                    List<LocalMedia> selectListCamaera = PictureSelector.obtainMultipleResult(data);
                    // Same handling as the album branch, for the photo taken with the camera.
                    for (int i = 0; i < selectListCamaera.size(); i++) {
                        result = Uri.fromFile(new File(selectListCamaera.get(i).getCompressPath()));
                    }
                    //上传
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                        mUploadCallbackAboveL = null;
                    } else if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //选择图片：拍照或相册
    private void updatePortrait() {
        // The sheet cannot be dismissed by cancel or outside taps. The camera choice first asks
        // for permission, while the album choice opens the gallery directly.
        new ActionSheetDialog(this).build().setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.take_photos), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int which) {
                                //点击拍照
                                requestBasicPermission();
                            }
                        })
                .addSheetItem(getString(R.string.choose_from_album), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int which) {
                                //点击相册
                                choosePhotoFromAlbum();
                            }
                        }).show();
    }

    private void requestBasicPermission() {
        // Requests BASIC_PERMISSIONS with code 100. MPermission then calls the method annotated
        // with that code for the outcome.
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(WebViewActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the result to MPermission, which dispatches it to the annotated methods below.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        // The camera opens only after storage permission is granted.
        takePhoto();
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        try {
            Toast.makeText(this, getString(R.string.authorization_failure), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    // 调用系统相机拍照
    private void takePhoto() {
        // Takes a compressed PNG photo without cropping. The result comes back with
        // REQUEST_CAMERA.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageFormat(".png")
                .compress(true)
                .enableCrop(false)//是否裁剪
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .rotateEnabled(false)
                .isDragFrame(true)
                .minimumCompressSize(100)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    // 从相册选取图片
    private void choosePhotoFromAlbum() {
        // Picks exactly one image from the gallery, compressed and without cropping. The result
        // comes back with CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(false)
                .imageFormat(".png")
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)
                .rotateEnabled(false)
                .isDragFrame(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Subscribe
    public void onDialogCancelEvent(DialogCancel dialogCancel) {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    /**
     * An instance field is set at construction, so it is ready before any permission call even
     * though it is declared further down.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    private void onShareImageToQQ() {
        // An empty path means the card has not yet been saved through tv_share_pic.
        if (TextUtils.isEmpty(sharePicPath)) {
            ToastUtils.showToast("分享失败");
        } else {
            ShareUtils.shareImageToQQ(this, sharePicPath);
        }
    }

    private void saveImageAndShowDialog() {
        // Takes the snapshot on the UI thread, saves it on a new thread, then returns to the UI
        // thread to hide the loading dialog and show the picture dialog. sharePicPath is written
        // off the main thread and read later on it.
        showLoadingDialog();
        mWebview.post(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ShareUtils.convertViewToBitmap(sharePicViewHolder.rootView);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sharePicPath = ImageUtils.saveBitmap(WebViewActivity.this, bitmap, "share", true);
                        mWebview.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                if (inviteShareBean != null) {
                                    DialogUtils.showInviteFriendSharePicDialog(WebViewActivity.this,
                                            inviteShareBean.getFirstline(),inviteShareBean.getSecondline(),WebViewActivity.this);
                                } else {
                                    ToastUtils.showToast("分享失败");
                                }
                            }
                        });
                    }
                });
                thread.start();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer means leaving before the countdown ends never requests the reading
        // reward.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
