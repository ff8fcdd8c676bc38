/*
 * Extends ViewPagerLayoutManager so that vertical scrolling can be switched off at runtime through
 * setCanScroll. While the flag is false, canScrollVertically reports false; otherwise the parent
 * class decides.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;

import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;

/**
 * 是否可以滚动
 */
public class CanScrollViewPagerLayoutManager extends ViewPagerLayoutManager {

    //默认可以滚动
    private boolean canScroll = true;

    public CanScrollViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        // Only vertical scrolling is gated here; horizontal scrolling is left to the parent.
        if (!canScroll) {
            return false;
        }
        return super.canScrollVertically();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
