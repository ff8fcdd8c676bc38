/*
 * Shows a list of banner images in a RecyclerView and reports taps by their index. The adapter
 * inflates one image item per banner, loads each banner's image URL into it with Glide, and shows
 * a placeholder drawable until the image arrives. A tap on an image goes to the BannerLayout click
 * listener, if one has been set.
 */
package com.ralnolio.familyhealth.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.HomeBannerBean;
import com.ralnolio.familyhealth.widget.BannerLayout;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HomeBannerBean> banners;
    /**
     * Optional, so it may stay null; taps are simply ignored until setOnItemClickListener supplies
     * one.
     */
    private BannerLayout.OnBannerItemClickListener itemClickListener;  // 轮播监听
    private RequestOptions requestOptions;

    public BannerAdapter(Context context, List<HomeBannerBean> banners) {
        this.context = context;
        this.banners = banners;

        // Built once and reused for every load, so each image shows default_image while Glide
        // fetches the URL.
        requestOptions = new RequestOptions ();
        requestOptions.placeholder(R.drawable.default_image);
    }

    public void setOnItemClickListener(BannerLayout.OnBannerItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createBannerViewHolder(viewGroup, i);
    }

    public MzViewHolder createBannerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_information_details_banner, parent, false);
        return new MzViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast always holds, because onCreateViewHolder only ever returns MzViewHolder
            // instances.
            MzViewHolder holder = (MzViewHolder) viewHolder;
        bindBannerItem(holder, position);
    }

    public void bindBannerItem(MzViewHolder holder, int position) {
        // A null or empty list binds nothing, which leaves the recycled view as it was.
        if (banners == null || banners.isEmpty()) return;
        // getItemCount reports exactly banners.size(), so for positions 0..size-1 the modulo
        // returns the same index, for example 2 % 5 = 2.
        position = position % banners.size();

        String url = banners.get(position).getImgUrl();

        Glide.with(context).load(url).apply(requestOptions).into(holder.coverImage);

        // The listener is replaced on every bind because holders are recycled, and the index is
        // copied into a final local so the anonymous class can capture it.
        final int finalPosition = position;
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(finalPosition);
            }
        });
    }

    class MzViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;

        MzViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    @Override
    public int getItemCount() {
        if (banners != null) {
            return banners.size();
        } else {
            return 0;
        }
    }

}
