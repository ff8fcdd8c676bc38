/*
 * Holds only the click-listener interface; the private constructor prevents instances.
 */
package com.ralnolio.familyhealth.widget;

/**
 * 轮播图点击回调（轮播视图本身为BannerLayout2，各轮播Adapter在图片点击时回调第几张）
 */
public final class BannerLayout {

    private BannerLayout() {
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
