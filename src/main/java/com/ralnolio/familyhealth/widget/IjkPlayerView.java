/*
 * Wraps an ijkplayer-backed IjkVideoView in a frame that also shows the post's author, brief,
 * tags, topics, like and comment counts, a comment box, a follow button and a share menu. The host
 * activity calls prepare() to load the native player and wire the seek bar and info listener. It
 * then calls setVideoInfo() to fill the UI and set the video URI, and drives pause(), resume() and
 * release() from its own lifecycle. Player info events start playback, and a main-looper Handler
 * refreshes the seek bar and time labels about once a second while the video plays. Follow, like,
 * comment, delete and visibility actions go through InterfaceAPI callbacks that update shared
 * fields such as videoInfo, attentionStatus, selfVisible and canSendComment.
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
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.ijkplayer.widget.media.IjkVideoView;
import com.ralnolio.familyhealth.mode.InfomationDetails;
import com.ralnolio.familyhealth.mode.VideoListInfo;
import com.ralnolio.familyhealth.mode.event.UpdateAttentionStatus;
import com.ralnolio.familyhealth.mode.event.UpdateInfoDetalis;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.ui.home.Information_details.OnSoftKeyBoardChangeListener;
import com.ralnolio.familyhealth.ui.home.video_play.CommentFullBottomActivity;
import com.ralnolio.familyhealth.ui.mine.myNotes.PersionHomePageActivity;
import com.ralnolio.familyhealth.ui.mine.myNotes.PublishNotesActivity;
import com.ralnolio.familyhealth.ui.mine.myNotes.TopicDetailsActivity;
import com.ralnolio.familyhealth.ui.recommend.fragment.ShareDialog;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;
import com.ralnolio.familyhealth.utils.ShareUtil;
import com.ralnolio.familyhealth.utils.SoftKeyBoardListener;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as the click listener for every control it inflates and as the ShareDialog.IClickListener
 * that receives the share menu's edit, delete and visibility choices.
 */
public class IjkPlayerView extends FrameLayout implements View.OnClickListener, ShareDialog.IClickListener {
    private static final String TAG = "IjkPlayerView";
    /**
     * Sentinel for savedPosition meaning there is no position for resume() to restore.
     */
    private static final int NO_POSITION = -1;
    /**
     * The only message code the progress Handler handles; removeMessages with this code cancels a
     * pending tick so two refresh chains never run at once.
     */
    private static final int MSG_UPDATE_PROGRESS = 10086;
    private Activity activity;
    /**
     * Playback position in milliseconds, recorded by pause() and consumed once by resume().
     */
    private int savedPosition = -1;
    private IjkVideoView videoView;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView playPauseButton;
    private ImageView playButton;
    private TextView currentTimeView;
    private SeekBar progressBar;
    private TextView endTimeView;
    private FrameLayout videoBox;
    private LinearLayout loadingLayout;
    private LinearLayout bottomBar;
    /**
     * Target position in milliseconds computed while the user drags the seek bar; -1 means no seek
     * is pending.
     */
    private long pendingSeek = -1;
    /**
     * Whether the play/pause overlay button is currently meant to be shown; flipped by taps on the
     * video box.
     */
    private boolean controlBarVisible = false;
    private RelativeLayout videoInfoLayout;
    private ScrollTextView titleView;
    private TextView moreContentView;
    private TextView packUpView;
    /**
     * Number of lines the brief collapses back to when the pack-up control is tapped.
     */
    private int collapsedLines = 2;
    private EditText commentEdit;
    private Button sendButton;
    /**
     * True while the user drags the seek bar; it stops the progress loop and makes
     * updateProgress() a no-op so the thumb is not pulled back under the finger.
     */
    private boolean seeking;
    private TagLayout tagsLayout;
    private CircleImageView portraitView;
    private TextView nicknameView;
    private TextView commentNumView;
    private CheckBox giveLikeBox;
    private LinearLayout noDataLayout;
    private TextView attentionView;
    private RelativeLayout userInfoLayout;
    private TextView topicView;
    /**
     * Passed to ShareUtil.share and also selects the top-right icon in setTopIconShown().
     */
    private boolean topIconShown = false;
    /**
     * True when the post's visible status is 0; it picks the visibility dialog's wording and the
     * value sent, and is flipped after each successful visibility change.
     */
    private boolean selfVisible = false;
    private VideoListInfo.VideoInfo videoInfo = null;
    /**
     * Seek bar range, so seek bar progress is a whole percentage of the duration.
     */
    private static final int PROGRESS_MAX = 100;
    private boolean attentionStatus = false;
    /**
     * Blocks a second comment request while one is in flight; cleared on send and restored in both
     * request callbacks.
     */
    private boolean canSendComment = true;


