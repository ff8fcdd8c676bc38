/*
 * Shows one answer with its images or videos and a paged list of comments, and lets the user like
 * the answer, share it, write comments, and like or delete comments. initData wires LiveData
 * observers on three view models, then loadPage(1) asks CommentViewModel for the first page, which
 * delivers both the head answer (showAnswer) and the comments (setItems). The field answer stays
 * null until that head answer arrives, so the handlers that act on it check it first. When a
 * comment is added or deleted, or the answer's like state flips, the updated answer is posted on
 * the default EventBus.
 */
package com.ralnolio.familyhealth.ui.faq.answer_detail;

import com.ralnolio.familyhealth.utils.SPDataManager;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.AnswerBean;
import com.ralnolio.familyhealth.mode.UserInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.upload.UploadViewModel;
import com.ralnolio.familyhealth.ui.base.BaseRefreshActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.CommonViewHolder;
import com.ralnolio.familyhealth.ui.base.SimpleAdapter;
import com.ralnolio.familyhealth.ui.faq.AnswerViewModel;
import com.ralnolio.familyhealth.ui.faq.CommentViewModel;
import com.ralnolio.familyhealth.ui.home.Information_details.OnSoftKeyBoardChangeListener;
import com.ralnolio.familyhealth.ui.media.PreviewImageActivity;
import com.ralnolio.familyhealth.ui.recommend.FullScreenVideoActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.NetworkUtil;
import com.ralnolio.familyhealth.utils.ShareUtil;
import com.ralnolio.familyhealth.utils.SoftKeyBoardListener;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: 回答详情页，提供查看回答、评论、点赞、分享功能
 * 评论列表
 */
public class AnswerDetailActivity extends BaseRefreshActivity<AnswerBean> implements View.OnClickListener {
    /**
     * Also used as the Intent extra key for the answer id, in both start and initData.
     */
    private final static String TAG = "AnswerDetailActivity";
    private RecyclerView imgRecyclerView;
    /**
     * Backs imgAdapter. showAnswer clears it and refills it with the answer's material URLs, then
     * notifies the adapter.
     */
    private final List<String> imgs = new ArrayList<>();
    private CommonViewHolder viewHolder;
    private long answerId;
    /**
     * Set only by showAnswer. The like, commit and share paths read it and change its counts in
     * place.
     */
    private AnswerBean answer;
    private AnswerViewModel answerViewModel;
    private CommentViewModel commentViewModel;
    private UserViewModel userViewModel;
    private EditText commentEt;
    private final SimpleAdapter<String> imgAdapter = new SimpleAdapter<>(imgs, R.layout.faq_detail_img_list_item,
            this::bindImage);

    /**
     * Opens the screen for one answer. The id travels under the TAG extra key and is read back in
     * initData.
     */
    public static void start(Activity activity, long answerId) {
        Intent intent = new Intent(activity, AnswerDetailActivity.class);
        intent.putExtra(TAG, answerId);
        activity.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.answer_detail_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        viewHolder = new CommonViewHolder(this, getWindow().getDecorView());
        RecyclerView recyclerView = viewHolder.findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // adapter is the comment adapter that the base class gets from createAdapter. It is bound
        // to the shared dataList.
        recyclerView.setAdapter(adapter);
        imgRecyclerView = findViewById(R.id.faq_comment_imgs_rv);
        // Three-column grid for image thumbnails. showAnswer switches it to a vertical list when
        // the first material is a video.
        imgRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imgRecyclerView.setAdapter(imgAdapter);
        setToolbarContent("", "\u56de\u7b54\u8be6\u60c5", "",
                true);
        commentEt = viewHolder.findView(R.id.answer_detail_comment_et);
    }

    private static final String ANSWER_LIST_ENTER_DETAIL = "event_8";

