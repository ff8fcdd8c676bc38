/*
 * RecyclerView adapter that shows one row per LeftAndRightBean. The left text is always shown, and
 * the right text only when it has content. The adapter keeps a reference to the list it is given
 * rather than a copy, so the count and rows follow later changes to that list once the adapter is
 * notified.
 */
package com.ralnolio.yjkapp.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.AppointmentInfo;
import com.ralnolio.familyhealth.utils.StringUtils;

import java.util.List;

public class AppointmentItemAdapter extends RecyclerView.Adapter<AppointmentItemAdapter.ViewHolder> {

    private Context mContext;
    private List<AppointmentInfo.LeftAndRightBean> mDatas;

    public AppointmentItemAdapter(Context context, List<AppointmentInfo.LeftAndRightBean> data) {
        mContext = context;
        mDatas = data;
    }

    @Override
    public AppointmentItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the parent's layout params while leaving the
        // attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_appointment_cell, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AppointmentItemAdapter.ViewHolder holder, int position) {

        AppointmentInfo.LeftAndRightBean leftAndRightBean = mDatas.get(position);

        holder.leftTv.setText(leftAndRightBean.getLeft());

        String rightStr = leftAndRightBean.getRight();
        holder.rightTv.setText(rightStr);

        // Both branches are needed because holders are recycled. A row that hid its right text
        // must show it again when it is rebound to an item that has one; null and empty both count
        // as absent.
        if (StringUtils.isNullOrEmpty(rightStr)) {
            holder.rightTv.setVisibility(View.GONE);
        } else {
            holder.rightTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView leftTv;
        TextView rightTv;

        public ViewHolder(View itemView) {
            super(itemView);

            leftTv = itemView.findViewById(R.id.tv_left);
            rightTv = itemView.findViewById(R.id.tv_right);
        }
    }
}
