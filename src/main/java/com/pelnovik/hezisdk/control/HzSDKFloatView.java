/*
 * Process-wide singleton that shows and tears down the SDK's floating entry views and opens its
 * web page. One show overload places a small float layout at a position computed from screen
 * percentages, or a big float layout when the config type is not 0. The other overload places a
 * view inside a caller-supplied ViewGroup. Each small view is added to a static list of weak
 * references, so stop can dismiss every one still alive without keeping them from being collected,
 * while the big layout is held strongly in a field that stop clears. showH5 launches the H5
 * activity and lets the listener veto it.
 */
package com.pelnovik.hezisdk.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelnovik.hezisdk.activity.H5;
import com.pelnovik.hezisdk.display.DisplayHelper;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.pelnovik.hezisdk.utils.DensityUtils2;
import com.pelnovik.hezisdk.utils.Logger;
import com.pelnovik.hezisdk.views.HzSDKBigFloatViewLayout;
import com.pelnovik.hezisdk.views.HzSDKFloatViewLayout;
import com.pelnovik.hezisdk.views.HzSDKViewFloat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HzSDKFloatView {
    private static final HzSDKFloatView instance = new HzSDKFloatView();
    private static ArrayList<WeakReference<HzSDKViewFloat>> weakReferenceArrayList;
    private static ArrayList<WeakReference<HzSDKFloatViewLayout>> weakReferencViewList;
    /**
     * Point at the most recently shown view; earlier ones remain reachable only through the static
     * lists.
     */
    public WeakReference<HzSDKViewFloat> mViewFloatWeakReferences;
    public WeakReference<HzSDKFloatViewLayout> mFloatViewLayoutWeakReferences;
    /**
     * Only the latest big layout is kept here, so showing a second one replaces the reference stop
     * works on.
     */
    public HzSDKBigFloatViewLayout bigFloatViewLayout;
    /**
     * Position buffer reused by the ViewGroup-less show on every call.
     */
    PointF currentP = new PointF();

    HzSDKFloatView() {
    }

    public synchronized static HzSDKFloatView getInstance() {
        return instance;
    }

    static {
        weakReferenceArrayList = new ArrayList<>();
        weakReferencViewList = new ArrayList<>();
    }

    /**
     * 展示悬浮View
     */
    public void show(Context context,FloatViewConfig viewConfig,HzSDKListener sdkListener){
        if (viewConfig != null){
            if (viewConfig.type == 0){//悬浮球
                int anchor;
                if(viewConfig.anchorView != null){
                    // With an anchor view the margin comes from a quarter of its width through
                    // dp2px; otherwise a fixed 40 is converted.
                    anchor = DensityUtils2.dp2px(viewConfig.anchorView.get().getWidth()/4);
                }else{
                    anchor = DensityUtils2.dp2px(40);
                }
                int xBound = DisplayHelper.getInstance().getScreenWidth(context)-anchor;
                int yBound = DisplayHelper.getInstance().getScreenHeight(context);
                // xPercent 0 puts the view at xBound and 84 at 0, e.g. width 1080 and anchor 120
                // give xBound 960, and xPercent 42 gives 42*960/84 = 480.
                int xRote = (84-viewConfig.xPercent)*xBound/84;
                // yBound/86 is integer division done first, so a 1920 screen gives steps of 22 and
                // yPercent 43 gives 946, before the anchor offset is added.
                int yRote = viewConfig.yPercent*(yBound/86);
                currentP.x = xRote;
                currentP.y = anchor+yRote;
                HzSDKFloatViewLayout mFloatViewLayout = new HzSDKFloatViewLayout(context);
                mFloatViewLayout.show(sdkListener,viewConfig.anchorView != null?viewConfig.anchorView.get():null,viewConfig);
                mFloatViewLayout.setPosition(currentP);
                mFloatViewLayoutWeakReferences = new WeakReference<>(mFloatViewLayout);
                weakReferencViewList.add(mFloatViewLayoutWeakReferences);
            }else{//悬浮框
                bigFloatViewLayout = new HzSDKBigFloatViewLayout(context);
                bigFloatViewLayout.show(viewConfig.anchorView != null?viewConfig.anchorView.get():null,sdkListener,viewConfig);
            }
        }
    }

    /**
     * 展示悬浮View
     */
    public void show(Context context, ViewGroup viewGroup, FloatViewConfig viewConfig, HzSDKListener sdkListener) {
        if (viewConfig != null && context!=null && viewGroup != null) {
            float anchor = 0;
            if(viewConfig.anchorView != null){
                // The margin is half the anchor view's longer side through dp2px plus 8; with no
                // anchor view it stays 0 and the 80 fallback below applies.
                anchor = viewConfig.anchorView.get().getHeight()>viewConfig.anchorView.get().getWidth()?DensityUtils2.dp2px(viewConfig.anchorView.get().getHeight()/2)+8:DensityUtils2.dp2px(viewConfig.anchorView.get().getWidth()/2)+8;
            }
            if(anchor == 0){
                anchor = DensityUtils2.dp2px(80);
            }
            float xBound = DisplayHelper.getInstance().getScreenWidth(context)-anchor;
            HzSDKViewFloat mViewFloat = new HzSDKViewFloat(context);
            mViewFloat.show(viewGroup,sdkListener, viewConfig.anchorView != null ? viewConfig.anchorView.get() : null, viewConfig);
            PointF currentP = new PointF();
            int yBound = DisplayHelper.getInstance().getScreenHeight(context);
            float yRote = viewConfig.yPercent*(yBound/86);
            currentP.y = yRote;
            // Float division here keeps the fraction, unlike the other overload, while y gets no
            // anchor offset.
            float xRote = (84-viewConfig.xPercent)/84f*xBound;
            currentP.x = xRote;
            mViewFloat.setPosition(currentP);
            mViewFloatWeakReferences = new WeakReference<>(mViewFloat);
            weakReferenceArrayList.add(mViewFloatWeakReferences);
        }
    }

    /**
     * 加载H5页面
     * @param context context
     * @param url 加载的地址
     * @param listener SDK回调，可拦截页面的打开
     */
    public void showH5(Context context, String url, HzSDKListener listener){
        if(context == null){
            Logger.log("HZSDK show webview","the activity has finish");
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            boolean isOpen = true;
            // Without a listener the page always opens.
            if(listener != null){
                //通过开发者的listener判断是否打开h5页面
                isOpen = listener.onWebViewOpen(context,url);
            }

            if(isOpen) {
                Intent intent = new Intent(context,H5.class);
                intent.putExtra("url",url);
                // The listener is handed to the activity through a static field, so a later showH5
                // call replaces it.
                H5.listener = listener;
                context.startActivity(intent);
            }else{
                Logger.log("HZSDK show webview","the open action has been stop," +
                        "if you want to open,please make HzSDKListener's onWebViewOpen method return true");
            }
        } else {
            Toast.makeText(context,"the url is not found",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * 关闭悬浮View
     * @param type 未使用
     */
    public void stop(int type) {
        // The big layout is removed only when it is shown and still has a host; clearing host and
        // field afterwards makes a repeat call skip it.
        if(bigFloatViewLayout != null){
            if(bigFloatViewLayout.isShown()){
                if(bigFloatViewLayout.holder.host != null){
                    bigFloatViewLayout.holder.host.removeView(bigFloatViewLayout);
                    DensityUtils2.releaseView(bigFloatViewLayout);
                    bigFloatViewLayout.holder.host = null;//移除
                    bigFloatViewLayout = null;//移除置为空
                }
            }
        }
        if(weakReferenceArrayList != null && weakReferenceArrayList.size()>0){
            // Entries whose views have been collected return null and are skipped.
            for (WeakReference<HzSDKViewFloat> weakReference : weakReferenceArrayList) {
                if(weakReference != null){
                    HzSDKViewFloat mViewFloat = weakReference.get();
                    if (mViewFloat != null) {
                        mViewFloat.onDismiss();
                    }
                }
            }
        }

        if(weakReferencViewList != null && weakReferencViewList.size()>0){
            for (WeakReference<HzSDKFloatViewLayout> weakReference : weakReferencViewList) {
                if(weakReference != null){
                    HzSDKFloatViewLayout viewLayout = weakReference.get();
                    if (viewLayout != null) {
                        viewLayout.onDismiss();
                    }
                }
            }
        }
    }

}
