/*
 * Shows a comment panel for one video that lists first-level comments with nested replies, and
 * lets the user post, reply, like and delete. initData takes the video from the intent and
 * subscribes to the VideoPlayViewModel streams; pages of comments, expanded reply pages and posted
 * comments come back through onCommentsLoaded, onChildCommentsLoaded and onCommentPosted. A tap on
 * a comment or reply stores the reply target in replyCommentId, parentCommentId and
 * replyGroupPosition, and the send button and onCommentPosted read those fields. Each change to
 * the comment total is written into videoInfo, shown in the header and posted on EventBus so other
 * screens can update.
 */
package com.ralnolio.familyhealth.ui.home.video_play;

import com.ralnolio.familyhealth.utils.SPDataManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.InfomationDetails;
import com.ralnolio.familyhealth.mode.InfomationDetails.Leve1Comment;
import com.ralnolio.familyhealth.mode.UserInfo;
import com.ralnolio.familyhealth.mode.VideoListInfo;
import com.ralnolio.familyhealth.mode.event.HomeAttentionCommentEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.CommonViewHolder;
import com.ralnolio.familyhealth.ui.base.SimpleAdapter;
import com.ralnolio.familyhealth.ui.home.Information_details.OnSoftKeyBoardChangeListener;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.SoftKeyBoardListener;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 从底部弹出的评论窗口
 */
public class CommentFullBottomActivity extends BaseRecyclerActivity<Leve1Comment> implements View.OnClickListener {
    private VideoListInfo.VideoInfo videoInfo;
    private TextView commentCountText;
    private ImageView closeImage;
    private EditText commentEdit;
    private FrameLayout topBackground;
    private Button sendButton;
    private ImageView headImage;
    /**
     * Zero means the next send is a top-level comment; a value above zero makes onCommentPosted
     * insert the result into the group at replyGroupPosition instead of reloading.
     */
    private int replyCommentId = 0;//回复评论id
    /**
     * Id of the first-level comment that owns the thread. It is passed to postReply and reset to 0
     * after each successful post.
     */
    private int parentCommentId = 0;//父评论id
    private int infoId;
    private VideoPlayViewModel viewModel;
    /**
     * Stops a second postReply while one is in flight. The send click clears it, onCommentPosted
     * clears it again, and it is set back to true when the soft keyboard hides.
     */
    private boolean canSend = true;
    /**
     * Index into dataList of the group being replied to, set by the click handlers in
     * bindViewHolder and bindChildCommentItem.
     */
    private int replyGroupPosition;//回复的组position

