/*
 * A TextView that, while its text can scroll vertically, keeps the parent from intercepting the
 * touch until the gesture ends.
 */
package com.ralnolio.familyhealth.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可在父布局中自身滚动的文本：内容可上下滚动时，拖动期间不让父布局拦截触摸
 */
@SuppressLint("AppCompatCustomView")
public class ScrollTextView extends TextView {

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            int action = event.getActionMasked();
            boolean scrollable = canScrollVertically(1) || canScrollVertically(-1);
            // Sent on every event. UP and CANCEL clear it so the parent may intercept the next
            // gesture, and text that fits never blocks the parent.
            getParent().requestDisallowInterceptTouchEvent(scrollable
                    && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
