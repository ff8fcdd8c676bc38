/*
 * RecyclerView adapter that inflates one fixed layout for every row into a CommonViewHolder. It
 * then hands each holder, together with the shared list and the position, to a listener that fills
 * in the views.
 */
package com.ralnolio.familyhealth.ui.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public class SimpleAdapter<T> extends RecyclerView.Adapter {

    public interface OnBindViewListener<T> {
        void onBindView(CommonViewHolder holder, List<T> items, int position);
    }

    private final List<T> items;
    /**
     * Layout resource inflated for every row, whatever viewType is passed in.
     */
    private final int layoutId;
    private final OnBindViewListener<T> listener;

    public SimpleAdapter(@NonNull List<T> items, @LayoutRes int layoutId, @NonNull OnBindViewListener<T> listener) {
        // The list is kept by reference, so changes made to it appear after the usual notify
        // calls.
        this.items = items;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to RecyclerView.Adapter, which reports 0 for every position, so all rows share
        // one recycled pool.
        return super.getItemViewType(position);
    }

    @NonNull
    public CommonViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so RecyclerView attaches the row itself while the parent still
        // supplies the layout params.
        return new CommonViewHolder(context, inflater.inflate(layoutId, viewGroup, false));
    }

    public void bindViewHolder(@NonNull CommonViewHolder holder, int position) {
        if (listener != null) {
            listener.onBindView(holder, items, position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CommonViewHolder instances.
        bindViewHolder((CommonViewHolder) holder,position);
    }
}
