/*
 * Gives network-backed screens a fixed load path and a status overlay that is built lazily.
 * initData calls loadData, which by default calls requestData, and subclasses can override either
 * hook. showErrorView and showEmptyView reuse one TextView laid over the content below the
 * toolbar, and showContentView hides it again. The overlay is created on first use, so
 * showContentView does nothing before then.
 */
package com.ralnolio.familyhealth.ui.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

/**
 * 需要网络数据的 Activity：initData() 即 loadData()，默认 loadData() 调 requestData()；
 * 内容区可切换为错误页（点击重新加载）或空页
 */
public abstract class BaseNetworkActivity extends BaseActivity {

    private TextView stateView;
    private String emptyTip = "";
    private boolean showingEmpty;

    @Override
    protected void initData() {
        loadData();
    }

    protected void loadData() {
        requestData();
    }

    protected void requestData() {
    }

    protected void showContentView() {
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
    }

    protected void showErrorView() {
        showingEmpty = false;
        TextView view = stateView();
        view.setText(getString(R.string.network_error) + "\n" + getString(R.string.reload));
        // Tapping the error text hides the overlay and runs loadData again, so an overridden
        // loadData is also used for retries.
        view.setOnClickListener(v -> {
            showContentView();
            loadData();
        });
    }

    protected void showEmptyView() {
        showingEmpty = true;
        TextView view = stateView();
        view.setText(emptyTip);
        // The empty page has no retry action, but it stays clickable so taps on the overlay are
        // used up instead of reaching the content beneath.
        view.setOnClickListener(null);
        view.setClickable(true);
    }

    protected void setEmptyTip(String tip) {
        emptyTip = tip;
        // The new tip is shown at once only while the empty page is up; otherwise it is stored for
        // the next showEmptyView.
        if (showingEmpty && stateView != null) {
            stateView.setText(tip);
        }
    }

    // 盖在内容区上、标题栏下的状态页
    private TextView stateView() {
        if (stateView == null) {
            stateView = new TextView(this);
            stateView.setGravity(Gravity.CENTER);
            stateView.setBackgroundColor(getResources().getColor(R.color.window_background));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.toolbar);
            ((ViewGroup) toolbar.getParent()).addView(stateView, params);
        }
        stateView.setVisibility(View.VISIBLE);
        return stateView;
    }
}
