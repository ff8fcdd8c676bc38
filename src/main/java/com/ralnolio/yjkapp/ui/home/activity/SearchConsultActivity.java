/*
 * Lets the user search consultants by keyword and keeps a per-user history of recent search terms,
 * stored as a JSON list in preferences under the user id plus "home_search_consult". Pressing
 * Enter or tapping a history entry saves the term through cacheSearchName and calls getData(1),
 * which fetches a page of results, merges it into mDatas, applies online state from the IM event
 * cache, sorts online consultants first and refreshes the list. An online-state observer is
 * registered in initListener and unregistered in onDestroy; it updates and re-sorts the same
 * mDatas when presence changes. Any edit in the search box switches back from the result list to
 * the history panel.
 */
package com.ralnolio.yjkapp.ui.home.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ConsultantListInfo;
import com.ralnolio.yjkapp.model.event.AttentionEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.nim.event.OnlineState;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventCache;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventSubscribe;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.home.adapter.SearchAdapter;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.TagLayout;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索咨询师
 */
public class SearchConsultActivity extends BaseRecyclerActivity<ConsultantListInfo.DataList> implements View.OnClickListener, View.OnKeyListener, SearchAdapter.OnItemClickListener {

    private EditText etSearchConsult;
    private ImageView ivClear;
    private TextView tvCancel;
    private LinearLayout llSearch;
    private ImageView ivDelete;
    private RecyclerView rvSearchRecord;
    private ScrollView scrollView;

