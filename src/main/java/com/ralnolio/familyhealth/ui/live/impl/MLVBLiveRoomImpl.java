/*
 * Keeps one live room object for the whole process, built on the application context and dropped
 * by destroySharedInstance. Room state is the room ID, the anchor and audience lists and a map of
 * custom values. createRoom, enterRoom, exitRoom, closeRoom and release all clear that state
 * through leaveRoom. Camera, beauty and ear-monitor calls go to a pusher that pusher() creates on
 * first use, so any of them can start the SDK, and release stops it. Login data is kept apart from
 * room state and survives leaving a room.
 */
package com.ralnolio.familyhealth.ui.live.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.ralnolio.familyhealth.ui.live.bean.AnchorInfo;
import com.ralnolio.familyhealth.ui.live.bean.AudienceInfo;
import com.ralnolio.familyhealth.ui.live.bean.MLVBCommonDef;
import com.ralnolio.familyhealth.ui.live.bean.TXLoginInfo;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间的本机实现：预览、摄像头、美颜交给腾讯直播 SDK 的 V2TXLivePusher；房间、成员、自定义信息保存在本进程内存中。
 * 没有接入云端聊天室，房间里只有本机用户，房间消息发出即成功，不会送到别的设备。
 * 回调都在调用者的线程上直接进行。
 */
public class MLVBLiveRoomImpl extends MLVBLiveRoom {

    /**
     * Guarded by the two synchronized static methods; after destroySharedInstance, the next
     * sharedInstance builds a fresh object with empty state.
     */
    private static MLVBLiveRoomImpl instance;

    /**
     * This is the application context, so the long-lived singleton keeps no Activity alive.
     */
    private final Context context;
    /**
     * Only closeRoom uses this, to report onRoomDestroy; release sets it to null.
     */
    private IMLVBLiveRoomListener listener;
    /**
     * Set by login, or created empty by self() when a name setter runs first.
     */
    private TXLoginInfo loginInfo;
    /**
     * Null means not in a room; message sending and setCustomInfo fail while it is null.
     */
    private String roomId;
    /**
     * Holds the creator after createRoom, plus every AnchorInfo passed to startPlay, or the single
     * one given to setAnchorInfo.
     */
    private final List<AnchorInfo> anchors = new ArrayList<>();
    private final List<AudienceInfo> audiences = new ArrayList<>();
    private final Map<String, Object> customInfo = new HashMap<>();
    private V2TXLivePusher pusher;

