/*
 * Shows a paged list of questions under an auto-playing banner, with entry points to search, to
 * the user's own answers and to asking a new question. Data comes from FaqViewModel through
 * LiveData observers. loadPage asks for banners on page one and for questions on every page.
 * setBanners fills the banner, and setItems clears or appends to the shared dataList before the
 * adapter redraws. Asking first goes through a CommentViewModel request whose Boolean result
 * decides between a hint toast and opening the question editor. The topIndex field carries state
 * from one row bind to the next, so the row after the pinned ones gets its own flag.
 */
package com.ralnolio.familyhealth.ui.faq;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.event.NewOrEditQuestionSuccessEvent;
import com.ralnolio.familyhealth.mode.HomeBannerBean;
import com.ralnolio.familyhealth.mode.QuestionBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.upload.UploadViewModel;
import com.ralnolio.familyhealth.ui.base.BaseRefreshActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.CommonViewHolder;
import com.ralnolio.familyhealth.ui.base.SimpleAdapter;
import com.ralnolio.familyhealth.ui.faq.my.MyFaqActivity;
import com.ralnolio.familyhealth.ui.faq.question.NewQuestionActivity;
import com.ralnolio.familyhealth.ui.faq.question_detail.QuestionDetailActivity;
import com.ralnolio.familyhealth.ui.recommend.adapter.RecommendBannerAdapter;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.JsonUtil;
import com.ralnolio.familyhealth.utils.JumpUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.BannerLayout;
import com.ralnolio.familyhealth.widget.BannerLayout2;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaqActivity extends BaseRefreshActivity<QuestionBean> {
    private static final String TAG = "FaqActivity";

    private BannerLayout2 bannerLayout;

    private FaqViewModel faqViewModel;
    private CommentViewModel commentViewModel;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FaqActivity.class));
    }


    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", "问答广场", "", true);
        bannerLayout = findViewById(R.id.faq_banner_bl);
        // The toolbar's share button is reused as a search entry; its click, set in initListener,
        // opens SearchQuestionActivity.
        v_share.setImageResource(R.drawable.home_notes_search_icon);
        v_share.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Observers are attached before loadPage(1) is called. A failure of either the banner or
        // the question request lands in onLoadError, which cannot tell the two apart.
        faqViewModel = BaseViewModel.create(this, FaqViewModel.class);
        faqViewModel.getErrorMsg().observe(this, this::onLoadError);
        faqViewModel.getQuestionList().observe(this, this::setItems);
        faqViewModel.getBannerList().observe(this, this::setBanners);
        commentViewModel = BaseViewModel.create(this, CommentViewModel.class);
        // The comments request is used only as a gate before asking: its Boolean result is read in
        // onBlacklistCheck.
        commentViewModel.getLoadResponse().observe(this, this::onBlacklistCheck);
        loadPage(1);
    }

    /**
     * Any error, from banners or from questions, replaces the content with the empty state; the
     * Throwable itself is not shown.
     */
    private void onLoadError(Throwable throwable) {
        showEmptyState();
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.faq_answer_tv).setOnClickListener(this::onAnswerClick);
        findViewById(R.id.faq_question_tv).setOnClickListener(this::onQuestionClick);
        v_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityNotClose(SearchQuestionActivity.class, null);
            }
        });
    }

    private void onAnswerClick(View view) {
        // checkLogin gates both buttons; when it returns false nothing else happens here.
        if (checkLogin()) {
            MyFaqActivity.start(this);
        }
    }

    /**
     * The editor opens later, from onBlacklistCheck, once loadAllComments answers; each tap sends
     * its own request.
     */
    private void onQuestionClick(View view) {
        if (checkLogin()) {
            commentViewModel.loadAllComments();
        }
    }

    @Override
    public void loadPage(int pageIndex) {
        // Banners are refreshed only with the first page, so loading more pages leaves the banner
        // alone; questions are always requested with an empty title string.
        if (pageIndex == 1) {
            faqViewModel.loadBanners();
        }
        faqViewModel.loadQuestions(pageIndex, pageSize,"");
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        // SimpleAdapter is built over dataList, and bindItem reads rows from dataList by position
        // rather than from its list argument, so dataList is the only source of the rows.
        return new SimpleAdapter<>(dataList,  R.layout.faq_list_item_layout, this::bindItem);
    }

    /**
     * Binds one question row: a flag, text fields, formatted counts, the avatar and, when the
     * question has media, a preview of its first item.
     */
    private void bindItem(CommonViewHolder holder, List<?> data, int position) {
        QuestionBean questionBean = dataList.get(position);
        View.OnClickListener onClickListener = v -> onItemClick(questionBean, v);
        holder.itemView.setOnClickListener(onClickListener);
        // A pinned row gets the red flag and moves topIndex just past itself. The else-if parses
        // as (topIndex > 0 && topIndex == position) || (topIndex == 0 && position == 0). Example:
        // rows 0 and 1 are pinned; binding 0 and then 1 sets topIndex to 2, so row 2 gets the
        // second flag. With no pinned rows, topIndex stays 0 and row 0 gets it. The result relies
        // on the pinned rows having been bound before the row that follows them.
        if (questionBean.isTop) {
            SuperTextView stv_im_flag = (SuperTextView) holder.findView(R.id.faq_list_item_flag_stv);
            stv_im_flag.setText("热");
            stv_im_flag.setSolid(getResources().getColor(R.color.color_E50404));
            stv_im_flag.setVisibility(View.VISIBLE);
            topIndex = position + 1;
            hasTopItem = true;
        } else if (topIndex > 0 && topIndex == position || topIndex == 0 && position == 0) {
            // the first item after the pinned ones is flagged as new
            SuperTextView stv_im_flag = (SuperTextView) holder.findView(R.id.faq_list_item_flag_stv);
            stv_im_flag.setText("新");
            stv_im_flag.setSolid(getResources().getColor(R.color.color_FE7533));
            stv_im_flag.setVisibility(View.VISIBLE);
        } else {
            // Rows are recycled, so the flag must be hidden on unflagged rows, or a flag from an
            // earlier bind of this view would still show.
            holder.setVisibility(R.id.faq_list_item_flag_stv, View.GONE);
        }
        holder.setText(R.id.faq_list_item_title_tv, questionBean.title);
        holder.setText(R.id.faq_list_item_content_tv, questionBean.detail);
        holder.setText(R.id.faq_list_item_name_tv, questionBean.nickName);
        holder.setText(R.id.faq_list_item_answer_count_tv, AppUtils.formatCount(questionBean.answerCnt));
        holder.setText(R.id.faq_list_item_like_count_tv, AppUtils.formatCount(questionBean.likeCnt));
        // The media frame is hidden when getMaterial is empty; only the first material entry is
        // previewed.
        holder.setVisibility(R.id.faq_list_item_content_media_fl, questionBean.getMaterial().isEmpty() ? View.GONE : View.VISIBLE);
        ImageUtils.loadImage(this, (ImageView) holder.findView(R.id.faq_list_item_header_iv), questionBean.portraitUrl);
        if (!questionBean.getMaterial().isEmpty()) {
            String url = questionBean.getMaterial().get(0);
            // A video entry is previewed by the image URL that mp4ToJpg derives from it and gets
            // the play icon, whose tap opens the same detail page as the row.
            boolean video = UploadViewModel.isVideo(url);
            if (video) {
                url = UploadViewModel.mp4ToJpg(url);
            }
            holder.setVisibility(R.id.faq_list_item_content_video_icon_ib, video ? View.VISIBLE : View.GONE);
            holder.setOnClickListener(R.id.faq_list_item_content_video_icon_ib, onClickListener);
            ImageUtils.loadImageWithPlaceholder((ImageView) holder.findView(R.id.faq_list_item_content_img_tv), url);
        }
    }

    private void onItemClick(QuestionBean questionBean, View view) {
        QuestionDetailActivity.start(this, questionBean.id);
    }

    /**
     * Runs on the main thread for a QuestionBean event. A row matched through QuestionBean's
     * equals is replaced by the incoming bean, but the row keeps its old isTop value, so its
     * pinned flag does not change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateQuestionItem(QuestionBean questionBean) {
        if (dataList.contains(questionBean)) {
            int index = dataList.indexOf(questionBean);
            boolean isTop = dataList.get(index).isTop;
            dataList.remove(index);
            questionBean.isTop = isTop;
            dataList.add(index, questionBean);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * A null or empty list hides the banner, but an adapter is still built and autoplay is still
     * turned on.
     */
    private void setBanners(List<HomeBannerBean> banners) {
        Log.e(TAG, "handleFetchBannerSuccess: " + JsonUtil.toJson(banners));
        bannerLayout.setVisibility(banners == null || banners.size() == 0 ? View.GONE : View.VISIBLE);
        RecommendBannerAdapter recommendBannerAdapter = new RecommendBannerAdapter(FaqActivity.this, banners);
        // The click reports an analytics event before jumping with the banner's title, URL and
        // jump type; position indexes the same banners list that was given to the adapter.
        recommendBannerAdapter.setItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //埋点
                MobclickAgent.onEvent(FaqActivity.this, "event_12");
                //页面跳转
                HomeBannerBean homeBannerBean = banners.get(position);
                JumpUtils.jump(FaqActivity.this, homeBannerBean.getTitle(), homeBannerBean.getAdUrl(), homeBannerBean.getJumpType());
            }
        });
        bannerLayout.setAdapter(recommendBannerAdapter);
        bannerLayout.setAutoPlaying(true);
    }

    /**
     * true shows the blacklist_operate_hint string; false starts NewQuestionActivity with null.
     */
    private void onBlacklistCheck(JsonResponse response) {
        if (response.getData(new TypeToken<Boolean>() {}))
            ToastUtils.show(getString(R.string.blacklist_operate_hint));
        else
            NewQuestionActivity.start(this, null);
    }

    /**
     * Index just past the last pinned row bound so far; only bindItem writes it.
     */
    private int topIndex = 0;
    private boolean hasTopItem = false;

    @Override
    public void setItems(List<? extends QuestionBean> items) {
        // the first page replaces the list, later pages are appended
        if (pageIndex == 1) {
            dataList.clear();
            // The refresh or load-more indicator is finished before the empty check, so it stops
            // even when no rows come back.
            refreshLayout.finishRefresh(true);
        } else {
            refreshLayout.finishLoadMore(true);
        }
        // An empty first page shows the no-data layout with margins 0, 200, 0, 0. An empty later
        // page changes nothing but the indicator and keeps what is already loaded.
        if (items.size() == 0) {
            if (pageIndex == 1) {
                AppUtils.setMargins2(nodataLayout, 0, 200, 0, 0);
                nodataLayout.setVisibility(View.VISIBLE);
                nodataLayout.setBackgroundColor(getResources().getColor(R.color.window_background));
            }
        } else {
            nodataLayout.setVisibility(View.GONE);
        }
        dataList.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Any NewOrEditQuestionSuccessEvent reloads from page one; this also refreshes the banners
     * and, through setItems, replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewAnswerEvent(NewOrEditQuestionSuccessEvent newOrEditQuestionSuccessEvent) {
        loadPage(1);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.faq_activity;
    }
}
