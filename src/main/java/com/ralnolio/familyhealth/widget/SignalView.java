/*
 * Draws a signal-strength icon of four bars rising from left to right. setSignalValue clamps the
 * count and redraws, and onDraw fills the first signalValue bars in the active colour and the rest
 * in the idle one.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralnolio.familyhealth.utils.DensityUtils;

/**
 * 信号强度：4根由低到高的竖条，前signalValue根点亮
 */
public class SignalView extends View {

    private static final int BAR_COUNT = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int signalValue;

    public SignalView(Context context) {
        this(context, null);
    }

    public SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSignalValue(int signalValue) {
        // Out-of-range input is clamped, so -1 shows no bars and 7 shows all four.
        this.signalValue = Math.max(0, Math.min(BAR_COUNT, signalValue));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 24 x 18 dp unless the specs force another size.
        setMeasuredDimension(resolveSize(DensityUtils.dp2px(getContext(), 24), widthMeasureSpec),
                resolveSize(DensityUtils.dp2px(getContext(), 18), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float slot = width / BAR_COUNT;
        // Each bar takes three quarters of its slot; for example, 48 px of content width gives
        // slot 12, gap 3, bar width 9 and corner radius 1.5.
        float gap = slot / 4;
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < BAR_COUNT; i++) {
            float left = getPaddingLeft() + i * slot;
            // Bar i is (i + 1) / 4 of the height, and all bars share the bottom edge.
            bar.set(left, bottom - height * (i + 1) / BAR_COUNT, left + slot - gap, bottom);
            paint.setColor(i < signalValue ? Color.parseColor("#00BBAA") : Color.parseColor("#E7E8F0"));
            canvas.drawRoundRect(bar, gap / 2, gap / 2, paint);
        }
    }
}
