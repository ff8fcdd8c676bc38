/*
 * Shows a mixed feed of articles and videos in a RecyclerView using four row layouts.
 * getItemViewType turns each item's content type and picture layout into a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back using the same tests before filling images, texts and a tap handler. A tap opens
 * LoginActivity when the stored userId equals the checked literal; otherwise it opens the article
 * web page or the video player, and saveClickNum then posts the click and writes the returned
 * count into the item before redrawing. The list passed in is kept by reference and shared with
 * the caller.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.FindNewsListInfo;
import com.ralnolio.yjkapp.model.VideoListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.auth.LoginActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.yjkapp.ui.find.activity.VideoPlayActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发现文章列表adapter
 */
public class FindNewsAdapter extends RecyclerView.Adapter {

    /**
     * Used to start activities from taps, for the right-image row's Glide loads, and for the
     * dp-to-px conversions in the constructor.
     */
    private Context mContext;
    /**
     * Held by reference, not copied: RecyclerView positions index straight into it, and
     * saveClickNum changes its items in place.
     */
    private List<FindNewsListInfo.FindNewsInfo> mDatas;
    /**
     * Only widthPixels is read, to give the wide picture and the video cover a height proportional
     * to the screen width.
     */
    private DisplayMetrics mDm;

    /**
     * 右侧图片
     */
    public static final int TYPE_RIGHT_IMAGE = 1;
    /**
     * 下方横向一张图片
     */
    public static final int TYPE_PULL_IMAGE = 2;
    /**
     * 三张图片
     */
    public static final int TYPE_THREE_IMAGE = 3;
    /**
     * 视频
     */
    public static final int TYPE_VIDEO = 4;
    /**
     * 文章类型
     */
    public static final int TYPE_CONTENT_ARTICLE = 1;
    /**
     * 视频类型
     */
    public static final int TYPE_CONTENT_VIDEO = 2;

