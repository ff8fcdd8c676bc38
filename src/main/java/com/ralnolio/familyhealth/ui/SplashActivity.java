/*
 * Launch screen that decides where the app goes next. initView drops a duplicate launcher start;
 * if a token is stored and is over a day old, it refreshes the token before posting r, and
 * otherwise it posts r after durationNormal. r reads first_start to show the agreement dialog
 * until it is accepted, then reads show_guide_page to choose between GuideActivity and loadAd.
 * loadAd fetches an AdBean, downloads its image and shows it over the splash with a cross-fade and
 * a three-tick countdown that opens NewMainActivity, and a failure at any step goes straight to
 * the main screen. onDestroy clears the pending callbacks of both handlers.
 */
package com.ralnolio.familyhealth.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.AdBean;
import com.ralnolio.familyhealth.mode.LoginInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.enums.StateCode;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.guide.GuideActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.JumpUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.widget.dialog.AgreementDialog;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    //-------------普通启动，跳转到主页逻辑-------------
    private ImageView splashImage;

    //刷新AppToken 的时间间隔 （即：一天）
    private int intervalRefresh = 24 * 60 * 60 * 1000;

    /**
     * Delay in ms before r runs, used on every path that reaches r.
     */
    private long durationNormal = 1000;

    private Handler handler = new Handler();
    /**
     * Posted on handler; first_start true means the agreement was accepted on an earlier launch,
     * and show_guide_page true leads to the ad instead of the guide.
     */
    private Runnable r = new Runnable() {
        @Override
        public void run() {

            boolean showGuidePage = preUtils.getBoolean("show_guide_page");
            boolean firstStart = preUtils.getBoolean("first_start");
            if(firstStart){  //非第一次启动
                if (showGuidePage) {
                    loadAd();
                } else {
                    openActivity(GuideActivity.class, null);
                }
            }else{              //第一次启动
                // On first launch the same guide-or-ad choice waits until the user agrees;
                // declining finishes the activity without storing anything, so the dialog appears
                // again on the next launch.
                AgreementDialog.createWithButtons(SplashActivity.this,
                        getString(R.string.dialog_login_agreemwnt_title),
                        getString(R.string.dialog_login_agreemwnt_content),
                        getString(R.string.agree),
                        getString(R.string.exit_app),
                        new AgreementDialog.onDialogListener() {
                            @Override
                            public void onYes() {
                                // Stored before navigating so that later launches skip the dialog.
                                preUtils.putBoolean2("first_start",true);
                                if (showGuidePage) {
                                    loadAd();
                                } else {
                                    openActivity(GuideActivity.class, null);
                                }
                            }

                            @Override
                            public void onNo() {
                                finish();
                            }
                        }).show();
            }
        }
    };

    //-------------跳转到广告页，等待几秒-------------
    private ViewStub adViewStub;
    private ImageView flashImage;
    private TextView skipView;

    //倒计时总时间
    private int times = 3;
    //倒计时单位时间 ：1s
    private int duration = 1000;
    /**
     * Kept separate from handler so that the countdown and r can be removed independently.
     */
    private Handler countdownHandler = new Handler();
    //倒计时Runnable
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // showAd posts the first tick one second after the ad appears: times goes from 3 to 2
            // and then 2 to 1, with a re-post each time, and the third tick reaches 0, opens the
            // main screen and finishes, about three seconds after the ad appeared.
            times--;
            if (times > 0) {
                countdownHandler.postDelayed(countdownRunnable, duration);
            } else {
                openMainActivity();
                finish();
            }
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isNeedShowLoginFloatView() {
        return false;
    }

    @Override
    protected void initView() {
        //对从Launcher点击启动App的逻辑判断，如果App已经从桌面启动，则直接返回，不执行后面Activity的启动。
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        // With no stored token, the refresh is skipped and only r runs.
        if (!StringUtils.isNullOrEmpty(preUtils.getString("token"))) {   //判断：是否自动登录
            //是否需要刷新token
            if (isNeedRefreshToken()) {
                refreshToken();
            } else {
                handler.postDelayed(r, durationNormal);
            }
        } else {
            handler.postDelayed(r, durationNormal);
        }

        // r is posted with a delay, so these lookups finish before it can lead to showAd.
        splashImage = (ImageView) findViewById(R.id.ivSplash);
        adViewStub = (ViewStub) findViewById(R.id.viewStub);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private boolean isNeedRefreshToken() {
        // Side effect: every call also stores isFirst as false.
        preUtils.putBoolean2("isFirst", false);
        // Compares the time since the stored refresh with one day: a refresh at 10:00 yesterday
        // checked at 11:00 today gives 90,000,000 ms > 86,400,000, so the result is true. Because
        // of Math.abs, a stored time more than a day in the future also counts.
        return Math.abs(System.currentTimeMillis() - preUtils.getLong("time_refresh_token")) > intervalRefresh;
    }

    /**
     * 跳转到主页
     */
    private void openMainActivity() {
        openActivity(NewMainActivity.class, null);
    }

    /**
     * 刷新 token
     * <p>
     * 1. 刷新失败，需要区分报错状态
     * <p>
     * 2. 刷新成功，需要刷新 preUtils 逻辑
     */
    private void refreshToken() {

        InterfaceAPI.getInstance().getToken(new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse result) {
                // The new token and the current time are stored, which restarts the one-day
                // window, before the normal flow continues through r.
                LoginInfo info = result.getData(LoginInfo.class);
                preUtils.putString2("token", info.getToken());
                preUtils.putLong2("time_refresh_token", System.currentTimeMillis());
                handler.postDelayed(r, durationNormal);
            }

            @Override
            public void onReqFailed(JsonResponse errorResponse, String errorMsg) {
                if (errorResponse != null) {
                    // Codes C001 and C003 skip the agreement, guide and ad and open the main
                    // screen at once; any other failure, including one with no response, continues
                    // through r as if no refresh were needed.
                    if (errorResponse.getCode().equals(StateCode.C001.getStatus()) || errorResponse.getCode().equals(StateCode.C003.getStatus())) {
                        openMainActivity();
                    } else {
                        handler.postDelayed(r, durationNormal);
                    }
                } else {
                    handler.postDelayed(r, durationNormal);
                }
            }
        });
    }

    /*************************************************
     *                广告逻辑
     *************************************************/

    /**
     * 获取广告
     */

    private void loadAd() {
        InterfaceAPI.getInstance().getSplash(new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse result) {
                final AdBean ad = result.getData(new TypeToken<AdBean>() {
                });
                // Only a non-empty image URL shows an ad; the bitmap is loaded through ImageUtils
                // into a Glide SimpleTarget, and a failed load also falls back to the main screen.
                if (!TextUtils.isEmpty(ad.getImgUrl())) { // 有广告，加载并显示广告界面
                    ImageUtils.loadBitmap(SplashActivity.this, ad.getImgUrl(), new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            showAd(bitmap, ad);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            skipToMain();
                        }
                    });
                } else {// 没有广告，跳转到首页
                    skipToMain();
                }
            }

            @Override
            public void onReqFailed(JsonResponse errorResponse, String errorMsg) {
                skipToMain();
            }
        });
    }

    /**
     * 跳转到首页
     */
    private void skipToMain() {
        openMainActivity();
    }

    /**
     * 显示广告
     */
    private void showAd(Bitmap bitmap, AdBean ad) {
        View inflate = null;
        // A ViewStub can be inflated only once, so the views, click listeners and AdBean tag are
        // set up only on the first call, keyed on flashImage being null.
        if (flashImage == null) {
            inflate = adViewStub.inflate();
            flashImage = (ImageView) inflate.findViewById(R.id.ivFlashing);
            skipView = (TextView) inflate.findViewById(R.id.tvSkip);
            flashImage.setOnClickListener(this);
            skipView.setOnClickListener(this);
            flashImage.setTag(ad);
        }

        crossFadeViews(inflate, splashImage);

        flashImage.setImageBitmap(bitmap);
        // The countdown starts only after the bitmap is set.
        countdownHandler.postDelayed(countdownRunnable, duration);
    }

    private void crossFadeViews(final View incoming, final View outgoing) {
        // Over 300 ms, the incoming view's alpha follows the animated value and the outgoing
        // view's alpha its complement, e.g. at 0.25 they are 0.25 and 0.75.
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                incoming.setAlpha((Float) animation.getAnimatedValue());
                float oPha = 1.0f - (Float) animation.getAnimatedValue();
                outgoing.setAlpha(oPha);
            }

        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the fully transparent splash view is set to GONE, which also takes it
                // out of layout.
                outgoing.setVisibility(View.GONE);
            }

        });
        va.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both pending runnables stops r or a countdown tick from navigating after the
        // activity is gone.
        countdownHandler.removeCallbacks(countdownRunnable);
        handler.removeCallbacks(r);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFlashing:
                // The AdBean tag was set in showAd; a click acts only when the ad has a non-empty
                // URL, and otherwise the countdown keeps running.
                AdBean adBean = (AdBean) v.getTag();
                if (!StringUtils.isNullOrEmpty(adBean.getAdUrl())) {
                    // The countdown is cancelled so that it cannot open the main screen a second
                    // time; the main screen is started before the ad target.
                    countdownHandler.removeCallbacks(countdownRunnable);
                    openMainActivity();
                    JumpUtils.jump(SplashActivity.this, adBean.getTitle(), adBean.getAdUrl(), adBean.getJumpType());
                    finish();
                }
                break;
            case R.id.tvSkip:
                // Skip cancels the countdown and opens the main screen right away.
                countdownHandler.removeCallbacks(countdownRunnable);
                openMainActivity();
                break;
        }
    }
}
