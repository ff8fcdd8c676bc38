/*
 * Runs the broadcaster side of a live stream. Once camera and microphone permission is granted it
 * opens a beautified 720p portrait camera preview, and the user picks and uploads a square cover
 * image and types a theme. The live-config response, which is requested as soon as data loading
 * starts, fills the header, starts RTMP pushing, creates the chat room and starts a 10-second
 * stats heartbeat; the start button fetches a signature and logs into chat. The period counters
 * gather viewers, likes and messages between heartbeat reports, while the totals drive the
 * on-screen numbers and are broadcast to the room. Ending the live, the back key or destruction
 * tears down the timers, the room and the capture.
 */
package com.ralnolio.familyhealth.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.LiveInfo;
import com.ralnolio.familyhealth.mode.UserInfo;
import com.ralnolio.familyhealth.mode.UserSig;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.upload.UploadViewModel;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.live.adapter.ChatMessageAdapter;
import com.ralnolio.familyhealth.ui.live.anim.LiveLikeView;
import com.ralnolio.familyhealth.ui.live.bean.AnchorInfo;
import com.ralnolio.familyhealth.ui.live.bean.AudienceInfo;
import com.ralnolio.familyhealth.ui.live.bean.TXLoginInfo;
import com.ralnolio.familyhealth.ui.live.impl.IMLVBLiveRoomListener;
import com.ralnolio.familyhealth.ui.live.impl.MLVBLiveRoom;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.RoundImage;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;
import com.ralnolio.familyhealth.widget.toolbar.Eyes;
import com.ralnolio.familyhealth.widget.toolbar.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推流界面
 */