    public static synchronized MLVBLiveRoomImpl sharedInstance(Context context) {
        if (instance == null) {
            instance = new MLVBLiveRoomImpl(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    private MLVBLiveRoomImpl(Context context) {
        this.context = context;
    }

    /**
     * Builds an RTMP-mode pusher on the first call. Every pusher-backed setting goes through here,
     * so even a beauty setter creates it.
     */
    private V2TXLivePusher pusher() {
        if (pusher == null) {
            pusher = new V2TXLivePusherImpl(context, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
        }
        return pusher;
    }

    /**
     * Never returns null, so name setters work before login; a later login replaces this object
     * and drops those names.
     */
    private TXLoginInfo self() {
        if (loginInfo == null) {
            loginInfo = new TXLoginInfo();
        }
        return loginInfo;
    }

    /**
     * Returns false for any ID while roomId is null, and for a null id.
     */
    private boolean inRoom(String id) {
        return roomId != null && roomId.equals(id);
    }

    /**
     * Resets only room state; login info and the pusher are kept.
     */
    private void leaveRoom() {
        roomId = null;
        anchors.clear();
        audiences.clear();
        customInfo.clear();
    }

    /**
     * 离开房间、停止预览并放开监听器
     */
    private void release() {
        leaveRoom();
        if (pusher != null) {
            // The render view is detached and the camera, microphone and push are stopped before
            // the pusher is dropped, so the next pusher() call starts from a new instance.
            pusher.setRenderView(null);
            pusher.stopCamera();
            pusher.stopMicrophone();
            pusher.stopPush();
            pusher = null;
        }
        listener = null;
    }

    @Override
    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void login(TXLoginInfo info, IMLVBLiveRoomListener.LoginCallback loginCallback) {
        // Both userID and userSig must be non-empty; the info object is then kept as given.
        if (info == null || TextUtils.isEmpty(info.userID) || TextUtils.isEmpty(info.userSig)) {
            loginCallback.onError(-1, "缺少用户 ID 或签名");
            return;
        }
        loginInfo = info;
        loginCallback.onSuccess();
    }

    @Override
    public void createRoom(String roomId, String roomName, String coverUrl, IMLVBLiveRoomListener.CreateRoomCallback createRoomCallback) {
        if (TextUtils.isEmpty(roomId)) {
            createRoomCallback.onError(-1, "房间号为空");
            return;
        }
        // Joining a new room first drops the old room's members and custom values.
        leaveRoom();
        this.roomId = roomId;
        AnchorInfo anchor = new AnchorInfo();
        // The creator entry copies the current name fields and has no stream URL, so isSubscribed
        // is false for it; without a login these fields are null.
        anchor.userID = self().userID;
        anchor.userName = self().userName;
        anchor.userAvatar = self().userAvatar;
        anchors.add(anchor);
        createRoomCallback.onSuccess(roomId);
    }

    @Override
    public void enterRoom(String roomId, IMLVBLiveRoomListener.EnterRoomCallback enterRoomCallback) {
        if (TextUtils.isEmpty(roomId)) {
            enterRoomCallback.onError(-1, "房间号为空");
            return;
        }
        leaveRoom();
        this.roomId = roomId;
        AudienceInfo audience = new AudienceInfo();
        // Same reset as createRoom, but the local user is listed as audience, so
        // isAudienceOnline(0) becomes true.
        audience.userID = self().userID;
        audience.userName = self().userName;
        audience.userAvatar = self().userAvatar;
        audiences.add(audience);
        enterRoomCallback.onSuccess();
    }

    @Override
    public void exitRoom(String roomId, IMLVBLiveRoomListener.ExitRoomCallback exitRoomCallback) {
        // The roomId argument is not checked; leaving always succeeds, even when not in a room.
        leaveRoom();
        exitRoomCallback.onSuccess();
    }

    @Override
    public void getRoomList(int index, int cnt, IMLVBLiveRoomListener.GetRoomListCallback callback) {
        List<String> rooms = new ArrayList<>();
        // At most one room exists: index 0 with cnt 1 returns the current ID, while index 1 or cnt
        // 0 returns an empty list.
        if (roomId != null && index == 0 && cnt > 0) {
            rooms.add(roomId);
        }
        callback.onSuccess(rooms);
    }

    @Override
    public int getUserCount(String roomId) {
        // Counts both lists; after createRoom and one startPlay with a different AnchorInfo it
        // returns 2, and any other ID gives 0.
        return inRoom(roomId) ? anchors.size() + audiences.size() : 0;
    }

    @Override
    public void getAudienceList(String roomId, IMLVBLiveRoomListener.GetAudienceListCallback getAudienceListCallback) {
        if (!inRoom(roomId)) {
            getAudienceListCallback.onError(-1, "不在该直播间");
            return;
        }
        // Hands out a copy, so the caller cannot change the member list.
        getAudienceListCallback.onSuccess(new ArrayList<>(audiences));
    }

    @Override
    public boolean isSubscribed(String userId) {
        for (AnchorInfo anchor : anchors) {
            // Only anchors with a stream URL count, that is, ones added by startPlay or by
            // setAnchorInfo with a URL.
            if (userId != null && userId.equals(anchor.userID) && anchor.accelerateURL != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isUserInRoom(String userId) {
        // Looks only at the member lists, which leaveRoom empties, so after leaving every ID is
        // reported absent.
        if (userId == null) {
            return false;
        }
        for (AnchorInfo anchor : anchors) {
            if (userId.equals(anchor.userID)) {
                return true;
            }
        }
        for (AudienceInfo audience : audiences) {
            if (userId.equals(audience.userID)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getCustomInfo(IMLVBLiveRoomListener.GetCustomInfoCallback getCustomInfoCallback) {
        // Returns a copy and does not need a room; after leaving, the map is empty.
        getCustomInfoCallback.onGetCustomInfo(new HashMap<>(customInfo));
    }

    @Override
    public void setCustomInfo(MLVBCommonDef.CustomFieldOp operation, String key, Object value, IMLVBLiveRoomListener.SetCustomInfoCallback setCustomInfoCallback) {
        if (roomId == null) {
            setCustomInfoCallback.onError(-1, "未进入直播间");
            return;
        }
        if (operation == MLVBCommonDef.CustomFieldOp.SET) {
            // SET stores the value as given, null included, and replaces any older value.
            customInfo.put(key, value);
        } else {
            // INC and DEC need a Number; a missing or non-numeric old value counts as 0, and both
            // sides are cut down to long.
            if (!(value instanceof Number)) {
                setCustomInfoCallback.onError(-1, "增减的值不是数字");
                return;
            }
            Object old = customInfo.get(key);
            long current = old instanceof Number ? ((Number) old).longValue() : 0;
            long delta = ((Number) value).longValue();
            // E.g. an old value of 5 with INC 2.7 stores 7L, and DEC 3 on a missing key stores
            // -3L; the result is a Long whatever type was there before.
            customInfo.put(key, operation == MLVBCommonDef.CustomFieldOp.INC ? current + delta : current - delta);
        }
        setCustomInfoCallback.onSuccess();
    }

    @Override
    public void sendRoomTextMsg(String msg, IMLVBLiveRoomListener.SendRoomTextMsgCallback sendRoomTextMsgCallback) {
        if (roomId == null) {
            sendRoomTextMsgCallback.onError(-1, "未进入直播间");
            return;
        }
        // Only roomId is checked; msg itself is not read.
        sendRoomTextMsgCallback.onSuccess();
    }

    @Override
    public void sendRoomCustomMsg(String cmd, String msg, IMLVBLiveRoomListener.SendRoomCustomMsgCallback sendRoomCustomMsgCallback) {
        if (roomId == null) {
            sendRoomCustomMsgCallback.onError(-1, "未进入直播间");
            return;
        }
        sendRoomCustomMsgCallback.onSuccess();
    }

    /**
     * 记下正在看的主播。SDK 的播放器不在本机，画面不会渲染到 displayView
     */
    @Override
    public void startPlay(AnchorInfo anchorInfo, TXCloudVideoView displayView, IMLVBLiveRoomListener.PlayCallback playCallback) {
        if (anchorInfo == null || TextUtils.isEmpty(anchorInfo.accelerateURL)) {
            playCallback.onError(-1, "没有拉流地址");
            return;
        }
        // AnchorInfo has no equals override, so contains matches only the same object.
        // LivePlayerActivity builds a new one for each page, so each of those calls adds an entry.
        if (!anchors.contains(anchorInfo)) {
            anchors.add(anchorInfo);
        }
        playCallback.onBegin();
    }

    @Override
    public void setAnchorInfo(AnchorInfo info) {
        // Replaces every anchor, the room creator included; null leaves the list empty.
        anchors.clear();
        if (info != null) {
            anchors.add(info);
        }
    }

    @Override
    public boolean isAudienceBanned(int index) {
        return false;
    }

    @Override
    public boolean isAudienceOnline(int index) {
        // True for any index inside the audience list, e.g. only 0 after enterRoom.
        return index >= 0 && index < audiences.size();
    }

    // 背景音乐、音量、变声、混响、水印、编码参数、画面方向：推流器没有这些接口，不做处理
    @Override
    public void setMicMute(boolean isMute) {
    }

    @Override
    public void setBgmMute(boolean isMute) {
    }

    @Override
    public void setBgmVolume(int bgmVolume) {
    }

    @Override
    public void setBgmPitch(int pitch) {
    }

    @Override
    public void setMicVolume(int micVolume) {
    }

    @Override
    public void setVoiceChangerType(int type) {
    }

    @Override
    public void setReverbType(int type) {
    }

    @Override
    public void setVoiceToneLevel(int level) {
    }

    @Override
    public void muteRemoteAudio(String userId, boolean isMute) {
    }

    @Override
    public void setBackgroundImage(Bitmap bkgdImg) {
    }

    @Override
    public void setPauseImage(Bitmap pauseImg) {
    }

    @Override
    public void setEarMonitor(int enable) {
        // Any non-zero value turns the ear monitor on.
        pusher().getAudioEffectManager().enableVoiceEarMonitor(enable != 0);
    }

    @Override
    public boolean setVideoEncodeParam(int videoWidth, int videoHeight, int videoFps, int videoBitrate) {
        return false;
    }

    @Override
    public void setWatermark(Bitmap watermark, float x, float y, float scale) {
    }

    @Override
    public void setVideoOrientation(int orientation) {
    }

    @Override
    public void pauseBgm() {
    }

    @Override
    public void resumeBgm() {
    }

    @Override
    public void startBgm() {
    }

    @Override
    public void stopBgm() {
    }

    @Override
    public void setRuddiness(float ruddiness) {
        pusher().getBeautyManager().setRuddyLevel(ruddiness);
    }

    @Override
    public void setBeautyLevel(float beautyLevel) {
        pusher().getBeautyManager().setBeautyLevel(beautyLevel);
    }

    @Override
    public void setFilterStrength(float ratio) {
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return pusher().getBeautyManager();
    }

    @Override
    public void setRenderMode(int mirror) {
    }

    @Override
    public void setVideoRotation(int rotation) {
    }

    @Override
    public void setUserName(String name) {
        // Changes the login record only; member entries made earlier keep the old name.
        self().userName = name;
    }

    @Override
    public void setUserInfo(String name, String headPicUrl) {
        self().userName = name;
        self().userAvatar = headPicUrl;
    }

    @Override
    public boolean switchCamera(boolean front) {
        // Starts the requested camera and reports true when the SDK call returns 0.
        return pusher().startCamera(front) == 0;
    }

    @Override
    public void setNotifyHandler(Handler notifyHandler) {
    }

    @Override
    public void setBgmNotify(TXLivePusher.OnBGMNotify bgmNotify) {
    }

    @Override
    public void setBeautyStyle(int level) {
        pusher().getBeautyManager().setBeautyStyle(level);
    }

    @Override
    public void setLocalPreview(boolean open, TXCloudVideoView view) {
        // Opening attaches the view and starts the front camera; closing detaches it and stops the
        // camera, but keeps the pusher.
        if (open) {
            pusher().setRenderView(view);
            pusher().startCamera(true);
        } else {
            pusher().setRenderView(null);
            pusher().stopCamera();
        }
    }

    @Override
    public void resumeLocalPreview() {
        // Always restarts the front camera, whatever camera was in use before.
        pusher().startCamera(true);
    }

    @Override
    public void closeRoom() {
        // The ID is saved before leaveRoom clears it, so the event can name the room. Nothing is
        // reported when not in a room or when no listener is set.
        String closed = roomId;
        leaveRoom();
        if (closed != null && listener != null) {
            listener.onRoomDestroy(closed);
        }
    }

    @Override
    public void stopPush() {
        pusher().stopPush();
    }

    @Override
    public void resumePush() {
        // Turns the front camera and microphone back on.
        pusher().startCamera(true);
        pusher().startMicrophone();
    }
}
