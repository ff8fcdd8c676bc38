/*
 * Contract for a media control overlay: show it, optionally with a timeout, or hide it; anchor it
 * to a view; and bind the player it drives.
 */
package com.ralnolio.yjkapp.ijkplayer.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void show(int timeout);

    void show();

    void showOnce(View view);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

}