public class LivePusherActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivClose, ivUserHead, ivLiveGiveLike;
    private RoundImage ivPicture;
    private RelativeLayout rlCreateRoom, rlPicUrl, rlStartLive;
    private EditText etLiveTheme, etComment;
    private TextView tvUploadPic, tvUserNickname, tvLiveLookNum, tvLiveTheme, tvLiveRoomId, tvGiveLikeNum;
    private Button btnStartLive, btnEndLive, btnSend;
    private TXCloudVideoView pusherView;
    private LiveLikeView likeView;
    /**
     * liveTheme is read when start is clicked, coverUrl is set only after a successful upload and
     * must be non-empty to start, and lastComment is the latest comment text that fit within 50
     * characters.
     */
    private String liveTheme, coverUrl, lastComment;
    private LiveViewModel liveViewModel;
    private UploadViewModel uploadViewModel;
    private LiveInfo liveInfo;
    private V2TXLivePusher livePusher;
    private ListView chatListView;
    private ChatMessageAdapter chatAdapter;
    /**
     * The same list instance is handed to the adapter, so it is only appended to inside
     * addChatMessage's UI-thread block, followed by notifyDataSetChanged.
     */
    private List<ChatMessageAdapter.TextChatMsg> chatMessages = new ArrayList<>();
    private UserSig userSig;
    private TXLoginInfo loginInfo;
    private MLVBLiveRoom liveRoom;
    private String pushUrl = "";
    private String anchorAvatar = "avatar";
    /**
     * Starts at 0, gains the server's virtual watch count when the live info arrives, then grows
     * by one for each first-time audience entry.
     */
    private long totalViewerCount = 0;
    /**
     * The period counters count activity since the last acknowledged heartbeat report;
     * resetCounters zeroes them once that report's response arrives.
     */
    private long periodViewers = 0;
    private long totalLikeCount = 0;
    private long periodLikeCount = 0;
    private long periodMsgCount = 0;
    /**
     * statsTimer runs a single delayed like broadcast, heartbeatTimer reports stats, and likeTimer
     * drives the heart animation; statsTimer and likeTimer are null whenever they are not running,
     * and the code checks for that before starting them.
     */
    private Timer statsTimer = null, heartbeatTimer = null, likeTimer;
    /**
     * Timer tasks run on background threads, so the like animation is posted here to run on the
     * main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared when start is clicked and set again only by showError, so a second tap cannot issue
     * another status request while one is pending.
     */
    private boolean canStart = true;
    /**
     * Cleared when a comment is submitted for checking; set again when the check blocks it or when
     * the room send succeeds or fails.
     */
    private boolean canSend = true;
    /**
     * IDs of audience members already counted, so a repeated entry re-broadcasts the totals
     * without raising the viewer numbers.
     */
    private List<String> enteredUserIds = new ArrayList<>();
    //页面停止时是否关闭
    private boolean closeOnStop = false;

    @Override
    protected int provideContentViewId() {
        // Adds the keep-screen-on flag to the window while the layout id is being supplied, so it
        // covers the whole streaming session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
        return R.layout.activity_live_pusher;
    }

    @Override
    protected void initView() {
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_66000000));
        // The translucent status bar is applied only on API 21 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setTranslucentStatus(this.getWindow());
        }
        ivClose = findViewById(R.id.ivCloseLive);
        rlCreateRoom = findViewById(R.id.rlCreateRoom);
        tvUploadPic = findViewById(R.id.tvUploadPic);
        rlPicUrl = findViewById(R.id.rlPicUrl);
        ivPicture = findViewById(R.id.ivPicture);
        etLiveTheme = findViewById(R.id.etLiveTheme);
        btnStartLive = findViewById(R.id.btnStartLive);

        rlStartLive = findViewById(R.id.rlStartLive);
        ivUserHead = findViewById(R.id.ivUserHead);
        tvUserNickname = findViewById(R.id.tvUserNickname);
        tvLiveLookNum = findViewById(R.id.tvLiveLookNum);
        tvLiveTheme = findViewById(R.id.tvLiveTheme);
        tvLiveRoomId = findViewById(R.id.tvLiveRoomId);
        pusherView = findViewById(R.id.pusher_tx_cloud_view);
        btnEndLive = findViewById(R.id.btnEndLive);
        etComment = findViewById(R.id.etComment);
        btnSend = findViewById(R.id.btnSend);
        ivLiveGiveLike = findViewById(R.id.ivLiveGiveLike);
        likeView = findViewById(R.id.live_view);
        tvGiveLikeNum = findViewById(R.id.tvGiveLikeNum);

        chatListView = findViewById(R.id.mlvb_chat_list_view);
        chatAdapter = new ChatMessageAdapter(this, chatMessages);
        chatListView.setAdapter(chatAdapter);
        // The room object is a shared instance built from the application context; the listener
        // set here receives every room event handled in MLVBLiveRoomListener below.
        liveRoom = MLVBLiveRoom.getInstance(getApplicationContext());
        liveRoom.setListener(new MLVBLiveRoomListener());
        //权限申请
        requestPermissions();
    }

    @Override
    protected void initData() {
        // Registers the two heart drawables that the like animation shows.
        likeView.addResources(R.drawable.live_give_like_heart2, R.drawable.live_give_like_heart1);
        liveViewModel = BaseViewModel.create(this, LiveViewModel.class);
        // Each LiveData is routed to a handler whose name differs from the getter: live status
        // carries the user signature, live banner carries the comment check result, and live rank
        // carries the heartbeat report acknowledgement.
        liveViewModel.getLiveConfig().observe(this, response -> onLiveInfoReceived(response));
        liveViewModel.getLiveStatus().observe(this, response -> onUserSigReceived(response));
        liveViewModel.getCommentResult().observe(this, response -> onNoticeResponse(response));
        liveViewModel.getLiveDetail().observe(this, response -> onCountResponse(response));
        liveViewModel.getErrorMsg().observe(this, throwable -> showError(throwable));
        liveViewModel.getLiveBanner().observe(this, response -> checkCommentAndSend(response));
        liveViewModel.getLiveRank().observe(this, response -> resetCounters(response));
        uploadViewModel = BaseViewModel.create(this, UploadViewModel.class);
        uploadViewModel.getErrorMsg().observe(this, throwable -> showError(throwable));
        uploadViewModel.getUploadImageResult().observe(this, url -> showCoverImage(url));
        // Requested right away; its response, handled in onLiveInfoReceived, starts the push and
        // switches the screen to the live panel.
        liveViewModel.loadLiveConfig();
    }

    /**
     * Also re-enables the start button so a failed start can be retried; canSend is not reset
     * here.
     */
    private void showError(Throwable throwable) {
        hideLoadingDialog();
        ToastUtils.showToast(throwable.getMessage());
        canStart = true;
    }

    /**
     * The response body is ignored; zeroing the period counters means the next heartbeat only
     * reports activity that came after this acknowledgement.
     */
    private void resetCounters(JsonResponse response) {
        periodViewers = 0;
        periodLikeCount = 0;
        periodMsgCount = 0;
    }

    /**
     * optBoolean yields false when "data" is missing or not a boolean, so only an explicit true
     * blocks the comment, which re-enables sending and shows the sensitive-word toast. Otherwise
     * the field's current trimmed text is sent. On a JSON error only the stack trace is printed,
     * and canSend keeps its value.
     */
    private void checkCommentAndSend(JsonResponse response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            boolean isPass = jsonObject.optBoolean("data");
            if (isPass) {
                canSend = true;
                ToastUtils.showToast(getString(R.string.live_comment_sensitiveWord));
            } else {
                sendTextMessage(etComment.getText().toString().trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the upload prompt with the chosen image and stores the URL, which is what lets the
     * start button proceed.
     */
    private void showCoverImage(String url) {
        hideLoadingDialog();
        tvUploadPic.setVisibility(View.GONE);
        rlPicUrl.setVisibility(View.VISIBLE);
        coverUrl = url;
        ImageUtils.loadImageWithPlaceholder(ivPicture, url);
    }

    /**
     * Builds the chat login from the signature response: the app id and signature come from the
     * response, the user id from the stored "imId" value, the avatar from the stored user info,
     * and the display name is fixed. The login starts at once.
     */
    private void onUserSigReceived(JsonResponse response) {
        userSig = response.getData(UserSig.class);
        UserInfo userInfo = (UserInfo) PreUtils.getInstance().getObject("user_info");
        loginInfo = new TXLoginInfo();
        loginInfo.sdkAppID = userSig.getSdkappId();
        loginInfo.userID = preUtils.getString("imId");
        loginInfo.userSig = userSig.getUserSig();
        loginInfo.userName = "主播";
        loginInfo.userAvatar = userInfo.getPortraitUrl();
        loginIM();
    }

    /**
     * Stores the live info, then submits the theme and cover for this live id and fills the
     * header. The virtual watch count is added to the running viewer total. It swaps the create
     * panel for the live panel, starts pushing to the trimmed push URL, creates the chat room for
     * the same chatroom id and starts the heartbeat. It relies on livePusher having been created
     * by initPusher after permission was granted.
     */
    private void onLiveInfoReceived(JsonResponse response) {
        LogUtils.logInfo("lina", "---进入直播-->" + response);
        liveInfo = response.getData(LiveInfo.class);
        liveViewModel.submitComment(liveInfo.getId(), liveTheme, coverUrl);
        pushUrl = liveInfo.getPushUrl();
        anchorAvatar = liveInfo.getPortraitUrl();
        tvUserNickname.setText(liveInfo.getNickName());
        tvLiveRoomId.setText("ID:" + liveInfo.getChatroomId());
        totalViewerCount += liveInfo.getVirtualWatchCnt();
        tvLiveLookNum.setText(AppUtils.formatCount(totalViewerCount) + "观看");
        if (!StringUtils.isNullOrEmpty(anchorAvatar)) {
            Glide.with(this).load(anchorAvatar).into(ivUserHead);
        }
        // The theme label is hidden when the theme is empty or null, so a blank theme leaves no
        // empty row.
        tvLiveTheme.setVisibility(StringUtils.isNullOrEmpty(liveTheme) ? View.GONE : View.VISIBLE);
        tvLiveTheme.setText(liveTheme);
        rlCreateRoom.setVisibility(View.GONE);
        rlStartLive.setVisibility(View.VISIBLE);
        livePusher.startPush(pushUrl.trim());
        createRoom();
        startHeartbeat();
    }

    @Override
    protected void initListener() {
        ivClose.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnStartLive.setOnClickListener(this);
        btnEndLive.setOnClickListener(this);
        tvUploadPic.setOnClickListener(this);
        rlPicUrl.setOnClickListener(this);
        // Enforces a 50-character limit. For example, with 48 characters saved and 5 pasted,
        // beforeTextChanged sees 48+5=53>50 and keeps the 48-character snapshot. afterTextChanged
        // then sees 53 characters, restores the 48-character text and moves the cursor to its end.
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The snapshot is skipped when the insertion would push past 50, so lastComment
                // always holds text that fit.
                if (!TextUtils.isEmpty(lastComment)) {
                    if (lastComment.length() + after > 50) {
                        return;
                    }
                }
                lastComment = etComment.getText().toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String toSpeak = s.toString();
                if (!TextUtils.isEmpty(toSpeak)) {
                    if (toSpeak.length() > 50) {
                        ToastUtils.showToast("请输入50字内的简短评论噢！");
                        // setText fires this watcher again, but the restored text is within the
                        // limit, so the second pass only updates visibility.
                        etComment.setText(lastComment);
                        etComment.setSelection(lastComment.length());
                    }
                }
                // An empty field shows the like button and count, and any text swaps them for the
                // send button.
                tvGiveLikeNum.setVisibility(StringUtils.isNullOrEmpty(toSpeak) ? View.VISIBLE : View.GONE);
                ivLiveGiveLike.setVisibility(StringUtils.isNullOrEmpty(toSpeak) ? View.VISIBLE : View.GONE);
                btnSend.setVisibility(StringUtils.isNullOrEmpty(toSpeak) ? View.GONE : View.VISIBLE);
            }
        });
        // Returning true consumes the touch, so UP and CANCEL also arrive here to undo the 1.4x
        // press scale.
        ivLiveGiveLike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setScaleX(1.4f);
                    v.setScaleY(1.4f);
                    // Each press counts one like toward both the period report and the displayed
                    // total.
                    periodLikeCount = periodLikeCount + 1;
                    totalLikeCount = totalLikeCount + 1;
                    tvGiveLikeNum.setText(AppUtils.formatCount(totalLikeCount));
                    // Adds 10 animation ticks, which at one tick per 200 ms is about 2 seconds of
                    // hearts per tap.
                    likeCountdown = likeCountdown + 10;
                    // Starts the delayed like broadcast only when none is pending, so several taps
                    // within 5 seconds produce a single broadcast of the total.
                    if (statsTimer == null) {
                        startStatsReport();
                    }
                    if (likeTimer == null) {
                        startLikeCountdown();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                }
                return true;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // startHeartbeat cancels any running heartbeat and schedules a new one due immediately, so
        // pending period counts can be reported before the timers are cancelled below.
        startHeartbeat();//手动触发一次统计上报
        if (liveInfo != null)
            liveViewModel.loadLiveDetail(liveInfo.getId());
        if (statsTimer != null) {
            statsTimer.cancel();
        }
        if (likeTimer != null) {
            likeTimer.cancel();
        }
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        // exitRoom does nothing without live info; camera and microphone are stopped only if the
        // pusher was ever created.
        exitRoom();
        if (livePusher != null) {
            livePusher.stopCamera();
            livePusher.stopMicrophone();
        }
        pusherView.onDestroy();
        // Drops any heart animation still queued on the main thread.
        mainHandler.removeCallbacks(likeAnimationRunnable);
    }

    @Override
    protected void onStop() {
        // Once start has been clicked, sending the screen to the background ends it; the picture
        // selector clears the flag first so picking a cover does not close the screen.
        if (closeOnStop) finish();
        super.onStop();
    }

    private void initPusher() {
        // Creates an RTMP-mode pusher, binds it to the preview view and starts capture before any
        // push URL is known; pushing itself begins in onLiveInfoReceived.
        livePusher = new V2TXLivePusherImpl(this, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
        livePusher.setRenderView(pusherView);// 设置预览画面
        livePusher.startCamera(true);// 开启摄像头预览
        livePusher.startMicrophone();// 开启麦克风采集
        livePusher.getBeautyManager().setBeautyStyle(0);// 设置美颜风格
        livePusher.getBeautyManager().setBeautyLevel(5);// 设置美颜程度
        livePusher.getBeautyManager().setWhitenessLevel(3);// 设置美白程度
        livePusher.getBeautyManager().setRuddyLevel(2);// 设置红润程度
        if (null != livePusher) {
            livePusher.setVideoQuality(
                    V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720,
                    V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait);
        }
        livePusher.getAudioEffectManager().enableVoiceEarMonitor(true); //开启耳返
    }

    /**
     * Both callbacks run the same teardown, destroying the room, detaching the observer, stopping
     * the push and hiding the preview, so the stream stops whether or not leaving the room
     * succeeds.
     */
    private void exitRoom() {
        if (liveInfo != null) {
            liveRoom.exitRoom(liveInfo.getChatroomId(), new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    liveRoom.destroy();
                    livePusher.setObserver(null);
                    livePusher.stopPush();
                    pusherView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    liveRoom.destroy();
                    livePusher.setObserver(null);
                    livePusher.stopPush();
                    pusherView.setVisibility(View.GONE);
                }
            });
        }
    }

    private void loginIM() {
        // Login results are only logged; nothing retries and no screen state depends on them.
        liveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                LogUtils.logInfo("lina", "errInfo---->" + errInfo);
            }

            @Override
            public void onSuccess() {
                LogUtils.logInfo("lina", "登录成功！");
            }
        });
    }

    private void createRoom() {
        String userName = "主播";
        // Creates the chat room with the chatroom id and push URL from the live info; both
        // callback outcomes are ignored.
        liveRoom.createRoom(liveInfo.getChatroomId(), userName, liveInfo.getPushUrl(),
                new IMLVBLiveRoomListener.CreateRoomCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                    }

                    @Override
                    public void onSuccess(String info) {
                    }
                });
    }

    private void requestPermissions() {
        // On grant the pusher is set up; on denial a toast explains why and the screen closes,
        // since the camera and microphone are required.
        PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.MICROPHONE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        initPusher();//初始化
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showToast(getString(R.string.livepusher_app_camera_mic));
                        finish();
                    }
                }).request();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCloseLive:
                finish();
                break;
            case R.id.tvUploadPic:
            case R.id.rlPicUrl:
                // Keeps the screen alive while the gallery or camera is in front, because onStop
                // would otherwise finish it.
                closeOnStop=false;
                openPictureSelector(this,1,1,true);
                break;
            case R.id.btnStartLive:
                liveTheme = etLiveTheme.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(coverUrl)) {
                    ToastUtils.showToast("请上传封面图");
                    return;
                }
                // The status request leads to onUserSigReceived and the chat login; canStart stays
                // false until an error resets it.
                if (canStart) {
                    canStart = false;
                    closeOnStop = true;
                    liveViewModel.loadLiveStatus();
                }
                break;
            case R.id.btnEndLive:
                // This button sits in the live panel, which is shown only after live info arrives,
                // so liveInfo is set when the confirm handler runs.
                TipsDialog.createTwoButton(this, "确认要结束直播嘛?", "", "确认", "取消", new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        liveViewModel.loadLiveDetail(liveInfo.getId());
                        ToastUtils.showToast(LivePusherActivity.this, "本次直播结束，谢谢参与！");
                        exitRoom();
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
                break;
            case R.id.btnSend:
                String msg = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast("请输入发送内容");
                    return;
                }
                // The text is first checked through loadLiveByCode; the result arrives in
                // checkCommentAndSend, which either blocks it or sends it.
                if (canSend) {
                    canSend = false;
                    liveViewModel.loadLiveByCode(msg);
                }
                break;
        }
    }

    /**
     * Opens the picture selector with the result delivered to onActivityResult under
     * CHOOSE_REQUEST. Passing true for showCamera limits the gallery to images, and false shows
     * all media, though the camera entry is enabled either way. A maximum of 1 selects single
     * mode. Images are cropped to 1:1 with free-style resizing allowed and compressed when larger
     * than 100 KB.
     */
    public static void openPictureSelector(Activity activity, int allImagesNum, int selectImages, boolean showCamera) {
        PictureSelector.create(activity)
                .openGallery(showCamera ? PictureMimeType.ofImage() : PictureMimeType.ofAll())
                .maxSelectNum(allImagesNum)
                .minSelectNum(selectImages)//最小选择数量
                .selectionMode(allImagesNum == 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")// 拍照保存图片格式后缀
                .sizeMultiplier(0.5f)// glide 加载图片大小
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1, 1)//裁剪比例
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Remaining animation ticks. It starts at 10, so the first tap raises it to 20 and runs about
     * 4 seconds of hearts, while later bursts start from 0 and get 10 ticks each.
     */
    private int likeCountdown = 10;
    private final Runnable likeAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            likeView.startAnimation();
        }
    };

    /**
     * Ticks every 200 ms starting at once, decrementing the countdown and posting one animation
     * per tick. At zero the timer cancels itself and clears the field so the next like can start a
     * new one.
     */
    private void startLikeCountdown() {
        likeTimer = new Timer();
        likeTimer.schedule(new TimerTask() {
            public void run() {
                likeCountdown--;
                mainHandler.postDelayed(likeAnimationRunnable, 0);
                if (likeCountdown == 0) {
                    likeTimer.cancel();
                    likeTimer = null;
                }
            }
        }, 0, 200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With live info present the back key opens the end-live confirmation and is consumed;
        // before that it behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出或其他操作
            if (liveInfo != null) {
                TipsDialog.createTwoButton(this, "确认要结束直播嘛?", "", "确认", "取消", new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        liveViewModel.loadLiveDetail(liveInfo.getId());
                        ToastUtils.showToast(LivePusherActivity.this, "本次直播结束，谢谢参与！");
                        exitRoom();
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onNoticeResponse(JsonResponse response) {

    }

    private void onCountResponse(JsonResponse response) {

    }

    /**
     * Although a 5-second period is given, the task cancels itself after its first run and clears
     * the field, so it broadcasts the like total once and the next tap schedules another.
     */
    private void startStatsReport() { //5s后上报一次点赞数
        statsTimer = new Timer();
        statsTimer.schedule(new TimerTask() {
            public void run() {
                sendCustomMsg("6", String.valueOf(totalLikeCount));
                statsTimer.cancel();
                statsTimer = null;
            }
        }, 5000, 5000);
    }

    /**
     * Reports every 10 seconds starting at once, but only when some period counter is non-zero;
     * the counters are cleared by resetCounters when the report is acknowledged. It needs liveInfo
     * to be set.
     */
    private void startHeartbeat() {// 10s上报一次
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new TimerTask() {
            public void run() {
                if (periodViewers != 0 || periodLikeCount != 0 || periodMsgCount != 0) {
                    liveViewModel.loadLiveRank(liveInfo.getId(), periodViewers, periodMsgCount, periodLikeCount);
                }
            }
        }, 0, 10000);
    }

    private class MLVBLiveRoomListener implements IMLVBLiveRoomListener {

        @Override
        public void onError(int errorCode, String errorInfo, Bundle extraInfo) {
            // Room errors are only logged; no screen state changes.
            LogUtils.logInfo("lina", "创建直播间失败");
        }

        @Override
        public void onWarning(int warningCode, String warningInfo, Bundle extraInfo) {
        }

        @Override
        public void onDebugLog(String log) {
        }

        @Override
        public void onRoomDestroy(String roomID) {
            LogUtils.logInfo("lina", "---直播间解散----");
        }

        @Override
        public void onAnchorEnter(AnchorInfo anchorInfo) {

        }

        @Override
        public void onAnchorExit(AnchorInfo anchorInfo) {
        }

        /**
         * For a known user ID the totals are re-broadcast (unless it is the broadcaster's own id)
         * and nothing is counted. A new ID is recorded and counted before broadcasting. For
         * example, with a total of 120, user A's first entry makes it 121 with a period count of
         * 1, and A's second entry leaves it at 121 but resends the totals.
         */
        @Override
        public void onAudienceEnter(AudienceInfo audienceInfo) {
            if (enteredUserIds != null && enteredUserIds.size() > 0) {
                for (int i = 0; i < enteredUserIds.size(); i++) {
                    if (audienceInfo.userID.equals(enteredUserIds.get(i))) {
                        if (!audienceInfo.userID.equals(preUtils.getString("imId"))) {
                            sendCustomMsg("6", String.valueOf(totalLikeCount));
                            sendCustomMsg("5", String.valueOf(totalViewerCount));
                        }
                        return;
                    }
                }
            }
            enteredUserIds.add(audienceInfo.userID);
            periodViewers = periodViewers + 1;
            totalViewerCount = totalViewerCount + 1;
            tvLiveLookNum.setText(AppUtils.formatCount(totalViewerCount) + "观看");
            // The broadcaster's own id is counted on first entry but never triggers a broadcast of
            // the totals.
            if (!audienceInfo.userID.equals(preUtils.getString("imId"))) {
                sendCustomMsg("6", String.valueOf(totalLikeCount));
                sendCustomMsg("5", String.valueOf(totalViewerCount));
            }
        }

        @Override
        public void onAudienceExit(AudienceInfo audienceInfo) {
        }

        @Override
        public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
            // Incoming room text is counted toward the period report and shown left-aligned like
            // other chat lines.
            periodMsgCount = periodMsgCount + 1;
            addChatMessage(userName, message, ChatMessageAdapter.TextChatMsg.Alignment.LEFT);
        }

        @Override
        public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
            // Commands "3" and "2" become chat lines from string resources; "4" carries a like
            // count to add; any other command is ignored.
            if (cmd.equals("3")) {
                addChatMessage(userName, getString(R.string.come_live), ChatMessageAdapter.TextChatMsg.Alignment.LEFT);
            } else if (cmd.equals("2")) {
                addChatMessage(userName, getString(R.string.follw_anchor), ChatMessageAdapter.TextChatMsg.Alignment.LEFT);
            } else if (cmd.equals("4")) {//点赞
                LogUtils.logInfo("lina", "---点赞数-->" + message);
                long likes;
                try {
                    likes = Long.parseLong(message);
                } catch (NumberFormatException e) {
                    return;
                }
                // Negative counts and any count that would overflow either total are dropped. For
                // example, with the total at Long.MAX_VALUE - 5, a message of 10 is ignored.
                if (likes < 0 || likes > Long.MAX_VALUE - totalLikeCount
                        || likes > Long.MAX_VALUE - periodLikeCount) {
                    return;
                }
                periodLikeCount = periodLikeCount + likes;
                totalLikeCount = totalLikeCount + likes;
                tvGiveLikeNum.setText(AppUtils.formatCount(totalLikeCount));
                // Ticks are added only when no animation is running, so likes received during an
                // animation do not lengthen it.
                if (likeTimer == null) {
                    likeCountdown = likeCountdown + 10;
                    startLikeCountdown();//触发点赞动画
                }
            }
        }
    }

    /**
     * Runs on the UI thread so the list and adapter are only changed there. Each line is stamped
     * with the current time as HH:mm, and the scroll to the newest line is posted so it runs after
     * the list has updated.
     */
    private void addChatMessage(String userName, String text, ChatMessageAdapter.TextChatMsg.Alignment alignment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                Date date = new Date();
                String time = formatter.format(date);
                chatMessages.add(new ChatMessageAdapter.TextChatMsg(userName, time, text, alignment));
                chatAdapter.notifyDataSetChanged();
                chatListView.post(new Runnable() {
                    @Override
                    public void run() {
                        chatListView.setSelection(chatMessages.size() - 1);
                    }
                });
            }
        });
    }

    /**
     * On success the field is cleared, the message is counted, the keyboard is hidden and sending
     * is re-enabled; the text is echoed into the chat under the fixed broadcaster name. On failure
     * sending is re-enabled and a toast is shown.
     */
    private void sendTextMessage(String msg) {
        liveRoom.sendRoomTextMsg(msg, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                canSend = true;
                ToastUtils.showToast(getString(R.string.mlvb_send_msg_fail));
            }

            @Override
            public void onSuccess() {
                etComment.setText("");
                periodMsgCount = periodMsgCount + 1;
                AppUtils.hideSoftInput(etComment);
                canSend = true;
                addChatMessage("主播", msg, ChatMessageAdapter.TextChatMsg.Alignment.LEFT);
            }
        });
    }

    /**
     * Only failures are surfaced, as a toast; success needs no local change.
     */
    private void sendCustomMsg(String cmd, String msg) {
        liveRoom.sendRoomCustomMsg(cmd, msg,
                new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        ToastUtils.showToast(getString(R.string.mlvb_send_msg_fail));
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cropping is enabled, so the first item's crop path is uploaded; the result comes back
        // through showCoverImage, or showError on failure.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            String url = images.get(0).getCutPath();
            showLoadingDialog();
            uploadViewModel.uploadBigImage(url);
        }
    }
}
