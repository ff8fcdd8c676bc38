/*
 * Shows one article or note: a header with a video or image banner, title, an HTML or plain body,
 * tags, topics and the author with a follow button, then a like box and a two-level comment list
 * paged through the base recycler activity. initData registers LiveData observers on two view
 * models and then asks for the details and the first comment page. Each observer callback changes
 * dataList, details or the follow and visibility flags, and then refreshes the views. Replying
 * uses shared fields: a tap on a comment stores replyParentId, replyCommentId and replyPosition,
 * checkBlacklist unlocks the input, and the send button posts with those ids until onCommentPosted
 * resets them. Likes and deletes call InterfaceAPI directly and adjust local counts on success,
 * while EventBus events and the share dialog callbacks handle reloads, follow state, edit, delete
 * and visibility.
 */
package com.ralnolio.familyhealth.ui.home.Information_details;

import com.ralnolio.familyhealth.utils.SPDataManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeBannerBean;
import com.ralnolio.familyhealth.mode.InfomationDetails;
import com.ralnolio.familyhealth.mode.event.LoginEvent;
import com.ralnolio.familyhealth.mode.event.UpdateAttentionStatus;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.CommonViewHolder;
import com.ralnolio.familyhealth.ui.base.SimpleAdapter;
import com.ralnolio.familyhealth.ui.home.adapter.BannerAdapter;
import com.ralnolio.familyhealth.ui.mine.myNotes.MyNotesViewModel;
import com.ralnolio.familyhealth.ui.mine.myNotes.PersionHomePageActivity;
import com.ralnolio.familyhealth.ui.mine.myNotes.PublishNotesActivity;
import com.ralnolio.familyhealth.ui.mine.myNotes.TopicDetailsActivity;
import com.ralnolio.familyhealth.ui.recommend.fragment.ShareDialog;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.ShareUtil;
import com.ralnolio.familyhealth.utils.SoftKeyBoardListener;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.BannerLayout2;
import com.ralnolio.familyhealth.widget.CircleImageView;
import com.ralnolio.familyhealth.widget.TagLayout;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;
import com.ralnolio.familyhealth.widget.videoplay.SampleCoverVideo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.jsoup.safety.Whitelist;

/**
 * Each row is a level-one comment. dataList, adapter, recyclerView, pageIndex and pageSize are not
 * declared here; they come from the base class, and the methods below read and reset them.
 */
public class InformationDetailsActivity extends BaseRecyclerActivity<InfomationDetails.Leve1Comment> implements View.OnClickListener, ShareDialog.IClickListener {
    /**
     * Content id from the launching intent, 0 when the extra is missing; the details, comment-page
     * and like requests all send it.
     */
    private int infoId;
    private ImageView shareView;
    private ImageView backView;
    private LinearLayout contentLayout;
    private SampleCoverVideo videoView;
    private RelativeLayout bannerContainer;
    private BannerLayout2 bannerLayout;
    private TextView imageIndexView;
    private TextView titleView;
    private TextView attentionView;
    private CircleImageView headView;
    private TextView nicknameView;
    private RelativeLayout userInfoLayout;
    private WebView webView;
    private TextView briefView;
    private TextView topicView;
    private TagLayout tagLayout;
    private TextView publicTimeView;
    private LinearLayout commentNumLayout;
    private TextView commentTotalView;
    private CheckBox likeCheckBox;
    private CircleImageView userHeadView;
    private EditText commentEdit;
    private Button sendButton;
    private InformationDetailsViewModel viewModel;
    private InfomationDetails details;
    private RelativeLayout commentInputLayout;
    /**
     * Stops double posts. It is cleared when a submit starts and set again when a post succeeds,
     * any request error arrives, the blacklist check fails or the keyboard closes.
     */
    private boolean canSend = true;
    /**
     * Target of the next post. 0 means a new top-level comment, and onCommentPosted then reloads
     * page 1 instead of inserting the post locally.
     */
    private int replyCommentId = 0;
    /**
     * Level-one comment that owns the reply thread; it equals replyCommentId when the reply goes
     * straight to a level-one comment.
     */
    private int replyParentId = 0;
    /**
     * Index in dataList of the thread being replied to. onCommentPosted inserts the new reply at
     * this index, so it must still point at the same row when the response arrives.
     */
    private int replyPosition;
    private boolean isNote = false;
    /**
     * True when the loaded visibilityStatus is 0. It picks the visibility dialog's text and value
     * and is flipped after a successful change.
     */
    private boolean isSelfVisible = false;
    /**
     * Whether the current user follows the author; it picks the request the follow button sends
     * and the button's style.
     */
    private boolean isAttention = false;
    private MyNotesViewModel notesViewModel;
    /**
     * Set in bindDetails. It is used to open the author's profile, to follow, and to hide the
     * follow button on the user's own content.
     */
    private long authorUserId;
    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;