    @Override
    protected void initData() {
        MobclickAgent.onEvent(this, ANSWER_LIST_ENTER_DETAIL);
        // With no extra, answerId is 0, and that is the value sent to loadComments.
        answerId = getIntent().getLongExtra(TAG, 0);
        answerViewModel = BaseViewModel.create(this, AnswerViewModel.class);
        answerViewModel.getWarningMsg().observe(this, throwable -> showError(throwable));
        // Both responses go to the same toggle. Only the local flag and count are flipped; the
        // emitted bean is ignored.
        answerViewModel.getPraisedAnswer().observe(this, this::toggleAnswerLike);
        answerViewModel.getCollectedAnswer().observe(this, this::toggleAnswerLike);
        commentViewModel = BaseViewModel.create(this, CommentViewModel.class);
        commentViewModel.getWarningMsg().observe(this, throwable -> showError(throwable));
        commentViewModel.getErrorMsg().observe(this, throwable -> handleError(throwable));
        // The head answer comes from the comment view model, so one loadComments call fills both
        // the header and the list.
        commentViewModel.getHeadAnswer().observe(this, this::showAnswer);
        commentViewModel.getToastMessage().observe(this, this::showDeletedHint);
        commentViewModel.getCommentList().observe(this, this::setItems);
        commentViewModel.getCommentResponse().observe(this, this::handleCommitSuccess);
        commentViewModel.getLikedComment().observe(this, this::toggleCommentLike);
        commentViewModel.getDislikedComment().observe(this, this::toggleCommentLike);
        commentViewModel.getDeletedComment().observe(this, this::handleDeleteSuccess);
        // The result of loadAllComments goes to handleBlacklist, which decides whether the input
        // may take focus.
        commentViewModel.getLoadResponse().observe(this, this::handleBlacklist);
        userViewModel = BaseViewModel.create(this, UserViewModel.class);
        userViewModel.getWarningMsg().observe(this, throwable -> showError(throwable));
        userViewModel.getUserInfo().observe(this, this::showUserHeader);
        // The user's own avatar is fetched only for a logged-in user. onLoadBtnClick repeats the
        // same check on retry.
        if (isLogin()) {
            userViewModel.loadUserInfo();
        }
        // Only toggles the no-network banner. The page load below runs either way.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            viewHolder.setVisibility(R.id.rlNoNetwork, View.VISIBLE);
        } else {
            viewHolder.setVisibility(R.id.rlNoNetwork, View.GONE);
        }
        loadPage(1);
    }

    private void handleError(Throwable throwable) {
        showEmptyState();
    }

    @Override
    public void loadPage(int pageIndex) {
        // Only the first page shows the loading dialog. showAnswer, showError, showEmptyState and
        // showDeletedHint hide it.
        if (pageIndex == 1) {
            showLoadingDialog();
        }
        commentViewModel.loadComments(pageIndex, pageSize, answerId);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // For a logged-in user the input starts non-focusable, so a tap goes to onClick.
        // handleBlacklist then makes it focusable unless the user is blacklisted.
        if (isLogin()) {
            commentEt.setFocusable(false);
            commentEt.setFocusableInTouchMode(false);
            commentEt.setOnClickListener(this);
        }
        viewHolder.setOnClickListener(R.id.answer_detail_commit_stv, this::onCommitClick);
        viewHolder.setOnClickListener(R.id.faq_comment_like_btv, this::onLikeClick);
        viewHolder.addTextWatcher(R.id.answer_detail_comment_et, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so input of only spaces counts as empty. Empty text shows the answer
                // like button; otherwise the commit button replaces it.
                String commit = viewHolder.getText(R.id.answer_detail_comment_et).toString().trim();

                viewHolder.setVisibility(R.id.answer_detail_commit_stv, StringUtils.isNullOrEmpty(commit) ? View.GONE : View.VISIBLE);
                viewHolder.setVisibility(R.id.faq_comment_like_btv, StringUtils.isNullOrEmpty(commit) ? View.VISIBLE : View.GONE);
            }
        });

        viewHolder.findView(R.id.answer_detail_comment_et).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The return value is not used beyond this check. For a logged-out user this only
                // triggers checkLogin whenever focus changes.
                if (!checkLogin()) {
                    return;
                }
            }
        });

        SoftKeyBoardListener.listen(this, new OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown() {
                if (!checkLogin()) {
                    return;
                }
                // Showing the keyboard starts the same blacklist check as tapping the input. Its
                // response lands in handleBlacklist.
                commentViewModel.loadAllComments();
            }

            @Override
            public void onKeyboardHidden() {

            }
        });
        viewHolder.setOnClickListener(R.id.loadBtn, this::onLoadBtnClick);
    }

    private void onCommitClick(View v) {
        if (checkLogin() && answer != null) {
            commitComment();
        }
    }

    /**
     * When the answer is not yet liked it calls praiseAnswer, otherwise collectAnswer. Either
     * response flips the state in toggleAnswerLike.
     */
    private void onLikeClick(View v) {
        if (!checkLogin() || answer == null) {
            return;
        }
        if (!answer.isLike) {
            answerViewModel.praiseAnswer(answer);
        } else {
            answerViewModel.collectAnswer(answer);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.answer_detail_comment_et:
                // Starts the blacklist check for a logged-in user, whose input is still
                // non-focusable at this point.
                commentViewModel.loadAllComments();
            default:
                break;
        }
    }

    private void onLoadBtnClick(View v) {
        if (isLogin()) {
            userViewModel.loadUserInfo();
        }
        loadPage(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // Hides the keyboard on every finger lift anywhere in the window, before the event
                // reaches the views.
                AppUtils.hideSoftInput(commentEt);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setItems(List<? extends AnswerBean> answers) {
        // pageIndex is the base class's current page. Page 1 replaces the list and ends a refresh;
        // any other page appends and ends a load-more.
        if (pageIndex == 1) {
            dataList.clear();
            refreshLayout.finishRefresh(true);
        } else {
            refreshLayout.finishLoadMore(true);
        }
        if (answers.size() == 0) {
            if (pageIndex == 1) {
                // The no-data view appears only when the first page is empty. An empty later page
                // leaves the view as it was and adds nothing.
                AppUtils.setMargins2(nodataLayout, 0, 100, 0, 0);
                nodataLayout.setVisibility(View.VISIBLE);
                nodataLayout.setBackgroundColor(getResources().getColor(R.color.white));
                nodataImage.setImageResource(R.drawable.qa_comment_nodata_icon);
                nodataText.setText("\u5f53\u524d\u6ca1\u6709\u4efb\u4f55\u8bc4\u8bba\u54e6~");
            }
        } else {
            nodataLayout.setVisibility(View.GONE);
        }
        dataList.addAll(answers);
        adapter.notifyDataSetChanged();
    }

    private void showAnswer(AnswerBean answer) {
        hideLoadingDialog();
        // Repeats the network check so the banner reflects the state when the answer arrives.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            viewHolder.setVisibility(R.id.rlNoNetwork, View.VISIBLE);
        } else {
            viewHolder.setVisibility(R.id.rlNoNetwork, View.GONE);
        }
        // From here the like, share and commit handlers can act on this answer.
        this.answer = answer;
        v_share.setVisibility(View.VISIBLE);
        v_share.setOnClickListener(this::onShareClick);
        ImageUtils.loadImage(this, viewHolder.findView(R.id.faq_comment_header_iv), this.answer.portraitUrl);
        viewHolder.setText(R.id.faq_comment_title_tv, this.answer.title);
        viewHolder.setText(R.id.faq_comment_name_tv, this.answer.nickName);
        viewHolder.setText(R.id.faq_comment_content_tv, this.answer.answerDetail);
        viewHolder.setText(R.id.faq_comment_time_tv, this.answer.answerTime);
        // Enables the commit button once there is an answer to attach a comment to.
        viewHolder.setEnabled(R.id.answer_detail_commit_stv, true);
        viewHolder.setText(R.id.faq_detail_answer_comment_count_tn, AppUtils.formatCount(this.answer.commentCnt));
        SuperTextView likeBtv = viewHolder.findView(R.id.faq_comment_like_btv);
        setLikeState(likeBtv, this.answer.likeCnt, this.answer.isLike);
        // Only the first material item is checked. A leading video switches the media list to one
        // item per row.
        if (this.answer.getMaterial().size() > 0 && UploadViewModel.isVideo(this.answer.getMaterial().get(0))) {
            imgRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        imgs.clear();
        imgs.addAll(this.answer.getMaterial());
        imgAdapter.notifyDataSetChanged();
    }

    private void onShareClick(View v) {
        List<String> material = answer.getMaterial();
        // The share thumbnail is an empty string when there is no material, the derived jpg for a
        // leading video, or else the first URL.
        ShareUtil.share(this, true,
                material.isEmpty() ? "" : (UploadViewModel.isVideo(material.get(0)) ? UploadViewModel.mp4ToJpg(material.get(0)) : material.get(0)),
                answer.title, answer.answerDetail, answer.shareUrl, null, null);
    }

    /**
     * Binds one media cell. For a video the cover image comes from mp4ToJpg, and the play views
     * are shown in place of the plain image view.
     */
    private void bindImage(CommonViewHolder holder, List<String> list, int position) {
        String url = list.get(position);
        boolean isVideo = UploadViewModel.isVideo(url);
        String thumbUrl = isVideo ? UploadViewModel.mp4ToJpg(url) : url;
        holder.setVisibility(R.id.faq_detail_list_item_video, isVideo ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.faq_detail_img_list_item_img_iv, isVideo ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.faq_detail_img_list_item_video_ib, !isVideo ? View.GONE : View.VISIBLE);
        holder.setOnClickListener(R.id.faq_detail_img_list_item_video_ib, view ->
                openVideoFromButton(thumbUrl, url, view));
        ImageView imgIv = holder.findView(R.id.faq_detail_list_item_video);
        ImageUtils.loadImageWithPlaceholder(imgIv, thumbUrl);
        ImageView imgIv2 = holder.findView(R.id.faq_detail_img_list_item_img_iv);
        ImageUtils.loadImageWithPlaceholder(imgIv2, thumbUrl);
        holder.setOnClickListener(R.id.faq_detail_list_item_video, view ->
                openVideoFromItem(thumbUrl, url, view));
        holder.setOnClickListener(R.id.faq_detail_img_list_item_video_ib, view ->
                openVideoFromImage(thumbUrl, url, view));
        // Tapping a plain image opens the previewer over the whole list, starting at this
        // position.
        holder.setOnClickListener(R.id.faq_detail_img_list_item_img_iv, v ->
                previewImage(list, position, v));
    }

    private void openVideoFromButton(String thumbUrl, String url, View view) {
        FullScreenVideoActivity.start(this, thumbUrl, url);
    }

    private void openVideoFromItem(String thumbUrl, String url, View view) {
        FullScreenVideoActivity.start(this, thumbUrl, url);
    }

    private void openVideoFromImage(String thumbUrl, String url, View view) {
        FullScreenVideoActivity.start(this, thumbUrl, url);
    }

    private void previewImage(List<String> list, int position, View view) {
        PreviewImageActivity.start(this, (ArrayList<String>) list, position);
    }

    /**
     * The answer's like icon sits above the count (top drawable). Comment likes use a left
     * drawable instead.
     */
    private void setLikeState(SuperTextView likeTnv, long likeCnt, boolean isLike) {
        likeTnv.setText(AppUtils.formatCount(likeCnt));
        likeTnv.setCompoundDrawablesWithIntrinsicBounds(0, isLike ? R.drawable.pressed_information_give_like : R.drawable.normal_information_give_like, 0, 0);
    }

    private void setCommentLikeState(SuperTextView likeTnv, long likeCnt, boolean isLike) {
        likeTnv.setText(AppUtils.formatCount(likeCnt));
        likeTnv.setCompoundDrawablesWithIntrinsicBounds(isLike ? R.drawable.pressed_comment_give_like : R.drawable.normal_comment_give_like, 0, 0, 0);
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        // Each comment row is bound by bindComment against dataList.
        return new SimpleAdapter<>(dataList, R.layout.comment_item, this::bindComment);
    }

    private void bindComment(CommonViewHolder vh, List<AnswerBean> list, final int i) {
        // Reads from dataList rather than the list argument. Both are expected to be the same
        // backing list.
        final AnswerBean comment = dataList.get(i);
        ImageUtils.loadImage(this, vh.findView(R.id.comment_item_header_iv), comment.portraitUrl);
        vh.setText(R.id.comment_item_name_tv, comment.nickName);
        vh.setText(R.id.comment_item_content_tv, comment.answerDetail);
        vh.setText(R.id.comment_item_time_tv, comment.answerTime);
        // Hides the divider on the last row only. For example, with 3 comments, row 2 has no line.
        vh.setVisibility(R.id.comment_item_line_v, i == list.size() - 1 ? View.GONE : View.VISIBLE);
        setCommentLikeState(vh.findView(R.id.comment_item_like_tv), comment.likeCnt, comment.isLike);
        vh.setOnClickListener(R.id.comment_item_like_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                // A liked comment gets dislikeComment and an unliked one gets likeComment. The
                // local flip waits for the response in toggleCommentLike.
                if (comment.isLike) {
                    commentViewModel.dislikeComment(comment);
                } else {
                    commentViewModel.likeComment(comment);
                }
            }
        });
        // A long press asks to delete only when the comment's userId equals the stored user id;
        // otherwise it shows a toast.
        vh.setOnLongClickListener(R.id.comment_item_root_ll, v -> onCommentLongClick(comment, v));
    }

    private boolean onCommentLongClick(AnswerBean comment, View v) {
        if (comment.userId == SPDataManager.getInstance().getUserId()) {
            confirmDeleteComment(comment);
        } else {
            ToastUtils.show("\u53ea\u80fd\u5220\u9664\u81ea\u5df1\u7684\u8bc4\u8bba\uff01");
        }
        // Returns true so the long press is consumed and no click follows it.
        return true;
    }

    @Override
    protected void showEmptyState() {
        // Used by handleError when loading comments fails. It also dismisses the first-page
        // loading dialog.
        super.showEmptyState();
        hideLoadingDialog();
    }

    /**
     * Warning errors from all three view models land here. The message is shown as a toast.
     */
    private void showError(Throwable error) {
        ToastUtils.show(error.getMessage());
        hideLoadingDialog();
    }

    /**
     * A toast message from CommentViewModel is shown as an inline banner in the page.
     */
    private void showDeletedHint(String hint) {
        hideLoadingDialog();
        viewHolder.setText(R.id.faq_deleted_hint_text_tv, hint);
        viewHolder.setVisibility(R.id.faq_deleted_hint_root_rl, View.VISIBLE);
    }

    private void showUserHeader(UserInfo userInfo) {
        ImageUtils.loadImage(this, viewHolder.findView(R.id.answer_detail_self_header_iv), userInfo.getPortraitUrl());
    }

    /**
     * Flips the local state instead of reading the response. For example, likeCnt 5 with isLike
     * false becomes 6 with isLike true.
     */
    private void toggleAnswerLike(AnswerBean answerBean) {
        answer.isLike = !answer.isLike;
        answer.likeCnt = answer.isLike ? answer.likeCnt + 1 : answer.likeCnt - 1;
        SuperTextView likeBtv = viewHolder.findView(R.id.faq_comment_like_btv);
        setLikeState(likeBtv, answer.likeCnt, answer.isLike);
        // Posts the updated answer so any EventBus subscribers can refresh their copy.
        EventBus.getDefault().post(answer);
    }

    private void toggleCommentLike(AnswerBean answerBean) {
        // Finds the list's own instance by equals, flips its flag and adjusts its count by one,
        // then redraws the whole list.
        int index = dataList.indexOf(answerBean);
        AnswerBean comment = dataList.get(index);
        comment.isLike = !comment.isLike;
        comment.likeCnt = comment.isLike ? comment.likeCnt + 1 : comment.likeCnt - 1;
        adapter.notifyDataSetChanged();
    }

    private void commitComment() {
        // The untrimmed text is sent. The empty check only rejects text of length zero.
        String comment = viewHolder.getText(R.id.answer_detail_comment_et);
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u8bc4\u8bba\uff01");
        } else {
            showLoadingDialog();
            // The comment is tied to both the question id (qaInfoId) and this answer's id.
            commentViewModel.addComment(answer.qaInfoId, answer.id, comment);
        }
    }

    private void handleCommitSuccess(JsonResponse response) {
        Log.e(TAG, "handleCommitSuccess: " + response);
        // autoRefresh reloads from page 1, so the new comment shows up from the server instead of
        // being inserted locally.
        refreshLayout.autoRefresh();
        hideLoadingDialog();
        viewHolder.setText(R.id.answer_detail_comment_et, "");
        // The comment count is raised locally by one instead of being reread, and the change is
        // posted on EventBus.
        answer.commentCnt++;
        viewHolder.setText(R.id.faq_detail_answer_comment_count_tn, AppUtils.formatCount(answer.commentCnt));
        EventBus.getDefault().post(answer);
        ToastUtils.show("\u63d0\u4ea4\u6210\u529f");
    }

    private void confirmDeleteComment(AnswerBean comment) {
        TipsDialog dialog = TipsDialog.createTwoButton(this, "\u786e\u8ba4\u5220\u9664\u8bc4\u8bba\u5417\uff1f", "",
                "\u5220\u9664", "\u53d6\u6d88",
                new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        showLoadingDialog();
                        // The row is removed only after the delete response arrives, in
                        // handleDeleteSuccess.
                        commentViewModel.deleteComment(comment);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        dialog.show();
    }

    private void handleDeleteSuccess(AnswerBean comment) {
        // Removes by equals and lowers the answer's comment count by one, for example from 4 to 3.
        dataList.remove(comment);
        adapter.notifyDataSetChanged();
        hideLoadingDialog();
        answer.commentCnt--;
        viewHolder.setText(R.id.faq_detail_answer_comment_count_tn, AppUtils.formatCount(answer.commentCnt));
        EventBus.getDefault().post(answer);
        ToastUtils.show("\u5220\u9664\u6210\u529f\uff01");
    }

    private void handleBlacklist(JsonResponse response) {
        // A true value in the response data means the user may not comment.
        boolean isBlacklisted = response.getData(new TypeToken<Boolean>() {
        });
        // Focusability follows the result, and requestFocus is then only effective for a user who
        // is not blacklisted.
        commentEt.setFocusable(!isBlacklisted);
        commentEt.setFocusableInTouchMode(!isBlacklisted);
        commentEt.requestFocus();
        // A blacklisted user keeps the click listener, so every tap reruns the check and shows the
        // hint again.
        if (isBlacklisted) {
            commentEt.setOnClickListener(this);
            ToastUtils.show(getString(R.string.blacklist_operate_hint));
            AppUtils.hideSoftInput(commentEt);
        } else {
            // Once allowed, the click listener is removed so taps edit the text normally, and the
            // keyboard is opened.
            commentEt.setOnClickListener(null);
            AppUtils.showSoftInput2(commentEt);
        }
    }

}
