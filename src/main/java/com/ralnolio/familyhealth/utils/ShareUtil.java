/*
 * Shows the share panel, or hands one web link to a target app. The panel methods find the
 * FragmentActivity behind the context and show a ShareDialog built from either an image resource
 * or an image URL. The SHARE_MEDIA methods call send, which routes WEIXIN and WEIXIN_CIRCLE
 * through the WeChat SDK and every other value through a text share intent aimed at one package.
 * The share count request goes out only when a hand-off reports success and params is non-null.
 */
package com.ralnolio.familyhealth.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.recommend.fragment.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * 分享：先弹出分享面板（ShareDialog），用户选平台后把网页链接交给微信SDK（微信好友/朋友圈），
 * 或以系统分享交给QQ、企业微信、钉钉；交出后若带extraParams（infoId、shareType）则上报资讯分享数。
 */
public class ShareUtil {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final int THUMB_SIZE = 150;

    /** 分享本地图片（如应用logo）为缩略图的链接 */
    public static void share(Context context, boolean showCancel, int imageRes, String title, String brief, String shareUrl,
                             HashMap params, ShareDialog.CancelCallback cancelCallback) {
        // With no FragmentActivity behind the context, nothing is shown and no error is raised.
        FragmentActivity activity = findActivity(context);
        if (activity != null) {
            ShareDialog.newInstance().setChannelShareParams(showCancel, imageRes, title, brief, shareUrl, params)
                    .setCancelCallback(cancelCallback).show(activity.getSupportFragmentManager());
        }
    }

    public static void shareWithLogo(Context context, boolean showCancel, int logoRes, String title, String brief, String shareUrl,
                                     HashMap params, ShareDialog.CancelCallback cancelCallback) {
        // Delegates to the resource-image share with logoRes as the image.
        share(context, showCancel, logoRes, title, brief, shareUrl, params, cancelCallback);
    }

    /** 分享网络图片为缩略图的链接 */
    public static void share(Context context, boolean showCancel, String imageUrl, String title, String brief, String shareUrl,
                             HashMap params, ShareDialog.CancelCallback cancelCallback) {
        FragmentActivity activity = findActivity(context);
        if (activity != null) {
            // The String overloads call setShareParams with an image URL, while the int overload
            // calls setChannelShareParams with a resource id.
            ShareDialog.newInstance().setShareParams(showCancel, imageUrl, title, brief, shareUrl, params)
                    .setCancelCallback(cancelCallback).show(activity.getSupportFragmentManager());
        }
    }

    public static void shareWithPage(Context context, boolean showCancel, String pageUrl, String title, String brief, String shareUrl,
                                     HashMap params, ShareDialog.CancelCallback cancelCallback) {
        // Delegates to the image-URL share, passing pageUrl as the image URL.
        share(context, showCancel, pageUrl, title, brief, shareUrl, params, cancelCallback);
    }

    public static void showShareDialog(Context context, boolean showCancel, String imageUrl, String title, String brief, String shareUrl,
                                       HashMap params, ShareDialog.CancelCallback cancelCallback) {
        share(context, showCancel, imageUrl, title, brief, shareUrl, params, cancelCallback);
    }

    /** 自己的笔记：面板上另有编辑、删除、可见范围 */
    public static void showShareDialog(Context context, boolean showCancel, String imageUrl, int contentType, String title, String brief,
                                       String shareUrl, HashMap params, ShareDialog.IClickListener clickListener,
                                       boolean editable, boolean allVisible) {
        FragmentActivity activity = findActivity(context);
        if (activity != null) {
            // Unlike the other panel methods, this one takes a click listener instead of a cancel
            // callback and passes editable and allVisible on to the panel.
            ShareDialog.newInstance().setFullShareParams(showCancel, imageUrl, contentType, title, brief, shareUrl, params, editable, allVisible)
                    .setClickListener(clickListener).show(activity.getSupportFragmentManager());
        }
    }

