/*
 * RecyclerView adapter over a shared list that leaves the item layout, ViewHolder creation and
 * binding to three abstract methods. Its setUp method attaches a vertical layout manager, a
 * loading listener and the adapter to an XRecyclerView.
 */
package com.ralnolio.yjkapp.ui.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * BaseRecyclerActivity 与 BaseRecyclerFragment 的列表适配器: 条目布局、ViewHolder 与绑定交给页面
 */
abstract class ListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> datas;

    ListAdapter(List<T> datas) {
        this.datas = datas;
    }

    abstract int itemLayoutId();

    abstract RecyclerView.ViewHolder viewHolder(View view);

    abstract void bind(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so items added to the shared list appear once the adapter is
        // notified.
        return datas.size();
    }

    static void setUp(XRecyclerView recyclerView, RecyclerView.Adapter adapter, LinearLayoutManager layoutManager,
                      XRecyclerView.LoadingListener listener) {
        // A null view, e.g. from a layout without the list id, is skipped instead of failing.
        if (recyclerView == null) {
            return;
        }
        // Orientation is forced to vertical, whatever the passed manager had.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(listener);
        recyclerView.setAdapter(adapter);
    }
}
