/*
 * Shows one question with its images or videos and a paged list of its answers, and lets the user
 * like or follow the question, post answers, and like or delete answers. initView sets up the
 * answer list and a media grid, then initData resolves the question id, observes the LiveData
 * streams of four view models and requests page 1. Question results arrive in bindQuestion and
 * answer pages in setItems, which uses the base class's pageIndex to decide between replacing and
 * appending. Like, follow, share and answer-click handlers read the question field that
 * bindQuestion sets. Changes to question counts are posted on EventBus so other subscribers can
 * update.
 */
package com.ralnolio.familyhealth.ui.faq.question_detail;

import com.ralnolio.familyhealth.utils.SPDataManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.event.NewOrEditAnswerSuccessEvent;
import com.ralnolio.familyhealth.mode.AnswerBean;
import com.ralnolio.familyhealth.mode.QuestionBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.upload.UploadViewModel;
import com.ralnolio.familyhealth.ui.base.BaseRefreshActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.CommonViewHolder;
import com.ralnolio.familyhealth.ui.base.SimpleAdapter;
import com.ralnolio.familyhealth.ui.faq.AnswerViewModel;
import com.ralnolio.familyhealth.ui.faq.CommentViewModel;
import com.ralnolio.familyhealth.ui.faq.QuestionViewModel;
import com.ralnolio.familyhealth.ui.faq.answer.NewAnswerActivity;
import com.ralnolio.familyhealth.ui.faq.answer_detail.AnswerDetailActivity;
import com.ralnolio.familyhealth.ui.media.PreviewImageActivity;
import com.ralnolio.familyhealth.ui.recommend.FullScreenVideoActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.NetworkUtil;
import com.ralnolio.familyhealth.utils.ParseUtils;
import com.ralnolio.familyhealth.utils.ShareUtil;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AnswerBean is the row type handled by the base refresh activity, which supplies the dataList,
 * adapter, pageIndex, pageSize, refreshLayout and no-data views used throughout.
 */
public class QuestionDetailActivity extends BaseRefreshActivity<AnswerBean> {

    /**
     * Besides tagging log lines, this is the Intent extra key for the question id, written by
     * start and read back in loadQuestionIdFromIntent.
     */
    private static final String TAG = "QuestionDetailActivity";

    /**
     * Set only in bindQuestion; the like, follow, share, answer-click and delete handlers read and
     * change this one instance.
     */
    private QuestionBean question;

    private QuestionViewModel questionViewModel;
    private QuestionDetailViewModel questionDetailViewModel;
    private AnswerViewModel answerViewModel;
    private CommentViewModel commentViewModel;

    private SuperTextView likeTextView;
    private SuperTextView followTextView;

    private RecyclerView imgsRecyclerView;
    private CommonViewHolder viewHolder;

    /**
     * Resolved once in initData before the first request and reused for every later page and
     * pull-to-refresh.
     */
    private long questionId;

    /**
     * Backing list of the question's media URLs, handed to imgAdapter by reference; bindQuestion
     * refills it in place and notifies, so it is final and never replaced.
     */
    private final List<String> materialList = new ArrayList<>();
    /**
     * The field initializer only stores the method reference; bindImageItem runs later, when the
     * grid binds its cells.
     */
    private SimpleAdapter<String> imgAdapter = new SimpleAdapter<>(materialList, R.layout.faq_detail_img_list_item,
            this::bindImageItem);

    @Override
    protected int provideContentViewId() {
        return R.layout.question_detail_activity;
    }

    /**
     * The id is stored as a long extra under TAG, which loadQuestionIdFromIntent falls back to
     * when the Intent has no data Uri.
     */
    public static void start(Activity activity, long questionId) {
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        intent.putExtra(TAG, questionId);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();

        setToolbarContent("", "问题详情", "", true);
        // The share icon is shown now but gets its click listener only in bindQuestion, once a
        // question exists to share.
        v_share.setVisibility(View.VISIBLE);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        likeTextView = findViewById(R.id.faq_detail_like_stv);
        followTextView = findViewById(R.id.faq_detail_sub_stv);
        imgsRecyclerView = findViewById(R.id.faq_detail_imgs_rv);

        // Three-column grid for the question's media; bindQuestion swaps in a single-column linear
        // layout when the first item is a video.
        imgsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imgsRecyclerView.setAdapter(imgAdapter);
    }

