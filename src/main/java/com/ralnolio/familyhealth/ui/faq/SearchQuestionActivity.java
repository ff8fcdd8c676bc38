/*
 * Runs the question search screen. It keeps each user's last ten search terms as a JSON array in
 * preferences and shows them as wrapped chips. It also runs a paged question search through
 * FaqViewModel. A search starts from the keyboard's search action or from a tapped chip. Both
 * paths store the term with saveHistory, reset pageIndex to 1 and call loadPage. LiveData results
 * then come back to showSearchResult. initListener depends on initView having created
 * searchAdapter and listDataLayout. loadPage depends on initData having created faqViewModel.
 */
package com.ralnolio.familyhealth.ui.faq;

import com.ralnolio.familyhealth.utils.SPDataManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.QuestionBean;
import com.ralnolio.familyhealth.net.upload.UploadViewModel;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.faq.question_detail.QuestionDetailActivity;
import com.ralnolio.familyhealth.ui.home.adapter.SearchAdapter;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;
import com.ralnolio.familyhealth.widget.RoundImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The paging fields used here come from BaseRecyclerActivity: pageIndex, pageSize, dataList,
 * recyclerView, adapter, nodataLayout, nodataText and preUtils.
 */
public class SearchQuestionActivity extends BaseRecyclerActivity<QuestionBean> implements View.OnClickListener {
    private EditText searchContentEt;
    private ImageView deleteContentIv;
    private TextView cancelSearchTv;
    private ImageView deleteHistoryIv;
    private LinearLayout historyLayout;
    private RecyclerView historyRecycler;
    private SearchAdapter searchAdapter;
    private LinearLayout noDataLayout;
    /**
     * Recent search terms, newest first, capped at ten by saveHistory. SearchAdapter is built over
     * this same list, so every change must be followed by notifyDataSetChanged.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Index just past the most recently bound pinned item. bindViewHolder uses it to place the "新"
     * flag on the first item after the pinned ones.
     */
    private int topItemEnd = 0;
    private FaqViewModel faqViewModel;
    private LinearLayout listDataLayout;

