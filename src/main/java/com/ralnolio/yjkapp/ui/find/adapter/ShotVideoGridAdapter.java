/*
 * Shows video entries as grid cells in a RecyclerView, each with a rounded cover image loaded by
 * Glide, a duration and a title. When a holder is created, it sizes its cover from the screen
 * width. A click on a cell opens LoginActivity when the stored "userId" string equals "123".
 * Otherwise it passes the position and the cell view to the listener given to
 * setOnItemClickListener.
 */
package com.ralnolio.yjkapp.ui.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.VideoListInfo;
import com.ralnolio.yjkapp.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.PreUtils;

import java.util.List;

public class ShotVideoGridAdapter extends RecyclerView.Adapter<ShotVideoGridAdapter.ShotVideoGridHolder> {

    private Context mContext;
    private List<VideoListInfo.VideoInfo> mDatas;
    private OnItemClickListener mItemClickListener;
    /**
     * Built once in the constructor and reused for every cover load, so all covers share the same
     * center-crop and 4dp corner radius.
     */
    private RequestOptions options;

    public ShotVideoGridAdapter(Context context, List<VideoListInfo.VideoInfo> videoInfoArrayList) {
        mContext = context;
        mDatas = videoInfoArrayList;
        //圆角
        options = RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(mContext, 4))));
    }

    @Override
    public ShotVideoGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_shot_video_grid, null);
        return new ShotVideoGridHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShotVideoGridHolder holder, final int position) {
        // Indexes mDatas directly, so position must stay below the size that getItemCount reads
        // from the same list.
        VideoListInfo.VideoInfo videoInfo = mDatas.get(position);
        //封面
        Glide.with(mContext).load(videoInfo.getContentUrl()).apply(options).into(holder.coverIv);
        //播放时长
        holder.durationTv.setText(videoInfo.getDuration());
        //视频标题
        holder.titleTv.setText(videoInfo.getTitle());
        // Each bind sets a new listener, replacing the one left from the item this recycled cell
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the stored userId is exactly "123", the click only opens the login screen
                // and the item listener is never called.
                if (PreUtils.getInstance().getString("userId").equals("123")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else if (mItemClickListener != null) {
                    // Passes the position captured at bind time; the click does nothing if no
                    // listener has been set.
                    mItemClickListener.onItemClick(position, holder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ShotVideoGridHolder extends RecyclerView.ViewHolder {
        //封面
        private ImageView coverIv;
        //播放时长
        private TextView durationTv;
        //标题
        private TextView titleTv;

        public ShotVideoGridHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.iv_cover);
            durationTv = itemView.findViewById(R.id.tv_duration);
            titleTv = itemView.findViewById(R.id.tv_title);
            //修改封面大小
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // Cover height is 24% of screen width, for example 1080 px wide gives (int) 259.2 =
            // 259 px, while the width fills the cell.
            coverIv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.widthPixels * 0.24)));
        }
    }

    /**
     * Clicks read this field when they happen, so a listener set after cells are bound still takes
     * effect.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
