/*
 * Wraps an IjkVideoView in a player screen with a title bar, share button, bottom bar with seek
 * bar and times, play/pause buttons and a loading indicator. The caller builds it with an Activity
 * context, calls init() and the chained setters (video id, title, source), and forwards onResume,
 * onPause and onDestroy. Player info events go through switchStatus. Rendering start or buffering
 * end hides the loading view, starts playback and restarts the progress loop. Rendering start also
 * fetches a config that may start a countdown, which ends by posting a reward for videoId. The
 * share button fetches share data for videoId and opens a dialog whose buttons call back into
 * onClick.
 */
package com.ralnolio.yjkapp.ui.find.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.familyhealth.ijkplayer.widget.media.IjkVideoView;
import com.ralnolio.yjkapp.model.ContentShareInfo;
import com.ralnolio.yjkapp.model.ContentTaskAwardInfo;
import com.ralnolio.yjkapp.model.DiscConfigInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.utils.DialogUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.yjkapp.utils.ShareUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.widget.view.AddCharmPointsToast;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = IjkPlayerView.class.getSimpleName();
    private Activity mAttachActivity;

    private IjkVideoView mVideoView;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvShare;
    private LinearLayout mLlBottomBar;
    private ImageView mPlayPauseIv;
    private TextView mTvCurTime;
    private SeekBar mPlayerSeek;
    private TextView mTvEndTime;
    private ImageView mIvPlay;

    private LinearLayout hardLoadingLl;

    private boolean mIsShowBar = false;
    private boolean mIsSeeking;
    /**
     * Target time in ms picked by a seek-bar drag, or INVALID_VALUE when no seek is pending.
     */
    private long mTargetPosition = INVALID_VALUE;
    /**
     * Position saved by onPause and restored, then cleared, by onResume.
     */
    private int mCurPosition = INVALID_VALUE;
    private FrameLayout mVideoBoxFl;
    private static final int INVALID_VALUE = -1;
    /**
     * Seek-bar maximum, so progress is thousandths of the duration; the progress loop also uses it
     * as its period in ms.
     */
    private static final int MAX_VIDEO_SEEK = 1000;
    private static final int MSG_UPDATE_SEEK = 10086;
    private ContentShareInfo mContentShareInfo;
    private CountDownTimer mCountDownTimer;
    /**
     * Sent with the reward and share requests; stays 0 until setVideoId is called.
     */
    private int videoId;

    /**
     * Progress loop on the main thread: each message refreshes the bar and times, then schedules
     * one more only while playing and not seeking. The delay lines up with the next whole second:
     * at 2350 ms it is 1000 - 350 = 650 ms.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_SEEK) {
                int pos = setProgress();
                if (!mIsSeeking && mVideoView.isPlaying()) {
                    msg = obtainMessage(MSG_UPDATE_SEEK);
                    sendMessageDelayed(msg, MAX_VIDEO_SEEK - (pos % MAX_VIDEO_SEEK));
                }
            }
        }
    };

    /**
     * Returns the position in ms, or 0 without touching the UI while the user drags, so a drag is
     * not overwritten.
     */
    private int setProgress() {
        if (mVideoView == null || mIsSeeking) {
            return 0;
        }

        int position = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();

        if (duration > 0) {
            // Computed in long so that 1000 * position cannot overflow int; e.g. position 90000 of
            // 180000 gives 500.
            long pos = (long) MAX_VIDEO_SEEK * position / duration;
            mPlayerSeek.setProgress((int) pos);
        }
        int percent = mVideoView.getBufferPercentage();
        // Buffer percentage 0–100 is multiplied by 10 to match the 0–1000 seek scale.
        mPlayerSeek.setSecondaryProgress(percent * 10);

        mTvCurTime.setText(generateTime(position));
        mTvEndTime.setText(generateTime(duration));

        return position;
    }

    /**
     * Turns ms into mm:ss, or hh:mm:ss once there is a full hour: 65000 gives 01:05 and 3725000
     * gives 01:02:05.
     */
    private String generateTime(int time) {
        int totalSeconds = time / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ?
                String.format("%02d:%02d:%02d", hours, minutes, seconds) :
                String.format("%02d:%02d", minutes, seconds);
    }


    public IjkPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public IjkPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Any non-Activity context throws; the activity is later used for window flags, finish(),
     * toasts and dialogs.
     */
    private void initView(Context context) {
        if (context instanceof Activity) {
            mAttachActivity = (Activity) context;
            LogUtils.logDebug(TAG, "mAttachActivity:" + mAttachActivity);
        } else {
            throw new IllegalArgumentException("Context must be AppCompatActivity");
        }

        View.inflate(context, R.layout.yjk_layout_player_view, this);
        mVideoBoxFl = (FrameLayout) findViewById(R.id.fl_video_box);
        mVideoView = (IjkVideoView) findViewById(R.id.video_view);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mPlayPauseIv = (ImageView) findViewById(R.id.iv_play_pause);
        mIvPlay = (ImageView) findViewById(R.id.iv_play);
        mTvCurTime = (TextView) findViewById(R.id.tv_cur_time);
        mPlayerSeek = (SeekBar) findViewById(R.id.player_seek);
        mPlayerSeek.getThumb().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mLlBottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);

        hardLoadingLl = (LinearLayout) findViewById(R.id.ll_hard_loading);


        // The bottom bar and the centre pause icon start hidden; the bar toggles when the video
        // box is tapped.
        mLlBottomBar.setVisibility(GONE);
        mPlayPauseIv.setVisibility(View.GONE);
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mPlayPauseIv.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mVideoBoxFl.setOnClickListener(this);
    }

    /**
     * Call before playback: it loads the native player and wires the seek and info listeners. It
     * also hides the controls, shows the loading view and hides the title until the first frame or
     * the end of buffering.
     */
    public IjkPlayerView init() {
        initMediaPlayer();
        setControlBar(false);
        //显示加载
        hardLoadingLl.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.GONE);
        return this;
    }

    private void initMediaPlayer() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Native profiling begun here is ended in onDestroy.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mPlayerSeek.setMax(MAX_VIDEO_SEEK);
        mPlayerSeek.setOnSeekBarChangeListener(mSeekListener);
        mVideoView.setOnInfoListener(mInfoListener);
    }

    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int status, int extra) {

            switchStatus(status);
            // Returns true for every info code, including those switchStatus ignores.
            return true;
        }
    };

    /**
     * Only the listed codes act; all others are just logged.
     */
    private void switchStatus(int status) {
        Log.i("IjkPlayerView", "status " + status);
        switch (status) {

            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                //渲染完毕，加载完毕
                rendandbuffend();
                //读取视频内容赠送积分设置
                InterfaceAPI.getInstance().getDiscConfig(new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        DiscConfigInfo discConfigInfo = jsonResponse.getData(DiscConfigInfo.class);
                        boolean videoReaded = discConfigInfo.isVideoReaded();
                        if (!videoReaded) {
                            startCountDownTimer(discConfigInfo.getVideoTime());
                        }
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                        ToastUtils.showToast(errorMsg);

                    }
                });
            }
            break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                //缓冲结束，加载完毕
                rendandbuffend();
            }
            break;
            //开始播放视频
            case 336: {
                start();
            }
            break;
        }
    }

    //启动视频计时器
    private void startCountDownTimer(int time) {
        // The duration arrives in seconds; ticks every second only log, and finishing posts the
        // reward. Each call replaces mCountDownTimer, which onDestroy cancels.
        mCountDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.logDebug(TAG, "millisUntilFinished:" + millisUntilFinished + " videoId:" + videoId);
            }

            @Override
            public void onFinish() {
                LogUtils.logDebug(TAG, "onFinish videoId:" + videoId);
                postReadTaskReward();
            }
        };
        mCountDownTimer.start();

    }

    /**
     * On success with a true flag, shows a "+points" toast plus the watch-reward string; on
     * failure, a toast with the error.
     */
    private void postReadTaskReward() {
        InterfaceAPI.getInstance().postReadTaskReward(videoId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ContentTaskAwardInfo contentTaskAwardInfo = jsonResponse.getData(ContentTaskAwardInfo.class);
                boolean success = contentTaskAwardInfo.isSuccess();
                int points = contentTaskAwardInfo.getPoints();
                if (success) {
                    String text1 = "+" + points + "魅力分";
                    String text2 = mAttachActivity.getString(R.string.watch_video_rewards);
                    AddCharmPointsToast.showText(mAttachActivity, text1, text2, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void rendandbuffend() {
        hardLoadingLl.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.VISIBLE);

        // Removing before sending keeps at most one refresh message queued.
        mHandler.removeMessages(MSG_UPDATE_SEEK);
        mHandler.sendEmptyMessage(MSG_UPDATE_SEEK);
        start();
    }

    /**
     * Playback and the progress loop start only when paused, but keep-screen-on is set on every
     * call.
     */
    public void start() {
        if (!mVideoView.isPlaying()) {
            mIvPlay.setSelected(true);
            mPlayPauseIv.setSelected(true);
            mVideoView.start();
            mHandler.sendEmptyMessage(MSG_UPDATE_SEEK);
        }
        mAttachActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Seeks back to the saved position once, shows the bottom bar and keeps the centre pause icon
     * hidden.
     */
    public void onResume() {
        if (mCurPosition != INVALID_VALUE) {
            mVideoView.seekTo(mCurPosition);
            mCurPosition = INVALID_VALUE;
        }
        setControlBar(true);
        mPlayPauseIv.setVisibility(View.GONE);
    }

    /**
     * Also used by the play/pause toggles, so each pause there overwrites mCurPosition too; the
     * screen may turn off again.
     */
    public void onPause() {
        mCurPosition = mVideoView.getCurrentPosition();

        mIvPlay.setSelected(false);
        mPlayPauseIv.setSelected(false);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        mAttachActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Releases the player, ends native profiling, stops the progress loop and the reward
     * countdown, and clears keep-screen-on; call it last.
     */
    public void onDestroy() {
        mVideoView.release(true);
        IjkMediaPlayer.native_profileEnd();
        mHandler.removeMessages(MSG_UPDATE_SEEK);
        mAttachActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public IjkPlayerView setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    public IjkPlayerView setVideoSource(String url) {
        return setVideoPath(Uri.parse(url));
    }

    public IjkPlayerView setVideoId(int videoId) {
        this.videoId = videoId;
        return this;
    }

    public IjkPlayerView setVideoPath(Uri uri) {
        mVideoView.setVideoURI(uri);
        return this;
    }


    /**
     * Drag flow: touch start sets mIsSeeking and stops the loop, user moves only record a target,
     * and release seeks once, clears the target and restarts the loop.
     */
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        private long curPosition;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            long duration = mVideoView.getDuration();
            // E.g. duration 200000 ms at progress 250 gives a target of 50000 ms.
            long newPosition = (duration * progress) / MAX_VIDEO_SEEK;
            mTargetPosition = newPosition;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mIsSeeking = true;
            mHandler.removeMessages(MSG_UPDATE_SEEK);
            curPosition = mVideoView.getCurrentPosition();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mIsSeeking = false;
            if (mTargetPosition != INVALID_VALUE) {
                mVideoView.seekTo((int) mTargetPosition);
            }
            mTargetPosition = INVALID_VALUE;
            setProgress();
            mHandler.removeMessages(MSG_UPDATE_SEEK);
            mHandler.sendEmptyMessage(MSG_UPDATE_SEEK);
            mPlayPauseIv.setVisibility(View.GONE);
        }
    };

    /**
     * Showing the bar during playback pauses the video; any other change, including hiding the
     * bar, starts playback.
     */
    private void toggleControlBar() {
        mIsShowBar = !mIsShowBar;
        mLlBottomBar.setVisibility(mIsShowBar ? VISIBLE : GONE);
        mPlayPauseIv.setVisibility(mIsShowBar ? VISIBLE : GONE);

        if (mVideoView.isPlaying() && mIsShowBar) {
            onPause();
        } else {
            start();
        }
    }

    /**
     * Changes visibility only; the play state is unchanged.
     */
    public void setControlBar(boolean isShowBar) {
        mIsShowBar = isShowBar;
        mLlBottomBar.setVisibility(mIsShowBar ? VISIBLE : GONE);
        mPlayPauseIv.setVisibility(mIsShowBar ? VISIBLE : GONE);
    }

    /**
     * A pause leaves the centre icon visible; a resume hides it.
     */
    private void togglePlayStatus() {
        if (mVideoView.isPlaying()) {
            onPause();
            mPlayPauseIv.setVisibility(VISIBLE);
        } else {
            start();
            mPlayPauseIv.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mAttachActivity.finish();
                break;
            case R.id.iv_share:
                //分享内容地址
                getDiscShare();
                break;
            case R.id.iv_play_pause:
            case R.id.iv_play:
                togglePlayStatus();
                break;
            case R.id.fl_video_box:
                toggleControlBar();
                break;
            // These buttons belong to the share dialog, which has this view as its listener; they
            // act only after share data has loaded. The two WeChat cases differ only in the last
            // argument.
            case R.id.tv_content_share_wechat_friend:
                if (mContentShareInfo != null) {
                    ShareUtils.shareUrlToWechat(mContentShareInfo.getUrl(), mContentShareInfo.getTitle(), mContentShareInfo.getSummary(), mContentShareInfo.getThumbUrl(), 0);
                }
                break;
            case R.id.tv_content_share_wechat_circle:
                if (mContentShareInfo != null) {
                    ShareUtils.shareUrlToWechat(mContentShareInfo.getUrl(), mContentShareInfo.getTitle(), mContentShareInfo.getSummary(), mContentShareInfo.getThumbUrl(), 1);
                }
                break;
            case R.id.tv_content_share_qq:
                if (mContentShareInfo != null) {
                    ShareUtils.shareUrlToQQ(mAttachActivity, mContentShareInfo.getTitle(), mContentShareInfo.getSummary(), mContentShareInfo.getUrl(), mContentShareInfo.getThumbUrl());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches share data for videoId and opens the dialog only when it parses to a non-null
     * object, passing this view as the dialog's click listener.
     */
    private void getDiscShare() {
        InterfaceAPI.getInstance().getDiscShare(videoId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                mContentShareInfo = jsonResponse.getData(ContentShareInfo.class);
                if (mContentShareInfo != null) {
                    DialogUtils.showContentShareDialog(mAttachActivity, IjkPlayerView.this);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
