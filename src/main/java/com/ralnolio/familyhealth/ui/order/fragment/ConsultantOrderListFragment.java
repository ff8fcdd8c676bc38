/*
 * Lists a consultant's orders in a paged, refreshable list built on BaseRecyclerFragment. loadPage
 * fetches a page through InterfaceAPI and hands the rows to setItems. bindViewHolder fills each
 * row and copies the row's order id and position onto its holder, and the holder's shared click
 * listener uses those values to cancel or delete the order or to open the logistics or detail
 * screen. EventBus registration in initView pairs with unregistration in onDestroy. Any
 * UpdateOrderListData event refreshes the list, and every load, whether it succeeds or fails,
 * posts a RefreshOrderTabRedDotEvent.
 */
package com.ralnolio.familyhealth.ui.order.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.ConsultantOrderListBean;
import com.ralnolio.familyhealth.mode.event.RefreshOrderTabRedDotEvent;
import com.ralnolio.familyhealth.mode.event.UpdateOrderListData;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerFragment;
import com.ralnolio.familyhealth.ui.order.LogisticsActivity;
import com.ralnolio.familyhealth.ui.order.OrderDetailsActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConsultantOrderListFragment extends BaseRecyclerFragment<ConsultantOrderListBean.DataListBean> implements View.OnClickListener {
    /**
     * Once set, this flag is never cleared, so requestData triggers at most one refresh per
     * fragment instance. Later reloads come from UpdateOrderListData events or a successful
     * cancel.
     */
    private boolean dataRequested;

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initListeners() {

    }

    /**
     * A second call returns immediately. The flag is set only after refresh() has been called.
     */
    public void requestData() {
        if (dataRequested) {
            return;
        }
        recyclerView.refresh();
        dataRequested = true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Sets the inherited empty-state image and text once, before any data arrives, so
        // showEmptyState shows the order-specific content whenever a load fails.
        showEmptyView();
        // This registration must be paired with the unregister in onDestroy. EventBus throws if
        // the same subscriber registers twice, so initView must run at most once per registration.
        EventBus.getDefault().register(this);
    }

    private void showEmptyView() {
        nodataImage.setImageResource(R.drawable.default_order_list_nodata);
        nodataText.setText(getString(R.string.order_list_nodata));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_consultant_order_list;
    }

    @Override
    public void loadPage(int pageIndex) {
        loadOrders(pageIndex);
    }

    @Subscribe
    public void onUpdateList(UpdateOrderListData updateOrderListData) {
        // The list reloads whatever the event carries, since its contents are never read.
        recyclerView.refresh();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new OrderListHolder(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderListHolder listHolder = (OrderListHolder) holder;
        ConsultantOrderListBean.DataListBean listBean = dataList.get(position);
        // The holder keeps the order id and position so click handlers, which run later, act on
        // this row without reading dataList again. Holders are recycled, so both values are
        // rewritten on every bind.
        listHolder.orderId = listBean.getId();
        listHolder.position = position;
        //订单状态
        listHolder.orderStatusText.setText(listBean.getOrderStatusAppName());
        // Each visibility below is set on every bind so recycled rows never keep stale buttons.
        // Cancel is always hidden, delete shows for status 4, 5 or 7, and logistics shows for 3, 4
        // or 5. So status 4 or 5 shows both buttons, 3 shows only logistics, 7 shows only delete,
        // and any other code shows neither.
        listHolder.singleGoodsContainer.setVisibility(View.VISIBLE);
        //商品图片
        ImageUtils.loadImage(getContext(), listHolder.goodsImage, listBean.getImgUrl());
        //商品名称
        listHolder.goodsNameText.setText(listBean.getGoodsDesc());
        //商品价格
        listHolder.priceTotalText.setText("￥" + AppUtils.formatCents(listBean.getTotalAmount()));
        //取消订单(咨询师无取消订单按钮)
        listHolder.cancelOrderButton.setVisibility(View.GONE);
        //删除订单
        listHolder.deleteOrderButton.setVisibility(listBean.getStatus() == 4 || listBean.getStatus() == 5 || listBean.getStatus() == 7 ? View.VISIBLE : View.GONE);
        //查看物流
        listHolder.lookLogisticsButton.setVisibility(listBean.getStatus() == 3 || listBean.getStatus() == 4 || listBean.getStatus() == 5 ? View.VISIBLE : View.GONE);
        //订单编号
        listHolder.orderNoText.setText(getString(R.string.order_no_format, listBean.getOrderNo()));
    }

    private void loadOrders(int pageIndex) {
        // Requests the given page using the inherited pageSize. Both callbacks post
        // RefreshOrderTabRedDotEvent, so subscribers hear about every attempt.
        InterfaceAPI.getInstance().getConsultantOrderList(pageIndex, pageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ConsultantOrderListBean listBean = jsonResponse.getData(ConsultantOrderListBean.class);
                List<ConsultantOrderListBean.DataListBean> list = listBean.getDataList();
                // setItems receives the list exactly as returned, and pageIndex is not used in
                // this callback. Whether a page appends to or replaces the rows is therefore
                // decided by setItems.
                setItems(list);
                EventBus.getDefault().post(new RefreshOrderTabRedDotEvent());
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errOrLog) {
                // On failure the empty state is shown with the image and text prepared in
                // showEmptyView.
                showEmptyState();
                EventBus.getDefault().post(new RefreshOrderTabRedDotEvent());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Holds the row's views plus the orderId and position copied in by bindViewHolder. All four
     * clickable views share one listener, which switches on the tapped view's id.
     */
    class OrderListHolder extends RecyclerView.ViewHolder {
        private ImageView goodsImage;
        private TextView orderStatusText;
        private TextView goodsNameText;
        private TextView cancelOrderButton;
        private TextView deleteOrderButton;
        private TextView lookLogisticsButton;
        private LinearLayout orderDetailsLayout;
        private TextView priceTotalText;
        private ViewGroup singleGoodsContainer;
        private TextView orderNoText;

        /**
         * Stays 0 until the first bind, and is then overwritten on each rebind.
         */
        private int orderId;
        private int position;

        public OrderListHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.ivGoods);
            orderStatusText = itemView.findViewById(R.id.tvOrderStatus);
            goodsNameText = itemView.findViewById(R.id.tvGoodsName);
            cancelOrderButton = itemView.findViewById(R.id.btnCancelOrder);
            deleteOrderButton = itemView.findViewById(R.id.btnDelOrder);
            lookLogisticsButton = itemView.findViewById(R.id.btnLookLogistics);
            orderDetailsLayout = itemView.findViewById(R.id.llOrderDetails);
            singleGoodsContainer = itemView.findViewById(R.id.vgSingleGoods);
            priceTotalText = itemView.findViewById(R.id.tvGoodsPriceTotal);
            orderNoText = itemView.findViewById(R.id.tvOrderNo);

            // clickListener is assigned by its field initializer, which Java runs after super()
            // and before this constructor body. It is therefore non-null when these calls run.
            cancelOrderButton.setOnClickListener(clickListener);
            deleteOrderButton.setOnClickListener(clickListener);
            lookLogisticsButton.setOnClickListener(clickListener);
            orderDetailsLayout.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnCancelOrder: {
                        TipsDialog.createTwoButton(getActivity(),
                                getString(R.string.dialog_cancel_order)
                                , "",
                                getString(R.string.enter),
                                getString(R.string.cancel),
                                new TipsDialog.onDialogListener() {
                                    @Override
                                    public void onOkClick() {
                                        // Runs only after the user confirms in the dialog. A
                                        // successful cancel reloads the whole list so the row
                                        // shows its new status, and a failure shows the error text
                                        // from the callback.
                                        InterfaceAPI.getInstance().cancelOrder(orderId, new ReqCallBack<String>() {
                                            @Override
                                            public void onReqSuccess(JsonResponse jsonResponse) {
                                                ToastUtils.show("取消成功");
                                                recyclerView.refresh();
                                            }

                                            @Override
                                            public void onReqFailed(JsonResponse jsonResponse, String errOrLog) {
                                                ToastUtils.show(errOrLog);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                })
                                .show();

                        break;
                    }
                    case R.id.btnDelOrder: {
                        TipsDialog.createTwoButton(getActivity(),
                                getString(R.string.dialog_delete_order_title)
                                , getString(R.string.dialog_delete_order_content),
                                getString(R.string.enter),
                                getString(R.string.cancel),
                                new TipsDialog.onDialogListener() {
                                    @Override
                                    public void onOkClick() {
                                        // A successful delete updates the list locally instead of
                                        // reloading it from the server.
                                        InterfaceAPI.getInstance().deleteConsultantOrder(orderId, new ReqCallBack<String>() {
                                            @Override
                                            public void onReqSuccess(JsonResponse jsonResponse) {
                                                ToastUtils.show("删除成功");
                                                // Removes the entry at the position stored at bind
                                                // time. notifyDataSetChanged then rebinds every
                                                // visible row and rewrites each holder's position,
                                                // so later taps use current indices. For example,
                                                // deleting row 1 of 3 moves the old row 2 to index
                                                // 1, and its holder gets position 1 on rebind.
                                                dataList.remove(position);
                                                adapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onReqFailed(JsonResponse jsonResponse, String errOrLog) {
                                                ToastUtils.show(errOrLog);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                })
                                .show();
                        break;
                    }
                    case R.id.btnLookLogistics: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("orderId", orderId);
                        // Always true here, and sent under the same keys
                        // OrderDetailLogistInfoAdapter uses when it opens LogisticsActivity.
                        bundle.putBoolean("is_consultant_order", true);
                        openActivity(LogisticsActivity.class, bundle);
                        break;
                    }
                    case R.id.btnRemind: {
                        ToastUtils.show(getString(R.string.order_remind_tips));
                        break;
                    }
                    // Tapping the order body opens the detail screen with the same two extras as
                    // the logistics button.
                    case R.id.llOrderDetails: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("orderId", orderId);
                        bundle.putBoolean("is_consultant_order", true);
                        openActivity(OrderDetailsActivity.class, bundle);
                        break;
                    }
                }
            }
        };
    }
}
