/*
 * Extends the GSY standard video player with a cover image, its own start, pause, replay and error
 * buttons, a share panel and a back button. setVideoInfo supplies the URLs and share data. init
 * wires one click listener to all the custom buttons. The base class's changeUiTo* and widget
 * hooks then show or hide these overlays for each playback state. startWindowFullscreen copies the
 * share data and mode into the fullscreen instance and hands it the same completedFlag array, so a
 * finish in either player is seen by both. After 10 seconds of playback, a logged-in user's play
 * is reported once per instance.
 */
package com.ralnolio.familyhealth.widget.videoplay;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.recommend.FullScreenVideoActivity;
import com.ralnolio.familyhealth.ui.recommend.fragment.ShareDialog;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;
import com.ralnolio.familyhealth.utils.ShareUtil;
import com.ralnolio.familyhealth.utils.StringUtils;

import java.util.HashMap;

/**
 * 带封面、分享和重新播放的视频播放器
 */

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    private static String logTag = "SampleCoverVideo";
    /**
     * This is true only on the instance returned by startWindowFullscreen. It decides whether the
     * back and fullscreen buttons leave fullscreen or finish the activity, and whether the share
     * and back buttons follow the bottom bar's visibility.
     */
    private boolean isFullScreen = false;

    /**
     * When false, the start and replay buttons also open fullscreen. The fullscreen copy then
     * hides the library back button and shows backButton instead. At completion without a finish
     * flag, all videos are released.
     */
    private boolean showShareButton = false; //是否从外部跳转打开播放的，是的话要显示分享按钮
    private boolean backVisible = false; //是否手动显示了后退按钮
    private boolean shareHidden = false; //是否隐藏分享相关的按钮
    private ImageView thumbImage; // 视频封面图
    private ImageView pauseButton; //暂停按钮
    private View backButton; //后退按钮
    private View shareButton; //分享按钮
    private View shareLayout; //分布几个分享的按钮
    private View shareWxButton;
    private View shareWxCircleButton;
    private View shareQqButton;

    private String coverUrl; //封面地址
    private String videoUrl; //视频地址
    private String shareDescription; //作为分享信息的描述
    private String shareTitle;
    private String shareContent;
    private int infoId;
    /**
     * Written true in changeUiToCompleteShow and reset in startWindowFullscreen. onAutoCompletion
     * reads it to choose between showing the replay overlay and releasing all videos.
     */
    private boolean[] completedFlag = {false}; //播放完成的标志，用数组以便和全屏播放器共用
    private View startButton; //开始按钮
    private View errorReplayButton; //出现错误后重新播放
    private View replayText; //重新播放的文字
    private View replayButton; //重新播放的按钮
    private View shadowBackground; //阴影背景
    private ShareDialog.CancelCallback cancelCallback;
    /**
     * Kept per instance. startWindowFullscreen does not copy it, so the fullscreen copy starts at
     * false.
     */
    private boolean playCountReported = false;

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNeedShowWifiTip(false);
    }

    /**
     * Unlike the attribute constructor, this one leaves the Wi-Fi tip at the base class default.
     */
    public SampleCoverVideo(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.mipmap.play_full;
    }

    /**
     * Both enlarge and shrink return the same icon, so the fullscreen button looks the same in
     * both modes.
     */
    @Override
    public int getShrinkImageRes() {
        return R.mipmap.play_full;
    }

    /**
     * Finds the custom overlay views after the base setup, then attaches the listener. Every id
     * listed must exist in video_layout_cover, or the setOnClickListener calls below throw a
     * NullPointerException.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage = (ImageView) findViewById(R.id.thumbImage);
        mFullscreenButton.setImageResource(R.mipmap.play_full);
        pauseButton = (ImageView) findViewById(R.id.pause);
        backButton = findViewById(R.id.v_back);
        shareButton = findViewById(R.id.v_share);
        startButton = findViewById(R.id.v_start_button);
        errorReplayButton = findViewById(R.id.error_replay);
        shareLayout = findViewById(R.id.share_layout);
        replayText = findViewById(R.id.replay_text);
        replayButton = findViewById(R.id.replay);
        shareWxButton = findViewById(R.id.share_wx);
        shareWxCircleButton = findViewById(R.id.share_wx_circle);
        shareQqButton = findViewById(R.id.share_qq);
        shadowBackground = findViewById(R.id.v_shadow_bg);

        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(View.VISIBLE);
        }


        // One listener handles all ten buttons by switching on the clicked view's id.
        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Restarts playback. In list mode (not share mode and not fullscreen) it also
                    // opens the fullscreen player.
                    case R.id.replay:
                        clickStartIcon();
                        if (!showShareButton && !isFullScreen)
                            startWindowFullscreen(getContext(), false, true);
                        break;
                    // Unlike replay and start, retrying after an error only restarts playback and
                    // never opens fullscreen.
                    case R.id.error_replay:
                        clickStartIcon();
                        break;
                    case R.id.v_start_button:
                        clickStartIcon();
                        if (!showShareButton && !isFullScreen)
                            startWindowFullscreen(getContext(), false, true);
                        break;
                    case R.id.share_wx:
                        shareToPlatform(SHARE_MEDIA.WEIXIN); //微信好友类型
                        break;
                    case R.id.share_wx_circle:
                        shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case R.id.share_qq:
                        shareToPlatform(SHARE_MEDIA.QQ);
                        break;
                    case R.id.v_share: //分享
                        shareVideo();
                        break;
                    case R.id.pause: //暂停继续控制
                        clickStartIcon();
                        break;
                    // In fullscreen, this finishes FullScreenVideoActivity if an instance exists
                    // and then returns to the inline player. Otherwise it finishes the host, which
                    // needs the context to be an Activity or the cast throws.
                    case R.id.v_back: //返回按钮
                        if (isFullScreen) { //如果是全屏的视频就要先结束全屏页面再返回
                            if (FullScreenVideoActivity.instance != null)
                                FullScreenVideoActivity.instance.finish();
                            backFromFull(getContext());
                        } else {
                            ((Activity) getContext()).finish();
                        }
                        break;
                    // Toggles fullscreen, so the same button enters fullscreen from the inline
                    // player and leaves it from the fullscreen copy.
                    case R.id.fullscreen:
                        if (isFullScreen) {
                            backFromFull(getContext());
                        } else {
                            startWindowFullscreen(getContext(), false, true);
                        }
                        break;
                }
            }
        };

        findViewById(R.id.fullscreen).setOnClickListener(onClickListener);
        startButton.setOnClickListener(onClickListener);
        pauseButton.setOnClickListener(onClickListener);
        errorReplayButton.setOnClickListener(onClickListener);
        replayButton.setOnClickListener(onClickListener);
        shareWxButton.setOnClickListener(onClickListener);
        shareWxCircleButton.setOnClickListener(onClickListener);
        shareQqButton.setOnClickListener(onClickListener);
        backButton.setOnClickListener(onClickListener);
        shareButton.setOnClickListener(onClickListener);
    }

    /**
     * 进入全屏时把当前的分享信息和状态传给全屏播放器
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast relies on the base class building the fullscreen player from this same class;
        // if it did not, a ClassCastException would follow.
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleCoverVideo.isFullScreen = true;
        sampleCoverVideo.shareButton.setVisibility(shareHidden ? GONE : VISIBLE);
        // Outside share mode, the library back button is swapped for the custom one. That button's
        // handler finishes the fullscreen activity before returning.
        if (!showShareButton) {
            sampleCoverVideo.mBackButton.setVisibility(View.GONE);
            sampleCoverVideo.backButton.setVisibility(View.VISIBLE);
        }
        sampleCoverVideo.showShareButton = this.showShareButton;
        sampleCoverVideo.coverUrl = this.coverUrl; //转发过去比如播放结束时候需要调用
        sampleCoverVideo.infoId = this.infoId;
        sampleCoverVideo.shareDescription = this.shareDescription;
        sampleCoverVideo.shareTitle = this.shareTitle;
        sampleCoverVideo.shareContent = this.shareContent;
        // The flag is reset to false before the array is shared, so a new fullscreen session
        // starts as not completed. A completion in fullscreen then sets the same array the inline
        // player reads.
        this.completedFlag[0] = false;
        sampleCoverVideo.completedFlag = this.completedFlag; //重置播放完成的标志位，并和全屏播放器共用
        return sampleCoverVideo;
    }

    @Override
    protected void onAutoCompletion() {
        super.onAutoCompletion();
        // The flag is true when changeUiToCompleteShow has already run on this player or its
        // fullscreen copy; then the player is released and the replay overlay shown. When the flag
        // is false and this is share mode, nothing is released.
        if (completedFlag[0] != false) { //播放完成的逻辑已经在C方法里面重写了
            GSYVideoManager.instance().getPlayer().release();
            shadowBackground.setVisibility(View.GONE);
            errorReplayButton.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            mFullscreenButton.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mCurrentTimeTextView.setVisibility(View.GONE);
            mTotalTimeTextView.setVisibility(View.GONE);

            shadowBackground.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(shareHidden ? GONE : VISIBLE);
            replayText.setVisibility(View.VISIBLE);
            replayButton.setVisibility(View.VISIBLE);
        } else if (!showShareButton) { //如果是分享过来的不结束掉
            GSYVideoManager.releaseAllVideos();
        }
    }

    /**
     * setUp receives the video URL with caching off and an empty title. The share button appears
     * only in share mode and when hideShareButtons has not been called. The cover image loads
     * separately into thumbImage.
     */
    public void setVideoInfo(int infoId, String coverUrl, String videoUrl, String shareDescription,
                             String shareTitle, String shareContent, boolean showShareButton) {
        this.infoId = infoId;
        this.coverUrl = coverUrl;
        this.videoUrl = videoUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareDescription = shareDescription;
        setUp(videoUrl, false, "");
        this.showShareButton = showShareButton;
        if (showShareButton)
            shareButton.setVisibility(shareHidden ? GONE : VISIBLE);

        ImageUtils.loadImageWithPlaceholder(thumbImage, coverUrl);
    }

    public void togglePlay() { //手动触发该事件
        clickStartIcon();
    }

    public void showBackButton() { //手动触发改事件
        this.backButton.setVisibility(View.VISIBLE);
        this.backVisible = true;
    }

    /**
     * Setting shareHidden makes the fullscreen copy, completion, the normal state and the
     * bottom-bar handling all keep the share views gone.
     */
    public void hideShareButtons() { //手动触发该事件
        this.shareLayout.setVisibility(GONE);
        this.shareButton.setVisibility(GONE);
        this.shareHidden = true;
    }


    /**
     * Sends infoId plus a shareType of 1, 2 or 3 for WEIXIN, WEIXIN_CIRCLE and QQ. Any other
     * platform would get no shareType key.
     */
    private void shareToPlatform(SHARE_MEDIA shareMedia) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("infoId", infoId);
        if (shareMedia == SHARE_MEDIA.WEIXIN) {
            params.put("shareType", 1);
        }
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            params.put("shareType", 2);
        }
        if (shareMedia == SHARE_MEDIA.QQ) {
            params.put("shareType", 3);
        }
        ShareUtil.share(getContext(), shareMedia, coverUrl, infoId, shareDescription, shareTitle,
                shareContent, params);
    }

    /**
     * 设置关闭分享面板时候的回调
     */
    public void setCancelCallback(ShareDialog.CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * Unlike shareToPlatform, this sends no shareType, only infoId. It passes !isFullScreen along
     * with the share data and the cancel callback set through setCancelCallback.
     */
    private void shareVideo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("infoId", infoId);
        ShareUtil.showShareDialog(getContext(), !isFullScreen, coverUrl, shareDescription, shareTitle, shareContent, params, cancelCallback);
    }

    /**
     * 覆写改变显示顶部，底部，中间的ui为了改变低部按钮的显示
     */
    @Override
    protected void setViewShowState(View view, int gone) {
        if (view == mStartButton) {
            view.setVisibility(View.GONE);
        } else if (view == mBackButton) {
            view.setVisibility(View.GONE);
        } else if (view == mTitleTextView) {
            view.setVisibility(View.GONE);
        } else if (view == mBottomProgressBar) {
            view.setVisibility(View.GONE);
        } else if (view.getId() == R.id.layout_bottom) {

            if (isFullScreen || showShareButton) {
                shareButton.setVisibility(StringUtils.isNullOrEmpty(shareContent) || shareHidden ? GONE : gone);
            } else {
                shareButton.setVisibility(GONE); //在列表中点播的要取消显示
            }
            if (isFullScreen)
                backButton.setVisibility(gone);
            super.setViewShowState(view, gone);
        } else {
            super.setViewShowState(view, gone);
        }
    }

    /**
     * Hides the custom pause button and shadow too, so they disappear along with the base
     * controls.
     */
    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        Log.d(logTag, "隐藏触发界面 hideAllWidget()");
        pauseButton.setVisibility(View.GONE);
        shadowBackground.setVisibility(View.GONE);
    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
        Log.d(logTag, "用户触发界面 onClickUiToggle()");
        // Both views are GONE only during playback or buffering, so pause and shadow reappear on a
        // tap then and not over the start or error buttons.
        if (startButton.getVisibility() == GONE && errorReplayButton.getVisibility() == GONE) {
            pauseButton.setVisibility(View.VISIBLE);
            shadowBackground.setVisibility(View.VISIBLE);
        }
        mBackButton.setVisibility(View.GONE);
    }

    /**
     * Returns the overlay to the idle state: the start button and bottom controls show, and the
     * pause, error, replay and share-panel views hide. In fullscreen, back and share are restored
     * explicitly, since completion may have hidden them.
     */
    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        Log.d(logTag, "原始状态 changeUiToNormal");
        startButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        errorReplayButton.setVisibility(View.GONE);
        mFullscreenButton.setVisibility(View.VISIBLE); //控制原有的底部的视图显示
        mProgressBar.setVisibility(View.VISIBLE);
        mCurrentTimeTextView.setVisibility(View.VISIBLE);
        mTotalTimeTextView.setVisibility(View.VISIBLE);
        if (isFullScreen) {
            backButton.setVisibility(View.VISIBLE);//每次设置原始数据要显式设置所有的显示

            shareButton.setVisibility(shareHidden ? GONE : VISIBLE);
        }
        shadowBackground.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
        replayText.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);

        mBackButton.setVisibility(View.GONE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Log.d(logTag, "视频初始化加载中 changeUiToPreparingShow ");
        startButton.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        replayText.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        // After a completion, the fullscreen button and progress controls are GONE. This check
        // brings all four back when a replay starts preparing.
        if (mFullscreenButton.getVisibility() == View.GONE) {
            mFullscreenButton.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mCurrentTimeTextView.setVisibility(View.VISIBLE);
            mTotalTimeTextView.setVisibility(View.VISIBLE);
        }
        mBackButton.setVisibility(View.GONE);
    }

    /**
     * Left empty, so dragging the seek bar shows no progress dialog.
     */
    @Override
    protected void showProgressDialog(float percent, String slideToTime, int timeEndPosition,
                     String totalTime, int totalTimeDuration) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        Log.d(logTag, "Sample onStartTrackingTouch");

    }

    /**
     * Pausing swaps the pause button for the start button and keeps the shadow behind it.
     */
    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        Log.d(logTag, "视频暂停 changeUiToPauseShow()");
        startButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        shadowBackground.setVisibility(View.VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        // While buffering, the pause button stays hidden, and onClickUiToggle will not bring it
        // back as long as start and error are also hidden.
        super.changeUiToPlayingBufferingShow();
        Log.d(logTag, "视频加载缓存中 changeUiToPlayingBufferingShow");
        pauseButton.setVisibility(View.GONE);
        mBackButton.setVisibility(View.GONE);
    }

    /**
     * Playing shows pause and hides start, the reverse of changeUiToPauseShow.
     */
    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Log.d(logTag, "视频播放中 changeUiToPlayingShow");
        pauseButton.setVisibility(View.VISIBLE);
        shadowBackground.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.GONE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        // This writes the shared array, so the other player's onAutoCompletion also sees the
        // finish.
        completedFlag[0] = true;
        Log.d(logTag, "Sample 视频播放结束");
        // Hides every playback control, then shows the shadow, the share panel (unless hidden) and
        // the replay text and button.
        shadowBackground.setVisibility(View.GONE);
        errorReplayButton.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        mFullscreenButton.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mCurrentTimeTextView.setVisibility(View.GONE);
        mTotalTimeTextView.setVisibility(View.GONE);

        shadowBackground.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(shareHidden ? GONE : VISIBLE);
        replayText.setVisibility(View.VISIBLE);
        replayButton.setVisibility(View.VISIBLE);
        Log.d(logTag, "Sample 视频播放结束 退出全屏" + this);
        // A fullscreen copy leaves fullscreen once it finishes.
        if (isFullScreen) {
            backFromFull(getContext());
        }
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        Log.d(logTag, "Sample 视频加载！！异常！！");
        // Error state shows only the retry button over the shadow and hides start and pause.
        errorReplayButton.setVisibility(View.VISIBLE);
        shadowBackground.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
    }


    /**
     * 播放超过10秒后上报一次播放
     */
    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // currentTime is compared with 10000, which the Javadoc treats as 10 seconds. For example,
        // a tick at 10001 reports once, and later ticks skip because the flag is already set. The
        // flag is set before the login check, so a user who logs in later is not reported for this
        // instance.
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        if (currentTime > 10000 && !playCountReported) {
            playCountReported = true;
            reportVideoPlay();
        }
    }

    private void reportVideoPlay() {
        // Only logged-in users are reported. Both callbacks ignore the result, so a failed report
        // is not retried.
        if (SPDataManager.getInstance().isLoggedIn()) {
            InterfaceAPI.getInstance().increaseInfoPv(infoId, new ReqCallBack<String>() {
                @Override
                public void onReqFailed(JsonResponse response, String message) {
                    //找后台失败不用管
                }

                @Override
                public void onReqSuccess(JsonResponse response) {
                    //找后台成功不用管
                }
            });
        }
    }

    /**
     * Left empty, so a double tap does nothing here.
     */
    @Override
    protected void touchDoubleUp() {
        //不执行父类的处理
    }

}
