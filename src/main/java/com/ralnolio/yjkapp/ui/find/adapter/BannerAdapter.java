/*
 * Supplies a BannerLayout carousel with one full-size, center-cropped ImageView per URL. Each
 * image is loaded with Glide, and taps are reported by position to an optional
 * OnBannerItemClickListener.
 */
package com.ralnolio.yjkapp.ui.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bannershow.hhh.mylibrary.BannerLayout;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 发现页的轮播图: 每页一张图片, 点击回调位置
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {

    private final Context context;
    private final List<String> urls;
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    /**
     * The list is kept by reference. A null list gives zero items.
     */
    public BannerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are built in code rather than inflated. The holder's itemView is this ImageView,
        // which onBindViewHolder casts back.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerHolder(imageView);
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, final int position) {
        Glide.with(context).load(urls.get(position)).into((ImageView) holder.itemView);
        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks. The position reported is the one captured when this view was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(View itemView) {
            super(itemView);
        }
    }
}
