/*
 * Shows the tracking steps of one package as a timeline that is either collapsed to its first step
 * or expanded to all steps. The field detalisStr holds the current toggle text and drives every
 * row's visibility. While it reads "显示详情" (show details), only row 0 shows its step container, and
 * the toggle sits on that row. After expanding, every row shows its container and the toggle moves
 * to the last row. Clicking the toggle flips detalisStr and calls notifyDataSetChanged, so all
 * rows rebind under the new state.
 */
package com.ralnolio.yjkapp.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.OrderDetailsInfo;
import com.ralnolio.familyhealth.utils.StringUtils;

import java.util.List;

public class LogisticAdapter extends RecyclerView.Adapter<LogisticAdapter.MyViewHolder> {


    private Context context;
    private List<OrderDetailsInfo.Logistic.LogisticDetail> data;
    /**
     * Toggle state shared by all rows; it starts collapsed as "显示详情" and becomes "隐藏详情" (hide
     * details) when expanded.
     */
    private String detalisStr = "显示详情";

    /**
     * The list is stored by reference; each bind reads data.size() again to locate the last row.
     */
    public LogisticAdapter(Context mContext, List<OrderDetailsInfo.Logistic.LogisticDetail> data) {
        this.context = mContext;
        this.data = data;
    }
    @Override
    public LogisticAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yjk_logistics_info, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LogisticAdapter.MyViewHolder holder, final int position) {
        final OrderDetailsInfo.Logistic.LogisticDetail logisticDetail = data.get(position);
        // Falls back to the collapsed text when detalisStr is null or empty.
        final String text = StringUtils.isNullOrEmpty(detalisStr) ? "显示详情":detalisStr;
        holder.tvDetalis.setText(text);
        // The toggle appears on the first row while collapsed and on the last row while expanded.
        // For example, with 5 steps expanded it sits at position 4. With a single step expanded,
        // position 0 is also the last row, so the toggle stays there.
        if (detalisStr.equals("显示详情") && position == 0){
            holder.tvDetalis.setVisibility(View.VISIBLE);
        }else if(detalisStr.equals("隐藏详情") && position == data.size()-1){
            holder.tvDetalis.setVisibility(View.VISIBLE);
        }else{
            holder.tvDetalis.setVisibility(View.GONE);
        }
        // Rows after the first get a 12 pixel top margin, since setMargins takes pixels; row 0
        // sits flush at the top.
        RelativeLayout.LayoutParams layout =new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (position == 0){
            layout.setMargins(0,0,0,0);
        }else {
            layout.setMargins(0,12,0,0);
        }
        holder.rl_logistics.setLayoutParams(layout);
        // When collapsed, only row 0 shows its vertical line and step container; when expanded,
        // every row does.
        holder.vLine.setVisibility((position == 0 || detalisStr.equals("隐藏详情"))?View.VISIBLE : View.GONE);
        holder.rlLogistic.setVisibility((position == 0 || detalisStr.equals("隐藏详情"))?View.VISIBLE : View.GONE);
        // The first step is highlighted with the green icon and color_3688FF node text; later
        // steps use the gray icon and color_666.
        holder.ivLogistics.setImageResource(position == 0?R.drawable.order_details_logist_green:R.drawable.order_details_logist_gray);
        // The connector line is hidden on the last row, and also on row 0 while collapsed. For
        // example, collapsed with 3 steps, row 0 and row 2 hide it and row 1 shows it.
        holder.line.setVisibility((position == 0 && detalisStr.equals("显示详情"))||position == data.size()-1?View.GONE:View.VISIBLE);
        if (position == 0){
            holder.tvLogisticsNode.setTextColor(context.getResources().getColor(R.color.color_3688FF));
            holder.tvLogisticsNodeTime.setTextColor(context.getResources().getColor(R.color.color_999));
            holder.tvLogisticsNode.setText(logisticDetail.getLogisticInfo());
            holder.tvLogisticsNodeTime.setText(logisticDetail.getLogisticTime());
        }else {
            holder.tvLogisticsNode.setTextColor(context.getResources().getColor(R.color.color_666));
            holder.tvLogisticsNodeTime.setTextColor(context.getResources().getColor(R.color.color_999));
            holder.tvLogisticsNode.setText(logisticDetail.getLogisticInfo());
            holder.tvLogisticsNodeTime.setText(logisticDetail.getLogisticTime());
        }
        // The click reads the view's current text rather than detalisStr, then stores the new text
        // in detalisStr. notifyDataSetChanged rebinds every row so the toggle moves between the
        // first and last row.
        holder.tvDetalis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (holder.tvDetalis.getText().toString().contains("显示详情")){
                        holder.tvDetalis.setText("隐藏详情");
                        detalisStr = "隐藏详情";
                    }else if(holder.tvDetalis.getText().toString().contains("隐藏详情")){
                        holder.tvDetalis.setText("显示详情");
                        detalisStr = "显示详情";
                    }
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // data must be non-null; an empty list shows no rows.
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLogisticsNode,tvLogisticsNodeTime,tvDetalis;
        private RelativeLayout rlLogistic,rl_logistics;
        private ImageView ivLogistics;
        private View line;
        private View vLine;

        public MyViewHolder(View view) {
            super(view);
            tvLogisticsNode = (TextView) view.findViewById(R.id.tvLogisticsNode);
            tvLogisticsNodeTime = (TextView) view.findViewById(R.id.tvLogisticsNodeTime);
            tvDetalis = (TextView) view.findViewById(R.id.tvDetalis);
            rlLogistic = (RelativeLayout) view.findViewById(R.id.rlLogistic);
            ivLogistics = (ImageView) view.findViewById(R.id.ivLogistics);
            line = view.findViewById(R.id.line);
            rl_logistics = (RelativeLayout) view.findViewById(R.id.rl_logistics);
            vLine = view.findViewById(R.id.vLine);
        }
    }

}