    /**
     * Backed by saveSearchDatas itself, so changes to that list appear after notifyDataSetChanged.
     */
    private SearchAdapter recentSearchAdapter;
    /**
     * Ids of the most recent result page only; cleared and refilled on each successful response
     * before they are subscribed for online events.
     */
    private List<String> accounts = new ArrayList<>();
    private String userId;
    /**
     * Newest term first, capped at 100 entries by cacheSearchName; the same list object is shared
     * with recentSearchAdapter and written back to preferences as JSON.
     */
    private List<String> saveSearchDatas=new ArrayList<>();//存放搜索记录列表的


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search_consult;
    }

    @Override
    protected void initView() {
        super.initView();

        // Read first because it prefixes the preferences key of the search history.
        userId = preUtils.getString("userId");

        etSearchConsult = (EditText) findViewById(R.id.etSearchConsult);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        rvSearchRecord = (RecyclerView) findViewById(R.id.rvSearchRecord);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // Starts on the history panel; the result list and the no-data view stay hidden until a
        // search succeeds.
        showView();

        FlexboxLayoutManager recentSearchLayoutManager = new FlexboxLayoutManager(this);
        rvSearchRecord.setLayoutManager(recentSearchLayoutManager);
        // Scrolling is left to the enclosing scrollView, so the history grid lays out at full
        // height.
        rvSearchRecord.setNestedScrollingEnabled(false);

        //获取历史搜索数据
        String recentSearchStr = preUtils.getString(userId + "home_search_consult");
        Gson gson =new Gson();
        // When nothing has been stored yet, Gson returns null for a null input, which is why the
        // null check below is needed before adding entries.
        List<String> datas = gson.fromJson(recentSearchStr, new TypeToken<List<String>>(){}.getType());

        if (datas != null && datas.size() > 0) {
            saveSearchDatas.addAll(datas);
            llSearch.setVisibility(View.VISIBLE);
        } else {
            llSearch.setVisibility(View.GONE);
        }
        // The adapter must exist before initListener runs, since that method attaches the item
        // click listener to it.
        recentSearchAdapter = new SearchAdapter(this,saveSearchDatas);
        rvSearchRecord.setAdapter(recentSearchAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        etSearchConsult.setOnKeyListener(this);
        recentSearchAdapter.setOnItemClickListener(this);
        ivClear.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        etSearchConsult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button is shown only while the box holds text.
                if (charSequence.toString().length() == 0) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
                // Called on every change, including setText from a history tap, so the result list
                // is hidden until the next successful response calls showListView.
                showView();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Registered here and released in onDestroy, so presence updates reach the list only while
        // the activity is alive.
        registerOnlineStateChangeListener(true);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false unregisters the same observer instance that was registered in
        // initListener.
        registerOnlineStateChangeListener(false);
    }

    @Override
    public void getData(int page) {
        // mPage is stored before the request because the callback reads it to decide between
        // replacing the list (page 1) and appending.
        mPage = page;
        getSearchConsultantList(page);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClear:
                // Clearing the text also triggers onTextChanged, which hides ivClear; the keyboard
                // is then reopened so the user can type a new term.
                etSearchConsult.setText("");
                showSoftInputFromWindow(etSearchConsult);
                showView();
                break;
            case R.id.ivDelete:
                // Only on confirmation are the stored key, the in-memory list and the panel
                // cleared; cancel leaves everything as it was.
                TipsDialog.createTwoButton(this, "", "确定清空历史搜索吗?", "确定", "取消", new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        preUtils.removeKey(userId + "home_search_consult");
                        saveSearchDatas.clear();
                        recentSearchAdapter.notifyDataSetChanged();
                        llSearch.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
                break;
            case R.id.tvCancel:
                finish();
                break;
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_oneline_consultant_list;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new ConultantHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        ConultantHolder conultantHolder = (ConultantHolder) holder;
        final ConsultantListInfo.DataList dataList = mDatas.get(position);
        Glide.with(this).load(dataList.getPortraitUrl()).into(conultantHolder.ivConsultantHead);
        conultantHolder.tvConsultNickName.setText(dataList.getNickname());
        conultantHolder.tvDesc.setText(dataList.getSignature());
        // Sex 1 and 2 each select an icon; any other value hides the icon.
        if (dataList.getSex() == 1) {
            conultantHolder.ivSex.setVisibility(View.VISIBLE);
            conultantHolder.ivSex.setBackgroundResource(R.drawable.chart_list_sex);
        } else if (dataList.getSex() == 2) {
            conultantHolder.ivSex.setVisibility(View.VISIBLE);
            conultantHolder.ivSex.setBackgroundResource(R.drawable.chat_list_sex_male);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
            conultantHolder.ivSex.setVisibility(View.INVISIBLE);
        }
        // The text is set to empty for zero or negative ages so a recycled holder does not keep an
        // age from another row.
        if (dataList.getAge() > 0) {
            conultantHolder.tvAge.setText(dataList.getAge() + "岁");
        } else {
            conultantHolder.tvAge.setText("");
        }
        // Only values 0 and 1 change the follow label and colour.
        if (dataList.getAttention() == 0) {
            conultantHolder.tvFollow.setText("+关注");
            conultantHolder.tvFollow.setTextColor(getResources().getColor(R.color.color_666));
        } else if (dataList.getAttention() == 1) {
            conultantHolder.tvFollow.setText("已关注");
            conultantHolder.tvFollow.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        }
        conultantHolder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAuthLogin()) {
                    int type = 0;
                    // Role "c" maps to request type 1 and every other role to 3.
                    if ("c".equals(dataList.getRoleType())) {
                        type = 1;
                    } else {
                        type = 3;
                    }
                    // The requested value is the opposite of the current one: attention 0 sends 1
                    // (follow), attention 1 sends 0 (unfollow).
                    getTaskAttention(dataList.getId(), type, dataList.getAttention() == 0 ? 1 : 0,dataList);
                }
            }
        });
        conultantHolder.llIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAuthLogin()) {
                    MyP2PMessageActivity.start(SearchConsultActivity.this, dataList.getId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                }
            }
        });

        List<String> tags = dataList.getTags();
        setTagsLayoutData(conultantHolder, tags, dataList.getSex());
        // The IM event cache takes precedence; the item's own onlineState is only consulted when
        // the cache has no entry for this id.
        OnlineState onlineState = OnlineStateEventCache.getOnlineState(dataList.getId());
        if (onlineState != null) {
            switch (onlineState.getOnlineState()) {
                case Online:
                    conultantHolder.ivOnlineStatus.setImageResource(R.drawable.chat_list_green_oval);
                    conultantHolder.tvOnlineStatus.setText("在线");
                    break;
                case Offline:
                    conultantHolder.ivOnlineStatus.setImageResource(R.drawable.chat_list_gray_oval);
                    conultantHolder.tvOnlineStatus.setText("离线");
                    break;
            }
        } else {
            // Without a cached state, only the user whose stored id is "123" sees the
            // server-provided state, where 1 or 2 count as online; all others see offline.
            if (preUtils.getString("userId").equals("123")) {
                if (dataList.getOnlineState() == 1 || dataList.getOnlineState() == 2) {
                    conultantHolder.ivOnlineStatus.setImageResource(R.drawable.chat_list_green_oval);
                    conultantHolder.tvOnlineStatus.setText("在线");
                } else {
                    conultantHolder.ivOnlineStatus.setImageResource(R.drawable.chat_list_gray_oval);
                    conultantHolder.tvOnlineStatus.setText("离线");
                }
            } else {
                conultantHolder.ivOnlineStatus.setImageResource(R.drawable.chat_list_gray_oval);
                conultantHolder.tvOnlineStatus.setText("离线");
            }
        }
    }


    /**
     * Looks up every child view once per row so bindView can fill it without repeated findViewById
     * calls.
     */
    class ConultantHolder extends RecyclerView.ViewHolder {

        private ImageView ivConsultantHead;
        private TextView tvConsultNickName;
        private TextView tvFollow;
        private TextView tvServiceNum;
        private TagLayout consultTags;
        private ImageView ivChat;
        private ImageView ivOnlineStatus;
        private TextView tvOnlineStatus;
        private RelativeLayout llIM;
        private TextView tvDesc;
        private View ivSex;
        private TextView tvAge;

        public ConultantHolder(View itemView) {
            super(itemView);
            ivConsultantHead = (ImageView) itemView.findViewById(R.id.ivConsultantHead);
            tvConsultNickName = (TextView) itemView.findViewById(R.id.tvConsultNickName);
            tvFollow = (TextView) itemView.findViewById(R.id.tvFollow);
            tvServiceNum = (TextView) itemView.findViewById(R.id.tvServiceNum);
            consultTags = (TagLayout) itemView.findViewById(R.id.consultTags);
            ivChat = (ImageView) itemView.findViewById(R.id.ivChat);
            ivOnlineStatus = (ImageView) itemView.findViewById(R.id.ivOnlineStatus);
            tvOnlineStatus = (TextView) itemView.findViewById(R.id.tvOnlineStatus);
            llIM = (RelativeLayout) itemView.findViewById(R.id.llIM);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDescription);
            ivSex = itemView.findViewById(R.id.ivSex);
            tvAge = (TextView) itemView.findViewById(R.id.tvAge);
        }
    }


    /**
     * 键盘enter事件
     *
     * @param view
     * @param keyCode
     * @param keyEvent
     * @return
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the ACTION_DOWN of Enter starts a search, so one key press does not run it twice
        // for the down and up events.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            String searchName = etSearchConsult.getText().toString().trim();

            // The term is trimmed first, so input made only of spaces is also rejected with a
            // toast.
            if (StringUtils.isNullOrEmpty(searchName)) {
                ToastUtils.showToast(getString(R.string.please_input_search_content));
            } else {
                //隐藏输入键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // The term is saved before the request so it stays in history even if the search
                // fails.
                cacheSearchName(searchName);
                showListView();
                getData(1);
            }
        }
        return false;
    }

    /**
     * 缓存搜索内容
     * @param searchName
     */
    private void cacheSearchName(String searchName) {
        //缓存搜索关键字
        if (saveSearchDatas.contains(searchName)) {
            // An existing term is removed and then re-inserted at index 0, so repeating a search
            // moves it to the front instead of duplicating it.
            saveSearchDatas.remove(searchName);
            if (saveSearchDatas.size() == 100) {
                saveSearchDatas.remove(saveSearchDatas.size() - 1);
            }
        }
        // With 100 entries the oldest (last) one is dropped, e.g. 100 entries plus a new term
        // gives 99 and then 100 after the insert; a re-searched term already shrank the list to
        // 99, so nothing is dropped.
        if (saveSearchDatas.size() == 100) {
            saveSearchDatas.remove(saveSearchDatas.size() - 1);
        }
        saveSearchDatas.add(0, searchName);
        recentSearchAdapter.notifyDataSetChanged();
        Gson gson = new Gson();
        // The whole list is rewritten as JSON after every change, so the stored history always
        // matches the in-memory order.
        preUtils.putString2(userId + "home_search_consult", gson.toJson(saveSearchDatas));
        llSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int position,View v) {
        //隐藏输入键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // The term is read before cacheSearchName reorders the list, while position still matches
        // what was tapped.
        String searchName = saveSearchDatas.get(position);
        // setText fires onTextChanged, which switches to the history panel; the results appear
        // again when the request succeeds and calls showListView.
        etSearchConsult.setText(searchName);
        etSearchConsult.setSelection(etSearchConsult.getText().length());
        cacheSearchName(searchName);
        // Unlike the Enter path, showListView is not called here; the success callback of the
        // request does it.
        getData(1);
    }

    public void showSoftInputFromWindow(EditText editText) {
        // The field is made focusable and given focus before the request, because showSoftInput
        // acts on the view that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * Shared by both registration calls, so it must stay the same object for unregistering to
     * work.
     */
    OnlineStateChangeObserver onlineStateChangeObserver=new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // Each changed account updates the matching items to 1 (Online) or 0 (Offline or no
            // cached state); then the whole list is sorted by onlineState descending, and because
            // Collections.sort is stable the server order is kept within each group.
            for (String account : accounts) {
                LogUtils.logDebug("OnlineStateChangeObserver", "account:" + account);
                for (ConsultantListInfo.DataList mediaChatterList : mDatas) {
                    String mediaChatterId = mediaChatterList.getId();
                    OnlineState onlineState = OnlineStateEventCache.getOnlineState(mediaChatterId);
                    if (account.equals(mediaChatterId)) {
                        if (onlineState != null) {
                            switch (onlineState.getOnlineState()) {
                                case Online:
                                    mediaChatterList.setOnlineState(1);
                                    break;
                                case Offline:
                                    mediaChatterList.setOnlineState(0);
                                    break;
                            }
                        } else {
                            mediaChatterList.setOnlineState(0);
                        }
                    }
                }
            }
            //根据在线离线状态排序
            Collections.sort(mDatas, new Comparator<ConsultantListInfo.DataList>() {
                @Override
                public int compare(ConsultantListInfo.DataList o1, ConsultantListInfo.DataList o2) {
                    return o2.getOnlineState() - o1.getOnlineState();
                }
            });
            mAdapter.notifyDataSetChanged();
        }
    };

    private void setTagsLayoutData(ConultantHolder holder, List<String> list, int sex) {
        // A null tag list leaves the layout untouched.
        if (list != null) {
            // Existing tag views are removed first, so rebinding a recycled row does not stack the
            // new tags on top of the old ones.
            holder.consultTags.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < list.size(); i++) {
                String tags = list.get(i);
                TextView textView = new TextView(this);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setTextSize(10);
                // Sex 1 uses the pink tag background; every other value, including unknown, uses
                // blue.
                if (sex == 1) {
                    textView.setBackgroundResource(R.drawable.bg_consult_tags_radius_pick);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_consult_tags_radius_blue);
                }
                // The tag padding of 8 dp horizontally and 2 dp vertically is converted to pixels
                // for the current screen density.
                int paddinLeft = DensityUtils.dip2px(this, 8);
                int paddinTop = DensityUtils.dip2px(this, 2);
                textView.setPadding(paddinLeft, paddinTop, paddinLeft, paddinTop);
                textView.setText(tags);
                holder.consultTags.addView(textView, lp);
            }
        }
    }

    /***
     * 关注
     * @param id
     * @param type
     * @param isAttention
     */
    private void getTaskAttention(final String id, int type, final int isAttention,final ConsultantListInfo.DataList dataList) {
        // The loading dialog is hidden in both callbacks, so it never stays open after a reply.
        showLoadingDialog();
        InterfaceAPI.getInstance().getTaskAttention(id, type, isAttention, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();

                // isAttention is the requested new state, so the toast shows the result the user
                // asked for.
                if (isAttention == 1) {
                    ToastUtils.showToast("已关注");
                } else if (isAttention == 0) {
                    ToastUtils.showToast("已取消关注");
                }

                // Every item whose id matches gets the new attention value, and the whole adapter
                // is refreshed after each match.
                for (int i = 0; i < mDatas.size(); i++) {
                    String cusId = mDatas.get(i).getId();
                    if (id.equals(cusId)) {
                        if (isAttention == 1) {
                            mDatas.set(i,dataList).setAttention(1);
                        } else {
                            mDatas.set(i,dataList).setAttention(0);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Subscribe
    public void onAttentionEvent(AttentionEvent event) {
        // Follow changes published through the event bus are applied to the matching row of this
        // list.
        updateAttention(event.id, event.isAttention);
    }

    private void updateAttention(String id, int isAttention) {
        // Unlike the request callback, this stops at the first matching id.
        for (int i = 0; i < mDatas.size(); i++) {
            String cusId = mDatas.get(i).getId();
            if (id.equals(cusId)) {
                ConsultantListInfo.DataList dataList = mDatas.get(i);
                dataList.setAttention(isAttention);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 查询咨询师列表
     *
     * @param page
     */
    private void getSearchConsultantList(int page) {
        // The current text is read at request time, so loading page 2 uses whatever is in the box
        // at that moment.
        String searchConsult = etSearchConsult.getText().toString().trim();
        InterfaceAPI.getInstance().searchPractitionerList(page, mPageSize, searchConsult, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

                showListView();
                ConsultantListInfo info = jsonResponse.getData(ConsultantListInfo.class);
                //分页数据
                List<ConsultantListInfo.DataList> dataList = info.getDataList();
                // Page 1 replaces the list and ends the pull-to-refresh; later pages append and
                // end the load-more state.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                // An empty first page shows the no-data view; an empty later page only marks that
                // there is nothing more to load.
                if (dataList.size() == 0) {
                    if (mPage == 1) {
                        //空布局，设置没有数据
                        ll_list_nodata.setVisibility(View.VISIBLE);
                        ivDefault.setImageResource(R.drawable.default_search_nodata);
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ll_list_nodata.setVisibility(View.GONE);
                }

                // Only the ids of this page are subscribed for online events, 60 * 60 * 24 = 86400
                // per call, and their user info is requested from the IM kit.
                accounts.clear();
                for (ConsultantListInfo.DataList consultantListInfo : dataList) {
                    accounts.add(consultantListInfo.getId());
                }

                OnlineStateEventSubscribe.subscribeOnlineStateEvent(accounts, 60 * 60 * 24);
                NimUIKit.getUserInfoProvider().getUserInfo(accounts);
                // The new page is appended before online states are applied, so the loop below
                // covers earlier pages too.
                mDatas.addAll(dataList);

                // For every user except the stored id "123", each item's onlineState is
                // overwritten from the cache (Online 1, otherwise 0); for "123" the server values
                // are kept and used for sorting.
                if (!preUtils.getString("userId").equals("123")) {
                    //获取在线离线状态
                    for (ConsultantListInfo.DataList mediaChatterList : mDatas) {
                        OnlineState onlineState = OnlineStateEventCache.getOnlineState(mediaChatterList.getId());
                        if (onlineState != null) {
                            switch (onlineState.getOnlineState()) {
                                case Online:
                                    mediaChatterList.setOnlineState(1);
                                    break;
                                case Offline:
                                    mediaChatterList.setOnlineState(0);
                                    break;
                            }
                        } else {
                            mediaChatterList.setOnlineState(0);
                        }
                    }
                }

                //根据在线离线状态排序
                Collections.sort(mDatas, new Comparator<ConsultantListInfo.DataList>() {
                    @Override
                    public int compare(ConsultantListInfo.DataList o1, ConsultantListInfo.DataList o2) {
                        return o2.getOnlineState() - o1.getOnlineState();
                    }
                });

                // After the sort above, online consultants come first across all loaded pages, so
                // items from earlier pages may move to new positions.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 注册在线离线状态监听
     *
     * @param register
     */
    private void registerOnlineStateChangeListener(boolean register) {
        // When online state is disabled in the IM kit, neither registering nor unregistering takes
        // place.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable()
                .registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }

    private void showView() {
        // Showing the history panel also hides the no-data view, so an old empty-result message
        // does not appear behind the history.
        scrollView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        ll_list_nodata.setVisibility(View.GONE);
    }

    private void showListView() {
        // The no-data view is left as it is here; the search response decides whether it is shown.
        scrollView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
