/*
 * Radio button that can draw a small red dot beside its top compound icon; showTag sets the flag
 * that onDraw reads and requests a redraw.
 */
package com.ralnolio.yjkapp.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

@SuppressLint("AppCompatCustomView")
public class RadioTagButton extends RadioButton {

    private Paint paint = null;
    private boolean isShow = false;
    private int width = 0;
    private int top = 0;

    public RadioTagButton(Context context) {
        this(context, null);
    }

    public RadioTagButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        // 设置画笔颜色
        paint.setColor(Color.RED);
        // 设置抗锯齿
        paint.setAntiAlias(true);
        // 设置绘制效果
        paint.setDither(true);

        // Index 1 is the top drawable; half its minimum width is taken once here, so an icon set
        // later does not move the dot.
        Drawable[] drawable = getCompoundDrawables();

        if (null != drawable[1]) {
            width = drawable[1].getMinimumWidth() / 2;
        }

        float density = context.getResources().getDisplayMetrics().density;
        top = (int) (8 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShow) {
            // Example: view 200 px wide, icon 48 px, so the dot starts at 100+24=124, leaving 76;
            // radius 76/6=12, offset 12/2=6, centre x 130, y 8dp.
            int imageW = getWidth() / 2;
            imageW = (imageW + width);

            int cw = getWidth() - imageW;
            int ch = cw / 6;
            cw = cw / 6;
            cw = cw / 2;
            canvas.drawCircle(imageW + cw, top, ch, paint);
        }
    }

    public void showTag(boolean show) {
        this.isShow = show;
        invalidate();
    }
}