    @Override
    protected void initListener() {
        super.initListener();

        deleteContentIv.setOnClickListener(this);
        cancelSearchTv.setOnClickListener(this);
        deleteHistoryIv.setOnClickListener(this);

        searchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing alone never starts a search. Only a blank or whitespace-only field
                // switches the screen back to the history panel.
                String title = searchContentEt.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(title)) {
                    // 没有输入内容，显示搜索记录
                    historyLayout.setVisibility(View.VISIBLE);
                    listDataLayout.setVisibility(View.GONE);
                }
            }
        });

        // 注册回车按钮事件
        searchContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 验证输入是否为空
                    String searchContent = searchContentEt.getText().toString().trim();
                    // A blank query shows a toast and returns before any history or network work.
                    if (TextUtils.isEmpty(searchContent)) {
                        ToastUtils.show("请输入搜索内容");
                        return false;
                    }
                    AppUtils.hideSoftInput(searchContentEt);
                    historyLayout.setVisibility(View.GONE);
                    listDataLayout.setVisibility(View.VISIBLE);
                    saveHistory(searchContent);
                    // Page 1 tells showSearchResult to replace the old results instead of
                    // appending to them.
                    pageIndex = 1;
                    loadPage(pageIndex);
                }
                return false;
            }
        });

        // 点击搜索记录重新搜索
        searchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View item) {
                // The click position indexes historyList directly, since the adapter draws from
                // that list.
                String title = historyList.get(position);
                // The term is put into the field before loadPage, because loadPage reads its query
                // from the field.
                searchContentEt.setText(title);
                searchContentEt.setSelection(searchContentEt.getText().length());
                // Moves the tapped term to the front of the history and saves it again.
                saveHistory(title);
                historyLayout.setVisibility(View.GONE);
                listDataLayout.setVisibility(View.VISIBLE);
                // 这里网络请求获取列表刷新
                pageIndex = 1;
                loadPage(pageIndex);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDeleteContent:
                // 清空搜索框
                searchContentEt.setText("");
                historyLayout.setVisibility(View.VISIBLE);
                listDataLayout.setVisibility(View.GONE);
                break;
            case R.id.tvCancelSearch:
                finish();
                break;
            case R.id.ivDeleteHistoryRecord:
                // 删除搜索记录
                preUtils.removeKey("Question" + SPDataManager.getInstance().getUserId());
                historyList.clear();
                deleteHistoryIv.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                searchAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        searchContentEt = findViewById(R.id.etSearchContent);
        deleteContentIv = findViewById(R.id.ivDeleteContent);
        cancelSearchTv = findViewById(R.id.tvCancelSearch);
        deleteHistoryIv = findViewById(R.id.ivDeleteHistoryRecord);
        historyLayout = findViewById(R.id.llHistoryRecord);
        historyRecycler = findViewById(R.id.rv_search_history_record);
        noDataLayout = findViewById(R.id.ll_search_nodata);

        // 读取搜索记录
        String historyRecord = preUtils.getString("Question" + SPDataManager.getInstance().getUserId());
        Gson gson = new Gson();
        List<String> list = gson.fromJson(historyRecord, new TypeToken<List<String>>() {
        }.getType());
        if (list != null && list.size() > 0) {
            historyList.addAll(list);
            historyLayout.setVisibility(View.VISIBLE);
        }
        // The delete icon shows only when there is history. The "no records" placeholder shows
        // only when there is none.
        deleteHistoryIv.setVisibility(historyList != null && historyList.size() > 0 ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(historyList != null && historyList.size() == 0 ? View.VISIBLE : View.GONE);

        // Flexbox wraps the terms into rows like tags instead of one column.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        historyRecycler.setLayoutManager(layoutManager);
        historyRecycler.setNestedScrollingEnabled(false);
        searchAdapter = new SearchAdapter(this, historyList);
        historyRecycler.setAdapter(searchAdapter);
        // listDataLayout is assigned last; initListener's callbacks dereference it, so they must
        // not run before this.
        listDataLayout = findViewById(R.id.llListData);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search_notes;
    }

    @Override
    public void loadPage(int pageIndex) {
        // The query is always the current trimmed field text, so callers set the field first.
        faqViewModel.loadQuestions(pageIndex, pageSize, searchContentEt.getText().toString().trim());
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.faq_list_item_layout;
    }

    @Override
    protected void initData() {
        // Results arrive through observers. showSearchResult reads pageIndex when they arrive to
        // choose between replacing and appending.
        faqViewModel = BaseViewModel.create(this, FaqViewModel.class);
        faqViewModel.getErrorMsg().observe(this, error -> showError(error));
        faqViewModel.getQuestionList().observe(this, list -> showSearchResult(list));
    }

    /**
     * Page 1 clears dataList and ends the pull-to-refresh; any other page ends the load-more. An
     * empty later page marks the list as finished and returns without notifying. An empty first
     * page shows the not-found message and still notifies, so the cleared list redraws empty.
     * Example: page 1 returns 0 items, so dataList is cleared, the placeholder shows and the
     * adapter draws nothing.
     */
    private void showSearchResult(List<QuestionBean> list) {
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
                nodataText.setText("没有找到相关内容，换个标题试试呗！");
            }
        } else {
            nodataLayout.setVisibility(View.GONE);
        }
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void showError(Throwable error) {
        ToastUtils.show(error.getMessage());
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Pinned items get a red "热" flag and record topItemEnd. The first item after them gets "新".
     * If no pinned item has been bound, position 0 gets "新". Example: items 0 and 1 pinned gives
     * topItemEnd = 2, so item 2 shows "新". This depends on the pinned items being bound before the
     * items after them.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        QuestionBean question = dataList.get(position);
        if (question.isTop) {
            viewHolder.flagTv.setText("热");
            viewHolder.flagTv.setSolid(getResources().getColor(R.color.color_E50404));
            viewHolder.flagTv.setVisibility(View.VISIBLE);
            topItemEnd = position + 1;
        } else if ((topItemEnd > 0 && topItemEnd == position) || (topItemEnd == 0 && position == 0)) {
            viewHolder.flagTv.setText("新");
            viewHolder.flagTv.setSolid(getResources().getColor(R.color.color_FE7533));
            viewHolder.flagTv.setVisibility(View.VISIBLE);
        } else {
            // hide flag
            viewHolder.flagTv.setVisibility(View.GONE);
        }

        viewHolder.titleTv.setText(question.title);
        ImageUtils.loadImage(this, viewHolder.headerIv, question.portraitUrl);
        viewHolder.nameTv.setText(question.nickName);
        viewHolder.contentTv.setText(question.detail);

        // 处理媒体文件
        viewHolder.mediaLayout.setVisibility(question.getMaterial().isEmpty() ? View.GONE : View.VISIBLE);
        viewHolder.answerCountTv.setText(AppUtils.formatCount(question.answerCnt));
        viewHolder.likeCountTv.setText(AppUtils.formatCount(question.likeCnt));

        // 处理媒体文件
        if (!question.getMaterial().isEmpty()) {
            // Only the first material entry is previewed. For a video, its cover image path comes
            // from mp4ToJpg and the play icon is shown.
            String picIcon = question.getMaterial().get(0);
            boolean isVideo = UploadViewModel.isVideo(picIcon);
            String videoCover;
            if (isVideo) {
                videoCover = UploadViewModel.mp4ToJpg(picIcon);
            } else {
                videoCover = picIcon;
            }
            viewHolder.videoIconIb.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            ImageUtils.loadImageWithPlaceholder(viewHolder.mediaImageIv, videoCover);
        }

        // The listener is set again on every bind so it captures this position's question id.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailActivity.start(SearchQuestionActivity.this, question.id);
            }
        });
    }

    /**
     * Caches the item's child views once per inflated row so binding avoids repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SuperTextView flagTv;
        private TextView titleTv;
        private CircleImageView headerIv;
        private TextView nameTv;
        private TextView contentTv;
        private FrameLayout mediaLayout;
        private RoundImage mediaImageIv;
        private ImageButton videoIconIb;
        private TextView answerCountTv;
        private TextView likeCountTv;

        ViewHolder(View view) {
            super(view);
            flagTv = view.findViewById(R.id.faq_list_item_flag_stv);
            titleTv = view.findViewById(R.id.faq_list_item_title_tv);
            headerIv = view.findViewById(R.id.faq_list_item_header_iv);
            nameTv = view.findViewById(R.id.faq_list_item_name_tv);
            contentTv = view.findViewById(R.id.faq_list_item_content_tv);
            mediaLayout = view.findViewById(R.id.faq_list_item_content_media_fl);
            mediaImageIv = view.findViewById(R.id.faq_list_item_content_img_tv);
            videoIconIb = view.findViewById(R.id.faq_list_item_content_video_icon_ib);
            answerCountTv = view.findViewById(R.id.faq_list_item_answer_count_tv);
            likeCountTv = view.findViewById(R.id.faq_list_item_like_count_tv);
        }
    }

    /**
     * Keeps terms unique and at most ten, newest first, then saves the whole list. Example: with
     * ten terms and "a" at index 4, searching "a" removes it (9), skips the trim and inserts at
     * the front (10). A new term on a full list drops the last one (9), then is inserted (10).
     */
    private void saveHistory(String content) {
        if (historyList.contains(content)) {
            // 将关键字从之前的位置移动到第一位
            historyList.remove(content);
            if (historyList.size() == 10) {
                historyList.remove(historyList.size() - 1);
            }
        }
        // Frees a slot so the front insert keeps the cap at ten.
        if (historyList.size() == 10) {
            // 删除最后一项再在头部添加关键词
            historyList.remove(historyList.size() - 1);
        }
        historyList.add(0, content);
        searchAdapter.notifyDataSetChanged();
        // The full list is saved as a JSON array under the per-user key that initView parses.
        Gson gson = new Gson();
        String json = gson.toJson(historyList);
        preUtils.putString2("Question" + SPDataManager.getInstance().getUserId(), json);

        deleteHistoryIv.setVisibility(historyList != null && historyList.size() > 0 ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(historyList != null && historyList.size() == 0 ? View.VISIBLE : View.GONE);
        // Shows the history recycler again once it holds at least the term just saved.
        historyRecycler.setVisibility(View.VISIBLE);
    }
}
