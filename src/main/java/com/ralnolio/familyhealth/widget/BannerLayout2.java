/*
 * Shows a horizontal, page-snapping RecyclerView with a row of dots over its bottom edge and an
 * optional timed advance. setAdapter drives both the list and the dot count. When a scroll
 * settles, the snapped page goes to selectPage, which recolours the dots and notifies the
 * listener. Auto-play is a single Runnable that reposts itself. restartPlaying, touch-down and
 * detach always remove it before anything reschedules it, so at most one loop runs.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralnolio.familyhealth.utils.DensityUtils;

/**
 * 轮播：横向逐页滑动的RecyclerView，底部圆点指示当前页，可自动轮播（手指按住时暂停）
 */
public class BannerLayout2 extends FrameLayout {

    /**
     * Milliseconds, used both as the first delay and between advances.
     */
    private static final long PLAY_INTERVAL = 4000;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout indicatorLayout;
    private boolean autoPlaying;
    private boolean showIndicator = true;
    /**
     * Set only by setAdapter (to 0) and by selectPage after a settled scroll, not when playTask
     * starts a scroll.
     */
    private int currentPosition;
    private OnBannerPageChangeListener pageChangeListener;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            int count = getItemCount();
            if (count > 1) {
                // Wraps to the start: with 3 items at position 2 the target is 0.
                recyclerView.smoothScrollToPosition((currentPosition + 1) % count);
            }
            // Reposts even when there is nothing to scroll, until a removeCallbacks stops it.
            postDelayed(this, PLAY_INTERVAL);
        }
    };

    public BannerLayout2(Context context) {
        this(context, null);
    }

    public BannerLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        // Only a settled scroll changes the page, so the dots update when the
                        // swipe ends.
                        selectPage(layoutManager.getPosition(snapView));
                    }
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = DensityUtils.dp2px(context, 8);
        addView(indicatorLayout, params);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        currentPosition = 0;
        recyclerView.scrollToPosition(0);
        indicatorLayout.removeAllViews();
        int size = DensityUtils.dp2px(getContext(), 6);
        // Dots are built once from the item count at this moment; later adapter changes do not add
        // or remove dots.
        for (int i = 0; i < getItemCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half a dot of margin on each side makes the gap between dots equal one diameter.
            params.leftMargin = params.rightMargin = size / 2;
            indicatorLayout.addView(dot, params);
        }
        updateIndicator();
        restartPlaying();
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        restartPlaying();
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        updateIndicator();
    }

    public void setOnBannerPageChangeListener(OnBannerPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    private int getItemCount() {
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    private void selectPage(int position) {
        // Repeats are ignored so the listener fires only on a real change; the reset to 0 in
        // setAdapter does not notify it.
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        updateIndicator();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    private void updateIndicator() {
        int count = indicatorLayout.getChildCount();
        // Hidden when turned off or when there are fewer than two dots.
        indicatorLayout.setVisibility(showIndicator && count > 1 ? VISIBLE : GONE);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == currentPosition ? Color.WHITE : 0x80FFFFFF);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private void restartPlaying() {
        removeCallbacks(playTask);
        // Removing first keeps a single loop. Scheduling waits until the view is attached, and
        // onAttachedToWindow schedules it then.
        if (autoPlaying && getItemCount() > 1 && isAttachedToWindow()) {
            postDelayed(playTask, PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Pausing on finger down and restarting on up or cancel gives a full interval after each
        // touch; restartPlaying still honours autoPlaying.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(playTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartPlaying();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartPlaying();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed here so the loop does not keep running after the view leaves the window.
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    public interface OnBannerPageChangeListener {
        void onPageSelected(int position);
    }
}
