/*
 * Lists the packages of an order as one card per Logistic entry, each with its own nested
 * RecyclerView of tracking steps rendered by LogisticAdapter. Each time a card binds,
 * onBindViewHolder builds a fresh LogisticAdapter and a vertical LinearLayoutManager for that
 * card's step list. It then fills the package number, carrier logo, status, company name and bill
 * number from the same Logistic entry.
 */
package com.ralnolio.yjkapp.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.OrderDetailsInfo;

import java.util.List;

/**
 * 物流信息
 */
public class LogisticItemAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stored by reference; it must be non-null because getItemCount calls size() on it.
     */
    private List<OrderDetailsInfo.Logistic> mDatas;
    public LogisticItemAdapter(Context mContext, List<OrderDetailsInfo.Logistic> datas) {
        this.context = mContext;
        this.mDatas = datas;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.logistics_info_list_item, parent,false);
        return new LogisticsItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogisticsItemHolder mHolder = (LogisticsItemHolder) holder;
        if (mDatas.size()>0){
            List<OrderDetailsInfo.Logistic.LogisticDetail> logisticList = mDatas.get(position).getLogisticDetail();
            // A new inner adapter and layout manager are created on every bind. A recycled card
            // therefore drops its previous step list, and its expand state restarts collapsed.
            LogisticAdapter logisticAdapter = new LogisticAdapter(context,logisticList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mHolder.logisticRv.setLayoutManager(linearLayoutManager);
            mHolder.logisticRv.setAdapter(logisticAdapter);
            final OrderDetailsInfo.Logistic logisticsInfo = mDatas.get(position);
            // Packages are numbered from 1, so position 0 shows "订单包裹1" (order package 1).
            mHolder.tvLogisticsInfo.setText("订单包裹"+(position+1));
            Glide.with(context).load(logisticsInfo.getLogisticIcon()).into(mHolder.ivExpressLogo);
            mHolder.tvLogisticsStatus.setText(logisticsInfo.getLogisticStatus());
            mHolder.tvLogisticsCompay.setText(logisticsInfo.getCompanyName());
            mHolder.tvLogisticsNumber.setText(logisticsInfo.getLogisticBillno());
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holds a card's views, including the nested step list, looked up once per inflated card.
     */
    public class LogisticsItemHolder extends RecyclerView.ViewHolder {
        private RecyclerView logisticRv;
        private ImageView ivExpressLogo;
        private TextView tvLogisticsStatus,tvLogisticsCompay,tvLogisticsNumber,tvLogisticsInfo;

        public LogisticsItemHolder(View itemView) {
            super(itemView);
            ivExpressLogo = itemView.findViewById(R.id.ivExpressLogo);
            ivExpressLogo = itemView.findViewById(R.id.ivExpressLogo);
            tvLogisticsStatus = itemView.findViewById(R.id.tvLogisticsStatus);
            tvLogisticsCompay = itemView.findViewById(R.id.tvLogisticsCompay);
            tvLogisticsNumber = itemView.findViewById(R.id.tvLogisticsNumber);
            logisticRv = itemView.findViewById(R.id.logisticRv);
            tvLogisticsInfo = itemView.findViewById(R.id.tvLogisticsInfo);
        }
    }

}
