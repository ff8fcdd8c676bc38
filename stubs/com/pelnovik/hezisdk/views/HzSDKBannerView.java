// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): the banner ad view. There is no ad server here, so it
// starts no request and has no banner: it stays empty and its listener is told the banner data is empty.
package com.pelnovik.hezisdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.listener.HzSDkBannerListener;

public class HzSDKBannerView extends RelativeLayout {

    private HzSDkBannerListener listener;
    private HzSDKBean bean;

    public HzSDKBannerView(Context context) {
        super(context);
    }

    public HzSDKBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultLoadingBg(int resId) {
    }

    public void setPointBottomMargin(int margin) {
    }

    public void setPointRightMargin(int margin) {
    }

    public void setPointSize(int size) {
    }

    public void setNomalPointBgColor(int color) {
    }

    public void setSelectPointBgColor(int color) {
    }

    public void setImgScaleType(ImageView.ScaleType scaleType) {
    }

    public void setBannerListener(HzSDkBannerListener listener) {
        this.listener = listener;
    }

    public void disPlayWithBean(HzSDKBean bean) {
        this.bean = bean;
        reload();
    }

    public void reload() {
        if (bean != null && listener != null) {
            listener.bannerDataIsEmpty(this, true);
        }
    }
}
