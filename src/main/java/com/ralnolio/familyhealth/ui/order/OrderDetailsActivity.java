/*
 * Shows one order, either a goods order or a consultant order, and lets the user act on it.
 * loadOrderDetail fetches the order from one of two endpoints chosen by the intent flag.
 * bindOrderDetail then fills in the status, amounts, timestamps and action buttons, and hands off
 * to bindConsultantOrder or bindGoodsDetails. Click handlers rely on state left by the last bind,
 * such as buyNum, refundServiceOrderId and the tags on the pay and refund buttons. onResume
 * cancels any running countdown and reloads, so the view fields set in initView must exist before
 * any result is bound.
 */
package com.ralnolio.familyhealth.ui.order;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.OrderDetailInfo;
import com.ralnolio.familyhealth.mode.event.ReloadWebViewUrl;
import com.ralnolio.familyhealth.mode.event.UpdateEnjoyService;
import com.ralnolio.familyhealth.mode.event.UpdateOrderListData;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.order.adapter.OrderDetailLogistInfoAdapter;
import com.ralnolio.familyhealth.ui.shop.ShoppingCartActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.PayManager;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.PayWaySelectDialog;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    //订单ID
    public static final String EXTRA_ORDER_ID = "orderId";
    //是否是咨询订单
    public static final String EXTRA_IS_CONSULTANT_ORDER = "is_consultant_order";
    /**
     * Read from the EXTRA_ORDER_ID extra in initView and defaults to 0. Every request on this
     * screen (load, cancel, delete, logistics, refund apply) uses it.
     */
    private int orderId;
    /**
     * Taken from the intent extra. It picks the load and delete endpoints and the binding branch,
     * and it is also passed to the logistics adapter and the logistics screen.
     */
    private boolean isConsultantOrder;
    /**
     * These four fields are copied from each loaded order in bindOrderDetail.
     */
    private String orderNo;
    private boolean isShopOrder;
    private String imId;
    /**
     * Wall-clock time taken at each bind; the countdown subtracts it from the order's close time
     * to get the remaining time.
     */
    private long currentTimeMillis;
    /**
     * Holds at most one running timer. onResume and onDestroy cancel and clear it, and
     * bindOrderDetail starts a new one only for unpaid orders.
     */
    private CountDownTimer countDownTimer;
    private TextView statusText;
    private TextView validTimeText;
    private ImageView statusIcon;
    private RecyclerView logisticsList;
    private OrderDetailLogistInfoAdapter logisticsAdapter;
    /**
     * Passed to the logistics adapter at construction. The load callbacks refresh logistics
     * through updateLogistics rather than by filling this list.
     */
    private List<OrderDetailInfo.OrderLogistics> logisticsInfoList = new ArrayList<>();
    private TextView consigneeNameText;
    private TextView consigneePhoneText;
    private TextView consigneeAddressText;
    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView goodsSpecText;
    private TextView goodsPartsText;
    private TextView goodsPriceText;
    private TextView quantityText;
    private TextView goodsAmountText;
    private ViewGroup goodsAmountGroup;
    private RelativeLayout totalAmountLayout;
    private TextView totalAmountText;
    private TextView transAmountText;
    private TextView actualPaymentText;
    private TextView actualPaymentLabelText;
    private ViewGroup integralGroup;
    private TextView integralAmountText;
    private ViewGroup goodsInfoGroup;
    private ViewGroup transAmountGroup;
    private TextView orderNoText;
    private TextView createTimeText;
    private LinearLayout payTimeLayout;
    private TextView payTimeText;
    private LinearLayout deliveryTimeLayout;
    private TextView deliveryTimeText;
    private LinearLayout signTimeLayout;
    private TextView signTimeText;
    private LinearLayout cancelTimeLayout;
    private TextView cancelTimeText;
    private LinearLayout refundTimeLayout;
    private TextView refundTimeText;
    private LinearLayout refusalTimeLayout;
    private TextView refusalTimeText;
    private LinearLayout refundReturnTimeLayout;
    private TextView refundReturnTimeText;
    private ViewGroup waitPayGroup;
    private TextView waitPayText;
    private ViewGroup priceCountGroup;
    private ViewGroup consultantPriceGroup;
    private TextView consultantPriceText;
    private ViewGroup itemGoodsGroup;
    private LinearLayout orderStatusLayout;
    private TextView payButton;
    private TextView cancelOrderButton;
    private TextView deleteOrderButton;
    private TextView lookLogisticsButton;
    private TextView remindButton;
    private TextView shoppingCartButton;
    /**
     * Created in initData from this activity and its lifecycle. Every payment started from the pay
     * dialog goes through it, so it must be set before the pay button is used.
     */
    private PayManager payManager;
    private TextView refundButton;
    /**
     * Quantity of the last loaded order. It is used when a non-shop order is added back to the
     * cart.
     */
    private int buyNum;
    private String lastPayWay;

    /**
     * Refund record id of the last loaded order. The refund button opens it when a refund has
     * already been applied for or has succeeded.
     */
    private int refundServiceOrderId;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initData() {
        // The pay manager is given this activity together with its lifecycle object, and
        // showPayDialog's submit handler depends on it being non-null.
        payManager = new PayManager(this, getLifecycle());
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.order_details), "", true);
        // getExtras() is dereferenced directly, so the launching intent must carry extras. A
        // missing order id falls back to 0.
        Bundle extras = getIntent().getExtras();
        orderId = extras.getInt(EXTRA_ORDER_ID, 0);
        // getBoolean returns false when the extra is absent, which treats the order as a goods
        // order.
        isConsultantOrder = extras.getBoolean(EXTRA_IS_CONSULTANT_ORDER);
        statusText = (TextView) findViewById(R.id.tvOrderStatus);
        validTimeText = (TextView) findViewById(R.id.tvOrderValidTime);
        statusIcon = (ImageView) findViewById(R.id.ivOrderStatus);
        logisticsList = (RecyclerView) findViewById(R.id.rcLogistics);
        logisticsList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built after isConsultantOrder is read, because it receives that flag.
        logisticsAdapter = new OrderDetailLogistInfoAdapter(this, logisticsInfoList, isConsultantOrder);
        logisticsList.setAdapter(logisticsAdapter);
        consigneeNameText = (TextView) findViewById(R.id.tvConsigneeName);
        consigneePhoneText = (TextView) findViewById(R.id.tvConsigneePhone);
        consigneeAddressText = (TextView) findViewById(R.id.tvConsigneeAddr);
        goodsImage = (ImageView) findViewById(R.id.ivGoods);
        goodsNameText = (TextView) findViewById(R.id.tvGoodsName);
        goodsSpecText = (TextView) findViewById(R.id.tvGoodsSpecification);
        goodsPartsText = (TextView) findViewById(R.id.tvGoodsParts);
        goodsPriceText = (TextView) findViewById(R.id.tvGoodsPrice);
        quantityText = (TextView) findViewById(R.id.tvQuantity);
        goodsAmountText = (TextView) findViewById(R.id.tvGoodsAmount);
        goodsAmountGroup = (ViewGroup) findViewById(R.id.vgGoodsAmount);
        transAmountText = (TextView) findViewById(R.id.tvTransAmount);
        actualPaymentText = (TextView) findViewById(R.id.tvActualPayment);
        totalAmountLayout = (RelativeLayout) findViewById(R.id.rlOrderTotalAmount);
        // The total-amount row is made visible for every order type, and nothing later in this
        // class hides it.
        totalAmountLayout.setVisibility(View.VISIBLE);
        totalAmountText = (TextView) findViewById(R.id.tvOrderTotalAmount);
        actualPaymentLabelText = (TextView) findViewById(R.id.tvActualPaymentLabel);
        integralGroup = (ViewGroup) findViewById(R.id.vgOrderIntegral);
        integralAmountText = (TextView) findViewById(R.id.tvOrderIntegralAmount);
        goodsInfoGroup = (ViewGroup) findViewById(R.id.vgGoodsInfo);
        transAmountGroup = (ViewGroup) findViewById(R.id.vgTransAmount);
        orderNoText = (TextView) findViewById(R.id.tvOrderNo);
        createTimeText = (TextView) findViewById(R.id.tvCreateOrderTime);
        payTimeLayout = (LinearLayout) findViewById(R.id.llPayTime);
        payTimeText = (TextView) findViewById(R.id.tvPayTime);
        deliveryTimeLayout = (LinearLayout) findViewById(R.id.llDeliveryTime);
        deliveryTimeText = (TextView) findViewById(R.id.tvDeliveryTime);
        signTimeLayout = (LinearLayout) findViewById(R.id.llSigningTime);
        signTimeText = (TextView) findViewById(R.id.tvSigningTime);
        cancelTimeLayout = (LinearLayout) findViewById(R.id.llCancelTime);
        cancelTimeText = (TextView) findViewById(R.id.tvCancelTime);
        refundTimeLayout = (LinearLayout) findViewById(R.id.llRefundTime);
        refundTimeText = (TextView) findViewById(R.id.tvRefundTime);
        refusalTimeLayout = (LinearLayout) findViewById(R.id.llRefusalTime);
        refusalTimeText = (TextView) findViewById(R.id.tvRefusalTime);
        refundReturnTimeLayout = (LinearLayout) findViewById(R.id.llRefundReturnTime);
        refundReturnTimeText = (TextView) findViewById(R.id.tvRefundReturnTime);
        waitPayGroup = (ViewGroup) findViewById(R.id.vgWaitPay);
        waitPayText = (TextView) findViewById(R.id.tvWaitPay);
        priceCountGroup = (ViewGroup) findViewById(R.id.vgPriceCount);
        consultantPriceGroup = (ViewGroup) findViewById(R.id.vgConsultantPrice);
        consultantPriceText = (TextView) findViewById(R.id.tvConsultantPrice);
        itemGoodsGroup = (ViewGroup) findViewById(R.id.vgItemGoodsInfo);
        orderStatusLayout = (LinearLayout) findViewById(R.id.llOrderStatus);
        cancelOrderButton = (TextView) findViewById(R.id.btnCancelOrder);
        payButton = (TextView) findViewById(R.id.btnPay);
        deleteOrderButton = (TextView) findViewById(R.id.btnDelOrder);
        lookLogisticsButton = (TextView) findViewById(R.id.btnLookLogistics);
        refundButton = (TextView) findViewById(R.id.btnRefund);
        remindButton = (TextView) findViewById(R.id.btnRemind);
        shoppingCartButton = (TextView) findViewById(R.id.btnShoppingCart);
    }

    @Override
    protected void initListener() {
        // Every action button routes to onClick. The goods-row listeners are attached later,
        // during binding, because which views get them depends on the order type.
        payButton.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        deleteOrderButton.setOnClickListener(this);
        lookLogisticsButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        remindButton.setOnClickListener(this);
        shoppingCartButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The old timer is stopped before reloading, so a fresh bind does not leave two timers
        // writing to validTimeText.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Reloading on every resume means the order is fetched again each time the user returns to
        // this screen, for example from payment or refund screens.
        loadOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the countdown's ticks from writing to this activity's views after
        // it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Some buttons carry their data in view tags set by bindOrderDetail: the pay button holds
        // the whole order, and the refund button holds the refund status.
        switch (v.getId()) {
            case R.id.btnCancelOrder:
                // Cancelling asks for confirmation. Only the OK button calls cancelOrder; the
                // cancel button does nothing.
                TipsDialog.createTwoButton(this, getString(R.string.dialog_cancel_order), "", getString(R.string.enter), getString(R.string.cancel), new TipsDialog.onDialogListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onOkClick() {
                        cancelOrder();
                    }
                }).show();
                break;
            case R.id.btnPay:
                // The tag is the OrderDetailInfo from the latest bind, so payment uses the amount
                // and order number that were last loaded.
                OrderDetailInfo orderDetailInfo = (OrderDetailInfo) v.getTag();
                showPayDialog(orderDetailInfo);
                break;
            case R.id.btnDelOrder:
                // Deleting also asks for confirmation, and only OK reaches deleteOrder.
                TipsDialog.createTwoButton(this, getString(R.string.dialog_detele_order), getString(R.string.dialog_delete_order_content), getString(R.string.enter), getString(R.string.cancel), new TipsDialog.onDialogListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onOkClick() {
                        deleteOrder();
                    }
                }).show();
                break;
            case R.id.btnLookLogistics:
                // Passes the same order id and consultant flag this screen was opened with, under
                // keys equal to the two EXTRA constants.
                Bundle bundle = new Bundle();
                bundle.putInt("orderId", orderId);
                bundle.putBoolean("is_consultant_order", isConsultantOrder);
                openActivityNotClose(LogisticsActivity.class, bundle);
                break;
            case R.id.btnRefund:
                // The refund status stored as the button's tag decides whether a refund is applied
                // for or viewed.
                onRefundClick(v);
                break;
            case R.id.btnRemind:
                //提醒发货
                ToastUtils.show(getString(R.string.order_remind_tips));
                break;
            case R.id.btnShoppingCart:
                onShoppingCartClick(v);
                break;
            case R.id.vgItemGoodsInfo:
                // The tag decides the action. A per-goods row tagged in bindGoodsDetails opens
                // that goods page in the web view, while the consultant goods block carries the
                // whole order instead.
                Object o = v.getTag();
                if (o instanceof OrderDetailInfo.OrderListDetails) {
                    BaseWebViewActivity.startActivity(this, ((OrderDetailInfo.OrderListDetails) v.getTag()).getGoodsUrl(), "");
                } else if (o instanceof OrderDetailInfo) {
                    OrderDetailInfo orderDetailInfo1 = (OrderDetailInfo) o;
                }
                break;
        }
    }

    /**
     * The dialog shows the amount due with a full-width currency sign. On submit, the chosen pay
     * way is written onto the order object before payment starts, so the success listener can read
     * it back from that same object.
     */
    private void showPayDialog(final OrderDetailInfo orderDetailInfo) {
        PayWaySelectDialog.create(this,
                "\uffe5" + AppUtils.formatCents(orderDetailInfo.getPayAmount()),
                new PayWaySelectDialog.OnDialogClickListener() {
                    @Override
                    public void onCancelPay(PayWaySelectDialog dialog) {

                    }

                    @Override
                    public void onPaySubmit(PayWaySelectDialog dialog, String payWay) {
                        orderDetailInfo.setLastPayWay(payWay);
                        // Payment is keyed by the order number, not the numeric id. The numeric id
                        // is only used afterwards, for the success screen.
                        payManager.startPay(payWay, orderDetailInfo.getOrderNo(),
                                createPayListener(dialog, orderDetailInfo));
                    }
                }).show();
    }

    /**
     * The dialog is dismissed only on success. On failure this code shows a toast and leaves the
     * dialog alone, so another pay way can be picked.
     */
    private PayManager.OnPayListener createPayListener(final PayWaySelectDialog dialog, final OrderDetailInfo orderDetailInfo) {
        return new PayManager.OnPayListener() {
            @Override
            public void onSuccess() {
                onPaySucceeded(orderDetailInfo.getId(), orderDetailInfo.getLastPayWay(),
                        orderDetailInfo.getPayAmount(), orderDetailInfo.getIntegral());
                // The chosen way is saved under the pay_way key after the success handling has
                // been scheduled.
                PreUtils.getInstance().putString2("pay_way", orderDetailInfo.getLastPayWay());
                dialog.dismiss();
            }

            @Override
            public void onFailure() {
                ToastUtils.show(getString(R.string.pay_fail));
            }
        };
    }

    /**
     * Posts the order-list and enjoy-service refresh events at once. It then opens the success
     * screen 500 ms later through the application's delayed post, carrying the paid order's
     * amount, pay way, id and integral.
     */
    private void onPaySucceeded(final int orderId, final String method, final int orderAmount, final int integral) {
        EventBus.getDefault().post(new UpdateOrderListData());
        EventBus.getDefault().post(new UpdateEnjoyService());
        BaseApplication.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("orderAmount", orderAmount);
                bundle2.putString("method", method);
                bundle2.putInt("orderId", orderId);
                bundle2.putInt("integral", integral);
                openActivityNotClose(PaySucceedActivity.class, bundle2);
            }
        }, 500L);
    }

    private void onRefundClick(View v) {
        // The tag is the Integer set from getRefundStatus in bindOrderDetail, and the unboxing
        // cast expects exactly that value.
        int status = (int) v.getTag();
        Bundle bundle;
        switch (status) {
            // Status 0 means no refund exists yet, so the apply screen opens with this order's id.
            case 0:
                //申请退款
                bundle = new Bundle();
                bundle.putInt("order_id", orderId);
                openActivityNotClose(RefundApplyActivity.class, bundle);
                break;
            // Statuses 1 and 2 both open the existing refund by its service order id. Any other
            // value does nothing.
            case 1:
            case 2:
                //退款详情
                bundle = new Bundle();
                bundle.putInt("refund_order_id", refundServiceOrderId);
                openActivityNotClose(RefundDetailActivity.class, bundle);
                break;
        }

    }

    /**
     * Expects the view tag to be an OrderDetailInfo. A shop order re-adds each detail line as a
     * goodsId and buyNum map in one batch call. Any other order adds only the first detail's
     * goods, with the stored buyNum.
     */
    private void onShoppingCartClick(View v) {
        OrderDetailInfo orderDetailInfo = (OrderDetailInfo) v.getTag();
        if (orderDetailInfo.isShopOrder()) {
            //多商品下单
            List<HashMap<String, Object>> list = new ArrayList<>();
            for (OrderDetailInfo.OrderListDetails details : orderDetailInfo.getOrderDetails()) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("goodsId", details.getGoodId());
                map.put("buyNum", details.getNum());
                list.add(map);
            }
            reorderShopGoods(list);
        } else {
            //单商品下单
            reorderSingleGoods(orderDetailInfo.getOrderDetails().get(0).getGoodId(), buyNum);
        }
    }

    /**
     * Fills in the parts shared by both order types, then delegates. bindConsultantOrder runs
     * last, so its hiding of the pay, cancel, remind and refund buttons overrides the choices made
     * here.
     */
    private void bindOrderDetail(OrderDetailInfo orderDetails) {
        imId = orderDetails.getImId();
        orderNo = orderDetails.getOrderNo();
        buyNum = orderDetails.getBuyNum();
        isShopOrder = orderDetails.isShopOrder();
        lastPayWay = orderDetails.getLastPayWay();
        refundServiceOrderId = orderDetails.getRefundServiceOrderId();
        int status = orderDetails.getStatus();
        // The validity line appears for unpaid orders (status 0) and refunded ones (status 7).
        // Status 0 gets the live countdown; every other status writes the refund time into the
        // line, which is only visible for 7.
        validTimeText.setVisibility(status == 0 ||
                status == 7 ? View.VISIBLE : View.GONE);
        updateStatusView(status);
        // Taken right before the countdown is built, so the remaining time equals the close time
        // minus this moment.
        currentTimeMillis = System.currentTimeMillis();
        if (orderDetails.getStatus() == 0)
            startCountDown(orderDetails);
        else
            validTimeText.setText(orderDetails.getRefundTime());
        consigneeNameText.setText(orderDetails.getReceiverName());
        consigneePhoneText.setText(orderDetails.getReceiverMobile());
        consigneeAddressText.setText(orderDetails.getReceiverAddress());
        // Freight is shown with a leading plus sign, as an addition to the goods amount.
        transAmountText.setText("+\uffe5" + AppUtils.formatCents(orderDetails.getTotalFreight()));
        goodsAmountText.setText("\uffe5" + AppUtils.formatCents(orderDetails.getTotalAmount()));
        actualPaymentText.setText("\uffe5" + AppUtils.formatCents(orderDetails.getPayAmount()));
        // The order total is the goods amount plus freight before formatting; for example, 1000
        // and 200 give 1200, which is passed to formatCents.
        totalAmountText.setText("\uffe5" + AppUtils.formatCents(orderDetails.getTotalAmount() + orderDetails.getTotalFreight()));
        // The integral row is shown only when the integral is positive; zero or a negative value
        // hides it.
        if (orderDetails.getIntegral() > 0) {
            integralGroup.setVisibility(View.VISIBLE);
            integralAmountText.setText(orderDetails.getIntegral() + getString(R.string.integral));
        } else
            integralGroup.setVisibility(View.GONE);
        orderNoText.setText(orderDetails.getOrderNo());
        createTimeText.setText(orderDetails.getCreatedTime());
        // Each timestamp row is hidden when its string is null or empty, so only the stages the
        // order carries times for are listed.
        payTimeLayout.setVisibility(StringUtils.isNullOrEmpty(orderDetails.getPaySuccessTime()) ? View.GONE : View.VISIBLE);
        payTimeText.setText(orderDetails.getPaySuccessTime());
        deliveryTimeLayout.setVisibility(StringUtils.isNullOrEmpty(orderDetails.getDeliveryTime()) ? View.GONE : View.VISIBLE);
        deliveryTimeText.setText(orderDetails.getDeliveryTime());
        signTimeLayout.setVisibility(StringUtils.isNullOrEmpty(orderDetails.getSignTime()) ? View.GONE : View.VISIBLE);
        signTimeText.setText(orderDetails.getSignTime());
        cancelTimeLayout.setVisibility(StringUtils.isNullOrEmpty(orderDetails.getCancelTime()) ? View.GONE : View.VISIBLE);
        cancelTimeText.setText(orderDetails.getCancelTime());
        refusalTimeLayout.setVisibility(StringUtils.isNullOrEmpty(orderDetails.getCustomerRefusalTime()) ? View.GONE : View.VISIBLE);
        refusalTimeText.setText(orderDetails.getCustomerRefusalTime());
        refundReturnTimeLayout.setVisibility(StringUtils.isNullOrEmpty(orderDetails.getCustomerRefusalReturnTime()) ? View.GONE : View.VISIBLE);
        refundReturnTimeText.setText(orderDetails.getCustomerRefusalReturnTime());
        // Unlike the other timestamp rows, the refund-time row depends on status 7, not on whether
        // the string is empty.
        refundTimeLayout.setVisibility(orderDetails.getStatus() == 7 ? View.VISIBLE : View.GONE);
        refundTimeText.setText(orderDetails.getRefundTime());
        // Button rules: pay and cancel for status 0; delete for 4, 5 or 7; logistics for 3, 4 or 5
        // when the goods are not virtual; refund whenever refundStatus is 0 or more; remind for 2.
        // The shopping-cart button is always hidden here.
        payButton.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        cancelOrderButton.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        deleteOrderButton.setVisibility(status == 4 || status == 5 || orderDetails.getStatus() == 7 ? View.VISIBLE : View.GONE);
        lookLogisticsButton.setVisibility(!orderDetails.isVirtualVGoods() && (status == 3 || status == 4 || status == 5) ? View.VISIBLE : View.GONE);
        refundButton.setVisibility(orderDetails.getRefundStatus() >= 0 ? View.VISIBLE : View.GONE);
        remindButton.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        shoppingCartButton.setVisibility(View.GONE);
        // The pay button carries the order, so onClick can hand it to showPayDialog.
        payButton.setTag(orderDetails);
        // This must come after all the setVisibility calls above, because it reads the children's
        // current visibility to decide whether the button bar is shown.
        orderStatusLayout.setVisibility(hasVisibleStatusButton() ? View.VISIBLE : View.GONE);
        refundButton.setText(getRefundStatusText(orderDetails.getRefundStatus()));
        // Stored as an Integer tag, which onRefundClick reads back.
        refundButton.setTag(orderDetails.getRefundStatus());
        if (isConsultantOrder) {
            bindConsultantOrder(orderDetails);
        } else {
            bindGoodsDetails(orderDetails);
        }
    }

    /**
     * Consultant orders get no pay, cancel, remind or refund buttons, and no goods-amount,
     * price-count or freight rows. They show one consultant price, the amount still owed when it
     * is above zero, and one goods block tagged with the whole order for onClick.
     */
    private void bindConsultantOrder(OrderDetailInfo orderDetails) {
        payButton.setVisibility(View.GONE);
        cancelOrderButton.setVisibility(View.GONE);
        remindButton.setVisibility(View.GONE);
        refundButton.setVisibility(View.GONE);

        // A payNeedAmount of zero or less means nothing is owed, so the waiting-for-payment row is
        // hidden.
        if (orderDetails.getPayNeedAmount() <= 0)
            waitPayGroup.setVisibility(View.GONE);
        else
            waitPayGroup.setVisibility(View.VISIBLE);
        priceCountGroup.setVisibility(View.GONE);
        goodsAmountGroup.setVisibility(View.GONE);
        transAmountGroup.setVisibility(View.GONE);
        consultantPriceGroup.setVisibility(View.VISIBLE);
        itemGoodsGroup.setOnClickListener(this);
        itemGoodsGroup.setTag(orderDetails);
        // The consultant price is the order's totalAmount, formatted the same way as the other
        // amounts.
        consultantPriceText.setText("\uffe5" + AppUtils.formatCents(orderDetails.getTotalAmount()));
        ImageUtils.loadImage(this, goodsImage, orderDetails.getImgUrl());
        goodsNameText.setText(orderDetails.getGoodsDesc());
        waitPayText.setText("\uffe5" + AppUtils.formatCents(orderDetails.getPayNeedAmount()));
    }

    /**
     * Maps the numeric status to a label and icon. -6, -3, -2 and 5 show cancelled; -5 and -4 show
     * two refusal states that share one icon; 0 also relabels the payment line as the amount
     * needed; 6 and 7 retitle the toolbar as refund details. Unlisted statuses such as 1 leave the
     * previous text and icon unchanged.
     */
    private void updateStatusView(int orderStatus) {
        switch (orderStatus) {
            case -6:
            case -3:
            case -2:
            case 5://已取消
                statusText.setText(getString(R.string.already_cancel));
                statusIcon.setImageResource(R.drawable.details_cancel_order);
                break;
            case -5:
                statusText.setText(getString(R.string.refusal_return));
                statusIcon.setImageResource(R.drawable.details_refusal);
                break;
            case -4:
                statusText.setText(getString(R.string.customer_refusal));
                statusIcon.setImageResource(R.drawable.details_refusal);
                break;
            case 0://待支付
                statusText.setText(getString(R.string.wait_for_pay));
                statusIcon.setImageResource(R.drawable.details_wait_pay);
                actualPaymentLabelText.setText(getString(R.string.need_pay));
                break;
            case 2://待发货
                statusText.setText(getString(R.string.wait_for_send));
                statusIcon.setImageResource(R.drawable.details_wait_send);
                break;
            case 3: //待收货
                statusText.setText(getString(R.string.wait_for_receve));
                statusIcon.setImageResource(R.drawable.details_wait_receve);
                break;
            case 4: //已完成
                statusText.setText(getString(R.string.already_finish));
                statusIcon.setImageResource(R.drawable.details_finish_order);
                break;
            case 6://退款中
                setToolbarContent("", getString(R.string.refund_details), "", true);
                statusText.setText(getString(R.string.refunding));
                statusIcon.setImageResource(R.drawable.details_refunding);
                break;
            case 7://已退款
                setToolbarContent("", getString(R.string.refund_details), "", true);
                statusText.setText(getString(R.string.refunded));
                statusIcon.setImageResource(R.drawable.details_refund_finish);
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first visible child. An empty layout, or one whose children are all hidden,
     * yields false.
     */
    private boolean hasVisibleStatusButton() {
        boolean hasVisibleButton = false;
        for (int i = 0; i < orderStatusLayout.getChildCount(); i++) {
            if (orderStatusLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                hasVisibleButton = true;
                break;
            }
        }
        return hasVisibleButton;
    }

    /**
     * Delegates to AppUtils.formatIntegralReward with this context. bindGoodsDetails uses it for
     * each row's price, combined with the order-level integral.
     */
    private String formatOrderValue(int amount, int integral) {
        return AppUtils.formatIntegralReward(this, amount, integral);
    }

    /**
     * Chooses between two layouts. With no detail lines, the single goods block is filled from
     * order-level fields; otherwise goodsInfoGroup is rebuilt with one inflated row per detail
     * line.
     */
    private void bindGoodsDetails(OrderDetailInfo orderDetails) {
        if (orderDetails.getOrderDetails() == null || orderDetails.getOrderDetails().isEmpty()) {
            // The unit price is the total amount divided by buyNum using integer division; for
            // example, 1000 over 3 gives 333 before formatting.
            goodsPriceText.setText("\uffe5" +
                    AppUtils.formatCents(orderDetails.getTotalAmount() / orderDetails.getBuyNum()));
            quantityText.setText("x" + orderDetails.getBuyNum());
            ImageUtils.loadImage(this, goodsImage, orderDetails.getImgUrl());
            goodsNameText.setText(orderDetails.getGoodsDesc());
            // Each map in propertyValues adds its values to the spec line, except the 配件 entry,
            // which goes to the parts text instead.
            List<HashMap<String, Object>> list = orderDetails.getPropertyValues();
            if (list != null && list.size() > 0) {
                StringBuilder spec = new StringBuilder();
                Iterator<HashMap<String, Object>> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Map<String, Object> map = iterator.next();
                    Set<Map.Entry<String, Object>> entries = map.entrySet();
                    for (Map.Entry<String, Object> item : entries) {
                        // If several 配件 entries appear, the last one written is shown, because
                        // each setText replaces the one before.
                        if (item.getKey().equals("配件")) {
                            goodsPartsText.setText("配件：" + item.getValue());
                            continue;
                        }
                        // Values are joined with semicolons. For example, values 红 and L build
                        // 红;L; and the trailing separator is cut just below to give 红;L.
                        spec.append(item.getValue());
                        spec.append(";");
                    }
                }
                // strip the trailing separator
                String specString = spec.length() > 0 ? spec.substring(0, spec.length() - 1) : "";
                goodsSpecText.setText(specString);
            }
        } else {
            // Old rows are removed first, so a reload on resume does not append a second copy of
            // every line.
            goodsInfoGroup.removeAllViews();
            LayoutInflater from = LayoutInflater.from(this);
            for (int i = 0; i < orderDetails.getOrderDetails().size(); i++) {
                OrderDetailInfo.OrderListDetails orderListDetails = orderDetails.getOrderDetails().get(i);
                View view = from.inflate(R.layout.item_order_goods_info, goodsInfoGroup, false);
                // Only shop orders make rows clickable. Each such row is tagged with its detail
                // line, so onClick can open that goods page.
                if (orderDetails.isShopOrder()) {
                    view.setOnClickListener(this);
                    view.setTag(orderListDetails);
                }
                TextView tv_goods_name = (TextView) view.findViewById(R.id.tvGoodsName);
                TextView tv_goods_price = (TextView) view.findViewById(R.id.tvGoodsPrice);
                TextView tv_quantity = (TextView) view.findViewById(R.id.tvQuantity);
                ImageView iv_goods = (ImageView) view.findViewById(R.id.ivGoods);
                // The row was inflated with attach set to false, so it is added to the group only
                // here, once per detail line.
                goodsInfoGroup.addView(view);
                tv_goods_price.setText(formatOrderValue(orderListDetails.getPrice(), orderDetails.getIntegral()));
                tv_quantity.setText("x" + orderListDetails.getNum());
                ImageUtils.loadImage(this, iv_goods, orderListDetails.getImgUrl());
                tv_goods_name.setText(orderListDetails.getGoodsName());
            }
        }
    }

    /**
     * Counts down from the bind moment to the order's close time in one-second steps, writing the
     * remaining time into validTimeText.
     */
    private void startCountDown(final OrderDetailInfo orderDetails) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = 0;
        try {
            // The close time is parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone.
            // If parsing fails, time stays 0 and the timer receives a negative duration.
            time = df.parse(orderDetails.getCloseTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The duration is the parsed close time minus currentTimeMillis, with ticks every 1000 ms.
        countDownTimer = new CountDownTimer(time - currentTimeMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Days are split off first, so the hours are only the remainder within a day; the
                // text itself shows hours, minutes and seconds.
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long h = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long m = (millisUntilFinished - day * 24 * 60 * 60 * 1000 -
                        h * 60 * 60 * 1000) / (60 * 1000);
                long s = (millisUntilFinished - day * 24 * 60 * 60 * 1000 -
                        h * 60 * 60 * 1000 - m * 60 * 1000) / 1000;
                // Values of 9 or less get a leading zero. For example, 3,723,000 ms gives 0 days,
                // 1 h, 2 m and 3 s, shown as 01:02:03.
                validTimeText.setText("订单将于" + (h <= 9 ? "0" + h : h) + ":" + (m <= 9 ? "0" + m : m) + ":" + (s <= 9 ? "0" + s : s) + "后关闭");
            }

            @Override
            public void onFinish() {
                // When time runs out, the line switches to the raw close-time string.
                countDownTimer.cancel();
                validTimeText.setText("订单将于" + orderDetails.getCloseTime() + "后关闭");
            }
        };
        countDownTimer.start();
    }

    /**
     * Shows a loading dialog and fetches from the goods or consultant endpoint. Both callbacks
     * hide the dialog on either outcome; on success they bind the order, then refresh the
     * logistics adapter with the order's traces and id.
     */
    private void loadOrderDetail() {
        showLoadingDialog();
        if (!isConsultantOrder) {
            InterfaceAPI.getInstance().getOrderDetail(orderId, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse result) {
                    hideLoadingDialog();
                    OrderDetailInfo orderDetails = result.getData(OrderDetailInfo.class);
                    // Binding here also refreshes the fields later clicks rely on, such as buyNum
                    // and refundServiceOrderId.
                    bindOrderDetail(orderDetails);
                    logisticsAdapter.updateLogistics(orderDetails.getOrderLogisticsTraceVos(), orderId);
                }

                @Override
                public void onReqFailed(JsonResponse response, String msg) {
                    hideLoadingDialog();
                    ToastUtils.show(msg);
                }
            });
        } else {
            // Handled the same way as the goods branch; only the endpoint differs.
            InterfaceAPI.getInstance().getConsultantOrder(orderId, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse result) {
                    hideLoadingDialog();
                    OrderDetailInfo orderDetails = result.getData(OrderDetailInfo.class);
                    bindOrderDetail(orderDetails);
                    logisticsAdapter.updateLogistics(orderDetails.getOrderLogisticsTraceVos(), orderId);
                }

                @Override
                public void onReqFailed(JsonResponse response, String msg) {
                    hideLoadingDialog();
                    ToastUtils.show(msg);
                }
            });
        }
    }

    /**
     * Uses one cancel endpoint for both order types and shows no loading dialog. On success it
     * tells the order lists to refresh and reloads this screen, so the status and buttons follow
     * the server's new state.
     */
    private void cancelOrder() {
        InterfaceAPI.getInstance().cancelOrder(orderId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                EventBus.getDefault().post(new UpdateOrderListData());
                ToastUtils.show("取消成功");
                loadOrderDetail();
            }

            @Override
            public void onReqFailed(JsonResponse response, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Picks the delete endpoint by order type. After success, the order lists are told to refresh
     * and this screen closes; on failure only the server message is shown.
     */
    private void deleteOrder() {
        if (isConsultantOrder) {
            InterfaceAPI.getInstance().deleteConsultantOrder(orderId, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse result) {
                    EventBus.getDefault().post(new UpdateOrderListData());
                    ToastUtils.show("删除成功");
                    finish();
                }

                @Override
                public void onReqFailed(JsonResponse response, String msg) {
                    ToastUtils.show(msg);
                }
            });
        } else {
            InterfaceAPI.getInstance().deleteOrder(orderId, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse result) {
                    EventBus.getDefault().post(new UpdateOrderListData());
                    ToastUtils.show("删除成功");
                    finish();
                }

                @Override
                public void onReqFailed(JsonResponse response, String msg) {
                    ToastUtils.show(msg);
                }
            });
        }
    }

    /**
     * The first argument receives the goods id of the first detail line, passed from
     * onShoppingCartClick. On success it offers to open the cart and posts ReloadWebViewUrl.
     */
    private void reorderSingleGoods(int orderId, int num) {
        showLoadingDialog();
        InterfaceAPI.getInstance().addToCart(orderId, num, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                showJumpToCartDialog();
                EventBus.getDefault().post(new ReloadWebViewUrl());
            }

            @Override
            public void onReqFailed(JsonResponse response, String msg) {
                hideLoadingDialog();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Sends every line's goodsId and buyNum in one addCartBatch call. Success and failure are
     * handled as in reorderSingleGoods.
     */
    private void reorderShopGoods(List<HashMap<String, Object>> list) {
        showLoadingDialog();
        InterfaceAPI.getInstance().addCartBatch(list, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                showJumpToCartDialog();
                EventBus.getDefault().post(new ReloadWebViewUrl());
            }

            @Override
            public void onReqFailed(JsonResponse response, String msg) {
                hideLoadingDialog();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * OK opens the shopping cart; the other button does nothing in this code.
     */
    private void showJumpToCartDialog() {
        TipsDialog.createTwoButton(this, getString(R.string.dialog_shopping_cart_title),
                "", getString(R.string.dialog_jump_shopping_cart),
                getString(R.string.dialog_jump_not_now), new TipsDialog.onDialogListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onOkClick() {
                        ShoppingCartActivity.start(OrderDetailsActivity.this);
                    }
                }).show();
    }

    /**
     * Gives the refund button's text: 0 for apply, 1 for applied, 2 for refunded. -1 and any other
     * value give an empty string, and a negative status also keeps the button hidden in
     * bindOrderDetail.
     */
    private String getRefundStatusText(int refundStatus) {
        switch (refundStatus) {
            case 0:
                return "申请退款";
            case 1:
                return "已申请退款";
            case 2:
                return "退款成功";
            case -1:
            default:
                return "";
        }
    }

}
