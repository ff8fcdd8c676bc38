/*
 * Shows a paged list of after-sale refund orders and opens the detail screen for the row that is
 * tapped. The base recycler activity drives the flow: initData asks for page 1, loadPage requests
 * that page, and the success callback hands the parsed rows to setItems, while a failure shows the
 * empty state. Each row binds either one goods entry with its name, price and quantity, or up to
 * three thumbnails when the order holds several goods. A RefundEvent received by the subscriber
 * method asks the list to refresh.
 */
package com.ralnolio.familyhealth.ui.order;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.RefundListBean;
import com.ralnolio.familyhealth.mode.event.RefundEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 订单管理模块-查看售后列表
 */
public class RefundListActivity extends BaseRecyclerActivity<RefundListBean.DataListBean> {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_list_default;
    }

    /**
     * The base class passes in a view inflated from getItemLayoutId, so every row holder is this
     * activity's ViewHolder.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_refund_list;
    }

    @Override
    protected void initView() {
        super.initView();

        // Only the middle title is filled, from refund_apply; the empty strings leave the other
        // toolbar texts blank.
        setToolbarContent("", getString(R.string.refund_apply), "", true);
    }

    /**
     * Every row layout holds both the single-goods group and the more-goods group, and
     * bindViewHolder decides which of the two is visible.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodsImageView;
        private TextView goodsNameView;
        private TextView goodsPriceView;
        private TextView quantityView;
        private TextView titleView;
        private TextView refundStatusView;
        private TextView refundStatusTipsView;
        private ViewGroup singleGoodsGroup;
        private ViewGroup moreGoodsGroup;

        public ViewHolder(View itemView) {
            super(itemView);

            goodsImageView = itemView.findViewById(R.id.ivGoods);
            goodsNameView = itemView.findViewById(R.id.tvGoodsName);
            goodsPriceView = itemView.findViewById(R.id.tvGoodsPrice);
            quantityView = itemView.findViewById(R.id.tvQuantity);
            titleView = itemView.findViewById(R.id.tvTitle);
            refundStatusView = itemView.findViewById(R.id.tvRefundStatus);
            refundStatusTipsView = itemView.findViewById(R.id.tvRefundStatusTips);
            singleGoodsGroup = itemView.findViewById(R.id.vgItemGoodsInfo);
            moreGoodsGroup = itemView.findViewById(R.id.vgMoreGoods);
            refundStatusView = itemView.findViewById(R.id.tvRefundStatus);
            refundStatusTipsView = itemView.findViewById(R.id.tvRefundStatusTips);
        }
    }

    /**
     * Holds the thumbnail of one slot in the more-goods group; a slot reuses it when its tag
     * already holds one.
     */
    private class GoodsMoreItemHolder {
        private ImageView imageView;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemViewHolder only creates ViewHolder instances.
        ViewHolder holder = (ViewHolder) viewHolder;
        final RefundListBean.DataListBean order = dataList.get(position);
        // The first detail, or null when the detail list is null or empty; only the single-goods
        // branch reads it.
        RefundListBean.OrderDetailsBean orderDetailsBean = order.getOrderDetails() == null || order.getOrderDetails().isEmpty()
                ? null : order.getOrderDetails().get(0);
        holder.titleView.setText(getString(R.string.refund_list_title) + order.getServiceOrderNo());

        // A null or empty detail list also takes this branch, but then nothing is bound into the
        // single-goods views.
        if (order.getOrderDetails() == null || order.getOrderDetails().size() <= 1) {
            holder.singleGoodsGroup.setVisibility(View.VISIBLE);
            holder.moreGoodsGroup.setVisibility(View.GONE);
            if (orderDetailsBean != null) {
                bindSingleGoods(holder, orderDetailsBean, order);
            }
        } else {
            holder.singleGoodsGroup.setVisibility(View.GONE);
            holder.moreGoodsGroup.setVisibility(View.VISIBLE);
            // All three slots are hidden first so that a recycled row does not keep stale
            // thumbnails; this needs the more-goods group to have at least three children. With 2
            // goods, slots 0 and 1 turn visible again and slot 2 stays INVISIBLE, which keeps its
            // space.
            for (int i = 0; i < 3; i++) {
                holder.moreGoodsGroup.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < order.getOrderDetails().size() && i < 3; i++) { // 最多显示3个商品
                RefundListBean.OrderDetailsBean goods = order.getOrderDetails().get(i);
                View goodsImageLayout = holder.moreGoodsGroup.getChildAt(i);
                goodsImageLayout.setVisibility(View.VISIBLE);
                GoodsMoreItemHolder goodsMoreItemHolder;
                // An untagged slot gets a new holder whose image is looked up by id; a tagged slot
                // reuses its holder.
                if (goodsImageLayout.getTag() == null) {
                    goodsMoreItemHolder = new GoodsMoreItemHolder();
                    goodsMoreItemHolder.imageView = goodsImageLayout.findViewById(R.id.ivMain);
                } else {
                    goodsMoreItemHolder = (GoodsMoreItemHolder) goodsImageLayout.getTag();
                }
                ImageUtils.loadImageWithoutOptions(this, goodsMoreItemHolder.imageView, goods.getImgUrl());
            }
        }

        holder.refundStatusTipsView.setText(order.getRefundStatusTip());
        // The numeric status is turned into text by the same mapping the detail screen uses.
        holder.refundStatusView.setText(getStatusText(order.getServiceOrderStatus()));
        holder.itemView.setTag(order);
        // The listener captures this row's final order, so a tap sends that order's id under
        // "refund_order_id".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("refund_order_id", order.getId());
                openActivityNotClose(RefundDetailActivity.class, bundle);
            }
        });
    }

    private void bindSingleGoods(ViewHolder holder, RefundListBean.OrderDetailsBean goodsDetail, RefundListBean.DataListBean order) {
        ImageUtils.loadImageWithoutOptions(this, holder.goodsImageView, goodsDetail.getImgUrl());
        // The count is shown after an "x ", so a count of 2 reads "x 2".
        holder.quantityView.setText("x " + goodsDetail.getNum());
        holder.goodsNameView.setText(goodsDetail.getGoodsName());

        // The label is built from the goods price together with the order's integral value.
        String goodsPriceLabel = AppUtils.formatIntegralReward(this, goodsDetail.getPrice(), order.getIntegral());

        holder.goodsPriceView.setText(goodsPriceLabel);

    }

    private String getStatusText(int refundStatus) {
        return RefundDetailActivity.getRefundStatusText(refundStatus);
    }

    @Override
    public void loadPage(int pageIndex) {
        requestRefundList(pageIndex);
    }

    @Override
    protected void initData() {
        loadPage(1);
    }

    private void requestRefundList(int pageIndex) {
        // The loading dialog is hidden in both callbacks, and each request asks for 10 rows.
        showLoadingDialog();
        InterfaceAPI.getInstance().getRefundServiceList(pageIndex, 10, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                RefundListBean refundListBean = jsonResponse.getData(new TypeToken<RefundListBean>() {});
                List<RefundListBean.DataListBean> list = refundListBean.getDataList();
                // Each page's rows go to setItems, and the base class decides how they join the
                // rows already shown.
                setItems(list);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                hideLoadingDialog();
                // A failed request shows the empty state and does not parse the response.
                showEmptyState();
            }
        });

    }

    @Subscribe
    public void onRefundListEvent(RefundEvent event) {
        recyclerView.refresh();
    }
}
