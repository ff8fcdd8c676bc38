/*
 * Lets vertical scrolling of this pager-style layout manager be switched off at runtime. While the
 * flag is false, canScrollVertically reports false whatever the base class would say; otherwise it
 * defers to the base class.
 */
package com.ralnolio.yjkapp.widget;

import android.content.Context;

import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;

public class CanScrollViewPagerLayoutManager extends ViewPagerLayoutManager{
    /**
     * Starts true, so scrolling behaves like the base class until setCanVerticalScroll(false) is
     * called.
     */
    private boolean mCanVerticalScroll = true;

    public CanScrollViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        if(!mCanVerticalScroll)
            return false;
        return super.canScrollVertically();
    }

    public void setCanVerticalScroll(boolean canVerticalScroll) {
        mCanVerticalScroll = canVerticalScroll;
    }
}
