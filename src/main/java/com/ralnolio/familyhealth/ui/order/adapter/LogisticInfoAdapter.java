/*
 * Shows logistics trace entries as a vertical timeline in a RecyclerView. The constructor supplies
 * the list, and onBindViewHolder fills each row's status and time text. Only the first row gets
 * the green icon and blue text, and the connecting line is hidden on the last row so the timeline
 * stops at its final node.
 */
package com.ralnolio.familyhealth.ui.order.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.LogisticsInfo;

import java.util.ArrayList;
import java.util.List;

public class LogisticInfoAdapter extends RecyclerView.Adapter<LogisticInfoAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with its argument. getItemCount calls size() on
     * that reference, so passing null fails as soon as the view asks for the item count.
     */
    private List<LogisticsInfo.OrderLogisticsTraceVos.LogisticsDetails> details = new ArrayList<>();
    private Context context;

    public LogisticInfoAdapter(Context context, List<LogisticsInfo.OrderLogisticsTraceVos.LogisticsDetails> details) {
        this.context = context;
        this.details = details;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_logistics_info, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        LogisticsInfo.OrderLogisticsTraceVos.LogisticsDetails details = this.details.get(position);
        // Position 0 is styled as the current node, and every other row gets the gray icon and
        // gray text. Both branches set a value on every bind, so a recycled row never keeps the
        // first row's highlight.
        viewHolder.iconImage.setImageResource(position == 0 ? R.drawable.order_details_logist_green : R.drawable.order_details_logist_gray);
        viewHolder.statusText.setTextColor(position == 0 ? context.getResources().getColor(R.color.color_3E8BFF) : context.getResources().getColor(R.color.color_666666));
        viewHolder.statusText.setText(details.getStatus());
        viewHolder.timeText.setText(details.getTraceTime());
        // The line is hidden only when position equals size minus one. For example, with 3
        // entries, row 2 has no line below it while rows 0 and 1 keep theirs.
        viewHolder.nodeLine.setVisibility(position == this.details.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView statusText;
        private TextView timeText;
        private ImageView iconImage;
        private View nodeLine;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.tvLogisticsInfo);
            timeText = itemView.findViewById(R.id.tvLogisticsTime);
            iconImage = itemView.findViewById(R.id.ivLogistics);
            nodeLine = itemView.findViewById(R.id.vLogistNodeline);
        }
    }
}
