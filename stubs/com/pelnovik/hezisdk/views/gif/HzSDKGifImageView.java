// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): a GIF ad picture; the stand-in shows its first frame,
// from the SDK's image cache, and nothing when it is not there.
package com.pelnovik.hezisdk.views.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.pelnovik.hezisdk.utils.HzSDKFileUtils;

public class HzSDKGifImageView extends ImageView {

    public HzSDKGifImageView(Context context) {
        super(context);
    }

    public void setGifResource(String url) {
        byte[] gif = url == null ? null : new HzSDKFileUtils(getContext()).readBytesFromCache(url);
        if (gif != null) {
            setImageBitmap(BitmapFactory.decodeByteArray(gif, 0, gif.length));
        }
    }
}
