/*
 * Holds image helpers for views: putting a resource drawable on one side of a TextView, loading
 * URLs into ImageViews or Bitmap targets through Glide, and writing a Bitmap to a PNG file that
 * can be registered with the gallery. Every ImageView loader picks or builds a RequestOptions and
 * funnels into the four-argument loadImage. The shared option sets are built once at class load,
 * and on API 26 and above the static block turns off hardware bitmaps for them.
 */
package com.ralnolio.familyhealth.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载的工具类
 */
public class ImageUtils {

    /**
     * Fallback drawables: the head icon backs the plain three-argument loadImage, the device icon
     * backs loadImageWithDeviceDefault.
     */
    private static int defaultDeviceIcon = R.drawable.ic_home_device_default;
    private static int defaultHeadIcon = R.drawable.default_head_icon;

    /**
     * The same icon serves as placeholder and error image, so a failed load looks like one that
     * has not finished.
     */
    private static RequestOptions headOptions = new RequestOptions()
            .placeholder(defaultHeadIcon)
            .error(defaultHeadIcon);

    private static RequestOptions deviceOptions = new RequestOptions()
            .placeholder(defaultDeviceIcon)
            .error(defaultDeviceIcon);

    /**
     * Public shared set with 10 dp rounded corners and no crop; the radius is converted with
     * BaseApplication.context when ImageUtils is first loaded, so that context must already be set
     * by then.
     */
    public static RequestOptions roundedOptions = RequestOptions
            .bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(BaseApplication.context, 10)));

    static {
        // Hardware bitmaps live only in graphics memory and cannot have their pixels read or be
        // drawn on a software canvas; disallowing them keeps bitmaps from these shared options
        // usable for that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            headOptions.disallowHardwareConfig();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            roundedOptions.disallowHardwareConfig();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deviceOptions.disallowHardwareConfig();
        }
    }

    /**
     * 设置图像上的图片
     *
     * @param textView textView
     * @param resId     the resource identifier of the drawable
     */
    public static void setTopDrawable(TextView textView, @DrawableRes int resId) {
        // Uses the drawable's own minimum size as its bounds, e.g. a 24x24 px asset gets bounds
        // (0, 0, 24, 24); the overload then loads the resource again.
        Drawable drawable = textView.getResources().getDrawable(resId);
        setTopDrawable(textView, resId, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * 设置图像上的图片
     *
     * @param textView textView
     * @param resId     the resource identifier of the drawable
     * @param width     width of the drawable bounds
     * @param height    height of the drawable bounds
     */
    public static void setTopDrawable(TextView textView, @DrawableRes int resId, int width,
                                      int height) {
        Drawable drawable = textView.getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's current bounds rather than its intrinsic
        // size, so the bounds must be set before the call.
        drawable.setBounds(0, 0, width, height);
        // Passing null for the other three sides clears any drawable already set there; the same
        // holds for the right, left and bottom helpers.
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 设置图像上的图片
     *
     * @param textView textView
     * @param resId     the resource identifier of the drawable
     */
    public static void setRightDrawable(TextView textView, @DrawableRes int resId) {
        Drawable drawable = textView.getResources().getDrawable(resId);
        setRightDrawable(textView, resId, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * 设置图像上的图片
     *
     * @param textView textView
     * @param resId     the resource identifier of the drawable
     * @param width     width of the drawable bounds
     * @param height    height of the drawable bounds
     */
    public static void setRightDrawable(TextView textView, @DrawableRes int resId, int width,
                                        int height) {
        Drawable drawable = textView.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, width, height);
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 设置图像上的图片
     *
     * @param textView textView
     * @param resId     the resource identifier of the drawable
     */
    public static void setLeftDrawable(TextView textView, @DrawableRes int resId) {
        Drawable drawable = textView.getResources().getDrawable(resId);
        setLeftDrawable(textView, resId, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * 设置图像上的图片
     *
     * @param textView textView
     * @param resId     the resource identifier of the drawable
     * @param width     width of the drawable bounds
     * @param height    height of the drawable bounds
     */
    public static void setLeftDrawable(TextView textView, @DrawableRes int resId, int width,
                                       int height) {
        Drawable drawable = textView.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, width, height);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 设置图像上的图片
     *
     * @param textView textView
     * @param resId     the resource identifier of the drawable
     */
    public static void setBottomDrawable(TextView textView, @DrawableRes int resId) {
        Drawable drawable = textView.getResources().getDrawable(resId);
        setBottomDrawable(textView, resId, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * 设置图像上的图片
     *
     * @param textView textView
     * @param resId     the resource identifier of the drawable
     * @param width     width of the drawable bounds
     * @param height    height of the drawable bounds
     */
    public static void setBottomDrawable(TextView textView, @DrawableRes int resId, int width,
                                         int height) {
        Drawable drawable = textView.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, width, height);
        textView.setCompoundDrawables(null, null, null, drawable);
    }


    /**
     * A null URL or a failed load leaves the head icon showing.
     */
    public static void loadImage(Context context, ImageView imageView, String url){
        loadImage(context,imageView,url,headOptions);
    }

    public static void loadImageWithDeviceDefault(Context context, ImageView imageView, String url){
        loadImage(context,imageView,url,deviceOptions);
    }

    /**
     * 无错误图加载
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadImageWithoutOptions(Context context, ImageView imageView,String url){
        // No placeholder or error drawable is set, and the request is started with the view's own
        // context.
        loadImage(imageView.getContext(),imageView,url,null);
    }

    public static void loadImageWithPlaceholder(ImageView imageView,String url){
        RequestOptions options = new RequestOptions().placeholder(R.drawable.default_image);
        loadImage(imageView.getContext(),imageView,url,options);

    }

    /**
     * Central entry for every ImageView loader; a null options object skips apply. The load runs
     * asynchronously. Only exceptions thrown while the request is set up reach the catch, such as
     * Glide.with on an activity that is already destroyed, and they are printed and dropped; later
     * load failures show the error drawable instead.
     */
    public static void loadImage(Context context, ImageView imageView, String url, RequestOptions options) {
        try {
            if (options == null) {
                Glide.with(context)
                        .load(url)
                        .into(imageView);
            } else {
                Glide
                        .with(context)
                        .load(url)
                        .apply(options)
                        .into(imageView);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * round is in dp and is converted with the view's context; no crop runs first, so the corners
     * are cut on the decoded image as a whole, and each call builds its own options with the same
     * hardware-bitmap rule as the static block.
     */
    public static void loadRoundedImage(ImageView imageView, String url, int round, @DrawableRes int errorResId) {
        RequestOptions options = new RequestOptions();
        options.transform(new MultiTransformation(new RoundedCorners(DensityUtils.dpToPx(imageView.getContext(), round))));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options.disallowHardwareConfig();
        }
        loadImage(imageView.getContext(),imageView,url,options);
    }

    /**
     * 加载圆角图
     * @param context
     * @param imageView
     * @param url
     * @param round
     */
    public static void loadCroppedRoundedImage(Context context, ImageView imageView, String url, int round){
        RequestOptions options = new RequestOptions();
        // CenterCrop must run before RoundedCorners: the image is first cropped to the target size
        // and then its corners are cut, so the rounding lands on the visible edges; in the other
        // order the crop would cut the rounded corners away.
        options.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(context, round))));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options.disallowHardwareConfig();
        }
        loadImage(context,imageView,url,options);
    }

    /**
     * Same as the overload above, but the view's own context converts dp and starts the request.
     */
    public static void loadCroppedRoundedImage(ImageView imageView, String url, int round){
        RequestOptions options = new RequestOptions();
        options.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(imageView.getContext(), round))));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options.disallowHardwareConfig();
        }
        loadImage(imageView.getContext(),imageView,url,options);
    }

    public static void loadDefaultRoundedImage(ImageView imageView, String url){
        RequestOptions options = new RequestOptions();
        // Fixed 10 dp radius, as in roundedOptions, but with CenterCrop first and fresh options on
        // each call.
        options.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(imageView.getContext(), 10))));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options.disallowHardwareConfig();
        }
        loadImage(imageView.getContext(),imageView,url,options);
    }

    public static void loadBitmap(Context context,String url,SimpleTarget<Bitmap> target){
        loadBitmap(context,url,null,target);
    }


    /**
     * Decodes the URL as a Bitmap and hands it to the target's callback instead of a view; unlike
     * loadImage nothing is caught here, so a set-up exception reaches the caller.
     */
    public static void loadBitmap(Context context, String url, RequestOptions options, SimpleTarget<Bitmap> target) {
        if(options!=null) {
            Glide.with(context)
                    .asBitmap()
                    .apply(options)
                    .load(url)
                    .into(target)
            ;
        }else{
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(target);
        }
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
            // The file is the storage dir, then dir, then the current time in milliseconds plus
            // ".png", e.g. dir "share" gives <storage>/share/<millis>.png; two calls in the same
            // millisecond get the same name, and the second writes over the first.
            File dirFile = new File(SdCardUtil.getStorageDir(context) + File.separator + dir);
            File file = new File(dirFile.getAbsolutePath() + File.separator + System.currentTimeMillis() +
                    String.valueOf(".png"));
            // The folder must exist first, because createNewFile throws an IOException when the
            // parent is missing; mkdirs also creates any missing folders in between.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file.createNewFile();
            FileOutputStream outStream = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value of 100.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)) {
                outStream.flush();
                outStream.close();
            }
            if (isAddToGallery) {
                addPicToGallery(context, file);
            }
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, FileNotFoundException included, so callers test for
        // "" rather than null.
        return "";
    }

    /**
     * 将图片添加到相册
     *
     * @param context 上下文对象
     * @param file    图片
     */
    public static void addPicToGallery(Context context, File file) {
        // insertImage copies the file into the media store under its file name with no
        // description; if the file cannot be read, the trace is printed and the broadcast below is
        // still sent.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(),
                    null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 发送广播，通知相册更新图片
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
    }

}
