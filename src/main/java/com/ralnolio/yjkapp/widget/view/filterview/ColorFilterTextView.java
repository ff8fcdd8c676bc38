/*
 * Text view whose background drawable is darkened by a translucent SRC_ATOP filter while pressed.
 * onTouchEvent lets TextView handle each event first and returns its result. It then shows the
 * mask on down and clears it on up, on cancel, or on a move outside the bounds saved at down.
 * setShowFade keeps at most one pending change, cancelling the previous one before posting the
 * next, and can delay the show by the tap timeout.
 */
package com.ralnolio.yjkapp.widget.view.filterview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class ColorFilterTextView extends TextView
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
    private RectF mRect;

    public ColorFilterTextView(Context context)
    {
        super(context);
        init(context);
    }

    public ColorFilterTextView(Context context, AttributeSet attrs)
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
                // The bounds are stored in parent coordinates at down and reused for the rest of
                // the gesture.
                mRect = new RectF(getLeft(), getTop(), getRight(), getBottom());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setShowFade(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Adding getLeft/getTop turns the local event point into parent coordinates to
                // match mRect. For example, with bounds from 10 to 110 across, an event x of 120
                // gives 130, which is outside, so the mask clears. Before any down, mRect is null
                // and moves are ignored.
                if (mRect != null && !mRect.contains(getLeft() + event.getX(), getTop() + event.getY()))
                {
                    setShowFade(false);
                }
                break;
            default:
                break;
        }

        return onTouchEvent;
    }

    public void setShowFade(boolean showFade)
    {
        if (isEnabled())
        {
            if (mSetFilterRunnable != null)
            {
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

                // With the delay, an up that arrives within the tap timeout cancels the pending
                // show, so a quick tap never shows the mask; clearing is never delayed.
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
     * A new method, not an override, that takes only a PorterDuffColorFilter; with no background,
     * nothing changes.
     */
    public void setColorFilter(PorterDuffColorFilter sColorFilter)
    {
        Drawable drawable = getBackground();
        if (drawable != null)
        {
            drawable.setColorFilter(sColorFilter);
        }

        if (drawable instanceof ColorDrawable)
        {
            invalidate();
        }
    }
}
