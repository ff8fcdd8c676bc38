/*
 * Shows one live stream page built from a list item's data. start copies the item's fields into
 * Intent extras, and initData reads them back to fill the anchor header, viewer count, title and
 * cover. initData then hands an AnchorInfo carrying the stream URL to the shared MLVBLiveRoom,
 * with playerView as the display. Playback errors only appear as a toast, and the close button
 * finishes the activity, after which onDestroy destroys the video view.
 */
package com.ralnolio.familyhealth.ui.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.LivePlayerList;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.live.bean.AnchorInfo;
import com.ralnolio.familyhealth.ui.live.impl.IMLVBLiveRoomListener;
import com.ralnolio.familyhealth.ui.live.impl.MLVBLiveRoom;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 观看直播：主播信息、封面，拉流交给直播间（MLVBLiveRoom.startPlay）渲染到 TXCloudVideoView
 */
public class LivePlayerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by start and initData; both sides must use the same names.
     */
    private static final String EXTRA_NICK_NAME = "nickName";
    private static final String EXTRA_PORTRAIT_URL = "portraitUrl";
    private static final String EXTRA_ROOM_TITLE = "roomTitle";
    private static final String EXTRA_PIC_URL = "picUrl";
    private static final String EXTRA_VIDEO_URL = "videoUrl";
    private static final String EXTRA_WATCH_COUNT = "watchCount";

    private TXCloudVideoView playerView;
    private ImageView coverView;
    private ImageView headView;
    private TextView nicknameView;
    private TextView lookNumView;
    private TextView themeView;
    private ImageView closeView;

    public static void start(Context context, LivePlayerList.LivePlayerInfo info) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra(EXTRA_NICK_NAME, info.getNickName());
        intent.putExtra(EXTRA_PORTRAIT_URL, info.getPortraitUrl());
        intent.putExtra(EXTRA_ROOM_TITLE, info.getRoomTitle());
        intent.putExtra(EXTRA_PIC_URL, info.getPicUrl());
        intent.putExtra(EXTRA_VIDEO_URL, info.getVideoUrl());
        // The long cast is applied before the addition, so the sum is computed in long. With int
        // counts of 2,000,000,000 and 500,000,000 it stays 2,500,000,000 instead of wrapping to a
        // negative number.
        intent.putExtra(EXTRA_WATCH_COUNT, (long) info.getRealWatchCnt() + info.getVirtualWatchCnt());
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        // This flag is set when the layout id is requested, so the window keeps the screen on for
        // as long as this page exists.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_live_player;
    }

    @Override
    protected void initView() {
        playerView = (TXCloudVideoView) findViewById(R.id.player_tx_cloud_view);
        coverView = (ImageView) findViewById(R.id.ivLiveCover);
        headView = (ImageView) findViewById(R.id.ivUserHead);
        nicknameView = (TextView) findViewById(R.id.tvUserNickname);
        lookNumView = (TextView) findViewById(R.id.tvLiveLookNum);
        themeView = (TextView) findViewById(R.id.tvLiveTheme);
        closeView = (ImageView) findViewById(R.id.ivCloseLive);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String nickName = intent.getStringExtra(EXTRA_NICK_NAME);
        String portraitUrl = intent.getStringExtra(EXTRA_PORTRAIT_URL);
        String roomTitle = intent.getStringExtra(EXTRA_ROOM_TITLE);
        nicknameView.setText(nickName);
        // A missing count reads as 0, and the formatted number is followed by the word for
        // "watching".
        lookNumView.setText(AppUtils.formatCount(intent.getLongExtra(EXTRA_WATCH_COUNT, 0)) + "观看");
        themeView.setText(roomTitle);
        // An empty or missing title hides the title line rather than showing a blank one.
        themeView.setVisibility(TextUtils.isEmpty(roomTitle) ? View.GONE : View.VISIBLE);
        // The head image is only requested when a portrait URL exists; otherwise the head view is
        // left as laid out.
        if (!TextUtils.isEmpty(portraitUrl)) {
            ImageUtils.loadImageWithPlaceholder(headView, portraitUrl);
        }
        ImageUtils.loadImageWithPlaceholder(coverView, intent.getStringExtra(EXTRA_PIC_URL));

        // A new AnchorInfo is built on each initData and carries no userID; startPlay rejects it
        // when the stream URL extra is empty.
        AnchorInfo anchor = new AnchorInfo();
        anchor.userName = nickName;
        anchor.userAvatar = portraitUrl;
        anchor.accelerateURL = intent.getStringExtra(EXTRA_VIDEO_URL);
        MLVBLiveRoom.getInstance(getApplicationContext()).startPlay(anchor, playerView, new IMLVBLiveRoomListener.PlayCallback() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onError(int errCode, String errInfo) {
                // Only the message text is shown; the error code is ignored.
                ToastUtils.show(errInfo);
            }
        });
    }

    @Override
    protected void initListener() {
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivCloseLive) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the video view is told the page is gone.
        playerView.onDestroy();
    }
}
