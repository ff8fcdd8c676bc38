/*
 * Feeds a RecyclerView with a list made of fixed header holders followed by recommendation items,
 * each shown as an article row or a video row depending on its typeCont. Because getItemViewType
 * hands back the position itself, onCreateViewHolder decides per position whether to return a
 * stored header holder or build a data holder, and onBindViewHolder subtracts the header count
 * before reading dataList. A scroll listener added on attach releases all GSY video playback once
 * playback tagged with this adapter's TAG scrolls outside the visible range. Each item's tags are
 * rendered as rounded, coloured chips through buildTagSpans and RoundBackgroundColorSpan.
 */
package com.ralnolio.familyhealth.ui.recommend.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.RecommendBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.recommend.VideoDetailsActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.widget.videoplay.SampleCoverVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐页面Adapter
 */
public class RecommendAdapter extends RecyclerView.Adapter {

    /**
     * Compared with GSYVideoManager's play tag in onScrolled, so only playback carrying this tag
     * triggers a release when scrolled away.
     */
    public static final String TAG = "RecommendAdapter";
    /**
     * Headers occupy the first positions in insertion order, and each stored holder is returned as
     * is from onCreateViewHolder instead of being created there.
     */
    private List<RecyclerView.ViewHolder> headerHolders = new ArrayList<>();
    private List<RecommendBean> dataList = new ArrayList<>();

    public RecommendAdapter() {
    }

    /**
     * Adding a header shifts every data item down by one position, because both the item count and
     * each data index depend on headerHolders.size().
     */
    public void addHeader(RecyclerView.ViewHolder header) {
        headerHolders.add(header);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass; any other
        // manager throws ClassCastException here.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Refreshed on every scroll so the check below always compares against the current
                // visible window.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Only a non-negative play position is checked. Example: with rows 3 to 7 visible
                // and the video at position 2 playing, 2 < 3, so all videos are released and every
                // row is rebound to reset its video view.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if (GSYVideoManager.instance().getPlayTag().equals(TAG)) {
                        if( position < firstVisibleItem || position > lastVisibleItem){
                            GSYVideoManager.releaseAllVideos();
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * A null list is ignored and the previous data kept. The list is stored by reference, and
     * nothing notifies the RecyclerView here, so the caller has to trigger the refresh.
     */
    public void setDataList(List<RecommendBean> list) {
        if (list == null) {
            return;
        }
        this.dataList = list;
    }

    /**
     * The typeCont value that selects the video row; any other value yields an article row.
     */
    private static final int TYPE_VIDEO = 2;

    /**
     * 警告：此处涉及到 position含义问题，因为position含义在 取数据和计算item数量时，显示的值不一样
     * 1、计算item数量时：item总数量 = header数量 + 数据条数
     * 2、取数据时：数据下标 = position - header数量
     * 3、onCreateViewHolder(ViewGroup parent, int viewType)
     * 和 onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)中的位置含义是一致的
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // header 占位
        if (headerHolders.size() != 0 && position < headerHolders.size()) {
            // The view type equals the position, so header index and position are the same number.
            return headerHolders.get(position);
        }
        // Example: with 2 headers, view type 5 reads dataList.get(3); TYPE_VIDEO there gives a
        // RecommendVideoHolder, anything else an article holder.
        RecyclerView.ViewHolder holder;
        // true 表示视频推荐
        if (TYPE_VIDEO == dataList.get(position - headerHolders.size()).typeCont) {
            holder = new RecommendVideoHolder(parent);
        } else {
            holder = new RecommendArticleHolder(parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // header 占位
        if (headerHolders.size() != 0 && position < headerHolders.size()) {
            // Header holders arrive pre-built and are not rebound.
            return;
        }
        // 取最终显示值
        int finalIndex = position - headerHolders.size();
        // The holder class was picked from typeCont in onCreateViewHolder, so a data row matches
        // exactly one branch.
        if (holder instanceof RecommendArticleHolder) {
            ((RecommendArticleHolder) holder).bind(dataList.get(finalIndex));
        } else if (holder instanceof RecommendVideoHolder) {
            ((RecommendVideoHolder) holder).bind(dataList.get(finalIndex));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 1 header and 10 items give 11 rows.
        return headerHolders.size() + dataList.size();
    }

    // 以位置作为类型，onCreateViewHolder 据此按位置取 header 或数据
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * 文章推荐
     */
    public static class RecommendArticleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Replaced on every bind so onClick acts on the item currently shown.
         */
        private RecommendBean bean;
        private final TextView tagView;
        private final TextView titleView;
        private final ImageView imageView;
        private final View dividerLine;

        public RecommendArticleHolder(View parent) {
            // Inflated with attachToRoot false, as RecyclerView attaches the view itself; parent
            // is the ViewGroup given to onCreateViewHolder.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_list_article, (ViewGroup) parent, false));
            tagView = (TextView) itemView.findViewById(R.id.v_tag);
            titleView = (TextView) itemView.findViewById(R.id.v_title);
            imageView = (ImageView) itemView.findViewById(R.id.v_image);
            itemView.setOnClickListener(this);
            dividerLine = itemView.findViewById(R.id.v_line);
        }

        public void bind(RecommendBean bean) {
            this.bean = bean;
            titleView.setText(bean.title);
            // The tag view is hidden when there are no tags, so buildTagSpans is only called with
            // at least one tag.
            if (bean.tagList == null || bean.tagList.length == 0) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(buildTagSpans(bean.tagList, itemView.getContext()));
            }
            ImageUtils.loadImageWithPlaceholder(imageView, bean.pageUrl);
        }

        @Override
        public void onClick(View v) {
            // The read-count report runs with empty callbacks, so its outcome never affects
            // navigation and the web page opens without waiting for it.
            InterfaceAPI.getInstance().addTopicReadNum(bean.infoId, new ReqCallBack<String>() {
                @Override
                public void onReqFailed(JsonResponse jsonResp, String msg) {

                }

                @Override
                public void onReqSuccess(JsonResponse response) {

                }
            });

            BaseWebViewActivity.startActivity(v.getContext(), bean.shareUrl, "");
        }

        public View getDividerLine() {
            return dividerLine;
        }
    }

