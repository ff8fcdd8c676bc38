/*
 * Declares the live-room API the app calls and hands out the object that implements it. The two
 * static methods only forward to MLVBLiveRoomImpl's sharedInstance and destroySharedInstance, so
 * callers get an object whose concrete type stays behind this class. The room-level operations,
 * such as login, creating, entering or leaving rooms, listing rooms or audiences, custom room info
 * and text or custom messages, deliver results through callback types nested in
 * IMLVBLiveRoomListener. The remaining methods drive pushing and playback: microphone and
 * background music, voice effects, encoding, watermark, orientation, beauty, camera and local
 * preview.
 */
package com.ralnolio.familyhealth.ui.live.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ralnolio.familyhealth.ui.live.bean.AnchorInfo;
import com.ralnolio.familyhealth.ui.live.bean.MLVBCommonDef;
import com.ralnolio.familyhealth.ui.live.bean.TXLoginInfo;

public abstract class MLVBLiveRoom {

    /**
     * 获取MLVBLiveRoom实例
     */
    public static MLVBLiveRoom getInstance(Context context) {
        // Passes the context straight to MLVBLiveRoomImpl.sharedInstance and returns whatever it
        // gives back; whether repeated calls yield the same object, and what is done with the
        // context, is decided there.
        return MLVBLiveRoomImpl.sharedInstance(context);
    }

    /**
     * 销毁MLVBLiveRoom实例
     */
    public static void destroy() {
        // Takes no argument, so the caller cannot pick what is released; that is left to
        // MLVBLiveRoomImpl.destroySharedInstance.
        MLVBLiveRoomImpl.destroySharedInstance();
    }

    /**
     * 设置监听器
     */
    public abstract void setListener(IMLVBLiveRoomListener listener);

    /**
     * 登录
     */
    public abstract void login(final TXLoginInfo info, final IMLVBLiveRoomListener.LoginCallback loginCallback);

    /**
     * 创建房间
     */
    public abstract void createRoom(final String roomId, final String roomName, String coverUrl, final IMLVBLiveRoomListener.CreateRoomCallback createRoomCallback);

    /**
     * 进入房间
     */
    public abstract void enterRoom(final String roomId, final IMLVBLiveRoomListener.EnterRoomCallback enterRoomCallback);

    /**
     * 退出房间
     */
    public abstract void exitRoom(final String roomId, final IMLVBLiveRoomListener.ExitRoomCallback exitRoomCallback);

    /**
     * 获取房间列表
     */
    public abstract void getRoomList(int index, int cnt, final IMLVBLiveRoomListener.GetRoomListCallback callback);

    /**
     * 获取房间人数
     */
    public abstract int getUserCount(String roomId);

    /**
     * 获取房间成员列表
     */
    public abstract void getAudienceList(String roomId, final IMLVBLiveRoomListener.GetAudienceListCallback getAudienceListCallback);

    /**
     * 是否已订阅该用户
     */
    public abstract boolean isSubscribed(String userId);

    /**
     * 判断用户是否在房间中
     */
    public abstract boolean isUserInRoom(String userId);

    /**
     * 拉取房间自定义信息
     */
    public abstract void getCustomInfo(final IMLVBLiveRoomListener.GetCustomInfoCallback getCustomInfoCallback);

    /**
     * 设置房间自定义信息
     */
    public abstract void setCustomInfo(MLVBCommonDef.CustomFieldOp operation, String key, final Object value, final IMLVBLiveRoomListener.SetCustomInfoCallback setCustomInfoCallback);

    /**
     * 发送文本消息
     */
    public abstract void sendRoomTextMsg(String msg, final IMLVBLiveRoomListener.SendRoomTextMsgCallback sendRoomTextMsgCallback);

    /**
     * 发送自定义消息
     */
    public abstract void sendRoomCustomMsg(String cmd, String msg, final IMLVBLiveRoomListener.SendRoomCustomMsgCallback sendRoomCustomMsgCallback);
    
    /**
     * 开始播放
     */
    public abstract void startPlay(AnchorInfo anchorInfo, TXCloudVideoView displayView, final IMLVBLiveRoomListener.PlayCallback playCallback);

