/*
 * Shows a paged list of payment notices fetched with getNoticeList, using the same base-class
 * paging state and the same page-1-replaces and later-pages-append handling as the other notice
 * lists. The first argument to getNoticeList is fixed at 1. bindView formats the amount through
 * AppUtils.formatCents and picks the order-number label from the business type.
 */
package com.ralnolio.yjkapp.ui.message.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.InformPaymentListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerFragment;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

/**
 * 通知-支付
 */

public class InformPaymentFragment extends BaseRecyclerFragment<InformPaymentListInfo.InformPaymentInfo> {

    /**
     * Tag for the LogUtils lines below.
     */
    private static final String TAG = InformPaymentFragment.class.getSimpleName();

    /**
     * Keeps the five views of one payment row for reuse by bindView.
     */
    class InformPaymentHolder extends RecyclerView.ViewHolder{

        TextView orderNameTv;
        TextView amountTv;
        TextView orderNoTv;
        TextView payTimeTv;
        TextView orderTypeTv;

        public InformPaymentHolder(View itemView) {
            super(itemView);

            orderNameTv = (TextView) itemView.findViewById(R.id.tv_order_name);
            amountTv = (TextView) itemView.findViewById(R.id.tv_amount);
            orderNoTv = (TextView) itemView.findViewById(R.id.tv_order_no);
            payTimeTv = (TextView) itemView.findViewById(R.id.tv_pay_time);
            orderTypeTv = (TextView) itemView.findViewById(R.id.tv_order_type);
        }
    }

    @Override
    protected void initData() {
        // Loads whatever page mPage currently holds.
        getData(mPage);
    }

    @Override
    public void getData(int pageNo) {
        // mPage is read when the answer arrives, not the pageNo passed here.
        InterfaceAPI.getInstance().getNoticeList(1, pageNo, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                InformPaymentListInfo informPaymentListInfo = jsonResponse.getData(InformPaymentListInfo.class);
                List<InformPaymentListInfo.InformPaymentInfo> datas = informPaymentListInfo.getDataList();

                // Logs how many items this page returned before they are merged.
                LogUtils.logInfo(TAG, "datasSize:" + datas.size());
                // Page 1 clears mDatas and ends the pull-down refresh. Later pages keep the
                // existing rows and only end the load-more footer.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                // Zero items on page 1 shows the no-data view. Zero items on a later page marks
                // the list as finished, so no further pages are requested.
                if(datas.size() == 0){
                    if(mPage == 1){
                        ll_list_nodata.setVisibility(View.VISIBLE);
                    }else{
                        mRecyclerView.setNoMore(true);
                    }
                }else{
                    // Any non-empty page hides the no-data view, in case an earlier empty refresh
                    // showed it.
                    ll_list_nodata.setVisibility(View.GONE);
                }

                mDatas.addAll(datas);

                // The whole list is redrawn, because it may have been cleared as well as appended.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // The failure is logged, the message is toasted, and then the spinner matching
                // mPage is stopped, leaving mDatas unchanged.
                LogUtils.logInfo(TAG, "jsonResponse:" + jsonResponse + " errorMsg:" + errorMsg);
                ToastUtils.showToast(errorMsg);
                if (mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_inform_payment;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new InformPaymentHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        InformPaymentHolder informPaymentHolder = (InformPaymentHolder) holder;
        InformPaymentListInfo.InformPaymentInfo informPaymentInfo = mDatas.get(position);
        informPaymentHolder.orderNameTv.setText(informPaymentInfo.getOrderName());
        // The empty-string concatenation turns formatCents' result into a String, so the
        // CharSequence form of setText is used.
        informPaymentHolder.amountTv.setText("" + AppUtils.formatCents(informPaymentInfo.getAmount()));
        informPaymentHolder.orderNoTv.setText(informPaymentInfo.getOrderNo());
        informPaymentHolder.payTimeTv.setText(informPaymentInfo.getPayTime());
        // Business types 1, 2 and 5 each select their own label string. Any other value leaves
        // orderTypeTv as this method found it.
        if(informPaymentInfo.getBusinessType() == 1)
            informPaymentHolder.orderTypeTv.setText(getString(R.string.prepaid_number));
        else if(informPaymentInfo.getBusinessType() == 2)
            informPaymentHolder.orderTypeTv.setText(getString(R.string.order_number));
        else if(informPaymentInfo.getBusinessType() == 5)
            informPaymentHolder.orderTypeTv.setText(getString(R.string.payment_order_number));
    }
}
