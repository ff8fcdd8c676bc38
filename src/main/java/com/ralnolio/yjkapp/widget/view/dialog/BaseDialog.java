/*
 * Dialog base that uses the TransparentDialog style and keeps touches outside from cancelling it.
 * It records the display metrics once, at construction, so subclasses can size their content as a
 * fraction of the screen width.
 */
package com.ralnolio.yjkapp.widget.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.ralnolio.yjkapp.R;

public class BaseDialog extends Dialog
{
    private DisplayMetrics metrics;

    public BaseDialog(Context context)
    {
        super(context, R.style.TransparentDialog);
        setCanceledOnTouchOutside(false);

        metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public int getWidth()
    {
        return metrics.widthPixels;
    }

    public int getHeight()
    {
        return metrics.heightPixels;
    }

    protected void setDialogWidth(double w)
    {
        View view = findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The width is a fraction of the stored screen width, truncated to an int; for example,
        // 1080 px at 0.8 gives 864.
        params.width = (int) (this.getWidth() * w);
        view.setLayoutParams(params);
    }
}
