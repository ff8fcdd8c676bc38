/*
 * Shows a horizontal strip of video cards built from one list and, on a tap, opens the player
 * screen with a second list. The constructor takes both lists and builds one shared Glide option
 * for cropped, rounded covers. onCreateViewHolder sizes each card from the screen width, and
 * onBindViewHolder fills the card and sets its click handler. That handler first reads the stored
 * "userId" and opens LoginActivity instead of the player when it equals "123".
 */
package com.ralnolio.yjkapp.ui.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.VideoListInfo;
import com.ralnolio.yjkapp.model.VideoTypeListInfo;
import com.ralnolio.yjkapp.ui.auth.LoginActivity;
import com.ralnolio.yjkapp.ui.find.activity.VideoPlayActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.PreUtils;

import java.io.Serializable;
import java.util.List;

public class VideoHorizontalAdapter extends RecyclerView.Adapter<VideoHorizontalAdapter.VideoHorizontalHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Source of the rows: getItemCount and onBindViewHolder both index this list.
     */
    private List<VideoListInfo.VideoInfo> mTopDatas;
    /**
     * Never read for display; it is passed whole to the player screen on a tap.
     */
    private List<VideoListInfo.VideoInfo> mAllDatas;
    private RequestOptions options;

    public VideoHorizontalAdapter(Context context, List<VideoListInfo.VideoInfo> datas0, List<VideoListInfo.VideoInfo> datas) {
        mContext = context;
        mTopDatas = datas0;
        mAllDatas = datas;
        mInflater = LayoutInflater.from(mContext);
        // Built once and reused for every cover, so each image is centre-cropped and then given 4
        // dp rounded corners.
        options = RequestOptions
                .bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(mContext, 4))));
    }

    @Override
    public VideoHorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_video_horizontal, parent, false);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Width is 85% of the screen width and height is 66% of that width, so on a 1080 px screen
        // a card is 918 by 605 px, because the cast drops the 0.88.
        view.setLayoutParams(new LinearLayout.LayoutParams((int) (dm.widthPixels * 0.85), (int) (dm.widthPixels * 0.85 * 0.66)));
        return new VideoHorizontalHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHorizontalHolder holder, final int position) {
        final VideoListInfo.VideoInfo videoInfo = mTopDatas.get(position);
        Glide.with(mContext).load(videoInfo.getContentUrl()).apply(options).into(holder.coverIv);
        holder.titleTv.setText(videoInfo.getTitle());
        holder.timeTv.setText(videoInfo.getDuration());
        // Only the category id is set on this fresh object, and that is all the player receives
        // about the video type.
        final VideoTypeListInfo.VideoTypeInfo videoTypeInfo = new VideoTypeListInfo.VideoTypeInfo();
        videoTypeInfo.setId(videoInfo.getCategoryid());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转视频播放页 并传入视频列表类型实体，页码，每页数量
                if (PreUtils.getInstance().getString("userId").equals("123")) {
                    //未登录
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent intent1 = new Intent(mContext, VideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast fails with ClassCastException if the list implementation is not
                    // Serializable.
                    bundle.putSerializable("video_infos", (Serializable) mAllDatas);//传入视频列表
                    // The position comes from mTopDatas, but the player receives it together with
                    // mAllDatas.
                    bundle.putInt("play_position", position);//传入所点击视频位置
                    bundle.putSerializable("video_type_info", videoTypeInfo);//传入视频类型实体类
                    bundle.putString("title", "");//传入title
                    bundle.putInt("page_num", 1);//传入页码
                    bundle.putInt("page_size", 10);//传入每页数量
                    intent1.putExtras(bundle);
                    mContext.startActivity(intent1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty top list gives zero cards, and the strip shows nothing.
        return mTopDatas.size();
    }


    /**
     * Holds the views of one card. iconIv is looked up but never set in onBindViewHolder.
     */
    class VideoHorizontalHolder extends RecyclerView.ViewHolder {
        ImageView coverIv, iconIv;
        TextView titleTv;
        TextView timeTv;


        public VideoHorizontalHolder(View view) {
            super(view);

            coverIv = view.findViewById(R.id.iv_cover);
            iconIv = view.findViewById(R.id.iv_icon);
            titleTv = view.findViewById(R.id.tv_title);
            timeTv = view.findViewById(R.id.tv_time);

        }
    }
}