    /**
     * Builds the two Glide option sets once so that every bind reuses them, and the constructor
     * needs the Context first because dp2px depends on it.
     */
    public FindNewsAdapter(Context context, List<FindNewsListInfo.FindNewsInfo> datas, DisplayMetrics dm) {
        mContext = context;
        mDatas = datas;
        mDm = dm;
        //圆角
        options1 = RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(mContext, 2))));
        options2 = RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(mContext, 4))));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1, 2 or 3 falls through to the video layout, matching
        // getItemViewType's default. Because each layout is inflated with a null parent, the
        // root's XML layout params are not applied.
        if (viewType == TYPE_RIGHT_IMAGE) {
            //右边图片
            View view1 = View.inflate(parent.getContext(), R.layout.item_find_news1, null);
            return new FindNewsHolder1(view1);
        } else if (viewType == TYPE_PULL_IMAGE) {
            //一张
            View view2 = View.inflate(parent.getContext(), R.layout.item_find_news2, null);
            return new FindNewsHolder2(view2);
        } else if (viewType == TYPE_THREE_IMAGE) {
            //多张
            View view3 = View.inflate(parent.getContext(), R.layout.item_find_news3, null);
            return new FindNewsHolder3(view3);
        } else {
            //视频
            View view4 = View.inflate(parent.getContext(), R.layout.item_find_news4, null);
            return new FindNewsHolder4(view4);
        }
    }

    /**
     * Center crop followed by 2dp rounded corners; used for the small pictures in the right-image
     * and three-image rows.
     */
    private RequestOptions options1;
    /**
     * Center crop followed by 4dp rounded corners; used for the single wide picture and the video
     * cover.
     */
    private RequestOptions options2;

    /**
     * The branch is chosen with the same content-type and layout tests as getItemViewType, so each
     * cast matches the holder created for this position. Holders are recycled, so every bind sets
     * a fresh click listener that replaces the one tied to the holder's previous item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listeners below can capture this item.
        final FindNewsListInfo.FindNewsInfo findNewsInfo = mDatas.get(position);
        // A content type of 1 binds by picture layout and 2 binds the video row. Any other value
        // binds nothing here, so the recycled holder keeps its earlier content.
        int contentType = findNewsInfo.getContentType();
        if (contentType == TYPE_CONTENT_ARTICLE) {
            //文章类型
            switch (findNewsInfo.getPiclayout()) {
                case TYPE_RIGHT_IMAGE:
                    FindNewsHolder1 holder1 = (FindNewsHolder1) holder;
                    //图片
                    if (findNewsInfo.getImgUrlList().size() >= 1) {
                        // Only the first URL is shown. When the list is empty, no load is made and
                        // the view keeps whatever image it had.
                        Glide.with(mContext).load(findNewsInfo.getImgUrlList().get(0)).apply(options1).into(holder1.pictureIv);
                    }
                    //跳转文章详情
                    holder1.itemLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the stored userId equals this literal, the tap only opens
                            // LoginActivity and no click is posted. Any other value opens the
                            // article and then records the click.
                            if (PreUtils.getInstance().getString("userId").equals("123")) {
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            } else {
                                //打开h5页面
                                WebViewActivity.openContentWebView(mContext, findNewsInfo.getContentUrl(), findNewsInfo.getTitle(), findNewsInfo.getId(), true);
                                //保存点击数
                                saveClickNum(findNewsInfo.getId(), position);
                            }
                        }
                    });
                    //标题
                    holder1.titleTv.setText(findNewsInfo.getTitle());
                    // 发布时间
                    holder1.createTime.setText(findNewsInfo.getPublishTime());
                    //内容
                    holder1.contentTv.setText(findNewsInfo.getSummary());
                    //点击数
                    holder1.pageViewTv.setText(findNewsInfo.getBv());
                    break;
                // Wide single picture: after loading, its height is set to 40% of the screen width
                // with full parent width, e.g. a 1080 px screen gives (int) 432.0 = 432 px.
                case TYPE_PULL_IMAGE:
                    FindNewsHolder2 holder2 = (FindNewsHolder2) holder;
                    //图片
                    if (findNewsInfo.getImgUrlList().size() >= 1) {
                        Glide.with(ToastUtils.getContext()).load(findNewsInfo.getImgUrlList().get(0)).apply(options2).into(holder2.pictureIv);
                    }
                    //图片宽高
                    holder2.pictureIv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mDm.widthPixels * 0.4)));
                    //跳转文章详情
                    holder2.itemLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PreUtils.getInstance().getString("userId").equals("123")) {
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            } else {
                                //打开h5页面
                                WebViewActivity.openContentWebView(mContext, findNewsInfo.getContentUrl(), findNewsInfo.getTitle(), findNewsInfo.getId(), true);
                                //保存点击数
                                saveClickNum(findNewsInfo.getId(), position);
                            }
                        }
                    });
                    //标题
                    holder2.titleTv.setText(findNewsInfo.getTitle());
                    // 发布时间
                    holder2.createTime.setText(findNewsInfo.getPublishTime());
                    //点击数
                    holder2.pageViewTv.setText(findNewsInfo.getBv());
                    break;
                case TYPE_THREE_IMAGE:
                    FindNewsHolder3 holder3 = (FindNewsHolder3) holder;
                    //图片
                    if (findNewsInfo.getImgUrlList().size() == 3) {
                        // The three pictures are loaded only when there are exactly three URLs.
                        // With two or four URLs, none of the three views is loaded.
                        Glide.with(ToastUtils.getContext()).load(findNewsInfo.getImgUrlList().get(0)).apply(options1).into(holder3.pictureIv1);
                        Glide.with(ToastUtils.getContext()).load(findNewsInfo.getImgUrlList().get(1)).apply(options1).into(holder3.pictureIv2);
                        Glide.with(ToastUtils.getContext()).load(findNewsInfo.getImgUrlList().get(2)).apply(options1).into(holder3.pictureIv3);
                    }
                    //跳转文章详情
                    holder3.itemLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PreUtils.getInstance().getString("userId").equals("123")) {
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            } else {
                                //打开h5页面
                                WebViewActivity.openContentWebView(mContext, findNewsInfo.getContentUrl(), findNewsInfo.getTitle(), findNewsInfo.getId(), true);
                                //保存点击数
                                saveClickNum(findNewsInfo.getId(), position);
                            }
                        }
                    });
                    //标题
                    holder3.titleTv.setText(findNewsInfo.getTitle());
                    // 发布时间
                    holder3.createTime.setText(findNewsInfo.getPublishTime());
                    //点击数
                    holder3.pageViewTv.setText(findNewsInfo.getBv());
                    break;
            }
        } else if (contentType == TYPE_CONTENT_VIDEO) {
            //视频类型
            FindNewsHolder4 holder4 = (FindNewsHolder4) holder;
            //图片
            if (findNewsInfo.getImgUrlList().size() >= 1) {
                // The cover's height is then set to 51% of the screen width, e.g. 1080 px gives
                // 550.8, which the int cast truncates to 550 px.
                Glide.with(ToastUtils.getContext()).load(findNewsInfo.getImgUrlList().get(0)).apply(options2).into(holder4.pictureIv);
            }
            //图片宽高
            holder4.pictureIv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mDm.widthPixels * 0.51)));
            //跳转播放页
            holder4.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the playlist on every tap from every video item (content type 2,
                    // the same value as TYPE_CONTENT_VIDEO) in list order. Only id, duration,
                    // content URL and title are copied.
                    List<VideoListInfo.VideoInfo> videoDatas = new ArrayList<>();
                    for (int i = 0 ; i < mDatas.size(); i++) {
                        if (mDatas.get(i).getContentType() == 2) {
                            VideoListInfo.VideoInfo videoInfo = new VideoListInfo.VideoInfo();
                            videoInfo.setId(mDatas.get(i).getId());
                            videoInfo.setDuration(mDatas.get(i).getDuration());
                            videoInfo.setContentUrl(mDatas.get(i).getContentUrl());
                            videoInfo.setTitle(mDatas.get(i).getTitle());
                            videoDatas.add(videoInfo);
                        }
                    }
                    // Finds the tapped video's index within the playlist, not within the whole
                    // feed. For example, the feed [article, video A, article, video B] gives the
                    // playlist [A, B], so tapping B yields 1. If no id matches, the index stays 0.
                    int playLocation = 0;
                    for (int i = 0; i < videoDatas.size(); i++) {
                        if (videoDatas.get(i).getId() == findNewsInfo.getId()) {
                            playLocation = i;
                            break;
                        }
                    }
                    // The playlist is built before this check, so it is also built when the tap
                    // only leads to LoginActivity.
                    if (PreUtils.getInstance().getString("userId").equals("123")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        //视频播放界面
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        //视频列表
                        intent.putExtra("video_infos", (Serializable) videoDatas);
                        //视频位置
                        intent.putExtra("play_position", playLocation);
                        //标题
                        intent.putExtra("title", "");
                        //页码
                        intent.putExtra("page_num", 0);
                        //每页条数
                        intent.putExtra("page_size", 10);
                        // The player receives the playlist, the start index, an empty title, page
                        // 0 and page size 10. The click is posted only after the player activity
                        // is started.
                        mContext.startActivity(intent);
                        //保存点击数
                        saveClickNum(findNewsInfo.getId(), position);
                    }
                }
            });
            //视频时长
            holder4.durationTv.setText(findNewsInfo.getDuration());
            //标题
            holder4.titleTv.setText(findNewsInfo.getTitle());
            // 发布时间
            holder4.createTime.setText(findNewsInfo.getPublishTime());
            //点击数
            holder4.pageViewTv.setText(findNewsInfo.getBv());
        }
    }

    /**
     * 保存点击数
     *
     * @param id       文章id
     * @param position 位置
     */
    private void saveClickNum(int id, final int position) {
        // Posts the click for this id. On success, it reads "bv" from the response's data JSON,
        // stores it on the item at position and redraws every row. The position is the one bound
        // earlier, so it must still point at the same item when the reply arrives.
        LogUtils.logDebug("saveClickNum", "id:" + id);
        InterfaceAPI.getInstance().postClickNum(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logDebug("saveClickNum", "jsonResponse:" + jsonResponse.toString());
                try {
                    String data = jsonResponse.getData();
                    // If the data is not valid JSON or position is out of range, the exception is
                    // caught and only printed, and no count changes. A missing "bv" makes
                    // optString return an empty string, which is then stored and shown.
                    JSONObject json = new JSONObject(data);
                    String bv = json.optString("bv");
                    //刷新点击数
                    FindNewsListInfo.FindNewsInfo findNewsInfo = mDatas.get(position);
                    findNewsInfo.setBv(bv);
                    // Redraws all rows rather than one; every visible holder is rebound and gets
                    // new listeners.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                LogUtils.logDebug("saveClickNum", "errorMsg:" + errorMsg);
                // A failed post is only logged and shown as a toast; the item's count stays as it
                // was.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so a caller that changes it must notify the adapter
        // before the next layout.
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        //根据获取类型，调整布局出现
        FindNewsListInfo.FindNewsInfo findNewsInfo = mDatas.get(position);
        int contentType = findNewsInfo.getContentType();
        // Starts from TYPE_VIDEO, which stays in place for a content type other than 1 or 2, or
        // for an article layout outside 1 to 4. An article with layout 4 also maps to the video
        // layout, but onBindViewHolder's article switch has no case for it.
        int layoutType = TYPE_VIDEO;
        if (contentType == TYPE_CONTENT_ARTICLE) {
            //文章类型
            switch (findNewsInfo.getPiclayout()) {
                case TYPE_RIGHT_IMAGE:
                    //右侧图片
                    layoutType = TYPE_RIGHT_IMAGE;
                    break;
                case TYPE_PULL_IMAGE:
                    layoutType = TYPE_PULL_IMAGE;
                    break;
                case TYPE_THREE_IMAGE:
                    layoutType = TYPE_THREE_IMAGE;
                    break;
                case TYPE_VIDEO:
                    layoutType = TYPE_VIDEO;
                    break;
            }
        } else if (contentType == TYPE_CONTENT_VIDEO) {
            //视频类型
            layoutType = TYPE_VIDEO;
        }
        return layoutType;
    }

    /**
     * 右侧图片类型
     */
    public class FindNewsHolder1 extends RecyclerView.ViewHolder {
        /**
         * item模块布局
         */
        LinearLayout itemLl;

        /**
         * 右侧图片
         */
        ImageView pictureIv;

        /**
         * 标题
         */
        TextView titleTv;

        /**
         * 内容
         */
        TextView contentTv;

        /**
         * 创建时间
         */
        TextView createTime;

        /**
         * 点击数
         */
        TextView pageViewTv;

        /**
         * Looks up every child once when the holder is created, so binds reuse these references.
         * The ids are read from item_find_news1.
         */
        public FindNewsHolder1(View itemView) {
            super(itemView);
            itemLl = itemView.findViewById(R.id.ll_item);
            pictureIv = itemView.findViewById(R.id.iv_picture);
            titleTv = itemView.findViewById(R.id.tv_title);
            contentTv = itemView.findViewById(R.id.tv_content);
            createTime = itemView.findViewById(R.id.tv_create_time);
            pageViewTv = itemView.findViewById(R.id.tv_page_view);
        }
    }

    /**
     * 下方图片类型
     */
    public class FindNewsHolder2 extends RecyclerView.ViewHolder {
        /**
         * item模块布局
         */
        LinearLayout itemLl;

        /**
         * 下方图片
         */
        ImageView pictureIv;

        /**
         * 标题
         */
        TextView titleTv;

        /**
         * 创建时间
         */
        TextView createTime;

        /**
         * 点击数
         */
        TextView pageViewTv;

        /**
         * Same lookups as the right-image holder, minus the summary text; the picture gets
         * LinearLayout params at bind time.
         */
        public FindNewsHolder2(View itemView) {
            super(itemView);
            itemLl = itemView.findViewById(R.id.ll_item);
            pictureIv = itemView.findViewById(R.id.iv_picture);
            titleTv = itemView.findViewById(R.id.tv_title);
            createTime = itemView.findViewById(R.id.tv_create_time);
            pageViewTv = itemView.findViewById(R.id.tv_page_view);
        }
    }

    /**
     * 三张图片类型
     */
    public class FindNewsHolder3 extends RecyclerView.ViewHolder {
        /**
         * item模块布局
         */
        LinearLayout itemLl;

        /**
         * 下方图片1
         */
        ImageView pictureIv1;

        /**
         * 下方图片2
         */
        ImageView pictureIv2;

        /**
         * 下方图片3
         */
        ImageView pictureIv3;

        /**
         * 标题
         */
        TextView titleTv;

        /**
         * 创建时间
         */
        TextView createTime;

        /**
         * 点击数
         */
        TextView pageViewTv;

        /**
         * Three separate picture views; onBindViewHolder fills them only when exactly three URLs
         * exist.
         */
        public FindNewsHolder3(View itemView) {
            super(itemView);
            itemLl = itemView.findViewById(R.id.ll_item);
            pictureIv1 = itemView.findViewById(R.id.iv_picture1);
            pictureIv2 = itemView.findViewById(R.id.iv_picture2);
            pictureIv3 = itemView.findViewById(R.id.iv_picture3);
            titleTv = itemView.findViewById(R.id.tv_title);
            createTime = itemView.findViewById(R.id.tv_create_time);
            pageViewTv = itemView.findViewById(R.id.tv_page_view);
        }
    }

    /**
     * 视频类型
     */
    public class FindNewsHolder4 extends RecyclerView.ViewHolder {
        /**
         * item模块布局
         */
        LinearLayout itemLl;

        /**
         * 视频图片
         */
        ImageView pictureIv;

        /**
         * 视频时长
         */
        TextView durationTv;

        /**
         * 标题
         */
        TextView titleTv;

        /**
         * 创建时间
         */
        TextView createTime;

        /**
         * 点击数
         */
        TextView pageViewTv;

        /**
         * Adds the duration text to the common fields. At bind time the cover receives
         * RelativeLayout params with a height of 51% of the screen width.
         */
        public FindNewsHolder4(View itemView) {
            super(itemView);
            itemLl = itemView.findViewById(R.id.ll_item);
            pictureIv = itemView.findViewById(R.id.iv_picture);
            durationTv = itemView.findViewById(R.id.tv_duration);
            titleTv = itemView.findViewById(R.id.tv_title);
            createTime = itemView.findViewById(R.id.tv_create_time);
            pageViewTv = itemView.findViewById(R.id.tv_page_view);
        }
    }
}
