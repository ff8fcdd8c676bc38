/*
 * Shows one user's profile header above a paged list of that user's notes. initView reads the user
 * type and ID, inflates the header and adds it to the inherited recyclerView. initData then sends
 * the profile request and loads the current page, and loadPage fills the list through setItems.
 * The follow button chooses between the follow and unfollow calls based on isAttention and reloads
 * the page after success. Tapping a note opens the video player for type 2 and the details page
 * for any other type.
 */
package com.ralnolio.familyhealth.ui.mine.myNotes;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.MyNotesListInfo;
import com.ralnolio.familyhealth.mode.MyPersionInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.home.Information_details.InformationDetailsActivity;
import com.ralnolio.familyhealth.ui.home.video_play.VideoPlayActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页：头像、昵称、标签、获赞/关注/粉丝数、简介，以及他发布的笔记
 */
public class PersionHomePageActivity extends BaseRecyclerActivity<MyNotesListInfo.NotesInfo> {

    /**
     * Extra keys written by start and read in initView.
     */
    private static final String EXTRA_USER_TYPE = "userType";
    private static final String EXTRA_USER_ID = "userId";

    /**
     * Read from the extras; a missing value becomes 0, which for userType selects the kind
     * documented on start.
     */
    private int userType;
    private long userId;
    private ImageView portraitView;
    private TextView nicknameView;
    private TextView tagsView;
    private TextView giveNumView;
    private TextView attentionNumView;
    private TextView fansNumView;
    private TextView briefView;
    private TextView attentionView;
    /**
     * The follow state last shown; it picks unfollowUser when true and followUser when false.
     */
    private boolean isAttention;

    /**
     * @param userType 0 为马甲用户（userId 传 sockpuppetUserId），其他为普通用户
     */
    public static void start(Context context, int userType, long userId) {
        Intent intent = new Intent(context, PersionHomePageActivity.class);
        intent.putExtra(EXTRA_USER_TYPE, userType);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", "个人主页", "", true);
        userType = getIntent().getIntExtra(EXTRA_USER_TYPE, 0);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        // The header is inflated without a parent and handed to recyclerView as its header view.
        View head = LayoutInflater.from(this).inflate(R.layout.layout_persion_home_head, null);
        portraitView = (ImageView) head.findViewById(R.id.ivUserPortrait);
        nicknameView = (TextView) head.findViewById(R.id.tvNickName);
        tagsView = (TextView) head.findViewById(R.id.tvTagStr);
        giveNumView = (TextView) head.findViewById(R.id.tvGiveNum);
        attentionNumView = (TextView) head.findViewById(R.id.tvAttentionNum);
        fansNumView = (TextView) head.findViewById(R.id.tvFancNum);
        briefView = (TextView) head.findViewById(R.id.tvUserBrief);
        attentionView = (TextView) head.findViewById(R.id.tvAttention);
        // Hidden when the page's ID equals the signed-in user's stored ID, so the user's own page
        // offers no follow button.
        attentionView.setVisibility(userId == SPDataManager.getInstance().getUserId() ? View.GONE : View.VISIBLE);
        attentionView.setOnClickListener(v -> switchAttention());
        recyclerView.addHeaderView(head);
    }

