/*
 * Image view that darkens itself with a translucent black SRC_ATOP filter while a finger is down.
 * The filter is removed on release, on cancel, or when the finger drags outside the view's
 * on-screen bounds. onTouchEvent decides when, and setShowFade posts the change. The overridden
 * setColorFilter picks whether the image or the background drawable receives the filter. Every
 * event is still passed on to the parent class.
 */
package com.ralnolio.yjkapp.widget.view.filterview;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnolio.yjkapp.widget.view.touchview.TouchImageView;

/**
 * 重写ImageView，能够在点击和ACTION_MOVE到ImageView之外位置的时候，改变拖动View的组件的灰色蒙层效果
 *
 */
public class ColorFilterImageView extends TouchImageView
{
    //灰色的蒙层
    protected static final int MASK_COLOR = 0x1b000000;
    protected static final PorterDuffColorFilter sColorFilter = new PorterDuffColorFilter(MASK_COLOR,
            PorterDuff.Mode.SRC_ATOP);

    /**
     * True filters the image through ImageView; false filters the background drawable instead.
     */
    private boolean mSetOnImageDrawable = true;

    /**
     * When false, onTouchEvent skips the fade logic entirely; it starts true and nothing in this
     * class clears it.
     */
    protected boolean mShowFade = true;

    public ColorFilterImageView(Context context)
    {
        this(context, null);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mShowFade = true;

        init(context);
    }

    protected void init(Context context)
    {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!mShowFade)
        {
            return super.onTouchEvent(event);
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN://手指按下屏幕
                setShowFade(true);
                break;

            case MotionEvent.ACTION_CANCEL://非正常取消事件
            case MotionEvent.ACTION_UP://手指离开屏幕
                setShowFade(false);
                break;

            case MotionEvent.ACTION_MOVE://手指在屏幕上移动
                // Both the rectangle and getRawX/getRawY are in screen coordinates. For example, a
                // 50x40 view at (100,200) spans to (150,240), so a raw point (160,210) falls
                // outside and the mask is removed.
                RectF rect = calcViewScreenLocation(ColorFilterImageView.this);
                boolean isInViewRect = rect.contains(event.getRawX(), event.getRawY());//判断在不在ImageView组件之内
                if (!isInViewRect)
                {
                    setShowFade(false);
                }
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    public static RectF calcViewScreenLocation(View view)
    {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Posting defers the change to a later turn of the UI thread's queue. Posts run in order, so a
     * down followed by an up still ends unfiltered. Disabled views ignore the request.
     */
    protected void setShowFade(boolean showFade)
    {
        if (!isEnabled())
        {
            return;
        }

        if (showFade)
        {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    setColorFilter(sColorFilter);

                }
            });
        }
        else
        {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    setColorFilter(null);
                }
            });
        }
    }

    /**
     * 是否对图片会产生灰度渲染
     *
     * @param setOnImageDrawable
     */
    public void setOnImageDrawable(boolean setOnImageDrawable)
    {
        mSetOnImageDrawable = setOnImageDrawable;
    }

    /**
     * Every caller goes through this override, including the parent class, so the
     * mSetOnImageDrawable choice applies to all filters set on this view.
     */
    @Override
    public void setColorFilter(ColorFilter cf)
    {
        if (mSetOnImageDrawable)
        {
            super.setColorFilter(cf);
        }
        else
        {
            Drawable drawable = getBackground();
            if (drawable != null)
            {
                drawable.setColorFilter(cf);
            }
        }
    }
}