    public IjkPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public IjkPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Accepts any Activity context and throws IllegalArgumentException otherwise, because the
     * window, startActivity and finish are all used through it. It must run before anything else,
     * since every view field is looked up here from the inflated layout.
     */
    private void initView(Context context) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be AppCompatActivity");
        }
        activity = (Activity) context;
        LogUtils.logDebug(TAG, "mAttachActivity:" + activity);
        // Adjust-pan makes the soft keyboard pan the window over the player instead of resizing
        // it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        inflate(context, R.layout.layout_player_view, this);
        videoBox = (FrameLayout) findViewById(R.id.fl_video_box);
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        backButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        titleView = (ScrollTextView) findViewById(R.id.tv_title);
        moreContentView = (TextView) findViewById(R.id.tvMoreContent);
        packUpView = (TextView) findViewById(R.id.tvPackUpTitle);
        tagsLayout = (TagLayout) findViewById(R.id.lableTags);
        commentEdit = (EditText) findViewById(R.id.etComment);
        sendButton = (Button) findViewById(R.id.btnSend);
        portraitView = (CircleImageView) findViewById(R.id.ivPortrait);
        nicknameView = (TextView) findViewById(R.id.tvNickname);
        userInfoLayout = (RelativeLayout) findViewById(R.id.rlUserInfo);
        playPauseButton = (ImageView) findViewById(R.id.iv_play_pause);
        playButton = (ImageView) findViewById(R.id.iv_play);
        currentTimeView = (TextView) findViewById(R.id.tv_cur_time);
        progressBar = (SeekBar) findViewById(R.id.player_seek);
        // SRC_ATOP tints the thumb white while keeping its drawable's shape.
        progressBar.getThumb().setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.SRC_ATOP);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_hard_loading);
        videoInfoLayout = (RelativeLayout) findViewById(R.id.rlVideoInfo);
        // The overlay button starts hidden and is shown only by pause paths or control toggles.
        playPauseButton.setVisibility(View.GONE);
        commentNumView = (TextView) findViewById(R.id.tvVideoCommentNum);
        giveLikeBox = (CheckBox) findViewById(R.id.cbGiveLikeNum);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_list_nodata);
        attentionView = (TextView) findViewById(R.id.tvAttention);
        topicView = (TextView) findViewById(R.id.tvTopic);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        videoBox.setOnClickListener(this);
        moreContentView.setOnClickListener(this);
        packUpView.setOnClickListener(this);
        giveLikeBox.setOnClickListener(this);
        commentNumView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        // LinkMovementMethod is needed for the ClickableSpans built by buildTopicText to receive
        // taps.
        topicView.setMovementMethod(LinkMovementMethod.getInstance());
        getEditLister();
    }

    /**
     * When the user is logged in, the comment box starts unfocusable and taps go to onClick, which
     * runs getCheckUser() to decide whether typing is allowed. The focus listener and the
     * keyboard-shown callback send logged-out users to LoginActivity instead, and a logged-in
     * keyboard show also runs the check.
     */
    private void getEditLister() {

        if (SPDataManager.getInstance().isLogin()) {
            commentEdit.setFocusable(false);
            commentEdit.setFocusableInTouchMode(false);
            commentEdit.setOnClickListener(this);
        }
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Swaps the send button and the like box on every edit. Empty or whitespace-only text,
            // for example "  ", trims to empty and shows the like box; any other text shows the
            // send button.
            @Override
            public void afterTextChanged(Editable s) {
                final String content = commentEdit.getText().toString().trim();
                sendButton.setVisibility(StringUtils.isNullOrEmpty(content) ? GONE : VISIBLE);
                giveLikeBox.setVisibility(StringUtils.isNullOrEmpty(content) ? VISIBLE : GONE);
            }
        });
        commentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!checkLogin()) {
                    return;
                }
            }
        });
        // Listens on the whole activity, so the callback fires for any keyboard show in that
        // window, not only for this comment box.
        SoftKeyBoardListener.listen(activity, new OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown() {
                if (!checkLogin()) {
                    return;
                }
                getCheckUser();

            }

            @Override
            public void onKeyboardHidden() {

            }
        });
    }

    /**
     * Every ACTION_UP anywhere inside this view hides the keyboard before normal dispatch, so
     * child views still receive the event unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            AppUtils.hideSoftInput(commentEdit);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true for a logged-in user; otherwise it opens LoginActivity and returns false so
     * callers can stop early.
     */
    public boolean checkLogin() {
        if (!SPDataManager.getInstance().isLogin()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Must be called before playback; it shows the loading layout until the first buffering-end or
     * render-start info event hides it. Returns this for chaining.
     */
    public IjkPlayerView prepare() {
        initPlayer();
        setControlBar(false);
        loadingLayout.setVisibility(View.VISIBLE);
        return this;
    }

    private void initPlayer() {
        // loadLibrariesOnce makes repeated prepare() calls safe for native loading; the profile
        // begun here is ended in release().
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        progressBar.setMax(PROGRESS_MAX);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        videoView.setOnInfoListener(infoListener);
    }

    /**
     * Consumes every info event by returning true and hands only the status code to handleInfo().
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int status, int i1) {

            handleInfo(status);

            return true;
        }
    };

    /**
     * Buffering end and video rendering start both go through onPlaybackStart(); status 336 only
     * calls play(), and the other listed codes and all unlisted ones are ignored.
     */
    private void handleInfo(int status) {
        Log.i(TAG, "status " + status);

        switch (status) {
            case 331:
            case 332:
            case 333:
            case 334:
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                onPlaybackStart();
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                onPlaybackStart();
            }
            break;
            case 336:
                play();
                break;
            default:
                break;
        }
    }

    /**
     * Removes any queued tick before sending a new one so the refresh loop restarts from a single
     * message, then starts playback.
     */
    private void onPlaybackStart() {
        loadingLayout.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        play();
    }


    /**
     * Starts the player and a progress tick only when it is not already playing, so repeated calls
     * do not add refresh chains. Keep-screen-on is set on every call.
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
     * Seeks back once to the position saved by pause() and resets the sentinel so a later resume
     * does not seek again. It does not restart playback, and it leaves controlBarVisible true with
     * the button hidden, so the next video-box tap flips the flag to false and calls play().
     */
    public void resume() {
        if (savedPosition != NO_POSITION) {
            videoView.seekTo(savedPosition);
            savedPosition = NO_POSITION;
        }
        setControlBar(true);
        playPauseButton.setVisibility(GONE);
    }

    /**
     * Records the position even when the player is already paused; the button selection state is
     * cleared to show the paused look.
     */
    public void pause() {
        savedPosition = videoView.getCurrentPosition();
        playButton.setSelected(false);
        playPauseButton.setSelected(false);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Stops the progress loop, ends the native profile begun in initPlayer(), and lets the screen
     * turn off again.
     */
    public void release() {
        videoView.release(true);
        IjkMediaPlayer.native_profileEnd();
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Stores the info even when it is null. A null or offline post hides the player and the info
     * panel and shows the no-data layout; otherwise every field of the info panel is filled and
     * the URI is handed to the video view. Returns this for chaining.
     */
    public IjkPlayerView setVideoInfo(VideoListInfo.VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo != null && videoInfo.isOnline()) {
            videoView.setVisibility(View.VISIBLE);
            videoInfoLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            setVideoUri(Uri.parse(videoInfo.getVideoUrl()));
            MoonUtil.identifyFaceExpression(NimUIKit.getContext(), titleView, videoInfo.getBrief(), 0);
            // Posted so it runs after layout, when getLayout() is available; "more" is shown only
            // if the last visible line of the brief is ellipsized.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    int moreEllipsis = titleView.getLayout().getEllipsisCount(titleView.getLineCount() - 1);
                    int lineEllipsisCount = titleView.getLayout().getEllipsisCount(titleView.getLineCount() - 1);
                    if (moreEllipsis > 0) {
                        moreContentView.setVisibility(VISIBLE);
                    } else {
                        moreContentView.setVisibility(GONE);
                    }
                }
            });
            nicknameView.setText(videoInfo.getNickName());
            // The follow button is hidden when the post's author id equals the logged-in user's
            // id.
            attentionView.setVisibility(videoInfo.getUserId() != SPDataManager.getInstance().getUserId() ? VISIBLE : GONE);
            attentionStatus = videoInfo.isAttentionStatus();
            selfVisible = videoInfo.getVisibleStatus() == 0;
            // Only the followed styling is applied here; when not followed, the button keeps
            // whatever styling it already has.
            if (attentionStatus) {
                attentionView.setBackgroundResource(R.drawable.bg_e3e2fa_radius_r6);
                attentionView.setText("已关注");
                attentionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (!StringUtils.isNullOrEmpty(videoInfo.getHeadUrl())) {
                ImageUtils.loadImageWithPlaceholder(portraitView, videoInfo.getHeadUrl());
            }
            setTagsLayoutData(videoInfo.getTagList());
            // A null or empty topic list hides the topic line, and buildTopicText returns null for
            // it, which clears the text.
            topicView.setVisibility(videoInfo.getTopicDetails() == null || videoInfo.getTopicDetails().size() <= 0 ? GONE : VISIBLE);
            topicView.setText(buildTopicText(videoInfo.getTopicDetails()));
            commentNumView.setText(AppUtils.formatCount(videoInfo.getTotalNumberOfComments()));
            giveLikeBox.setText(AppUtils.formatCount(videoInfo.getGiveCount()));
            giveLikeBox.setChecked(videoInfo.isGive());
        } else {
            videoView.setVisibility(View.GONE);
            videoInfoLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Replaces the stored info and refreshes only the comment count label, for example after
     * comments change in another screen.
     */
    public IjkPlayerView updateCommentCount(VideoListInfo.VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        commentNumView.setText(AppUtils.formatCount(videoInfo.getTotalNumberOfComments()));
        return this;
    }

    public IjkPlayerView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Renders topics from an InfomationDetails in the same way setVideoInfo does for a
     * VideoListInfo.VideoInfo.
     */
    public IjkPlayerView setTopics(InfomationDetails videoInfo) {
        topicView.setVisibility(videoInfo.getTopicDetails() == null || videoInfo.getTopicDetails().size() <= 0 ? GONE : VISIBLE);
        topicView.setText(buildTopicText(videoInfo.getTopicDetails()));
        return this;
    }

    /**
     * Applies the follow or unfollow styling from an event, matching what attendUser and
     * cancelAttendUser do on success.
     */
    public IjkPlayerView updateAttention(UpdateAttentionStatus event) {
        attentionStatus = event.isAttentionStatus;
        if (attentionStatus) {
            attentionView.setBackgroundResource(R.drawable.bg_e3e2fa_radius_r6);
            attentionView.setText("已关注");
            attentionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            attentionView.setBackgroundResource(R.drawable.bg_7470e4_radius_r6);
            attentionView.setText("关注");
            attentionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.attention_icon, 0, 0, 0);
        }
        return this;
    }

    /**
     * True swaps the share icon for the more icon, and the flag is later passed to
     * ShareUtil.share.
     */
    public IjkPlayerView setTopIconShown(boolean isSelfNotes) {
        this.topIconShown = isSelfNotes;
        shareButton.setImageResource(isSelfNotes ? R.drawable.video_ic_top_more : R.drawable.video_share);
        return this;
    }

    /**
     * A null list leaves the current tags untouched; otherwise existing tags are removed and one
     * white 12sp TextView is added per tag with 10dp horizontal and 6dp vertical padding, all
     * sharing one wrap-content params object.
     */
    private void setTagsLayoutData(List<String> userTags) {
        if (userTags == null) return;
        tagsLayout.removeAllViews();
        LinearLayout.LayoutParams tabLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < userTags.size(); i++) {
            String str = userTags.get(i);
            TextView tv = new TextView(activity);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setTextSize(12);
            tv.setBackgroundResource(R.drawable.bg_tab_7470e4_radius_r6);
            int hPadding = DensityUtils.dp2px(activity, 10);
            int vPadding = DensityUtils.dp2px(activity, 6);
            tv.setPadding(hPadding, vPadding, hPadding, vPadding);
            tv.setText(str);
            tagsLayout.addView(tv, tabLp);
        }
    }

    /**
     * Each topic becomes " #title#  " with a ClickableSpan covering the whole chunk, including its
     * spaces. For example, topics A and B give " #A#   #B#  " with spans [0,6) and [6,12).
     * topicIndex is captured per iteration, so each span opens its own topic's id, and underlines
     * are turned off.
     */
    private SpannableStringBuilder buildTopicText(final List<InfomationDetails.TopicDetails> topics) {
        if (topics == null || topics.size() == 0) return null;
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < topics.size(); i++) {
            String title = "#" + topics.get(i).getTitle() + "#";
            final int start = builder.length();
            builder.append(" " + title + "  ");
            final int end = builder.length();
            final int topicIndex = i;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    TopicDetailsActivity.start(activity, topics.get(topicIndex).getId());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Returns this for chaining.
     */
    public IjkPlayerView setVideoUri(Uri uri) {
        videoView.setVideoURI(uri);
        return this;
    }

    /**
     * Flips the overlay flag, then pauses only when the video is playing and the overlay is now
     * shown; every other case calls play(). So a tap while playing shows the button and pauses,
     * and the next tap hides it and resumes.
     */
    private void toggleControls() {
        controlBarVisible = !controlBarVisible;
        playPauseButton.setVisibility(controlBarVisible ? VISIBLE : GONE);
        if (videoView.isPlaying() && controlBarVisible) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Sets the flag and the button visibility together, without touching playback.
     */
    public void setControlBar(boolean visible) {
        controlBarVisible = visible;
        playPauseButton.setVisibility(controlBarVisible ? VISIBLE : GONE);
    }

    /**
     * Shared by both play buttons: pausing shows the overlay button and playing hides it.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            pause();
            playPauseButton.setVisibility(VISIBLE);
        } else {
            play();
            playPauseButton.setVisibility(GONE);
        }
    }

    /**
     * Single dispatcher for every control registered in initView, getEditLister and getCheckUser,
     * keyed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached only while the comment box has this view as its click listener, that is,
            // while it is unfocusable and the check must run again.
            case R.id.etComment:
                getCheckUser();
                break;
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.iv_play_pause:
            case R.id.iv_play:
                togglePlayback();
                break;
            case R.id.fl_video_box:
                toggleControls();
                break;
            case R.id.btnSend:
                String content = commentEdit.getText().toString().trim();
                // canSendComment is cleared before the request and set again in both callbacks, so
                // rapid taps send at most one comment.
                if (!checkLogin()) return;
                if (canSendComment) {
                    canSendComment = false;
                    sendComment(0, videoInfo.getInfoId(), content, 0);
                }
                break;
            case R.id.iv_share:
                ShareUtil.share(getContext(), true, videoInfo.getPageUrl(), videoInfo.getInfoId(), videoInfo.getTitle(), videoInfo.getBrief(), videoInfo.getShareUrl(),
                        null, this, topIconShown, selfVisible);
                break;
            case R.id.cbGiveLikeNum:
                if (!checkLogin()) {
                    // When the user is logged out, LoginActivity has already been started by
                    // checkLogin; the box is unchecked again because the CheckBox toggled itself
                    // before this click handler ran.
                    EventBus.getDefault().post(new UpdateInfoDetalis(videoInfo.getInfoId()));

                    giveLikeBox.setChecked(false);
                    return;
                }
                // The CheckBox has already toggled, so isChecked is the new state: checked sends a
                // like and unchecked cancels it.
                if (giveLikeBox.isChecked()) {
                    getGiveContent();
                } else {
                    getCancelGiveContent();
                }
                break;
            case R.id.tvPackUpTitle:
                // Collapses the brief: removes scrolling, limits it to collapsedLines with an end
                // ellipsis, clears the dark background, swaps more/pack-up and hides the tags.
                titleView.setMovementMethod(null);
                titleView.setLines(collapsedLines);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                videoInfoLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                moreContentView.setVisibility(VISIBLE);
                packUpView.setVisibility(GONE);
                tagsLayout.setVisibility(View.GONE);

                break;
            case R.id.tvMoreContent:
                // Expands the brief: multi-line with no ellipsis, capped at 388dp and scrollable,
                // with a dark background, pack-up shown and tags visible.
                titleView.setEllipsize(null);
                titleView.setSingleLine(false);//设置true为单行显示
                titleView.setMaxHeight(DensityUtils.dp2px(activity, 388));
                titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
                videoInfoLayout.setBackgroundColor(getResources().getColor(R.color.color_99000000));
                moreContentView.setVisibility(GONE);
                packUpView.setVisibility(VISIBLE);
                tagsLayout.setVisibility(VISIBLE);

                break;
            case R.id.tvVideoCommentNum:
                CommentFullBottomActivity.start(activity, videoInfo);
                break;
            case R.id.tvAttention:
                if (!checkLogin()) return;
                // User type 0 targets the sock-puppet user id, any other type uses the author id;
                // the home page branch below chooses the id the same way.
                long userId = videoInfo.getUserType() == 0 ? videoInfo.getSockpuppetUserId() : videoInfo.getUserId();
                if (attentionStatus) {
                    cancelAttendUser(videoInfo.getUserType(), userId);
                } else {
                    attendUser(videoInfo.getUserType(), userId);
                }
                break;
            case R.id.rlUserInfo:
                long id = videoInfo.getUserType() == 0 ? videoInfo.getSockpuppetUserId() : videoInfo.getUserId();
                PersionHomePageActivity.start(activity, videoInfo.getUserType(), id);
                break;
        }
    }

    /**
     * Runs on the main looper so views can be touched directly. It reschedules only while not
     * seeking and while playing, so pausing ends the chain and play(), onPlaybackStart() or
     * onStopTrackingTouch() must restart it.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    int pos = updateProgress();
                    if (!seeking && videoView.isPlaying()) {
                        msg = obtainMessage(MSG_UPDATE_PROGRESS);
                        // The delay lands the next tick on the next whole second of playback: at
                        // position 2350 ms it waits 650 ms, reaching about 3000.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    /**
     * Returns 0 while seeking. A positive playCurrentPosition on the info is used once and then
     * reset to 0, so only the first tick shows that stored position. The return value is the
     * position used, which drives the Handler's delay.
     */
    private int updateProgress() {
        if (videoView == null || seeking) {
            return 0;
        }
        int position;
        if (videoInfo.getPlayCurrentPosition() > 0) {
            position = videoInfo.getPlayCurrentPosition();
            videoInfo.setPlayCurrentPosition(0);
        } else {
            position = videoView.getCurrentPosition();
        }
        int duration = videoView.getDuration();
        // A zero duration, before the player knows it, becomes 1 so the division below cannot
        // throw.
        duration = duration == 0 ? 1 : duration;
        // Integer percent of duration, for example 45000 ms of 180000 ms gives 25.
        int progress = position * PROGRESS_MAX / duration;
        progressBar.setProgress(progress);
        int percent = videoView.getBufferPercentage();
        progressBar.setSecondaryProgress(percent * 10);
        currentTimeView.setText(formatTime(position));
        endTimeView.setText(formatTime(duration));
        return position;
    }

    /**
     * Truncates to whole seconds and adds an hours field only from one hour up: 65000 ms gives
     * 01:05 and 3725000 ms gives 01:02:05.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Drag events only record a target, and the seek happens once when the finger lifts, so the
     * player is not asked to seek on every move.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        private long startPosition;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            long duration = videoView.getDuration();
            // Done in long arithmetic; for example a 200000 ms duration at progress 30 gives 60000
            // ms.
            long newPosition = (duration * progress) / PROGRESS_MAX;
            pendingSeek = newPosition;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the refresh loop so ticks cannot move the thumb during the drag.
            seeking = true;
            progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            startPosition = videoView.getCurrentPosition();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Applies the pending seek if any, clears it, refreshes the labels at once and
            // restarts the loop, which keeps going only if the video is playing.
            seeking = false;
            if (pendingSeek != -1) {
                videoView.seekTo((int) pendingSeek);
            }
            pendingSeek = -1;
            updateProgress();
            progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            playPauseButton.setVisibility(View.GONE);
        }
    };

    /**
     * On success sets attentionStatus and the followed styling; on failure only a toast is shown,
     * so the state stays as it was.
     */
    public void attendUser(int userType, long userId) {
        InterfaceAPI.getInstance().followUser(userType, userId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                ToastUtils.showToast("关注成功！");
                attentionStatus = true;
                attentionView.setBackgroundResource(R.drawable.bg_e3e2fa_radius_r6);
                attentionView.setText("已关注");
                attentionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Mirror of attendUser: success restores the unfollowed styling and icon, and failure only
     * shows a toast.
     */
    public void cancelAttendUser(int userType, long userId) {
        InterfaceAPI.getInstance().unfollowUser(userType, userId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                ToastUtils.showToast("取消关注成功！");
                attentionStatus = false;
                attentionView.setBackgroundResource(R.drawable.bg_7470e4_radius_r6);
                attentionView.setText("关注");
                attentionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.attention_icon, 0, 0, 0);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * The send button calls this with commentId 0 and infoType 0. On success the box is cleared,
     * which through the TextWatcher brings the like box back, and the local count is raised by one
     * rather than reloaded.
     */
    public void sendComment(int commentId, int infoId, String content, int infoType) {
        InterfaceAPI.getInstance().addInfoComment(commentId, infoId, content, infoType, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                ToastUtils.showToast("评论成功");
                commentEdit.setText("");
                canSendComment = true;
                videoInfo.setTotalNumberOfComments(videoInfo.getTotalNumberOfComments() + 1);
                commentNumView.setText(AppUtils.formatCount(videoInfo.getTotalNumberOfComments()));
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                canSendComment = true;
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Success raises the local like count by one; failure reverts the box to unchecked.
     */
    private void getGiveContent() {
        InterfaceAPI.getInstance().giveContent(videoInfo.getInfoId(), new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                videoInfo.setGiveCount(videoInfo.getGiveCount() + 1);
                giveLikeBox.setText("" + AppUtils.formatCount(videoInfo.getGiveCount()));
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                giveLikeBox.setChecked(false);
            }
        });
    }


    /**
     * Success lowers the local like count by one.
     */
    private void getCancelGiveContent() {
        InterfaceAPI.getInstance().cancelGiveInfoCommentContent(videoInfo.getInfoId(), new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                videoInfo.setGiveCount(videoInfo.getGiveCount() - 1);
                giveLikeBox.setText("" + AppUtils.formatCount(videoInfo.getGiveCount()));
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                giveLikeBox.setChecked(false);
            }
        });
    }

    /**
     * 验证是否黑名单
     */
    private void getCheckUser() {
        // A true result keeps the box unfocusable, reattaches this click listener so the next tap
        // checks again, shows the hint string and hides the keyboard. A false result makes the box
        // focusable, removes the listener and opens the keyboard. A failed request leaves the box
        // unfocusable.
        InterfaceAPI.getInstance().checkUser(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                boolean isChecked = result.getData(new TypeToken<Boolean>() {
                });
                commentEdit.setFocusable(isChecked ? false : true);
                commentEdit.setFocusableInTouchMode(isChecked ? false : true);
                commentEdit.requestFocus();
                if (isChecked) {
                    commentEdit.setOnClickListener(IjkPlayerView.this);
                    ToastUtils.showToast(getResources().getString(R.string.blacklist_operate_hint));
                    AppUtils.hideSoftInput(commentEdit);
                } else {
                    commentEdit.setOnClickListener(null);
                    AppUtils.showSoftInput2(commentEdit);
                }
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                commentEdit.setFocusable(false);
                commentEdit.setFocusableInTouchMode(false);
            }
        });
    }

    /**
     * On success it posts an empty InfomationDetails event on EventBus and closes the host
     * activity.
     */
    public void getDeleteNote() {
        InterfaceAPI.getInstance().deleteMyNote(videoInfo.getInfoId(), new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                ToastUtils.showToast("删除成功！");
                EventBus.getDefault().post(new InfomationDetails());
                activity.finish();
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * On success selfVisible is flipped locally rather than read back from the server, so it
     * assumes the value sent was the opposite of the current one.
     */
    public void setNoteVisibility(int visibility) {
        InterfaceAPI.getInstance().updateNoteVisibleStatus(videoInfo.getInfoId(), visibility, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                ToastUtils.showToast("设置成功！");
                selfVisible = !selfVisible;
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * A verify status of 0 blocks editing with a hint; any other status opens the editor for this
     * post's id.
     */
    @Override
    public void onEditClick() {
        if (videoInfo.getVerifyStatus() == 0) {
            ToastUtils.showToast(activity.getString(R.string.notes_audit_hint));
            return;
        }
        PublishNotesActivity.open(activity, videoInfo.getInfoId());
    }

    /**
     * Deletion runs only from the dialog's OK button; cancel does nothing.
     */
    @Override
    public void onDeleteClick() {
        TipsDialog.createTwoButton(activity, getResources().getString(R.string.delete_notes), "", "确定", "取消", new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                getDeleteNote();
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    /**
     * The dialog text follows the current selfVisible, and OK sends 1 when it is true and 0
     * otherwise, the opposite of the status that set it in setVideoInfo.
     */
    @Override
    public void onVisibleClick() {
        TipsDialog.createTwoButton(activity, selfVisible ? getResources().getString(R.string.self_visible) : getResources().getString(R.string.all_visible), "", "确定", "取消", new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                int visible = selfVisible ? 1 : 0;
                setNoteVisibility(visible);
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }
}
