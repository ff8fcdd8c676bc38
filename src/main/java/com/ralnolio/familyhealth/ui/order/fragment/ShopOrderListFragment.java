/*
 * Shows the user's shop orders as a paged RecyclerView list and handles the actions on each order.
 * Pages come from InterfaceAPI.getOrderList through loadPage and are added to the base class's
 * dataList. bindViewHolder then renders each order: it picks a status label, one of three goods
 * layouts and the set of visible action buttons. Each OrderListHolder keeps the id, position, IM
 * id and quantity of the order it was last bound to, and its click listener uses them for cancel,
 * delete, logistics, details, pay, refund contact and buy-again. The fragment registers with
 * EventBus in initView and unregisters in onDestroy, and an UpdateOrderListData event triggers a
 * list refresh.
 */
package com.ralnolio.familyhealth.ui.order.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.OrderList;
import com.ralnolio.familyhealth.mode.OrderList.OrderInfo;
import com.ralnolio.familyhealth.mode.OrderList.OrderListDetails;
import com.ralnolio.familyhealth.mode.event.RefreshOrderTabRedDotEvent;
import com.ralnolio.familyhealth.mode.event.ReloadWebViewUrl;
import com.ralnolio.familyhealth.mode.event.UpdateEnjoyService;
import com.ralnolio.familyhealth.mode.event.UpdateOrderListData;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerFragment;
import com.ralnolio.familyhealth.ui.order.LogisticsActivity;
import com.ralnolio.familyhealth.ui.order.OrderDetailsActivity;
import com.ralnolio.familyhealth.ui.order.PaySucceedActivity;
import com.ralnolio.familyhealth.ui.order.RefundListActivity;
import com.ralnolio.familyhealth.ui.shop.ShoppingCartActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.PayManager;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.PayWaySelectDialog;
import com.ralnolio.familyhealth.widget.dialog.SingleButtonDialog;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * describe: 商城 - 订单列表
 */
public class ShopOrderListFragment extends BaseRecyclerFragment<OrderInfo> implements View.OnClickListener {
    /**
     * Created in initPayManager and used only by the holders' pay flow, so that method must run
     * before any pay button is tapped.
     */
    private PayManager payManager;       // 支付操作类
    /**
     * Guard flag for loadDataOnce; it is never reset, so it holds for the life of this fragment
     * instance.
     */
    private boolean hasLoaded;

