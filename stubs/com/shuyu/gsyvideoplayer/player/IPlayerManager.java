// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player): the playback kernel; nothing decodes here.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {

    void release();
}
