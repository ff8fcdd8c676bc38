/*
 * Shows the member-center screen: the user's avatar, nickname, level title, growth message, two
 * score figures, a progress bar toward the next level, a list of daily score sources and an
 * embedded privileges web page. initView binds the views, configures the WebView and starts the
 * user-info request, while initData separately fetches the score list. That list is filtered only
 * after a second request reports whether the user is a listener. showData fills the header from
 * the user info and stores levelSequence, which both the web page URL and the grade-screen
 * navigation read. An UpdatePoint event repeats the user-info request so the header, progress and
 * web page refresh.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.AppUserInfo;
import com.ralnolio.yjkapp.model.ListenerSettingInfo;
import com.ralnolio.yjkapp.model.ScoreDailyrise;
import com.ralnolio.yjkapp.model.event.UpdatePoint;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.mine.adapter.ScoreDailyriseAdapter;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 会员中心
 */
public class MemberCenterActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlCharmValue, rlCharmScore, rl_level;
    private LinearLayout ll_progress;
    private CircleImageView ivHead;
    private ImageView flLevel;
    private TextView tvNikeName, tvVip, tvGrowth, tvCureentLevel, tvNextLevel, tvAllPrivilege;
    private TextView tvCharmValue, tvCharmScore;
    private SeekBar progressBar;
    private ScoreDailyriseAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter as the same instance; getHasAudient clears and refills it before
     * handing it back to the adapter.
     */
    private List<ScoreDailyrise.ScoreDailyriseList> list = new ArrayList<>();
    /**
     * Built once in initView and applied only to the avatar; the level icon is loaded without it.
     */
    private RequestOptions options;
    private WebSettings mSettings;
    private WebView mWebview;
    /**
     * Stays 0 until the first showData runs, so a click before the user info arrives opens the
     * grade screen with 0.
     */
    private int levelSequence;
   /**
    * showData appends the level and a fixed query suffix, e.g. level 3 loads
    * ...vipGrade=3&selectPrivilege=1.
    */
   private String url="https://appapi.vendor.example/h5/public/gradePrivilege.html?vipGrade=";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_member_center;
    }

    @Override
    protected void initView() {
        setToolbarRight(getString(R.string.vip_center), getString(R.string.member_grad), true);
        ivHead = findViewById(R.id.ivHead);
        tvNikeName = findViewById(R.id.tvNikeName);
        tvVip = findViewById(R.id.tvVip);
        tvGrowth = findViewById(R.id.tvGrowth);
        progressBar = findViewById(R.id.progressBar);
        // Disabling the SeekBar stops the user dragging it, so it only shows the value set in
        // showData.
        progressBar.setEnabled(false);
        tvCureentLevel = findViewById(R.id.tvCureentLevel);
        tvNextLevel = findViewById(R.id.tvNextLevel);
        rlCharmValue = findViewById(R.id.rlCharmValue);
        tvCharmValue = findViewById(R.id.tvCharmValue);
        rlCharmScore = findViewById(R.id.rlCharmScore);
        tvCharmScore = findViewById(R.id.tvCharmScore);
        flLevel = findViewById(R.id.flLevel);
        ll_progress = findViewById(R.id.ll_progress);
        rl_level = findViewById(R.id.rl_level);
        tvAllPrivilege = findViewById(R.id.tvAllPrivilege);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScoreDailyriseAdapter(this, list, 2);
        recyclerView.setAdapter(adapter);
        // Crops the avatar to fill its view, then rounds its corners by 2dp converted to pixels
        // for this screen's density.
        options = RequestOptions.bitmapTransform(
                new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(MemberCenterActivity.this, 2)))
        );
        mWebview = findViewById(R.id.web_view);
        mSettings = mWebview.getSettings();
        // The privileges page is given JavaScript, DOM storage and pinch zoom without on-screen
        // zoom buttons, and is laid out at its own viewport width scaled to fit.
        mSettings.setJavaScriptEnabled(true);
        mSettings.setBuiltInZoomControls(true);
        mSettings.setSupportZoom(true);
        mSettings.setDisplayZoomControls(false);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setGeolocationEnabled(true);
        mSettings.setTextZoom(100);
        //关闭webview中缓存
        mSettings.setAppCacheEnabled(false);
        // setMixedContentMode exists only from API 21; it stops an https page from loading http
        // resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //兼容Android 5.0+
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The custom client sends tel: links to the dialer and cancels loads on certificate
        // errors.
        mWebview.setWebViewClient(client);
        mWebview.setWebChromeClient(chromeClient);
        // Called last because its response reaches showData, which loads a URL into mWebview, so
        // the WebView must be set up first.
        getUserInfo();
    }

    @Override
    protected void initData() {
        // Only starts the chain; the adapter is updated later, when the listener-status response
        // arrives.
        getScoreDailyrise();
    }

    @Subscribe
    public void getUpdatePoint(UpdatePoint updatePoint) {
        getUserInfo();
    }

    @Override
    protected void initListener() {
        ll_progress.setOnClickListener(this);
        rlCharmValue.setOnClickListener(this);
        rlCharmScore.setOnClickListener(this);
        rl_level.setOnClickListener(this);
        tvRightConten.setOnClickListener(this);
        tvAllPrivilege.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Created on every click, though only the score-record and grade branches put anything in
        // it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // The progress area and the experience row open the same details screen with no
            // extras.
            case R.id.ll_progress:
                openActivityNotClose(GrowthValueDetailsActivity.class, null);
                break;
            case R.id.rlCharmValue://经验值
                openActivityNotClose(GrowthValueDetailsActivity.class, null);
                break;
            case R.id.rlCharmScore://魅力值
                // Passes tag 0 to the record screen.
                bundle.putInt("tag", 0);
                openActivityNotClose(LevelRecordDetailsActivity.class, bundle);
                break;
            // These three ids fall through to one branch that opens the grade screen with the
            // current level.
            case R.id.rl_level://会员等级
            case R.id.tvAllPrivilege:
            case R.id.tvRightContent:
                bundle.putInt("levelSequence", levelSequence);
                openActivityNotClose(MemberGradeActivity.class, bundle);
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // On success the data goes straight to showData; on failure only a toast with the error
        // message is shown.
        InterfaceAPI.getInstance().getUserInfo(new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                AppUserInfo appUserInfo = jsonResponse.getData(AppUserInfo.class);
                showData(appUserInfo);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 获取经验值来源的明细记录
     */
    private void getScoreDailyrise() {
        // A failed request shows nothing and leaves the list and adapter unchanged.
        InterfaceAPI.getInstance().getScoreDailyrise(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("member", "jsonResponse--->" + jsonResponse);
                ScoreDailyrise dailyrise = jsonResponse.getData(ScoreDailyrise.class);
                // The unfiltered list is carried into the next request, which decides what to
                // keep.
                List<ScoreDailyrise.ScoreDailyriseList> score = dailyrise.getList();
                getHasAudient(score);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

    /**
     * 获取是否是听众
     */
    private void getHasAudient(List<ScoreDailyrise.ScoreDailyriseList> score) {
        // Uses the score list captured from the previous response, so it runs only after
        // getScoreDailyrise succeeds.
        InterfaceAPI.getInstance().getHasAudient(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Clearing first keeps repeated calls from stacking duplicate rows.
                list.clear();
                ListenerSettingInfo listenerSettingInfo = jsonResponse.getData(ListenerSettingInfo.class);
                // Listeners see every item; others lose each item whose code is 3, e.g. codes 1,
                // 2, 3 become 1, 2.
                if (listenerSettingInfo.isListener()) {
                    list.addAll(score);
                } else {
                    for (ScoreDailyrise.ScoreDailyriseList scoreDailyriseList : score) {
                        if (scoreDailyriseList.getCode() != 3) {
                            list.add(scoreDailyriseList);
                        }
                    }
                }
                // The adapter receives the same list object it was constructed with.
                adapter.getAddItem(list);
            }
            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void showData(AppUserInfo appUserInfo) {
        // A null or empty portrait URL falls back to the default head drawable.
        if (!StringUtils.isNullOrEmpty(appUserInfo.getAppUser().getPortraitUrl())) {
            Glide.with(MemberCenterActivity.this)
                    .load(appUserInfo.getAppUser().getPortraitUrl())
                    .apply(options)
                    .into(ivHead);
        } else {
            ivHead.setImageResource(R.drawable.user_head_icon);
        }
        if (!StringUtils.isNullOrEmpty(appUserInfo.getAppUser().getNickName())) {
            tvNikeName.setText(appUserInfo.getAppUser().getNickName());
        } else {
            // Without a nickname, the stored userId is shown instead.
            tvNikeName.setText(preUtils.getString("userId"));
        }
        tvVip.setText("称号：" + appUserInfo.getAppUserLevelConfig().getLevelName());

        tvGrowth.setText(appUserInfo.getAppUserLevelConfig().getMsg());

        // Concatenating with an empty string turns the numeric value into text for setText.
        tvCharmScore.setText("" + appUserInfo.getAppUser().getLevelPoints());

        tvCharmValue.setText("" + appUserInfo.getAppUser().getLevelScore());
        Glide.with(MemberCenterActivity.this)
                .load(appUserInfo.getAppUserLevelConfig().getLevelIcon())
                .into(flLevel);
        levelSequence = appUserInfo.getAppUser().getLevelSequence();
        // Reloaded on every showData call, so each UpdatePoint refresh reloads the page for the
        // current level.
        mWebview.loadUrl(url + levelSequence+"&selectPrivilege=1");
        // Level 4 measures progress by orders rather than score; the float cast avoids integer
        // division, e.g. 3 of 12 orders gives 3 / 12 * 100 = 25.
        if (levelSequence == 4) {
            float progress = (float) appUserInfo.getAppUserLevelConfig().getOrderNum() / appUserInfo.getAppUserLevelConfig().getTotalOrderNum() * 100;
            progressBar.setProgress((int) progress);
        } else if (levelSequence == 5) {
            // Level 5 is the top level handled here, so the bar is shown full.
            progressBar.setProgress(100);
        } else {
            // Other levels place the score within the level's score range, e.g. begin 100, end 300
            // and score 250 give 150 / 200 * 100 = 75.
            int levelFinish = appUserInfo.getAppUser().getLevelScore() - appUserInfo.getAppUserLevelConfig().getLevelScoreBegin();
            int levelTotal = appUserInfo.getAppUserLevelConfig().getLevelScoreEnd() - appUserInfo.getAppUserLevelConfig().getLevelScoreBegin();
            float progress = (float) levelFinish / levelTotal * 100;
            progressBar.setProgress((int) progress);
        }

        // Each label is "VIP" plus its number followed by the server's name text; at level 5 the
        // next-level label is hidden, and any other value leaves both labels unchanged.
        if (levelSequence == 1) {
            tvCureentLevel.setText("VIP1" + appUserInfo.getAppUserLevelConfig().getLevelName());
            tvNextLevel.setText("VIP2" + appUserInfo.getAppUserLevelConfig().getNextLevelVipName());
        } else if (levelSequence == 2) {
            tvCureentLevel.setText("VIP2" + appUserInfo.getAppUserLevelConfig().getLevelName());
            tvNextLevel.setText("VIP3" + appUserInfo.getAppUserLevelConfig().getNextLevelVipName());
        } else if (levelSequence == 3) {
            tvCureentLevel.setText("VIP3" + appUserInfo.getAppUserLevelConfig().getLevelName());
            tvNextLevel.setText("VIP4" + appUserInfo.getAppUserLevelConfig().getNextLevelVipName());
        } else if (levelSequence == 4) {
            tvCureentLevel.setText("VIP4" + appUserInfo.getAppUserLevelConfig().getLevelName());
            tvNextLevel.setText("VIP5" + appUserInfo.getAppUserLevelConfig().getNextLevelVipName());
        } else if (levelSequence == 5) {
            tvCureentLevel.setText("VIP5" + appUserInfo.getAppUserLevelConfig().getLevelName());
            tvNextLevel.setVisibility(View.GONE);
        }

    }

    /**
     * Both overrides only call the default behaviour.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };
    private WebViewClient client = new WebViewClient() {
        //页面加载完成
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        //页面开始加载
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        //拨号链接交给系统拨号界面
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Starts as true, so a tel: URL is handled by the dialer and not loaded in the
            // WebView; any other URL gets the default decision.
            boolean s = true;
            // contains matches "tel:" anywhere in the URL, not only at its start.
            if (!StringUtils.isNullOrEmpty(url) && url.contains("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else {
                s = super.shouldOverrideUrlLoading(view, url);
            }
            return s;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        //证书错误时中止加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling on any certificate error stops the page loading instead of continuing
            // past the error.
            handler.cancel();
        }
    };
}
