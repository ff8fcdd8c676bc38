/*
 * Renders the recommend page's channel tabs from a list of RecommendTagBean. Each tab shows either
 * the selected look (selected text plus underline) or the unselected look, according to the tag's
 * isSelect flag. Tapping a tab clears isSelect on every tag, sets it on the tapped one, and passes
 * that tag and its last bound position to SelectListener. The adapter does not redraw after a tap.
 * Views change only when rows are bound again, for example after setTags, which replaces the list
 * and calls notifyDataSetChanged.
 */
package com.ralnolio.familyhealth.ui.recommend.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.RecommendTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐页面Tab的Adapter
 */
public class TabAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty default. The list must be non-null, because getItemCount
     * and onBindViewHolder use it without a check.
     */
    private List<RecommendTagBean> tags = new ArrayList<>();
    private Context context;
    private final SelectListener selectListener;

    public TabAdapter(Context context, List<RecommendTagBean> list, SelectListener listener) {
        this.context = context;
        this.tags = list;
        this.selectListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new TabViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        TabViewHolder holder = (TabViewHolder) viewHolder;
        holder.bind(tags.get(position));
        // onClick reports this saved index rather than asking the holder, so it is the position
        // from the most recent bind.
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public void setTags(List<RecommendTagBean> tags) {
        // The list is kept by reference, and the full notify rebinds every visible tab.
        this.tags = tags;
        notifyDataSetChanged();
    }

    class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView selectedText;
        private final TextView unselectedText;
        private final ImageView underlineView;
        private RecommendTagBean tag;
        private int position;

        public TabViewHolder(View parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_tab, (ViewGroup) parent, false));
            selectedText = (TextView) itemView.findViewById(R.id.v_text_selected);
            unselectedText = (TextView) itemView.findViewById(R.id.v_text_not_select);
            underlineView = (ImageView) itemView.findViewById(R.id.ivUnderline);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // This keeps a single selection: clearing every flag first leaves at most one true.
            // For example, with A selected and B not, tapping B leaves A false and B true.
            for (RecommendTagBean recommendTagBean : tags) {
                recommendTagBean.isSelect = false;
            }
            tag.isSelect = true;
            if (selectListener != null) {
                selectListener.onTagSelected(tag, position);
            }
        }

        public void bind(RecommendTagBean tag) {
            this.tag = tag;
            selectedText.setText(tag.channelName);
            unselectedText.setText(tag.channelName);
            // Both text views show the same channel name. Selection only decides which one is
            // visible and whether the underline appears.
            if (tag.isSelect) {
                unselectedText.setVisibility(View.GONE);
                underlineView.setVisibility(View.VISIBLE);
                selectedText.setVisibility(View.VISIBLE);

            } else {
                unselectedText.setVisibility(View.VISIBLE);
                underlineView.setVisibility(View.GONE);
                selectedText.setVisibility(View.GONE);
            }
        }

    }

    public interface SelectListener {
        void onTagSelected(RecommendTagBean tag, int position);
    }

}
