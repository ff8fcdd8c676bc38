/*
 * Attaches a drawable resource to one side of a TextView, writes a Bitmap to a PNG file in app
 * storage, and loads a Bitmap through Glide synchronously. Each one-argument drawable setter reads
 * the drawable's minimum size and passes it to its sized overload. That overload loads the
 * drawable again, sets its bounds and places it. saveBitmap calls addPicToGallery when the caller
 * asks for it. The two download methods block the calling thread until Glide's future completes.
 */
package com.ralnolio.yjkapp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.ralnolio.yjkapp.ui.base.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 设置文本上方的drawable
     *
     * @param mTextView 文本控件
     * @param res       图片资源id
     */
    public static void setTvDrawableTop(TextView mTextView, int res) {
        // The drawable is loaded here only to read its minimum width and height, which become the
        // default size; the overload loads its own copy. Example: a 48x48 asset gives bounds
        // (0,0,48,48).
        Drawable drawable = mTextView.getResources().getDrawable(res);
        setTvDrawableTop(mTextView, res, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * 设置文本上方的drawable
     *
     * @param mTextView 文本控件
     * @param res       图片资源id
     * @param width     图片宽
     * @param height    图片高
     */
    public static void setTvDrawableTop(TextView mTextView, int res, int width, int height) {
        Drawable drawable = mTextView.getResources().getDrawable(res);
        // setCompoundDrawables draws with the drawable's current bounds, so without this call they
        // would stay at the default empty rectangle and nothing would show.
        drawable.setBounds(0, 0, width, height);
        // Passing null for the other three sides clears any drawable set there before, so after
        // the call only the top side holds one.
        mTextView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 设置文本右边的drawable
     *
     * @param mTextView 文本控件
     * @param res       图片资源id
     */
    public static void setTvDrawableRight(TextView mTextView, int res) {
        Drawable drawable = mTextView.getResources().getDrawable(res);
        // Same sizing path as the top variant: the minimum size read here becomes the bounds in
        // the sized overload.
        setTvDrawableRight(mTextView, res, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * 设置文本右边的drawable
     *
     * @param mTextView 文本控件
     * @param res       图片资源id
     * @param width     图片宽
     * @param height    图片高
     */
    public static void setTvDrawableRight(TextView mTextView, int res, int width, int height) {
        Drawable drawable = mTextView.getResources().getDrawable(res);
        drawable.setBounds(0, 0, width, height);
        // The null arguments clear the left, top and bottom drawables.
        mTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 设置文本左边的drawable
     *
     * @param mTextView 文本控件
     * @param res       图片资源id
     */
    public static void setTvDrawableLeft(TextView mTextView, int res) {
        Drawable drawable = mTextView.getResources().getDrawable(res);
        setTvDrawableLeft(mTextView, res, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * 设置文本左边的drawable
     *
     * @param mTextView 文本控件
     * @param res       图片资源id
     * @param width     图片宽
     * @param height    图片高
     */
    public static void setTvDrawableLeft(TextView mTextView, int res, int width, int height) {
        Drawable drawable = mTextView.getResources().getDrawable(res);
        drawable.setBounds(0, 0, width, height);
        // The null arguments clear the top, right and bottom drawables.
        mTextView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 设置文本底部的drawable
     *
     * @param mTextView 文本控件
     * @param res       图片资源id
     */
    public static void setTvDrawableBottom(TextView mTextView, int res) {
        Drawable drawable = mTextView.getResources().getDrawable(res);
        setTvDrawableBottom(mTextView, res, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * 设置文本底部的drawable
     *
     * @param mTextView 文本控件
     * @param res       图片资源id
     * @param width     图片宽
     * @param height    图片高
     */
    public static void setTvDrawableBottom(TextView mTextView, int res, int width, int height) {
        Drawable drawable = mTextView.getResources().getDrawable(res);
        drawable.setBounds(0, 0, width, height);
        // The null arguments clear the left, top and right drawables.
        mTextView.setCompoundDrawables(null, null, null, drawable);
    }


    /**
     * 保存图片到缓存目录
     *
     * @param context 上下文对象
     * @param bitmap  图片
     * @param dir     图片存储的文件夹
     * @return 成功的时候返回文件的完整路径，失败的时候，返回空字符串
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir, boolean isAddToGallery) {
        try {
            // The target folder is the SdCardUtil storage root plus dir; dir may contain
            // separators, because mkdirs below creates every missing level.
            File dirFile = new File(SdCardUtil.getStorageDir(context) + File.separator + dir);
            // The file name is the current time in milliseconds plus ".png", so a time of 1234 ms
            // gives 1234.png. Two saves into the same folder in the same millisecond resolve to
            // the same file, which the second write replaces.
            File file = new File(dirFile.getAbsolutePath() + File.separator + System.currentTimeMillis() +
                    String.valueOf(".png"));
            // The folder must exist before createNewFile. Otherwise that call throws IOException
            // and the method returns the empty string.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file.createNewFile();
            FileOutputStream outStream = new FileOutputStream(file);
            // The quality value is ignored for lossless PNG. The stream is flushed and closed only
            // when compress reports success.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)) {
                outStream.flush();
                outStream.close();
            }
            // Gallery registration runs only after the file has been written, because
            // addPicToGallery reads the image from this path.
            if (isAddToGallery) {
                addPicToGallery(context, file);
            }
            // A failure at any earlier step skips gallery registration and falls through to the
            // empty-string return.
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将图片添加到相册
     *
     * @param context 上下文对象
     * @param file    图片
     */
    public static void addPicToGallery(Context context, File file) {
        try {
            // Adds a MediaStore image entry built from the file at this path, titled with the file
            // name and with no description. A FileNotFoundException is only printed, and the scan
            // broadcast below still runs.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(),
                    null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 发送广播，通知相册更新图片
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
    }

    /**
     * 同步方式根据url获取bitmap
     *
     * @param url 图片地址
     * @return bitmap
     */
    public static Bitmap downloadBitmap(String url, int width, int height) {
        Bitmap myBitmap = null;
        try {
            // Using the application context means the request is not tied to an activity's
            // lifecycle. into(width, height) asks Glide for a bitmap at those dimensions.
            FutureTarget<Bitmap> bitmapFutureTarget = Glide.with(BaseApplication.context)
                    .asBitmap().load(url).into(width, height);
            // get() blocks until the load finishes or fails. Glide rejects this call on the main
            // thread with an exception, which the catch-all below turns into a null result.
            myBitmap = bitmapFutureTarget.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null after any failure, so callers must check the result.
        return myBitmap;
    }

    /**
     * 同步方式根据url获取bitmap
     *
     * @param url 图片地址
     * @return bitmap
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap myBitmap = null;
        try {
            // submit() without a size requests the image at its original dimensions, so a large
            // source gives a full-size bitmap in memory.
            FutureTarget<Bitmap> bitmapFutureTarget = Glide.with(BaseApplication.context)
                    .asBitmap().load(url).submit();
            myBitmap = bitmapFutureTarget.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myBitmap;
    }

}
