// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): ad images, from the SDK's image cache only (there is no
// ad server to download them from); a missing image is handed over as null.
package com.pelnovik.hezisdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoader {

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap, ImageView imageView);
    }

    private final HzSDKFileUtils fileUtils;

    private ImageLoader(Context context) {
        fileUtils = new HzSDKFileUtils(context);
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    public void loadImage(String url, ImageView imageView, int width, int height, ImageLoadCallback callback) {
        Bitmap bitmap = url == null ? null : fileUtils.getCachedImage(url.substring(url.lastIndexOf('/') + 1));
        callback.onImageLoaded(bitmap, imageView);
    }
}
