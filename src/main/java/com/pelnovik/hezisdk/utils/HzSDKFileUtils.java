/*
 * Resolves the app's storage directories and reads and writes the SDK's cached images, raw
 * downloads, text files and logs. Directory choice prefers external storage when it is mounted or
 * removable and falls back to internal storage when the external directory is null. The
 * image-cache and log paths are cached in static fields, so every instance shares the first path
 * that resolves. Images are validated before decoding, and repeated out-of-memory failures are
 * retried at smaller sample sizes. Downloads are stored and read back under the last segment of
 * their URL.
 */
package com.pelnovik.hezisdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.pelnovik.hezisdk.control.FloatViewConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HzSDKFileUtils {
    private final String imageDirName = "hdhzimg";
    private final String logDirName = "hdhz_log";
    /**
     * Static, so the first non-empty value is kept for the whole process and shared by all
     * instances; it stays null until a cache directory exists, and each later call retries.
     */
    private static String imageCacheDir = null;
    private static String logDir = null;

    private Context context;

    public HzSDKFileUtils(Context context) {
        // Holds the application-wide context rather than the one passed in.
        this.context = context.getApplicationContext();
    }

    /** 获取内置目录 */
    public File getFilesDirectory() {
        if (context != null) {
            File appFiles;
            // External storage is used when it is mounted or removable, but getExternalFilesDir
            // can still return null, so internal storage is the fallback.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())
                    || Environment.isExternalStorageRemovable()) {
                appFiles = context.getExternalFilesDir(null);
                if (appFiles == null)
                    appFiles = context.getFilesDir();
            } else {
                appFiles = context.getFilesDir();
            }
            return appFiles;
        }
        return null;
    }

    public File getCacheDirectory() {

        File appCache;
        if (context == null) {
            return null;
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || Environment.isExternalStorageRemovable()) {
            appCache = context.getExternalCacheDir();
            if (appCache == null)
                appCache = context.getCacheDir();
        } else {
            appCache = context.getCacheDir();
        }
        return appCache;

    }

    /** 获取图片缓存地址 */
    public String getImageCachePath() {
        // Computed at most once: after success, later calls return the stored string without
        // checking the directory again.
        if (TextUtils.isEmpty(imageCacheDir)) {
            File directory = getCacheDirectory();
            if (directory != null && directory.exists()) {
                imageCacheDir = directory.getAbsolutePath();
                // For a cache directory ending in "cache", the result ends in "cache/hdhzimg"; the
                // subdirectory itself is only created when something is saved.
                imageCacheDir += File.separator + imageDirName;
            }
        }
        return imageCacheDir;
    }

    /** 获取日志地址 */
    public String getLogPath() {
        if (TextUtils.isEmpty(logDir)) {
            File directory = getCacheDirectory();
            if (directory != null && directory.exists()) {
                logDir = directory.getAbsolutePath() + File.separator + logDirName;
            }
        }
        return logDir;
    }

    /** 判断是否有缓存图片 */
    public boolean hasCachedFile(String fileName) {
        // Returns false when no cache directory could be resolved, so callers need not handle a
        // null path.
        if (!TextUtils.isEmpty(getImageCachePath())) {
            File file = new File(getImageCachePath() + File.separator
                    + fileName);
            return file.exists();
        }
        return false;
    }

    /** 判断图片是否有效 */
    private boolean isValidImage(String imagePath) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // Decodes only the header, so no pixel memory is allocated; on failure BitmapFactory
        // leaves outWidth and outHeight at -1.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, option);
        return !(option.mCancel || option.outWidth == -1 || option.outHeight == -1);
    }

    /** 获取图片缓存 */
    public Bitmap getCachedImage(String fileName) {
        Bitmap returnVal = null;
        if (hasCachedFile(fileName)) {
            try {
                String imageFilePath = getImageCachePath();
                if (TextUtils.isEmpty(imageFilePath)) {
                    Logger.log("getImgCache", "无法获取文件存储目录");
                    return null;
                } else {
                    // Validation before the full decode means a corrupt file returns null instead
                    // of a bitmap attempt.
                    if (!isValidImage(imageFilePath + File.separator+ fileName)) {
                        Logger.log("getImgCache", "缓存图片已损坏");
                        return null;
                    }
                    returnVal = BitmapFactory.decodeFile(imageFilePath
                            + File.separator + fileName);
                }
            } catch (OutOfMemoryError oom) {
                // On out-of-memory the image is retried at half width and height, which is a
                // quarter of the pixels; decodeSampled keeps halving if that also fails.
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(getImageCachePath() + File.separator
                        + fileName, option);
                option.inSampleSize = 2;
                option.inJustDecodeBounds = false;
                returnVal = decodeSampled(getImageCachePath() + File.separator
                        + fileName, option);
            }

        }
        return returnVal;
    }

    /**
     * 缩小 bitmap
     *
     */
    private Bitmap decodeSampled(String imagePath,
                                 BitmapFactory.Options option) {
        Bitmap returnVal = null;
        try {
            // Each further out-of-memory error doubles inSampleSize and recurses, so the sequence
            // is 2, 4, 8 and so on until a decode succeeds.
            returnVal = BitmapFactory.decodeFile(imagePath, option);
        } catch (OutOfMemoryError oom) {
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, option);
            option.inSampleSize = option.inSampleSize * 2;
            option.inJustDecodeBounds = false;
            returnVal = decodeSampled(imagePath, option);
        }
        return returnVal;
    }

    /** 缓存图片 */
    public void saveImage(Bitmap bitmap, String fileName) throws IOException {
        // A null bitmap is ignored silently, and nothing is written.
        if (null != bitmap) {
            String imageFilePath = getImageCachePath();
            if (TextUtils.isEmpty(imageFilePath)) {
                Logger.log("saveImg warn", "无法获取文件存储目录");
                return;
            }
            File file = new File(imageFilePath);
            if (!file.exists()) {
                // Creates the hdhzimg subdirectory on the first save.
                file.mkdirs();
            }
            file = new File(imageFilePath + File.separator + fileName);
            file.createNewFile();
            // Opened without append, so an existing file of the same name is overwritten.
            FileOutputStream fileOutStream = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutStream);
            fileOutStream.flush();
            fileOutStream.close();
        }
    }

    /** 写入日志文件 */
    public void writeLog(String log) {

        if (!TextUtils.isEmpty(log)) {

            String logPath = getLogPath();

            if (!TextUtils.isEmpty(logPath)) {
                // Every call gets a new file named by the current millisecond time; two calls in
                // the same millisecond append to the same file because the stream is opened with
                // append set to true.
                logPath = logPath + File.separator
                        + System.currentTimeMillis() + ".txt";

                try {
                    File file = new File(logPath);
                    File parent = file.getParentFile();

                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(file,
                            true);
                    fos.write(log.getBytes());
                    fos.flush();
                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * 存储文本信息到本地
     * 步骤：
     * 1、新建文件
     * 2、通过FileOutputSteam写入
     */
    public void writeTextFile(String path,String fileName, String content, boolean append) {

        // Empty or null content writes nothing, and the directory is not created either.
        if (!TextUtils.isEmpty(content)) {

            File dir = new File(path);
            if(!dir.exists()){
                try{
                    dir.mkdirs();
                }catch (Exception e){
                }
            }
            if(dir.exists()){
                File file = new File(dir, fileName);
                try {

                    if (file.exists()) {
                        file.createNewFile();
                    }
                    // The append flag decides whether existing content is kept or replaced; text
                    // is encoded as UTF-8 regardless of the platform default.
                    FileOutputStream fos = new FileOutputStream(file,
                            append);
                    fos.write(content.getBytes("UTF-8"));
                    fos.flush();
                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**存储inputStream到cache目录*/
    public void saveStreamToCache(InputStream input,FloatViewConfig config) {
        String rootPath = getImageCachePath();
        if(!TextUtils.isEmpty(rootPath)){
            File dir = new File(rootPath);
            if(!dir.exists()){
                try{
                    dir.mkdirs();
                }catch (Exception e){
                }
            }
            if(dir.exists()){
                // The file is named by the part of imageUrl after its last '/', so "a/b/c.gif"
                // becomes "c.gif"; a URL with no '/' uses the whole string.
                String name = config.imageUrl.substring(config.imageUrl.lastIndexOf("/")+1,config.imageUrl.length());
                File file = new File(getImageCachePath() + File.separator + name);
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Copies the stream in 1024-byte chunks until read returns -1.
                    byte[] in = new byte[1024];
                    int len = -1;
                    FileOutputStream fos = new FileOutputStream(file);
                    while ((len = input.read(in)) != -1) {
                        fos.write(in, 0, len);
                    }
                    fos.flush();
                    fos.close();
                }catch (IOException e){
                    e.printStackTrace();
                    // On an I/O error the partial file is deleted, so hasCachedFile and
                    // readBytesFromCache do not find a truncated image.
                    file.delete();
                }
            }
        }
    }
    public byte[] readBytesFromCache(String filename){
        if(!TextUtils.isEmpty(getImageCachePath()) && new File(getImageCachePath()).exists()){
            // Applies the same last-segment naming as saveStreamToCache, so the full URL that was
            // downloaded can be passed here.
            filename = filename.substring(filename.lastIndexOf("/")+1,filename.length());
            File file = new File(getImageCachePath() + File.separator + filename);
            if(file.exists()){
                FileInputStream fin = null;
                byte[] buffer = null;
                try {
                    fin = new FileInputStream(file);
                    // The buffer is sized from available() and filled with a single read.
                    buffer = new byte[fin.available()];
                    fin.read(buffer);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read error returns null; a missing file also leaves the buffer null.
                    buffer = null;
                }finally{
                    try {
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return buffer;
            }
        }
        return null;
    }
    public String readFileAsString(File file){
        String content = null;
        // Returns null for a directory or a missing file; otherwise decodes the bytes as UTF-8.
        if(file.isFile() && file.exists()){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                int lenght = fis.available();
                byte[] buffer = new byte[lenght];
                fis.read(buffer);
                content = new String(buffer, "UTF-8");
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                content = null;
            }
        }
        return content;

    }

}
