/*
 * Process-wide Application. onCreate stores the singleton and the application context in static
 * fields, initialises HttpRequest and NIM UIKit, and registers a custom attachment parser plus one
 * message view holder per custom attachment class. A main-looper Handler lets any thread post work
 * to the UI thread.
 */
package com.ralnolio.familyhealth.ui.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.ralnolio.familyhealth.net.HttpRequest;
import com.ralnolio.familyhealth.nim.extension.CustomAttachParser;
import com.ralnolio.familyhealth.nim.extension.MethodAttachment;
import com.ralnolio.familyhealth.nim.extension.OnlinePayAttachment;
import com.ralnolio.familyhealth.nim.extension.ScoreAttachem;
import com.ralnolio.familyhealth.nim.extension.TrtcCallAttachment;
import com.ralnolio.familyhealth.nim.viewholder.MsgViewHoldeScore;
import com.ralnolio.familyhealth.nim.viewholder.MsgViewHolderMethod;
import com.ralnolio.familyhealth.nim.viewholder.MsgViewHolderOnlinePay;
import com.ralnolio.familyhealth.nim.viewholder.MsgViewHolderTrtc;
import com.ralnolio.yjkapp.nim.extension.AutoServiceFailedAttachment;
import com.ralnolio.yjkapp.nim.extension.ShareGoodsAttachment;
import com.ralnolio.yjkapp.nim.viewholder.MsgViewHolderAutoServiceFailed;
import com.ralnolio.yjkapp.nim.viewholder.MsgViewHolderShareGoods;

public class BaseApplication extends Application {

    /**
     * These statics are null until onCreate runs, so reading them earlier (for example from a
     * ContentProvider) gives null.
     */
    private static BaseApplication instance;
    public static Context appContext;
    /**
     * Holds the same object as appContext; both getters return it.
     */
    public static Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 最后一次请求的url
    private String requestUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        context = appContext;

        // 网络请求、云信及自定义消息：全局只初始化一次
        HttpRequest.init(this);
        NimUIKit.init(this);
        // Registered through the NIM SDK's MsgService. Each registerMsgItemViewHolder call below
        // maps one attachment class to the holder class that displays it.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(OnlinePayAttachment.class, MsgViewHolderOnlinePay.class);
        NimUIKit.registerMsgItemViewHolder(MethodAttachment.class, MsgViewHolderMethod.class);
        NimUIKit.registerMsgItemViewHolder(ScoreAttachem.class, MsgViewHoldeScore.class);
        NimUIKit.registerMsgItemViewHolder(TrtcCallAttachment.class, MsgViewHolderTrtc.class);
        NimUIKit.registerMsgItemViewHolder(ShareGoodsAttachment.class, MsgViewHolderShareGoods.class); // yjk's shared goods
        NimUIKit.registerMsgItemViewHolder(AutoServiceFailedAttachment.class, MsgViewHolderAutoServiceFailed.class);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return context;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    // 已在主线程时直接执行
    public void runOnUiThread(Runnable runnable) {
        // On the main thread, the runnable runs synchronously before this returns. From any other
        // thread it is queued, unlike post, which always queues.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Always queued, even when called on the main thread, because a delay is involved.
     */
    public void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
