/*
 * Reports and clears the app's storage: the internal files directory, the cache directory and, on
 * API level 8 or later, the external cache directory. getCacheSize sums getFolderSize over these
 * folders and formats the total with formatFileSize. clearCache calls deleteFilesOlderThan on the
 * same folders, using the current time as the cutoff.
 */
package com.ralnolio.familyhealth.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 获取数据大小 ， 清理缓存。
 */
public class DataCleanManager {
    private Context context;

    public DataCleanManager(Context context) {
        this.context = context;
    }

    public String getCacheSize() {
        long cacheSize = 0;
        File filesDir = context.getApplicationContext().getFilesDir();
        File cacheDir = context.getCacheDir();
        // The total counts the internal files directory as well as the cache, so the figure covers
        // more than the cache alone.
        cacheSize = getFolderSize(filesDir) + cacheSize + getFolderSize(cacheDir);
        if (isSdkAtLeast(8)) {
            cacheSize += getFolderSize(getExternalCacheFile(context));
        }
        // A zero total gives "0KB" here, where formatFileSize would give "0B".
        return cacheSize > 0 ? formatFileSize(cacheSize) : "0KB";
    }

    public void clearCache() {

        // With the cutoff set to now, almost every entry qualifies. A folder is removed only if
        // its recursive pass emptied it, because File.delete fails on a non-empty folder.
        deleteFilesOlderThan(context.getFilesDir(), System.currentTimeMillis());
        deleteFilesOlderThan(context.getCacheDir(), System.currentTimeMillis());
        if (isSdkAtLeast(8)) {
            deleteFilesOlderThan(getExternalCacheFile(context), System.currentTimeMillis());
        }
    }

    /**
     * Returns the number of entries deleted, subfolders included. Any exception stops the walk,
     * and the count so far is returned.
     */
    private int deleteFilesOlderThan(File file, long olderThan) {
        int rv = 0;
        try {
            if (file != null && file.isDirectory()) {
                for (File child : file.listFiles()) {
                    long modified = child.lastModified(); // read first: deleting a folder's files makes it newer
                    if (child.isDirectory()) {
                        rv += deleteFilesOlderThan(child, olderThan);
                    }
                    if (modified < olderThan) {
                        if (child.delete()) {
                            rv++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rv;
    }

    /**
     * Manually count the size of a folder's contents including subfolders.
     *
     * @param file 文件夹路径
     * @return 大小 in bytes
     */
    public static long getFolderSize(File file) {
        long size = 0;

        if (file == null) {
            return 0;
        }
        if (!file.isDirectory()) {
            return 0;
        }

        for (File child : file.listFiles()) {
            if (child.isFile()) {
                size += child.length();
            } else if (child.isDirectory()) {
                // A folder's own length value is added as well as the size of its contents.
                size += child.length();
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 按 1024 进制格式化文件大小
     *
     * @param size 文件大小
     */
    public static String formatFileSize(long size) {

        String strGBSize = null;
        float floatSize = 0;

        if (size >= (1024 * 1024 * 1024)) {
            floatSize = ((float) size / (float) (1024 * 1024 * 1024));
            // The number is truncated to two decimals, not rounded. For example, 1536 bytes gives
            // 1.5, then "1.5000" is cut to "1.50" and returned as "1.50KB".
            int nPointIndex = String.valueOf(floatSize).indexOf(".");
            strGBSize = (floatSize + "000").substring(0, nPointIndex + 3) + "GB";
        } else if (size >= (1024 * 1024)) {
            floatSize = ((float) size / (float) (1024 * 1024));
            int nPointIndex = String.valueOf(floatSize).indexOf(".");
            strGBSize = (floatSize + "000").substring(0, nPointIndex + 3) + "MB";
        } else if (size >= 1024) {
            floatSize = ((float) size / (float) (1024));
            int nPointIndex = String.valueOf(floatSize).indexOf(".");
            strGBSize = (floatSize + "000").substring(0, nPointIndex + 3) + "KB";
        } else if (size < 1024) {
            // Any size that reaches this point is below 1024, so it is printed in whole bytes.
            strGBSize = Long.toString(size) + "B";
        }

        return strGBSize;
    }

    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    public static File getExternalCacheFile(Context context) {
        // This can be null when external storage is unavailable; both folder walkers return 0 for
        // null.
        return context.getExternalCacheDir();
    }


}
