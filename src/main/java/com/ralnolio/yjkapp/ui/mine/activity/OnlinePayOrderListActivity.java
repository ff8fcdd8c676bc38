/*
 * Shows a paged list of online payment orders that can be filtered by a status chosen from options
 * the server provides. initData loads the first page and, in a separate request, fetches the
 * status options into mTransactionTypeListInfo; the status selector does nothing until that second
 * request has succeeded. Picking a different option in the dialog stores its code in state, resets
 * to page 1 and reloads. Because getPayBillList sends state with every request, the filter also
 * applies to later pages. Tapping a row opens the detail screen with the order id, and the toolbar
 * search icon opens the search screen.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.OnlineOrderList;
import com.ralnolio.yjkapp.model.TransactionTypeList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.yjkapp.ui.dialog.TransactionTypeDialogFragment;
import com.ralnolio.yjkapp.ui.mine.adapter.TransactionTypeAdapter;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlinePayOrderListActivity extends BaseRecyclerActivity<OnlineOrderList.OrderList> implements View.OnClickListener{

    private TextView tvOrderStatus;
    private ViewGroup vgSelectOrder;
    /**
     * Sent unchanged as the status filter in every getPayBillList request until a dialog selection
     * replaces it.
     */
    private int state = -200;//全部
    /**
     * Stays null until getPayBillState succeeds. The same list instance is handed to the dialog,
     * so its select flags carry over from one opening to the next.
     */
    private ArrayList<TransactionTypeList.TransactionTypeInfo> mTransactionTypeListInfo;
    /**
     * Holds the chosen option by reference, so onItemClick can skip the reload when the option
     * that is already active is tapped again.
     */
    private TransactionTypeList.TransactionTypeInfo selectTransactionTypeInfo;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_online_pay_order_list;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_online_pay_order_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarRight(getResources().getString(R.string.online_pay_order),"",true);
        // The 20dp value is converted to pixels once and used for both the width and the height of
        // the search icon.
        int size = DensityUtils.dip2px(this,20);//搜索图标的宽高
        ImageUtils.setLeftDrawable(tvRightConten,R.drawable.home_icon_search, size, size);
        tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        vgSelectOrder = (ViewGroup) findViewById(R.id.vgSelectOrder);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both views are routed to onClick, which tells them apart by view id.
        tvRightConten.setOnClickListener(this);
        vgSelectOrder.setOnClickListener(this);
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
        // Rows in state -1 get the color_3688FF color and every other state gets color_333.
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

        // orderList is captured as final, so each row opens the detail screen with its own id
        // under the key "id", and this screen stays open underneath.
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
    public void getData(int page) {
        // An empty title is passed, so the list is filtered only by state.
        getPayBillList(page,"");
    }

    @Override
    protected void initData() {
        // The page size is set before the first request because getPayBillList reads mPageSize
        // when it builds the call.
        mPageSize =20;
        getData(mPage);
        //查询过往型数据状态
        getPayBillState();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvRightContent:
                openActivityNotClose(OnlinePaySearchActivity.class,null);
                break;
            case R.id.vgSelectOrder://过往型订单的状态
                //点击后弹框显示后台查询过来的状态数据
                if (mTransactionTypeListInfo !=null && mTransactionTypeListInfo.size()>0){
                    //设置选中和不选中
                    boolean hasSelected=false;
                    // Copies each option's stateDesc into businessTypeDesc and notes whether any
                    // option is already flagged as selected.
                    for (TransactionTypeList.TransactionTypeInfo temp : mTransactionTypeListInfo) {
                        temp.setBusinessTypeDesc(temp.getStateDesc());
                        if (temp.isSelect()){
                            hasSelected = true;
                        }
                    }
                    //如果当前数据仓库里面没有任何一个选中的，则默认选中第一个
                    if (!hasSelected){
                        // The first time the dialog opens with nothing flagged, item 0 is marked
                        // and becomes selectTransactionTypeInfo. Tapping item 0 then triggers no
                        // reload, because the list already holds state -200.
                        TransactionTypeList.TransactionTypeInfo transactionTypeInfo = mTransactionTypeListInfo.get(0);
                        transactionTypeInfo.setSelect(true);
                        selectTransactionTypeInfo = transactionTypeInfo;
                    }
                    final TransactionTypeDialogFragment transactionTypeDialogFragment = TransactionTypeDialogFragment.newInstance(mTransactionTypeListInfo);
                    // commitAllowingStateLoss lets the dialog be added even if the activity has
                    // already saved its state.
                    getSupportFragmentManager().beginTransaction().add(transactionTypeDialogFragment,"TransactionTypeDialogFragment").commitAllowingStateLoss();
                    // The fragment transaction commits asynchronously, so the adapter is fetched
                    // and its click listener attached 200 ms later rather than immediately.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TransactionTypeAdapter transactionTypeAdapter = transactionTypeDialogFragment.getTransactionTypeAdapter();
                            transactionTypeAdapter.setOnItemClickListener(new TransactionTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, View v) {

                                    final TransactionTypeList.TransactionTypeInfo transactionTypeInfo = mTransactionTypeListInfo.get(position);
                                    // This is a reference comparison against the current
                                    // selection, so re-tapping the active option leaves the dialog
                                    // open and sends no request.
                                    if (transactionTypeInfo != selectTransactionTypeInfo){
                                        selectTransactionTypeInfo = transactionTypeInfo;
                                        transactionTypeDialogFragment.dismiss();
                                        state = transactionTypeInfo.getState();
                                        // Resetting to page 1 makes the success callback clear
                                        // mDatas instead of appending to it.
                                        mPage=1;
                                        getData(mPage);
                                        tvOrderStatus.setText(transactionTypeInfo.getStateDesc());
                                    }
                                }
                            });
                        }
                    },200);
                }
                break;
        }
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
     * 查询过往型订单状态
     */
    private void getPayBillState(){
        InterfaceAPI.getInstance().getPayBillState(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                TransactionTypeList transactionTypeList = jsonResponse.getData(TransactionTypeList.class);
                // The cast requires getList to return an ArrayList at runtime.
                mTransactionTypeListInfo = (ArrayList<TransactionTypeList.TransactionTypeInfo>) transactionTypeList.getList();
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }
    /**
     * 获取过往型订单列表
     */
    private void getPayBillList(int mPage, String title) {
        InterfaceAPI.getInstance().getPayBillList(mPage, mPageSize, title, state, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

                OnlineOrderList onlineOrderList = jsonResponse.getData(OnlineOrderList.class);
                List<OnlineOrderList.OrderList> list = onlineOrderList.getDataList();
                // The activity field mPage, not the method parameter, decides whether this
                // response completes a refresh or a load-more.
                if (OnlinePayOrderListActivity.this.mPage == 1) {

                    mDatas.clear();

                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                // An empty first page shows the no-data image. An empty later page tells the list
                // that there is nothing more to load.
                if (list.size() == 0) {

                    if (OnlinePayOrderListActivity.this.mPage == 1) {

                        ivDefault.setImageResource(R.drawable.default_list_nodata);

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
                // The refresh or load-more indicator is still stopped on failure, so the list does
                // not stay in a loading state.
                if (OnlinePayOrderListActivity.this.mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                ToastUtils.showToast(errorMsg);

            }
        });
    }
}
