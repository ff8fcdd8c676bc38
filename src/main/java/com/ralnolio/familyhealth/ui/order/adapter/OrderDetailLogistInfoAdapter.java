/*
 * Shows order-detail logistics entries, one status and time per row, and opens LogisticsActivity
 * when a row's container is tapped. The tap passes the order id and the consultant flag as extras.
 * The constructor sets the list and the flag, but orderId is set only through updateLogistics,
 * which also swaps the list and redraws every row. Until updateLogistics runs, a tap sends orderId
 * 0, the int default.
 */
package com.ralnolio.familyhealth.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.OrderDetailInfo;
import com.ralnolio.familyhealth.ui.order.LogisticsActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailLogistInfoAdapter extends RecyclerView.Adapter<OrderDetailLogistInfoAdapter.ViewHolder>{

    private List<OrderDetailInfo.OrderLogistics> logistics = new ArrayList<>();
    private Context context;
    /**
     * Every row's click handler reads this field when it is tapped, not when the row is bound. A
     * later updateLogistics therefore changes what rows bound earlier send.
     */
    private int orderId;
    private boolean isConsultantOrder;

    public OrderDetailLogistInfoAdapter(Context context, List<OrderDetailInfo.OrderLogistics> logistics,
                                        boolean isConsultantOrder) {
        this.context = context;
        this.logistics = logistics;
        this.isConsultantOrder = isConsultantOrder;
    }

    /**
     * Stores the given list reference and the order id together, then calls notifyDataSetChanged
     * so every visible row is rebound from the new entries.
     */
    public void updateLogistics(List<OrderDetailInfo.OrderLogistics> logistics, int orderId) {
        this.logistics = logistics;
        this.orderId = orderId;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_detail_logistics_info, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        OrderDetailInfo.OrderLogistics logistics = this.logistics.get(i);
        viewHolder.statusText.setText(logistics.getStatus());
        viewHolder.timeText.setText(logistics.getTraceTime());

        // A new listener is attached on each bind. It ignores the row's own entry, so every row
        // opens the same screen, keyed only by orderId and isConsultantOrder.
        viewHolder.logisticsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LogisticsActivity.class);
                Bundle bundle = new Bundle();
                // These are the same two extra keys the consultant order list uses when it opens
                // LogisticsActivity.
                bundle.putInt("orderId", orderId);
                bundle.putBoolean("is_consultant_order", isConsultantOrder);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return logistics.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout logisticsContainer;
        private TextView statusText;
        private TextView timeText;

        ViewHolder(View itemView) {
            super(itemView);
            logisticsContainer = itemView.findViewById(R.id.rlLookLogistics);
            statusText = itemView.findViewById(R.id.tvLogisticsInfo);
            timeText = itemView.findViewById(R.id.tvLogisticsTime);
        }
    }
}
