/*
 * Shows a grid of photo tiles from a list of image paths and treats the list's last entry as an
 * "add photo" tile whose tap calls the supplied listener. The constructor reads the screen metrics
 * that onCreateViewHolder later uses to size every tile, so tile height follows screen width.
 * Other tiles are loaded with Glide, and tiles at position six or later are hidden.
 */
package com.ralnolio.yjkapp.ui.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.familyhealth.utils.DensityUtils;

import java.util.List;

public class CoverGridImageAdapter extends RecyclerView.Adapter<CoverGridImageAdapter.ViewHolder> {

    //图片路径
    private List<String> list;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Set only when the context is an Activity; onCreateViewHolder reads its width for every tile.
     */
    private DisplayMetrics dm;

    private OnAddPicClickListener mOnAddPicClickListener;


    public CoverGridImageAdapter(Context mContext, List<String> list, OnAddPicClickListener onAddPicClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mInflater = LayoutInflater.from(mContext);
        this.mOnAddPicClickListener = onAddPicClickListener;
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
    }

    @Override
    public CoverGridImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_photo_image, parent, false);
        View photoIv = view.findViewById(R.id.iv_photo);
        // Splits the screen width, less 48dp, into thirds: on a 1080px screen where dp2px gives
        // 144px, height is (1080 - 144) / 3 = 312px.
        int height = (dm.widthPixels - DensityUtils.dp2px(mContext, 48.0F)) / 3;
        photoIv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        CoverGridImageAdapter.ViewHolder viewHolder = new CoverGridImageAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CoverGridImageAdapter.ViewHolder holder, final int position) {
        // 超过6个时隐藏添加图片按钮
        if (position >= 6) {
            holder.photoIv.setVisibility(View.GONE);
        } else {
            holder.photoIv.setVisibility(View.VISIBLE);
        }

        // The last entry always becomes the add tile, whatever string it holds, so its path is
        // never loaded.
        if (position == list.size() - 1) {
            holder.photoIv.setBackgroundResource(R.drawable.selector_add_photo_btn);
            holder.photoIv.setImageResource(R.drawable.icon_add_photo);
            holder.photoIv.setScaleType(ImageView.ScaleType.CENTER);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            String url = list.get(position);
            // Recycled holders may have been the add tile, so its background and click handler are
            // cleared here.
            holder.photoIv.setBackgroundResource(0);
            holder.itemView.setOnClickListener(null);
            Glide.with(mContext).load(url).into(holder.photoIv);
            holder.photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photoIv;

        public ViewHolder(View view) {
            super(view);
            photoIv = (ImageView) view.findViewById(R.id.iv_photo);
        }
    }

    /**
     * Called only when the last (add) tile is tapped.
     */
    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty grid instead of failing.
        return list == null ? 0 : list.size();
    }


}
