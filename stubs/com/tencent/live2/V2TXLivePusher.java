// Stand-in for Tencent LiteAV V2 (com.tencent.live2): the live stream pusher API (see impl.V2TXLivePusherImpl).
package com.tencent.live2;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class V2TXLivePusher {

    public abstract void setObserver(V2TXLivePusherObserver observer);

    public abstract int setRenderView(TXCloudVideoView view);

    public abstract int startCamera(boolean frontCamera);

    public abstract int startMicrophone();

    public abstract int stopCamera();

    public abstract int stopMicrophone();

    public abstract TXBeautyManager getBeautyManager();

    public abstract TXAudioEffectManager getAudioEffectManager();

    public abstract int setVideoQuality(V2TXLiveDef.V2TXLiveVideoResolution resolution,
                                        V2TXLiveDef.V2TXLiveVideoResolutionMode resolutionMode);

    public abstract int startPush(String url);

    public abstract int stopPush();
}
