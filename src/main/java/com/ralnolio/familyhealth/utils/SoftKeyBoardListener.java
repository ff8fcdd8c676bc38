/*
 * Infers soft keyboard visibility for an activity from changes in the height of its window's
 * visible display frame, which a global layout listener on the decor view reports. listen builds
 * an instance, whose constructor registers the layout listener, and then attaches the callback.
 * The null checks cover any layout pass that runs before the callback is set.
 */
package com.ralnolio.familyhealth.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ralnolio.familyhealth.ui.home.Information_details.OnSoftKeyBoardChangeListener;

public class SoftKeyBoardListener {
    private Activity mActivity;
    /**
     * Last accepted visible height in pixels; 0 means nothing has been measured yet, so the first
     * pass only records a baseline.
     */
    private int preContentAreaHeight;
    private OnSoftKeyBoardChangeListener listener;
    private View decorView;


    private SoftKeyBoardListener(Activity activity) {
        mActivity = activity;
        registerLayoutListener(mActivity);
    }

    private void registerLayoutListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                int displayHeight = rect.height();

                if (preContentAreaHeight == 0) {
                    preContentAreaHeight = displayHeight;
                    return;
                }

                if (preContentAreaHeight == displayHeight) {
                    return;
                }

                // a change of more than 200px in visible height counts as the keyboard showing or hiding
                if (preContentAreaHeight - displayHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown();
                    }
                    // Moving the baseline to the keyboard-open height, e.g. from 1920 to 1100,
                    // lets the later rise be detected as hiding.
                    preContentAreaHeight = displayHeight;
                    return;
                }

                // A rise of more than 200px means the keyboard closed, e.g. from 1100 back to
                // 1920. Changes of 200px or less leave the baseline untouched, so the next pass
                // still compares against the old height.
                if (displayHeight - preContentAreaHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden();
                    }
                    preContentAreaHeight = displayHeight;
                    return;
                }

            }
        });
    }

    private void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }



    public static void listen(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setListener(listener);
    }
}
