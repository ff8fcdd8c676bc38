/*
 * Wraps a NumberKeyboard and a back button, and slides the whole layout down out of view to hide
 * it and back up to show it. Hiding animates translationY from 0 to the current height and marks
 * the view INVISIBLE when the animation ends; showing runs only when the view is not visible and
 * animates from the height back to 0. Key presses go straight to the inner keyboard's listener.
 */
package com.ralnolio.yjkapp.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnolio.yjkapp.R;

public class NumberKeyboardLayout extends LinearLayout implements View.OnClickListener {
    private NumberKeyboard keyboard;
    private ImageView ivKeyboardBack;
    /**
     * Duration in milliseconds shared by the show and hide animations.
     */
    private int animationDuration = 150;


    public NumberKeyboardLayout(Context context) {
        super(context);
    }

    public NumberKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        keyboard = (NumberKeyboard) findViewById(R.id.numberKeyboard);
        ivKeyboardBack = (ImageView) findViewById(R.id.ivKeyboardBack);
        ivKeyboardBack.setOnClickListener(this);
    }

    /**
     * Hands the listener to the inner keyboard, which exists only after inflation, so call this
     * after onFinishInflate.
     */
    public void setOnKeyboardClickListener(NumberKeyboard.OnKeyboardClickListener listener) {
        keyboard.setOnKeyboardClickListener(listener);
    }

    public void hiddenKeyboard() {
        //动画高度移动到下方
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0F, (float) getHeight());
        objectAnimator.setDuration(animationDuration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the layout space, so getHeight still gives the slide distance
                // the next time showKeyboard runs.
                setVisibility(View.INVISIBLE);
            }
        });

        objectAnimator.start();
    }

    public void showKeyboard() {
        // If this is called while a hide is still running, the view is still VISIBLE, so the call
        // is ignored and the hide finishes.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", (float) getHeight(), 0F);
            objectAnimator.setDuration(animationDuration);
            objectAnimator.start();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any other id falls through without
        // action.
        switch (v.getId()) {
            case R.id.ivKeyboardBack:
                //收起键盘
                hiddenKeyboard();
                break;
        }
    }
}
