// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview, not served): the pull-to-refresh row above the list;
// its height follows the finger, and it reports whether a release should start a refresh.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArrowRefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;
    static final int STATE_DONE = 3;

    private final LinearLayout container;
    private final ImageView arrow;
    private final ProgressBar progressBar;
    private final TextView status;
    private final TextView time;
    private final int refreshHeight;
    private int state = STATE_NORMAL;
    private long lastRefresh;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        arrow = new ImageView(context);
        container.addView(arrow);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        container.addView(progressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(refreshHeight / 4, 0, 0, 0);
        status = new TextView(context);
        time = new TextView(context);
        time.setVisibility(View.GONE);
        texts.addView(status);
        texts.addView(time);
        container.addView(texts);
        setState(STATE_NORMAL);
    }

    public void setRefreshTimeVisible(boolean show) {
        time.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void setArrowImageView(int resId) {
        arrow.setImageResource(resId);
    }

    int getState() {
        return state;
    }

    void setState(int newState) {
        state = newState;
        arrow.setVisibility(newState == STATE_NORMAL || newState == STATE_RELEASE_TO_REFRESH ? View.VISIBLE : View.GONE);
        arrow.setRotation(newState == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        progressBar.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        status.setText(newState == STATE_RELEASE_TO_REFRESH ? "释放立即刷新"
                : newState == STATE_REFRESHING ? "正在刷新..." : newState == STATE_DONE ? "刷新完成" : "下拉刷新");
        time.setText(lastRefresh == 0 ? "" : "上次更新 "
                + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(lastRefresh)));
        if (newState == STATE_REFRESHING) {
            setVisibleHeight(refreshHeight);
        }
    }

    int getVisibleHeight() {
        return container.getLayoutParams().height;
    }

    /**
     * The height changes at once here; the library's header animates to its new height on release
     * and on completion.
     */
    private void setVisibleHeight(int height) {
        container.getLayoutParams().height = Math.max(0, height);
        container.requestLayout();
    }

    void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            if (state <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** @return true when the release starts a refresh. */
    boolean releaseAction() {
        boolean start = false;
        if (getVisibleHeight() > refreshHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            start = true;
        }
        if (state != STATE_REFRESHING) {
            setVisibleHeight(0);
        }
        return start;
    }

    /**
     * Collapses and returns to the normal state at once here; the library first shows the done
     * state and resets the header after a short delay.
     */
    void refreshComplete() {
        if (state == STATE_REFRESHING) {
            lastRefresh = System.currentTimeMillis();
        }
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
