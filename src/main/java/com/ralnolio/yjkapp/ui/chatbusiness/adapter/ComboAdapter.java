/*
 * Shows combo entries in a RecyclerView, each row showing a name and remark text, and keeps at
 * most one entry selected. A row click first reports the position to the optional
 * OnItemClickListener. It then sets the select flag on the clicked entry, clears it on all others
 * and redraws every row, so each row's selected state follows its entry's flag.
 */
package com.ralnolio.yjkapp.ui.chatbusiness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.ChatServiceItemInfo;

import java.util.List;

/**
 * 套餐类型adapter
 */
public class ComboAdapter extends RecyclerView.Adapter<ComboAdapter.ComboViewHolder> {

    private Context mContext;
    /**
     * The caller's list is kept as given, so select flags written on its entries here are seen by
     * the caller as well.
     */
    private List<ChatServiceItemInfo.ItemInfo.ComboInfo> mDatas;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public ComboAdapter(Context context,List<ChatServiceItemInfo.ItemInfo.ComboInfo> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ComboAdapter.ComboViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_combo, parent, false);
        ComboViewHolder comboViewHolder = new ComboViewHolder(view);
        return comboViewHolder;
    }

    @Override
    public void onBindViewHolder(final ComboAdapter.ComboViewHolder holder, final int position) {
        final ChatServiceItemInfo.ItemInfo.ComboInfo comboInfo = mDatas.get(position);
        holder.comboNameTv.setText(comboInfo.getName());
        holder.comboTimeTv.setText(comboInfo.getRemark());
        // Each bind installs a fresh listener that captures this bind's position and holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(position, holder.itemView);
                // Writes the flag on every entry, so only the clicked one stays true. For example,
                // clicking position 2 in a list of 4 leaves index 2 true and indexes 0, 1 and 3
                // false.
                for (int i =0;i<mDatas.size();i++){
                    ChatServiceItemInfo.ItemInfo.ComboInfo comboInfo1 = mDatas.get(i);
                    if (i==position){
                        comboInfo1.setSelect(true);
                    }else{
                        comboInfo1.setSelect(false);
                    }
                }
                // Rebinds all rows, not only the clicked one, so the row that was selected before
                // is redrawn unselected.
                notifyDataSetChanged();
            }
        });
        // Selection is set both ways on every bind because a recycled view may still carry the
        // selected state of an earlier row.
        if (comboInfo.isSelect())
            holder.itemView.setSelected(true);
        else
            holder.itemView.setSelected(false);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    class ComboViewHolder extends RecyclerView.ViewHolder {

        TextView comboNameTv;   //套餐名
        TextView comboTimeTv;   //套餐时间

        public ComboViewHolder(View itemView) {
            super(itemView);
            comboNameTv = itemView.findViewById(R.id.tv_combo_name);
            comboTimeTv = itemView.findViewById(R.id.tv_combo_time);
        }
    }
}
