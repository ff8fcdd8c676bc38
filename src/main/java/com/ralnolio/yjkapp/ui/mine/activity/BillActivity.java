/*
 * Shows the user's bill list page by page and lets them filter it by transaction type. initData
 * sets a page size of 20, then requests the first page and, separately, the list of transaction
 * types. getData chooses between the unfiltered and the type-filtered request based on
 * selectTransactionTypeInfo. Both requests report to mReqCallBack, which clears or appends to
 * mDatas depending on mPage. Tapping the type row opens a dialog over the fetched types, and
 * choosing a different type resets to page 1 and reloads.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.BillListInfo;
import com.ralnolio.yjkapp.model.TransactionTypeList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.yjkapp.ui.dialog.TransactionTypeDialogFragment;
import com.ralnolio.yjkapp.ui.mine.adapter.TransactionTypeAdapter;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends BaseRecyclerActivity<BillListInfo.BillItemInfo> implements View.OnClickListener {
    private RelativeLayout mBillTypeRl;
    private TextView mTransactionTypeTv;
    /**
     * Filled only when the type request succeeds; until then it is null, and tapping the type row
     * does nothing while it is null or empty.
     */
    private ArrayList<TransactionTypeList.TransactionTypeInfo> mTransactionTypeListInfo;
    /**
     * Current filter. When it is null, or its business type is -1, getData uses the unfiltered
     * bill request.
     */
    private TransactionTypeList.TransactionTypeInfo selectTransactionTypeInfo;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bill;
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.bill), true);

        mBillTypeRl = (RelativeLayout) findViewById(R.id.rl_bill_type);
        mBillTypeRl.setOnClickListener(this);

        mTransactionTypeTv = (TextView) findViewById(R.id.tv_transaction_type);

    }

    @Override
    protected void initData() {
        // Set before the first getData call because both bill requests read mPageSize.
        mPageSize = 20;
        getData(mPage);

        // The type request does not wait for the bill list, so either response may arrive first.
        getBillBusinessType();
    }

    //得到账单交易类型
    private void getBillBusinessType() {
        InterfaceAPI.getInstance().getBillBusinessType(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                TransactionTypeList transactionTypeList = jsonResponse.getData(TransactionTypeList.class);
                // The cast needs getList to return an ArrayList. These same objects are handed to
                // the dialog, so their select flags carry over from one opening to the next.
                mTransactionTypeListInfo = (ArrayList<TransactionTypeList.TransactionTypeInfo>) transactionTypeList.getList();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_bill;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new BillViewHolder(view);
    }

    class BillViewHolder extends RecyclerView.ViewHolder {
        private TextView optTv;
        private TextView createTimeTv;
        private TextView amountTv;

        public BillViewHolder(View itemView) {
            super(itemView);
            optTv = (TextView) itemView.findViewById(R.id.tv_opt);
            createTimeTv = (TextView) itemView.findViewById(R.id.tv_create_time);
            amountTv = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        BillViewHolder billViewHolder = (BillViewHolder) holder;
        final BillListInfo.BillItemInfo billItemInfo = mDatas.get(position);
        billViewHolder.optTv.setText(billItemInfo.getOpt());
        billViewHolder.createTimeTv.setText(billItemInfo.getCreateTime());
        String amount = billItemInfo.getAmount();
        // Amounts containing a minus sign are shown as they are, and all others get a leading
        // plus. For example, "12.50" is shown as "+12.50" while "-3.00" stays unchanged.
        if (amount.contains("-")) {
            billViewHolder.amountTv.setText(amount);
        } else {
            billViewHolder.amountTv.setText("+" + amount);
        }


        // The row's item is captured as final, so a tap opens the detail screen for the item bound
        // at this position, with its flow number and business type in the bundle.
        billViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("flow_no", billItemInfo.getFlowNo());
                bundle.putInt("business_type", billItemInfo.getBusinessType());

                openActivityNotClose(BillDetailActivity.class, bundle);
            }
        });

    }

    @Override
    public void getData(int page) {
        // An entry whose business type is -1 stands for all types, so it takes the same unfiltered
        // path as having no selection.
        if (selectTransactionTypeInfo != null && selectTransactionTypeInfo.getBusinessType() != -1) {
            InterfaceAPI.getInstance().getOtherBillList(page, mPageSize, selectTransactionTypeInfo.getBusinessType(), mReqCallBack);
        } else {
            InterfaceAPI.getInstance().getBillList(page, mPageSize, mReqCallBack);
        }

    }

    private ReqCallBack mReqCallBack = new ReqCallBack() {


        @Override
        public void onReqSuccess(JsonResponse jsonResponse) {
            BillListInfo billListInfo = jsonResponse.getData(BillListInfo.class);
            List<BillListInfo.BillItemInfo> billList = billListInfo.getList();
            // On page 1 the old rows are cleared and the pull-to-refresh indicator is ended. On
            // later pages the new rows are appended after the existing ones and only the load-more
            // indicator is ended.
            if (mPage == 1) {
                mDatas.clear();
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
            }
            // An empty first page shows the no-data image. An empty later page marks the list as
            // having no more pages. Any non-empty page hides the no-data view.
            if (billList.size() == 0) {
                if (mPage == 1) {
                    ivDefault.setImageResource(R.drawable.default_list_nodata);
                    ll_list_nodata.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setNoMore(true);
                }
            } else {
                ll_list_nodata.setVisibility(View.GONE);
            }
            mDatas.addAll(billList);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
            ToastUtils.showToast(errorMsg);
            // A failed request leaves mDatas unchanged and only ends whichever indicator matches
            // the current page.
            if (mPage == 1) {
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bill_type://交易类型
                if (mTransactionTypeListInfo == null || mTransactionTypeListInfo.size() <= 0) {
                    break;
                }
                // If no type is marked, the first type is marked and becomes the current filter
                // without a reload. Picking that type later therefore counts as no change.
                boolean hasSelected = false;
                for (TransactionTypeList.TransactionTypeInfo temp : mTransactionTypeListInfo) {
                    if (temp.isSelect()) {
                        hasSelected = true;
                    }
                }
                if (!hasSelected) {
                    TransactionTypeList.TransactionTypeInfo transactionTypeInfo = mTransactionTypeListInfo.get(0);
                    transactionTypeInfo.setSelect(true);
                    selectTransactionTypeInfo = transactionTypeInfo;
                }


                final TransactionTypeDialogFragment transactionTypeDialogFragment = TransactionTypeDialogFragment.newInstance(mTransactionTypeListInfo);
                getSupportFragmentManager().beginTransaction().add(transactionTypeDialogFragment, "TransactionTypeDialogFragment").commitAllowingStateLoss();
                // The item listener is attached 200 ms after the dialog is committed, not straight
                // away, so the dialog has time to set up the adapter it returns.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        TransactionTypeAdapter transactionTypeAdapter = transactionTypeDialogFragment.getTransactionTypeAdapter();
                        transactionTypeAdapter.setOnItemClickListener(new TransactionTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v) {
                                TransactionTypeList.TransactionTypeInfo transactionTypeInfo = mTransactionTypeListInfo.get(position);
                                // The comparison is by reference. Tapping the current type does
                                // nothing and leaves the dialog open. A different type becomes the
                                // filter, closes the dialog, reloads page 1 and updates the label;
                                // -1 shows the all-types text.
                                if (transactionTypeInfo != selectTransactionTypeInfo) {
                                    selectTransactionTypeInfo = transactionTypeInfo;
                                    transactionTypeDialogFragment.dismiss();
                                    mPage = 1;
                                    getData(mPage);
                                    if (transactionTypeInfo.getBusinessType() == -1) {
                                        mTransactionTypeTv.setText("全部交易类型");
                                    } else {
                                        mTransactionTypeTv.setText(transactionTypeInfo.getBusinessTypeDesc());
                                    }
                                }

                            }
                        });
                    }
                }, 200);


                break;
        }

    }
}
