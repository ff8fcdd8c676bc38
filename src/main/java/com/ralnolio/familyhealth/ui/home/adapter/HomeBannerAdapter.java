/*
 * Supplies banner images to a RecyclerView-backed banner widget. Each row loads one banner's image
 * URL with Glide and reports taps through the BannerLayout click listener, passing the banner's
 * list index. The listener field is read at click time, so it may be set before or after rows are
 * bound.
 */
package com.ralnolio.familyhealth.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.HomeBannerBean;
import com.ralnolio.familyhealth.widget.BannerLayout;

import java.util.List;

public class HomeBannerAdapter extends RecyclerView.Adapter {

    private List<HomeBannerBean> banners;
    private Context context;

    /**
     * Optional; while null, taps on banners are ignored.
     */
    private BannerLayout.OnBannerItemClickListener itemClickListener;

    public HomeBannerAdapter(Context context,List<HomeBannerBean> banners) {
        this.context = context;
        this.banners=banners;
    }

    public void setOnItemClickListener(BannerLayout.OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_home_banner_list, parent, false);
        return new MzViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MzViewHolder viewHolder = (MzViewHolder) holder;
        // Returning early with no banners keeps the modulo below from dividing by zero.
        if (banners==null || banners.isEmpty()){
            return;
        }
        // Keeps the index inside the list. Since getItemCount equals the list size, with 5 banners
        // positions 0 to 4 map to themselves.
        final int position1 = position % banners.size();
        HomeBannerBean bannerBean=banners.get(position1);

        String imageUrl = bannerBean.getImgUrl();
        ImageView imageView = viewHolder.bannerImage;

        Glide.with(context).load(imageUrl).into(imageView);

        // The click reports the wrapped index captured at bind time, not the holder's current
        // adapter position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(position1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (banners!=null){
            return banners.size();
        }
        return 0;
    }

    class MzViewHolder extends RecyclerView.ViewHolder
    {
        ImageView bannerImage;

        MzViewHolder(View view) {
            super(view);
            bannerImage = view.findViewById(R.id.ivBannerImage);
        }

    }

}
