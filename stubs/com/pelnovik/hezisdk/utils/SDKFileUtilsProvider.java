// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): the SDK's own pictures, read from its image cache; one
// that is not there is null.
package com.pelnovik.hezisdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class SDKFileUtilsProvider {

    private final HzSDKFileUtils fileUtils;

    private SDKFileUtilsProvider(Context context) {
        fileUtils = new HzSDKFileUtils(context);
    }

    public static SDKFileUtilsProvider getInstance(Context context) {
        return new SDKFileUtilsProvider(context);
    }

    public Bitmap loadBitmap(String name) {
        return fileUtils.getCachedImage(name);
    }
}
