/*
 * Base activity for a paged, pull-to-refresh list. It builds an XRecyclerView with a vertical
 * layout and an inline adapter that passes view creation, binding and view types to subclass
 * hooks, and it keeps the rows in dataList. Pulling down resets pageIndex to 1 and pulling up
 * increments it; both then call loadPage. The subclass fetches that page and must answer with
 * setItems or showEmptyState, which stop the refresh or load-more spinner. pageIndex is the only
 * record of which page is pending.
 */
package com.ralnolio.familyhealth.ui.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralnolio.familyhealth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * describ : 带下拉刷新的RecyclerView Activity
 */

public abstract class BaseRecyclerActivity<T> extends BaseActivity {

    public XRecyclerView recyclerView;
    public RecyclerView.Adapter<?> adapter;
    public LinearLayout nodataLayout;
    public ImageView nodataImage;
    public TextView nodataText;
    public Button nodataButton;
    /**
     * Backing list of the adapter; any change must be followed by notifyDataSetChanged.
     */
    public List<T> dataList = new ArrayList<>();
    public int pageIndex = 1;
    public int pageSize = 10;

    @Override
    protected int provideContentViewId() {
        return R.layout.base_recycler;
    }

    @Override
    protected void initView() {
        nodataLayout = (LinearLayout) findViewById(R.id.ll_list_nodata);
        nodataImage = (ImageView) findViewById(R.id.ivNodata);
        nodataText = (TextView) findViewById(R.id.tvNodataContent);
        nodataButton = (Button) findViewById(R.id.btnNodata);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.getDefaultFootView().setLoadingHint(getResources().getString(R.string.loading));
        recyclerView.getDefaultFootView().setNoMoreHint(getResources().getString(R.string.bottom_hint));
        // Gives the footer full width and a fixed height in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 80);
        recyclerView.getDefaultFootView().setLayoutParams(params);
        // The raw Adapter type lets subclass ViewHolders of any class be returned and bound.
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflating with the parent but without attaching gives the row the RecyclerView's
                // layout params and leaves attaching to the list.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(getLayoutIdForType(viewType), parent, false);
                return BaseRecyclerActivity.this.createViewHolder(view, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                BaseRecyclerActivity.this.bindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                // Guards against a subclass setting dataList to null.
                return dataList == null ? 0 : dataList.size();
            }

            @Override
            public int getItemViewType(int position) {
                return getViewType(position);
            }
        };
        recyclerView.setAdapter(adapter);
    }
    /**
     * By default viewType is ignored. Subclasses with several row types override this together
     * with getLayoutIdForType and getViewType.
     */
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return createItemViewHolder(itemView);
    }
    /**
     * 创建 ViewHolder
     *
     * @param itemView viewHolder 对应的 itemView
     * @return viewHolder
     */
    protected abstract RecyclerView.ViewHolder createItemViewHolder(View itemView);

    /**
     * 绑定 itemview
     *
     * @param holder   viewHolder
     * @param position item 位置
     */
    protected abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 每项item的实际布局资源 id
     *
     * @return item 的布局资源 id
     */
    protected int getLayoutIdForType(int viewType) {
        return getItemLayoutId();
    }

    protected abstract int getItemLayoutId();


    /**
     * Metod to get view type
     *
     * @param position
     * @return view type refrence to getItemViewType method of RecyclerView.Adapter
     */
    protected int getViewType(int position) {
        // Every row reports type 0, so all rows use getItemLayoutId unless this is overridden.
        return 0;
    }
    @Override
    protected void initListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadPage(pageIndex);
            }

            @Override
            public void onLoadMore() {
                // pageIndex moves forward before the request, and a failed request does not move
                // it back.
                pageIndex++;
                loadPage(pageIndex);
            }
        });
    }

    /**
     * 加载数据
     *
     * @param page 页码
     */
    public abstract void loadPage(int page);

    protected void setItems(List<? extends T> list) {
        // Example: a refresh returns 10 items, so dataList is cleared, the header stops, the
        // overlay hides and dataList holds 10. A load more then returns an empty list: the footer
        // stops, setNoMore shows the no-more hint, and dataList keeps its 10 items. list must not
        // be null.
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (list.size() == 0) {
            if (pageIndex == 1) {
                nodataLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setNoMore(true);
            }
        } else {
            nodataLayout.setVisibility(View.GONE);
        }
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops whichever spinner is running and always shows the overlay, even on a later page where
     * rows are already listed; dataList is left untouched.
     */
    protected void showEmptyState() {
        if (pageIndex == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        nodataLayout.setVisibility(View.VISIBLE);
    }
}
