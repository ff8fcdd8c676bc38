/*
 * Fragment version of the paged pull-to-refresh list. Views are found in the view passed to
 * initView, and the layout manager is kept in a public field. The adapter has no view types, so
 * every row uses getItemLayoutId. Pull-down resets pageIndex to 1 and pull-up increments it before
 * calling loadPage. The subclass answers with setItems or showEmptyState to stop the spinner and
 * update dataList.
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
import com.ralnolio.familyhealth.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * describ : 带下拉刷新的RecyclerView Fragment
 */

public abstract class BaseRecyclerFragment<T> extends BaseFragment {

    public LinearLayoutManager layoutManager;
    public XRecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public LinearLayout nodataLayout;
    public ImageView nodataImage;
    public TextView nodataText;
    public Button nodataButton;

    public int pageIndex = 1;
    public int pageSize = 10;
    /**
     * Backing list of the adapter; change it only together with notifyDataSetChanged.
     */
    public List<T> dataList = new ArrayList<>();


    @Override
    protected int provideContentViewId() {
        return R.layout.base_recycler;
    }

    @Override
    protected void initView(View view) {
        nodataLayout = (LinearLayout) view.findViewById(R.id.ll_list_nodata);
        nodataImage = (ImageView) view.findViewById(R.id.ivNodata);
        nodataText = (TextView) view.findViewById(R.id.tvNodataContent);
        nodataButton = (Button) view.findViewById(R.id.btnNodata);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        // getActivity supplies the context, so initView must run while the fragment is attached.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.getDefaultFootView().setLoadingHint(getResources().getString(R.string.loading));
        recyclerView.getDefaultFootView().setNoMoreHint(getResources().getString(R.string.bottom_hint));
        // The footer is given full width and a fixed height in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 160);
        recyclerView.getDefaultFootView().setLayoutParams(params);
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // One layout serves every row, whatever viewType is.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(getItemLayoutId(), parent, false);
                return BaseRecyclerFragment.this.createViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                BaseRecyclerFragment.this.bindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                // Counts zero if a subclass replaces dataList with null.
                return dataList == null ? 0 : dataList.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 创建 ViewHolder
     *
     * @return viewHolder
     */
    protected abstract RecyclerView.ViewHolder createViewHolder(View itemView);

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
    protected abstract int getItemLayoutId();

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
                // The page number advances before loading, and a failed load does not roll it
                // back.
                ++pageIndex;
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

    /**
     * On page 1 the old rows are cleared and an empty result shows the overlay. On a later page an
     * empty result sets no-more and leaves earlier rows in place. For example, page 3 returning 4
     * items appends them after the first 20. list must not be null.
     */
    protected void setItems(List<? extends T> list) {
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
                LogUtils.logInfo("devlog","bbbbbbbbb");
                recyclerView.setNoMore(true);
            }
        } else {
            nodataLayout.setVisibility(View.GONE);
        }
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends the active spinner and shows the overlay whatever page is pending, without changing
     * dataList.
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
