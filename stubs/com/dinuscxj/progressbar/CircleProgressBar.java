// Stand-in for CircleProgressBar (com.dinuscxj.progressbar, not served): a ring whose arc shows progress out of
// 100, shaded from the start to the end colour, with the formatter's text in the middle.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    /**
     * The maximum is fixed at 100 here, while the library's bar lets its maximum be changed.
     */
    private static final int MAX = 100;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int startColor = 0xFF4FC3F7;
    private int endColor = 0xFF4FC3F7;
    private ProgressFormatter formatter;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setProgressStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        endColor = color;
        invalidate();
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half,
                getHeight() - getPaddingBottom() - half);
        ringPaint.setShader(null);
        ringPaint.setColor(0x22000000);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setShader(new SweepGradient(bounds.centerX(), bounds.centerY(), startColor, endColor));
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, ringPaint);
        CharSequence text = formatter != null ? formatter.format(progress, MAX) : progress + "%";
        if (text != null) {
            textPaint.setColor(startColor);
            float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, 0, text.length(), bounds.centerX(), y, textPaint);
        }
    }
}
