/*
 * Shows a single placeholder row on the recommend page. The row is inflated from
 * item_recommend_nodata. If configure has set showReload to true with a non-null listener before
 * the holder is built, the row turns into a network-error message with a visible reload button.
 * The check runs only in the Holder constructor, and onBindViewHolder does nothing, so calling
 * configure later leaves a row that already exists unchanged.
 */
package com.ralnolio.familyhealth.ui.recommend.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.utils.SmartLog;

/**
 * 首页推荐页面Adapter
 */
public class RecommendNodataAdapter extends RecyclerView.Adapter {

    public static final String TAG = "RecommendAdapter";
    private boolean showReload;
    private OnReloadListener reloadListener;
    private View emptyView;

    public RecommendNodataAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // RecyclerView passes the view type as this argument, and it is unused. Every holder is
        // built the same way.
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    public boolean getShowReload() {
        return showReload;
    }

    public void configure(boolean showReload, OnReloadListener listener) {
        this.showReload = showReload;
        this.reloadListener = listener;
    }

    class Holder extends RecyclerView.ViewHolder {

        public Holder(View parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_nodata, (ViewGroup) parent, false));
            if (getShowReload() && reloadListener != null) {
                bindErrorView(itemView);
            }
        }
    }

    // 绘制无网提示页面
    protected void bindErrorView(final View iv) {
        TextView tvNodataContent = (TextView) iv.findViewById(R.id.tvNodataContent);
        tvNodataContent.setText(iv.getResources().getString(R.string.network_error));

        TextView btnReload = (TextView) iv.findViewById(R.id.btnNodata);
        btnReload.setVisibility(View.VISIBLE);
        btnReload.setText(iv.getResources().getString(R.string.reload));
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so a later configure call changes
                // which listener gets the reload.
                SmartLog.error("onReloadListener:" + reloadListener);
                reloadListener.onReload(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is always one, whatever the configuration, so the placeholder row shows even
        // when no reload is offered.
        return 1;
    }

    public interface OnReloadListener {
        void onReload(View view);
    }

}
