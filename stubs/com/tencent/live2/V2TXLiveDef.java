// Stand-in for Tencent LiteAV V2 (com.tencent.live2): the constants the pusher calls take.
package com.tencent.live2;

public class V2TXLiveDef {

    public enum V2TXLiveMode {
        TXLiveMode_RTMP, TXLiveMode_RTC
    }

    public enum V2TXLiveVideoResolution {
        V2TXLiveVideoResolution1280x720
    }

    public enum V2TXLiveVideoResolutionMode {
        V2TXLiveVideoResolutionModeLandscape, V2TXLiveVideoResolutionModePortrait
    }
}
