/*
 * Shows a list of health-assessment labels in a RecyclerView, with one row per LabelInfo in the
 * list given to the constructor. onCreateViewHolder inflates item_health_assessment, and the view
 * holder looks up its five views once. onBindViewHolder then fills those views with the icon,
 * name, remark and a status that depends on the item's isCheck value. A tap on a row goes to the
 * listener set through setOnItemClickListener, along with the label's id, isCheck flag and content
 * URL.
 */
package com.ralnolio.yjkapp.ui.scantling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.LabelListInfo;
import com.ralnolio.yjkapp.utils.PreventQuickClicksUtil;

import java.util.List;

/**
 * 健康评估列表
 */
public class HealthAssessmentAdapter extends RecyclerView.Adapter<HealthAssessmentAdapter.HealthAssessmentViewHolder> {

    private Context mContext;
    /**
     * The caller's list is held by reference, so getItemCount and onBindViewHolder read whatever
     * it contains now. It must not be null, because size() is called on it.
     */
    private List<LabelListInfo.LabelInfo> mDatas;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * labelId, isCheck and labelurl are copied from the tapped LabelInfo, so the receiver does
         * not have to look the item up again.
         */
        void onItemClick(View view, int position, int labelId, int isCheck, String labelurl);
    }

    public HealthAssessmentAdapter(Context context, List<LabelListInfo.LabelInfo> list) {
        this.mContext = context;
        this.mDatas = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HealthAssessmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_health_assessment, parent, false);
        return new HealthAssessmentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HealthAssessmentViewHolder holder, final int position) {
        // item and position are final so the click listener created below can use them. The
        // listener reports the position this row had when it was bound.
        final LabelListInfo.LabelInfo item = mDatas.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called only when PreventQuickClicksUtil.isFastClick() returns
                // true; otherwise the tap is dropped. When no listener has been set, taps do
                // nothing.
                if (PreventQuickClicksUtil.isFastClick()) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.itemView, position, item.getId(), item.getIsCheck(), item.getContentUrl());
                    }
                }

            }
        });

        Glide.with(mContext).load(item.getIconUrl())
                .into(holder.evaluationIconIv);

        holder.evaluationNameTv.setText(item.getLabelName());
        holder.evaluationRemarkTv.setText(item.getRemark());

        // Only a value of exactly 1 gives the orange "view the results" state; 0 or any other
        // value gives the blue "evaluate now" state. Both branches set the text, colour and arrow,
        // so a recycled row never keeps the previous item's status.
        if (item.getIsCheck() == 1) {
            //已评估
            holder.evaluationStatusTv.setText(mContext.getString(R.string.view_the_results));
            holder.evaluationStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_FF9001));
            holder.evaluationStatusIv.setImageResource(R.drawable.icon_right_orange);
        } else {
            //评估
            holder.evaluationStatusTv.setText(mContext.getString(R.string.evaluation_immediately));
            holder.evaluationStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_6BA2FF));
            holder.evaluationStatusIv.setImageResource(R.drawable.icon_right_blue);
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class HealthAssessmentViewHolder extends RecyclerView.ViewHolder {

        ImageView evaluationIconIv;                 //图标
        TextView evaluationNameTv;                  //名称
        TextView evaluationRemarkTv;                //描述
        TextView evaluationStatusTv;                //状态
        ImageView evaluationStatusIv;               //箭头

        /**
         * The five views are looked up once per inflated row, so each bind only sets their
         * contents.
         */
        public HealthAssessmentViewHolder(View itemView) {
            super(itemView);

            evaluationIconIv = (ImageView) itemView.findViewById(R.id.iv_evaluation_icon);
            evaluationNameTv = (TextView) itemView.findViewById(R.id.tv_evaluation_name);
            evaluationRemarkTv = (TextView) itemView.findViewById(R.id.tv_evaluation_remark);
            evaluationStatusTv = (TextView) itemView.findViewById(R.id.tv_evaluation_status);
            evaluationStatusIv = (ImageView) itemView.findViewById(R.id.iv_evaluation_status);

        }
    }
}
