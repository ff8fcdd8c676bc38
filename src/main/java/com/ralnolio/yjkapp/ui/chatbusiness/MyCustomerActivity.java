/*
 * Shows a paged list of the user's customers with avatar and nickname, and tapping a row opens a
 * one-to-one chat with that customer. The inherited recycler base supplies mDatas, mPage,
 * mPageSize, mRecyclerView and the adapter. This class supplies the layouts, the view holder and
 * row binding, and fetches pages through getData. initData requests the current page. Each
 * response replaces the list on page 1 or appends to it otherwise, then ends the matching refresh
 * or load-more state.
 */
package com.ralnolio.yjkapp.ui.chatbusiness;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.MyCustomerListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

/**
 * 我的客户页面
 */
public class MyCustomerActivity extends BaseRecyclerActivity<MyCustomerListInfo.Customer> {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_follow_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.my_customer), true);
    }

    @Override
    protected void initData() {
        getData(mPage);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_my_customer;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomerViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        CustomerViewHolder customerViewHolder = (CustomerViewHolder) holder;
        final MyCustomerListInfo.Customer customer = mDatas.get(position);
        // A null or empty picture URL falls back to the bundled head icon instead of calling
        // Glide, so a recycled row never keeps another customer's photo.
        if (!StringUtils.isNullOrEmpty(customer.getPicUrl())) {
            Glide.with(this).load(customer.getPicUrl()).into(customerViewHolder.portraitIv);
        } else {
            customerViewHolder.portraitIv.setImageResource(R.drawable.user_head_icon);
        }
        customerViewHolder.nickNameTv.setText(customer.getNikeName());
        // The listener is reset on every bind, so a recycled row opens chat with the customer it
        // currently shows; customer is final so the listener can capture it.
        customerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyP2PMessageActivity.start(MyCustomerActivity.this, customer.getUserid(), NimUIKitImpl.commonP2PSessionCustomization, null);
            }
        });
    }

    /**
     * Looks up the two row views once per holder, so bindView does not search the layout again on
     * each bind.
     */
    class CustomerViewHolder extends RecyclerView.ViewHolder {

        private ImageView portraitIv;
        private TextView nickNameTv;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            portraitIv = (ImageView) itemView.findViewById(R.id.iv_portrait);
            nickNameTv = (TextView) itemView.findViewById(R.id.tv_nick_name);
        }
    }

    @Override
    public void getData(int page) {
        InterfaceAPI.getInstance().getMyCustomerList(page, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                MyCustomerListInfo myCustomerListInfo = jsonResponse.getData(MyCustomerListInfo.class);
                List<MyCustomerListInfo.Customer> clientsList = myCustomerListInfo.getClientsList();
                // Page 1 is a refresh, so old rows are dropped before the new ones are added; any
                // later page appends.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // An empty first page shows the no-data placeholder, while an empty later page
                // tells the list there are no more pages.
                if (clientsList.size() == 0) {
                    if (mPage == 1) {
                        ivDefault.setImageResource(R.drawable.default_list_nodata);
                        ll_list_nodata.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ll_list_nodata.setVisibility(View.GONE);
                }
                // This runs even for an empty page, so a refresh with zero results still clears
                // the visible rows.
                mDatas.addAll(clientsList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure mDatas is left unchanged, but the running refresh or load-more
                // indicator is still stopped before the error is shown.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
