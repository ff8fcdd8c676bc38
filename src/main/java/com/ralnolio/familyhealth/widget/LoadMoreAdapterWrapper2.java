/*
 * Wraps another RecyclerView adapter and always appends one footer row whose text shows whether
 * more data may load. Asking for the footer's view type calls the load-more listener, with no null
 * check, once per load while hasMore is true. The host ends a load with finishLoadMore or marks
 * the end with noMoreData, and both refresh the whole list. The footer holder is an inner class so
 * it can read hasMore when it is bound.
 */
package com.ralnolio.familyhealth.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

public class LoadMoreAdapterWrapper2 extends RecyclerView.Adapter{

    private static final String TAG = "LoadMoreAdapterWrapper";

    private RecyclerView.Adapter wrappedAdapter;

    private static final int TYPE_LOAD_MORE = 999;
    private int loadMorePosition;
    private final RequestToLoadMoreListener loadMoreListener;
    private boolean showFooter = true;
    private boolean hasMore = true;
    private boolean isLoading = false;

    public LoadMoreAdapterWrapper2(RecyclerView.Adapter wrappedAdapter, RequestToLoadMoreListener loadMoreListener) {
        this.wrappedAdapter = wrappedAdapter;
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Does nothing unless a load is running. Here showFooter only decides whether a removal notice
     * is sent; getItemCount counts the footer regardless.
     */
    public void finishLoadMore() {
        if (isLoading) {
            if (showFooter){
                notifyItemRemoved(loadMorePosition);
            }
            showFooter = false;
            isLoading = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Reopens paging and refreshes everything, so the footer is rebound with the loading hint and
     * its next bind can trigger a load.
     */
    public void resetLoadMore() {
        hasMore = true;
        loadMorePosition = 0;
        showFooter = false;
        isLoading = false;
        notifyDataSetChanged();
    }

    public void noMoreData() {
        if (showFooter){
            notifyItemRemoved(loadMorePosition);
        }
        hasMore = false;
        isLoading = false;
        notifyDataSetChanged();
    }

    public void enableLoadMore() {
        hasMore = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreViewHolder(parent);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is rebound on each refresh, so its hint follows hasMore.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_LOAD_MORE) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            loadMoreViewHolder.updateHint();
        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The footer row is always counted, even for an empty wrapped list; for example, 10 items
        // give 11 rows with the footer at position 10.
        return wrappedAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == wrappedAdapter.getItemCount()) {
            // Fires only when more data may exist and no load is running, so repeated layout
            // passes do not start duplicate loads.
            if (hasMore && !isLoading) {
                loadMoreListener.onLoadMore();
                isLoading = true;
            }
            return TYPE_LOAD_MORE;
        } else {
            return wrappedAdapter.getItemViewType(position);
        }
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final TextView hintText;

        public LoadMoreViewHolder(View parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.widget_loadmore_adapter, (ViewGroup) parent, false));

            hintText = (TextView) this.itemView.findViewById(R.id.v_text);
        }

        /**
         * Shows a loading hint while hasMore is true, and a no-more-data hint otherwise.
         */
        public void updateHint() {
            if (hasMore) {
                hintText.setText("加载中...");
            } else {
                hintText.setText("没有更多数据");
            }
        }
    }

    public interface RequestToLoadMoreListener {
        void onLoadMore();
    }
}
