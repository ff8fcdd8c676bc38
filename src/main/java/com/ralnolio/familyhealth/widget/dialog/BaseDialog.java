/*
 * Base for the app's dialogs: applies the transparent style, turns off cancel on outside touch and
 * records screen metrics once at construction. Subclasses can narrow the window with
 * setWidthRatio, which resizes the content frame and so needs content set first, or stretch it
 * with setFullScreen.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralnolio.familyhealth.R;

public class BaseDialog extends Dialog {
    private DisplayMetrics displayMetrics;
    public BaseDialog(Context context) {
        super(context, R.style.TransparentDialog);
        setCanceledOnTouchOutside(false);
        displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    public int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    /**
     * 设置窗口宽度占屏幕宽度的比例
     */
    protected void setWidthRatio(double ratio) {
        View content = findViewById(android.R.id.content);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        layoutParams.width = (int) (getScreenWidth() * ratio);
        content.setLayoutParams(layoutParams);
    }

    /**
     * 设置窗口满屏显示
     */
    protected void setFullScreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Pushes the edited attributes back to the window.
        onWindowAttributesChanged(params);
    }
}
