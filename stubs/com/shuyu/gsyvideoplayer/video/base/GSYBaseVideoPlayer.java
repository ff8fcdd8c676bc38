// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base): a plain FrameLayout that inflates the
// subclass layout, holds the standard widgets as plain detached views, the URL and the play state, and
// calls the changeUiTo* hooks on state changes. Nothing is decoded or rendered: a started video stays
// "preparing". Full screen is a copy of the player added over the activity's content view.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    private static final int CURRENT_STATE_NORMAL = 0;
    private static final int CURRENT_STATE_PREPAREING = 1;
    private static final int CURRENT_STATE_PLAYING = 2;
    private static final int CURRENT_STATE_PAUSE = 5;
    static final int FULLSCREEN_ID = View.generateViewId();

    protected View mStartButton;
    protected SeekBar mProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ProgressBar mBottomProgressBar;
    protected RelativeLayout mThumbImageViewLayout;
    protected ImageView mLockScreen;
    protected int mCurrentState = -1;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCacheWithPlay;
    protected boolean mNeedShowWifiTip = true;
    GSYBaseVideoPlayer mOriginPlayer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public int getEnlargeImageRes() {
        return 0;
    }

    public int getShrinkImageRes() {
        return 0;
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        // These widgets are new views outside the layout, so the screen never shows them; the
        // library finds them by id in the inflated layout.
        mStartButton = new View(context);
        mProgressBar = new SeekBar(context);
        mProgressBar.setOnSeekBarChangeListener(this);
        mFullscreenButton = new ImageView(context);
        mBackButton = new ImageView(context);
        mCurrentTimeTextView = new TextView(context);
        mTotalTimeTextView = new TextView(context);
        mTitleTextView = new TextView(context);
        mBottomProgressBar = new ProgressBar(context);
        mThumbImageViewLayout = new RelativeLayout(context);
        mLockScreen = new ImageView(context);
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCacheWithPlay = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Start (stays preparing: nothing decodes), pause or resume. */
    protected void clickStartIcon() {
        // mNeedShowWifiTip is never read, so no prompt about a mobile network comes before a
        // start, unlike the library.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            setStateAndUi(CURRENT_STATE_PREPAREING);
        }
    }

    private void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_NORMAL) {
            changeUiToNormal();
        } else if (state == CURRENT_STATE_PREPAREING) {
            changeUiToPreparingShow();
        } else if (state == CURRENT_STATE_PLAYING) {
            changeUiToPlayingShow();
        } else if (state == CURRENT_STATE_PAUSE) {
            changeUiToPauseShow();
        }
    }

    /** A new player of the same class (its (Context) constructor) over the activity content, in this state. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored: the bars stay as they are, whereas the library
        // hides them as these flags ask.
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.setId(FULLSCREEN_ID);
        full.mOriginPlayer = this;
        full.setUp(mUrl, mCacheWithPlay, mTitle);
        if (mCurrentState > CURRENT_STATE_NORMAL) {
            full.setStateAndUi(mCurrentState);
        }
        ViewGroup content = contentView(context);
        if (content != null) {
            content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return full;
    }

    static ViewGroup contentView(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (ViewGroup) ((Activity) context).findViewById(Window.ID_ANDROID_CONTENT) : null;
    }

    /** Called on the original player when its full screen copy is closed. */
    protected void backToNormal() {
    }

    /** The video played to its end (never reached here: nothing decodes). */
    protected void onAutoCompletion() {
    }

    /** A double tap on the player; no gesture handling here. */
    protected void touchDoubleUp() {
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * currentTime and totalTime are ignored, so the time texts never change; the library writes
     * them into the current and total time views.
     */
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        mProgressBar.setProgress(progress);
        mProgressBar.setSecondaryProgress(secProgress);
    }

    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime,
                                      int totalTimeDuration) {
    }

    protected void hideAllWidget() {
    }

    protected void onClickUiToggle() {
    }

    protected void changeUiToNormal() {
    }

    protected void changeUiToPreparingShow() {
    }

    protected void changeUiToPlayingShow() {
    }

    protected void changeUiToPlayingBufferingShow() {
    }

    protected void changeUiToPauseShow() {
    }

    protected void changeUiToCompleteShow() {
    }

    protected void changeUiToError() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Releasing the seek bar seeks nowhere here; the library moves the video to the chosen
     * position.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
