/*
 * A ViewPager whose touch handlers catch IllegalArgumentException and report the event as not
 * handled; any other exception still propagates.
 */
package com.ralnolio.familyhealth.ui.media;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的ViewPager：多指缩放时ViewPager可能抛出IllegalArgumentException（pointerIndex out of range），
 * 这里吞掉该异常，避免崩溃
 */
public class HackyProblematicViewPager extends ViewPager {

    public HackyProblematicViewPager(Context context) {
        super(context);
    }

    public HackyProblematicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child view instead of the pager taking
            // it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failed event counts as not consumed.
            return false;
        }
    }
}
