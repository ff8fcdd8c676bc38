// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): a title bar (cancel, title, confirm) above a
// row of NumberPicker wheels, shown at the bottom of the decor view (the activity content unless one is set).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final LinearLayout wheels;
    private final FrameLayout overlay;
    private final TextView title;
    private boolean keyBackCancelable = true;

    BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.bgColorTitle);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, "取消", options.textColorCancel, pad);
        cancel.setOnClickListener(v -> dismiss());
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(options.textContentTitle);
        TextView submit = button(context, "确定", options.textColorConfirm, pad);
        submit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        content.addView(bar);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, content, false);
            content.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        content.addView(wheels);
        overlay = new FrameLayout(context);
        if (options.decorView == null) {
            overlay.setBackgroundColor(0x60000000);
        }
        overlay.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        overlay.setOnClickListener(v -> {
            if (BasePickerView.this.options.cancelable) {
                dismiss();
            }
        });
        overlay.setFocusableInTouchMode(true);
        overlay.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyBackCancelable && isShowing()) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
            return false;
        });
    }

    private static TextView button(Context context, String text, int color, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(options.context);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29 NumberPicker has no setters for text colour or size, so these wheels keep
        // the platform look there, while the library's own wheel always applies the options'
        // colour and size.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(options.textColorCenter);
            picker.setTextSize(options.textSizeContent * options.context.getResources().getDisplayMetrics().scaledDensity);
        }
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** The confirm button was pressed: hand the selection to the listener. */
    abstract void onSubmit(View v);

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
    }

    public void show() {
        show(true);
    }

    /**
     * withAnim is ignored here and the overlay appears at once, while the library plays its enter
     * animation when withAnim is true.
     */
    public void show(boolean withAnim) {
        if (isShowing()) {
            return;
        }
        ViewGroup decor = options.decorView != null ? options.decorView
                : (ViewGroup) ((Activity) options.context).findViewById(android.R.id.content);
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.requestFocus();
    }

    boolean isShowing() {
        return overlay.getParent() != null;
    }

    /**
     * The overlay is removed at once, while the library's dismiss first plays its exit animation
     * when animation is on.
     */
    void dismiss() {
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
