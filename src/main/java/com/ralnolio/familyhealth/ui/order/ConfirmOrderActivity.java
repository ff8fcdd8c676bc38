/*
 * Drives a checkout screen that shows a delivery address and the goods being bought, creates the
 * shop order on the server and then hands payment to a PayManager. initData picks one of two
 * loading paths: a single item described by a JSON ConfirmOrderInfo extra, previewed through the
 * pre-order call, or a set of cart goods ids rendered as grouped rows. Both paths fill goodsList
 * and payAmount, which submitOrder and the pay dialog read later. After a create succeeds,
 * orderSubmitted, orderId, parentOrderNo and multiOrder decide whether later taps, pay results and
 * cancels lead to the payment dialog, the success screen, or an order list or detail screen.
 * Address changes arrive as EventBus events handled on the main thread.
 */
package com.ralnolio.familyhealth.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.ConfirmOrderInfo;
import com.ralnolio.familyhealth.mode.CreateShopOrderInfo;
import com.ralnolio.familyhealth.mode.OrderConfirmInfo;
import com.ralnolio.familyhealth.mode.OrderExceptionBean;
import com.ralnolio.familyhealth.mode.PreGoodsBean;
import com.ralnolio.familyhealth.mode.ReceiveAddrInfo;
import com.ralnolio.familyhealth.mode.event.ReceiveAddrEvent;
import com.ralnolio.familyhealth.mode.event.UpdateEnjoyService;
import com.ralnolio.familyhealth.mode.event.UpdateOrderListData;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.JsonUtil;
import com.ralnolio.familyhealth.utils.PayManager;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.PayWaySelectDialog;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单确认页
 */

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, PayManager.OnPayListener {
    /**
     * Bundle key used when opening the order detail screen for a single created order.
     */
    public static final String orderIdKey = "orderId";
    public static final String wxAppId = "WX_APP_YJK";
    public static final String alipayMobileType = "ALIPAY_MOBILE";
    /**
     * Extra key under which the caller passes a ConfirmOrderInfo serialized as JSON; initData
     * parses it to choose the single-item path.
     */
    public static String confirmOrderInfoKey = "confirmOrderInfo";
    //收货地址信息
    private RelativeLayout receiverInfoLayout;
    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView receiverAddrView;
    private TextView addAddrView;
    //商品信息
    private ImageView goodsImageView;
    private TextView goodsNameView;
    private TextView goodsSpecView;
    private TextView goodsPartsView;
    private TextView goodsPriceView;
    private TextView quantityView;
    private TextView goodsAmountView;
    private TextView transAmountView;
    private ViewGroup goodsInfoContainer;
    private ViewGroup itemGoodsInfoContainer;
    private TextView integralView;
    //订单信息
    private TextView totalAmountView;
    private TextView goodsNumTotalView;
    private Button submitButton;
    /**
     * Single-item values copied from ConfirmOrderInfo; goodNum is also the quantity fillGoodsItem
     * shows when the screen is not in cart mode.
     */
    private int goodId;
    private int goodNum;
    /**
     * Cart goods ids read from the goods_ids extra; a non-null array is what marks the screen as
     * cart checkout.
     */
    private int[] goodsIds;
    private int goodsCount;
    /**
     * Id of the first order returned by the create call; it is opened in the detail screen and
     * passed to the success screen.
     */
    private int orderId;
    /**
     * True when the create call returned more than one order, so cancel paths open the order list
     * instead of one order's detail.
     */
    private boolean multiOrder;
    /**
     * Amount to pay in cents, computed as goods total plus freight by either load path, and shown
     * in the pay dialog and success bundle.
     */
    private int payAmount;
    /**
     * Points cost of the single item; only the single-item path sets it, and it is passed on to
     * the success screen.
     */
    private int exchangeIntegral;
    /**
     * Pay method picked in the dialog; it stays null until a method is chosen, including on the
     * free-order path.
     */
    private String payWay;
    private PayManager payManager;
    private ConfirmOrderInfo confirmOrderInfo;
    private int deductIntegralAmount;
    /**
     * Parent order number from the create response, handed to PayManager as the order to pay.
     */
    private String parentOrderNo;
    /**
     * Create-request entries, each a map of goodId and buyNum; initData adds one for a mall item
     * and fillOrderGroup adds one per cart row.
     */
    private List<HashMap<String, Object>> goodsList = new ArrayList<>();
    private List<ConfirmOrderInfo.OrderDetailBos> orderDetails = new ArrayList<>();
    /**
     * Gates the submit button: set true only in cart mode or for a shopping-mall item, and also
     * passed as the flag to startPayWithFlag.
     */
    private boolean canSubmitOrder;
    /**
     * Set after a successful create so later submit taps reopen the pay dialog instead of creating
     * another order.
     */
    private boolean orderSubmitted;
    private boolean fromCart=false;

    /**
     * Puts the ids under goods_ids, which initData reads to enable cart mode and submission.
     */
    public static void start(Context context, int[] ids){
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("goods_ids",ids);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // With no extras, confirmOrderInfo and goodsIds stay null and the cart path runs;
        // loadCartGoods then sends an empty id string.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            String orderInfo = bundle.getString(confirmOrderInfoKey);
            confirmOrderInfo = JsonUtil.fromJson(orderInfo, ConfirmOrderInfo.class);
            goodsIds = getIntent().getIntArrayExtra("goods_ids");
            // Cart mode decides the 1/0 flag sent with the create call and where each row's
            // quantity comes from.
            fromCart = goodsIds!=null;
            canSubmitOrder = fromCart;
        }
        if (confirmOrderInfo!=null){
            //来自商城
            if (confirmOrderInfo.isShoppingMall()){
                canSubmitOrder = true;
                goodId = confirmOrderInfo.getGoodId();
                goodNum = confirmOrderInfo.getGoodNum();
                HashMap<String,Object> param = new HashMap<>();
                param.put("goodId",goodId);
                param.put("buyNum",goodNum);
                goodsList.add(param);
                loadSingleGoods(goodNum, goodId);
            }
            loadAddressList();
        }else {
            // Cart path: the address request and the goods request are started together and fill
            // separate views.
            loadAddressList();
            loadCartGoods(goodsIds);
        }
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.confirm_order), "", true);
        receiverInfoLayout = (RelativeLayout) findViewById(R.id.rlReceiverInfo);
        //收货信息
        receiverNameView = (TextView) findViewById(R.id.tvReceiver);
        receiverPhoneView = (TextView) findViewById(R.id.tvReceiverPhone);
        receiverAddrView = (TextView) findViewById(R.id.tvReceiverAddr);
        addAddrView =  (TextView) findViewById(R.id.tvAddAddr);
        //商品信息
        goodsImageView = (ImageView) findViewById(R.id.ivGoods);
        goodsNameView = (TextView) findViewById(R.id.tvGoodsName);
        goodsSpecView = (TextView) findViewById(R.id.tvGoodsSpecification);
        goodsPartsView = (TextView) findViewById(R.id.tvGoodsParts);
        goodsPriceView = (TextView) findViewById(R.id.tvGoodsPrice);
        quantityView = (TextView) findViewById(R.id.tvQuantity);
        goodsAmountView = (TextView) findViewById(R.id.tvGoodsAmount);
        transAmountView = (TextView) findViewById(R.id.tvTransAmount);
        integralView = findViewById(R.id.tvIntegral);
        goodsNumTotalView = findViewById(R.id.tvGoodsNumTotal);
        goodsInfoContainer = (ViewGroup) findViewById(R.id.vgGoodsInfo);
        itemGoodsInfoContainer = (ViewGroup) findViewById(R.id.vgItemGoodsInfo);
        //商品价格
        totalAmountView = (TextView) findViewById(R.id.tvTotalAmount);
        submitButton = (Button) findViewById(R.id.btnSubmitOrder);
        // Created here, before any listener can open the pay dialog, because showPayWaySelect uses
        // it without a null check.
        payManager = new PayManager(this,getLifecycle());
    }

    @Override
    protected void initListener() {
        receiverInfoLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Handles the address picked on the address page. A non-empty JSON payload fills the receiver
     * views and hides the add hint; an empty payload reloads the list to pick the default again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveddr(ReceiveAddrEvent event){
        if (!StringUtils.isNullOrEmpty(event.receiverAddrInfo)){
            addAddrView.setVisibility(View.GONE);
            ReceiveAddrInfo addrInfo = JsonUtil.fromJson(event.receiverAddrInfo, ReceiveAddrInfo.class);
            receiverNameView.setText(addrInfo.getReceiver());
            // Area and street are joined with no separator, and submit sends this combined text
            // back as the address.
            receiverAddrView.setText(addrInfo.getArea() + addrInfo.getAddress());
            receiverPhoneView.setText(addrInfo.getMobile());
        }else {
            loadAddressList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlReceiverInfo://收货地址
                // Opens the address management web page in the base web view; the chosen address
                // comes back through ReceiveAddrEvent.
                BaseWebViewActivity.startActivity(ConfirmOrderActivity.this,
                        "https://shop.example/order/#/addressManage", getString(R.string.receive_address));
                break;
            case R.id.btnSubmitOrder://提交订单
                // Receiver fields come from the displayed text, so whatever loadAddressList or
                // onReceiveddr last showed is submitted, or empty strings when no address exists.
                String receiver = receiverNameView.getText().toString().trim();
                String receiverPhone = receiverPhoneView.getText().toString().trim();
                String receiverAddr = receiverAddrView.getText().toString().trim();
                // Taps are ignored without feedback while canSubmitOrder is false.
                if (canSubmitOrder){
                    submitOrder(receiver, receiverPhone, receiverAddr);
                }
                break;
        }
    }



    /**
     *  从服务器加载收货地址信息
     */
    private void loadAddressList() {
        InterfaceAPI.getInstance().getAddress(new ReqCallBack<String>() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Shows the first address flagged as default, otherwise the first in the list; an
                // empty list clears the views and shows the add hint.
                List<ReceiveAddrInfo> infos = jsonResponse.getData(new TypeToken<List<ReceiveAddrInfo>>() {
                });
                addAddrView.setVisibility(infos.size()>0?View.GONE:View.VISIBLE);
                if (infos.size() > 0) {
                    for (ReceiveAddrInfo info : infos) {
                        if (info.isDefault()) {
                            receiverNameView.setText(info.getReceiver());
                            receiverAddrView.setText(info.getArea() + info.getAddress());
                            receiverPhoneView.setText(info.getMobile());
                            // Returning here stops at the first default, skipping any later
                            // default and the first-entry fallback below.
                            return;
                        }
                    }
                    receiverNameView.setText(infos.get(0).getReceiver());
                    receiverAddrView.setText(infos.get(0).getArea() + infos.get(0).getAddress());
                    receiverPhoneView.setText(infos.get(0).getMobile());
                }else {
                    receiverNameView.setText("");
                    receiverAddrView.setText("");
                    receiverPhoneView.setText("");
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * 提交订单 包括购物车的
     */
    private void submitOrder(String receiver, String receiverPhone, String receiverAdder) {
        // A repeat tap after a successful create reuses the existing order, so the server is not
        // asked to create it twice.
        if (orderSubmitted){//订单已提交
            showPayWaySelect();
            return;
        }
        showLoadingDialog();
        // The cart flag goes out as 1 for cart checkout and 0 for a single item, together with
        // every goodsList entry.
        InterfaceAPI.getInstance().createShopOrder(receiver, receiverPhone, receiverAdder,fromCart?1:0,goodsList, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                CreateShopOrderInfo createOrderInfo = jsonResponse.getData(CreateShopOrderInfo.class);
                // If the response lists two orders, multiOrder becomes true, but orderId still
                // holds only the first order's id.
                multiOrder = createOrderInfo.getOrders().size() > 1;
                parentOrderNo = createOrderInfo.getParentOrderNo();
                orderId = createOrderInfo.getOrders().get(0).getId();
                // A free order skips the pay dialog and goes straight to the success screen with
                // whatever payWay holds, normally null here.
                if (createOrderInfo.isFreeOrder()) {//零元支付
                    jumpToPaySucceed(payWay);
                } else {
                    showPayWaySelect();
                }
                // Set after the navigation choice, so any later submit tap only reopens the pay
                // dialog for this order.
                orderSubmitted = true;
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String msg) {
                hideLoadingDialog();
                try {

                    List<OrderExceptionBean> data = jsonResponse.getData(new TypeToken<List<OrderExceptionBean>>() {
                    });
                    // Code 020 with a non-empty list of goods problems marks the affected row and
                    // toasts the first message; any other failure toasts the server message. A
                    // parse exception is swallowed, so no toast appears.
                    if (data!=null&&!data.isEmpty()&&jsonResponse.getCode().equals("020")){
                        showExceptionTips(data);
                        ToastUtils.show(data.get(0).getMsg());
                    }else {
                        ToastUtils.show(msg);
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * 显示商品异常提示
     */
    private void showExceptionTips(List<OrderExceptionBean> list) {
        // Walks the problem list and marks only the first entry whose goods row is found, then
        // stops.
        for (int i = 0; i<list.size();i++){
            OrderExceptionBean exceptionBean = list.get(i);
            View itemView = findGoodsView(exceptionBean.getGoodsId());
            if (itemView!=null){
                TextView tvGoodsTips = itemView.findViewById(R.id.tvGoodsTips);
                tvGoodsTips.setVisibility(View.VISIBLE);
                tvGoodsTips.setText(exceptionBean.getMsg());
                break;
            }
        }
    }

    /**
     * 通过商品id 找到商品视图
     */
    private View findGoodsView(int goodsId) {
        // Searches the cart group views; each row's tag holds the goodId that fillGoodsItem
        // stored, and null comes back when no row matches.
        for (int i = 0; i<goodsInfoContainer.getChildCount();i++){
            View child = goodsInfoContainer.getChildAt(i);
            ViewGroup childBox = child.findViewById(R.id.vgItemGoodsInfoBox);
            for (int j = 0; j<childBox.getChildCount();j++){
                View v = childBox.getChildAt(j);
                // The cast relies on every row carrying an integer tag, which fillGoodsItem sets
                // on each row it fills.
                int id= (int) v.getTag();
                if (id == goodsId){
                    return v;
                }
            }
        }

        return null;
    }

    private void showPayWaySelect() {
        // Shows payAmount formatted from cents. On submit the chosen method is stored and
        // PayManager starts paying parentOrderNo, reporting back through onSuccess or onFailure.
        PayWaySelectDialog.create(ConfirmOrderActivity.this,
                "￥" + AppUtils.formatCents(payAmount),
                new PayWaySelectDialog.OnDialogClickListener() {
                    @Override
                    public void onPaySubmit(PayWaySelectDialog dialog, String payWay) {
                        ConfirmOrderActivity.this.payWay = payWay;
                        payManager.startPayWithFlag(payWay,parentOrderNo,canSubmitOrder,ConfirmOrderActivity.this);
                    }

                    @Override
                    public void onCancelPay(PayWaySelectDialog dialog) {
                        // Cancel leaves the unpaid order in place and routes to the order list for
                        // several orders or to the one order's detail.
                        if (multiOrder) {
                            openActivity(MyOrderListActivity.class,null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt(orderIdKey, orderId);
                            openActivity(OrderDetailsActivity.class, bundle);
                        }
                    }
                }).show();
    }

    @Override
    public void onSuccess() {
        jumpToPaySucceed(payWay);
    }

    @Override
    public void onFailure() {
        showPayFailDialog();
    }

    /**
     * Posts refresh events for the order list and service screens first, then opens the success
     * screen after 500 ms with amount, method, order id, multi-order flag and points.
     */
    private void jumpToPaySucceed(String payMethod) {
        EventBus.getDefault().post(new UpdateOrderListData());
        EventBus.getDefault().post(new UpdateEnjoyService());
        BaseApplication.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putInt("orderAmount", payAmount);
                bundle.putString("method", payMethod);
                bundle.putInt("orderId", orderId);
                bundle.putBoolean("is_more_order", multiOrder);
                bundle.putInt("integral", exchangeIntegral);
                openActivity(PaySucceedActivity.class, bundle);
            }
        },500);
        // Saves the method in preferences right away, before the delayed success screen opens.
        PreUtils.getInstance().putString2("pay_way",payMethod);
    }

    private void showPayFailDialog() {
        // Continue reopens the pay dialog for the same order; pay later routes the same way as
        // cancelling the pay dialog.
        TipsDialog.createTwoButton(ConfirmOrderActivity.this,
                getString(R.string.dialog_pay_fail_title),
                getString(R.string.dialog_pay_fail_content),
                getString(R.string.dialog_pay_continue),
                getString(R.string.dialog_pay_later), new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {//继续支付
                        showPayWaySelect();
                    }

                    @Override
                    public void onCancelClick() {//暂缓支付
                        if (multiOrder) {
                            openActivity(MyOrderListActivity.class,null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt(orderIdKey, orderId);
                            openActivity(OrderDetailsActivity.class, bundle);
                        }
                    }
                }).show();
    }

    /**
     * 从服务器加载购物车中的商品
     */
    private void loadCartGoods( int[] goodsIds) {
        showLoadingDialog();
        // Joins ids with commas and drops the trailing one: {3,7,9} gives "3,7,9", {5} gives "5",
        // and a null or empty array gives "".
        StringBuffer ids = new StringBuffer();
        if (goodsIds!=null) {
            for (int id : goodsIds) {
                ids.append(id).append(",");
            }
        }
        if (ids.length()>1){
            ids.deleteCharAt(ids.length()-1);
        }
        InterfaceAPI.getInstance().getGoodsInfo(ids.toString(), new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Clears earlier groups before drawing the response, so each load replaces the
                // rows instead of appending to them.
                goodsInfoContainer.removeAllViews();
                OrderConfirmInfo confirmInfo = jsonResponse.getData(new TypeToken<OrderConfirmInfo>() {
                });
                LayoutInflater inflater = LayoutInflater.from(ConfirmOrderActivity.this);
                // Inflates one group view per returned order and lets fillOrderGroup add a row for
                // each of its goods.
                for (int i = 0; i < confirmInfo.getOrders().size(); i++) {
                    OrderConfirmInfo.OrdersBean orderBean = confirmInfo.getOrders().get(i);
                    View groupView = inflater.inflate(R.layout.confirm_order_goods_info, goodsInfoContainer, false);
                    goodsInfoContainer.addView(groupView);
                    fillOrderGroup(groupView, orderBean);
                }
                int totalNum = confirmInfo.getTotalNum();
                // A goods total of 1990 with freight 500 gives payAmount 2490 cents, which the
                // total view and later the pay dialog show.
                payAmount = confirmInfo.getTotalAmount() + confirmInfo.getTotalFreight();
                totalAmountView.setText("￥" + AppUtils.formatCents(payAmount));
                goodsNumTotalView.setText(getString(R.string.total_num_format,totalNum));
                goodsAmountView.setText("￥" + AppUtils.formatCents(confirmInfo.getTotalAmount()));
                transAmountView.setText("+￥" + AppUtils.formatCents(confirmInfo.getTotalFreight()));
                deductIntegralAmount = confirmInfo.getDeductIntegralAmount();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse,String msg) {
                hideLoadingDialog();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * 单个商品加载
     */
    private void loadSingleGoods(int num, int id) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getPreOrderInfo(num, id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                PreGoodsBean preGoodsBean = jsonResponse.getData(new TypeToken<PreGoodsBean>() {
                });
                // The single-item path fills the fixed goods views of the layout instead of
                // inflating rows.
                PreGoodsBean.OrderBean orderBean = preGoodsBean.getOrder();
                PreGoodsBean.OrderDetailBean orderDetailBean = orderBean.getOrderDetail();
                goodsNameView.setText(orderDetailBean.getGoodsName());
                if (orderDetailBean.getImgUrlList() != null && !orderDetailBean.getImgUrlList().isEmpty()) {
                    ImageUtils.loadImageWithoutOptions(ConfirmOrderActivity.this, goodsImageView, orderDetailBean.getImgUrlList().get(0));
                }
                exchangeIntegral = orderDetailBean.getExgIntegral();
                goodsPriceView.setText(formatPriceWithIntegral(orderDetailBean.getExgPrice(),orderDetailBean.getExgIntegral()));
                quantityView.setText("x" + goodNum);
                // Subtotal is the unit price times the requested count, for example 1500 x 2 =
                // 3000 cents, while payAmount below uses the server's order totals.
                goodsAmountView.setText("￥" + AppUtils.formatCents(orderDetailBean.getExgPrice() * goodNum));
                transAmountView.setText("+￥" + AppUtils.formatCents(orderBean.getTotalFreight()));
                // The points label shows only when the item costs points; otherwise it is hidden.
                if (orderDetailBean.getExgIntegral()>0){
                    integralView.setVisibility(View.VISIBLE);
                    integralView.setText(orderDetailBean.getExgIntegral()+getString(R.string.integral));
                }else {
                    integralView.setVisibility(View.GONE);
                }
                // Total plus freight, shown together with the points cost through
                // formatPriceWithIntegral.
                payAmount = orderBean.getTotalAmount() + orderBean.getTotalFreight();
                totalAmountView.setText(formatPriceWithIntegral(payAmount,orderDetailBean.getExgIntegral()));
                // The goodId tag on the fixed item container mirrors the tags that fillGoodsItem
                // puts on cart rows.
                itemGoodsInfoContainer.setTag(orderDetailBean.getGoodId());
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String msg) {
                // Failure only hides the loading dialog; no message is shown and the views keep
                // their layout defaults.
                hideLoadingDialog();
            }
        });
    }

    /**
     * Delegates to AppUtils to build one label from a price in cents and a points count.
     */
    private String formatPriceWithIntegral(int price,int integral) {
        return AppUtils.formatIntegralReward(this,price ,integral);
    }

    /**
     * 分组详情数据显示
     */
    private void fillOrderGroup(View groupView, OrderConfirmInfo.OrdersBean orderBean) {
        // Clears the group's rows, inflates one row per order detail, and appends a goodId and
        // buyNum entry to goodsList for each detail.
        ViewGroup itemGroup = groupView.findViewById(R.id.vgItemGoodsInfoBox);
        LayoutInflater inflater = LayoutInflater.from(this);
        itemGroup.removeAllViews();
        for (int j = 0; j < orderBean.getOrderDetails().size(); j++) {
            View item = inflater.inflate(R.layout.item_order_goods_info, itemGroup, false);
            itemGroup.addView(item);
            OrderConfirmInfo.OrderDetailsBean detailsBean = orderBean.getOrderDetails().get(j);
            fillGoodsItem(item, detailsBean);
            HashMap<String, Object> orderParam = new HashMap<>();
            orderParam.put("goodId", detailsBean.getGoodId());
            orderParam.put("buyNum", detailsBean.getNum());
            // These entries become the body of the later create call, so every row on screen is
            // part of the submitted order.
            goodsList.add(orderParam);
        }

    }

    /**
     * 商品数据显示
     */
    private void fillGoodsItem(View item, OrderConfirmInfo.OrderDetailsBean detailsBean) {
        ImageView goodsImageView = item.findViewById(R.id.ivGoods);
        TextView priceView = item.findViewById(R.id.tvGoodsPrice);
        TextView quantityView = item.findViewById(R.id.tvQuantity);
        TextView goodsNameView = item.findViewById(R.id.tvGoodsName);
        ImageUtils.loadImageWithoutOptions(this,goodsImageView, detailsBean.getImgUrl());
        goodsNameView.setText(detailsBean.getGoodsName());
        priceView.setText("￥" + AppUtils.formatCents(detailsBean.getPrice()));
        // Cart rows show each detail's own count; otherwise the single requested count goodNum is
        // shown.
        if (fromCart){
            quantityView.setText("x"+detailsBean.getNum());
        }else {
            quantityView.setText("x"+goodNum);
        }
        // The goodId tag lets findGoodsView locate this row when the server reports a problem with
        // that goods item.
        item.setTag(detailsBean.getGoodId());
    }

    @Override
    protected int provideContentViewId() {
        // Layout inflated by BaseActivity, which holds every view id that initView looks up.
        return R.layout.activity_confirm_order;
    }
}
