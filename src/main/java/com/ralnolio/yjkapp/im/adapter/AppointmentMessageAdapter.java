/*
 * Adapter for a list of AppointmentInfo cards, each a title above a nested vertical RecyclerView.
 * On each bind the nested list gets a fresh LinearLayoutManager and a fresh AppointmentItemAdapter
 * over that card's getData() list. Because of this, a recycled holder never keeps the previous
 * card's rows.
 */
package com.ralnolio.yjkapp.im.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.AppointmentInfo;

import java.util.List;

public class AppointmentMessageAdapter extends RecyclerView.Adapter<AppointmentMessageAdapter.ViewHolder> {

    private Context mContext;
    private List<AppointmentInfo> mDatas;

    public AppointmentMessageAdapter(Context context, List<AppointmentInfo> data) {
        mContext = context;
        mDatas = data;
    }

    @Override
    public AppointmentMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_appointment, null, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AppointmentMessageAdapter.ViewHolder holder, int position) {

        AppointmentInfo appointmentInfo = mDatas.get(position);

        holder.titleTv.setText(appointmentInfo.getTitle());

        // Building a new manager and adapter on every bind replaces whatever the recycled holder
        // showed before, at the cost of new objects each time a card is bound.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.contentRv.setLayoutManager(layoutManager);

        // getData() must not be null, since AppointmentItemAdapter calls size() on it when the
        // nested list lays out.
        AppointmentItemAdapter itemAdapter = new AppointmentItemAdapter(mContext, appointmentInfo.getData());
        holder.contentRv.setAdapter(itemAdapter);

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv;

        RecyclerView contentRv;

        public ViewHolder(View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.tv_title);
            contentRv = itemView.findViewById(R.id.rv_content);
        }
    }
}
