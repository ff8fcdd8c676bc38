/*
 * Sends web pages and images to WeChat through its open SDK, and to QQ friends through the Tencent
 * SDK. The WeChat paths first build an IWXAPI and stop with a toast when the app is not installed.
 * They then wrap the content in a WXMediaMessage with a square thumbnail and pass it to
 * sendToWechat, which picks the scene from flag. QQ results come back through the shared static
 * qqShareListener, which only shows toasts. convertViewToBitmap renders a view into a bitmap that
 * can be passed to shareImageToWechat.
 */
package com.ralnolio.yjkapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.net.URL;

/**
 * 分享到微信 (flag 0 好友, 1 朋友圈) 和 QQ 好友
 */
public class ShareUtils {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Thumbnails are scaled to this width and height without keeping the aspect ratio, so a
     * 600x300 image becomes 150x150.
     */
    private static final int THUMB_SIZE = 150;

    /** QQ 分享的结果 (分享页返回时由 Tencent.onActivityResultData 交回) */
    public static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            ToastUtils.showToast("分享成功");
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("分享取消");
        }
    };

    /** 分享网页到微信, 缩略图从 thumbUrl 下载 */
    public static void shareUrlToWechat(String url, String title, String desc, String thumbUrl, int flag) {
        // Passes a null view, so the SDK is built with BaseApplication.context.
        shareUrlToWechat(url, title, desc, null, thumbUrl, flag);
    }

    /** 同上, 由 view 所在的页面发起 */
    public static void shareUrlToWechat(final String url, final String title, final String desc, View view,
                                        final String thumbUrl, final int flag) {
        // The installed check and its toast run on the calling thread, before any thread starts.
        // Only the thumbnail download and the send run on the new thread.
        final IWXAPI api = createWXAPI(view == null ? BaseApplication.context : view.getContext());
        if (api == null) {
            return;
        }
        // A separate thread is needed because downloadThumb opens a network stream, which Android
        // does not allow on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
                message.title = title;
                message.description = desc;
                Bitmap thumb = downloadThumb(thumbUrl);
                // If the URL is empty or the download fails, the page is still sent, just without
                // a thumbnail.
                if (thumb != null) {
                    message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
                }
                sendToWechat(api, "webpage", message, flag);
            }
        }).start();
    }

    /** 分享图片到微信 */
    public static void shareImageToWechat(Bitmap bitmap, int flag) {
        IWXAPI api = createWXAPI(BaseApplication.context);
        // A null bitmap or a missing WeChat app returns without sending; createWXAPI shows the
        // toast for the missing app.
        if (api == null || bitmap == null) {
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The full bitmap goes into the image object, and a scaled 150x150 copy becomes the
        // thumbnail.
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        sendToWechat(api, "img", message, flag);
    }

    /** 分享网页给 QQ 好友 */
    public static void shareUrlToQQ(Activity activity, String title, String summary, String targetUrl, String imageUrl) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        // A Tencent instance is created on each call from the application context. The activity is
        // still passed because the share screen is started from it.
        Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext()).shareToQQ(activity, params, qqShareListener);
    }

    /** 分享本地图片给 QQ 好友 */
    public static void shareImageToQQ(Activity activity, String imagePath) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        // imagePath is a local file path, and this share type sends only the image, with no title
        // or link.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext()).shareToQQ(activity, params, qqShareListener);
    }

    /** 把 view (已显示的或未挂到窗口上的) 画成图片 */
    public static Bitmap convertViewToBitmap(View view) {
        // A view that has not been laid out has zero size. It is measured with UNSPECIFIED specs,
        // which give its wanted size with no limit, and laid out at the origin before drawing. A
        // view already on screen keeps its current size.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view takes about 8.3 million bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static IWXAPI createWXAPI(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        // Returns null instead of an api when WeChat is absent. Both callers in this class check
        // for null and stop.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context.getString(R.string.wechat_uninstall));
            return null;
        }
        return api;
    }

    private static void sendToWechat(IWXAPI api, String type, WXMediaMessage message, int flag) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type tag followed by the current time in milliseconds, such as
        // "img" plus that count, so requests of one type made in different milliseconds get
        // different ids.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // Only flag 1 posts to the timeline; 0 and every other value go to a chat session.
        req.scene = flag == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static Bitmap downloadThumb(String thumbUrl) {
        // A null or empty URL skips the network. Any exception while opening or reading is printed
        // and gives null, and decodeStream also gives null for data it cannot decode.
        if (TextUtils.isEmpty(thumbUrl)) {
            return null;
        }
        // try-with-resources closes the stream on both success and failure.
        try (InputStream in = new URL(thumbUrl).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