    /**
     * 设置anchor信息
     */
    public abstract void setAnchorInfo(AnchorInfo info);

    /**
     * 判断用户是否被禁言
     */
    public abstract boolean isAudienceBanned(int index);

    /**
     * 判断用户是否在线
     */
    public abstract boolean isAudienceOnline(int index);

    /**
     * 设置麦克风静音
     */
    public abstract void setMicMute(boolean isMute);

    /**
     * 设置背景音乐静音
     */
    public abstract void setBgmMute(final boolean isMute);

    /**
     * 设置背景音乐音量
     */
    @Deprecated
    public abstract void setBgmVolume(final int bgmVolume);

    /**
     * 设置背景音乐音调
     */
    public abstract void setBgmPitch(final int pitch);

    /**
     * 设置麦克风音量
     */
    @Deprecated
    public abstract void setMicVolume(final int micVolume);

    /**
     * 设置变声类型
     */
    @Deprecated
    public abstract void setVoiceChangerType(int type);

    /**
     * 设置混响类型
     */
    @Deprecated
    public abstract void setReverbType(final int type);

    /**
     * 设置变调音高
     */
    @Deprecated
    public abstract void setVoiceToneLevel(int level);

    /**
     * 设置是否静音播放远端用户音频
     */
    public abstract void muteRemoteAudio(String userId, boolean isMute);

    /**
     * 设置背景图片
     */
    public abstract void setBackgroundImage(Bitmap bkgdImg);

    /**
     * 设置暂停图片
     */
    public abstract void setPauseImage(Bitmap pauseImg);

    /**
     * 设置耳返
     */
    public abstract void setEarMonitor(final int enable);

    /**
     * 设置编码参数
     */
    @Deprecated
    public abstract boolean setVideoEncodeParam(final int videoWidth,
                                                final int videoHeight,
                                                final int videoFps,
                                                final int videoBitrate);

    /**
     * 设置水印
     */
    public abstract void setWatermark(Bitmap watermark, float x, float y, float scale);

    /**
     * 设置视频方向
     */
    public abstract void setVideoOrientation(int orientation);

    /**
     * 暂停背景音乐
     */
    public abstract void pauseBgm();

    /**
     * 继续播放背景音乐
     */
    public abstract void resumeBgm();

    /**
     * 播放背景音乐
     */
    public abstract void startBgm();

    /**
     * 停止播放背景音乐
     */
    public abstract void stopBgm();

    /**
     * 设置红润级别
     */
    public abstract void setRuddiness(float ruddiness);

    /**
     * 设置美颜级别
     */
    public abstract void setBeautyLevel(float beautyLevel);

    /**
     * 设置滤镜强度
     */
    public abstract void setFilterStrength(final float ratio);

    /**
     * 获取美颜管理器
     */
    public abstract TXBeautyManager getBeautyManager();

    /**
     * 设置渲染模式
     */
    @Deprecated
    public abstract void setRenderMode(final int mirror);

    /**
     * 设置视频画面旋转
     */
    public abstract void setVideoRotation(int rotation);

    /**
     * 设置用户名
     */
    @Deprecated
    public abstract void setUserName(String name);

    /**
     * 设置用户信息
     */
    public abstract void setUserInfo(String name, String headPicUrl);

    /**
     * 切换前后摄像头
     */
    public abstract boolean switchCamera(final boolean front);

    /**
     * 设置通知的handler
     */
    public abstract void setNotifyHandler(Handler notifyHandler);

    /**
     * 设置bgm回调
     */
    public abstract void setBgmNotify(TXLivePusher.OnBGMNotify bgmNotify);

    /**
     * 设置美颜风格
     */
    public abstract void setBeautyStyle(final int level);

    /**
     * 设置本地预览
     */
    public abstract void setLocalPreview(final boolean open, final TXCloudVideoView view);

    /**
     * 恢复本地预览
     */
    public abstract void resumeLocalPreview();

    /**
     * 关闭房间
     */
    public abstract void closeRoom();

    /**
     * 暂停推流
     */
    public abstract void stopPush();

    /**
     * 继续推流
     */
    public abstract void resumePush();
}
