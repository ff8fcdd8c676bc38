/*
 * Searches notes by keyword and shows matching content in a two-column staggered grid, with a list
 * of recent search words shown before any search. Per-user history words are read from preferences
 * as a JSON string array. A search starts from the keyboard search action or from tapping a
 * history word; either hides the history and loads page 1 through the view model. The view model's
 * LiveData first delivers the tag tabs, which select the first tag and trigger a load, and then
 * delivers each result page to showResults. Taps on items open a video, article, ad target or
 * author page depending on the item's type fields, and like taps call the API and patch the
 * matching item in dataList.
 */
package com.ralnolio.familyhealth.ui.home;

import com.ralnolio.familyhealth.utils.SPDataManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeInformation;
import com.ralnolio.familyhealth.mode.RecommendTagBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.home.Information_details.InformationDetailsActivity;
import com.ralnolio.familyhealth.ui.home.adapter.SearchAdapter;
import com.ralnolio.familyhealth.ui.home.video_play.VideoPlayActivity;
import com.ralnolio.familyhealth.ui.mine.myNotes.MyNotesViewModel;
import com.ralnolio.familyhealth.ui.mine.myNotes.PersionHomePageActivity;
import com.ralnolio.familyhealth.ui.recommend.FullScreenVideoActivity;
import com.ralnolio.familyhealth.ui.recommend.adapter.TabAdapter;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.JumpUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.RoundImage;

import java.util.ArrayList;
import java.util.List;

public class SearchNotesListAcivity extends BaseRecyclerActivity<HomeInformation.Infomation> implements OnClickListener, TabAdapter.SelectListener {

    /**
     * Intent extra key whose value is put into the search box by initData, so a caller can open
     * this screen with a word already filled in.
     */
    public static String SEARCH_WORD_KEY = "searchWord";
    private EditText searchEditText;
    private ImageView clearButton;
    private TextView cancelButton;

    private ImageView deleteHistoryButton;
    private LinearLayout historyLayout;
    private RecyclerView historyList;
    private SearchAdapter historyAdapter;

    private LinearLayout noDataLayout;
    private LinearLayout listDataLayout;
    private RecyclerView tabList;
    private TabAdapter tabAdapter;
    private MyNotesViewModel viewModel;

    /**
     * Id of the selected tab, sent with every page load and passed on to the video player; setTags
     * sets it to the first tag and onTagSelected updates it.
     */
    private int currentTagId;
    /**
     * Last trimmed text read from the search box, refreshed on each load and each keyboard search.
     */
    private String keyword;

