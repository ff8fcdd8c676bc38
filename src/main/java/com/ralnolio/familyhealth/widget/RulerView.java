/*
 * A horizontal ruler that picks a number by dragging: the scale scrolls under a fixed center
 * indicator, and the tick under the indicator gives the value. Position is held as one pixel
 * offset from the minimum. Both setValue and touch moves go through updateValue, which clamps the
 * offset, maps it to the nearest tick and calls the listener only when that tick changes. Lifting
 * the finger snaps the offset onto a tick, and onDraw renders only the ticks within half a view
 * width of the offset.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnolio.familyhealth.utils.DensityUtils;

/**
 * 刻度尺：左右拖动刻度选值，中间的指示线对准的刻度即所选值，每变一格回调一次
 */
public class RulerView extends View {

    /**
     * Every 10th tick index is long and labelled, and every 5th in between is 1.5 times the normal
     * length.
     */
    private static final int LONG_TICK_EVERY = 10;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel gap between neighbouring ticks; offset divided by it gives a fractional tick index.
     */
    private final float spacing;
    private final float tickLength;

    private float minValue = 0;
    private float maxValue = 100;
    private float step = 1;
    /**
     * Last value sent to the listener, used to hold back repeat callbacks within one tick.
     */
    private float value;
    private float offset;// 当前值距最小值的像素距离
    /**
     * X of the previous touch event; each move adds the difference to offset.
     */
    private float lastX;
    private OnValueChangeListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtils.dp2px(context, 10);
        tickLength = DensityUtils.dp2px(context, 12);
        tickPaint.setColor(Color.parseColor("#CCCCCC"));
        tickPaint.setStrokeWidth(DensityUtils.dp2px(context, 1));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(DensityUtils.dp2px(context, 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(Color.parseColor("#00BBAA"));
        indicatorPaint.setStrokeWidth(DensityUtils.dp2px(context, 3));
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @param selectorValue 初始选中值
     * @param minValue      最小值
     * @param maxValue      最大值
     * @param per           每格的值
     */
    public void setValue(float selectorValue, float minValue, float maxValue, float per) {
        this.minValue = minValue;
        this.maxValue = Math.max(minValue, maxValue);
        this.step = per > 0 ? per : 1;
        // NaN equals nothing, so the following updateValue always notifies the listener, even when
        // the value is the same as before.
        this.value = Float.NaN;
        // Clamps the initial value into range and converts it to pixels. Example: min 30, per 0.5
        // and value 60.2 give (60.2 - 30) / 0.5 = 60.4 ticks, which rounds to tick 60 and reports
        // 60.0.
        updateValue((Math.min(Math.max(selectorValue, this.minValue), this.maxValue) - minValue) / step * spacing);
        // Snaps the stored offset onto that tick so the indicator starts exactly on a mark.
        offset = tickIndex(offset) * spacing;
        invalidate();
    }

    private int tickCount() {
        // Counts intervals, not marks: min 30, max 150 and per 0.5 give 240, so tick indices run
        // from 0 to 240.
        return Math.round((maxValue - minValue) / step);
    }

    private int tickIndex(float offset) {
        return Math.max(0, Math.min(tickCount(), Math.round(offset / spacing)));
    }

    private void updateValue(float newOffset) {
        // Dragging past either end stops at min or max because the offset is clamped to the scale.
        offset = Math.max(0, Math.min(tickCount() * spacing, newOffset));
        float newValue = minValue + tickIndex(offset) * step;
        // Only a change of tick reaches the listener, so a drag calls back once per tick crossed,
        // not once per pixel.
        if (newValue != value) {
            value = newValue;
            if (listener != null) {
                listener.onValueChange(value);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height asks for 64dp unless the spec limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(DensityUtils.dp2px(getContext(), 64), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the horizontal drag; returning true
                // claims the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left lowers event x, so offset grows and the value rises; for
                // example, lastX 200 and x 180 add 20 px.
                updateValue(offset + lastX - event.getX());
                lastX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds the fractional drag position to the nearest tick, whose value has already
                // been reported, then lets the parent intercept again.
                offset = tickIndex(offset) * spacing;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        // Only ticks within half a width on either side of the offset are drawn, clamped to
        // 0..tickCount.
        int first = Math.max(0, (int) Math.floor((offset - centerX) / spacing));
        int last = Math.min(tickCount(), (int) Math.ceil((offset + centerX) / spacing));
        for (int i = first; i <= last; i++) {
            // Tick i sits i * spacing from the minimum, shifted so that the tick at offset lands
            // on centerX.
            float x = centerX + i * spacing - offset;
            boolean longTick = i % LONG_TICK_EVERY == 0;
            float length = longTick ? tickLength * 2 : (i % (LONG_TICK_EVERY / 2) == 0 ? tickLength * 1.5f : tickLength);
            canvas.drawLine(x, top, x, top + length, tickPaint);
            if (longTick) {
                canvas.drawText(format(minValue + i * step), x, top + length + textPaint.getTextSize() * 1.3f, textPaint);
            }
        }
        // Drawn after the ticks so the indicator lies on top of them.
        canvas.drawLine(centerX, top, centerX, top + tickLength * 2.5f, indicatorPaint);
    }

    private static String format(float v) {
        // Whole numbers print without a decimal part and others round to two places; for example,
        // 60.0 gives 60 and 0.333 gives 0.33.
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.valueOf(Math.round(v * 100) / 100f);
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