    @Override
    protected void initPayManager() {
        // The lifecycle is passed along so the pay manager can follow the fragment's host
        // lifecycle.
        payManager = new PayManager(getActivity(), getLifecycle());
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    /**
     * Triggers the first refresh at most once per fragment instance. Later calls return at once,
     * so reloading after that must go through recyclerView.refresh or an UpdateOrderListData
     * event.
     */
    public void loadDataOnce() {
        if (hasLoaded) {
            return;
        }
        recyclerView.refresh();
        hasLoaded = true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registering once the view is built means onUpdateList can touch recyclerView safely. It
        // is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_my_order_list;
    }

    /**
     * All paging goes through loadPage2. Note that it reads the fragment's pageIndex field to tell
     * the first page from later pages.
     */
    @Override
    public void loadPage(int pageIndex) {
        loadPage2(pageIndex);
    }

    /**
     * Also receives the event this fragment posts in showPaySucceed, so a successful payment
     * refreshes this list and any other subscribers.
     */
    @Subscribe
    public void onUpdateList(UpdateOrderListData data) {
        recyclerView.refresh();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new OrderListHolder(itemView);
    }

    /**
     * Rows are recycled, so every branch below must set or clear each view it touches; otherwise a
     * row can keep values from a previously bound order.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderListHolder orderListHolder = (OrderListHolder) holder;
        OrderInfo info = dataList.get(position);

        // The holder's click listener reads these fields rather than the list, so each click acts
        // on the order this row was last bound to.
        orderListHolder.orderId = info.getId();
        orderListHolder.imId = info.getImId();
        orderListHolder.itemPosition = position;
        orderListHolder.buyNum = info.getBuyNum();

        switch (info.getStatus()) {
            // Codes -6, -3, -2 and 5 all show as cancelled, and the status is written back to the
            // OrderInfo as 5. The button checks below then treat them alike. For example, status
            // -3 becomes 5, so the delete button shows, and so does logistics for non-virtual
            // goods.
            case -6:
            case -3:
            case -2:
            case 5:    // 已取消
                info.setStatus(5);
                orderListHolder.tvOrderStatus.setText(getString(R.string.already_cancel));
                break;
            case -5:    // 拒绝退货
                orderListHolder.tvOrderStatus.setText(getString(R.string.refusal_return));
                break;
            case -4:    // 客服拒绝退款
                orderListHolder.tvOrderStatus.setText(getString(R.string.customer_refusal));
                break;
            case 0:     // 待支付
                orderListHolder.tvOrderStatus.setText(getString(R.string.wait_for_pay));
                break;
            case 2:     // 待发货
                orderListHolder.tvOrderStatus.setText(getString(R.string.wait_for_send));
                break;
            case 3:     // 待收货
                orderListHolder.tvOrderStatus.setText(getString(R.string.wait_for_receve));
                break;
            case 4:     // 已完成
                orderListHolder.tvOrderStatus.setText(getString(R.string.already_finish));
                break;
            case 6:     // 申请退款中
                orderListHolder.tvOrderStatus.setText(getString(R.string.refunding));
                break;
            case 7:     // 已退款
                orderListHolder.tvOrderStatus.setText(getString(R.string.refunded));
                break;
        }

        // 订单中商品信息
        List<OrderList.OrderListDetails> orderDetails = info.getOrderDetails();
        // 商品详细信息判空
        if (orderDetails == null) {
            // 单商品订单
            Glide.with(getContext()).load(info.getImgUrl()).into(orderListHolder.ivGoods);
            orderListHolder.tvGoodsNum.setText("x " + info.getBuyNum()); // 商品数量
            orderListHolder.tvGoodsName.setText(info.getGoodsDesc()); // 商品描述

            // 规格
            List<HashMap<String, Object>> propertyValues = info.getPropertyValues();
            // Specification text is built only for orders without a details list, from their
            // property maps.
            if (propertyValues != null && propertyValues.size() > 0) {
                orderListHolder.tvGoodsParts.setText("");
                StringBuilder builder = new StringBuilder();
                Map<String, Object> hashMap;
                // Goes through every entry of every map. An entry whose key is "配件" is written to
                // tvGoodsParts, and when several exist the last one wins. All other values are
                // joined with ";" separators. For example, values "Red" and "L" produce "Red;L;",
                // and the trailing separator is cut off below.
                for (Iterator it = propertyValues.iterator(); it.hasNext(); ) {
                    hashMap = (Map<String, Object>) it.next();
                    for (Map.Entry entry: hashMap.entrySet()) {
                        if (((String) entry.getKey()).equals("配件")) {
                            orderListHolder.tvGoodsParts.setText("配件：" + entry.getValue());
                        }
                        else {
                            builder.append(entry.getValue());
                            builder.append(";");
                        }
                    }
                }

                // 去掉末尾的分号
                String specStr = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";

                // Parts text was reset to "" before the loop, so it shows empty when no "配件" key
                // was found, even though it is made visible here.
                orderListHolder.tvGoodsSpecification.setText(specStr);
                orderListHolder.tvGoodsSpecification.setVisibility(View.VISIBLE);
                orderListHolder.tvGoodsParts.setVisibility(View.VISIBLE);
            }
            else {
                orderListHolder.tvGoodsSpecification.setText("");
                orderListHolder.tvGoodsSpecification.setVisibility(View.GONE);
                orderListHolder.tvGoodsParts.setVisibility(View.GONE);
            }
            // Unit price is the order total divided by the quantity in integer cents. For example,
            // a total of 2500 with buyNum 2 gives 1250 before formatting, and any remainder from
            // an uneven split is dropped.
            String price = "￥" + AppUtils.formatCents(info.getTotalAmount() / info.getBuyNum());
            setPriceSpans(orderListHolder.tvGoodsPrice, price);
            // Paid amount and points are combined into one label by AppUtils.formatIntegralReward.
            orderListHolder.tvGoodsPriceTotal.setText(formatPrice(info.getPayAmount(), info.getIntegral()));
            orderListHolder.vgMoreGoods.setVisibility(View.GONE);
            orderListHolder.vgSingleGoods.setVisibility(View.VISIBLE);
        }
        else if (info.getOrderDetails().size() == 1) {
            // 单商品订单
            orderListHolder.vgMoreGoods.setVisibility(View.GONE);
            orderListHolder.vgSingleGoods.setVisibility(View.VISIBLE);

            // In the one-item case the image, count, name and price come from the single detail
            // row rather than from the order itself.
            OrderListDetails orderListDetails = info.getOrderDetails().get(0);
            ImageUtils.loadImage(getContext(), orderListHolder.ivGoods, orderListDetails.getImgUrl());
            orderListHolder.tvGoodsNum.setText("x " + orderListDetails.getNum());    // 商品数量
            orderListHolder.tvGoodsName.setText(orderListDetails.getGoodsName());     // 商品描述

            // 单价
            orderListHolder.tvGoodsPrice.setText(formatPrice(orderListDetails.getPrice(), info.getIntegral()));

            // 实付款
            orderListHolder.tvGoodsPriceTotal.setText(formatPrice(info.getPayAmount(), info.getIntegral()));

            // Clears spec and parts so a recycled row that showed a property-based order doesn't
            // keep its text.
            orderListHolder.tvGoodsSpecification.setText("");
            orderListHolder.tvGoodsParts.setText("");
            orderListHolder.tvGoodsSpecification.setVisibility(View.GONE);
            orderListHolder.tvGoodsParts.setVisibility(View.GONE);
        }
        else {
            // 多商品订单
            bindMoreGoods(orderListHolder, info);
            // Same clearing as the single-item branch, because the multi-item layout never shows
            // specifications.
            orderListHolder.tvGoodsSpecification.setText("");
            orderListHolder.tvGoodsParts.setText("");
            orderListHolder.tvGoodsSpecification.setVisibility(View.GONE);
            orderListHolder.tvGoodsParts.setVisibility(View.GONE);
        }

        // Pay and cancel apply only to unpaid orders (status 0).
        orderListHolder.btnPay.setVisibility(info.getStatus() == 0 ? View.VISIBLE : View.GONE);
        orderListHolder.btnCancelOrder.setVisibility(info.getStatus() == 0 ? View.VISIBLE : View.GONE);
        // Delete is offered for finished, cancelled or refunded orders (4, 5, 7). This includes
        // the codes folded into 5 above.
        orderListHolder.btnDelOrder.setVisibility(
                info.getStatus() == 4 || info.getStatus() == 5 || info.getStatus() == 7 ?
                        View.VISIBLE : View.GONE);
        // 虚拟商品不显示查看物流
        orderListHolder.btnLookLogistics.setVisibility(info.isVirtualVGoods() == false
                && (info.getStatus() == 3 || info.getStatus() == 4 || info.getStatus() == 5) ?
                View.VISIBLE : View.GONE);
        // The refund button is always hidden in this list, so its click branch can't be reached
        // from here.
        orderListHolder.btnRefund.setVisibility(View.GONE);
        // Remind-to-ship shows only while the order waits to be shipped (status 2).
        orderListHolder.btnRemind.setVisibility(info.getStatus() == 2 ? View.VISIBLE : View.GONE);
        // Buy-again shows only when a details list exists. buyAgain relies on this, because it
        // reads getOrderDetails without a null check.
        orderListHolder.btnShoppingCart.setVisibility(orderDetails == null ? View.GONE : View.VISIBLE);
        orderListHolder.tvOrderGoodsNumTotal.setText(getString(R.string.goods_num_total_format, info.getBuyNum()));

        orderListHolder.tvOrderNo.setText(getString(R.string.order_no_format, info.getOrderNo()));
        // Pay and buy-again read the OrderInfo back from the view tag. They don't use the holder
        // fields, so the whole order object is attached here.
        orderListHolder.btnPay.setTag(info);
        orderListHolder.btnShoppingCart.setTag(info);
    }

    /**
     * Lays out up to three thumbnails in vgMoreGoods. It assumes the container has at least three
     * child views.
     */
    private void bindMoreGoods(OrderListHolder orderHolder, OrderInfo info) {
        orderHolder.vgSingleGoods.setVisibility(View.GONE);
        orderHolder.vgMoreGoods.setVisibility(View.VISIBLE);

        // hide all views when bind
        for (int i = 0; i < 3; i++) {
            // INVISIBLE rather than GONE keeps each slot's space, so one or two thumbnails stay in
            // the same positions as when three are shown.
            orderHolder.vgMoreGoods.getChildAt(i).setVisibility(View.INVISIBLE);
        }

        // The bound i < 3 caps thumbnails at three. For example, an order with five details shows
        // its first three images.
        for (int i = 0; i < info.getOrderDetails().size() && i < 3; i++) {
            OrderListDetails orderListDetails = info.getOrderDetails().get(i);

            OrderMoreItemHolder itemHolder;
            View child = orderHolder.vgMoreGoods.getChildAt(i);
            child.setVisibility(View.VISIBLE);
            // The holder is reused from the child's tag when one is set; otherwise a new one is
            // created and the image view is looked up in the child.
            if (child.getTag() == null) {
                itemHolder = new OrderMoreItemHolder();
                itemHolder.imageView = child.findViewById(R.id.ivMain);
            }
            else {
                itemHolder = (OrderMoreItemHolder) child.getTag();
            }

            ImageUtils.loadImage(getContext(), itemHolder.imageView, orderListDetails.getImgUrl());
        }
    }

    /**
     * 格式化价格与积分
     * @param prize 价格
     * @param integral 积分
     */
    private String formatPrice(int prize, int integral) {
        // Delegates to AppUtils, which builds the price-plus-points label from the cents value and
        // the integral count.
        return AppUtils.formatIntegralReward(getContext(), prize, integral);
    }

    /**
     * 设置字符串部分字体样式
     */
    private void setPriceSpans(TextView textView, String valueStr) {
        // Splits the price into three styled parts around "￥" and the first ".". For "￥12.50" the
        // ranges are 0 to 0 (empty), 1 to 4 for "12." in style1, and 4 to 7 for "50" in style2.
        // The split assumes the string holds both characters.
        SpannableStringBuilder builder = new SpannableStringBuilder(valueStr);
        builder.setSpan(new TextAppearanceSpan(getContext(), R.style.order_list_price_textsize_style2), 0,
                valueStr.indexOf("￥"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new TextAppearanceSpan(getContext(), R.style.order_list_price_textsize_style1),
                valueStr.indexOf("￥") + 1, valueStr.indexOf(".") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new TextAppearanceSpan(getContext(), R.style.order_list_price_textsize_style2),
                valueStr.indexOf(".") + 1, valueStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    @Override
    public void onClick(View v) {
        // Only the tvRightContent id is handled; it opens the refund list with no extras.
        switch (v.getId()) {
            case R.id.tvRightContent:
                openActivity(RefundListActivity.class, null);
                break;
        }
    }

    /**
     * Row holder for one order. Besides the views, it stores the bound order's id, position, IM id
     * and quantity for its click handlers.
     */
    class OrderListHolder extends RecyclerView.ViewHolder {
        private ImageView ivGoods;                  // 商品图片
        private TextView tvOrderStatus;             // 订单状态
        private TextView tvGoodsName;               // 商品名称
        private TextView tvGoodsSpecification;      // 商品属性
        private TextView tvGoodsParts;              // 配件
        private TextView tvGoodsPrice;              // 商品价格
        private TextView tvGoodsNum;                // 商品数量
        private TextView btnCancelOrder;            // 取消订单
        private TextView btnPay;                    // 支付
        private TextView btnDelOrder;               // 删除订单
        private TextView btnLookLogistics;          // 查看物流
        private TextView btnRefund;                 // 退款/售后
        private LinearLayout llOrderDetails;        // 订单详情
        private TextView btnRemind;                 // 提醒发货
        private TextView btnShoppingCart;           // 再次购买
        private ViewGroup vgMoreGoods;              // 多商品容器
        private ViewGroup vgSingleGoods;            // 单商品容器
        private TextView tvOrderGoodsNumTotal;      // 共几件商品
        private TextView tvGoodsPriceTotal;         // 实付款价格
        private TextView tvOrderNo;                 // 订单号

        private int itemPosition;   // 订单在列表中的位置(以0开始)，用于删除后刷新列表
        private int orderId;        // 订单id，用于接口操作(取消、删除等)
        private String imId;        // 商品卖家Id,用于退款申请
        private int buyNum;         // 商品购买数量

        /**
         * Every action view shares one listener, which branches on the clicked view's id.
         */
        public OrderListHolder(View view) {
            super(view);
            ivGoods = view.findViewById(R.id.ivGoods);
            tvOrderStatus = view.findViewById(R.id.tvOrderStatus);
            tvGoodsName = view.findViewById(R.id.tvGoodsName);
            tvGoodsSpecification = view.findViewById(R.id.tvGoodsSpecification);
            tvGoodsParts = view.findViewById(R.id.tvGoodsParts);
            tvGoodsPrice = view.findViewById(R.id.tvGoodsPrice);
            tvGoodsNum = view.findViewById(R.id.tvGoodsNum);
            btnCancelOrder = view.findViewById(R.id.btnCancelOrder);
            btnPay = view.findViewById(R.id.btnPay);
            btnDelOrder = view.findViewById(R.id.btnDelOrder);
            btnLookLogistics = view.findViewById(R.id.btnLookLogistics);
            btnRefund = view.findViewById(R.id.btnRefund);
            llOrderDetails = view.findViewById(R.id.llOrderDetails);
            btnRemind = view.findViewById(R.id.btnRemind);
            btnShoppingCart = view.findViewById(R.id.btnShoppingCart);
            vgMoreGoods = view.findViewById(R.id.vgMoreGoods);
            vgSingleGoods = view.findViewById(R.id.vgSingleGoods);
            tvOrderGoodsNumTotal = view.findViewById(R.id.tvOrderGoodsNumTotal);
            tvGoodsPriceTotal = view.findViewById(R.id.tvGoodsPriceTotal);
            tvOrderNo = view.findViewById(R.id.tvOrderNo);

            btnPay.setOnClickListener(clickListener);
            btnCancelOrder.setOnClickListener(clickListener);
            btnDelOrder.setOnClickListener(clickListener);
            btnLookLogistics.setOnClickListener(clickListener);
            btnRefund.setOnClickListener(clickListener);
            llOrderDetails.setOnClickListener(clickListener);
            btnRemind.setOnClickListener(clickListener);
            btnShoppingCart.setOnClickListener(clickListener);
        }

        /**
         * Each action reads the holder's fields as of the last bind. Actions that change the
         * server state either refresh the list or edit dataList directly.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnCancelOrder:    // 取消订单
                        TipsDialog.createTwoButton(getActivity(),
                                getString(R.string.dialog_cancel_order), "",
                                getString(R.string.enter),
                                getString(R.string.cancel), new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                // Cancelling reloads the whole list, because the order's status
                                // and buttons change.
                                InterfaceAPI.getInstance().cancelOrder(orderId, new ReqCallBack<String>() {
                                    @Override
                                    public void onReqSuccess(JsonResponse jsonResponse) {
                                        ToastUtils.show("取消成功");
                                        recyclerView.refresh();
                                    }

                                    @Override
                                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                                        ToastUtils.show(errorMsg);
                                    }
                                });
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        }).show();
                        break;
                    case R.id.btnDelOrder:      // 删除订单
                        TipsDialog.createTwoButton(getActivity(),
                                getString(R.string.dialog_delete_order_title),
                                getString(R.string.dialog_delete_order_content),
                                getString(R.string.enter),
                                getString(R.string.cancel), new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                InterfaceAPI.getInstance().deleteOrder(orderId, new ReqCallBack<String>() {
                                    @Override
                                    public void onReqSuccess(JsonResponse jsonResponse) {
                                        ToastUtils.show("删除成功");
                                        // Removes by the position saved at bind time, then calls
                                        // notifyDataSetChanged. That rebinds every row, so each
                                        // holder's itemPosition matches the shortened list again.
                                        dataList.remove(itemPosition);
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                                        ToastUtils.show(errorMsg);
                                    }
                                });
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        }).show();
                        break;
                    case R.id.btnLookLogistics: // 查看物流
                            // Logistics and details screens both receive only the order id under
                            // the key "orderId".
                            Bundle bundle = new Bundle();
                            bundle.putInt("orderId", orderId);
                            openActivity(LogisticsActivity.class, bundle);
                        break;
                    case R.id.btnPay:
                        // The tag was set to this row's OrderInfo in bindViewHolder.
                        OrderInfo info = (OrderInfo)v.getTag();
                        showPayDialog(info);
                        break;
                    case R.id.btnRefund:
                        showRefundDialog(v);
                        break;
                    case R.id.btnRemind:        // 提醒发货
                        ToastUtils.show(getString(R.string.order_remind_tips));
                        break;
                    case R.id.btnShoppingCart:
                        buyAgain(v);
                        break;
                    case R.id.llOrderDetails:   // 订单详情
                        bundle = new Bundle();
                        bundle.putInt("orderId", orderId);
                        openActivity(OrderDetailsActivity.class, bundle);
                        break;
                }
            }
        };

        /**
         * The dialog shows the paid amount in cents formatted with a "￥" prefix. The chosen pay
         * way is then paid against the order number.
         */
        private void showPayDialog(OrderInfo info) {
            PayWaySelectDialog.create(getActivity(),
                    "￥" + AppUtils.formatCents(info.getPayAmount()),
                    new PayWaySelectDialog.OnDialogClickListener() {
                        @Override
                        public void onPaySubmit(PayWaySelectDialog dialog, String payWay) {
                            // The chosen way is stored on the OrderInfo so the pay listener can
                            // later read it for the success screen and the saved preference.
                            info.setLastPayWay(payWay);

                            // The listener is tied to this dialog and order so it can close the
                            // right dialog on success.
                            payManager.startPay(payWay, info.getOrderNo(), createPayListener(dialog, info));
                        }

                        @Override
                        public void onCancelPay(PayWaySelectDialog dialog) {

                        }
                    }).show();
        }

        /**
         * The dialog is closed only in onSuccess. After a failure it stays open with a toast, so
         * the user can choose again.
         */
        private PayManager.OnPayListener createPayListener(PayWaySelectDialog dialog, OrderInfo info) {
            return new PayManager.OnPayListener() {
                @Override
                public void onSuccess() {
                    // Posts the refresh events and schedules the success screen first, then
                    // refreshes this list directly.
                    showPaySucceed(info.getId(), info.getLastPayWay(), info.getPayAmount(),
                            info.getIntegral());
                    recyclerView.refresh();
                    // The last used pay way is saved under the preference key "pay_way".
                    PreUtils.getInstance().put("pay_way", info.getLastPayWay());

                    dialog.dismiss();
                }

                @Override
                public void onFailure() {
                    ToastUtils.show(getString(R.string.pay_fail));
                }
            };
        }

        /**
         * The only button opens a peer-to-peer chat with the order's IM id (imId), which was set
         * during binding.
         */
        private void showRefundDialog(View v) {
            SingleButtonDialog.create(getActivity(), getString(R.string.apply_refund),
                    getString(R.string.dialog_apply_refund_content), getString(R.string.go_now),
                    new SingleButtonDialog.OnDialogListener() {
                        @Override
                        public void onBtnClick() {
                            MyP2PMessageActivity.start(getActivity(), imId,
                                    NimUIKitImpl.commonP2PSessionCustomization, null);
                        }
                    }).show();
        }

        /**
         * Both paths add goods to the cart, and both end in the same jump-to-cart dialog and
         * ReloadWebViewUrl event.
         */
        private void buyAgain(View v) {
            OrderInfo info = (OrderInfo) v.getTag();
            // Shop orders add every detail line in one batch, each as a map of goodsId and buyNum.
            // For example, two detail lines produce two maps.
            if (info.isShopOrder()) {
                List<HashMap<String, Object>> data = new ArrayList<>();
                for (OrderListDetails details :
                        info.getOrderDetails()) {
                    HashMap<String, Object> temp = new HashMap<>();
                    temp.put("goodsId", details.getGoodId());
                    temp.put("buyNum", details.getNum());

                    data.add(temp);
                }
                addToShoppingCart(data);
            }
            else {
                // Other orders add only the first detail's goods id. The quantity is the
                // order-level buyNum kept on the holder.
                confirmReceive(info.getOrderDetails().get(0).getGoodId(), buyNum);
            }
        }
    }

    /**
     * Holds the thumbnail view for one slot of the multi-goods container.
     */
    private class OrderMoreItemHolder {
        private ImageView imageView;
    }

    /**
     * Passes the goods id and quantity it receives to InterfaceAPI.addToCart, showing a loading
     * indicator until either callback hides it.
     */
    private void confirmReceive(int orderId, int buyNum) {
        showLoading();
        InterfaceAPI.getInstance().addToCart(orderId, buyNum, new ReqCallBack() {

            @Override
            public void onReqSuccess(JsonResponse response) {
                hideLoading();
                showJumpToCartDialog();
                // Posted after the cart changes so subscribers can reload their web content.
                EventBus.getDefault().post(new ReloadWebViewUrl());
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                hideLoading();
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Sends every goods map in one addCartBatch request. On success and failure it behaves the
     * same way confirmReceive does.
     */
    private void addToShoppingCart(List<HashMap<String, Object>> goodsList) {
        showLoading();
        InterfaceAPI.getInstance().addCartBatch(goodsList, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                hideLoading();
                showJumpToCartDialog();
                EventBus.getDefault().post(new ReloadWebViewUrl());
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                hideLoading();
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Asks whether to open the shopping cart now. Declining does nothing.
     */
    private void showJumpToCartDialog() {
        TipsDialog.createTwoButton(getActivity(), getString(R.string.dialog_shopping_cart_title), "",
                getString(R.string.dialog_jump_shopping_cart),
                getString(R.string.dialog_jump_not_now), new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                ShoppingCartActivity.start(getContext());
            }

            @Override
            public void onCancelClick() {
            }
        }).show();
    }

    /**
     * 显示支付成功
     */
    private void showPaySucceed(int orderId, String payChannel, final int payAmount, int myintegral) {
        // Both events go out at once. The first one also reaches this fragment's onUpdateList.
        EventBus.getDefault().post(new UpdateOrderListData());
        EventBus.getDefault().post(new UpdateEnjoyService());
        // The success screen opens 500 ms later on the application's handler. The amount, pay
        // channel, order id and points go in its extras.
        BaseApplication.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putInt("orderAmount", payAmount);
                bundle.putString("method", payChannel);
                bundle.putInt("orderId", orderId);
                bundle.putInt("integral", myintegral);
                openActivity(PaySucceedActivity.class, bundle);
            }
        }, 500);
    }

    /**
     * Requests one page of pageSize orders, then merges the result into dataList on success.
     */
    private void loadPage2(int pageIndex) {
        InterfaceAPI.getInstance().getOrderList(pageIndex, pageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

                List<OrderInfo> orderList = jsonResponse.getData(OrderList.class).getDataList();
                // The first page replaces the list and ends the pull-to-refresh; later pages are
                // added on and end the load-more state.
                if (ShopOrderListFragment.this.pageIndex == 1) {
                    dataList.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }

                // An empty first page shows the no-data layout. An empty later page marks the list
                // as having no more data, so paging stops.
                if (orderList.size() == 0) {
                    // 没有数据：第一页显示空数据布局，否则标记没有更多
                    if (ShopOrderListFragment.this.pageIndex == 1) {
                        nodataLayout.setVisibility(View.VISIBLE);
                        nodataImage.setImageResource(R.drawable.default_order_list_nodata);
                        nodataText.setText(getString(R.string.order_list_nodata));
                    } else {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    nodataLayout.setVisibility(View.GONE);
                }
                // Adding an empty list is harmless, so this runs on every success path.
                dataList.addAll(orderList);
                adapter.notifyDataSetChanged();

                // The tab red dot is asked to update after every load, successful or not.
                EventBus.getDefault().post(new RefreshOrderTabRedDotEvent());
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure only the matching loading state is ended. dataList keeps its current
                // contents.
                if (ShopOrderListFragment.this.pageIndex == 1) {
                    //刷新失败
                    recyclerView.refreshComplete();
                } else {
                    //加载失败
                    recyclerView.loadMoreComplete();
                }
                ToastUtils.show(errorMsg);

                EventBus.getDefault().post(new RefreshOrderTabRedDotEvent());
            }
        });
    }
}
