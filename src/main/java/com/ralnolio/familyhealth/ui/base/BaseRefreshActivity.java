/*
 * Runs a paged list screen with pull-to-refresh and load-more. Pulling down resets pageIndex to 1
 * and pulling up increments it, and both then call the subclass's loadPage. The subclass reports
 * back through setItems on success or showEmptyState on failure. Both methods read pageIndex to
 * tell a refresh from a load-more, and dataList collects items across pages.
 */
package com.ralnolio.familyhealth.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ralnolio.familyhealth.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshActivity<T> extends BaseActivity {

    public RecyclerView.Adapter<?> adapter;
    public LinearLayout nodataLayout;
    public ImageView nodataImage;
    public TextView nodataText;
    public Button nodataButton;
    /**
     * 刷新容器
     */
    protected SmartRefreshLayout refreshLayout;
    /**
     * 数据
     */
    public final List<T> dataList = new ArrayList<>();
    /**
     * Pages are numbered from 1, and page 1 means a refresh that replaces dataList.
     */
    public int pageIndex = 1;
    public int pageSize = 10;

    @Override
    protected int provideContentViewId() {
        return R.layout.base_recycler;
    }

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshView);
        nodataLayout = (LinearLayout) findViewById(R.id.ll_list_nodata);
        nodataImage = (ImageView) findViewById(R.id.ivNodata);
        nodataText = (TextView) findViewById(R.id.tvNodataContent);
        nodataButton = (Button) findViewById(R.id.btnNodata);
        // The adapter must be non-null, because setItems calls notifyDataSetChanged on it.
        adapter = createAdapter();
    }

    /**
     * 创建适配器
     */
    public abstract RecyclerView.Adapter<?> createAdapter();

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
    }

    private void onRefresh(RefreshLayout layout) {
        pageIndex = 1;
        loadPage(pageIndex);
    }

    private void onLoadMore(RefreshLayout layout) {
        // The index is advanced before loading. On failure showEmptyState steps it back, so page 2
        // failing as 3 leaves 2 and the next pull asks for 3 again.
        pageIndex++;
        loadPage(pageIndex);
    }

    /**
     * 加载数据
     *
     * @param page 页码
     */
    public abstract void loadPage(int page);

    protected void setItems(List<? extends T> list) {
        if (pageIndex == 1) {
            dataList.clear();
            refreshLayout.finishRefresh(true);
        } else {
            refreshLayout.finishLoadMore(true);
        }
        // An empty first page shows the empty-state view on white, while an empty later page
        // leaves that view unchanged.
        if (list.size() == 0) {
            if (pageIndex == 1) {
                nodataLayout.setBackgroundColor(getResources().getColor(R.color.white));
                nodataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            nodataLayout.setVisibility(View.GONE);
        }
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    protected void showEmptyState() {
        if (pageIndex == 1) {
            refreshLayout.finishRefresh(false);
            nodataLayout.setVisibility(View.VISIBLE);
        } else {
            // This undoes the increment made in onLoadMore.
            pageIndex--;
            refreshLayout.finishLoadMore(false);
        }
    }
}
