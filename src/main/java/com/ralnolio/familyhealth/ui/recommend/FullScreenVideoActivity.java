/*
 * Full-screen video player screen opened through one of three static starters, each packing a
 * different set of extras. initViews reads every extra whichever starter was used, so ones not
 * supplied come back as null, 0 or false. The isLiveBackPlayer flag picks between the live overlay
 * (avatar, nickname, close icon) and the info overlay (avatar, nickname, title, back button).
 * Playback runs in the SampleCoverVideo view and is paused through GSYVideoManager when the screen
 * leaves the foreground.
 */
package com.ralnolio.familyhealth.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;
import com.ralnolio.familyhealth.widget.videoplay.SampleCoverVideo;

public class FullScreenVideoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to the most recently created screen in initViews, giving other code a static handle to
     * it; nothing here clears it when the screen finishes.
     */
    public static FullScreenVideoActivity instance;
    private SampleCoverVideo videoPlayer;
    private String videoUrl;
    private String thumbImageUrl;
    private String channelName;
    private String shareText;
    private String pageUrl;
    private int infoId;

    private LinearLayout videoInfoLayout;
    private CircleImageView portraitView;
    private TextView nicknameView;
    private TextView titleView;

    private String portraitUrl;
    private String nickName;
    private RelativeLayout liveVideoLayout;
    private CircleImageView userHeadView;
    private TextView userNicknameView;
    private ImageView closePlayerView;

    /**
     * Supplies only the two URLs: infoid reads as 0, pageUrl is null so the share buttons are
     * hidden, no avatar is loaded, and isLiveBackPlayer is false so the info overlay with a back
     * button appears.
     */
    public static void start(Context context, String thumbImageUrl, String videoUrl) {
        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        intent.putExtra("thumbImageUrl", thumbImageUrl);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }

    /**
     * The only starter that passes isLiveBackPlayer; with true, the live overlay and its close
     * icon replace the info overlay and no back button is shown.
     */
    public static void startLive(Context context, String portraitUrl, String nickName, String thumbImageUrl, String videoUrl, boolean isLiveBackPlayer) {
        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        intent.putExtra("portraitUrl", portraitUrl);
        intent.putExtra("nickName", nickName);
        intent.putExtra("thumbImageUrl", thumbImageUrl);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("isLiveBackPlayer", isLiveBackPlayer);
        context.startActivity(intent);
    }

    /**
     * Carries the fields needed for sharing; a non-empty pageUrl keeps the share buttons, and with
     * no isLiveBackPlayer extra the info overlay is used.
     */
    public static void startWithInfo(Context context, int infoId, String portraitUrl, String nickName, String thumbImageUrl, String videoUrl, String channelName, String shareText, String pageUrl) {
        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        intent.putExtra("infoid", infoId);
        intent.putExtra("thumbImageUrl", thumbImageUrl);
        intent.putExtra("portraitUrl", portraitUrl);
        intent.putExtra("nickName", nickName);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("channelName", channelName);
        intent.putExtra("shareText", shareText);
        intent.putExtra("pageUrl", pageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);

        initViews();
    }

    private void initViews() {
        // The static handle is taken before any view lookup, so it is set even if a later step
        // throws.
        instance = this;

        videoPlayer = findViewById(R.id.fullscreen_content);
        videoInfoLayout = findViewById(R.id.llVideoInfo);
        portraitView = findViewById(R.id.ivPortrait);
        nicknameView = findViewById(R.id.tvNickname);
        titleView = findViewById(R.id.tvInfoTitle);

        liveVideoLayout = findViewById(R.id.rlLiveVideo);
        userHeadView = findViewById(R.id.ivUserHead);
        userNicknameView = findViewById(R.id.tvUserNickname);
        closePlayerView = findViewById(R.id.ivClosePlayer);
        closePlayerView.setOnClickListener(this);

        // Extras absent for the starter used default to 0, null or false; TextView.setText(null)
        // below then shows empty text rather than failing.
        infoId = getIntent().getIntExtra("infoid", 0);
        portraitUrl = getIntent().getStringExtra("portraitUrl");
        nickName = getIntent().getStringExtra("nickName");
        thumbImageUrl = getIntent().getStringExtra("thumbImageUrl");
        videoUrl = getIntent().getStringExtra("videoUrl");
        channelName = getIntent().getStringExtra("channelName");
        shareText = getIntent().getStringExtra("shareText");
        pageUrl = getIntent().getStringExtra("pageUrl");
        boolean isLiveBackPlayer = getIntent().getBooleanExtra("isLiveBackPlayer", false);
        // Exactly one of the two overlays is visible: true shows rlLiveVideo and hides
        // llVideoInfo, false the reverse.
        if (!isLiveBackPlayer) {
            videoPlayer.showBackButton();
        }
        liveVideoLayout.setVisibility(isLiveBackPlayer ? View.VISIBLE : View.GONE);
        videoInfoLayout.setVisibility(isLiveBackPlayer ? View.GONE : View.VISIBLE);
        // Both avatar views are filled from the same URL since only one overlay shows; an empty
        // URL leaves them with their layout defaults.
        if (!StringUtils.isNullOrEmpty(portraitUrl)) {
            Glide.with(this).load(portraitUrl).into(portraitView);
            Glide.with(this).load(portraitUrl).into(userHeadView);
        }
        nicknameView.setText(nickName);
        userNicknameView.setText(nickName);
        titleView.setText(channelName);

        videoPlayer.setVideoInfo(infoId, thumbImageUrl, videoUrl, channelName, shareText, pageUrl, false);
        videoPlayer.togglePlay();

        // Without a page URL there is nothing to share, so the share controls are removed.
        if (StringUtils.isNullOrEmpty(pageUrl)) {
            videoPlayer.hideShareButtons();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the shared player manager stops playback while the screen is hidden; onResume
        // does not restart it.
        GSYVideoManager.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the close icon of the live overlay is registered with this listener, so it is
            // the sole case.
            case R.id.ivClosePlayer:
                finish();
                break;
        }
    }
}
