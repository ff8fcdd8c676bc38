/*
 * Shows one topic: a header with the topic's image, publisher, title, description, time and
 * counts, above a two-column staggered grid of the topic's notes, loaded page by page. initData
 * reads the topic id from either a data URI or an intent extra. It then creates MyNotesViewModel
 * and subscribes to its error, topic-detail, notes-list and user-info LiveData before asking it to
 * load, so results flow back into showError, showTopicInfo, showNotes and handleUserInfo. The
 * notes button checks login and then loads the user to decide where to go next. Like toggles call
 * InterfaceAPI directly, then either patch the item in dataList on success or reset the checkbox
 * on failure.
 */
package com.ralnolio.familyhealth.ui.mine.myNotes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.MyNotesListInfo;
import com.ralnolio.familyhealth.mode.TopicInfo;
import com.ralnolio.familyhealth.mode.UserInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.home.Information_details.InformationDetailsActivity;
import com.ralnolio.familyhealth.ui.home.video_play.VideoPlayActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.ParseUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;
import com.ralnolio.familyhealth.widget.RoundImage;

import java.util.List;

/**
 * 功能： 话题详情页
 */
public class TopicDetailsActivity extends BaseRecyclerActivity<MyNotesListInfo.NotesInfo>
        implements View.OnClickListener {

    /**
     * Assigned in initData; loadPage and onClick both dereference it, so it must be set before
     * either runs.
     */
    private MyNotesViewModel viewModel;

    private RoundImage topicImage;
    private CircleImageView publisherAvatar;
    private TextView publisherName;
    private TextView topicTitle;
    private TextView topicDesc;
    private TextView publishTime;
    private TextView browseNum;
    private TextView discussNum;
    private LinearLayout notesLayout;
    private LinearLayout noDataLayout;
    /**
     * Topic whose details and notes are shown; it stays 0 when neither a URI nor the extra
     * supplies one.
     */
    private long topicId;

    /**
     * Opens this screen for one topic; the id travels under the "topicId" extra, which readTopicId
     * reads back only when the launching intent has no data URI.
     */
    public static void start(Activity activity, long topicId) {
        Intent intent = new Intent(activity, TopicDetailsActivity.class);
        intent.putExtra("topicId", topicId);
        activity.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_topic_details;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.topic_list_details), "", true);
        // The header holds the topic summary and the empty-state view, so both stay above the
        // notes rather than replacing the list.
        View headView = LayoutInflater.from(this).inflate(R.layout.topic_details_list_head_layout, null);

        topicImage = headView.findViewById(R.id.ivTopic);
        publisherAvatar = headView.findViewById(R.id.ivPublicHead);
        publisherName = headView.findViewById(R.id.tvPublicNickname);
        topicTitle = headView.findViewById(R.id.tvTopicTitle);
        topicDesc = headView.findViewById(R.id.tvTopicDesc);
        publishTime = headView.findViewById(R.id.tvPublicTime);
        browseNum = headView.findViewById(R.id.tvBrowseNum);
        discussNum = headView.findViewById(R.id.tvDiscussNum);
        noDataLayout = headView.findViewById(R.id.llListHeadNodata);

        // The notes button lives in the activity layout, not in the header, so it is looked up on
        // the activity itself.
        notesLayout = findViewById(R.id.llNotes);
        notesLayout.setOnClickListener(this);

        recyclerView.addHeaderView(headView);
        //设置瀑布流布局
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns are used. With GAP_HANDLING_NONE the manager does not move items on
        // its own to close gaps between columns, so the scroll listener below recomputes span
        // assignments whenever the scroll state changes.
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Drops the remembered column of each item, so the next layout can place items
                // again and rebalance columns made uneven by items of different heights.
                layoutManager.invalidateSpanAssignments();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void loadPage(int page) {
        // Page numbers come from the base class. showNotes treats page 1 as a refresh that
        // replaces dataList, and any later page as an append.
        viewModel.loadUserNotes(topicId, page, pageSize);
    }

    @Override
    protected void initData() {
        // The id must be read first, because every view-model call below is passed topicId.
        readTopicId();

        viewModel = BaseViewModel.create(this, MyNotesViewModel.class);

        // Observers are registered before the loads below start, so results delivered by those
        // loads reach the handlers; each observer is tied to this activity's lifecycle.
        viewModel.getErrorMsg().observe(this, error -> showError(error));
        viewModel.getTopicDetail().observe(this, records -> showTopicInfo(records));
        viewModel.getNotesList().observe(this, list -> showNotes(list));
        viewModel.getUserInfo().observe(this, userInfo -> handleUserInfo(userInfo));

        viewModel.removeTopic(topicId);

        viewModel.loadTopicDetail(topicId);

        // Starts the first notes page using the base class's current page index.
        loadPage(pageIndex);
    }


    /**
     * 解析参数，获取话题id
     */
    private void readTopicId() {
        // A data URI takes priority; the extra is read only when the intent has no URI.
        boolean isExist = readTopicFromUri(getIntent());
        if (!isExist) {
            topicId = getIntent().getLongExtra("topicId", 0);
        }
    }

    private void handleUserInfo(UserInfo userInfo) {
        // Closes the dialog opened in onClick in every outcome, including a null user.
        hideLoadingDialog();
        if (userInfo == null) return;
        // Blacklisted users get a hint and are not routed anywhere.
        if (userInfo.isBlacklist()) {
            com.ralnolio.familyhealth.utils.ToastUtils.showToast(getString(R.string.blacklist_operate_hint));
            return;
        }
        // The publish screen opens only when the user has notes permission and user type 1; every
        // other user is sent to a web page instead.
        if (userInfo.isNotesPermissions() && userInfo.getUserType() == 1) {
            openActivity(PublishNotesActivity.class, null);
        } else {
            BaseWebViewActivity.startActivity(this, "https://h5.example/share/#/enter", "");
        }
    }

    private boolean readTopicFromUri(Intent intent) {
        if (intent == null) return false;
        Uri uri = intent.getData();
        if (uri == null) return false;

        // The id comes from the "id" query parameter. The method returns true whenever a URI
        // exists, even if that parameter is missing, so the extra is then not consulted.
        topicId = ParseUtils.safeParseInt(uri.getQueryParameter("id"));
        return true;
    }

    private void showError(Throwable error) {
        hideLoadingDialog();
        ToastUtils.showToast(error.getMessage());
    }

    private void showNotes(List<MyNotesListInfo.NotesInfo> notesInfoList) {
        // Page 1 is a refresh: old items are dropped and the pull-to-refresh indicator is stopped.
        // Any other page ends the load-more indicator.
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        // An empty later page means the list is exhausted, so no-more is set and nothing is added.
        // An empty first page shows the header's empty-state view. For example, page 3 returning
        // zero items sets no-more and returns, while page 1 returning zero leaves dataList cleared
        // and shows the empty view.
        if (notesInfoList.size() == 0) {
            if (pageIndex != 1) {
                recyclerView.setNoMore(true);
                return;
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        dataList.addAll(notesInfoList);
        // Redraws the whole list rather than only the appended range.
        adapter.notifyDataSetChanged();
    }

    private void showTopicInfo(TopicInfo.TopicRecords topicInfo) {
        publisherName.setText(topicInfo.getNickName());
        ImageUtils.loadImageWithPlaceholder(topicImage, topicInfo.getPageUrl());
        // The avatar is loaded only for a non-empty portrait URL, so an empty one leaves the view
        // as it is.
        if (!StringUtils.isNullOrEmpty(topicInfo.getPortraitUrl())) {
            ImageUtils.loadImageWithPlaceholder(publisherAvatar, topicInfo.getPortraitUrl());
        }
        // The title is wrapped in # marks; for example, a title Sleep shows as #Sleep#.
        topicTitle.setText("#" + topicInfo.getTitle() + "#");
        topicDesc.setText(topicInfo.getDescription());
        publishTime.setText(topicInfo.getCreateTime());
        browseNum.setText(AppUtils.formatCount(topicInfo.getReadNum()));
        discussNum.setText(AppUtils.formatCount(topicInfo.getDiscussNum()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llNotes:
                //笔记
                if (!checkLogin()) return;
                // Runs only for logged-in users. The dialog opened here is closed in
                // handleUserInfo once the user-info LiveData fires.
                showLoadingDialog();
                viewModel.loadUserInfo();
                return;
            default:
                return;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_content_layout;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        MyNotesListInfo.NotesInfo notesInfo = dataList.get(position);

        ImageUtils.loadImageWithPlaceholder(itemHolder.contentIcon, notesInfo.getPageUrl());
        // Content type 2 shows the video badge and, in the click handler below, opens the video
        // player. Type 1 opens the article details, and any other type does nothing on click.
        itemHolder.videoFlag.setVisibility(notesInfo.getTypeCont() == 2 ? View.VISIBLE : View.GONE);
        itemHolder.contentTitle.setText(notesInfo.getTitle());
        itemHolder.contentDesc.setText(notesInfo.getBrief());
        itemHolder.likeCheckBox.setText(AppUtils.formatCount(notesInfo.getPraiseNum()));
        itemHolder.likeCheckBox.setChecked(notesInfo.isGive());

        // Every item's avatar comes from the portraitUrl stored in preferences, not from the note,
        // so all items show the same picture. Without a stored URL the avatar is not loaded.
        String url = preUtils.getString("portraitUrl");
        if (!StringUtils.isNullOrEmpty(url)) {
            ImageUtils.loadImageWithPlaceholder(itemHolder.headPortrait, url);
        }
        itemHolder.userName.setText(notesInfo.getNickName());
        // Each bind sets a fresh listener that replaces the old one and captures this position and
        // note.
        itemHolder.likeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so isChecked gives the new
                // state: checked means like and unchecked means unlike. A tap that fails
                // checkLogin is reset to unchecked.
                if (!checkLogin()) {
                    itemHolder.likeCheckBox.setChecked(false);
                    return;
                }
                if (itemHolder.likeCheckBox.isChecked()) {
                    likeNote(position, notesInfo.getId(), itemHolder.likeCheckBox);
                } else {
                    unlikeNote(position, notesInfo.getId(), itemHolder.likeCheckBox);
                }
            }
        });
        itemHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notesInfo.getTypeCont() == 1) {
                    //文章
                    InformationDetailsActivity.start(TopicDetailsActivity.this, notesInfo.getId(), true);
                } else if (notesInfo.getTypeCont() == 2) {
                    VideoPlayActivity.launchChannel(TopicDetailsActivity.this, notesInfo.getId(),
                            notesInfo.getTypeCont(), 0, true);
                }
            }
        });
    }

    /**
     * Sends the like request. On success it raises the stored count by one and marks the note as
     * given, so a later bind shows the same state; for example, 41 becomes 42. On failure it shows
     * the message and unchecks the box the user just checked.
     */
    private void likeNote(int position, int noteId, CheckBox checkBox) {
        InterfaceAPI.getInstance().giveContent(noteId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                MyNotesListInfo.NotesInfo notesInfo = dataList.get(position);
                notesInfo.setPraiseNum(notesInfo.getPraiseNum() + 1);
                notesInfo.setGive(true);
                dataList.set(position, notesInfo);
                checkBox.setText(AppUtils.formatCount(notesInfo.getPraiseNum()));
            }

            @Override
            public void onReqFailed(JsonResponse error, String errorMsg) {
                com.ralnolio.familyhealth.utils.ToastUtils.showToast(errorMsg);
                checkBox.setChecked(false);
            }
        });
    }

    /**
     * Mirrors likeNote: success lowers the stored count by one and clears the given flag, while
     * failure shows the message and re-checks the box.
     */
    private void unlikeNote(int position, int noteId, CheckBox checkBox) {
        InterfaceAPI.getInstance().cancelGiveInfoCommentContent(noteId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                MyNotesListInfo.NotesInfo notesInfo = dataList.get(position);
                notesInfo.setPraiseNum(notesInfo.getPraiseNum() - 1);
                notesInfo.setGive(false);
                dataList.set(position, notesInfo);
                checkBox.setText(AppUtils.formatCount(notesInfo.getPraiseNum()));
            }

            @Override
            public void onReqFailed(JsonResponse error, String errorMsg) {
                com.ralnolio.familyhealth.utils.ToastUtils.showToast(errorMsg);
                // 取消失败，恢复点赞状态
                checkBox.setChecked(true);
            }
        });
    }

    /**
     * Holds the views of one grid item inflated from item_content_layout; bindViewHolder fills
     * them for each note.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout detailsLayout;
        private RoundImage contentIcon;
        private RoundImage advertIcon;
        private ImageView videoFlag;
        private TextView contentTitle;
        private TextView contentDesc;
        private TextView userName;
        private ImageView headPortrait;
        private CheckBox likeCheckBox;
        private LinearLayout contentInfoLayout;

        ViewHolder(View itemView) {
            super(itemView);
            detailsLayout = itemView.findViewById(R.id.llDetails);
            contentIcon = itemView.findViewById(R.id.ivContentIcon);
            advertIcon = itemView.findViewById(R.id.ivAdvertContentIcon);
            videoFlag = itemView.findViewById(R.id.ivIsVideo);
            contentTitle = itemView.findViewById(R.id.tvContentTittle);
            contentDesc = itemView.findViewById(R.id.tvContentDes);
            headPortrait = itemView.findViewById(R.id.ivHeadPortrait);
            userName = itemView.findViewById(R.id.tvUserNickname);
            likeCheckBox = itemView.findViewById(R.id.cbGiveLikeNum);
            contentInfoLayout = itemView.findViewById(R.id.llContentInfo);
        }
    }
}
