/*
 * A RecyclerView adapter that lists tag strings, one row per list entry, each with the tag name
 * and a delete icon. One edit flag shared by all rows decides whether the icons show. Tapping an
 * icon passes that row's position to the registered removal listener, which is expected to change
 * the list. The adapter keeps the caller's list by reference and never refreshes itself after
 * setEditStatus, so callers must notify it for changes to appear.
 */
package com.ralnolio.yjkapp.ui.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;

import java.util.List;

public class TagsEditAdapter extends RecyclerView.Adapter<TagsEditAdapter.TagsViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mDatas;
    // 所有项是否处于编辑状态
    private boolean isEditStatus = false;

    private OnItemRemoveListener mOnItemRemoveListener;


    public TagsEditAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public TagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_edit_tags, parent, false);
        TagsViewHolder tagsViewHolder = new TagsViewHolder(view);
        return tagsViewHolder;
    }

    @Override
    public void onBindViewHolder(final TagsViewHolder holder, final int position) {
        holder.tagNameTv.setText(mDatas.get(position));
        // Both branches set visibility because recycled holders keep whatever state their previous
        // row left.
        if (isEditStatus) {
            holder.deleteTagIv.setVisibility(View.VISIBLE);
        } else {
            holder.deleteTagIv.setVisibility(View.GONE);
        }
        // A new click listener is attached on every bind, so the position it reports is the one
        // from the latest bind; after a removal the rows must be rebound for later taps to report
        // current indexes.
        holder.deleteTagIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, tapping the icon does nothing.
                if (mOnItemRemoveListener != null) {
                    mOnItemRemoveListener.remove(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    class TagsViewHolder extends RecyclerView.ViewHolder {
        TextView tagNameTv;
        ImageView deleteTagIv;

        public TagsViewHolder(View itemView) {
            super(itemView);
            tagNameTv = (TextView) itemView.findViewById(R.id.tv_tag_name);
            deleteTagIv = (ImageView) itemView.findViewById(R.id.iv_delete_tag);
        }
    }

    public boolean isEditStatus() {
        return isEditStatus;
    }

    public void setEditStatus(boolean editStatus) {
        isEditStatus = editStatus;
    }

    /**
     * Receives the index into the adapter's list of the tapped row; removing the entry and
     * notifying the adapter is left to the implementer.
     */
    public interface OnItemRemoveListener {
        void remove(int position);
    }

    public void setOnItemRemoveListener(OnItemRemoveListener onItemRemoveListener) {
        this.mOnItemRemoveListener = onItemRemoveListener;
    }
}