    /**
     * The extra keys written here must match the ones initView reads back.
     */
    public static void start(Context context, int infoId, boolean isNotesInfo) {
        Intent intent = new Intent(context, InformationDetailsActivity.class);
        intent.putExtra("infoId", infoId);
        intent.putExtra("mIsNotest", isNotesInfo);
        context.startActivity(intent);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new InformationHolder(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final InformationHolder holder1 = (InformationHolder) holder;
        final InfomationDetails.Leve1Comment comment = dataList.get(position);
        List<InfomationDetails.Leve1Comment.Leve2Comment> commnetList = comment.getChild();
        // The reply insert, delete, collapse and expand paths all edit this same child list and
        // then refresh the outer adapter, which rebuilds this nested adapter.
        SimpleAdapter<InfomationDetails.Leve1Comment.Leve2Comment> adapter = new SimpleAdapter<>(
                commnetList,
                R.layout.item_info_leve2_comment,
                (holder2, list, position2) -> {
                    final InfomationDetails.Leve1Comment.Leve2Comment comment2 = list.get(position2);
                    if (!StringUtils.isNullOrEmpty(comment2.getHeadUrl())) {
                        ImageUtils.loadImageWithoutOptions(this, (ImageView) holder2.findView(R.id.ivLeve2CommentsHead), comment2.getHeadUrl());
                    }
                    holder2.setText(R.id.tvLeve2CommentsNickname, comment2.getNickName());
                    holder2.setText(R.id.tvArguedNickName, "@" + comment2.getArguedName());
                    holder2.setText(R.id.tvLeve2Comments, comment2.getContent());
                    holder2.setText(R.id.tvLeve2CommentsTime, comment2.getCreateTime());
                    // The link shows only on the last reply row. It shows while fewer replies are
                    // loaded than exist (5 total, 2 loaded: shown), or when a thread with more
                    // than two replies is fully loaded (5 of 5: shown, so it can collapse). With 2
                    // of 2 it stays hidden.
                    holder2.setVisibility(R.id.tvMoreComment, (comment.getChildCount() <= list.size() && (comment.getChildCount() <= 2 || list.size() != comment.getChildCount())) || position2 != list.size() - 1? View.GONE : View.VISIBLE);
                    // The expand text is shown while replies remain unloaded; otherwise the
                    // collapse text is shown. onMoreCommentClick compares against this text to
                    // choose its action.
                    holder2.setText(R.id.tvMoreComment, list.size() < comment.getChildCount() && position2 == list.size() - 1? "展开更多回复" : "收起回复");
                    holder2.setChecked(R.id.cbLeve2CommentGiveLikeNum, comment2.isGive());
                    holder2.setText(R.id.cbLeve2CommentGiveLikeNum, AppUtils.formatCount(comment2.getGiveCount()));
                    // Hides the divider under the last reply so the thread does not end with a
                    // line.
                    holder2.setVisibility(R.id.viewLine, (list != null && list.size() > 0 && position2 == list.size() - 1)? View.GONE : View.VISIBLE);
                    holder2.setOnClickListener(R.id.cbLeve2CommentGiveLikeNum, v -> onLevel2LikeClick(holder2, comment2, v));
                    holder2.setOnClickListener(R.id.tvMoreComment, v -> onMoreCommentClick(holder2, comment, commnetList, position, v));
                    holder2.setOnClickListener(R.id.llLeve2CommentClick, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!checkLogin()) {
                                return;
                            }
                            // When replying to a reply, the parent stays the level-one comment and
                            // the target becomes this reply. checkBlacklist then decides whether
                            // the input opens.
                            replyParentId = comment.getId();
                            replyCommentId = comment2.getId();
                            replyPosition = position;
                            checkBlacklist();
                        }
                    });
                    holder2.setOnLongClickListener(R.id.llLeve2CommentClick, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Only the reply's own author gets the delete dialog. Returning false
                            // leaves the long press unconsumed.
                            if (comment2.getUserId() == SPDataManager.getInstance().getUserId()) {
                                TipsDialog.createTwoButton(InformationDetailsActivity.this, "确认删除此评论", "", "确认", "取消", new TipsDialog.onDialogListener() {
                                    @Override
                                    public void onOkClick() {
                                        // Deletes the reply at the index captured when the row was
                                        // bound.
                                        InterfaceAPI.getInstance().deleteInfoComment(list.get(position2).getId(), new ReqCallBack() {
                                            @Override
                                            public void onReqSuccess(JsonResponse data) {
                                                ToastUtils.show("删除成功");
                                                // On success the reply leaves the row's list and the
                                                // row's childCount and the header total each drop by
                                                // one. The outer refresh then rebuilds the nested
                                                // list.
                                                commnetList.remove(position2);
                                                dataList.get(position).setChildCount(dataList.get(position).getChildCount() - 1);
                                                InformationDetailsActivity.this.adapter.notifyDataSetChanged();
                                                commentTotalView.setText(AppUtils.formatCount((details.getTotalNumberOfComments() - 1)));
                                                details.setTotalNumberOfComments(details.getTotalNumberOfComments() - 1);
                                            }

                                            @Override
                                            public void onReqFailed(JsonResponse data, String errMsg) {
                                                ToastUtils.show(errMsg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                }).show();
                            }
                            return false;
                        }
                    });
                }
        );
        holder1.level2Recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        holder1.level2Recycler.setAdapter(adapter);
        if (!StringUtils.isNullOrEmpty(comment.getHeadUrl())) {
            Glide.with(this).load(comment.getHeadUrl()).into(holder1.headView);
        }
        holder1.nicknameView.setText(comment.getNickName());
        holder1.contentView.setText(comment.getContent());
        holder1.timeView.setText(comment.getCreateTime());
        holder1.likeCheckBox.setText(AppUtils.formatCount(comment.getGiveCount()));
        holder1.likeCheckBox.setChecked(comment.isGive());
        // Shows childCount, the thread's total reply count, not the number of replies loaded.
        holder1.replyNumView.setText(AppUtils.formatCount(comment.getChildCount()));
        holder1.commentClickLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!checkLogin()) {
                    return false;
                }
                // Only the author of the level-one comment sees the delete dialog.
                if (comment.getUserId() == SPDataManager.getInstance().getUserId()) {
                    TipsDialog.createTwoButton(InformationDetailsActivity.this, "确认删除此评论", "", "确认", "取消", new TipsDialog.onDialogListener() {
                        @Override
                        public void onOkClick() {
                            deleteComment(comment.getId(), position);
                            commentTotalView.setText(AppUtils.formatCount((details.getTotalNumberOfComments() - comment.getChildCount())));
                            details.setTotalNumberOfComments(details.getTotalNumberOfComments() - comment.getChildCount());
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show();
                }
                return false;
            }
        });
        holder1.commentClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                // A direct reply to a level-one comment sets both ids to that comment's id, so the
                // send path posts it with the comment as its own parent.
                replyParentId = comment.getId();
                replyCommentId = comment.getId();
                replyPosition = position;
                checkBlacklist();
            }
        });
        holder1.likeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap has already toggled the box, so without a login it is forced back to
                // unchecked.
                if (!checkLogin()) {
                    holder1.likeCheckBox.setChecked(false);
                    return;
                }
                // The box's state after the tap picks the request: checked likes and unchecked
                // unlikes. A failed request unchecks the box.
                if (holder1.likeCheckBox.isChecked()) {
                    likeLevel1Comment(comment.getId(), position, holder1.likeCheckBox);
                } else {
                    unlikeLevel1Comment(comment.getId(), position, holder1.likeCheckBox);
                }
            }
        });
    }

    /**
     * Same toggle rule as level-one likes, applied to the reply's own checkbox and model.
     */
    private void onLevel2LikeClick(CommonViewHolder holder, InfomationDetails.Leve1Comment.Leve2Comment comment, View v) {
        if (!checkLogin()) {
            return;
        }
        if (holder.isChecked(R.id.cbLeve2CommentGiveLikeNum)) {
            likeLevel2Comment(comment.getId(), comment, (CheckBox) holder.findView(R.id.cbLeve2CommentGiveLikeNum));
        } else {
            unlikeLevel2Comment(comment.getId(), comment, (CheckBox) holder.findView(R.id.cbLeve2CommentGiveLikeNum));
        }
    }

    /**
     * Toggles a reply thread based on the link's current text. Expanding asks the view model for
     * the row's next childPage, and the result arrives in onChildCommentsLoaded. Collapsing keeps
     * the first two replies, resets childPage and scrolls the row back into view.
     */
    private void onMoreCommentClick(CommonViewHolder holder, InfomationDetails.Leve1Comment comment, List<InfomationDetails.Leve1Comment.Leve2Comment> commnetList, int position, View v) {
        if (holder.getText(R.id.tvMoreComment).equals("展开更多回复")) {
            showLoadingDialog();
            viewModel.loadReplies(comment.getId(), comment.getChildPage(), (TextView) holder.findView(R.id.tvMoreComment));
        } else {
            // Collapse back to the first two replies
            List<InfomationDetails.Leve1Comment.Leve2Comment> commnetList1 = new ArrayList<InfomationDetails.Leve1Comment.Leve2Comment>();
            // Keeps indexes 0 and 1. childPage is reset to 1 inside the loop, so it changes only
            // when the list had at least one reply.
            for (int m = 0; m < commnetList.size(); m++) {
                if (m == 0 || m == 1) {
                    comment.setChildPage(1);
                    commnetList1.add(commnetList.get(m));
                }
            }
            // Writes back into the same list object, because both the row model and the nested
            // adapter read that list.
            commnetList.clear();
            commnetList.addAll(commnetList1);
            adapter.notifyDataSetChanged();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // XRecyclerView puts its refresh header and the header view from initView before the
            // data rows, so the data index is shifted by 2.
            linearLayoutManager.scrollToPositionWithOffset(position + 2, 0);
        }
    }

    /**
     * Caches the views of one level-one comment row.
     */
    class InformationHolder extends RecyclerView.ViewHolder {
        private CircleImageView headView;
        private TextView nicknameView;
        private TextView contentView;
        private TextView timeView;
        private LinearLayout replyButtonLayout;
        private TextView replyNumView;
        private LinearLayout commentClickLayout;
        private RecyclerView level2Recycler;
        private CheckBox likeCheckBox;

        public InformationHolder(View itemView) {
            super(itemView);
            commentClickLayout = itemView.findViewById(R.id.llCommentClick);
            headView = itemView.findViewById(R.id.ivCommentsHead);
            nicknameView = itemView.findViewById(R.id.tvCommentsNickname);
            contentView = itemView.findViewById(R.id.tvCommentsContent);
            timeView = itemView.findViewById(R.id.tvCommentsTime);
            replyButtonLayout = itemView.findViewById(R.id.llcommentBtn);
            replyNumView = itemView.findViewById(R.id.tvLeve2CommentNum);
            likeCheckBox = itemView.findViewById(R.id.cbCommentGiveLikeNum);
            level2Recycler = itemView.findViewById(R.id.rcLeve2Comments);
            LinearLayoutManager manager = new LinearLayoutManager(InformationDetailsActivity.this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            level2Recycler.setLayoutManager(manager);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_info_leve1_comment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_home_infomation_details;
    }

    /**
     * Reads the intent extras first. It then looks up views in two places: the activity layout
     * (avatar, follow, like, input, no-data) and a separately inflated header that is added to the
     * recycler so it scrolls with the comments.
     */
    @Override
    protected void initView() {
        super.initView();
        infoId = getIntent().getIntExtra("infoId", 0);
        // Falls back to the field's initial false when the extra is missing.
        isNote = getIntent().getBooleanExtra("mIsNotest", isNote);
        shareView = findViewById(R.id.iv_share);
        backView = findViewById(R.id.ivBack);
        userInfoLayout = findViewById(R.id.rlUserInfo);
        headView = findViewById(R.id.ivInfoHeadPortrait);
        nicknameView = findViewById(R.id.tvInfoNickname);
        attentionView = findViewById(R.id.tvTitleAttention);
        contentLayout = findViewById(R.id.infomationContent);
        // This local headView hides the field of the same name. The field is the author avatar in
        // the activity layout; the local is the inflated header, and the lookups below must use
        // it.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_information_detalis, null);
        videoView = headView.findViewById(R.id.infoVideo);
        bannerContainer = headView.findViewById(R.id.rlBanner);
        bannerLayout = headView.findViewById(R.id.ivInfobanner);
        imageIndexView = headView.findViewById(R.id.tv_goods_details_image_index);
        titleView = headView.findViewById(R.id.tvInfoTitle);
        webView = headView.findViewById(R.id.web_view);
        briefView = headView.findViewById(R.id.tvBrief);
        topicView = headView.findViewById(R.id.tvTopic);
        tagLayout = headView.findViewById(R.id.desTags);
        publicTimeView = headView.findViewById(R.id.tvInfoPublicTime);
        commentNumLayout = headView.findViewById(R.id.llCommentNum);
        commentTotalView = headView.findViewById(R.id.tvCommentTotal);
        likeCheckBox = findViewById(R.id.cbGiveLikeNum);
        userHeadView = findViewById(R.id.ivUserHeadPortrait);
        commentEdit = findViewById(R.id.etComment);
        sendButton = findViewById(R.id.btnSend);
        commentInputLayout = findViewById(R.id.rlCommentInput);
        noDataLayout = findViewById(R.id.ll_infomation_nodata);
        noDataImage = findViewById(R.id.ivHintNodata);
        noDataText = findViewById(R.id.tvNodataHintContent);
        // Added only after every header view has been looked up.
        recyclerView.addHeaderView(headView);
        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String userAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(userAgent + "ybfamilyhealth");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setTextZoom(100);
        webSettings.setAppCacheEnabled(false);
        // With no app cache and LOAD_NO_CACHE, each load fetches the body again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    protected void initData() {
        MobclickAgent.onEvent(this, "event_2");
        if (isNote) {
            shareView.setImageResource(R.drawable.ic_top_more);
        } else {
            shareView.setImageResource(R.mipmap.ic_share);
        }
        // Both view models are created with this activity as owner, so their LiveData callbacks
        // stop when the activity is destroyed.
        viewModel = BaseViewModel.create(this, InformationDetailsViewModel.class);
        viewModel.getErrorMsg().observe(this, throwable -> {
            onRequestError(throwable);
        });
        viewModel.getLevel1CommentList().observe(this, level1CommentList -> {
            onCommentsLoaded(level1CommentList);
        });
        viewModel.getLevel1Comment().observe(this, level1Comment -> {
            onChildCommentsLoaded(level1Comment);
        });
        viewModel.getDetails().observe(this, details -> {
            onDetailsLoaded(details);
        });
        viewModel.getLevel2Comment().observe(this, level2Comment -> {
            onCommentPosted(level2Comment);
        });
        viewModel.getDeletedNoteMsg().observe(this, msg -> {
            showNoData(msg);
        });
        notesViewModel = BaseViewModel.create(this, MyNotesViewModel.class);
        notesViewModel.getDeleteResult().observe(this, response -> {
            onDeleteSuccess(response);
        });
        notesViewModel.getFollowResult().observe(this, response -> {
            onAttentionSuccess(response);
        });
        notesViewModel.getBlockResult().observe(this, response -> {
            onSetVisibleSuccess(response);
        });
        notesViewModel.getCommentResult().observe(this, response -> {
            onCancelAttentionSuccess(response);
        });
        viewModel.deleteNote(infoId);
        viewModel.loadDetails(infoId);
        loadPage(pageIndex);
    }

    /**
     * Any view-model error re-enables sending and hides the loading dialog opened by the
     * reply-expand path.
     */
    private void onRequestError(Throwable data) {
        canSend = true;
        hideLoadingDialog();
    }

    /**
     * Mirrors a successful visibility change locally so the next dialog offers the opposite
     * choice.
     */
    private void onSetVisibleSuccess(JsonResponse data) {
        ToastUtils.show("设置成功！");
        isSelfVisible = !isSelfVisible;
    }

    /**
     * Replaces the whole screen with the deleted-content message and hides the content, the input
     * and the share button.
     */
    private void showNoData(String msg) {
        contentLayout.setVisibility(View.GONE);
        commentInputLayout.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        noDataImage.setImageResource(R.drawable.faq_deleted_bg);
        noDataText.setText(msg);
    }

    /**
     * Handles a successful post. When the adapter is not built yet, or the post was top-level
     * (replyCommentId 0), page 1 is reloaded from the server. A reply is inserted locally into
     * dataList[replyPosition]. In both cases the reply ids go back to 0, so the next post is
     * top-level unless a comment is tapped again.
     */
    private void onCommentPosted(InfomationDetails.Leve1Comment.Leve2Comment data) {
        AppUtils.hideSoftInput(commentEdit);
        ToastUtils.show("评论成功");
        commentEdit.setText("");
        canSend = true;

        if (adapter == null) {
            pageIndex = 1;
            viewModel.loadLevel1Comments(infoId, pageIndex, pageSize);
        } else if (replyCommentId <= 0) {
            pageIndex = 1;
            viewModel.loadLevel1Comments(infoId, pageIndex, pageSize);
        } else {
            data.setContent(data.getContent());
            data.setCreateTime(data.getCreateTime());
            data.setGive(data.isGive());
            data.setGiveCount(data.getGiveCount());
            data.setHeadUrl(data.getHeadUrl());
            data.setNickName(data.getNickName());
            data.setId(data.getId());
            data.setUserId(data.getUserId());
            // The new reply goes to the front of the thread so it appears among the first rows
            // shown.
            if (dataList.get(replyPosition).getChild() != null && dataList.get(replyPosition).getChild().size() == 0) {
                dataList.get(replyPosition).getChild().add(data);
            } else {
                dataList.get(replyPosition).getChild().add(0, data);
            }
            // Raising childCount keeps the more-replies link arithmetic in bindViewHolder in step
            // with the list.
            dataList.get(replyPosition).setChildCount(dataList.get(replyPosition).getChildCount() + 1);
            adapter.notifyDataSetChanged();
        }
        replyCommentId = 0;
        replyParentId = 0;
        // The label is computed from the old total plus one, and then the same value is stored.
        commentTotalView.setText(AppUtils.formatCount(details.getTotalNumberOfComments() + 1));
        details.setTotalNumberOfComments(details.getTotalNumberOfComments() + 1);
    }

    /**
     * pageIndex tells a refresh from a load-more. Page 1 clears dataList and ends the refresh
     * animation; later pages end the load-more animation. An empty later page marks the end (page
     * 3 returns nothing: setNoMore, dataList unchanged). An empty first page hides the
     * comment-count header and shows an empty list.
     */
    private void onCommentsLoaded(List<InfomationDetails.Leve1Comment> level1CommentList) {
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (level1CommentList == null || level1CommentList.size() == 0) {
            if (pageIndex != 1) {
                recyclerView.setNoMore(true);
            } else {
                commentNumLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        commentNumLayout.setVisibility(level1CommentList != null && level1CommentList.size() > 0 ? View.VISIBLE : View.GONE);
        dataList.addAll(level1CommentList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the stored row with indexOf, so it relies on Leve1Comment equality to match the
     * returned object. Fetched replies are merged into the stored row's list. With childPage 1 the
     * preview replies are replaced and childPage becomes 2; the next expand asks for page 2 and
     * appends. An empty result only hides the dialog and leaves childPage unchanged.
     */
    private void onChildCommentsLoaded(InfomationDetails.Leve1Comment data) {
        int index = dataList.indexOf(data);
        InfomationDetails.Leve1Comment mData = dataList.get(index);
        List<InfomationDetails.Leve1Comment.Leve2Comment> list = mData.getChild();
        if (data.getChild() == null || data.getChild().isEmpty()) {
            hideLoadingDialog();
            return;
        }
        if (mData.getChildPage() == 1) {
            list.clear();
        }
        list.addAll(data.getChild());
        mData.setChildPage(mData.getChildPage() + 1);
        adapter.notifyDataSetChanged();
        hideLoadingDialog();
    }

    /**
     * Posts the details object on EventBus so subscribers for that type can refresh, then closes
     * the screen.
     */
    private void onDeleteSuccess(JsonResponse data) {
        ToastUtils.show("删除成功！");
        EventBus.getDefault().post(details);
        finish();
    }

    private void onDetailsLoaded(InfomationDetails data) {
        // Stored before binding. Like, share, delete and count code all read this field, which
        // stays null until the first load.
        this.details = data;
        bindDetails(data);
    }

    /**
     * Sets the followed style; updateAttentionStatus and bindDetails use the same three calls.
     */
    private void onAttentionSuccess(JsonResponse data) {
        ToastUtils.show("关注成功！");
        isAttention = true;
        attentionView.setBackgroundResource(R.drawable.bg_e3e2fa_radius_r6);
        attentionView.setText("已关注");
        attentionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void onCancelAttentionSuccess(JsonResponse data) {
        ToastUtils.show("取消关注成功！");
        isAttention = false;
        attentionView.setBackgroundResource(R.drawable.bg_7470e4_radius_r6);
        attentionView.setText("关注");
        attentionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.attention_icon, 0, 0, 0);
    }

    @Override
    @Subscribe
    public void onLoginStatusChange(LoginEvent event) {
        // Reloads details after a login so the user-specific fields (like state, follow state,
        // own-content checks) match the new user.
        if (event.isLogin) {
            viewModel.loadDetails(infoId);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        shareView.setOnClickListener(this);
        backView.setOnClickListener(this);
        likeCheckBox.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        // ClickableSpans from buildTopicText receive taps only with a LinkMovementMethod set.
        topicView.setMovementMethod(LinkMovementMethod.getInstance());
        // For a logged-in user the input is made non-focusable and tap-driven, so the first tap
        // goes through checkBlacklist (via onClick) before the keyboard can open.
        if (isLogin()) {
            commentEdit.setFocusable(false);
            commentEdit.setFocusableInTouchMode(false);
            commentEdit.setOnClickListener(this);
        }
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the details as well as page 1 of the comments.
                viewModel.loadDetails(infoId);
                pageIndex = 1;
                loadPage(pageIndex);
            }

            @Override
            public void onLoadMore() {
                // pageIndex is raised before the request, and onCommentsLoaded reads it to choose
                // between append and replace.
                pageIndex++;
                loadPage(pageIndex);
            }
        });
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text swaps the like box for the send button, and clearing the text
                // swaps them back; onCommentPosted clears the text after a post.
                String content = commentEdit.getText().toString().trim();
                likeCheckBox.setVisibility(!StringUtils.isNullOrEmpty(content) ? View.GONE : View.VISIBLE);
                sendButton.setVisibility(!StringUtils.isNullOrEmpty(content) ? View.VISIBLE : View.GONE);
            }
        });
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus without a login unchecks the like box and stops there.
                if (!checkLogin()) {
                    likeCheckBox.setChecked(false);
                    return;
                }
            }
        });

        SoftKeyBoardListener.listen(this, new OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown() {
                //显示键盘后做什么
                if (!checkLogin()) {
                    return;
                }
                // Every keyboard opening runs the blacklist check again.
                checkBlacklist();
            }

            @Override
            public void onKeyboardHidden() {
                //关闭键盘后做什么
                canSend = true;
            }
        });
    }

    @Override
    public void loadPage(int page) {
        viewModel.loadLevel1Comments(infoId, page, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.iv_share:
                if (details != null) // the details not loaded yet
                    ShareUtil.showShareDialog(this, true, details.getPageUrl(), details.getInfoId(), details.getTitle(), details.getBrief(), details.getShareUrl(), null, this, isNote, isSelfVisible);
                break;
            case R.id.rlUserInfo:
                // Opens the profile for authorUserId, which bindDetails derives from the user
                // type.
                PersionHomePageActivity.start(this, details.getUserType(), authorUserId);
                break;
            case R.id.tvTitleAttention:
                if (!checkLogin()) {
                    return;
                }
                if (isAttention) {
                    notesViewModel.blockUser(details.getUserType(), authorUserId);
                } else {
                    notesViewModel.followUser(details.getUserType(), authorUserId);
                }
                break;
            case R.id.cbGiveLikeNum:
                if (!checkLogin()) {
                    likeCheckBox.setChecked(false);
                    return;
                }
                // Same toggle rule as comment likes: the state after the tap decides like or
                // unlike.
                if (likeCheckBox.isChecked()) {
                    likeDetails();
                } else {
                    unlikeDetails();
                }
                break;
            case R.id.etComment:
                // Reached only while the input is non-focusable and has this click listener set.
                checkBlacklist();
                break;
            case R.id.btnSend:
                // The send button is visible only for non-blank text, so content is normally
                // non-empty here.
                String content = commentEdit.getText().toString().trim();
                if (!checkLogin()) {
                    likeCheckBox.setChecked(false);
                    return;
                }
                // canSend lets only one submit run at a time. The request carries the current
                // reply ids, 0 and 0 for a top-level comment.
                if (canSend) {
                    canSend = false;
                    viewModel.submitLevel2Comment(replyCommentId, infoId, content, replyParentId);
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                AppUtils.hideSoftInput(commentEdit);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Anything empty or not starting with "http" is treated as HTML. Jsoup.clean keeps the relaxed
     * whitelist plus style attributes on all tags, and every img then gets width 100% and height
     * auto so it fits the WebView width. The result is loaded with no base URL. A string starting
     * with "http" is loaded as a URL.
     */
    private void loadContent(String content) {
        if (StringUtils.isNullOrEmpty(content) || (!content.startsWith("http") && !content.startsWith("https"))) {
            // A null body becomes an empty document instead of reaching Jsoup.
            String body = content == null ? "" : Jsoup.clean(content, Whitelist.relaxed().addAttributes(":all", "style"));
            Document doc = Jsoup.parse(body);
            Elements e = doc.select("img");
            for (Element element : e) {
                element.attr("width", "100%").attr("height", "auto");
            }
            webView.loadDataWithBaseURL(null, doc.toString(), "text/html", "utf-8", null);
        } else {
            webView.loadUrl(content);
        }
    }

    /**
     * A null list leaves the old tags in place. Otherwise the layout is rebuilt from scratch, with
     * one TextView per tag and 11dp horizontal and 6dp vertical padding.
     */
    private void showTags(List<String> tags) {
        if (tags == null) {
            return;
        }
        tagLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.color_7470E4));
            textView.setTextSize(12);
            textView.setBackgroundResource(R.drawable.bg_tab_f6f7fa_radius_r6);
            int off5 = DensityUtils.dip2px(this, 11);
            int off3 = DensityUtils.dip2px(this, 6);
            textView.setPadding(off5, off3, off5, off3);
            textView.setText(tag);
            tagLayout.addView(textView, params);
        }
    }

    /**
     * Each topic is added as " #title#  ", and its span covers the whole chunk, spaces included.
     * Example: topic A gives start 0, chunk length 6, end 6, and the next topic starts at 6.
     * topicIndex holds a stable copy of i for the click. The method returns null when there are no
     * topics, which clears the text.
     */
    private SpannableStringBuilder buildTopicText(List<InfomationDetails.TopicDetails> topics) {
        if (topics == null || topics.size() == 0) {
            return null;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        for (int i = 0; i < topics.size(); i++) {
            String text = "#" + topics.get(i).getTitle() + "#";
            int start = spannableString.length();
            spannableString.append(" " + text + "  ");
            int end = spannableString.length();
            final int topicIndex = i;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    TopicDetailsActivity.start(InformationDetailsActivity.this, topics.get(topicIndex).getId());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Turns off the default link underline while keeping the span clickable.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Runs after the tap has checked the box. Success marks the reply liked and adds one to its
     * count; failure unchecks the box.
     */
    private void likeLevel2Comment(int id, InfomationDetails.Leve1Comment.Leve2Comment data, CheckBox checkBox) {
        InterfaceAPI.getInstance().giveInfoComment(id, infoId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse data1) {
                data.setGive(true);
                data.setGiveCount(data.getGiveCount() + 1);
                checkBox.setText(AppUtils.formatCount(data.getGiveCount()));
            }

            @Override
            public void onReqFailed(JsonResponse data2, String errMsg) {
                ToastUtils.show(errMsg);
                checkBox.setChecked(false);
            }
        });
    }

    /**
     * Runs after the tap has unchecked the box. Success clears the like and takes one from the
     * count.
     */
    private void unlikeLevel2Comment(int id, InfomationDetails.Leve1Comment.Leve2Comment data, CheckBox checkBox) {
        InterfaceAPI.getInstance().cancelGiveInfoComment(id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse data1) {
                data.setGive(false);
                data.setGiveCount(data.getGiveCount() - 1);
                checkBox.setText(AppUtils.formatCount(data.getGiveCount()));
            }

            @Override
            public void onReqFailed(JsonResponse data2, String errMsg) {
                ToastUtils.show(errMsg);
                checkBox.setChecked(false);
            }
        });
    }

    /**
     * Adjusts the loaded details' count on success; the checkbox already shows the new state from
     * the tap.
     */
    private void likeDetails() {
        InterfaceAPI.getInstance().giveContent(infoId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse data1) {
                details.setGiveCount(details.getGiveCount() + 1);
                likeCheckBox.setText("" + AppUtils.formatCount(details.getGiveCount()));
            }

            @Override
            public void onReqFailed(JsonResponse data2, String errMsg) {
                ToastUtils.show(errMsg);
                likeCheckBox.setChecked(false);
            }
        });
    }

    private void unlikeDetails() {
        InterfaceAPI.getInstance().cancelGiveInfoCommentContent(infoId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse data1) {
                details.setGiveCount(details.getGiveCount() - 1);
                likeCheckBox.setText("" + AppUtils.formatCount(details.getGiveCount()));
            }

            @Override
            public void onReqFailed(JsonResponse data2, String errMsg) {
                ToastUtils.show(errMsg);
                likeCheckBox.setChecked(false);
            }
        });
    }

    /**
     * Removes the row at the index bound at display time and takes one from the header total.
     */
    private void deleteComment(int commentId, int position) {
        InterfaceAPI.getInstance().deleteInfoComment(commentId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse data1) {
                ToastUtils.show("删除成功");
                dataList.remove(position);
                adapter.notifyDataSetChanged();
                commentTotalView.setText(AppUtils.formatCount((details.getTotalNumberOfComments() - 1)));
                details.setTotalNumberOfComments(details.getTotalNumberOfComments() - 1);
            }

            @Override
            public void onReqFailed(JsonResponse data2, String errMsg) {
                ToastUtils.show(errMsg);
            }
        });
    }

    /**
     * Reads dataList at the bound position when the response arrives, not when the tap happens.
     */
    private void likeLevel1Comment(int id, int position, CheckBox checkBox) {
        InterfaceAPI.getInstance().giveInfoComment(id, infoId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse data1) {
                final InfomationDetails.Leve1Comment mData = dataList.get(position);
                mData.setGive(true);
                mData.setGiveCount(mData.getGiveCount() + 1);
                checkBox.setText(AppUtils.formatCount(mData.getGiveCount()));
            }

            @Override
            public void onReqFailed(JsonResponse data2, String errMsg) {
                ToastUtils.show(errMsg);
                checkBox.setChecked(false);
            }
        });
    }

    private void unlikeLevel1Comment(int id, int position, CheckBox checkBox) {
        InterfaceAPI.getInstance().cancelGiveInfoComment(id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse data1) {
                InfomationDetails.Leve1Comment mData = dataList.get(position);
                mData.setGive(false);
                mData.setGiveCount(mData.getGiveCount() - 1);
                checkBox.setText(AppUtils.formatCount(mData.getGiveCount()));
            }

            @Override
            public void onReqFailed(JsonResponse data2, String errMsg) {
                ToastUtils.show(errMsg);
                checkBox.setChecked(false);
            }
        });
    }

    /**
     * Asks the server whether the current user is barred from commenting. If barred, the input
     * stays non-focusable, its click listener is restored so taps check again, a hint is shown and
     * the keyboard closes. If not, the click listener is removed and the keyboard opens. A failure
     * locks the input and re-enables sending.
     */
    private void checkBlacklist() {
        InterfaceAPI.getInstance().checkUser(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse data) {
                // TypeToken<Boolean> decodes the response data as a Boolean, which is then
                // unboxed.
                boolean isBlack = data.getData(new TypeToken<Boolean>() {
                });
                commentEdit.setFocusable(!isBlack);
                commentEdit.setFocusableInTouchMode(!isBlack);
                commentEdit.requestFocus();
                if (isBlack) {
                    commentEdit.setOnClickListener(InformationDetailsActivity.this);
                    ToastUtils.show(getString(R.string.blacklist_operate_hint));
                    AppUtils.hideSoftInput(commentEdit);
                } else {
                    commentEdit.setOnClickListener(null);
                    AppUtils.showSoftInput2(commentEdit);
                }
            }

            @Override
            public void onReqFailed(JsonResponse data2, String errMsg) {
                canSend = true;
                commentEdit.setFocusable(false);
                commentEdit.setFocusableInTouchMode(false);
            }
        });
    }

    /**
     * Binds the loaded details into the header and input bar. matterImgUrl is split on commas into
     * banners ("a,b" gives two, a single URL gives one). typeCont 2 shows the video; typeCont 1
     * with images shows the banner. isOnline switches between the content and the no-data layout.
     */
    private void bindDetails(InfomationDetails details) {
        // A userType of 0 makes the author the sockpuppet user id; any other type uses userId.
        authorUserId = details.getUserType() == 0? details.getSockpuppetUserId() : details.getUserId();
        isSelfVisible = details.getVisibleStatus() == 0;
        shareView.setVisibility(View.VISIBLE);
        String imagesUrl = details.getMatterImgUrl();
        final List<HomeBannerBean> banners = new ArrayList<HomeBannerBean>();
        if (!StringUtils.isNullOrEmpty(imagesUrl)) {
            if (imagesUrl.contains(",")) {
                String[] images = imagesUrl.split(",");
                for (int i = 0; i < images.length; i++) {
                    HomeBannerBean bannerBean = new HomeBannerBean();
                    bannerBean.setImgUrl(images[i]);
                    banners.add(bannerBean);
                }
            } else {
                HomeBannerBean bannerBean = new HomeBannerBean();
                bannerBean.setImgUrl(imagesUrl);
                banners.add(bannerBean);
            }
        }
        videoView.setVisibility(details.getTypeCont() == 2 ? View.VISIBLE : View.GONE);
        bannerContainer.setVisibility(!StringUtils.isNullOrEmpty(details.getMatterImgUrl()) && details.getTypeCont() == 1 ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(!details.isOnline() ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(details.isOnline() ? View.VISIBLE : View.GONE);
        commentInputLayout.setVisibility(details.isOnline() ? View.VISIBLE : View.GONE);
        videoView.setVideoInfo(details.getInfoId(), details.getPageUrl(), details.getVideoUrl(), details.getTitle(), details.getBrief(), details.getShareUrl(), true);
        videoView.togglePlay();
        videoView.hideShareButtons();
        titleView.setText(details.getTitle());
        // The follow button is hidden when the author is the current user.
        attentionView.setVisibility(authorUserId == SPDataManager.getInstance().getUserId() ? View.GONE : View.VISIBLE);
        isAttention = details.isAttentionStatus();
        if (isAttention) {
            attentionView.setBackgroundResource(R.drawable.bg_e3e2fa_radius_r6);
            attentionView.setText("已关注");
            attentionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (!StringUtils.isNullOrEmpty(details.getHeadUrl())) {
            Glide.with(this).load(details.getHeadUrl()).into(headView);
        }
        if (!StringUtils.isNullOrEmpty(details.getPortraitUrl())) {
            Glide.with(this).load(details.getPortraitUrl()).into(userHeadView);
        }
        nicknameView.setText(details.getNickName());
        // Shows the update time when it is set, otherwise the publish time.
        publicTimeView.setText(TextUtils.isEmpty(details.getUpdateTime()) ? details.getPublishTime() : details.getUpdateTime());
        tagLayout.setVisibility(details.getTagList() != null && details.getTagList().size() > 0 ? View.VISIBLE : View.GONE);
        showTags(details.getTagList());
        topicView.setVisibility(details.getTopicDetails() != null && details.getTopicDetails().size() > 0 ? View.VISIBLE : View.GONE);
        topicView.setText(buildTopicText(details.getTopicDetails()));
        likeCheckBox.setChecked(details.isGive());
        likeCheckBox.setText(AppUtils.formatCount(details.getGiveCount()));
        // The body is shown as plain text with emoji parsing when the content equals the brief, or
        // when only the brief exists. Non-empty content otherwise goes to the WebView. If both are
        // empty, neither view's visibility is changed.
        if (!StringUtils.isNullOrEmpty(details.getContent()) && !StringUtils.isNullOrEmpty(details.getBrief()) && details.getContent().equals(details.getBrief())) {
            webView.setVisibility(View.GONE);
            briefView.setVisibility(View.VISIBLE);
            MoonUtil.identifyFaceExpression(NimUIKit.getContext(), briefView, details.getBrief(), 0);
        } else if (StringUtils.isNullOrEmpty(details.getContent()) && !StringUtils.isNullOrEmpty(details.getBrief())) {
            webView.setVisibility(View.GONE);
            briefView.setVisibility(View.VISIBLE);
            MoonUtil.identifyFaceExpression(NimUIKit.getContext(), briefView, details.getBrief(), 0);
        } else if (!StringUtils.isNullOrEmpty(details.getContent())) {
            webView.setVisibility(View.VISIBLE);
            briefView.setVisibility(View.GONE);
            loadContent(details.getContent());
        }
        commentTotalView.setText(AppUtils.formatCount(details.getTotalNumberOfComments()));
        // This local adapter hides the base class's adapter field and is used only for the banner.
        final BannerAdapter adapter = new BannerAdapter(this, banners);
        bannerLayout.setAdapter(adapter);
        bannerLayout.setAutoPlaying(false);
        bannerLayout.setShowIndicator(false);
        // The counter starts at "1 / n" and is updated from the zero-based page index (page 2
        // shows "3 / n").
        imageIndexView.setText("1" + " / " + banners.size());
        bannerLayout.setOnBannerPageChangeListener(new BannerLayout2.OnBannerPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                imageIndexView.setText((position + 1) + " / " + banners.size());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInformationData(InfomationDetails details) {
        viewModel.loadDetails(details.getInfoId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAttentionStatus(UpdateAttentionStatus response) {
        isAttention = response.isAttentionStatus;
        if (isAttention) {
            attentionView.setBackgroundResource(R.drawable.bg_e3e2fa_radius_r6);
            attentionView.setText("已关注");
            attentionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            attentionView.setBackgroundResource(R.drawable.bg_7470e4_radius_r6);
            attentionView.setText("关注");
            attentionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.attention_icon, 0, 0, 0);
        }
    }

    @Override
    public void onEditClick() {
        if (details.getVerifyStatus() == 0) {
            ToastUtils.show(getString(R.string.notes_audit_hint));
            return;
        }
        PublishNotesActivity.open(this, infoId);
    }

    @Override
    public void onDeleteClick() {
        TipsDialog.createTwoButton(this, getString(R.string.delete_notes), "", "确定", "取消", new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                notesViewModel.deleteNote(infoId);
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    @Override
    public void onVisibleClick() {
        TipsDialog.createTwoButton(this, isSelfVisible? getResources().getString(R.string.self_visible) : getResources().getString(R.string.all_visible), "", "确定", "取消", new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                int visible = isSelfVisible? 1 : 0;
                notesViewModel.reportNote(details.getInfoId(), visible);
            }

            @Override
            public void onCancelClick() {
            }
        }).show();
    }
}
