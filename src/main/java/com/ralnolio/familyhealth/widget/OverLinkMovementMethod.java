/*
 * LinkMovementMethod that drops finger-drag events while a shared static flag is off, leaving taps
 * to open links; callers share one lazily created instance.
 */
package com.ralnolio.familyhealth.widget;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class OverLinkMovementMethod extends LinkMovementMethod {
    private static OverLinkMovementMethod instance;
    /**
     * Because the flag is static, it applies to every TextView using this method at once.
     */
    public static boolean linkMovementEnabled = false;
    private static Object NO_COPY_SPAN = new NoCopySpan.Concrete();

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Returning true consumes the move, so LinkMovementMethod never handles it.
        if (action == MotionEvent.ACTION_MOVE && !linkMovementEnabled)
            return true;
        return super.onTouchEvent(widget, buffer, event);
    }

    public static MovementMethod getInstance() {
        if (instance == null)
            instance = new OverLinkMovementMethod();

        return instance;
    }
}
