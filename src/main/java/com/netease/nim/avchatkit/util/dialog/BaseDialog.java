/*
 * Dialog base that uses the TransparentDialog style and ignores taps outside the window. It
 * records the screen size once, at construction, so subclasses can set their content width as a
 * fraction of the screen width.
 */
package com.netease.nim.avchatkit.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.avchatkit.R;

public class BaseDialog extends Dialog {
    private DisplayMetrics metrics;

    public BaseDialog(Context context) {
        super(context, R.style.TransparentDialog);
        this.setCanceledOnTouchOutside(false);
        metrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }

    /**
     * The cast truncates, so with percentage 0.8 on a 1080-pixel-wide display the width becomes
     * (int) 864.0 = 864; the width comes from the metrics captured in the constructor.
     */
    protected void setDialogWidth(double percentage) {
        View containor = findViewById(android.R.id.content);
        ViewGroup.LayoutParams lp = containor.getLayoutParams();
        lp.width = (int) (getWidth() * percentage);
        containor.setLayoutParams(lp);
    }
}