    /**
     * Passes the video as a Serializable extra under "videoInfo", which initData reads back.
     * NEW_TASK lets a non-Activity context start this screen.
     */
    public static void start(Context context, VideoListInfo.VideoInfo videoInfo) {
        Intent intent = new Intent(context, CommentFullBottomActivity.class);
        intent.putExtra("videoInfo", videoInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        commentCountText = (TextView) findViewById(R.id.tvCommentTotal);
        closeImage = (ImageView) findViewById(R.id.ivCloseDialog);
        commentEdit = (EditText) findViewById(R.id.etComment);
        sendButton = (Button) findViewById(R.id.btnSend);
        headImage = (ImageView) findViewById(R.id.ivUserHeadPortrait);
        topBackground = (FrameLayout) findViewById(R.id.flTopBg);
    }

    /**
     * Turns the window into a bottom sheet that covers the top two thirds of the screen's height
     * less one third, so it fills the lower two thirds; a screen 1920 px tall gives 1920 - 640 =
     * 1280 px. Touching outside the window closes the activity.
     */
    protected void initWindow() {
        this.setFinishOnTouchOutside(true);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int h = dm.heightPixels;

        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = h - (h / 3);
        wlp.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(wlp);
    }

    @Override
    protected void initListener() {
        super.initListener();
        closeImage.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        topBackground.setOnClickListener(this);
        // For a logged-in user the box starts out unfocusable, so the first tap arrives in onClick
        // as a click and runs checkCommentPermission, which decides whether the box may take
        // focus. When the user is not logged in the box keeps its focus, and the focus and
        // keyboard listeners run the login check instead.
        if (isLogin()) {
            commentEdit.setFocusable(false);
            commentEdit.setFocusableInTouchMode(false);
            commentEdit.setOnClickListener(this);
        }
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is shown only while the trimmed text is non-empty, so blank or
                // whitespace-only text can never be sent from the button.
                String trim = commentEdit.getText().toString().trim();
                sendButton.setVisibility(StringUtils.isNullOrEmpty(trim) ? View.GONE : View.VISIBLE);
            }
        });
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!checkLogin()) return;
            }
        });
        // Every time the keyboard opens, login and blacklist are checked again. Closing the
        // keyboard is what re-arms canSend after a post.
        SoftKeyBoardListener.listen(this, new OnSoftKeyBoardChangeListener() {

            @Override
            public void onKeyboardShown() {
                //软键盘弹出
                if (!checkLogin()) return;
                checkCommentPermission();
            }

            @Override
            public void onKeyboardHidden() {
                //软键盘隐藏
                canSend = true;
            }
        });
    }

    @Override
    protected void initData() {
        // The extra must be present: its infoId keys every comment request, and its comment total
        // feeds the header counter.
        videoInfo = (VideoListInfo.VideoInfo) getIntent().getSerializableExtra("videoInfo");
        infoId = videoInfo.getInfoId();
        commentCountText.setText(AppUtils.formatCount(videoInfo.getTotalNumberOfComments()));
        // The stored user's portrait, when there is one, replaces the portrait on videoInfo, so
        // the head image next to the input shows the current user.
        UserInfo userInfo = (UserInfo) PreUtils.getInstance().getObject("user_info");
        if (userInfo != null && !StringUtils.isNullOrEmpty(userInfo.getPortraitUrl()))
            videoInfo.setPortraitUrl(userInfo.getPortraitUrl());
        if (!StringUtils.isNullOrEmpty(videoInfo.getPortraitUrl()))
            Glide.with(this)
                    .load(videoInfo.getPortraitUrl())
                    .into(headImage);
        viewModel = BaseViewModel.create(this, VideoPlayViewModel.class);
        // Errors only dismiss the loading dialog, which is shown while replies are expanded or a
        // comment is deleted.
        viewModel.getErrorMsg().observe(this, this::handleError);
        viewModel.getCommentListLiveData().observe(this, this::onCommentsLoaded);
        viewModel.getCommentLiveData().observe(this, this::onChildCommentsLoaded);
        viewModel.getReplyLiveData().observe(this, this::onCommentPosted);

        // pageIndex and pageSize come from the base recycler activity. Refresh and load-more run
        // through loadPage as well.
        loadPage(pageIndex);
    }

    @Override
    public void loadPage(int pageIndex) {
        viewModel.loadComments(infoId, pageIndex, pageSize);
    }

    private void handleError(Throwable throwable) {
        hideLoadingDialog();
    }

    /**
     * Receives the server's copy of a new comment or reply. It hides the keyboard, clears the box,
     * updates the list, resets the reply target and raises the total by one.
     */
    private void onCommentPosted(InfomationDetails.Leve1Comment.Leve2Comment newComment) {
        AppUtils.hideSoftInput(commentEdit);
        ToastUtils.showToast("评论成功");
        commentEdit.setText("");
        canSend = false;
        // A reply (replyCommentId > 0) is inserted at the front of its group's reply list and the
        // group's childCount rises by one without reloading. A top-level comment instead reloads
        // page 1, so it comes back in server order.
        if (adapter != null && replyCommentId > 0) {
            newComment.setContent(newComment.getContent());
            newComment.setCreateTime(newComment.getCreateTime());
            newComment.setGive(newComment.isGive());
            newComment.setGiveCount(newComment.getGiveCount());
            newComment.setHeadUrl(newComment.getHeadUrl());
            newComment.setNickName(newComment.getNickName());
            newComment.setId(newComment.getId());
            newComment.setUserId(newComment.getUserId());
            if (dataList.get(replyGroupPosition).getChild() != null && dataList.get(replyGroupPosition).getChild().size() == 0)
                dataList.get(replyGroupPosition).getChild().add(newComment);
            else
                dataList.get(replyGroupPosition).getChild().add(0, newComment);
            dataList.get(replyGroupPosition).setChildCount(dataList.get(replyGroupPosition).getChildCount() + 1);
            adapter.notifyDataSetChanged();
        } else {
            pageIndex = 1;
            viewModel.loadComments(infoId, pageIndex, pageSize);
        }
        // The reply target is cleared so the next send becomes a top-level comment unless the user
        // taps a comment again.
        replyCommentId = 0;
        parentCommentId = 0;
        commentCountText.setText(AppUtils.formatCount(videoInfo.getTotalNumberOfComments() + 1));
        videoInfo.setTotalNumberOfComments(videoInfo.getTotalNumberOfComments() + 1);
        // The updated videoInfo and a HomeAttentionCommentEvent carrying the new nickname, content
        // and total are both broadcast, letting listeners elsewhere refresh their counters.
        EventBus.getDefault().post(videoInfo);
        EventBus.getDefault().post(new HomeAttentionCommentEvent(newComment.getNickName(),
                newComment.getContent(), //评论新增
                videoInfo.getTotalNumberOfComments())); //评论总数
    }

    /**
     * Page 1 replaces the whole list and ends the pull-to-refresh, while any later page is
     * appended and ends the load-more.
     */
    private void onCommentsLoaded(List<InfomationDetails.Leve1Comment> comments) {
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        // An empty page 1 shows the no-data layout moved 50 dp upward. An empty later page marks
        // the list as having no more pages.
        if (comments == null || comments.size() == 0) {
            if (pageIndex == 1) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nodataLayout.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, DensityUtils.dpToPx(this, -50), layoutParams.rightMargin, layoutParams.bottomMargin);
                nodataLayout.setLayoutParams(layoutParams);
                nodataLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setNoMore(true);
            }
            return;
        }
        nodataLayout.setVisibility(View.GONE);
        dataList.addAll(comments);
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives one page of replies for a group. The group is looked up in dataList by indexOf on
     * the returned comment, and its existing reply list is then extended in place.
     */
    private void onChildCommentsLoaded(InfomationDetails.Leve1Comment childComments) {
        int index = dataList.indexOf(childComments);
        InfomationDetails.Leve1Comment comment = dataList.get(index);
        List<InfomationDetails.Leve1Comment.Leve2Comment> child = comment.getChild();
        if (childComments.getChild() == null || childComments.getChild().isEmpty()) {
            hideLoadingDialog();
            return;
        }
        // With childPage 1 the reply list still holds only the preview that came with the
        // first-level comment, so it is cleared before the first loaded page is added. For
        // example, a preview of 2 is replaced by page 1 and childPage becomes 2, so the next
        // expand asks for page 2.
        if (comment.getChildPage() == 1) child.clear();
        child.addAll(childComments.getChild());
        comment.setChildPage(comment.getChildPage() + 1);
        adapter.notifyDataSetChanged();
        hideLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCloseDialog:
            case R.id.flTopBg:
                finish();
                break;
            case R.id.btnSend:
                // Content is read before the login check. The button is hidden for blank text, so
                // content is normally non-blank here.
                String content = commentEdit.getText().toString().trim();
                if (!checkLogin()) return;
                if (canSend) {
                    canSend = false;
                    viewModel.postReply(replyCommentId, infoId, content,
                            parentCommentId);
                }
                break;
            case R.id.etComment://评论框
                checkCommentPermission();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_UP)
            AppUtils.hideSoftInput(commentEdit);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_info_leve1_comment;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new InformationHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InformationHolder informationHolder = (InformationHolder) holder;
        Leve1Comment leve1Comment = dataList.get(position);
        List<Leve1Comment.Leve2Comment> child = leve1Comment.getChild();
        SimpleAdapter<Leve1Comment.Leve2Comment> leve2CommentSimpleAdapter = new SimpleAdapter<>(child, R.layout.item_info_leve2_comment, (itemHolder, childComments, index) -> bindChildCommentItem(leve1Comment, child, position, itemHolder, childComments, index));
        // A new layout manager and adapter are set on every bind, replacing the ones the holder
        // set in its constructor.
        informationHolder.childRecyclerView.setLayoutManager(new LinearLayoutManager(CommentFullBottomActivity.this, LinearLayoutManager.VERTICAL, false));
        informationHolder.childRecyclerView.setAdapter(leve2CommentSimpleAdapter);
        if (!StringUtils.isNullOrEmpty(leve1Comment.getHeadUrl()))
            Glide.with(this)
                    .load(leve1Comment.getHeadUrl()).into(informationHolder.headImage);
        informationHolder.nicknameText.setText(leve1Comment.getNickName());
        informationHolder.contentText.setText(leve1Comment.getContent());
        informationHolder.timeText.setText(leve1Comment.getCreateTime());
        informationHolder.giveLikeCheckBox.setText(AppUtils.formatCount(leve1Comment.getGiveCount()));
        informationHolder.giveLikeCheckBox.setChecked(leve1Comment.isGive());
        informationHolder.leve2CommentNumText.setText(AppUtils.formatCount(leve1Comment.getChildCount()));

        //长按删除
        informationHolder.commentClickLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the author can delete: the comment's userId must equal the id stored in
                // SPDataManager, and the user must be logged in.
                if (checkLogin() && leve1Comment.getUserId() == SPDataManager.getInstance().getUserId())//是自己发的删除
                    TipsDialog.createTwoButton(CommentFullBottomActivity.this, "确认删除此评论", "", "确认", "取消", new TipsDialog.onDialogListener() {
                        @Override
                        public void onOkClick() {
                            showLoadingDialog();
                            deleteComment(leve1Comment.getId(), position);
                            // The stored total is lowered by the group's reply count here.
                            // deleteComment's success callback then lowers it by one more for the
                            // comment itself.
                            videoInfo.setTotalNumberOfComments(videoInfo.getTotalNumberOfComments() - leve1Comment.getChildCount());
                            commentCountText.setText(AppUtils.formatCount(videoInfo.getTotalNumberOfComments() - leve1Comment.getChildCount()));
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show();
                // Returning false leaves the long press unconsumed, so the row's click handler may
                // still run when the finger lifts.
                return false;
            }
        });
        //点击
        informationHolder.commentClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) return;
                // Replying to a first-level comment uses its id as both the parent and the reply
                // target.
                parentCommentId = leve1Comment.getId();
                replyCommentId = leve1Comment.getId();
                replyGroupPosition = position;
                checkCommentPermission();
            }
        });
        //一级评论点赞
        informationHolder.giveLikeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    informationHolder.giveLikeCheckBox.setChecked(false);
                    return;
                }
                // The CheckBox has already toggled when onClick runs, so checked means the user is
                // liking and unchecked means the user is un-liking. A user who is not logged in is
                // forced back to unchecked.
                if (informationHolder.giveLikeCheckBox.isChecked())
                    giveLeve1Comment(leve1Comment.getId(), position, informationHolder.giveLikeCheckBox);
                else cancelGiveLeve1Comment(leve1Comment.getId(), position, informationHolder.giveLikeCheckBox);
            }
        });
    }

    /**
     * Binds one reply row. childComments is the list handed in by the nested adapter and child is
     * the group's list captured in bindViewHolder; index is the row within that list.
     */
    private void bindChildCommentItem(Leve1Comment leve1Comment, List<Leve1Comment.Leve2Comment> child, int position, CommonViewHolder itemHolder, List<Leve1Comment.Leve2Comment> childComments, int index) {
        Leve1Comment.Leve2Comment leve2Comment = childComments.get(index);
        if (!StringUtils.isNullOrEmpty(leve2Comment.getHeadUrl()))
            ImageUtils.loadImageWithoutOptions(CommentFullBottomActivity.this, (ImageView) itemHolder.findView(R.id.ivLeve2CommentsHead), leve2Comment.getHeadUrl());
        itemHolder.setText(R.id.tvLeve2CommentsNickname, leve2Comment.getNickName());
        itemHolder.setText(R.id.tvArguedNickName, "@" + leve2Comment.getArguedName());
        itemHolder.setText(R.id.tvLeve2Comments, leve2Comment.getContent());
        itemHolder.setText(R.id.tvLeve2CommentsTime, leve2Comment.getCreateTime());
        //最后一条显示展开或收起回复
        itemHolder.setVisibility(R.id.tvMoreComment, (leve1Comment.getChildCount() <= childComments.size() && (leve1Comment.getChildCount() <= 2 || childComments.size() != leve1Comment.getChildCount())) || index != childComments.size() - 1 ? View.GONE : View.VISIBLE);

        // On the last row the text reads "展开更多回复" while fewer than childCount replies are loaded
        // and "收起回复" once all are loaded. onMoreCommentClick branches on this exact text.
        itemHolder.setText(R.id.tvMoreComment, ((childComments.size() >= leve1Comment.getChildCount() || index != childComments.size() - 1)) ? "收起回复" : "展开更多回复");
        itemHolder.setChecked(R.id.cbLeve2CommentGiveLikeNum, leve2Comment.isGive());
        itemHolder.setText(R.id.cbLeve2CommentGiveLikeNum, AppUtils.formatCount(leve2Comment.getGiveCount()));
        // The divider is hidden under the last reply so the group ends without a line.
        itemHolder.setVisibility(R.id.viewLine, childComments != null && childComments.size() > 0 && index == (childComments.size() - 1) ? View.GONE : View.VISIBLE);

        //二级评论点赞
        itemHolder.setOnClickListener(R.id.cbLeve2CommentGiveLikeNum, view -> onChildGiveClick(itemHolder, leve2Comment, view));
        //展开更多
        itemHolder.setOnClickListener(R.id.tvMoreComment, view -> onMoreCommentClick(itemHolder, leve1Comment, child, position, view));
        //点击
        itemHolder.setOnClickListener(R.id.llLeve2CommentClick, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) return;
                // Replying to a reply keeps the first-level comment as parent and targets the
                // reply's own id. The group index lets onCommentPosted insert the result there.
                parentCommentId = leve1Comment.getId();
                replyCommentId = leve2Comment.getId();
                replyGroupPosition = position;
                checkCommentPermission();
            }
        });
        itemHolder.setOnLongClickListener(R.id.llLeve2CommentClick, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //是自己发的删除
                if (leve2Comment.getUserId() == SPDataManager.getInstance().getUserId())
                    TipsDialog.createTwoButton(CommentFullBottomActivity.this, "确认删除此评论", "", "确认", "取消", new TipsDialog.onDialogListener() {
                        @Override
                        public void onOkClick() {
                            //删除评论并刷新
                            showLoadingDialog();
                            InterfaceAPI.getInstance().deleteInfoComment(childComments.get(index).getId(), new ReqCallBack() {
                                @Override
                                public void onReqSuccess(JsonResponse jsonResponse) {
                                    hideLoadingDialog();
                                    ToastUtils.showToast("删除成功");
                                    // On success the reply is removed by index, the group's
                                    // childCount and the video total each drop by one, and the new
                                    // videoInfo is broadcast.
                                    child.remove(index);
                                    dataList.get(position).setChildCount(dataList.get(position).getChildCount() - 1);
                                    adapter.notifyDataSetChanged();
                                    commentCountText.setText(AppUtils.formatCount(videoInfo.getTotalNumberOfComments() - 1));
                                    videoInfo.setTotalNumberOfComments(videoInfo.getTotalNumberOfComments() - 1);
                                    EventBus.getDefault().post(videoInfo);
                                }

                                @Override
                                public void onReqFailed(JsonResponse error, String errorMsg) {
                                    hideLoadingDialog();
                                    ToastUtils.showToast(errorMsg);
                                }
                            });
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }).show();

                return false;
            }
        });
    }

    /**
     * Reads the CheckBox state after the toggle: checked sends a like, unchecked cancels it.
     * Nothing is sent when the user is not logged in.
     */
    private void onChildGiveClick(CommonViewHolder itemHolder, Leve1Comment.Leve2Comment leve2Comment, View view) {
        if (!checkLogin()) return;
        //做点赞操作
        if (itemHolder.isChecked(R.id.cbLeve2CommentGiveLikeNum))
            giveLeve2Comment(leve2Comment.getId(), leve2Comment, (CheckBox) itemHolder.findView(R.id.cbLeve2CommentGiveLikeNum));
        else cancelGiveLeve2Comment(leve2Comment.getId(), leve2Comment, (CheckBox) itemHolder.findView(R.id.cbLeve2CommentGiveLikeNum));
    }

    /**
     * Branches on the toggle's text. Expanding asks the view model for the group's next reply
     * page, and the result arrives in onChildCommentsLoaded. Collapsing cuts the list back to the
     * first two replies without a request.
     */
    private void onMoreCommentClick(CommonViewHolder itemHolder, Leve1Comment leve1Comment, List<Leve1Comment.Leve2Comment> childs, int groupPosition, View view) {
        if (itemHolder.getText(R.id.tvMoreComment).equals("展开更多回复")) {
            showLoadingDialog();
            // The toggle view is handed to loadReplies, and childPage chooses which server page
            // comes next.
            viewModel.loadReplies(leve1Comment.getId(), leve1Comment.getChildPage(), (TextView) itemHolder.findView(R.id.tvMoreComment));
        } else {//只显示两条
            List<Leve1Comment.Leve2Comment> newList = new ArrayList<>();
            // Keeps indexes 0 and 1 and resets childPage to 1, so the next expand starts from page
            // 1 again and onChildCommentsLoaded first clears the two kept replies.
            for (int k = 0; k < childs.size(); k++) {
                if (k == 0 || k == 1) {
                    leve1Comment.setChildPage(1);
                    newList.add(childs.get(k));
                }
            }
            childs.clear();
            childs.addAll(newList);
            adapter.notifyDataSetChanged();
            //移动指定位置到最上面
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // After collapsing, the group is scrolled to the top of the outer list at data index
            // plus one, so the user is not left far below the shortened group.
            layoutManager.scrollToPositionWithOffset(groupPosition + 1, 0);
        }
    }

    //删除评论
    private void deleteComment(int commentId, int pos) {
        // The server is asked to delete the comment, and the row is removed only in the success
        // callback. pos is the index captured at bind time, so it assumes dataList has not shifted
        // since that bind.
        InterfaceAPI.getInstance().deleteInfoComment(commentId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                ToastUtils.showToast("删除成功");
                dataList.remove(pos);
                adapter.notifyDataSetChanged();
                commentCountText.setText(AppUtils.formatCount(videoInfo.getTotalNumberOfComments() - 1));
                videoInfo.setTotalNumberOfComments(videoInfo.getTotalNumberOfComments() - 1);
                EventBus.getDefault().post(videoInfo);
            }

            @Override
            public void onReqFailed(JsonResponse error, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    //给一级评论点赞
    private void giveLeve1Comment(int operationId, int pos, CheckBox checkBox) {
        // On success the comment at pos is marked as liked and its count goes up by one. On
        // failure the box is unchecked again, with the server's message shown.
        InterfaceAPI.getInstance().giveInfoComment(operationId, infoId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                Leve1Comment leve1Comment = dataList.get(pos);
                leve1Comment.setGive(true);
                leve1Comment.setGiveCount(leve1Comment.getGiveCount() + 1);
                checkBox.setText(AppUtils.formatCount(leve1Comment.getGiveCount()));
            }

            @Override
            public void onReqFailed(JsonResponse error, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                checkBox.setChecked(false);
            }
        });
    }

    //取消一级评论点赞
    private void cancelGiveLeve1Comment(int operationId, int pos, CheckBox checkBox) {
        // The reverse of the like: on success the flag is cleared and the count goes down by one,
        // and on failure the box is left unchecked.
        InterfaceAPI.getInstance().cancelGiveInfoComment(operationId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                Leve1Comment leve1Comment = dataList.get(pos);
                leve1Comment.setGive(false);
                leve1Comment.setGiveCount(leve1Comment.getGiveCount() - 1);
                checkBox.setText(AppUtils.formatCount(leve1Comment.getGiveCount()));
            }

            @Override
            public void onReqFailed(JsonResponse error, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                checkBox.setChecked(false);
            }
        });
    }

    //给二级评论点赞
    private void giveLeve2Comment(int operationId, Leve1Comment.Leve2Comment leve2Comment, CheckBox checkBox) {
        // Updates the reply object directly rather than going through dataList, because the reply
        // was captured when its row was bound.
        InterfaceAPI.getInstance().giveInfoComment(operationId, infoId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                leve2Comment.setGive(true);
                leve2Comment.setGiveCount(leve2Comment.getGiveCount() + 1);
                checkBox.setText(AppUtils.formatCount(leve2Comment.getGiveCount()));
            }

            @Override
            public void onReqFailed(JsonResponse error, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                checkBox.setChecked(false);
            }
        });
    }

    //取消二级评论点赞
    private void cancelGiveLeve2Comment(int operationId, Leve1Comment.Leve2Comment leve2Comment, CheckBox checkBox) {
        // Cancels a like on a reply: on success the reply's flag and count are lowered, and the
        // CheckBox text is refreshed from the new count.
        InterfaceAPI.getInstance().cancelGiveInfoComment(operationId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                leve2Comment.setGive(false);
                leve2Comment.setGiveCount(leve2Comment.getGiveCount() - 1);
                checkBox.setText(AppUtils.formatCount(leve2Comment.getGiveCount()));
            }

            @Override
            public void onReqFailed(JsonResponse error, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                checkBox.setChecked(false);
            }
        });
    }

    //二次校验是否加入黑名单
    private void checkCommentPermission() {
        // Asks the server whether the user is blacklisted, and the Boolean answer sets whether the
        // input box may take focus and show the keyboard.
        InterfaceAPI.getInstance().checkUser(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                boolean result1 = result.getData(new TypeToken<Boolean>() {
                }); // true:加入黑名单
                // A blacklisted user gets an unfocusable box whose click listener stays in place,
                // so every tap checks again and shows the hint. Any other user gets a focusable
                // box with no click listener, so taps edit the text normally and the keyboard
                // opens.
                commentEdit.setFocusable(!result1);
                commentEdit.setFocusableInTouchMode(!result1);
                commentEdit.requestFocus();
                if (result1) {
                    commentEdit.setOnClickListener(CommentFullBottomActivity.this);
                    ToastUtils.showToast(getString(R.string.blacklist_operate_hint));
                    AppUtils.hideSoftInput(commentEdit);
                } else {
                    commentEdit.setOnClickListener(null);
                    AppUtils.showSoftInput2(commentEdit);
                }
            }

            @Override
            public void onReqFailed(JsonResponse error, String errorMsg) {
                // When the check fails the box is made unfocusable and its click listener is left
                // as it was.
                commentEdit.setFocusable(false);
                commentEdit.setFocusableInTouchMode(false);
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.layout_bottomsheet;
    }

    /**
     * Holds the views of one first-level row so bindViewHolder does not look them up again. The
     * vertical layout manager set here is replaced on each bind.
     */
    class InformationHolder extends RecyclerView.ViewHolder {
        private LinearLayout commentClickLayout;
        private CircleImageView headImage;
        private TextView nicknameText, contentText, timeText, leve2CommentNumText;
        private LinearLayout commentBtnLayout;
        private CheckBox giveLikeCheckBox;
        private RecyclerView childRecyclerView;

        public InformationHolder(View itemView) {
            super(itemView);
            commentClickLayout = itemView.findViewById(R.id.llCommentClick);
            headImage = itemView.findViewById(R.id.ivCommentsHead);
            nicknameText = itemView.findViewById(R.id.tvCommentsNickname);
            contentText = itemView.findViewById(R.id.tvCommentsContent);
            timeText = itemView.findViewById(R.id.tvCommentsTime);
            commentBtnLayout = itemView.findViewById(R.id.llcommentBtn);
            leve2CommentNumText = itemView.findViewById(R.id.tvLeve2CommentNum);
            giveLikeCheckBox = itemView.findViewById(R.id.cbCommentGiveLikeNum);
            childRecyclerView = itemView.findViewById(R.id.rcLeve2Comments);
            LinearLayoutManager layoutManager = new LinearLayoutManager(CommentFullBottomActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            childRecyclerView.setLayoutManager(layoutManager);
        }
    }
}
