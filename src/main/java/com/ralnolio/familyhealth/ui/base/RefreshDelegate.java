/*
 * Wraps a SmartRefreshLayout so base UI classes can start, end and configure pull-to-refresh and
 * load-more through package-private calls that forward to the layout. The constructor starts an
 * automatic refresh and registers default listeners, which the two listener setters replace.
 */
package com.ralnolio.familyhealth.ui.base;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class RefreshDelegate {

    /**
     * Layout given at construction; each forwarding method below acts on it.
     */
    private SmartRefreshLayout refreshLayout;

    public RefreshDelegate(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> onLoadMore(layout));

    }

    private static void onRefresh(RefreshLayout layout) {
    }

    private static void onLoadMore(RefreshLayout layout) {
    }

    /**
     * Toggles whether pull-to-refresh is enabled, the same call setRefreshEnabled makes.
     */
    void setRefreshing(boolean refreshing) {
        refreshLayout.setEnableRefresh(refreshing);
    }

    void setHeaderHeight(int height) {
    }

    /**
     * Ends the refresh started by the constructor or by a pull.
     */
    void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * Replaces the refresh listener set in the constructor.
     */
    void setOnRefreshListener(OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    void setOnLoadMoreListener(OnLoadMoreListener listener) {
        refreshLayout.setOnLoadMoreListener(listener);
    }

    void setLoadMoreEnabled(boolean enable) {
        refreshLayout.setEnableLoadMore(enable);
    }

    void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }
}