    /**
     * A data Uri takes priority: a link ending in ?id=42 yields 42, while an Intent from start()
     * has no Uri and uses the extra, or 0 if that is missing.
     */
    private void loadQuestionIdFromIntent() {
        boolean parseResult = parseQuestionIdFromIntent(getIntent());

        if (!parseResult) {
            questionId = getIntent().getLongExtra(TAG, 0);
        }
    }

    // Links opening this screen carry the question id in the "id" query parameter.
    private boolean parseQuestionIdFromIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        Uri uri = intent.getData();

        if (uri == null) {
            return false;
        }

        // Parsed as an int and widened to long; once a Uri exists, true is returned whatever the
        // parse yields, so the extra is not consulted.
        questionId = ParseUtils.safeParseInt(uri.getQueryParameter("id"));

        return true;
    }

    @Override
    protected void initData() {
        MobclickAgent.onEvent(this, "event_7");
        // Must come before loadPage(1) at the end of this method, because loadAnswers is passed
        // questionId.
        loadQuestionIdFromIntent();

        questionViewModel = BaseViewModel.create(this, QuestionViewModel.class);
        // Like and unlike results share one handler, as do follow and unfollow, because those
        // handlers only flip the current local flag.
        questionViewModel.getWarningMsg().observe(this, throwable -> showDeletedHint(throwable.getMessage()));
        questionViewModel.getLikedQuestionResult().observe(this, this::onQuestionLiked);
        questionViewModel.getUnlikedQuestionResult().observe(this, this::onQuestionLiked);
        questionViewModel.getFollowedQuestionResult().observe(this, this::onQuestionFollowed);
        questionViewModel.getUnfollowedQuestionResult().observe(this, this::onQuestionFollowed);

        questionDetailViewModel = BaseViewModel.create(this, QuestionDetailViewModel.class);
        // Two observers on the same error stream: this one toasts and hides the loading dialog,
        // the next one switches to the base empty state.
        questionDetailViewModel.getErrorMsg().observe(this, this::showErrorToast);
        questionDetailViewModel.getErrorMsg().observe(this, this::handleLoadError);
        questionDetailViewModel.getAnswerList().observe(this, this::setItems);
        questionDetailViewModel.getQuestion().observe(this, this::bindQuestion);
        questionDetailViewModel.getWarning().observe(this, this::showDeletedHint);

        answerViewModel = BaseViewModel.create(this, AnswerViewModel.class);
        answerViewModel.getWarningMsg().observe(this, throwable -> showDeletedHint(throwable.getMessage()));
        answerViewModel.getErrorMsg().observe(this, this::onDeleteError);
        answerViewModel.getRemovedAnswer().observe(this, this::onAnswerDeleted);
        answerViewModel.getPraisedAnswer().observe(this, this::onAnswerLikedChanged);
        answerViewModel.getCollectedAnswer().observe(this, this::onAnswerLikedChanged);

        commentViewModel = BaseViewModel.create(this, CommentViewModel.class);
        commentViewModel.getLoadResponse().observe(this, this::onBlacklistCheck);

        // Wraps the whole decor view so the header, no-network banner and deleted-hint panel can
        // be reached by id through one holder.
        viewHolder = new CommonViewHolder(this, getWindow().getDecorView());
        // The no-network banner is set here and again in bindQuestion, each time from the current
        // connection state.
        viewHolder.setVisibility(R.id.rlNoNetwork, NetworkUtil.isNetworkConnected(QuestionDetailActivity.this) ? View.GONE : View.VISIBLE);

        // The first-page request also shows the loading dialog; bindQuestion, showErrorToast or
        // showDeletedHint later hides it.
        loadPage(1);
    }

    /**
     * The throwable is not read; every load error leads to the base class's empty state.
     */
    private void handleLoadError(Throwable throwable) {
        showEmptyState();
    }

    /**
     * Serves warnings from both the question and answer view models: it drops the loading dialog
     * and shows the server's message in the deleted-hint panel.
     */
    private void showDeletedHint(final String hintMsg) {
        hideLoadingDialog();

        viewHolder.setText(R.id.faq_deleted_hint_text_tv, hintMsg);
        viewHolder.setVisibility(R.id.faq_deleted_hint_root_rl, View.VISIBLE);
    }

    /**
     * Page 1 replaces dataList and ends the pull-to-refresh, while later pages append and end
     * load-more. An empty page 1 shows the no-answers placeholder 100 from the top, and an empty
     * later page leaves the list and placeholder as they were.
     */
    @Override
    public void setItems(List<? extends AnswerBean> list) {
        if (pageIndex == 1) {
            dataList.clear();
            refreshLayout.finishRefresh(true);
        } else {
            refreshLayout.finishLoadMore(true);
        }

        if (list.size() == 0) {
            if (pageIndex == 1) {
                AppUtils.setMargins2(nodataLayout, 0, 100, 0, 0);
                nodataLayout.setVisibility(View.VISIBLE);
                nodataLayout.setBackgroundColor(getResources().getColor(R.color.white));
                nodataImage.setImageResource(R.drawable.qa_comment_nodata_icon);
                nodataText.setText("当前没有任何回答哦~");
            }
        } else {
            nodataLayout.setVisibility(View.GONE);
        }
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Posting an answer first calls loadAllComments; its Boolean response reaches
        // onBlacklistCheck, which either opens the editor or shows a hint.
        findViewById(R.id.faq_detail_answer_btn).setOnClickListener(this::onAnswerButtonClick);
        likeTextView.setOnClickListener(this::onLikeClick);
        followTextView.setOnClickListener(this::onFollowClick);
        viewHolder.setOnClickListener(R.id.loadBtn, this::onRetryClick);
    }

    private void onAnswerButtonClick(View v) {
        if (!checkLogin()) {
            return;
        }

        commentViewModel.loadAllComments();
    }

    private void onLikeClick(View v) {
        if (!checkLogin()) {
            return;
        }

        // The choice uses the local flag; the icon and count change only when onQuestionLiked
        // receives the view model's result.
        if (question.isLike) {
            questionViewModel.unlikeQuestion(question);
        } else {
            questionViewModel.likeQuestion(question);
        }
    }

    private void onFollowClick(View v) {
        if (!checkLogin()) {
            return;
        }

        if (question.isFollow) {
            questionViewModel.unfollowQuestion(question);
        } else {
            questionViewModel.followQuestion(question);
        }
    }

    private void onRetryClick(View v) {
        loadPage(1);
    }

    /**
     * The count shown comes from question.likeCnt, not from the argument, so callers update
     * question before calling, as onQuestionLiked does.
     */
    private void updateLikeState(boolean isLike) {
        likeTextView.setCompoundDrawablesWithIntrinsicBounds(
                isLike ? R.drawable.faq_like_icon : R.drawable.faq_unlike_icon, 0, 0, 0);
        viewHolder.setText(R.id.faq_detail_like_count_tv, AppUtils.formatCount(question.likeCnt));
    }

    /**
     * Followed shows "已关注" in white with no icon; not followed shows "关注" with the attention icon
     * in the accent colour.
     */
    private void updateFollowState(final boolean isFollowed) {
        followTextView.setText(isFollowed ? "已关注" : "关注");

        if (isFollowed) {
            followTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            followTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.faq_attention_icon), null, null, null);
        }

        followTextView.setTextColor(isFollowed ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_7470E4));

        viewHolder.setText(R.id.faq_detail_sub_count_tv, AppUtils.formatCount(question.followCnt));
    }

    /**
     * The parameter shadows the base field; setItems decides between replacing and appending from
     * the field pageIndex, not from this argument.
     */
    @Override
    public void loadPage(int pageIndex) {
        if (pageIndex == 1) {
            showLoadingDialog();
        }

        questionDetailViewModel.loadAnswers(pageIndex, this.pageSize, questionId);
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        // Rows are bound straight from dataList by bindAnswerItem, so the list and adapter stay in
        // step only through notifyDataSetChanged.
        return new SimpleAdapter<>(dataList, R.layout.faq_detail_answer_list_item, this::bindAnswerItem);
    }

    private void bindAnswerItem(CommonViewHolder holder, List items, int position) {
        AnswerBean answerBean = dataList.get(position);

        ImageUtils.loadImage(this, holder.findView(R.id.faq_detail_answer_list_item_header_iv), answerBean.portraitUrl);

        holder.setText(R.id.faq_detail_answer_list_item_name_tv, answerBean.nickName);
        holder.setText(R.id.faq_detail_answer_list_item_content_tv, answerBean.answerDetail);
        holder.setText(R.id.faq_detail_answer_list_item_time_tv, answerBean.answerTime);
        holder.setText(R.id.faq_detail_answer_list_comment_tv, AppUtils.formatCount(answerBean.commentCnt));

        // The divider under a row is hidden only on the last row.
        holder.setVisibility(R.id.faq_detail_answer_list_item_line_v, position == items.size() - 1 ? View.GONE : View.VISIBLE);
        setLikeView(holder.findView(R.id.faq_detail_answer_list_item_like_tv), answerBean.isLike, answerBean.likeCnt);

        holder.setOnClickListener(R.id.faq_detail_answer_list_item_like_tv, v -> onAnswerLikeClick(answerBean, v));
        // This handler is reused by the thumbnail cells through bindCommentImage, so tapping an
        // answer's image opens the answer detail rather than an image preview.
        View.OnClickListener onItemClick = v -> onAnswerItemClick(answerBean, v);
        holder.setOnClickListener(R.id.faq_detail_answer_list_item_root_ll, onItemClick);
        holder.setOnLongClickListener(R.id.faq_detail_answer_list_item_root_ll, v -> onAnswerItemLongClick(answerBean, v));

        List<String> images = new ArrayList<>(3);
        List<String> material = answerBean.getMaterial();
        RecyclerView recyclerView = holder.findView(R.id.faq_detail_answer_list_item_rv);

        // A fresh layout manager and adapter are set on every bind because recycled rows move
        // between answers.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // At most three thumbnails per answer: with five media URLs, only the first three are
        // shown.
        for (int i = 0; i < material.size() && i < 3; i++) {
            images.add(material.get(i));
        }

        Log.e(TAG, "getAdapter: images = " + images.size());
        recyclerView.setAdapter(
                new SimpleAdapter<>(images, R.layout.faq_detail_comment_item,
                        (h, commentImages, commentIndex) ->
                                bindCommentImage(items, onItemClick, h, commentImages, commentIndex)));
    }

    private void onAnswerLikeClick(AnswerBean answer, View view) {
        if (!checkLogin()) {
            return;
        }

        // A liked answer goes to collectAnswer and an unliked one to praiseAnswer; both results
        // reach onAnswerLikedChanged, which flips the flag and count.
        if (answer.isLike) {
            answerViewModel.collectAnswer(answer);
        } else {
            answerViewModel.praiseAnswer(answer);
        }
    }

    private void onAnswerItemClick(AnswerBean answer, View view) {
        // Copies the parent question's id and title onto the in-memory answer; the detail screen
        // is started with answer.id alone.
        answer.qaInfoId = question.id;
        answer.title = question.title;

        AnswerDetailActivity.start(this, answer.id);
    }

    /**
     * Returns false only when the login check fails; otherwise the long press is consumed whether
     * or not deletion is allowed.
     */
    private boolean onAnswerItemLongClick(AnswerBean answer, View view) {
        if (!checkLogin()) {
            return false;
        }

        // Only answers whose userId matches the stored user id reach the confirm dialog; others
        // get a toast.
        if (answer.userId == SPDataManager.getInstance().getUserId()) {
            confirmDeleteAnswer(answer);
        } else {
            ToastUtils.show("只能删除自己的回答！");
        }

        return true;
    }

    /**
     * Static, so it holds no activity reference; items is used only for logging. Video URLs are
     * shown through the JPG thumbnail from mp4ToJpg, with a play overlay.
     */
    private static void bindCommentImage(List items, View.OnClickListener onItemClick,
                                         CommonViewHolder holder, List<String> commentImages, int index) {
        Log.e(TAG, "getAdapter: " + items.size());
        holder.setOnClickListener(R.id.faq_detail_comment_item_root, onItemClick);
        String url = commentImages.get(index);
        boolean isVideo = UploadViewModel.isVideo(url);
        String indexAt = isVideo ? UploadViewModel.mp4ToJpg(url) : url;
        holder.setVisibility(R.id.faq_detail_comment_item_video_ib, isVideo ? View.VISIBLE : View.GONE);
        ImageUtils.loadImageWithPlaceholder(holder.findView(R.id.faq_detail_comment_item_img_iv), indexAt);
    }

    private void bindQuestion(final QuestionBean question) {
        hideLoadingDialog();
        viewHolder.setVisibility(R.id.rlNoNetwork, NetworkUtil.isNetworkConnected(QuestionDetailActivity.this) ? View.GONE : View.VISIBLE);

        // Stored before the header is filled, so every later handler acts on this newly delivered
        // instance.
        QuestionDetailActivity.this.question = question;

        // The listener is attached here rather than in initView so that onShareClick always finds
        // question set.
        v_share.setOnClickListener(this::onShareClick);

        ImageUtils.loadImage(this, viewHolder.findView(R.id.faq_detail_header_tv), this.question.portraitUrl);

        viewHolder.setText(R.id.faq_detail_title_tv, this.question.title);
        viewHolder.setText(R.id.faq_detail_content_tv, this.question.detail);
        viewHolder.setText(R.id.faq_detail_name_tv, this.question.nickName);
        viewHolder.setText(R.id.faq_detail_sub_count_tv, AppUtils.formatCount(this.question.followCnt));
        viewHolder.setText(R.id.faq_detail_like_count_tv, AppUtils.formatCount(this.question.likeCnt));
        viewHolder.setText(R.id.faq_detail_answer_count_tn, AppUtils.formatCount(this.question.answerCnt));
        viewHolder.setText(R.id.faq_detail_time_tv, this.question.createdTime);

        updateLikeState(this.question.isLike);
        updateFollowState(this.question.isFollow);

        // Only the first media item sets the layout: a video first switches the grid to one
        // column, and otherwise the layout is left as it is.
        if (this.question.getMaterial() != null && this.question.getMaterial().size() > 0) {
            String url = this.question.getMaterial().get(0);

            if (UploadViewModel.isVideo(url)) {
                imgsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            }
        }

        // Refilled in place to keep the reference shared with imgAdapter; null material leaves the
        // list empty.
        materialList.clear();
        if (this.question.getMaterial() != null) {
            materialList.addAll(this.question.getMaterial());
        }
        imgAdapter.notifyDataSetChanged();

        // After onNewAnswerEvent sets the flag, each bind posts the refreshed question, for
        // example its new answerCnt, to other subscribers.
        if (newAnswerPosted) {
            EventBus.getDefault().post(this.question);
        }
    }

    /**
     * The cover image is an empty string when there is no media, the video thumbnail when the
     * first item is a video, and otherwise the first URL.
     */
    private void onShareClick(View v) {
        List<String> material = question.getMaterial();
        ShareUtil.share(this, true,
                (material == null || material.isEmpty() ? "" : (UploadViewModel.isVideo(material.get(0)) ?
                        UploadViewModel.mp4ToJpg(material.get(0)) : material.get(0))),
                question.title,
                question.detail,
                question.shareUrl, null, null);
    }


    /**
     * For a video, the video thumbnail and play button are shown and the plain image view is
     * hidden; for an image it is the other way round. Both image views load the same preview URL
     * either way.
     */
    private void bindImageItem(CommonViewHolder holder, List list, int position) {
        final String url = (String) list.get(position);
        final boolean isVideo = UploadViewModel.isVideo(url);
        final String previewUrl = isVideo ? UploadViewModel.mp4ToJpg(url) : url;

        holder.setVisibility(R.id.faq_detail_list_item_video, isVideo ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.faq_detail_img_list_item_img_iv, isVideo ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.faq_detail_img_list_item_video_ib, isVideo ? View.VISIBLE : View.GONE);

        ImageUtils.loadImageWithPlaceholder(holder.findView(R.id.faq_detail_list_item_video), previewUrl);
        ImageUtils.loadImageWithPlaceholder(holder.findView(R.id.faq_detail_img_list_item_img_iv), previewUrl);

        // The play button and the video thumbnail both open the full-screen player with the
        // preview and the original URL.
        holder.setOnClickListener(R.id.faq_detail_img_list_item_video_ib, v -> onVideoButtonClick(previewUrl, url, v));
        holder.setOnClickListener(R.id.faq_detail_list_item_video, v -> onVideoClick(previewUrl, url, v));

        // The previewer gets the whole media list and the tapped position, so it can open at the
        // tapped item.
        holder.setOnClickListener(R.id.faq_detail_img_list_item_img_iv, v -> onImageClick(list, position, v));
    }

    private void onVideoButtonClick(String previewUrl, String videoUrl, View v) {
        FullScreenVideoActivity.start(this, previewUrl, videoUrl);
    }

    private void onVideoClick(String previewUrl, String videoUrl, View v) {
        FullScreenVideoActivity.start(this, previewUrl, videoUrl);
    }

    private void onImageClick(List items, int position, View v) {
        PreviewImageActivity.start(this, (ArrayList) items, position);
    }

    /**
     * Chooses the pressed or normal like icon and shows the formatted count.
     */
    private void setLikeView(SuperTextView likeTv, boolean isLike, long likeCount) {
        likeTv.setCompoundDrawablesWithIntrinsicBounds(
                isLike ? R.drawable.pressed_comment_give_like : R.drawable.normal_comment_give_like,
                0, 0, 0);

        likeTv.setText(AppUtils.formatCount(likeCount));
    }

    /**
     * Also hides the loading dialog, so a failed load does not leave the spinner on screen.
     */
    private void showErrorToast(final Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
        hideLoadingDialog();
    }

    /**
     * The argument is not read: the current isLike is flipped and likeCnt moves by one, so liked
     * with 10 becomes unliked with 9. The updated question is then posted.
     */
    private void onQuestionLiked(QuestionBean question) {
        this.question.isLike = !this.question.isLike;
        this.question.likeCnt = this.question.isLike ? this.question.likeCnt + 1 : this.question.likeCnt - 1;

        updateLikeState(this.question.isLike);

        EventBus.getDefault().post(this.question);
    }

    /**
     * Same toggle for following: not followed with 4 followers becomes followed with 5, and the
     * question is then posted.
     */
    private void onQuestionFollowed(QuestionBean question) {
        this.question.isFollow = !this.question.isFollow;
        this.question.followCnt = this.question.isFollow ? this.question.followCnt + 1 : this.question.followCnt - 1;

        updateFollowState(this.question.isFollow);

        EventBus.getDefault().post(this.question);
    }

    /**
     * The answer is removed only on confirmation; the loading dialog shown then stays until
     * onAnswerDeleted or onDeleteError hides it.
     */
    private void confirmDeleteAnswer(final AnswerBean answer) {
        TipsDialog.createTwoButton(this,
                "确认删除回答吗？", "",
                "删除", "取消", new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        showLoadingDialog();
                        answerViewModel.removeAnswer(answer);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
    }

    /**
     * Lowers the answer count by one (3 becomes 2), posts the question, then removes the matching
     * answer from dataList using equals.
     */
    private void onAnswerDeleted(final AnswerBean answer) {
        --question.answerCnt;

        viewHolder.setText(R.id.faq_detail_answer_count_tn, AppUtils.formatCount(question.answerCnt));
        EventBus.getDefault().post(question);

        dataList.remove(answer);
        adapter.notifyDataSetChanged();

        hideLoadingDialog();
        ToastUtils.show("删除成功！");
    }

    /**
     * Observes the answer view model's general error stream, so an error from any answer operation
     * hides the dialog and shows its message.
     */
    private void onDeleteError(final Throwable error) {
        hideLoadingDialog();
        ToastUtils.show(error.getMessage());
    }

    /**
     * Finds the list instance equal to the emitted answer, flips its like flag, moves likeCnt by
     * one and redraws the whole list.
     */
    private void onAnswerLikedChanged(final AnswerBean answer) {
        AnswerBean answerBean = dataList.get(dataList.indexOf(answer));
        answerBean.isLike = !answerBean.isLike;
        answerBean.likeCnt = answerBean.isLike ? answerBean.likeCnt + 1 : answerBean.likeCnt - 1;
        adapter.notifyDataSetChanged();
    }

    // A true response means the user may not post answers (blacklisted).
    private void onBlacklistCheck(final JsonResponse jsonResponse) {
        // The anonymous TypeToken subclass keeps the Boolean type so the response's data field can
        // be read as a Boolean.
        boolean requestValue = jsonResponse.getData(new TypeToken<Boolean>() {
        });

        // True shows the blacklist hint; false opens the answer editor for this question with no
        // existing answer.
        if (requestValue) {
            ToastUtils.show(getString(R.string.blacklist_operate_hint));
        } else {
            NewAnswerActivity.start(this, this.question, null);
        }
    }

    /**
     * Delivered on the main thread. If an equal answer is listed, the posted instance replaces it
     * at the same index so changes made elsewhere appear; otherwise the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnswerUpdateEvent(AnswerBean answerBean) {
        if (!dataList.contains(answerBean)) {
            return;
        }

        int index = dataList.indexOf(answerBean);
        dataList.remove(index);
        dataList.add(index, answerBean);

        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewAnswerEvent(NewOrEditAnswerSuccessEvent event) {
        refreshLayout.autoRefresh();
        newAnswerPosted = true;
    }

    /**
     * Set only by onNewAnswerEvent and read only in bindQuestion.
     */
    private boolean newAnswerPosted;
}
