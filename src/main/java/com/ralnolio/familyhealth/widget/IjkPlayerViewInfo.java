/*
 * Embeds an IjkVideoView in a FrameLayout with a seek bar, time labels, a loading overlay,
 * play/pause buttons and a mute button, all inflated from one layout and tied to the host
 * Activity. Callers set the media with setVideo and call prepare, then drive playback through
 * play, pause, resume, stop and release. Player info events hide the overlay and start playback,
 * and a main-looper Handler repaints progress about once a second while the video plays and the
 * user is not dragging. The dragging flag, the pending seek and the saved position are shared by
 * the seek listener, the Handler and the lifecycle methods, and playing or pausing also sets or
 * clears the window's keep-screen-on flag.
 */
package com.ralnolio.familyhealth.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ijkplayer.widget.media.IjkVideoView;
import com.ralnolio.familyhealth.mode.VideoListInfo;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.ui.home.video_play.VideoPlayActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;

import moe.codeest.enviews.ENDownloadView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerViewInfo extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "IjkPlayerViewInfo";

    private static final int PROGRESS_MAX = 100;
    private static final int MSG_UPDATE_PROGRESS = 10086;
    private static final int INVALID_POSITION = -1;

    private Activity activity;

    private IjkVideoView videoView;
    private FrameLayout videoBox;
    private ImageView playButton;

    private TextView currentTimeText;
    private TextView endTimeText;
    private TextView durationText;
    private SeekBar seekBar;
    private ImageView voiceButton;

    private LinearLayout bottomBar;
    private ImageView playPauseButton;

    private RelativeLayout hardLoadingLayout;
    private ImageView infoPageImage;
    private ENDownloadView loadingView;

    private boolean dragging;
    /**
     * Set by pause and read once by resume, which seeks to it and then resets it to
     * INVALID_POSITION.
     */
    private int savedPosition = INVALID_POSITION;
    private boolean controlBarVisible = false;
    /**
     * Target in milliseconds chosen while dragging; -1 means no seek is pending.
     */
    private long pendingSeekPosition = -1;
    private boolean voiceOn = true;
    private int remainingTime = 0;

    /**
     * Each tick reschedules itself for the next whole second of playback, so the labels change on
     * second boundaries: at 3250 ms the delay is 750 ms.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_PROGRESS) {
                int cur = updateProgress();
                // The chain stops while dragging or when playback has stopped; play, onVideoReady
                // and onStopTrackingTouch start it again.
                if (!dragging && videoView.isPlaying()) {
                    msg = obtainMessage(MSG_UPDATE_PROGRESS);
                    sendMessageDelayed(msg, 1000 - (cur % 1000));
                }
            }
        }
    };

    /**
     * Returns the current position in milliseconds, or 0 when skipped because no view exists or
     * the thumb is being dragged.
     */
    private int updateProgress() {
        if (videoView == null || dragging) {
            return 0;
        }
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        // Maps the position onto 0..PROGRESS_MAX, with a duration of 0 treated as 1 to avoid
        // dividing by zero; 30000 ms of 120000 ms gives 25.
        int pos = position * PROGRESS_MAX / (duration == 0 ? 1 : duration);
        seekBar.setProgress(pos);
        pos = videoView.getBufferPercentage();
        seekBar.setSecondaryProgress(pos * 10);

        currentTimeText.setText(formatTime(position));
        endTimeText.setText(formatTime(duration));
        remainingTime = duration - position;
        // The remaining-time label is hidden while the duration is unknown (zero or below).
        durationText.setVisibility(duration > 0 ? View.VISIBLE : View.GONE);
        durationText.setText(formatTime(remainingTime));
        return position;
    }

    /**
     * Converts milliseconds to mm:ss, or hh:mm:ss once an hour is reached: 65000 gives 01:05 and
     * 3725000 gives 01:02:05.
     */
    private String formatTime(int value) {
        int duration = value / 1000;
        int second = duration % 60;
        int minute = (duration / 60) % 60;
        int hour = duration / 3600;
        return hour > 0 ? String.format("%02d:%02d:%02d", hour, minute, second) : String.format("%02d:%02d", minute, second);
    }

    /**
     * While the thumb is dragged only the target is recorded; the actual seek happens once, on
     * release.
     */
    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        private long pos;

        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            // The duration is held as a long so the product cannot overflow int; with 200000 ms,
            // progress 40 maps to 80000 ms.
            long duration = videoView.getDuration();
            pendingSeekPosition = (duration * progress) / PROGRESS_MAX;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
            // Stops the ticks so updateProgress does not move the thumb under the user's finger.
            dragging = true;
            progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            pos = videoView.getCurrentPosition();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            dragging = false;
            // A touch that never moved the thumb leaves the target at -1, so no seek is issued.
            if (pendingSeekPosition != -1) {
                videoView.seekTo((int) pendingSeekPosition);
            }
            pendingSeekPosition = -1;
            updateProgress();
            // Restarts the tick chain that was stopped in onStartTrackingTouch.
            progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            playPauseButton.setVisibility(View.GONE);
        }
    };

    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer p1, int status, int extra) {
            handleInfoEvent(status);
            // Returns true for every info code, whether or not handleInfoEvent acts on it.
            return true;
        }
    };

    public IjkPlayerViewInfo(@NonNull Context context) {
        this(context, null);
    }

    public IjkPlayerViewInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Throws unless the context is an Activity, since the window flags, the soft input mode and
     * the started activities all go through it.
     */
    private void initView(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            throw new IllegalArgumentException("Context must be AppCompatActivity");
        }
        LogUtils.logDebug(TAG, "mAttachActivity:" + activity);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View.inflate(context, R.layout.item_video_layout, this);

        videoBox = (FrameLayout) findViewById(R.id.fl_video_box);
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        playPauseButton = (ImageView) findViewById(R.id.iv_play_pause);
        playButton = (ImageView) findViewById(R.id.iv_play);
        currentTimeText = (TextView) findViewById(R.id.tv_cur_time);
        seekBar = (SeekBar) findViewById(R.id.player_seek);
        seekBar.getThumb().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        hardLoadingLayout = (RelativeLayout) findViewById(R.id.ll_hard_loading);
        infoPageImage = (ImageView) findViewById(R.id.ivInfoPageUrl);
        voiceButton = (ImageView) findViewById(R.id.ivIsCloseVoice);
        loadingView = (ENDownloadView) findViewById(R.id.loading);
        durationText = (TextView) findViewById(R.id.tvDuration);
        playPauseButton.setVisibility(GONE);

        playPauseButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        videoBox.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
    }

    /**
     * When the stored state says the user is not logged in, starts LoginActivity and returns
     * false.
     */
    public boolean checkLogin() {
        SPDataManager dataManager = SPDataManager.getInstance();
        boolean login = dataManager.isLogin();
        if (!login) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Registers the seek and info listeners, hides the play/pause overlay and shows the loading
     * animation until handleInfoEvent reports that video is ready.
     */
    public IjkPlayerViewInfo prepare() {
        setupPlayer();
        setControlBar(false);
        hardLoadingLayout.setVisibility(VISIBLE);
        loadingView.start();
        return this;
    }

    private void setupPlayer() {
        // Loads the native player libraries with the default loader; the profile begun here is
        // ended in release.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        seekBar.setMax(PROGRESS_MAX);
        seekBar.setOnSeekBarChangeListener(seekListener);
        videoView.setOnInfoListener(infoListener);
    }

    /**
     * Rendering start and buffering end both count as ready; code 336 only resumes playback, and
     * every other code is logged and ignored.
     */
    private void handleInfoEvent(int status) {
        Log.i(TAG, "status " + status);
        switch (status) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                onVideoReady();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                onVideoReady();
                break;
            case 331:
            case 332:
            case 333:
            case 334:
                break;
            case 336:
                play();
                break;
            default:
                break;
        }
    }

    private void onVideoReady() {
        // Applies the mute choice, which the user may have toggled while the video was still
        // loading.
        videoView.setVoice(voiceOn);
        hardLoadingLayout.setVisibility(GONE);
        loadingView.release();
        // Removing first keeps a second tick chain from starting when ready fires again after
        // buffering.
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        play();
    }

    /**
     * Starts the player and the ticks only when not already playing, so repeated calls do not post
     * extra ticks; the keep-screen-on flag is added either way.
     */
    public void play() {
        if (!videoView.isPlaying()) {
            playButton.setSelected(true);
            playPauseButton.setSelected(true);
            videoView.start();
            progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Unlike release, leaves the native profile running.
     */
    public void stop() {
        videoView.release(true);
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void resume() {
        // 2 selects the texture view render
        videoView.setRender(2);
        videoView.resume();
        // The saved position is applied once and then cleared, so a later resume without a pause
        // does not jump back.
        if (savedPosition != INVALID_POSITION) {
            videoView.seekTo(savedPosition);
            savedPosition = INVALID_POSITION;
        }
        setControlBar(true);
        playPauseButton.setVisibility(View.GONE);
    }

    public void pause() {
        // The position is saved even when the video was not playing, so the next resume seeks back
        // to it.
        savedPosition = videoView.getCurrentPosition();
        playButton.setSelected(false);
        playPauseButton.setSelected(false);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void release() {
        videoView.release(true);
        IjkMediaPlayer.native_profileEnd();
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private VideoListInfo.VideoInfo videoInfo = null;

    /**
     * The info must not be null and must be set before the video box is clicked, since onClick
     * reads its id and type.
     */
    public IjkPlayerViewInfo setVideo(VideoListInfo.VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        ImageUtils.loadImageWithPlaceholder(infoPageImage, this.videoInfo.getPageUrl());
        String url = this.videoInfo.getVideoUrl();
        setVideoUri(Uri.parse(url));
        return this;
    }

    public IjkPlayerViewInfo setVideoUri(Uri uri) {
        videoView.setVideoURI(uri);
        return this;
    }

    /**
     * Flips the overlay flag, pauses only when the overlay becomes visible during playback, and
     * otherwise plays.
     */
    private void toggleControlBar() {
        controlBarVisible = !controlBarVisible;
        playPauseButton.setVisibility(controlBarVisible ? VISIBLE : GONE);
        if (videoView.isPlaying() && controlBarVisible) {
            pause();
        } else {
            play();
        }
    }

    public void setControlBar(boolean visible) {
        controlBarVisible = visible;
        playPauseButton.setVisibility(controlBarVisible ? VISIBLE : GONE);
    }

    /**
     * Keeps the centre button visible only while paused.
     */
    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            pause();
            playPauseButton.setVisibility(View.VISIBLE);
        } else {
            play();
            playPauseButton.setVisibility(View.GONE);
        }
    }

    private void toggleVoice() {
        voiceOn = !voiceOn;
        // While sound is on the button shows the voice_close drawable, and voice_open while muted.
        voiceButton.setImageResource(voiceOn ? R.drawable.voice_close : R.drawable.voice_open);
        videoView.setVoice(voiceOn);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_video_box:
                // Opens the full player at the current position and then toggles the overlay on
                // this view.
                VideoPlayActivity.launchSingle(activity, videoInfo.getInfoId(), videoInfo.getTypeCont(), true, videoView.getCurrentPosition());
                toggleControlBar();
                break;
            case R.id.iv_play_pause:
            case R.id.iv_play:
                togglePlayPause();
                break;
            case R.id.ivIsCloseVoice:
                toggleVoice();
                break;
            default:
                break;
        }
    }

}
