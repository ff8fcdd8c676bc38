// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): how a floating ad is shown.
package com.pelnovik.hezisdk.control;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public class FloatViewConfig {

    public int type;
    public WeakReference<Bitmap> anchorView;
    public int xPercent;
    public int yPercent;
    public String imageType;
    public String imageUrl;
    public String h5Url;
    public int autoCloseSeconds;
    public boolean halfHide;
    public boolean fadeOut;
    public boolean snapToEdge;
}
