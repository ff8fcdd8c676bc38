// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base): closing a window full screen.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Leaves the window full screen opened from this player; true when there was one. */
    protected boolean backFromFull(Context context) {
        return backFromWindowFull(context);
    }

    /** Removes the full screen player from the activity content; true when there was one. */
    public static boolean backFromWindowFull(Context context) {
        ViewGroup content = contentView(context);
        View full = content == null ? null : content.findViewById(FULLSCREEN_ID);
        if (!(full instanceof GSYBaseVideoPlayer)) {
            return false;
        }
        content.removeView(full);
        GSYBaseVideoPlayer origin = ((GSYBaseVideoPlayer) full).mOriginPlayer;
        if (origin != null) {
            origin.backToNormal();
        }
        return true;
    }
}
