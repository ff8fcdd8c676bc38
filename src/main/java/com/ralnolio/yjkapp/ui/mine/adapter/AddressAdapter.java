/*
 * Shows receiver addresses as checkboxes in a RecyclerView and keeps one selected.
 * onBindViewHolder sets each box's text and checked state. Each holder's checked-change listener
 * records the chosen row in index, sets that address's status to 1, notifies the registered
 * OnItemClickListener and refreshes the list so the other rows uncheck. Until the first handled
 * check sets onBind, rows with status 1 show as checked; after that, only the row at index does.
 */
package com.ralnolio.yjkapp.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.ReceiverAddressListInfo;

import java.util.List;

/**
 *   收货地址 adapter
 */

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder>
{
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;
    private List<ReceiverAddressListInfo.ReceiverAddressInfo> mDatas;
    // 单选控制
    private int position;
    /**
     * Row last checked; -1 means none yet, so no row matches it.
     */
    private int index = -1;
    /**
     * Stays false until the listener first handles a check; while it is false, status 1 decides
     * which boxes are checked.
     */
    private boolean onBind = false;
    private boolean isBinding = false;

    public AddressAdapter(Context mContext, List<ReceiverAddressListInfo.ReceiverAddressInfo> mDatas)
    {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = mInflater.inflate(R.layout.item_exchange_address, parent, false);
        AddressHolder ah = new AddressHolder(view);
        return ah;
    }

    /**
     * Replaces the whole list rather than appending, then rebinds every row.
     */
    public void addItem(List<ReceiverAddressListInfo.ReceiverAddressInfo> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final AddressHolder holder, int position) {
        ReceiverAddressListInfo.ReceiverAddressInfo receiverAddressInfo = mDatas.get(position);
        // Set before setChecked so that a listener fired by it acts on this row, not on the
        // holder's previous one.
        holder.pos = position;
        holder.cbSelectAddr.setText(receiverAddressInfo.getArea() + receiverAddressInfo.getAddress());
        isBinding = true;
        // Example: before any selection, rows 0 and 2 with status 1 both show checked; once row 1
        // is tapped, only row 1 does.
        if (index == position || (!onBind && receiverAddressInfo.getStatus() == 1)){
            holder.cbSelectAddr.setChecked(true);
        }else {
            holder.cbSelectAddr.setChecked(false);
        }
        isBinding = false;
    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class AddressHolder extends RecyclerView.ViewHolder{

        private CheckBox cbSelectAddr;
        // list 中 item 的 position
        private int pos;

        public AddressHolder(View itemView) {
            super(itemView);
            cbSelectAddr = (CheckBox) itemView.findViewById(R.id.cbSelectAddr);
            cbSelectAddr.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // setChecked during binding also lands here; isBinding keeps notifyDataSetChanged
                // from running mid-bind.
                if (cbSelectAddr.isChecked()) {
                    index = pos;
                    mDatas.get(pos).setStatus(1);
                    // 首次绑定之后才刷新列表
                    if (onBind && !isBinding) {
                        notifyDataSetChanged();
                    }
                    // activity 对点击事件进行监听
                    onItemClickListener.onItemClick(pos);
                    onBind = true;
                } else  {
                    // Re-checking the selected row re-enters this listener as a check, so the
                    // status returns to 1 and tapping the selected row cannot clear it.
                    if (index == pos){
                        mDatas.get(pos).setStatus(0);
                        cbSelectAddr.setChecked(true);
                    }
                }
            }
        };
    }
}
