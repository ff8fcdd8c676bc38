/*
 * Displays service remarks as read-only rows in a RecyclerView, each showing a remark's creation
 * time and text. The list is replaced whole through setRemarks, which redraws every row. No click
 * handling is attached.
 */
package com.ralnolio.familyhealth.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.EnjoyServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceRemarkAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The caller's list is held directly rather than copied, so later changes to it appear only
     * after a notify call such as setRemarks.
     */
    private List<EnjoyServiceInfo.RespectServiceRemarks> remarks = new ArrayList<>();

    public ServiceRemarkAdapter(Context context, List<EnjoyServiceInfo.RespectServiceRemarks> remarks) {
        this.context = context;
        this.remarks = remarks;
    }

    public void setRemarks(List<EnjoyServiceInfo.RespectServiceRemarks> remarks) {
        this.remarks = remarks;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_remark_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Both values are set as the model returns them, with no formatting of the time.
        holder.remarkTime.setText(remarks.get(i).getCreatedTime());
        holder.remarkText.setText(remarks.get(i).getRemark());
    }

    @Override
    public int getItemCount() {
        return remarks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView remarkTime,remarkText;

        ViewHolder(View itemView) {
            super(itemView);
            remarkTime = itemView.findViewById(R.id.tvRemarkTime);
            remarkText = itemView.findViewById(R.id.tvServiceRemark);
        }
    }

}
