/*
 * RecyclerView adapter that reports zero items, so RecyclerView never asks it to create or bind a
 * holder; its nested holder class only passes the item view to the base ViewHolder constructor and
 * adds no fields.
 */
package com.ralnolio.yjkapp.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseRecyclerViewholder> {

    @Override
    public BaseRecyclerViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewholder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class BaseRecyclerViewholder extends RecyclerView.ViewHolder {

        public BaseRecyclerViewholder(View itemView) {
            super(itemView);
        }
    }
}
