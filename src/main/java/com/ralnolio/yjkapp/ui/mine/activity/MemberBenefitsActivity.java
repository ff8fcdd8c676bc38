/*
 * Shows member benefits as a horizontal strip of three title items above a WebView, with a
 * triangle icon marking the chosen item. initData records the screen width, and initView builds
 * the strip with one item preselected from the BENEFITS_TYPE extra. initListener needs the adapter
 * that initView creates, and it handles taps by scrolling the strip, moving the triangle under the
 * tapped item and loading that item's page. The first and last items are scrolled to the strip's
 * edge, and the triangle follows after a 100 ms delay. Middle items are scrolled to the screen
 * centre, and the triangle moves there at once.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.BenefitsItemInfo;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.mine.adapter.BenefitsTitleAdapter;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员权益
 */
public class MemberBenefitsActivity extends BaseActivity {
    /**
     * Values for the BENEFITS_TYPE extra; in initView, 1, 2 and 3 select list indexes 0, 1 and 2.
     */
    public static final String BENEFITS_TYPE = "benefits_type";
    public static final int VIP_BIRTHDAY_TYPE = 1;
    public static final int VIP_INTERACTION_TYPE = 2;
    public static final int VIP_ENJOY_TYPE = 3;

    private ImageView iconTriangleIv;
    private WebView mWebView;
    private RecyclerView benefitsTitleRv;
    private LinearLayoutManager linearLayoutManager;
    private List<BenefitsItemInfo> benefitsItemInfos = new ArrayList<>();
    private BenefitsTitleAdapter benefitsTitleAdapter;
    /**
     * Screen width in pixels, the reference for centring a tapped middle item.
     */
    private int mWidth;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_member_benefits;
    }

    @Override
    protected void initData() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // widthPixels is the full display width, so centring a middle item assumes the strip spans
        // the screen.
        mWidth = outMetrics.widthPixels;
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.member_benefits), true);
        benefitsTitleRv = (RecyclerView) findViewById(R.id.rv_benefits_title);
        linearLayoutManager = new LinearLayoutManager(MemberBenefitsActivity.this, LinearLayoutManager.HORIZONTAL, false);
        benefitsTitleRv.setLayoutManager(linearLayoutManager);
        iconTriangleIv = (ImageView) findViewById(R.id.iv_icon_triangle);
        mWebView = (WebView) findViewById(R.id.webView);
        initWebView();
        // Three fixed entries, all unselected at first; the order in which they are added sets
        // their strip positions and the indexes the click handler uses.
        BenefitsItemInfo benefitsItemInfo = new BenefitsItemInfo();
        benefitsItemInfo.setTitle(getString(R.string.vip_birthday));
        benefitsItemInfo.setIconResId(R.drawable.vip_birthday_big);
        benefitsItemInfo.setSelect(false);
        benefitsItemInfo.setUrl("https://www.baidu.com");
        benefitsItemInfos.add(benefitsItemInfo);
        BenefitsItemInfo benefitsItemInfo2 = new BenefitsItemInfo();
        benefitsItemInfo2.setTitle(getString(R.string.vip_interaction));
        benefitsItemInfo2.setIconResId(R.drawable.vip_interaction_big);
        benefitsItemInfo2.setSelect(false);
        benefitsItemInfo2.setUrl("http://news.cctv.com/2018/05/16/ARTIjk8z8DQrpR7ciSzijCgl180516.shtml");
        benefitsItemInfos.add(benefitsItemInfo2);
        BenefitsItemInfo benefitsItemInfo3 = new BenefitsItemInfo();
        benefitsItemInfo3.setTitle(getString(R.string.vip_enjoy));
        benefitsItemInfo3.setIconResId(R.drawable.vip_enjoy_big);
        benefitsItemInfo3.setSelect(false);
        benefitsItemInfo3.setUrl("https://3w.huanqiu.com/a/a-XDHTCGA4B32E3E10C71396?agt=8");
        benefitsItemInfos.add(benefitsItemInfo3);

        // getExtras() must be non-null here or this line throws; an absent or unknown type leaves
        // every item unselected and the strip unscrolled.
        int vipType = getIntent().getExtras().getInt(BENEFITS_TYPE);
        switch (vipType) {
            case VIP_BIRTHDAY_TYPE:
                benefitsItemInfo.setSelect(true);
                benefitsItemInfo.setDefultSelect(true);
                benefitsTitleRv.smoothScrollToPosition(0);
                break;
            case VIP_INTERACTION_TYPE:
                benefitsItemInfo2.setSelect(true);
                benefitsItemInfo2.setDefultSelect(true);
                benefitsTitleRv.smoothScrollToPosition(1);
                break;
            case VIP_ENJOY_TYPE:
                benefitsItemInfo3.setSelect(true);
                benefitsItemInfo3.setDefultSelect(true);
                benefitsTitleRv.smoothScrollToPosition(2);
                break;
            default:
                break;
        }
        // The adapter is created after the selection flags are set, so its first bind shows the
        // preselected item; initListener uses this field.
        benefitsTitleAdapter = new BenefitsTitleAdapter(this, benefitsItemInfos);
        benefitsTitleRv.setAdapter(benefitsTitleAdapter);
    }

    private void initWebView() {
        WebSettings mWebSettings = mWebView.getSettings();
        // The wide viewport, together with overview mode below, makes pages zoom out to fit the
        // WebView width.
        mWebSettings.setUseWideViewPort(true);

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");

        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置自适应屏幕，两者合用
        mWebSettings.setLoadWithOverviewMode(true);

        // JavaScript is enabled so that pages which depend on scripts render.
        mWebSettings.setJavaScriptEnabled(true);
    }

    @Override
    protected void initListener() {
        benefitsTitleAdapter.setOnItemClickListener(new BenefitsTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Branches on the tapped position: the first item, the last item, or a middle one.
                if(position == 0){
                    benefitsTitleRv.smoothScrollToPosition(position);

                    // The 100 ms delay gives the smooth scroll time to move the items before their
                    // bounds are read; reading at once would return the pre-scroll positions.
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    //滚动完成后更新三角图标位置
                                    int left = benefitsTitleRv.getChildAt(0).getLeft();
                                    int right = benefitsTitleRv.getChildAt(0).getRight();
                                    // This local mWidth is the item's horizontal centre, not the
                                    // screen width. For example, left 0 and right 240 give 240 -
                                    // 120 = 120, so the triangle gets a 90 px left margin and a 15
                                    // dp top margin.
                                    int mWidth = right - (right - left) / 2;
                                    LinearLayout.LayoutParams iconTriangleLp =
                                            new LinearLayout.LayoutParams(
                                                    iconTriangleIv.getLayoutParams());
                                    iconTriangleLp.setMargins(mWidth - 30, DensityUtils.dp2px(MemberBenefitsActivity.this,15), 0, 0);// 比较精确的定位
                                    iconTriangleIv.setLayoutParams(iconTriangleLp);
                                }
                            }, 100);
                } else if(position == benefitsItemInfos.size() - 1){
                    benefitsTitleRv.smoothScrollToPosition(position);

                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    //滚动完成后更新三角图标位置
                                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                                    int left = benefitsTitleRv.getChildAt(lastPosition - firstPosition).getLeft();
                                    int right = benefitsTitleRv.getChildAt(lastPosition - firstPosition).getRight();
                                    int mWidth = right - (right - left) / 2;
                                    LinearLayout.LayoutParams iconTriangleLp =
                                            new LinearLayout.LayoutParams(
                                                    iconTriangleIv.getLayoutParams());
                                    iconTriangleLp.setMargins(mWidth - 30, DensityUtils.dp2px(MemberBenefitsActivity.this,15), 0, 0);// 比较精确的定位
                                    iconTriangleIv.setLayoutParams(iconTriangleLp);
                                }
                            }, 100);
                } else{
                    // position - firstPosition turns the adapter position into a child index,
                    // which works only while the tapped item is attached.
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int left = benefitsTitleRv.getChildAt(position - firstPosition).getLeft();
                    int right = benefitsTitleRv.getChildAt(position - firstPosition).getRight();
                    // dx is the item's centre minus half the screen width. For example, left 400,
                    // right 640 and mWidth 1080 give 520 - 540 = -20, so the strip scrolls 20 px
                    // back and the item ends up centred.
                    int dx = right - (right - left) / 2 - mWidth / 2;
                    LogUtils.logDebug("MemberBenefitsActivity","right:"+right+" mWidth/2:"+mWidth/2+" dx:"+dx);
                    benefitsTitleRv.smoothScrollBy(dx,0);

                    //将三角图标移到屏幕中间
                    LinearLayout.LayoutParams iconTriangleLp =
                            new LinearLayout.LayoutParams(
                                    iconTriangleIv.getLayoutParams());
                    // Because the item is being scrolled to the screen centre, the triangle goes
                    // straight to mWidth / 2 - 30 without waiting for the scroll.
                    iconTriangleLp.setMargins(mWidth / 2 - 30, DensityUtils.dp2px(MemberBenefitsActivity.this,15), 0, 0);// 比较精确的定位
                    iconTriangleIv.setLayoutParams(iconTriangleLp);
                }
                // Runs after every branch, so each tap loads the tapped item's URL.
                mWebView.loadUrl(benefitsItemInfos.get(position).getUrl());
            }
        });
    }
}
