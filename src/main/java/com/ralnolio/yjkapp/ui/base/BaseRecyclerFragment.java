/*
 * List fragment with pull-to-refresh and load-more. initView builds a ListAdapter over mDatas
 * whose item layout, holder and binding come from the subclass's abstract methods. It also wires
 * the XRecyclerView so that refresh and load-more both call getData with the page to fetch.
 */
package com.ralnolio.yjkapp.ui.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralnolio.yjkapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新、上拉加载的列表碎片, 同 BaseRecyclerActivity (不注册 EventBus: 需要的碎片自己注册)
 */
public abstract class BaseRecyclerFragment<T> extends BaseFragment {

    public XRecyclerView mRecyclerView;
    public RecyclerView.Adapter mAdapter;
    /**
     * The adapter keeps this exact list, so subclasses must change it in place, with clear and
     * addAll, rather than assign a new list, and then notify mAdapter.
     */
    public List<T> mDatas = new ArrayList<>();
    public int mPage = 1;
    public int mPageSize = 10;
    public LinearLayout ll_list_nodata;
    public ImageView ivDefault;
    public Button btnReload;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_base_recycler;
    }

    @Override
    protected void initView(View rootView) {
        ll_list_nodata = rootView.findViewById(R.id.ll_list_nodata);
        ivDefault = rootView.findViewById(R.id.ivDefault);
        btnReload = rootView.findViewById(R.id.btnReload);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mAdapter = new ListAdapter<T>(mDatas) {
            @Override
            int itemLayoutId() {
                return getItemLayoutId();
            }

            @Override
            RecyclerView.ViewHolder viewHolder(View view) {
                return getViewHolder(view);
            }

            @Override
            void bind(RecyclerView.ViewHolder holder, int position) {
                bindView(holder, position);
            }
        };
        ListAdapter.setUp(mRecyclerView, mAdapter, new LinearLayoutManager(getActivity()), new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1, while load-more increments first, so the
                // first load-more after a refresh asks for page 2.
                mPage = 1;
                getData(mPage);
            }

            @Override
            public void onLoadMore() {
                mPage++;
                getData(mPage);
            }
        });
    }

    protected abstract int getItemLayoutId();

    protected abstract RecyclerView.ViewHolder getViewHolder(View view);

    protected abstract void bindView(RecyclerView.ViewHolder holder, int position);

    /**
     * Receives the page number to load. Nothing in this class calls it for the first page, so a
     * subclass starts the first load itself.
     */
    public abstract void getData(int page);
}
