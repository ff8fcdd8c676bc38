/*
 * Plays video in the system VideoView and passes MediaPlayer info events to an ijkplayer-style
 * listener. The constructor takes the MediaPlayer when it is prepared. setVoice and that prepare
 * step both call applyVoice, so a mute set before preparing takes effect once the player exists.
 * Calling setOnPreparedListener on this view later would replace the internal listener.
 */
package com.ralnolio.familyhealth.ijkplayer.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放视图：在系统VideoView（MediaPlayer + SurfaceView）上播放，信息事件（缓冲结束、首帧渲染等，
 * 编号与ijkplayer相同）转给IMediaPlayer.OnInfoListener；可静音。
 */
public class IjkVideoView extends VideoView {

    /**
     * Null until the player is prepared and again after release. applyVoice checks for null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Kept separately so the choice survives until a player is prepared.
     */
    private boolean voiceOn = true;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                applyVoice();
            }
        });
    }

    public void setOnInfoListener(final IMediaPlayer.OnInfoListener listener) {
        super.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The wrapped listener is given null as the player, so it must not rely on the
                // first argument.
                return listener.onInfo(null, what, extra);
            }
        });
    }

    /** 开关声音 */
    public void setVoice(boolean on) {
        voiceOn = on;
        applyVoice();
    }

    /**
     * Sets both channels to full volume (1) or silence (0). The catch covers a player that has
     * been released.
     */
    private void applyVoice() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(voiceOn ? 1f : 0f, voiceOn ? 1f : 0f);
            } catch (IllegalStateException ignored) {
                // 播放器已释放
            }
        }
    }

    /** 选择渲染方式；系统VideoView只有SurfaceView一种，故无可切换 */
    public void setRender(int render) {
    }

    /** 停止播放并释放播放器 */
    public void release(boolean clearTargetState) {
        // Cleared first, so a later setVoice only records the flag and does not touch the stopped
        // player.
        mediaPlayer = null;
        stopPlayback();
    }
}
