/*
 * Wraps another RecyclerView adapter and adds paging. When the list asks for the view type of the
 * trigger position, the wrapper calls the load-more listener once and marks a load as running.
 * With showFooter on, the trigger is an extra footer row past the wrapped data; with it off, the
 * trigger is the last wrapped row. The host ends a load with addData, finishLoadMore or
 * noMoreData. addData appends to the list it is given and sends the insert notifications, so that
 * list is expected to back the wrapped adapter.
 */
package com.ralnolio.familyhealth.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralnolio.familyhealth.utils.ValidateUtil;

import java.util.List;

public class LoadMoreAdapterWrapper extends RecyclerView.Adapter {

    private static final String TAG = "LoadMoreAdapterWrapper";

    private RecyclerView.Adapter wrappedAdapter;

    /**
     * View type of the footer row; a wrapped adapter that also used 999 would get footer holders.
     */
    private static final int TYPE_LOAD_MORE = 999;
    /**
     * Position where the last load was triggered. It is the footer position when showFooter is on,
     * and it is the base for the removal and insert notifications.
     */
    private int loadMorePosition;
    private final RequestToLoadMoreListener loadMoreListener;
    private boolean showFooter = true;
    private boolean hasMore = true;
    private boolean isLoading = false;

    public LoadMoreAdapterWrapper(RecyclerView.Adapter wrappedAdapter, RequestToLoadMoreListener loadMoreListener) {
        this.wrappedAdapter = wrappedAdapter;
        this.loadMoreListener = loadMoreListener;
    }

    public LoadMoreAdapterWrapper(RecyclerView.Adapter wrappedAdapter, RequestToLoadMoreListener loadMoreListener, boolean showFooter) {
        this.wrappedAdapter = wrappedAdapter;
        this.loadMoreListener = loadMoreListener;
        this.showFooter = showFooter;
    }

    public void addData(List mData, List data) {
        // A null or empty page counts as zero items.
        int dataSize = !ValidateUtil.isEmpty(data) ? data.size() : 0;
        if (isLoading) {
            if (showFooter) {
                notifyItemRemoved(loadMorePosition);
            }

            isLoading = false;
            if (dataSize == 0) {
                hasMore = false;
            } else {
                mData.addAll(data);
                // a page shorter than 15 items is the last one
                if (dataSize < 15) {
                    hasMore = false;
                }

                // With the footer on, new rows start where the removed footer was. With it off,
                // the trigger was the last wrapped row, so inserts start one past it; for example,
                // with 15 rows the trigger is at 14 and new rows start at 15.
                int insertStart = loadMorePosition + ((!showFooter) ? 1 : 0);
                notifyItemRangeInserted(insertStart, dataSize);
            }
        } else if (dataSize > 0) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void finishLoadMore() {
        if (isLoading) {
            if (showFooter) {
                notifyItemRemoved(loadMorePosition);
            }
            isLoading = false;
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Only resets the flags; no notification is sent here.
     */
    public void resetLoadMore() {
        hasMore = true;
        loadMorePosition = 0;
    }

    public void noMoreData() {
        if (showFooter) {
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
        // Calling getItemViewType here can itself start a load when the trigger position is bound.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_LOAD_MORE) {
            // The footer has nothing to bind.
            return;
        }
        wrappedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // While more data may come and the footer is shown, one extra row is counted; for example,
        // 20 rows give 21. An empty list shows only the footer, and shows nothing once hasMore is
        // false.
        if (hasMore && wrappedAdapter.getItemCount() == 0 && showFooter) {
            return 1;
        } else if (wrappedAdapter.getItemCount() == 0) {
            return 0;
        } else if (hasMore && showFooter) {
            return wrappedAdapter.getItemCount() + 1;
        }
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The trigger is the footer position (the item count) with a footer, or the last wrapped
        // row (count - 1) without one; nothing triggers once hasMore is false.
        if (position == wrappedAdapter.getItemCount() - (!showFooter ? 1 : 0) && hasMore) {
            // isLoading stops repeated layout passes from firing the listener again until addData,
            // finishLoadMore or noMoreData clears it.
            if (!isLoading && loadMoreListener != null) {
                loadMorePosition = position;
                loadMoreListener.onLoadMore();
                isLoading = true;
            }
            // Without a footer, the trigger row keeps the wrapped adapter's own view type.
            if (showFooter) {
                return TYPE_LOAD_MORE;
            }
        }
        return wrappedAdapter.getItemViewType(position);
    }

    public interface RequestToLoadMoreListener {
        void onLoadMore();
    }
}
