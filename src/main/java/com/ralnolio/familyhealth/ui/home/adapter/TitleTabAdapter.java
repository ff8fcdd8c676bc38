/*
 * Renders a row of title tabs in a RecyclerView and tracks one selection through each tag's
 * isSelect flag. Binding shows either the selected text with an underline or the plain text,
 * depending on that flag. A tap clears the flag on every tag, sets it on the tapped one and then
 * notifies the TagSelectListener with the tag and its position. Only the model flags change on a
 * tap, and rows show the new state when they are next bound, for example after setTags.
 */
package com.ralnolio.familyhealth.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.TitleTagBean;

import java.util.ArrayList;
import java.util.List;

public class TitleTabAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TitleTagBean> tags = new ArrayList<TitleTagBean>();
    /**
     * Final and set once. The tap handler still checks it for null because the constructor accepts
     * null.
     */
    private final TagSelectListener tagSelectListener;

    public TitleTabAdapter(Context context, List<TitleTagBean> tags, TagSelectListener tagSelectListener) {
        this.context = context;
        this.tags = tags;
        this.tagSelectListener = tagSelectListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder inflates its own row layout from the parent's context.
        return new TabViewHolder(parent);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TabViewHolder viewHolder = (TabViewHolder) holder;
        viewHolder.bind(tags.get(position));
        // Stored on every bind so onClick reports the index of the tag this row last showed; for
        // example, tapping the third tab passes 2.
        viewHolder.position = position;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public void setTags(List<TitleTagBean> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public interface TagSelectListener
    {
        /**
         * 标签选中回调
         */
        void onTagSelected(TitleTagBean titleTagBean, int position);
    }

    class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private final TextView selectedText;
        private final TextView unselectedText;
        private final ImageView underline;

        private TitleTagBean tag;
        private int position;

        public TabViewHolder(View parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_tag_list, (ViewGroup) parent, false));
            selectedText = itemView.findViewById(R.id.v_text_selected);
            unselectedText = itemView.findViewById(R.id.v_text_not_select);
            underline = itemView.findViewById(R.id.ivUnderline);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Clearing every flag first keeps at most one tag selected, so two taps in a row leave
            // only the latest tag marked.
            for (TitleTagBean titleTagBean : tags)
            {
                titleTagBean.isSelect = false;
            }

            //选中的对象，设置选中状态
            tag.isSelect = true;

            if (tagSelectListener != null)
            {
                tagSelectListener.onTagSelected(tag, position);
            }
        }

        public void bind(TitleTagBean tag) {
            this.tag=tag;
            selectedText.setText(tag.tagName);
            unselectedText.setText(tag.tagName);
            // Selected and unselected states use separate TextViews holding the same name. Only
            // visibility switches, and the underline is shown alongside the selected text.
            if (tag.isSelect){
                unselectedText.setVisibility(View.GONE);
                underline.setVisibility(View.VISIBLE);
                selectedText.setVisibility(View.VISIBLE);
            }else {
                unselectedText.setVisibility(View.VISIBLE);
                underline.setVisibility(View.GONE);
                selectedText.setVisibility(View.GONE);
            }
        }
    }
}
