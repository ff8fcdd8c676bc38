/*
 * Lets the user search their customers by name and keeps a per-user list of recent search terms.
 * On start, initView reads the saved terms from preferences as JSON into saveSearchDatas and shows
 * them through recentSearchAdapter. Pressing Enter or tapping a saved term passes the term to
 * cacheSearchName, which moves it to the front, caps the list at 100 and stores it again, and then
 * calls getData(1). getData asks for a page of customers matching the current field text, and the
 * response either replaces or extends mDatas depending on mPage. Any edit to the field switches
 * the screen back to the history panel.
 */
package com.ralnolio.yjkapp.ui.message.activity;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ExclusiveConsultantCustomerList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.home.adapter.SearchAdapter;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchCustomerActivity extends BaseRecyclerActivity<ExclusiveConsultantCustomerList.ExclusiveConsultantCustomerInfo> implements View.OnClickListener, View.OnKeyListener, SearchAdapter.OnItemClickListener {

    private EditText etSearchConsult;
    private ImageView ivClear;
    private TextView tvCancel;
    private LinearLayout llSearch;
    private ImageView ivDelete;
    private RecyclerView rvSearchRecord;
    /**
     * Recent terms with the newest first; recentSearchAdapter holds this same list, so every
     * change must be followed by notifyDataSetChanged.
     */
    private List<String> saveSearchDatas = new ArrayList<>();
    private SearchAdapter recentSearchAdapter;
    /**
     * Prefix of the preference key, so each user keeps a separate history.
     */
    private String userId;
    private ScrollView scrollView;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search_consult;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must be read before the history key is built below.
        userId = preUtils.getString("userId");
        etSearchConsult = findViewById(R.id.etSearchConsult);
        etSearchConsult.setHint(getString(R.string.please_enter_name));
        ivClear = findViewById(R.id.ivClear);
        tvCancel = findViewById(R.id.tvCancel);
        llSearch = findViewById(R.id.llSearch);
        ivDelete = findViewById(R.id.ivDelete);
        rvSearchRecord = findViewById(R.id.rvSearchRecord);
        scrollView = findViewById(R.id.scrollView);

        // Starts on the history panel with the result list and the empty state hidden.
        showView();
        /*-------------------构建初始化最近搜索记录-----------------------*/
        FlexboxLayoutManager recentSearchLayoutManager = new FlexboxLayoutManager(this);
        rvSearchRecord.setLayoutManager(recentSearchLayoutManager);
        rvSearchRecord.setNestedScrollingEnabled(false);
        // The key is the userId followed by a fixed suffix, so userId "42" reads
        // "42exclusive_consultant_search_customer"; when nothing parses, datas is null and is
        // handled below.
        String recentSearchStr = preUtils.getString(userId + "exclusive_consultant_search_customer");
        Gson gson = new Gson();
        List<String> datas = gson.fromJson(recentSearchStr, new TypeToken<List<String>>() {
        }.getType());
        // The history panel is visible only when at least one saved term was restored.
        if (datas != null && datas.size() > 0) {
            saveSearchDatas.addAll(datas);
            llSearch.setVisibility(View.VISIBLE);
        } else {
            llSearch.setVisibility(View.GONE);
        }
        recentSearchAdapter = new SearchAdapter(this, saveSearchDatas);
        rvSearchRecord.setAdapter(recentSearchAdapter);


    }


    @Override
    protected void initListener() {
        super.initListener();
        // Enter in the field starts a search through onKey.
        etSearchConsult.setOnKeyListener(this);
        recentSearchAdapter.setOnItemClickListener(this);
        ivClear.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        etSearchConsult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text, and every edit returns to the
                // history panel, so old results stay hidden until the next search succeeds.
                if (s.toString().length() == 0) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
                showView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void getData(int page) {
        // Kept in a field because the response callback reads mPage, not this argument, to tell a
        // first page from a load-more page.
        mPage = page;
        getSearchCustomerList(mPage);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClear:
                // setText("") also fires onTextChanged, which hides the icon and shows the history
                // panel.
                etSearchConsult.setText("");
                showSoftInputFromWindow(etSearchConsult);
                showView();
                break;
            case R.id.ivDelete:
                // Only a confirmed choice wipes the history, both the stored key and the in-memory
                // list, and then hides the panel.
                TipsDialog.createTwoButton(this, "", "确定清空历史搜索吗?",
                        "确定", "取消", new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                preUtils.removeKey(userId + "exclusive_consultant_search_customer");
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
        return R.layout.item_exclusive_consultant_customer;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomerViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        CustomerViewHolder customerViewHolder = (CustomerViewHolder) holder;
        ExclusiveConsultantCustomerList.ExclusiveConsultantCustomerInfo exclusiveConsultantCustomerInfo = mDatas.get(position);
        Glide.with(this)
                .load(exclusiveConsultantCustomerInfo.getPortraitUrl()).into(customerViewHolder.portraitIv);
        customerViewHolder.nickNameTv.setText(exclusiveConsultantCustomerInfo.getName());
        // This flag sets the name colour and the invite button visibility, and the row click
        // listener below also reads it.
        boolean hasLogin = exclusiveConsultantCustomerInfo.isHasLogin();
        if (hasLogin) {
            customerViewHolder.nickNameTv.setTextColor(getResources().getColor(R.color.color_333));
            customerViewHolder.immediateInviteBtn.setVisibility(View.GONE);
        } else {
            customerViewHolder.nickNameTv.setTextColor(getResources().getColor(R.color.color_ccc));
            customerViewHolder.immediateInviteBtn.setVisibility(View.VISIBLE);
        }
        boolean isNew = exclusiveConsultantCustomerInfo.isNew();
        if (isNew) {
            customerViewHolder.newIv.setVisibility(View.VISIBLE);
        } else {
            customerViewHolder.newIv.setVisibility(View.GONE);
        }
        // This only enables or disables the button; a logged-in customer never sees it, since it
        // was hidden above.
        boolean canInvite = exclusiveConsultantCustomerInfo.isCanInvite();
        if (canInvite) {
            customerViewHolder.immediateInviteBtn.setEnabled(true);
        } else {
            customerViewHolder.immediateInviteBtn.setEnabled(false);
        }


        // Listeners are set again on every bind, so a recycled holder always acts on the customer
        // now bound to it.
        customerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasLogin) {
                    // A customer who has logged in opens a one-to-one chat keyed by their userId;
                    // any other customer only gets a reminder toast.
                    MyP2PMessageActivity.start(SearchCustomerActivity.this, exclusiveConsultantCustomerInfo.getUserId(), NimUIKitImpl.commonP2PSessionCustomization, null);

                } else {
                    ToastUtils.showToast(getString(R.string.not_downloaded_reminder));
                }
            }
        });


        customerViewHolder.immediateInviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterfaceAPI.getInstance().getInviteUser(exclusiveConsultantCustomerInfo.getUserId(), new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        // On success the button is disabled on this holder only; a later bind
                        // resets it from isCanInvite.
                        customerViewHolder.immediateInviteBtn.setEnabled(false);
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }
                });
            }
        });



    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter sends both a down and an up event, so checking ACTION_DOWN runs one search per
        // press; returning false lets the field handle the key as usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            String searchName = etSearchConsult.getText().toString().trim();
            // A term that is blank after trimming gives a toast and no request.
            if (StringUtils.isNullOrEmpty(searchName)) {
                ToastUtils.showToast(getString(R.string.please_input_search_content));
            } else {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                cacheSearchName(searchName);
                showListView();
                getData(1);
            }
        }
        return false;
    }

    /**
     * 缓存搜索记录
     */
    private void cacheSearchName(String searchName) {
        // A term already in the list is removed first, so it appears only once and moves to the
        // front. With 100 terms including this one, removal leaves 99, the check below is false,
        // and adding brings it back to 100.
        if (saveSearchDatas.contains(searchName)) {
            saveSearchDatas.remove(searchName);
            if (saveSearchDatas.size() == 100) {
                saveSearchDatas.remove(saveSearchDatas.size() - 1);
            }
        }

        // With 100 terms not including this one, the oldest at the end is dropped and the new term
        // added, so the count stays at 100.
        if (saveSearchDatas.size() == 100) {
            saveSearchDatas.remove(saveSearchDatas.size() - 1);
        }
        // Index 0 is the newest entry.
        saveSearchDatas.add(0, searchName);
        recentSearchAdapter.notifyDataSetChanged();

        Gson gson = new Gson();
        // The whole list is stored as JSON under the same key, so the next initView restores this
        // order.
        preUtils.putString2(userId + "exclusive_consultant_search_customer", gson.toJson(saveSearchDatas));

        llSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int position, View v) {

        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The term is read before cacheSearchName reorders the list, because position refers to
        // the current order.
        String searchName = saveSearchDatas.get(position);
        // The field must hold the term before getData, since the request reads the field. This
        // setText also triggers showView; the results come back into view through showListView
        // when the request succeeds.
        etSearchConsult.setText(searchName);
        etSearchConsult.setSelection(etSearchConsult.getText().length());
        //缓存搜索记录
        cacheSearchName(searchName);
        getData(1);
    }


    /**
     * Makes the field focusable and focused before asking the input method to show the keyboard,
     * with no extra flags.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


    private void getSearchCustomerList(int page) {
        // The query is the trimmed field text at request time, so load-more pages use whatever the
        // field holds then.
        String searchCustomer = etSearchConsult.getText().toString().trim();

        InterfaceAPI.getInstance().getExclusiveCustomerList(searchCustomer, page, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                showListView();
                ExclusiveConsultantCustomerList exclusiveConsultantCustomerList = jsonResponse.getData(ExclusiveConsultantCustomerList.class);
                List<ExclusiveConsultantCustomerList.ExclusiveConsultantCustomerInfo> exclusiveConsultantCustomerInfos = exclusiveConsultantCustomerList.getList();
                // A first page clears old results and ends the refresh; any later page ends the
                // load-more instead.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // An empty first page shows the no-data image, while an empty later page marks the
                // list as having no more pages.
                if (exclusiveConsultantCustomerInfos.size() == 0) {
                    if (mPage == 1) {
                        ivDefault.setImageResource(R.drawable.default_search_nodata);
                        ll_list_nodata.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ll_list_nodata.setVisibility(View.GONE);
                }

                // New results are appended after any clear, so a first page replaces the list and
                // later pages extend it.
                mDatas.addAll(exclusiveConsultantCustomerInfos);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // A failure only shows the message and leaves the current list as it is.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 展示最近搜索
     */
    private void showView() {
        // History panel shown; results and empty state hidden.
        scrollView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        ll_list_nodata.setVisibility(View.GONE);
    }

    /**
     * 展示列表信息
     */
    private void showListView() {
        // Leaves ll_list_nodata alone, since the search response decides whether it shows.
        scrollView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the four views of a customer row so bindView does not look them up again.
     */
    class CustomerViewHolder extends RecyclerView.ViewHolder {
        private ImageView portraitIv;
        private TextView nickNameTv;
        private ImageView newIv;
        private Button immediateInviteBtn;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            portraitIv = itemView.findViewById(R.id.iv_portrait);
            nickNameTv = itemView.findViewById(R.id.tv_nick_name);
            newIv = itemView.findViewById(R.id.iv_new);
            immediateInviteBtn = itemView.findViewById(R.id.btn_immediate_invite);
        }
    }

}
