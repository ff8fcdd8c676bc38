/*
 * Shows videos as full-width rows with a cover, a duration and a title. A tap opens LoginActivity
 * when the stored userId equals the checked literal. Otherwise it goes to the listener set with
 * setOnItemClickListener, which gets the position and the row view; with no listener set, the tap
 * does nothing.
 */
package com.ralnolio.yjkapp.ui.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.VideoListInfo;
import com.ralnolio.yjkapp.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.utils.PreUtils;

import java.util.ArrayList;

public class ShotVideoAdapter extends RecyclerView.Adapter<ShotVideoAdapter.ShotVideoHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied; binds and getItemCount read it directly.
     */
    private ArrayList<VideoListInfo.VideoInfo> mDatas;
    private OnItemClickListener mItemClickListener;

    public ShotVideoAdapter(Context context, ArrayList<VideoListInfo.VideoInfo> videoInfoArrayList) {
        mContext = context;
        mDatas = videoInfoArrayList;
    }

    @Override
    public ShotVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_shot_video, null);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Each row is forced to the full screen width, with a height of 59% of it: e.g. 1080 px
        // gives 637.2, truncated to 637 px.
        view.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, (int) (dm.widthPixels * 0.59)));
        return new ShotVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShotVideoHolder holder, final int position) {
        // Glide loads the item's content URL into the cover view.
        VideoListInfo.VideoInfo videoInfo = mDatas.get(position);
        //封面
        Glide.with(mContext).load(videoInfo.getContentUrl()).into(holder.coverIv);
        //播放时长
        holder.durationTv.setText(videoInfo.getDuration());
        //视频标题
        holder.titleTv.setText(videoInfo.getTitle());
        // Replaced on every bind; the position passed on is the value captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreUtils.getInstance().getString("userId").equals("123")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, holder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ShotVideoHolder extends RecyclerView.ViewHolder {
        //封面
        private ImageView coverIv;
        //播放时长
        private TextView durationTv;
        //标题
        private TextView titleTv;

        public ShotVideoHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.iv_cover);
            durationTv = itemView.findViewById(R.id.tv_duration);
            titleTv = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * The listener is read when the tap happens, so one set after binding still receives taps.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
