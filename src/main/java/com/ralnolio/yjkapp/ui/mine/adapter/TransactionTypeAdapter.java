/*
 * Lists transaction types as text rows and keeps one of them marked as selected. A click notifies
 * the optional listener with the position and the row view. It then sets the clicked item's select
 * flag, clears the flag on every other item and rebinds all rows. Binding turns each item's flag
 * into the row's selected state and a white or blue text color.
 */
package com.ralnolio.yjkapp.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.TransactionTypeList;

import java.util.List;

/**
 * @function  交易类型 adapter
 */

public class TransactionTypeAdapter extends RecyclerView.Adapter<TransactionTypeAdapter.ViewHolder>
{
    private LayoutInflater mInflater;
    private Context mContext;
    private List<TransactionTypeList.TransactionTypeInfo> mDatas;
    /**
     * Optional; selection still changes on click when this is null.
     */
    private OnItemClickListener mItemClickListener;

    public TransactionTypeAdapter(Context mContext, List<TransactionTypeList.TransactionTypeInfo> mDatas)
    {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        View view = mInflater.inflate(R.layout.item_transaction_type, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final TransactionTypeList.TransactionTypeInfo transactionTypeInfo = mDatas.get(position);
        holder.transactionTypeTv.setText(transactionTypeInfo.getBusinessTypeDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null){
                    // Called before the flags change, so the listener sees the previous selection
                    // in the data.
                    mItemClickListener.onItemClick(position, holder.itemView);
                }
                // One pass assigns every flag by index. For example, clicking position 2 of 4
                // leaves items 0, 1 and 3 false and item 2 true.
                for (int i = 0; i < mDatas.size(); i++) {
                   TransactionTypeList.TransactionTypeInfo transactionTypeInfo = mDatas.get(i);
                    if (i == position){
                        transactionTypeInfo.setSelect(true);
                    }else {
                        transactionTypeInfo.setSelect(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
        // Both branches set the selected state and the text color, since recycled rows would
        // otherwise keep the previous item's look.
        if (transactionTypeInfo.isSelect()){
            holder.itemView.setSelected(true);
            holder.transactionTypeTv.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.itemView.setSelected(false);
            holder.transactionTypeTv.setTextColor(mContext.getResources().getColor(R.color.color_5E9FFF));
        }

    }

    @Override
    public int getItemCount()
    {
        // mDatas is used without a null check, so the constructor needs a non-null list.
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView transactionTypeTv;

        public ViewHolder(View view)
        {
            super(view);

            transactionTypeTv = (TextView) view.findViewById(R.id.tv_transaction_type);

        }
    }

    /**
     * 利用接口回调事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    public interface OnItemClickListener{
        void onItemClick(int position, View view);
    }
}
