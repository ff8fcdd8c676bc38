/*
 * Shows one service order's details, fetched by the id passed in the launching intent. initData
 * reads the id and starts the details request; its success callback fills every view and picks
 * which action buttons appear from the order state. onClick turns those buttons into payment,
 * cancel, refund or view-service actions. After a cancel or refund succeeds, the details are
 * requested again and a PullOrderList event is posted so other screens can reload their order
 * lists.
 */
package com.ralnolio.yjkapp.ui.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ServiceOrderInfo;
import com.ralnolio.yjkapp.model.event.PullOrderList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.chatbusiness.ChatPayOrderActivity;
import com.ralnolio.yjkapp.ui.mine.activity.ListenerServiceDetailsActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.RoundImage;
import com.ralnolio.yjkapp.widget.view.dialog.EditDialog;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import org.greenrobot.eventbus.EventBus;

public class ServiceOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivOrderStatus;
    private RoundImage ivServiceHead;
    private TextView tvOrderStatus, tvChatNickName, tvServiceType, tvServiceDiscount, tvServicePayAmount, tvServicePayTime, tvRefundAmount, tvRefundReason, tvApplyRefundTime;
    private TextView tvOrderAmount, tvOrderNum, tvBuyDuration, tvOrderTime;
    /**
     * Containers whose visibility follows the loaded order: the bottom action bar, the discount
     * row, the pay-time row and the refund block.
     */
    private LinearLayout llBottom, llDiscountAmount, rlServicePayTime, llRefundAmount;
    private TextView tvCancelOrder, tvApplyRefund, tvLookService, btnPayment;
    private TextView tvRemainTime;

    /**
     * Result of the last successful details request. It stays null until the first response
     * arrives, and the view-service click reads the service id from it.
     */
    private ServiceOrderInfo serviceOrderInfo;

    /**
     * Extra key callers use to pass the order id in the launching intent's bundle.
     */
    public final static String ORDER_ID = "orderId";
    /**
     * Stays 0 when the intent has no extras or no ORDER_ID extra, and the details request is still
     * sent with 0.
     */
    private int orderId;
    /**
     * Copied from serviceOrderInfo.getState() on each load, and passed into PullOrderList after
     * cancel or refund.
     */
    private int orderState;//100待支付，200待发货，300待接收，400已完成；-1已取消，-2退款中，-3已退款

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_service_order_details;
    }

    @Override
    protected void initData() {
        // Extras may be absent, so the id is read only when a bundle exists.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getInt(ORDER_ID, 0);
        }
        // The success callback writes to the views bound in initView, so they must be found before
        // a response is handled.
        getOrderDetails();
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.order_details), true);

        tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        tvRemainTime = (TextView) findViewById(R.id.tvRemainTime);
        ivOrderStatus = (ImageView) findViewById(R.id.ivOrderStatus);
        ivServiceHead = (RoundImage) findViewById(R.id.ivServiceHead);
        tvChatNickName = (TextView) findViewById(R.id.tvChatNickName);
        tvServiceType = (TextView) findViewById(R.id.tvServiceType);

        tvOrderAmount = (TextView) findViewById(R.id.tvOrderAmount);
        tvOrderNum = (TextView) findViewById(R.id.tvOrderNum);
        tvBuyDuration = (TextView) findViewById(R.id.tvBuyDuration);
        tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);

        tvCancelOrder = (TextView) findViewById(R.id.tvCancelOrder);
        tvApplyRefund = (TextView) findViewById(R.id.tvApplyRefund);
        tvLookService = (TextView) findViewById(R.id.tvLookService);
        btnPayment = (TextView) findViewById(R.id.btnPayment);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);

        llDiscountAmount = (LinearLayout) findViewById(R.id.llDiscountAmount);
        tvServiceDiscount = (TextView) findViewById(R.id.tvServiceDiscount);
        tvServicePayAmount = (TextView) findViewById(R.id.tvServicePayAmount);
        tvServicePayTime = (TextView) findViewById(R.id.tvServicePayTime);
        rlServicePayTime = (LinearLayout) findViewById(R.id.rlServicePayTime);

        llRefundAmount = (LinearLayout) findViewById(R.id.llRefundAmount);
        tvRefundAmount = (TextView) findViewById(R.id.tvRefundAmount);
        tvRefundReason = (TextView) findViewById(R.id.tvRefundReason);
        tvApplyRefundTime = (TextView) findViewById(R.id.tvApplyRefundTime);
    }

    @Override
    protected void initListener() {
        // Only these four actions get a listener; onClick's switch covers exactly their ids.
        tvCancelOrder.setOnClickListener(this);
        tvApplyRefund.setOnClickListener(this);
        tvLookService.setOnClickListener(this);
        btnPayment.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPayment:
                Bundle paymentBundle = new Bundle();
                // The payment screen gets only the order id and loads the rest itself under its
                // own key.
                paymentBundle.putInt(ChatPayOrderActivity.ORDER_ID, orderId);
                openActivity(ChatPayOrderActivity.class,paymentBundle);
                break;
            case R.id.tvApplyRefund:
                // The text typed into the dialog goes unchanged to the refund request as the
                // reason. Cancelling the dialog does nothing.
                EditDialog editDialog = EditDialog.makeDialog(this, getString(R.string.refund),
                        getString(R.string.refund_reason), getString(R.string.refund), "取消", new EditDialog.onDialogListener() {
                            @Override
                            public void onOkClick(String edContent) {
                                getServiceOrderRefund(edContent);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                editDialog.show();
                break;
            case R.id.tvCancelOrder:
                // The cancel request runs only after the user confirms in this two-button dialog.
                TipsDialog tipsDialog = TipsDialog.createTwoButton(this, getString(R.string.sure_cancel_order), getString(R.string.unable_recover), "确定", "取消", new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        getCancelServiceOrder();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                tipsDialog.show();
                break;
            case R.id.tvLookService:
                Bundle bundle = new Bundle();
                // The service id comes from the last loaded details, and the flag marks the
                // service as the user's own. openActivityNotClose is used so this screen stays in
                // place behind the service page.
                bundle.putInt(ListenerServiceDetailsActivity.SERVICE_ID, serviceOrderInfo.getServiceId());
                bundle.putBoolean("isMyService", true);
                openActivityNotClose(ListenerServiceDetailsActivity.class, bundle);
                break;
        }
    }

    /**
     * 我的订单 -- 查看订单
     */
    private void getOrderDetails() {
        InterfaceAPI.getInstance().getOrderDetails(orderId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("devlog", "jsonResponse---->" + jsonResponse);
                // The whole view refresh below is built from this parsed object. Each later line
                // reads it directly, with no null check.
                serviceOrderInfo = jsonResponse.getData(ServiceOrderInfo.class);
                if (!StringUtils.isNullOrEmpty(serviceOrderInfo.getPortraitUrl())) {
                    Glide.with(ServiceOrderDetailsActivity.this).load(serviceOrderInfo.getPortraitUrl()).into(ivServiceHead);
                } else {
                    ivServiceHead.setImageResource(R.drawable.defult_cust_head);
                }
                orderState = serviceOrderInfo.getState();
                // The remaining-time line is shown only for state 100. Every other state hides it.
                tvRemainTime.setVisibility(orderState == 100 ? View.VISIBLE : View.GONE);
                // Any negative state uses the same canceled icon and differs only in the status
                // text. A negative value other than -1, -2 or -3 leaves the text as it was.
                if (orderState < 0) {
                    if (orderState == -1) {
                        tvOrderStatus.setText(getString(R.string.canceled));
                    } else if (orderState == -2) {
                        tvOrderStatus.setText(getString(R.string.funding));
                    } else if (orderState == -3) {
                        tvOrderStatus.setText(getString(R.string.finish_fund));
                    }
                    ivOrderStatus.setImageResource(R.drawable.order_status_canceled);
                } else {
                    if (orderState == 100) {
                        // The pay-time value gets ":00" appended as seconds, so a value of 15
                        // shows as "15:00". The text is set once here and not counted down.
                        tvRemainTime.setText("剩余时间："+serviceOrderInfo.getIsPayTime()+":00");
                        tvOrderStatus.setText(getString(R.string.unpaid));
                        ivOrderStatus.setImageResource(R.drawable.order_status_unpaid);
                    } else if (orderState == 200) {
                        tvOrderStatus.setText(getString(R.string.wait_for_send));
                        ivOrderStatus.setImageResource(R.drawable.order_status_send);
                    } else if (orderState == 300) {
                        tvOrderStatus.setText(getString(R.string.wait_for_receve));
                        ivOrderStatus.setImageResource(R.drawable.order_status_recevied);
                    } else if (orderState == 400) {
                        tvOrderStatus.setText(getString(R.string.has_been_finish));
                        ivOrderStatus.setImageResource(R.drawable.order_status_receved);
                    }
                }
                tvChatNickName.setText(serviceOrderInfo.getNickname());
                tvServiceType.setText(serviceOrderInfo.getName());
                // Money fields go through AppUtils.formatCents before display. Here a currency
                // sign is prefixed, and a minus sign as well for the discount.
                tvOrderAmount.setText("￥" + AppUtils.formatCents(serviceOrderInfo.getTotalAmount()));
                tvOrderNum.setText(serviceOrderInfo.getOrderNo());
                tvBuyDuration.setText(serviceOrderInfo.getDuration() + "分钟");
                tvOrderTime.setText(serviceOrderInfo.getCreateDate());
                // The discount row appears only when the red-packet amount is positive. A value of
                // 0 hides it, although its text is still set below.
                llDiscountAmount.setVisibility(serviceOrderInfo.getUseRedpacket() > 0 ? View.VISIBLE : View.GONE);
                // Refund details are shown only for states -2 and -3.
                llRefundAmount.setVisibility(orderState == -2 || orderState == -3 ? View.VISIBLE : View.GONE);
                tvServiceDiscount.setText("-¥" + AppUtils.formatCents(serviceOrderInfo.getUseRedpacket()));
                tvServicePayAmount.setText("¥" + AppUtils.formatCents(serviceOrderInfo.getPayableAmount()));
                // The pay-time row is hidden when the pay time is null or empty, as for an unpaid
                // order.
                rlServicePayTime.setVisibility(!StringUtils.isNullOrEmpty(serviceOrderInfo.getPayTime()) ? View.VISIBLE : View.GONE);
                tvServicePayTime.setText(serviceOrderInfo.getPayTime());
                // The refund amount shown is the payable amount, the same value as the paid amount
                // above.
                tvRefundAmount.setText("¥" + AppUtils.formatCents(serviceOrderInfo.getPayableAmount()));
                tvRefundReason.setText(serviceOrderInfo.getRemark());
                tvApplyRefundTime.setText(serviceOrderInfo.getApplyRefundTime());

                // The bottom bar is hidden for states -1 and -2 and shown for all others. For 200,
                // 300 and -3 it is visible, but the checks below hide all four buttons.
                llBottom.setVisibility(serviceOrderInfo.getState() != -2 && serviceOrderInfo.getState() != -1 ? View.VISIBLE : View.GONE);
                // Payment and cancel are both offered only while the order is unpaid (state 100).
                if (serviceOrderInfo.getState() != 100) {
                    btnPayment.setVisibility(View.GONE);
                } else {
                    btnPayment.setVisibility(View.VISIBLE);
                }
                tvCancelOrder.setVisibility(serviceOrderInfo.getState() == 100 ? View.VISIBLE : View.GONE);
                // Refund requires a finished order (400) and an isRefund flag of exactly 1.
                // Viewing the service needs only state 400.
                tvApplyRefund.setVisibility(serviceOrderInfo.getState() == 400 && (serviceOrderInfo.getIsRefund() == 1) ? View.VISIBLE : View.GONE);
                tvLookService.setVisibility(serviceOrderInfo.getState() == 400 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String toastMsg) {
                // On failure only a toast is shown, and the views keep whatever the previous load
                // set.
                ToastUtils.showToast(toastMsg);
            }
        });
    }

    /**
     * 申请退款
     *
     * @param reason 退款原因
     */
    private void getServiceOrderRefund(String reason) {
        // The refund request sends the reason exactly as typed, including an empty string.
        InterfaceAPI.getInstance().getServiceOrderRefund(orderId, reason, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ToastUtils.showToast(getString(R.string.refund_success));
                // The page is reloaded so the status and buttons show the new refund state.
                getOrderDetails();
                // The event carries orderState as the last details response left it. The reload
                // just started changes that field only once its own callback runs.
                EventBus.getDefault().post(new PullOrderList(orderState));
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String toastMsg) {
                ToastUtils.showToast(toastMsg);
            }
        });
    }

    /**
     * 取消听服务订单
     */
    private void getCancelServiceOrder() {
        // Cancel sends only the order id. Confirmation has already been given in the dialog.
        InterfaceAPI.getInstance().getCancelServiceOrder(orderId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Unlike refund, a successful cancel shows no toast. The page refresh is the only
                // visible result, followed by the same list-refresh event.
                getOrderDetails();
                EventBus.getDefault().post(new PullOrderList(orderState));
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String toastMsg) {
                ToastUtils.showToast(toastMsg);
            }
        });
    }
}
