/*
 * Shows an embedded store web page as a tab, with pull-to-refresh, the page title in the main
 * activity's header, and a share menu. initView sets up the browser and loads the home page;
 * initListener then subscribes to the browser's state and share events, so it relies on the views
 * already being found. A share event copies the link, title, icon and description into fields and
 * opens a dialog whose buttons call back into onClick, which routes to onShareClick. The chrome
 * client stores each page title in shopTitle, and onResume puts it back in the shared header when
 * the tab returns.
 */
package com.ralnolio.yjkapp.ui.shopmall;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.MainActivity;
import com.ralnolio.yjkapp.ui.base.BaseFragment;
import com.ralnolio.yjkapp.ui.home.activity.YouzanStoreActivity;
import com.ralnolio.yjkapp.ui.shopmall.activity.ContactListActivity;
import com.ralnolio.yjkapp.utils.DialogUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.yjkapp.utils.ShareUtils;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdkx5.YouzanBrowser;

public class ShopMallFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    private YouzanBrowser mBrowser;
    private SwipeRefreshLayout mRefreshLayout;
    private String MAIN_PAGE_URL = "https://h5.youzan.com/v2/showcase/homepage?alias=ldextncPt1";
    private String shopTitle;
    private String shareUrl;
    private String shareTitle;
    private String shareIcon;
    private String sharedesc;

    public static ShopMallFragment newInstance() {
        return new ShopMallFragment();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_shop_mall;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View rootView) {
        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        mBrowser = (YouzanBrowser) rootView.findViewById(R.id.browser);
        // Mixed-content mode is only set on API levels above 21; older devices keep the browser's
        // default.
        if (Build.VERSION.SDK_INT > 21) {
            // never allow mixed content
            mBrowser.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mBrowser.getSettings().setBlockNetworkImage(false);
        mBrowser.setWebViewClient(webViewClient);
        mBrowser.setWebChromeClient(chromeClient);
        mBrowser.loadUrl(MAIN_PAGE_URL);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(Color.BLUE, Color.RED);
        // Pull-to-refresh stays off until the browser's state event turns it on.
        mRefreshLayout.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until a page title has arrived, shopTitle is still null.
        MainActivity.tvHomeTitle.setText(shopTitle);
        MainActivity.ivRight.setOnClickListener(this);
    }


    @Override
    protected void initListener() {
        initSdkLoginListener();
    }

    private void initSdkLoginListener() {
        // The state event stops any refresh spinner and enables pull-to-refresh, so refreshing
        // only works once the store has reported its state.
        mBrowser.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setEnabled(true);
            }
        });

        //分享监听
        mBrowser.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                shareUrl = goodsShareModel.getLink();
                shareTitle = goodsShareModel.getTitle();
                shareIcon = goodsShareModel.getImgUrl();
                sharedesc = goodsShareModel.getDesc();
                // This fragment is passed as the dialog's click listener, so its share buttons
                // arrive in onClick.
                DialogUtils.showStoreShareDialog(getActivity(),ShopMallFragment.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Button ids map to platform codes: 0 for a WeChat friend, 1 for the WeChat circle, and 2
        // for the in-app contact list.
        switch (v.getId()) {
            case R.id.tv_share_wechat_friend:
                onShareClick(0);
                break;
            case R.id.tv_share_wechat_circle:
                onShareClick(1);
                break;
            case R.id.tv_share_YB_friend:
                onShareClick(2);
                break;
            case R.id.ivRight:                 //分享
                mBrowser.sharePage();
                break;
            case R.id.tvBack:
                mBrowser.pageGoBack();
                break;
        }
    }

    /**
     * Uses the fields from the latest share event; they are null if no share event has fired yet.
     */
    private void onShareClick(int platform) {
        // Code 2 passes the share data as a bundle under the keys title, url, icon and desc to the
        // contact list screen; other codes go to ShareUtils with the browser as the view.
        if (platform == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("title",shareTitle);
            bundle.putString("url",shareUrl);
            bundle.putString("icon",shareIcon);
            bundle.putString("desc",sharedesc);
            openActivity(ContactListActivity.class,bundle);
        } else {
            ShareUtils.shareUrlToWechat(shareUrl, shareTitle, sharedesc, mBrowser, shareIcon, platform);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the current page; the spinner is cleared when the next state event fires.
        mBrowser.reload();
    }

    private WebViewClient webViewClient = new WebViewClient() {

        // Every navigation returns true, so this browser stays on its page and each tapped link
        // opens in YouzanStoreActivity with the url in the bundle.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            openActivity(YouzanStoreActivity.class, bundle);
            return true;
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, com.tencent.smtt.export.external.interfaces.SslError sslError) {
            // Any SSL error cancels the request, so that page does not load.
            handler.cancel();
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            // The title is stored for onResume and also shown at once.
            super.onReceivedTitle(webView, s);
            LogUtils.logInfo("shopmall","title---->"+s);
            shopTitle = s;
            MainActivity.tvHomeTitle.setText(s);
        }
    };
}