    private List<RecommendTagBean> tags = new ArrayList<>();
    /**
     * Search type sent with each load: 2 by default and for the first tab, otherwise the selected
     * tag's own type.
     */
    private int searchType = 2;
    /**
     * Recent search words, newest first. The same list object is handed to historyAdapter, so code
     * changes it in place and then notifies the adapter rather than replacing it.
     */
    private List<String> historyWords = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search_notes;
    }

    @Override
    protected void initView() {
        super.initView();
        searchEditText = (EditText) findViewById(R.id.etSearchContent);
        clearButton = (ImageView) findViewById(R.id.ivDeleteContent);
        cancelButton = (TextView) findViewById(R.id.tvCancelSearch);

        deleteHistoryButton = (ImageView) findViewById(R.id.ivDeleteHistoryRecord);
        historyLayout = (LinearLayout) findViewById(R.id.llHistoryRecord);
        historyList = (RecyclerView) findViewById(R.id.rv_search_history_record);

        noDataLayout = (LinearLayout) findViewById(R.id.ll_search_nodata);
        // The key joins "Notes" with the current user id, so each user keeps a separate history;
        // Gson returns null for a missing string, which the null check below handles.
        String json = preUtils.getString("Notes" + SPDataManager.getInstance().getUserId());
        Gson gson = new Gson();
        List<String> savedWords = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (savedWords != null) {
            historyWords.addAll(savedWords);
        }
        // The delete icon shows only when there is at least one word, and the empty view only when
        // there are none; the two are always opposite.
        deleteHistoryButton.setVisibility(historyWords != null && historyWords.size() > 0 ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(historyWords != null && historyWords.size() == 0 ? View.VISIBLE : View.GONE);
        // A flexbox layout lets the words wrap across lines like tags instead of forming one
        // column.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        historyList.setLayoutManager(manager);
        // With nested scrolling off, the history list scrolls together with its parent instead of
        // on its own.
        historyList.setNestedScrollingEnabled(false);
        historyAdapter = new SearchAdapter(this, historyWords);
        historyList.setAdapter(historyAdapter);

        listDataLayout = (LinearLayout) findViewById(R.id.llListData);
        tabList = (RecyclerView) findViewById(R.id.v_tab_recycler);
        tabList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new TabAdapter(this, tags, this);
        tabList.setAdapter(tabAdapter);
        // Two vertical columns with gap handling set to 0, which turns off the manager's own gap
        // fixing; the scroll listener below instead invalidates span assignments on every
        // scroll-state change so items are re-placed and uneven gaps close up.
        final StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredLayoutManager.setAutoMeasureEnabled(true);
        staggeredLayoutManager.setGapStrategy(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredLayoutManager.invalidateSpanAssignments();
            }
        });
        recyclerView.setLayoutManager(staggeredLayoutManager);
    }

    @Override
    protected void initData() {
        // The word is only placed in the box here; the search itself runs when tags arrive,
        // because setTags calls loadPage, which searches whenever the box is not blank.
        String word = getIntent().getStringExtra(SEARCH_WORD_KEY);
        searchEditText.setText(word);
        viewModel = BaseViewModel.create(this, MyNotesViewModel.class);
        // Observers are registered before loadTags so the tag result reaches setTags.
        viewModel.getErrorMsg().observe(this, this::showError);
        viewModel.getTagList().observe(this, this::setTags);
        viewModel.getInformationList().observe(this, this::showResults);
        viewModel.loadTags(1);
    }


    @Override
    public void loadPage(int pageIndex) {
        // The box is read again on every call, so paging and tab changes always use the text
        // currently shown; blank or whitespace-only text sends no request and leaves the list as
        // it is.
        keyword = searchEditText.getText().toString().trim();
        if (!StringUtils.isNullOrEmpty(keyword)) {
            viewModel.loadInformation(currentTagId, pageIndex, searchType, keyword);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteHistoryButton.setOnClickListener(this);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //软键盘回车键
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; the method returns false in every case, so
                // the action is never marked as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        ToastUtils.showToast("请输入搜索内容");
                        return false;
                    } else {
                        AppUtils.hideSoftInput(searchEditText);
                        historyLayout.setVisibility(View.GONE);
                        listDataLayout.setVisibility(View.VISIBLE);
                        // Resetting to page 1 makes showResults clear the old results and finish a
                        // refresh instead of appending.
                        pageIndex = 1;
                        loadPage(pageIndex);
                    }
                }
                return false;
            }
        });

        historyAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A tapped word replaces the box text with the cursor moved to its end, then runs
                // the same page-1 search as the keyboard action.
                String word = historyWords.get(position);
                searchEditText.setText(word);
                searchEditText.setSelection(searchEditText.getText().length());
                historyLayout.setVisibility(View.GONE);
                listDataLayout.setVisibility(View.VISIBLE);
                pageIndex = 1;
                loadPage(pageIndex);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDeleteContent://删除内容
                // Only the text is cleared; the result list and the visible layouts stay as they
                // were.
                searchEditText.setText("");
                break;
            case R.id.tvCancelSearch://取消
                finish();
                break;
            case R.id.ivDeleteHistoryRecord://删除搜索记录
                // Removes the stored key and clears the shared in-memory list, then notifies the
                // adapter so the chips disappear and the empty view shows.
                preUtils.removeKey("Notes" + SPDataManager.getInstance().getUserId());
                historyWords.clear();
                deleteHistoryButton.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                historyAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void showError(Throwable e) {
        ToastUtils.showToast(e.getMessage());
    }

    /**
     * Page 1 replaces the list and ends a pull refresh; later pages end a load-more and append. An
     * empty later page marks the list as having no more and returns without touching data; for
     * example an empty page 3 leaves pages 1 and 2 shown. An empty page 1 shows the base class's
     * empty view over a cleared list.
     */
    private void showResults(List<HomeInformation.Infomation> list) {
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (list.size() == 0) {
            if (pageIndex != 1) {
                recyclerView.setNoMore(true);
                return;
            } else {
                nodataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            nodataLayout.setVisibility(View.GONE);
        }
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the list the tab adapter was built with, then points the field at the delivered list
     * and gives that to the adapter. The first tag is marked selected and becomes currentTagId,
     * then the current page is loaded with it; a blank search box makes that load do nothing.
     */
    private void setTags(List<RecommendTagBean> tagList) {
        this.tags.clear();
        this.tags = tagList;
        currentTagId = this.tags.get(0).id;
        this.tags.get(0).isSelect = true;
        tabAdapter.setTags(tags);
        loadPage(pageIndex);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_content_layout;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * The video badge shows for recommendType 2, the title only when it is non-empty and showTitle
     * is 1, and the author row only for type 2 items. The avatar is loaded with Glide when a URL
     * exists, otherwise a default icon is set.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        final HomeInformation.Infomation info = dataList.get(position);
        ImageUtils.loadImageWithPlaceholder(holder.contentIcon, info.getFileUrl());
        holder.videoIcon.setVisibility(info.getRecommendType() == 2 ? View.VISIBLE : View.GONE);
        holder.titleText.setText(info.getTitle());
        holder.titleText.setVisibility(!StringUtils.isNullOrEmpty(info.getTitle()) && info.getShowTitle() == 1 ? View.VISIBLE : View.GONE);
        holder.descText.setText(info.getBrief());
        holder.likeCheckBox.setText(AppUtils.formatCount(info.getGiveCount()));
        holder.likeCheckBox.setChecked(info.isGive());
        holder.infoLayout.setVisibility(info.getType() == 2 ? View.VISIBLE : View.GONE);
        if (!StringUtils.isNullOrEmpty(info.getPortraitUrl())) {
            Glide.with(this).load(info.getPortraitUrl()).into(holder.headImage);
        } else {
            holder.headImage.setImageResource(R.drawable.default_head_icon);
        }
        holder.nicknameText.setText(info.getNickName());

        holder.userInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For userType 0 the author page is opened with the sockpuppet user id, otherwise
                // with the user id; the user type itself is passed along too.
                long id = info.getUserType() == 0 ? info.getSockpuppetUserId() : info.getUserId();
                PersionHomePageActivity.start(SearchNotesListAcivity.this, info.getUserType(), id);
            }
        });

        holder.contentIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 with recommendType 2 opens the full-screen player, passing an empty title
                // unless showTitle is 1. Other type 1 items go through JumpUtils with the ad URL
                // and jump type. Type 2 opens the video player with the current tag for
                // recommendType 2, or the article details otherwise; any other type does nothing.
                if (info.getType() == 1 && info.getRecommendType() == 2) {
                    //广告 视频
                    if (info.getShowTitle() != 1) {
                        FullScreenVideoActivity.startWithInfo(SearchNotesListAcivity.this,
                                info.getId(), info.getPortraitUrl(), info.getNickName(), info.getFileUrl(),
                                info.getVideoUrl(), "", info.getBrief(), info.getShareUrl());
                    } else {
                        FullScreenVideoActivity.startWithInfo(SearchNotesListAcivity.this,
                                info.getId(), info.getPortraitUrl(), info.getNickName(), info.getFileUrl(),
                                info.getVideoUrl(), info.getTitle(), info.getBrief(), info.getShareUrl());
                    }
                } else {
                    if (info.getType() == 1) {
                        //广告
                        JumpUtils.jump(SearchNotesListAcivity.this, info.getTitle(), info.getAdUrl(), info.getJumpType());
                    } else if (info.getType() == 2) {
                        //视频 文章
                        if (info.getRecommendType() == 2) {
                            //视频
                            VideoPlayActivity.launchChannel(SearchNotesListAcivity.this, info.getId(), info.getRecommendType(), currentTagId, false);
                        } else {
                            //文章
                            InformationDetailsActivity.start(SearchNotesListAcivity.this, info.getId(), false);
                        }
                    }
                }

            }
        });

        // The ad image follows exactly the same routing as the content image, so both covers
        // behave alike whichever is visible.
        holder.advertIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getType() == 1 && info.getRecommendType() == 2) {
                    //广告 视频
                    if (info.getShowTitle() != 1) {
                        FullScreenVideoActivity.startWithInfo(SearchNotesListAcivity.this,
                                info.getId(), info.getPortraitUrl(), info.getNickName(), info.getFileUrl(),
                                info.getVideoUrl(), "", info.getBrief(), info.getShareUrl());
                    } else {
                        FullScreenVideoActivity.startWithInfo(SearchNotesListAcivity.this,
                                info.getId(), info.getPortraitUrl(), info.getNickName(), info.getFileUrl(),
                                info.getVideoUrl(), info.getTitle(), info.getBrief(), info.getShareUrl());
                    }
                } else {
                    if (info.getType() == 1) {
                        //广告
                        JumpUtils.jump(SearchNotesListAcivity.this, info.getTitle(), info.getAdUrl(), info.getJumpType());
                    } else if (info.getType() == 2) {
                        //视频 文章
                        if (info.getRecommendType() == 2) {
                            //视频
                            VideoPlayActivity.launchChannel(SearchNotesListAcivity.this, info.getId(), info.getRecommendType(), currentTagId, false);
                        } else {
                            //文章
                            InformationDetailsActivity.start(SearchNotesListAcivity.this, info.getId(), false);
                        }
                    }
                }
            }
        });

        // A CheckBox has already toggled when its click listener runs, so isChecked is the new
        // state. Without login the box is unchecked and no request is made; otherwise a checked
        // box likes and an unchecked one unlikes.
        holder.likeCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    holder.likeCheckBox.setChecked(false);
                    return;
                }
                if (holder.likeCheckBox.isChecked()) {
                    likeNote(position, info.getId(), holder.likeCheckBox);
                } else {
                    unlikeNote(position, info.getId(), holder.likeCheckBox);
                }
            }
        });
        // Tapping the text area skips the full-screen player branch: every type 1 item goes
        // through JumpUtils, and type 2 items open the video player or article details.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getType() == 1) {
                    //广告
                    JumpUtils.jump(SearchNotesListAcivity.this, info.getTitle(), info.getAdUrl(), info.getJumpType());
                } else if (info.getType() == 2) {
                    //视频 文章
                    if (info.getRecommendType() == 2) {
                        //视频
                        VideoPlayActivity.launchChannel(SearchNotesListAcivity.this, info.getId(), info.getRecommendType(), currentTagId, false);
                    } else {
                        //文章
                        InformationDetailsActivity.start(SearchNotesListAcivity.this, info.getId(), false);
                    }
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void likeNote(final int position, final int id, final CheckBox likeCb) {
        // On success the first item in dataList with this id is marked liked and its count raised
        // by one, for example 99 becomes 100, and the box text is set from the formatted count. On
        // failure the server message is shown as a toast and the box is unchecked.
        InterfaceAPI.getInstance().giveContent(id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                for (HomeInformation.Infomation info : dataList) {
                    if (info.getId() == id) {
                        info.setGive(true);
                        info.setGiveCount(info.getGiveCount() + 1);
                        likeCb.setText(AppUtils.formatCount(info.getGiveCount()));
                        break;
                    }
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String s) {
                ToastUtils.showToast(s);
                likeCb.setChecked(false);
            }
        });
    }

    /**
     * 取消点赞
     */
    private void unlikeNote(final int position, final int id, final CheckBox likeCb) {
        // On success the first item with this id is marked not liked, its count lowered by one,
        // for example 100 becomes 99, and the box text is reformatted. On failure the server
        // message is shown as a toast.
        InterfaceAPI.getInstance().cancelGiveInfoCommentContent(id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                for (HomeInformation.Infomation info : dataList) {
                    if (info.getId() == id) {
                        info.setGive(false);
                        info.setGiveCount(info.getGiveCount() - 1);
                        likeCb.setText(AppUtils.formatCount(info.getGiveCount()));
                        break;
                    }
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String s) {
                ToastUtils.showToast(s);
                likeCb.setChecked(false);
            }
        });
    }

    @Override
    public void onTagSelected(RecommendTagBean tagBean, int pos) {
        currentTagId = tagBean.id;
        searchType = pos == 0 ? 2 : tagBean.type;
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        loadPage(pageIndex);
        if (tagBean.type == 2) {
            tabAdapter.setTags(tags);
        } else {
            tabAdapter.setTags(tags);
        }
    }

    /**
     * Moves an existing word to the front rather than adding a duplicate, and keeps at most 10
     * words by dropping the oldest. For a full list of 10 holding the word at index 4, removal
     * leaves 9 and the insert makes 10 again; for a new word in a full list, the last word is
     * dropped before the insert. The list is then saved as JSON under the same per-user key read
     * in initView, and the visibility of the delete icon and empty view is updated to match.
     */
    private void saveSearchHistory(String word) {
        if (historyWords.contains(word)) {
            historyWords.remove(word);
            if (historyWords.size() == 10) {
                historyWords.remove(historyWords.size() - 1);
            }
        }
        if (historyWords.size() == 10) {
            historyWords.remove(historyWords.size() - 1);
        }
        historyWords.add(0, word);
        historyAdapter.notifyDataSetChanged();
        Gson gson = new Gson();
        preUtils.putString2("Notes" + SPDataManager.getInstance().getUserId(), gson.toJson(historyWords));
        deleteHistoryButton.setVisibility(historyWords != null && historyWords.size() > 0 ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(historyWords != null && historyWords.size() == 0 ? View.VISIBLE : View.GONE);
        historyList.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the views of one result item, looked up once so each bind can set them without
     * searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;
        private RoundImage contentIcon;
        private RoundImage advertIcon;
        private ImageView videoIcon;
        private TextView titleText;
        private TextView descText;

        private ImageView headImage;
        private TextView nicknameText;
        private CheckBox likeCheckBox;

        private LinearLayout infoLayout;
        private RelativeLayout userInfoLayout;

        ViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.llDetails);
            contentIcon = (RoundImage) itemView.findViewById(R.id.ivContentIcon);
            advertIcon = (RoundImage) itemView.findViewById(R.id.ivAdvertContentIcon);
            videoIcon = (ImageView) itemView.findViewById(R.id.ivIsVideo);
            titleText = (TextView) itemView.findViewById(R.id.tvContentTittle);
            descText = (TextView) itemView.findViewById(R.id.tvContentDes);

            headImage = (ImageView) itemView.findViewById(R.id.ivHeadPortrait);
            nicknameText = (TextView) itemView.findViewById(R.id.tvUserNickname);
            likeCheckBox = (CheckBox) itemView.findViewById(R.id.cbGiveLikeNum);

            infoLayout = (LinearLayout) itemView.findViewById(R.id.llContentInfo);
            userInfoLayout = (RelativeLayout) itemView.findViewById(R.id.rlUserInfo);
        }
    }
}
