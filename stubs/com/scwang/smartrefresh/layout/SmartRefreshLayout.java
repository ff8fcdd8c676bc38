// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): wraps one content view; pulling it down
// from its top past the header height starts a refresh (OnRefreshListener), pulling it up from its end starts a
// load (OnLoadMoreListener); the content stays shifted until finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int NONE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    private final int touchSlop;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private int state = NONE;
    private float downY;
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = bar(context, Gravity.TOP);
        footer = bar(context, Gravity.BOTTOM);
    }

    private TextView bar(Context context, int gravity) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(View.GONE);
        bar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, gravity));
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildCount() > 0 ? getChildAt(0) : null;
        addView(header);
        addView(footer);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * The success flag is ignored and the content jumps straight back, whereas the library
     * animates the header back and tells it whether the refresh succeeded.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING) {
            state = NONE;
            offset(0);
        }
        return this;
    }

    /**
     * Same as finishRefresh: success is ignored and the content snaps back at once instead of
     * animating.
     */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) {
            state = NONE;
            offset(0);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    /**
     * Only posts the refresh to run after the current frame; the library also animates the header
     * open as it calls the listener.
     */
    @Override
    public boolean autoRefresh() {
        if (state != NONE || !enableRefresh) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (state == NONE) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    private void startRefresh() {
        state = REFRESHING;
        offset(barHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        offset(-barHeight);
        loadMoreListener.onLoadMore(this);
    }

    private void offset(float y) {
        if (content != null) {
            content.setTranslationY(y);
        }
        header.setVisibility(y > 0 ? View.VISIBLE : View.GONE);
        header.setTranslationY(y - barHeight);
        header.setText(state == REFRESHING ? "正在刷新..." : y >= barHeight ? "释放立即刷新" : "下拉可以刷新");
        footer.setVisibility(y < 0 ? View.VISIBLE : View.GONE);
        footer.setTranslationY(y + barHeight);
        footer.setText(state == LOADING ? "正在加载..." : y <= -barHeight ? "释放立即加载" : "上拉加载更多");
    }

    private static boolean canScroll(View v, int direction) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A load starts here only from a pull past the footer height; the library by default also
     * starts one on its own once the list scrolls to its end.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == NONE && isEnabled()
                && content != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && enableRefresh && !canScroll(content, -1)) {
                dragDirection = 1;
            } else if (dy < -touchSlop && enableLoadMore && loadMoreListener != null && !canScroll(content, 1)) {
                dragDirection = -1;
            }
            return dragDirection != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragDirection == 0 && !onInterceptTouchEvent(ev)) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        float y = (ev.getY() - downY) / 2;
        y = dragDirection > 0 ? Math.max(0, y) : Math.min(0, y);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset(y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                if (y >= barHeight) {
                    startRefresh();
                } else if (y <= -barHeight) {
                    startLoadMore();
                } else {
                    offset(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
