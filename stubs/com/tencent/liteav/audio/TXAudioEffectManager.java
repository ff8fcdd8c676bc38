// Stand-in for Tencent LiteAV (com.tencent.liteav.audio): the audio effect settings a pusher keeps.
package com.tencent.liteav.audio;

public interface TXAudioEffectManager {

    void enableVoiceEarMonitor(boolean enable);
}
