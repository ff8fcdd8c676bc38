// Stand-in for Tencent LiteAV V2 (com.tencent.live2.impl): records what the app asks for (view, camera,
// microphone, quality, beauty, push URL); no camera is opened and nothing is streamed, the observer is only held.
package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePusherImpl extends V2TXLivePusher {

    private final V2TXLiveDef.V2TXLiveMode mode;
    private V2TXLivePusherObserver observer;
    private TXCloudVideoView renderView;
    private boolean cameraStarted;
    private boolean frontCamera;
    private boolean microphoneStarted;
    private V2TXLiveDef.V2TXLiveVideoResolution resolution;
    private V2TXLiveDef.V2TXLiveVideoResolutionMode resolutionMode;
    private String pushUrl;
    private final Beauty beauty = new Beauty();
    private final AudioEffect audioEffect = new AudioEffect();

    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        this.mode = mode;
    }

    @Override
    public void setObserver(V2TXLivePusherObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        renderView = view;
        return 0;
    }

    @Override
    public int startCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        cameraStarted = true;
        return 0;
    }

    @Override
    public int startMicrophone() {
        microphoneStarted = true;
        return 0;
    }

    @Override
    public int stopCamera() {
        cameraStarted = false;
        return 0;
    }

    @Override
    public int stopMicrophone() {
        microphoneStarted = false;
        return 0;
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return beauty;
    }

    @Override
    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffect;
    }

    @Override
    public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoResolution resolution,
                               V2TXLiveDef.V2TXLiveVideoResolutionMode resolutionMode) {
        this.resolution = resolution;
        this.resolutionMode = resolutionMode;
        return 0;
    }

    @Override
    public int startPush(String url) {
        // Accepts any URL, even null or empty, and returns 0 without connecting or streaming; the
        // SDK's startPush checks the URL and returns an error code for one it cannot use.
        pushUrl = url;
        return 0;
    }

    @Override
    public int stopPush() {
        pushUrl = null;
        cameraStarted = false;
        microphoneStarted = false;
        return 0;
    }

    private static final class Beauty implements TXBeautyManager {
        int style;
        float beautyLevel;
        float whitenessLevel;
        float ruddyLevel;

        @Override
        public void setBeautyStyle(int beautyStyle) {
            style = beautyStyle;
        }

        @Override
        public void setBeautyLevel(float beautyLevel) {
            this.beautyLevel = beautyLevel;
        }

        @Override
        public void setWhitenessLevel(float whitenessLevel) {
            this.whitenessLevel = whitenessLevel;
        }

        @Override
        public void setRuddyLevel(float ruddyLevel) {
            this.ruddyLevel = ruddyLevel;
        }
    }

    private static final class AudioEffect implements TXAudioEffectManager {
        boolean earMonitor;

        @Override
        public void enableVoiceEarMonitor(boolean enable) {
            earMonitor = enable;
        }
    }
}
