/*
 * Supplies banner images to a RecyclerView: each row inflates item_image2, Glide loads the
 * banner's image URL into its ImageView, and a tap reports the banner's list index to a
 * BannerLayout.OnBannerItemClickListener. onCreateViewHolder and onBindViewHolder only delegate to
 * createItemHolder and bindItem, which hold the real work. The list is kept by reference, not
 * copied.
 */
package com.ralnolio.familyhealth.ui.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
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

public class RecommendBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HomeBannerBean> banners;

    /**
     * Optional. The click handler reads this field when the tap happens, so a listener set after
     * binding still receives taps, and a null one makes taps do nothing.
     */
    private BannerLayout.OnBannerItemClickListener itemClickListener;

    public RecommendBannerAdapter(Context context, List<HomeBannerBean> data) {
        this.context = context;
        this.banners = data;
    }

    public void setItemClickListener(BannerLayout.OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MzViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image2, parent, false);
        return new MzViewHolder(view);
    }

    /**
     * With a null or empty list this returns without binding, so the holder keeps whatever image
     * and click handler it had before.
     */
    public void bindItem(RecommendBannerAdapter.MzViewHolder holder, final int position) {
        if (banners == null || banners.isEmpty())
            return;
        // Turns the adapter position into a list index. With three banners, position 4 gives index
        // 1, and positions 0 to 2 map to themselves. The click handler below captures this index.
        final int P = position % banners.size();
        String imgUrl = banners.get(P).getImgUrl();
        ImageView imageView = holder.imageView;
        Glide.with(context).load(imgUrl).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(P);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates no other holder type.
        bindItem((RecommendBannerAdapter.MzViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        if (banners != null) {
            return banners.size();
        }
        return 0;
    }

    class MzViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imageView;

        MzViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
