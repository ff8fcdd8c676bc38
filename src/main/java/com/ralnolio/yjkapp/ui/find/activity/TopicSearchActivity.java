/*
 * Runs a search screen for articles. While the user is typing, it shows a panel of hot and recent
 * search terms. When a search is submitted, it switches to a paged result list. Pressing Enter,
 * tapping a recent term or tapping a hot term all follow the same path: cacheSearchName records
 * the term, mSearchName is set, and getData(1) starts a fresh search. Recent terms are kept in
 * recentSearchDatas and saved as a JSON string array under the "recent_search" preference key, so
 * the list survives across launches. Paging state (mPage, mPageSize, mDatas) comes from
 * BaseRecyclerActivity.
 */
package com.ralnolio.yjkapp.ui.find.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.FindNewsListInfo;
import com.ralnolio.yjkapp.model.HotSpotListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.home.adapter.SearchAdapter;
import com.ralnolio.yjkapp.ui.find.adapter.FindItemsAdapter;
import com.ralnolio.yjkapp.ui.find.adapter.FindNewsAdapter;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchActivity extends BaseRecyclerActivity<FindNewsListInfo.FindNewsInfo> implements View.OnClickListener {

    private EditText interestsContentEt;
    private ImageView clearIv;
    private TextView cancelTv;
    private ImageView deleteIv;
    private RecyclerView recentSearchRv;
    private RecyclerView hotSearchRv;
    private SearchAdapter recentSearchAdapter;
    private SearchAdapter hotSearchAdapter;
    /**
     * Term that getData sends with every page request, including later load-more pages. It stays
     * unchanged until a new search is submitted.
     */
    private String mSearchName;
    /**
     * Most recent term first, capped at 100 entries by cacheSearchName. The recent adapter reads
     * this same list object, so it must be changed in place and never reassigned.
     */
    private List<String> recentSearchDatas = new ArrayList<>();
    /**
     * Filled only by getHotSearch. The hot adapter holds this same list object.
     */
    private List<String> hotSearchDatas = new ArrayList<>();
    private ScrollView scrollView;
    private LinearLayout recentSearchLl;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_topic_search;
    }

    @Override
    protected void initData() {
        getHotSearch();
    }

    /**
     * Asks the server for hot search words and copies each name into hotSearchDatas in server
     * order, replacing any earlier contents. On failure only a toast is shown, so the hot panel
     * keeps whatever it already held.
     */
    private void getHotSearch() {
        InterfaceAPI.getInstance().getHotSearchWord(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                HotSpotListInfo hotSpotListInfo = jsonResponse.getData(HotSpotListInfo.class);
                List<HotSpotListInfo.HotSpotInfo> hotSpotInfos = hotSpotListInfo.getList();

                hotSearchDatas.clear();
                for (HotSpotListInfo.HotSpotInfo hotSpotInfo : hotSpotInfos) {
                    hotSearchDatas.add(hotSpotInfo.getHotspotName());
                }
                // Relies on hotSearchAdapter having been created in initView before this response
                // arrives.
                hotSearchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        ivDefault.setImageResource(R.drawable.default_search_nodata);

        interestsContentEt = findViewById(R.id.et_interests_content);
        clearIv = findViewById(R.id.iv_clear);
        clearIv.setVisibility(View.GONE);

        cancelTv = findViewById(R.id.tv_cancel);
        deleteIv = findViewById(R.id.iv_delete);
        recentSearchRv = findViewById(R.id.rv_recent_search);
        hotSearchRv = findViewById(R.id.rv_hot_search);
        scrollView = findViewById(R.id.scrollView);
        recentSearchLl = findViewById(R.id.ll_recent_search);

        // Starts with the suggestion panel visible and both the result list and the no-data view
        // hidden.
        showHotView();

        FlexboxLayoutManager recentSearchLayoutManager = new FlexboxLayoutManager(this);
        recentSearchRv.setLayoutManager(recentSearchLayoutManager);
        // Scrolling is left to the enclosing ScrollView, so the wrapping tag list grows to its
        // full height.
        recentSearchRv.setNestedScrollingEnabled(false);//设置不滚动

        // The saved history is a JSON array of strings. Gson returns null for a null or empty
        // string, and that case hides the recent section.
        String recentSearchStr = preUtils.getString("recent_search");
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> datas = gson.fromJson(recentSearchStr, type);
        if (datas != null && datas.size() > 0) {
            recentSearchDatas.addAll(datas);
            recentSearchLl.setVisibility(View.VISIBLE);
        } else {
            recentSearchLl.setVisibility(View.GONE);
        }
        recentSearchAdapter = new SearchAdapter(this, recentSearchDatas);
        recentSearchRv.setAdapter(recentSearchAdapter);

        FlexboxLayoutManager hotSearchLayoutManager = new FlexboxLayoutManager(this);
        hotSearchRv.setLayoutManager(hotSearchLayoutManager);
        hotSearchRv.setNestedScrollingEnabled(false);//设置不滚动

        hotSearchAdapter = new SearchAdapter(this, hotSearchDatas);
        hotSearchRv.setAdapter(hotSearchAdapter);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The FindNewsAdapter replaces the base class adapter so that results share mDatas with
        // getData. It receives the screen metrics from dm.
        mAdapter = new FindNewsAdapter(this, mDatas, dm);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();

        clearIv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);

        interestsContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 0) {
                    clearIv.setVisibility(View.GONE);
                } else {
                    clearIv.setVisibility(View.VISIBLE);
                }
                // Every edit, including clearing the field, brings back the suggestion panel and
                // hides any earlier results.
                showHotView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        interestsContentEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press searches once rather
                // than twice. Blank or whitespace-only input gets a toast instead of a request.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String searchName = interestsContentEt.getText().toString().trim();
                    if (TextUtils.isEmpty(searchName)) {
                        ToastUtils.showToast(getString(R.string.please_input_search_content));
                    } else {
                        //隐藏输入法
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(TopicSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        cacheSearchName(searchName);

                        mSearchName = searchName;

                        getData(1);
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // normal handling.
                return false;
            }
        });

        interestsContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showHotView();
                }
            }
        });

        recentSearchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                String searchName = recentSearchDatas.get(position);
                // setText fires the TextWatcher, which briefly shows the hot panel. getData then
                // switches back to the list once the response arrives.
                interestsContentEt.setText(searchName);
                // Puts the cursor after the inserted term.
                interestsContentEt.setSelection(interestsContentEt.getText().length());

                cacheSearchName(searchName);

                mSearchName = searchName;
                getData(1);
            }
        });

        hotSearchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                String searchName = hotSearchDatas.get(position);
                interestsContentEt.setText(searchName);
                interestsContentEt.setSelection(interestsContentEt.getText().length());

                cacheSearchName(searchName);

                mSearchName = searchName;
                getData(1);
            }
        });
    }

    private void getArticle(String searchName) {

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_find_items3;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new FindItemsAdapter.FindNewsHolder1(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Page 1 clears the old results and ends the pull-to-refresh. Any other page ends load-more
     * instead. An empty page 1 shows the no-data view and hides the list. An empty later page
     * marks the list as having no more items. Each response's items are appended to mDatas.
     */
    @Override
    public void getData(int page) {
        mPage = page;
        InterfaceAPI.getInstance().getArticleListByWord(mSearchName, mPage, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Switches from the suggestion panel to the list area before the branches below
                // decide which result view stays visible.
                showListView();

                FindNewsListInfo findNewsListInfo = jsonResponse.getData(FindNewsListInfo.class);
                List<FindNewsListInfo.FindNewsInfo> datas = findNewsListInfo.getDataList();

                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                if (datas.size() == 0) {
                    if (mPage == 1) {
                        ll_list_nodata.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setNoMore(true);
                        ll_list_nodata.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    }

                } else {
                    ll_list_nodata.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                // On failure both the list and the no-data view are left visible, and the
                // suggestion panel is hidden.
                showListView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Clearing the text fires the TextWatcher, which hides the clear icon and shows
                // the suggestion panel again.
                interestsContentEt.setText("");
                showSoftInputFromWindow(interestsContentEt);//显示输入法
                break;
            case R.id.iv_delete:
                // History is wiped only after the user confirms in the dialog. Wiping it removes
                // the preference key as well as the in-memory list.
                TipsDialog.createTwoButton(TopicSearchActivity.this, "", "确定清空历史搜索吗?", "确定", "取消", new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        preUtils.removeKey("recent_search");
                        recentSearchDatas.clear();
                        recentSearchAdapter.notifyDataSetChanged();
                        recentSearchLl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * Moves a repeated term to the front and keeps at most 100 entries. Example: with 100 stored
     * terms and a new one, the last entry is dropped to leave 99, then the new term is inserted at
     * index 0, giving 100 again. With an existing term, that term is removed, leaving 99, and then
     * reinserted at the front. The updated list is saved straight away and the recent section is
     * shown.
     */
    private void cacheSearchName(String searchName) {
        if (recentSearchDatas.contains(searchName)) {
            // remove(Object) deletes only the first equal entry. Entries added here are never
            // duplicated, so removing the first match is enough.
            recentSearchDatas.remove(searchName);
            if (recentSearchDatas.size() == 100) {
                recentSearchDatas.remove(recentSearchDatas.size() - 1);
            }
        }
        if (recentSearchDatas.size() == 100) {
            recentSearchDatas.remove(recentSearchDatas.size() - 1);
        }
        recentSearchDatas.add(0, searchName);
        recentSearchAdapter.notifyDataSetChanged();
        Gson gson = new Gson();
        preUtils.putString2("recent_search", gson.toJson(recentSearchDatas));
        recentSearchLl.setVisibility(View.VISIBLE);
    }

    /**
     * EditText获取焦点并显示软键盘
     */
    public void showSoftInputFromWindow(EditText editText) {
        // A focusable field is needed before requestFocus can succeed and before the soft keyboard
        // will attach to it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * Suggestion mode: only the hot and recent panel is visible.
     */
    private void showHotView() {
        scrollView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        ll_list_nodata.setVisibility(View.GONE);
    }

    private void showListView() {
        scrollView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        ll_list_nodata.setVisibility(View.VISIBLE);
    }
}
