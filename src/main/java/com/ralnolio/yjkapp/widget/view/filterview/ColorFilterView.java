/*
 * Touch view that darkens its background drawable with a translucent SRC_ATOP filter while
 * pressed. onTouchEvent lets the parent class handle each event first and keeps its result. It
 * shows the mask on down and clears it on up, on cancel, or on a move whose raw screen point
 * leaves the view's screen rectangle. setShowFade replaces any pending change with a new one
 * posted to the view's handler. Only the show is delayed, and only after setShowFadeDelay(true).
 */
package com.ralnolio.yjkapp.widget.view.filterview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ralnolio.yjkapp.widget.view.touchview.TouchView;

public class ColorFilterView extends TouchView
{
    private static final int MASK_COLOR = 0x1b000000;
    protected static final PorterDuffColorFilter sColorFilter = new PorterDuffColorFilter(MASK_COLOR,
            PorterDuff.Mode.SRC_ATOP);

    /**
     * The pending filter change, which sets this to null once it runs, so a newer request can
     * cancel an older one.
     */
    protected Runnable mSetFilterRunnable;
    private boolean mNeedDelay;

    public ColorFilterView(Context context)
    {
        super(context);
        init(context);
    }

    public ColorFilterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context)
    {
    }

    public void setShowFadeDelay(boolean delay)
    {
        mNeedDelay = delay;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean onTouchEvent = super.onTouchEvent(event);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                setShowFade(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setShowFade(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // The rectangle is recomputed on every move, so it follows the view if the view
                // moves during the gesture. For example, a 200x80 view at screen (0,300) spans to
                // (200,380), and a raw y of 390 clears the mask.
                RectF rect = calcViewScreenLocation(ColorFilterView.this);
                boolean isInViewRect = rect.contains(event.getRawX(), event.getRawY());
                if (!isInViewRect)
                {
                    setShowFade(false);
                }
                break;
            default:
                break;
        }

        return onTouchEvent;
    }

    public static RectF calcViewScreenLocation(View view)
    {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public void setShowFade(boolean showFade)
    {
        if (isEnabled())
        {
            if (mSetFilterRunnable != null)
            {
                // Cancelling first means only the latest request can run, so a show still waiting
                // on the tap delay is dropped by the up that follows it.
                getHandler().removeCallbacks(mSetFilterRunnable);
            }
            int delayTime = 0;
            if (showFade)
            {
                mSetFilterRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setColorFilter(sColorFilter);
                        mSetFilterRunnable = null;
                    }
                };

                if (mNeedDelay)
                {
                    delayTime = ViewConfiguration.getTapTimeout();
                }
            }
            else
            {
                mSetFilterRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setColorFilter(null);
                        mSetFilterRunnable = null;
                    }
                };
            }

            getHandler().postDelayed(mSetFilterRunnable, delayTime);
        }
    }

    /**
     * Changes only the background, so a view with no background shows no effect; no invalidate is
     * requested here.
     */
    public void setColorFilter(PorterDuffColorFilter sColorFilter)
    {
        Drawable drawable = getBackground();
        if (drawable != null)
        {
            drawable.setColorFilter(sColorFilter);
        }
    }
}