    /**
     * 视频推荐
     */
    public static class RecommendVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecommendBean bean;
        private final TextView titleView;
        private final TextView tagView;
        private final SampleCoverVideo coverVideo;
        private final View dividerLine;

        public RecommendVideoHolder(View parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_video, (ViewGroup) parent, false));
            titleView = (TextView) itemView.findViewById(R.id.v_title);
            tagView = (TextView) itemView.findViewById(R.id.v_tag);
            coverVideo = (SampleCoverVideo) itemView.findViewById(R.id.v_video);
            itemView.setOnClickListener(this);
            dividerLine = itemView.findViewById(R.id.v_line);
        }

        public void bind(RecommendBean bean) {
            this.bean = bean;
            titleView.setText(bean.title);
            if (bean.tagList == null || bean.tagList.length == 0) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(buildTagSpans(bean.tagList, itemView.getContext()));
            }
            // Hands every field the player uses in one call; pageUrl is the same field the article
            // row loads into its image.
            coverVideo.setVideoInfo(bean.infoId, bean.pageUrl, bean.videoUrl,
                    bean.title, bean.brief, bean.shareUrl, false);
        }

        public View getDividerLine() {
            return dividerLine;
        }

        @Override
        public void onClick(View v) {
            // When the click comes from inside a VideoDetailsActivity, that screen is finished
            // first so the new video replaces it rather than stacking on top.
            if (v.getContext() instanceof VideoDetailsActivity) {
                ((VideoDetailsActivity) v.getContext()).finish();
            }
            // infoId is turned into a String by concatenation, whatever its declared type.
            VideoDetailsActivity.start(v.getContext(), bean.infoId + "");

        }

    }

    /**
     * Returns null for null or empty input. Each tag is appended as a space, the tag and two
     * spaces; the span covers the leading space plus the tag, leaving the two trailing spaces as
     * an unstyled gap between chips.
     */
    public static Spannable buildTagSpans(String[] tags, Context context) {
        if (tags == null || tags.length == 0) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < tags.length; i++) {
            int spanStart = builder.length();
            builder.insert(builder.length(), " " + tags[i] + "  ");
            // Example: tags {"ab","c"}: the first pass inserts " ab  " and spans 0 to 3; length is
            // then 5, so the second inserts " c  " and spans 5 to 7.
            int spanEnd = spanStart + tags[i].length() + 1;
            // 绘制背景
            builder.setSpan(
                    new RoundBackgroundColorSpan(0xFFFBF5EC, 0xFFFF8B30, context),
                    spanStart,
                    spanEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Replaces its text range with a rounded rectangle drawn behind the same text in its own
     * colours.
     */
    public static class RoundBackgroundColorSpan extends ReplacementSpan {

        private int backgroundColor;
        private int textColor;
        private final Context context;

        // 上下左右内边距
        private int topPadding;
        /**
         * Added below the line bottom for the background, and half of it shifts the text baseline
         * down.
         */
        private int verticalPadding;
        private int leftPadding;
        private int rightPadding;
        // 圆角
        private int cornerRadius;
        // 素材长度
        private int measuredWidth;

        public RoundBackgroundColorSpan(int backgroundColor, int textColor, Context context) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
            this.context = context;
            // All sizes are converted from dp to pixels through DensityUtils once, at
            // construction.
            topPadding = DensityUtils.dp2px(context, 2.0F);
            verticalPadding = DensityUtils.dp2px(context, 3.0F);
            leftPadding = DensityUtils.dp2px(context, 2.0F);
            rightPadding = DensityUtils.dp2px(context, 2.0F);
            cornerRadius = DensityUtils.dp2px(context, 4.0F);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The width is the measured text plus left and right padding; fm is left untouched, so
            // the chip does not change the line height.
            int textWidth = (int) paint.measureText(text, start, end);
            // Stored because draw gets no width parameter; draw relies on getSize having run for
            // the same span first.
            measuredWidth = leftPadding + rightPadding + textWidth;
            return measuredWidth;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            // 绘制背景
            final int oldColor = paint.getColor();
            paint.setColor(backgroundColor);
            // The rectangle runs from the line top to its bottom plus verticalPadding, so it
            // extends below the line.
            RectF r = new RectF(x,
                    top,
                    x + measuredWidth,
                    bottom + verticalPadding);
            canvas.drawRoundRect(r, cornerRadius, cornerRadius, paint);
            // 绘制文字
            paint.setColor(textColor);
            // Text is drawn from x, and the baseline moves down by verticalPadding / 2 with
            // integer division, e.g. 7 px gives 3 px.
            canvas.drawText(text, start, end, x, y + verticalPadding / 2, paint);
            // Restores the previous colour because the same Paint is used for the rest of the text
            // layout.
            paint.setColor(oldColor);
        }

    }
}
