// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the shared player manager, holding the play tag and
// position; no video is decoded, so pause/release have no kernel to act on.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager videoManager;
    private final IPlayerManager playerManager = () -> { };
    private String playTag = "";
    private int playPosition = -22;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Leaves a window full screen opened by startWindowFullscreen; true when there was one. */
    public static boolean backFromWindowFull(Context context) {
        return GSYVideoPlayer.backFromWindowFull(context);
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        manager.playerManager.release();
        manager.playTag = "";
        manager.playPosition = -22;
    }

    /**
     * Empty here, unlike GSYVideoManager, which pauses the current video; onResume is empty too.
     */
    public static void onPause() {
    }

    public static void onResume() {
    }

    public String getPlayTag() {
        return playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public IPlayerManager getPlayer() {
        return playerManager;
    }
}
