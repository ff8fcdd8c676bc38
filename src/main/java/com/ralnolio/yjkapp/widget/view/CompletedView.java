/*
 * Draws a ring arc that starts at the top and grows clockwise in proportion to progress over
 * totalProgress.
 */
package com.ralnolio.yjkapp.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音进度环: 已完成的部分画成圆弧, setNoRing 后不画
 */
public class CompletedView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int totalProgress = 100;
    private int progress;
    private boolean showRing = true;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setColor(Color.parseColor("#3888FF"));
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 6 dp converted to pixels, so 18 px at density 3.
        ringPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        showRing = true;
        // postInvalidate lets this and setNoRing be called off the UI thread. Setting progress
        // also turns the ring back on after setNoRing.
        postInvalidate();
    }

    public void setNoRing() {
        showRing = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when the total is zero or negative, which also keeps the division below
        // from using 0.
        if (!showRing || totalProgress <= 0 || progress <= 0) {
            return;
        }
        float half = ringPaint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke width so the stroke stays inside the view bounds.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // Progress is capped at the total. For example, 30 of 120 sweeps 90 degrees from -90,
        // which is the top of the ring.
        canvas.drawArc(oval, -90, 360f * Math.min(progress, totalProgress) / totalProgress, false, ringPaint);
    }
}
