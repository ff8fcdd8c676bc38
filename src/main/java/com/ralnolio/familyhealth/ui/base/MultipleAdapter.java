/*
 * RecyclerView adapter whose rows can use different layouts. getItemViewType asks the listener for
 * a layout resource id, and onCreateViewHolder inflates that id into a CommonViewHolder.
 * onBindViewHolder then passes the holder, the list and the position back to the listener, which
 * fills in the views.
 */
package com.ralnolio.familyhealth.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public class MultipleAdapter<T> extends RecyclerView.Adapter {
    public interface OnBindViewListener<T> {
        void onBindView(CommonViewHolder holder, List<T> items, int position);
        /**
         * Must return a layout resource id, because the adapter inflates this value directly. Rows
         * that return the same id share recycled holders.
         */
        int getViewType(int position);
    }

    private final List<T> items;
    private final OnBindViewListener<T> listener;

    public MultipleAdapter(@NonNull List<T> items, @NonNull OnBindViewListener<T> listener) {
        // The list is kept by reference, so changes made to it appear after the usual notify
        // calls.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return listener == null ? -1 : listener.getViewType(position);
    }

    // the view type is used as the layout resource to inflate
    @NonNull
    public CommonViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        return new CommonViewHolder(context, inflater.inflate(viewType, viewGroup, false));
    }

    public void bindViewHolder(@NonNull CommonViewHolder holder, int position) {
        if (listener != null) {
            listener.onBindView(holder, items, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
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
