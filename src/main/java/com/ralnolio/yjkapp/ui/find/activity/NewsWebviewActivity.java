/*
 * Shows one news article: the title, creation time and source come from the intent and are shown
 * as text above a WebView that loads the article URL. A WebViewClient shows a loading dialog while
 * a page loads, sends "tel:" links to the dialer, and shows a reload panel for some load errors.
 * After each page finishes it injects a script that makes every image clickable. The injected
 * script calls back through JavaScriptInterface, registered under the name "imagelistner", which
 * opens PreviewImageActivity with all image URLs and the clicked index. The back key first walks
 * the WebView history.
 */
package com.ralnolio.yjkapp.ui.find.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.media.PreviewImageActivity;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资讯内容
 */

public class NewsWebviewActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTv;
    private TextView createTimeTv;
    private TextView fromTv;
    private WebView mWebview;
    /**
     * Intent extra keys, shared by openWebView and initView.
     */
    private static final String URL = "url";
    private static final String TITLE = "title";
    private static final String CREATE_TIME = "create_time";
    private static final String FROM = "from";
    private String url;
    private String title;
    private String createTime;
    private String from;
    private WebSettings mSettings;
    public LinearLayout ll_list_nodata;
    public ImageView ivDefault;
    public  Button btnReload;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_news_webview;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString(URL);
        title = bundle.getString(TITLE);
        createTime = bundle.getString(CREATE_TIME);
        from = bundle.getString(FROM);
        setUpToolbar(title, true);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(title);
        createTimeTv = (TextView) findViewById(R.id.tv_create_time);
        createTimeTv.setText(createTime);
        fromTv = (TextView) findViewById(R.id.tv_from);
        fromTv.setText(from);
        ll_list_nodata = (LinearLayout) findViewById(R.id.ll_list_nodata);
        ivDefault = (ImageView) findViewById(R.id.ivDefault);
        btnReload = (Button) findViewById(R.id.btnReload);
        mWebview = (WebView) findViewById(R.id.web_view);
        mSettings = mWebview.getSettings();
        //设置支持javascript脚本
        mSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode fits the page to the screen width.
        mSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        mSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebview.setWebViewClient(client);
        mWebview.setWebChromeClient(chromeClient);
        // The name must match the window.imagelistner object that the injected script calls.
        mWebview.addJavascriptInterface(new JavaScriptInterface(NewsWebviewActivity.this), "imagelistner");
        LogUtils.logDebug("NewsWebviewActivity", "url:" + url);
        // With no URL only the text fields are filled and nothing loads.
        if (!StringUtils.isNullOrEmpty(url)) mWebview.loadUrl(url);
    }

    @Override
    protected void initListener() {
        btnReload.setOnClickListener(this);
    }

    /**
     * 处理webview不能后退的问题
     */
    @Override
    public void onBackPressed() {
        // Moves back through pages opened inside the WebView before closing the activity.
        if (mWebview.canGoBack()) mWebview.goBack();
        else finish();
    }

    private WebViewClient client = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dialog calls are skipped once the activity is finishing.
            if (!isFinishing()) {
                hideLoadingDialog();
            }
            // Runs after every page finish, so images on pages reached by links are made clickable
            // too.
            addImageClickListner();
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
            boolean isHandled;
            // Any URL containing "tel:" opens the dialer, and returning true stops the WebView
            // from loading it. Other URLs go to the default handling.
            if (!StringUtils.isNullOrEmpty(url) && url.contains("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                isHandled = true;
            } else {
                isHandled = super.shouldOverrideUrlLoading(view, url);
            }
            return isHandled;
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Negative codes are WebViewClient's ERROR_ constants, such as host lookup or timeout.
            // For these the no-network image and the reload button are shown.
            if (errorCode == 404 || errorCode < 0) {
                ll_list_nodata.setVisibility(View.VISIBLE);
                ivDefault.setImageResource(R.drawable.default_no_network);
                btnReload.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any certificate error, so such pages are not shown.
            handler.cancel();
        }
    };
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Replaces the toolbar title from the intent with the page's own title when the page
            // gives one.
            if (!StringUtils.isNullOrEmpty(title))
                setUpToolbar(title, true);
        }
    };

    @Override
    public void onClick(View view) {
        // btnReload is the only view that uses this listener; it reloads the first URL and hides
        // the error panel.
        mWebview.loadUrl(url);
        ll_list_nodata.setVisibility(View.GONE);

    }


    public static void openWebView(Context context, String url, String title, String createTime, String from) {
        // A null or empty URL does nothing, so the activity is never started without one.
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, NewsWebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putString(TITLE, title);
        bundle.putString(CREATE_TIME, createTime);
        bundle.putString(FROM, from);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The script collects the src of every img in document order and gives each image a click
     * handler that passes the full list and its own index. For three images, tapping the second
     * sends position 1.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
        mWebview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var imgUrls = new Array();" +
                "function callback(img,position){" +
                "img.onclick=function(){" +
                "window.imagelistner.openImage(imgUrls,position);" +
                "} " +
                "}" +
                "for(var i=0;i<objs.length;i++) " +
                "{" +
                "imgUrls[i] = objs[i].src;" +
                "callback(objs[i],i)" +
                "}" +
                "})()");
    }

    // 注入js函数监听
    public static class JavaScriptInterface {

        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        //在JS中调用window.imagelistner.openImage(imgUrls,position)，就会触发此方法
        @JavascriptInterface
        public void openImage(String[] imgUrls, int position) {
            // The URLs are copied into an ArrayList because putStringArrayListExtra takes that
            // type.
            List<String> imgUrlList = Arrays.asList(imgUrls);
            ArrayList<String> imgUrlArrayList = new ArrayList<String>();
            for (String url : imgUrlList) {
                imgUrlArrayList.add(url);
            }
            Intent intent = new Intent(context, PreviewImageActivity.class);
            intent.putStringArrayListExtra("image_urls", imgUrlArrayList);
            intent.putExtra("image_position", position);
            context.startActivity(intent);
        }

    }
}
