/*
 * Shows recommended tags as a list of clickable channel names. The owner can swap in a new tag
 * list with updateTags, which redraws every row. A tap reports the row position and the tag's id
 * and type to an optional OnItemClickListener.
 */
package com.ralnolio.familyhealth.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.RecommendTagBean;

import java.util.List;

public class DialogNoteChannerAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Must be non-null: getItemCount and bindItem dereference it with no check.
     */
    private List<RecommendTagBean> tags;
    private LayoutInflater inflater;


    public DialogNoteChannerAdapter(Context context, List<RecommendTagBean> tags) {
        this.context = context;
        this.tags = tags;
        inflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, since no finer-grained change is computed.
     */
    public void updateTags(List<RecommendTagBean> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }


    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from createItemViewHolder, so this cast to the inner ViewHolder
        // always succeeds.
        bindItem((ViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    public void bindItem(ViewHolder holder, int position) {
        RecommendTagBean tag = tags.get(position);
        holder.nameText.setText(tag.channelName);
        // The click captures the position and tag from bind time, so the listener receives the
        // values this row had when it was last bound.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The tag's type is passed as the third argument, which the interface names
                    // deleteStatus.
                    itemClickListener.onItemClick(position, tag.id, tag.type);
                }
            }
        });
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_search_name);
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Stays null until setOnItemClickListener is called; clicks made before that are ignored by
     * the null check in bindItem.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int id, int deleteStatus);
    }
}