    @Override
    protected void initData() {
        // The profile request and the note page at pageIndex run independently; either can fail
        // without stopping the other.
        InterfaceAPI.getInstance().getPersonalStatistics(userType, userId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                showPersonInfo(response.getData(MyPersionInfo.class));
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
        loadPage(pageIndex);
    }

    private void showPersonInfo(MyPersionInfo info) {
        // A response without data leaves the header as it was.
        if (info == null) {
            return;
        }
        // Without a portrait URL no image is requested.
        if (!TextUtils.isEmpty(info.getUserPortraitUrl())) {
            ImageUtils.loadImageWithPlaceholder(portraitView, info.getUserPortraitUrl());
        }
        nicknameView.setText(info.getUserNickName());
        // Each count goes through AppUtils.formatCount before its label word is appended.
        giveNumView.setText(AppUtils.formatCount(info.getPraiseTotal()) + " 获赞");
        attentionNumView.setText(AppUtils.formatCount(info.getAttentionUserTotal()) + " 关注");
        fansNumView.setText(AppUtils.formatCount(info.getFansTotal()) + " 粉丝");
        // An empty or null introduction prints just the label; a null would otherwise print as the
        // text "null".
        briefView.setText("简介：" + (TextUtils.isEmpty(info.getIntroduction()) ? "" : info.getIntroduction()));
        List<String> tags = new ArrayList<>();
        if (info.getTalentTags() != null) {
            for (MyPersionInfo.TalentTags tag : info.getTalentTags()) {
                tags.add(tag.getName());
            }
        }
        // Sets both the stored state and the button text from the server value.
        showAttention(info.isAttentionStatus());
        // Tags are joined with two spaces, e.g. names A and B give "A  B"; with no tags the line
        // is hidden.
        tagsView.setText(TextUtils.join("  ", tags));
        tagsView.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showAttention(boolean attention) {
        isAttention = attention;
        attentionView.setText(attention ? "已关注" : "关注");
    }

    /** 关注或取消关注该用户（未登录先登录） */
    private void switchAttention() {
        if (!checkLogin()) {
            return;
        }
        ReqCallBack<String> back = new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                // The button flips at once. initData then refetches the profile, whose follow
                // status and fan count replace the local guess, and reloads the note page.
                showAttention(!isAttention);
                initData();
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        };
        if (isAttention) {
            InterfaceAPI.getInstance().unfollowUser(userType, userId, back);
        } else {
            InterfaceAPI.getInstance().followUser(userType, userId, back);
        }
    }

    @Override
    public void loadPage(int page) {
        // Requests page number page, of pageSize items, for this user.
        InterfaceAPI.getInstance().getUserNoteList(userId, userType, page, pageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                MyNotesListInfo notes = response.getData(MyNotesListInfo.class);
                // A missing body or record list becomes an empty list, so setItems never receives
                // null.
                setItems(notes == null || notes.getRecords() == null
                        ? new ArrayList<MyNotesListInfo.NotesInfo>() : notes.getRecords());
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                // On failure the empty state is shown and the error message is toasted.
                showEmptyState();
                ToastUtils.show(errorMsg);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_notes_content_layout;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new NoteHolder(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteHolder noteHolder = (NoteHolder) holder;
        // The item is final so the click listener below sees the note bound at this position.
        final MyNotesListInfo.NotesInfo info = dataList.get(position);
        ImageUtils.loadImageWithPlaceholder(noteHolder.contentIcon, info.getPageUrl());
        // Type 2 marks a video note: it shows the play badge and opens VideoPlayActivity, while
        // every other type opens InformationDetailsActivity.
        noteHolder.videoIcon.setVisibility(info.getTypeCont() == 2 ? View.VISIBLE : View.GONE);
        noteHolder.titleView.setText(info.getTitle());
        noteHolder.browseNumView.setText(AppUtils.formatCount(info.getStatsPv()));
        noteHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getTypeCont() == 2) {
                    VideoPlayActivity.launchChannel(PersionHomePageActivity.this, info.getId(), info.getTypeCont(), 0, true);
                } else {
                    InformationDetailsActivity.start(PersionHomePageActivity.this, info.getId(), true);
                }
            }
        });
    }

    /**
     * Caches the four views of one note row so that binding skips repeated lookups.
     */
    private static class NoteHolder extends RecyclerView.ViewHolder {
        private final ImageView contentIcon;
        private final ImageView videoIcon;
        private final TextView titleView;
        private final TextView browseNumView;

        NoteHolder(View view) {
            super(view);
            contentIcon = (ImageView) view.findViewById(R.id.ivContentIcon);
            videoIcon = (ImageView) view.findViewById(R.id.ivIsVideo);
            titleView = (TextView) view.findViewById(R.id.tvContentTittle);
            browseNumView = (TextView) view.findViewById(R.id.tvBrowseNum);
        }
    }
}
