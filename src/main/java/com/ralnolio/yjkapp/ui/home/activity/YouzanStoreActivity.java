/*
 * Hosts a Youzan store page in an X5-based YouzanBrowser, opening the URL passed in the "url"
 * extra. Browser events drive the rest. The auth event fetches a short-lived store token from the
 * app server and syncs it into the SDK and the browser. The share event stores the goods' link,
 * title, icon and description for the share dialog, and the chooser event starts a file picker
 * whose result comes back through onActivityResult. onPageFinished updates the toolbar title and
 * shows the share icon only on goods-style pages, while back steps through page history and flags
 * a cart reload.
 */
package com.ralnolio.yjkapp.ui.home.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.constants.Constant;
import com.ralnolio.yjkapp.model.ShopLogin;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.shopmall.activity.ContactListActivity;
import com.ralnolio.yjkapp.utils.DialogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.yjkapp.utils.ShareUtils;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdkx5.YouzanBrowser;

public class YouzanStoreActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key holding the page to load; also used when this activity opens a new copy of
     * itself on the cart.
     */
    public static final String URL = "url";

    private YouzanBrowser mBrowser;
    private ImageView mIvToolBarRight;
    private TextView tvTitle;
    private ImageView ivShowCart;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Filled by the share event and read by onShareClick when a share-dialog option is clicked;
     * null until a share event has arrived.
     */
    private String shareUrl, shareTitle, shareIcon, sharedesc;
    /**
     * Set by onBackPressed when the history entry before the current one is the cart, and cleared
     * in onPageFinished after one reload of the cart.
     */
    private boolean isRefCart = false;

    private WebViewClient webViewClient = new WebViewClient() {
        /* (non-Javadoc)
         * @see com.tencent.smtt.sdk.WebViewClient#onPageFinished(com.tencent.smtt.sdk.WebView, java.lang.String)
         */
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // The flag is cleared before reload, so the reload's own page-finished call does not
            // trigger another one.
            if (isRefCart && s.contains("youzan.com/wsctrade/cart")) {
                isRefCart = false;
                mBrowser.reload();
            }
            getWebTitle();
            // The share icon is shown only on URLs matching these goods, showcase, seckill and
            // groupon paths; every other page hides it.
            if (s.contains("youzan.com/v2/goods") || s.contains("youzan.com/v2/showcase/tag")
                    || s.contains("youzan.com/v2/showcase/goods") || s.contains("youzan.com/v2/seckill")
                    || s.contains("youzan.com/wscshop/goods") || s.contains("youzan.com/wscump/collage/groupon/detail")) {
                mIvToolBarRight.setVisibility(View.VISIBLE);
            } else {
                mIvToolBarRight.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load, so the page is not shown.
            sslErrorHandler.cancel();
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_youzan_store;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setUpToolbar(getResources().getString(R.string.tab_shop_content), true);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRef);
        mBrowser = (YouzanBrowser) findViewById(R.id.browser);
        mIvToolBarRight = (ImageView) findViewById(R.id.ivRightContent);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivShowCart = (ImageView) findViewById(R.id.ivShowCart);
        // Runs only on API 22 and above, since the check is strictly greater than 21.
        if (Build.VERSION.SDK_INT > 21) {
            // 不允许混合内容
            mBrowser.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mBrowser.getSettings().setBlockNetworkImage(false);
        mBrowser.setWebViewClient(webViewClient);
        Bundle bundle = getIntent().getExtras();
        mBrowser.loadUrl(bundle.getString(URL));

        // 设置刷新
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(Color.BLUE, Color.RED);
        // Pull-to-refresh starts disabled; the state event registered in initShareListener enables
        // it once the browser reports its page state.
        mRefreshLayout.setEnabled(false);
    }

    /**
     * 获取短期授权
     */
    private void getShopLogin() {
        // On success the three token fields are copied into a YouzanToken and synced to both the
        // SDK and the browser; on failure the browser loads a fixed store homepage instead.
        InterfaceAPI.getInstance().getShopLogin(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ShopLogin shopLogin = jsonResponse.getData(ShopLogin.class);
                YouzanToken token = new YouzanToken();
                token.setAccessToken(shopLogin.getAccess_token());
                token.setCookieKey(shopLogin.getCookie_key());
                token.setCookieValue(shopLogin.getCookie_value());
                //同步token到有赞SDK和浏览器
                YouzanSDK.sync(YouzanStoreActivity.this, token);
                mBrowser.sync(token);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String message) {
                mBrowser.loadUrl("https://h5.youzan.com/v2/showcase/homepage?alias=ldextncPt1");
            }
        });
    }

    @Override
    protected void initListener() {
        tvBack.setOnClickListener(this);
        mIvToolBarRight.setOnClickListener(this);
        ivShowCart.setOnClickListener(this);
        // Registers the browser event handlers once, alongside the click listeners.
        initShareListener();
    }

    /**
     * 订阅有赞事件：授权、分享、文件选择、页面状态
     */
    private void initShareListener() {
        mBrowser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean needLogin) {
                // Any stored userId other than the literal "123" fetches a store token at once,
                // whether or not the page asked for login; for "123", isAuthLogin is called only
                // when needLogin is true.
                if (!PreUtils.getInstance().getString("userId").equals("123")) {
                    getShopLogin();
                } else {
                    if (needLogin) {
                        isAuthLogin();
                    }
                }
            }
        });
        mBrowser.subscribe(new AbsShareEvent() {

            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                shareUrl = goodsShareModel.getLink();
                shareTitle = goodsShareModel.getTitle();
                shareIcon = goodsShareModel.getImgUrl();
                sharedesc = goodsShareModel.getDesc();
                // The dialog gets this activity as its click listener, so its options arrive in
                // onClick as the three share view ids.
                DialogUtils.showStoreShareDialog(YouzanStoreActivity.this, YouzanStoreActivity.this);
            }
        });
        mBrowser.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException {
                // The browser supplies requestCode; onActivityResult hands it back to receiveFile
                // along with the picked data.
                startActivityForResult(intent, requestCode);
            }
        });
        mBrowser.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setEnabled(true);
            }
        });
    }

    private void getWebTitle() {
        // Reads the title of the current history entry; the toolbar keeps its old text when there
        // is none.
        WebBackForwardList forwardList = mBrowser.copyBackForwardList();
        WebHistoryItem item = forwardList.getCurrentItem();
        if (item != null) {
            tvTitle.setText(item.getTitle());
        }
    }

    /*
 * 重写回退逻辑
 */
    @Override
    public void onBackPressed() {
        // When pageGoBack returns false, back is handled as usual and leaves the activity;
        // otherwise the page handled it and the activity stays.
        if (!mBrowser.pageGoBack()) {
            super.onBackPressed();
        } else {
            WebBackForwardList mWebBackForwardList = mBrowser.copyBackForwardList();
            // Looks at the entry just before the current index; at index 0 there is none, so the
            // check is skipped.
            if (mWebBackForwardList.getCurrentIndex() > 0) {
                String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                if (historyUrl.contains("youzan.com/wsctrade/cart")) {
                    isRefCart = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击分享按钮，调用有赞分享
            case R.id.ivRightContent:
                mBrowser.sharePage();
                break;
            // 点击图片跳转到购物车页面
            case R.id.ivShowCart:
                Bundle bundle = new Bundle();
                bundle.putString(YouzanStoreActivity.URL, Constant.YOUZAN_SHOP_CART);
                // Opens another instance of this activity on the cart URL rather than navigating
                // this browser.
                openActivity(YouzanStoreActivity.class, bundle);
                break;
            case R.id.tvBack:
                onBackPressed();
                break;
            // The share dialog's three options map to flags 2, 1 and 0 for onShareClick.
            case R.id.tv_share_YB_friend:
                onShareClick(2);
                break;
            case R.id.tv_share_wechat_circle:
                onShareClick(1);
                break;
            case R.id.tv_share_wechat_friend:
                onShareClick(0);
                break;
        }
    }

    /**
     * 分享
     *
     * @param flag 0 微信好友 1 朋友圈 2 药邦好友
     */
    private void onShareClick(int flag) {
        if (flag == 2) {//分享到药邦好友
            Bundle bundle = new Bundle();
            bundle.putString("title", shareTitle);
            bundle.putString("url", shareUrl);
            bundle.putString("icon", shareIcon);
            bundle.putString("desc", sharedesc);
            openActivityNotClose(ContactListActivity.class, bundle);
        } else {//微信分享
            // shareTitle fills both the title and description arguments; sharedesc is only sent on
            // the in-app contacts path, and flag 0 or 1 is passed through to choose the target.
            ShareUtils.shareUrlToWechat(shareUrl, shareTitle, shareTitle, mBrowser, shareIcon, flag);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result is passed to the browser; a cancelled picker is not reported
        // back to it.
        if (resultCode == RESULT_OK) {
            mBrowser.receiveFile(requestCode, data);
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the page; the state event turns the spinner off again.
        mBrowser.reload();
    }
}
