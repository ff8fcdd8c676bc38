/*
 * Returns an app storage directory: the app's external Downloads directory when external storage
 * is mounted and that directory is available, otherwise the internal files directory.
 */
package com.ralnolio.familyhealth.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储目录：优先应用外部下载目录，没有外部存储时用内部files目录
 */
public class SdCardUtil {

    public static File getStorageDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        // getExternalFilesDir can return null, and the internal directory covers that case as
        // well.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
