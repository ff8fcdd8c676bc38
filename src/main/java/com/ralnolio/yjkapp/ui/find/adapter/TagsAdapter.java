/*
 * Shows a list of tag strings, one TextView per row inflated from item_tags, and styles every row
 * by one sex value shared by the whole adapter. The constructor stores the list and the value,
 * onBindViewHolder reads both each time a row is bound, and setSex replaces the value for rows
 * bound after the call.
 */
package com.ralnolio.yjkapp.ui.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;

import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagsViewHolder> {

    /**
     * The caller's own list; row count and text are read straight from it, so a caller that
     * changes it must notify the adapter.
     */
    private List<String> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private int mSex;

    public TagsAdapter(Context context, List<String> datas, int sex) {
        this.mContext = context;
        this.mDatas = datas;
        this.mSex = sex;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public TagsAdapter.TagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_tags, parent, false);
        TagsViewHolder tagsViewHolder = new TagsViewHolder(view);
        return tagsViewHolder;
    }

    @Override
    public void onBindViewHolder(TagsAdapter.TagsViewHolder holder, int position) {
        holder.tagNameTv.setText(mDatas.get(position));
        // Only the value 1 selects selector_btn_tags with color_FF7CA2; every other value,
        // including 0, gets the counselor selector and color_7CC0FF.
        if (mSex == 1) {
            holder.tagNameTv.setBackgroundResource(R.drawable.selector_btn_tags);
            holder.tagNameTv.setTextColor(mContext.getResources().getColor(R.color.color_FF7CA2));
        } else {
            holder.tagNameTv.setBackgroundResource(R.drawable.selector_btn_counselor_tags);
            holder.tagNameTv.setTextColor(mContext.getResources().getColor(R.color.color_7CC0FF));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class TagsViewHolder extends RecyclerView.ViewHolder {
        TextView tagNameTv;

        public TagsViewHolder(View itemView) {
            super(itemView);
            tagNameTv = (TextView) itemView.findViewById(R.id.tv_tag_name);
        }
    }

    /**
     * 设置性别
     */
    public void setSex(int sex) {
        // Does not notify the adapter, so rows already on screen keep their old style until they
        // are bound again.
        this.mSex = sex;
    }
}