    public static void share(Context context, boolean showCancel, String imageUrl, int contentType, String title, String brief,
                             String shareUrl, HashMap params, ShareDialog.IClickListener clickListener,
                             boolean editable, boolean allVisible) {
        showShareDialog(context, showCancel, imageUrl, contentType, title, brief, shareUrl, params, clickListener, editable, allVisible);
    }

    public static void share(Context context, SHARE_MEDIA media, String imageUrl, int contentType, String title, String brief,
                             String shareUrl, HashMap params) {
        // Passes image resource 0, so a WeChat share from this overload carries no thumbnail.
        send(context, media, 0, title, brief, shareUrl, params);
    }

    public static void share(Context context, SHARE_MEDIA media, int imageRes, int contentType, String title, String brief,
                             String shareUrl, HashMap params) {
        send(context, media, imageRes, title, brief, shareUrl, params);
    }

    private static void send(Context context, SHARE_MEDIA media, int imageRes, String title, String brief, String shareUrl, HashMap params) {
        boolean sent;
        // WEIXIN targets a chat and WEIXIN_CIRCLE the timeline scene. QQ and TENCENT each use
        // their own package, and every other SHARE_MEDIA value falls to the last package.
        if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            sent = sendToWeChat(context, media == SHARE_MEDIA.WEIXIN_CIRCLE, imageRes, title, brief, shareUrl);
        } else if (media == SHARE_MEDIA.QQ) {
            sent = sendByIntent(context, "com.tencent.mobileqq", "QQ", title, brief, shareUrl);
        } else if (media == SHARE_MEDIA.TENCENT) {
            sent = sendByIntent(context, "com.tencent.wework", "企业微信", title, brief, shareUrl);
        } else {
            sent = sendByIntent(context, "com.alibaba.android.rimet", "钉钉", title, brief, shareUrl);
        }
        // The count request runs only after a successful hand-off with params present. Its result
        // and any failure are ignored by the empty callbacks.
        if (sent && params != null) {
            InterfaceAPI.getInstance().increaseInfoShare(params, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse response) {
                }

                @Override
                public void onReqFailed(JsonResponse response, String errorMsg) {
                }
            });
        }
    }

    private static boolean sendToWeChat(Context context, boolean timeline, int imageRes, String title, String brief, String shareUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        // If the app is not installed, a toast is shown and false is returned, so no count is
        // reported.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context.getString(R.string.wechat_uninstall));
            return false;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(shareUrl));
        message.title = title;
        message.description = brief;
        // An imageRes of 0 means no image. A resource that does not decode to a bitmap also leaves
        // the message without a thumbnail.
        Bitmap logo = imageRes == 0 ? null : BitmapFactory.decodeResource(context.getResources(), imageRes);
        if (logo != null) {
            // The thumbnail is forced to 150 by 150, so a non-square image is stretched.
            message.setThumbImage(Bitmap.createScaledBitmap(logo, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Returns sendReq's own result, which send uses to decide on the count report.
        return api.sendReq(req);
    }

    private static boolean sendByIntent(Context context, String packageName, String appName, String title, String brief, String shareUrl) {
        // Joins title, brief and URL with newlines and skips empty parts. The final trim drops the
        // leading newline when the title is empty, so "", "b", "u" gives "b\nu".
        StringBuilder text = new StringBuilder(TextUtils.isEmpty(title) ? "" : title);
        if (!TextUtils.isEmpty(brief)) {
            text.append('\n').append(brief);
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            text.append('\n').append(shareUrl);
        }
        // setPackage limits the intent to that one app. If the app is not installed, startActivity
        // throws ActivityNotFoundException, which is caught below.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(packageName)
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("您还未安装" + appName);
            return false;
        }
    }

    private static FragmentActivity findActivity(Context context) {
        // Walks the ContextWrapper chain through getBaseContext until a FragmentActivity appears.
        // An application context ends the walk at its non-wrapper base and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
