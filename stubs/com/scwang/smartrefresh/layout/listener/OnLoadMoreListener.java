// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): called when a pull-up load starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
