/*
 * Searches online payment orders by typed text and keeps a per-user history of search terms in
 * preferences as a JSON list. The history panel is shown while no search is active. Pressing Enter
 * or tapping a history chip records the term, switches to the result list and requests page 1
 * using the current text of etSearch. Any later text change switches back to the history panel.
 * History is stored newest first under the key userId + "online_search_order", loaded in initView
 * and rewritten in full on every search.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.OnlineOrderList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.home.adapter.SearchAdapter;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class OnlinePaySearchActivity extends BaseRecyclerActivity<OnlineOrderList.OrderList> implements View.OnClickListener, View.OnKeyListener, SearchAdapter.OnItemClickListener {

    /**
     * The in-memory copy of the stored history, newest term at index 0. cacheSearchName keeps it
     * to at most 100 entries.
     */
    private List<String> saveSearchDatas = new ArrayList<>();//缓存在SP容器的历史搜索

    private LinearLayout llSearch;//历史搜索
    private RecyclerView rvSearchRecord;//搜索记录

    private SearchAdapter recentSearchAdapter;//显示历史搜索记录

    private ScrollView scrollView;
    //清空历史搜索
    private ImageView ivDelete;
    private TextView tvCancel;
    private EditText etSearch;
    private ImageView ivClear;
    private String userId;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_online_pay_search;
    }

    @Override
    protected void initView() {
        super.initView();
        // userId is read first because the history key is prefixed with it, so each user keeps a
        // separate history.
        userId = preUtils.getString("userId");
        etSearch = (EditText) findViewById(R.id.etSearch);
        // A lineMark of 2 selects the name hint, and any other value selects the title hint.
        etSearch.setHint(preUtils.getInt("lineMark") == 2 ? getString(R.string.please_enter_name) : getString(R.string.input_titie));
        ivClear = (ImageView) findViewById(R.id.ivClear);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        rvSearchRecord = (RecyclerView) findViewById(R.id.rvSearchRecord);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The screen starts on the history panel with the result list and the no-data view hidden.
        showView();
        // The flexbox layout wraps the history chips onto as many rows as they need.
        FlexboxLayoutManager recentSearchLayoutManager = new FlexboxLayoutManager(this);
        rvSearchRecord.setLayoutManager(recentSearchLayoutManager);
        // Nested scrolling is turned off because this list sits inside scrollView, which does the
        // scrolling.
        rvSearchRecord.setNestedScrollingEnabled(false);
        String recentSearchStr = preUtils.getString(userId + "online_search_order");//查询在线缴费SP历史搜索记录
        Gson gson = new Gson();
        // Gson returns null for a missing or empty string, so the null check covers a user with no
        // saved history.
        List<String> datas = gson.fromJson(recentSearchStr, new TypeToken<List<String>>() {}.getType());
        if (datas != null && datas.size() > 0) {
            saveSearchDatas.addAll(datas);
            llSearch.setVisibility(View.VISIBLE);//显示外部包裹
        } else {
            llSearch.setVisibility(View.GONE);
        }
        // The adapter shares the saveSearchDatas instance, so later adds and removes only need
        // notifyDataSetChanged to show up.
        recentSearchAdapter = new SearchAdapter(this, saveSearchDatas);
        rvSearchRecord.setAdapter(recentSearchAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        etSearch.setOnKeyListener(this);
        recentSearchAdapter.setOnItemClickListener(this);
        ivClear.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change hides or shows the clear icon and returns to the history
                // panel. This includes programmatic setText calls from ivClear and onItemClick.
                if (charSequence.toString().length() == 0) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
                showView();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Nothing is requested on open; results appear only after a search.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_online_pay_order_list;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final OnlineOrderList.OrderList orderList = mDatas.get(position);
        viewHolder.tvTitle.setText(orderList.getTitle());
        //如有金额则显示
        if (!StringUtil.isEmpty(orderList.getAmount())){
            viewHolder.tvMoney.setText(orderList.getAmount());
        } else {
            viewHolder.tvMoney.setText("");
        }
        viewHolder.tvMoney.setTextColor(orderList.getState() ==-1 ?getResources().getColor(R.color.color_3688FF):getResources().getColor(R.color.color_333));
        viewHolder.tvTime.setText(orderList.getUpdateTime());
        if (orderList.getState() == -1){//已退款
            viewHolder.tvStatus.setText("已退款");
        }else if (orderList.getState() ==0 ){//未使用
            viewHolder.tvStatus.setText("未使用");
        }else if (orderList.getState() ==1 ){//已使用
            viewHolder.tvStatus.setText("已使用");
        }else if (orderList.getState() ==2){//退款中
            viewHolder.tvStatus.setText("退款中");
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id",orderList.getId());
                openActivityNotClose(OnlinePayOrderDetalisActivity.class,bundle);
            }
        });
    }

    @Override
    public void getData(int mPage) {
        // The page is stored before the request so the callback's page-1 checks see the page that
        // was actually asked for.
        this.mPage = mPage;
        getPayBillList(mPage);
    }

    //未搜索时，显示历史搜索界面
    private void showView() {
        scrollView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // The no-data view is hidden as well, so it does not cover the history after an empty
        // search.
        ll_list_nodata.setVisibility(View.GONE);
    }

    /**
     * ll_list_nodata is left as it is; the request callback decides whether to show it.
     */
    private void showListView() {
        scrollView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClear:
                // Clearing the text fires the watcher, which hides the clear icon and shows
                // history. The keyboard is then reopened for a new query.
                etSearch.setText("");
                showSoftInputFromWindow(etSearch);
                showView();
                break;
            case R.id.ivDelete:
                TipsDialog.createTwoButton(this, "", "确定清空历史搜索吗?", "确定", "取消", new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        // Clearing drops the stored key and the in-memory list together, then
                        // hides the now-empty history panel.
                        preUtils.removeKey(userId + "online_search_order");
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
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN is handled, so one Enter press starts one search even though the key
        // also sends an up event.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // The text is trimmed, so input made only of spaces is rejected with a toast.
            String searchName = etSearch.getText().toString().trim();
            if (StringUtils.isNullOrEmpty(searchName)) {
                ToastUtils.showToast(getString(R.string.please_input_search_content));
            } else {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                cacheSearchName(searchName);
                showListView();
                getData(1);
            }
        }
        // Returning false leaves the key event unconsumed, so the EditText still receives it.
        return false;
    }

    //点击搜索按钮时，缓存搜索内容
    private void cacheSearchName(String searchName) {
        // An existing term is moved rather than duplicated. For example, with history [a, b, c],
        // searching b gives [a, c] and then [b, a, c].
        if (saveSearchDatas.contains(searchName)) {
            saveSearchDatas.remove(searchName);
            if (saveSearchDatas.size() == 100) {
                saveSearchDatas.remove(saveSearchDatas.size() - 1);
            }
        }
        // When the list is full at 100, the oldest entry at the end is dropped before the new term
        // goes in front.
        if (saveSearchDatas.size() == 100) {
            saveSearchDatas.remove(saveSearchDatas.size() - 1);
        }
        saveSearchDatas.add(0, searchName);
        recentSearchAdapter.notifyDataSetChanged();
        Gson gson = new Gson();
        // The whole list is serialized to JSON and stored under the same per-user key it was
        // loaded from.
        preUtils.putString2(userId + "online_search_order", gson.toJson(saveSearchDatas));
        llSearch.setVisibility(View.VISIBLE);
    }

    //点击搜索内容，直接搜索
    @Override
    public void onItemClick(int position,View v) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The term is read by position before setText, and cacheSearchName then moves it to the
        // front.
        String searchName = saveSearchDatas.get(position);
        etSearch.setText(searchName);
        // Places the cursor after the inserted term.
        etSearch.setSelection(etSearch.getText().length());
        cacheSearchName(searchName);
        // This must come after setText, because setText makes the TextWatcher call showView, which
        // would hide the result list again.
        showListView();
        getData(1);
    }

    //显示软键盘
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is requested only after requestFocus, since it attaches to the focused
        // editText.
        inputManager.showSoftInput(editText, 0);
    }


    private class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvTitle,tvTime,tvMoney,tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            tvTime = (TextView) itemView.findViewById(R.id.tvTime);

            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);

            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);

        }
    }

    /**
     * 获取过往型订单列表
     */
    private void getPayBillList(int mPage) {
        //获取文本框里面用户输入的内容
        String title = this.etSearch.getText().toString().trim();
        // Status -200 is always sent, so search covers orders in every state. The title is read
        // from etSearch on each call, so load-more pages use whatever text is in the box at that
        // time.
        InterfaceAPI.getInstance().getPayBillList(mPage, mPageSize, title, -200, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("devtag","------>"+jsonResponse);
                OnlineOrderList onlineOrderList = jsonResponse.getData(OnlineOrderList.class);
                List<OnlineOrderList.OrderList> list = onlineOrderList.getDataList();
                // As in the list screen, the stored mPage decides between completing a refresh
                // after clearing mDatas and completing a load-more.
                if (OnlinePaySearchActivity.this.mPage == 1) {

                    mDatas.clear();

                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                if (list.size() == 0) {

                    if (OnlinePaySearchActivity.this.mPage == 1) {

                        // An empty first page shows the search-specific no-data image instead of
                        // the plain list one.
                        ivDefault.setImageResource(R.drawable.default_search_nodata);

                        ll_list_nodata.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ll_list_nodata.setVisibility(View.GONE);
                }

                mDatas.addAll(list);

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // The loading indicator is stopped on failure too, and the error message is shown
                // as a toast.
                if (OnlinePaySearchActivity.this.mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
