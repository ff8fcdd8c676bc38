/*
 * Shows one order fetched by id: initData reads the id from the intent extras and calls
 * getOrderInfo, whose success callback stores the OrderDetailsInfo, fills the header views through
 * getOrderInfoData and loads the order's packages into the inherited list. Each list row is a
 * package with its own nested list of tracking steps. The two click targets read the stored
 * orderInfo and the derived waitPayment: one opens a chat with the order's consultant and then
 * posts the order as an event, the other opens online payment with the outstanding amount.
 */
package com.ralnolio.yjkapp.ui.order.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.OrderDetailsInfo;
import com.ralnolio.yjkapp.model.event.OrderEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.yjkapp.ui.mine.activity.OnLinePayActivity;
import com.ralnolio.yjkapp.ui.order.adapter.LogisticAdapter;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailsActivity extends BaseRecyclerActivity<OrderDetailsInfo.Logistic> implements View.OnClickListener {
    /**
     * Extra key under which callers pass the order id; onClick uses the literal "orderId" for the
     * payment screen's bundle.
     */
    public static final String ORDER_ID = "orderId";
    private int orderId;
    private TextView tvOrderStatus;
    private ImageView ivOrderStatus;
    private LogisticAdapter adapter;
    private TextView tvContactName;
    private TextView tvContactTel;
    private TextView tvConsigneeAddr;
    private TextView tvOrderNum;
    private TextView tvDrugsEffects;
    private TextView tvDrugsPrice;
    private TextView tvTransFree;
    private TextView tvContactAdvisor;

    /**
     * Set only in getOrderInfo's success callback; onClick and sendOrderMessage read it, so both
     * depend on the request having succeeded.
     */
    private OrderDetailsInfo orderInfo;
    private TextView tvTotal;
    private TextView tvAlreadyPay;
    private TextView tvSurplusPay;
    private TextView btnPay;
    /**
     * Outstanding amount, payableAmount minus paid, computed in getOrderInfoData and passed to the
     * payment screen as "payMoney".
     */
    private int waitPayment;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_order_details;
    }

    @Override
    protected void initData() {
        // Paging is off because getData is empty; the rows come from the single getOrderInfo
        // request.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras or no such key, orderId stays 0 and the request is made with 0.
            orderId = bundle.getInt(ORDER_ID, 0);
        }
        getOrderInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.order_details), true);
        tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        ivOrderStatus = (ImageView) findViewById(R.id.ivOrderStatus);
        tvContactName = (TextView) findViewById(R.id.tvContactName);
        tvContactTel = (TextView) findViewById(R.id.tvContactTel);
        tvConsigneeAddr = (TextView) findViewById(R.id.tvConsigneeAddr);
        tvOrderNum = (TextView) findViewById(R.id.tvOrderNum);
        tvDrugsEffects = (TextView) findViewById(R.id.tvDrugsEffects);
        tvDrugsPrice = (TextView) findViewById(R.id.tvDrugsPrice);
        tvTransFree = (TextView) findViewById(R.id.tvTransFree);
        tvContactAdvisor = (TextView) findViewById(R.id.tvContactAdvisor);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvAlreadyPay = (TextView) findViewById(R.id.tvAlreadyPay);
        tvSurplusPay = (TextView) findViewById(R.id.tvSurplusPay);
        btnPay = (TextView) findViewById(R.id.btnPay);
    }

    @Override
    protected void initListener() {
        tvContactAdvisor.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }


    @Override
    protected int getItemLayoutId() {
        return R.layout.logistics_info_list_item;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {

        return new LogisticsInfoHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        LogisticsInfoHolder mHolder = (LogisticsInfoHolder) holder;
        // The guard stops get(position) from running when the backing list is empty.
        if (mDatas.size() > 0) {
            List<OrderDetailsInfo.Logistic.LogisticDetail> logisticList = mDatas.get(position).getLogisticDetail();
            // A new LogisticAdapter and layout manager are attached on every bind, so a recycled
            // row shows the tracking steps of the package at its current position.
            adapter = new LogisticAdapter(this, logisticList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mHolder.logisticRv.setLayoutManager(linearLayoutManager);
            mHolder.logisticRv.setAdapter(adapter);
            OrderDetailsInfo.Logistic logisticsInfo = mDatas.get(position);

            // The label is 1-based, so the row at position 0 reads "订单包裹1".
            mHolder.tvLogisticsInfo.setText("订单包裹" + (position + 1));
            Glide.with(this).load(logisticsInfo.getLogisticIcon()).into(mHolder.ivExpressLogo);
            mHolder.tvLogisticsStatus.setText(logisticsInfo.getLogisticStatus());
            mHolder.tvLogisticsCompay.setText(logisticsInfo.getCompanyName());
            mHolder.tvLogisticsNumber.setText(logisticsInfo.getLogisticBillno());
        }
    }

    /**
     * Left empty: all rows arrive at once from getOrderInfo, and paging is disabled in initData.
     */
    @Override
    public void getData(int page) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvContactAdvisor:
                //跳转到聊天界面
                MyP2PMessageActivity.start(this, orderInfo.getConsultantid(), NimUIKitImpl.commonP2PSessionCustomization, null);
                sendOrderMessage();
                break;
            case R.id.btnPay:
                Bundle bundle = new Bundle();
                bundle.putInt("payMoney", waitPayment);
                bundle.putInt("orderId", orderId);
                // The payment screen gets the amount and the id under the keys "payMoney" and
                // "orderId".
                openActivity(OnLinePayActivity.class, bundle);
                break;
        }
    }

    /**
     * 发送通知消息给默认顾问
     */
    private void sendOrderMessage() {
        // The Handler is created on the main thread inside onClick, so the runnable runs there 200
        // ms after the chat screen is started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //发送消息
                OrderEvent orderEvent = new OrderEvent(orderInfo.getOrderNo(), orderId, orderInfo.getState(), orderInfo.getOrderTitle(), orderInfo.getTotalAmount(), orderInfo.getCreateDate());
                // Subscribers on the default EventBus receive the order's number, id, state,
                // title, total and creation date.
                EventBus.getDefault().post(orderEvent);
                // This screen is closed once the event is posted, leaving the chat screen in
                // front.
                finish();
            }
        }, 200);

    }


    /**
     * 获取订单详情
     */
    private void getOrderInfo() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getOrderInfo(orderId, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // The response data is parsed into OrderDetailsInfo before any view is filled from
                // it.
                orderInfo = jsonResponse.getData(OrderDetailsInfo.class);
                // The consultant button is hidden for an empty id or the id "c0" and shown for any
                // other id.
                tvContactAdvisor.setVisibility(StringUtils.isNullOrEmpty(orderInfo.getConsultantid()) || orderInfo.getConsultantid().equals("c0") ? View.GONE : View.VISIBLE);
                List<OrderDetailsInfo.Logistic> list = orderInfo.getLogistic();
                // Packages are appended to mDatas and the list is refreshed once, which drives
                // bindView for each package.
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
                getOrderInfoData(orderInfo);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 数据填充
     */
    private void getOrderInfoData(OrderDetailsInfo orderInfo) {
        tvOrderNum.setText(orderInfo.getOrderNo());
        tvDrugsEffects.setText(orderInfo.getOrderTitle());
        // The drugs price and the total both come from getTotalAmount.
        tvDrugsPrice.setText("¥" + AppUtils.formatCents(orderInfo.getTotalAmount()));
        tvTransFree.setText(orderInfo.getLogisticFee());
        tvTotal.setText("¥" + AppUtils.formatCents(orderInfo.getTotalAmount())); //订单总金额
        tvAlreadyPay.setText("¥" + AppUtils.formatCents(orderInfo.getPaid())); //已支付金额
        // The amount shown as due uses getPayableAmount, not getTotalAmount. For example, payable
        // 5000 and paid 2000 gives 3000, and formatCents formats that value.
        tvSurplusPay.setText("¥" + AppUtils.formatCents(orderInfo.getPayableAmount() - orderInfo.getPaid()));//待支付金额
        waitPayment = orderInfo.getPayableAmount() - orderInfo.getPaid();//待支付的总金额
        tvContactName.setText(orderInfo.getReceiver());
        tvContactTel.setText(orderInfo.getReceiverMobile());
        tvConsigneeAddr.setText(orderInfo.getReceiverAddress());
        int orderState = orderInfo.getState();

        // The label depends only on isMinimalIspay, whatever amount is still due.
        btnPay.setText(orderInfo.isMinimalIspay() ? "支付尾款" : "去支付");
        // Payment is hidden when nothing is due (waitPayment 0 or less), when the state is
        // negative, or when the state is 400. For example, state 100 with 3000 due shows the
        // button.
        btnPay.setVisibility((waitPayment <= 0) || orderState < 0 || orderState == 400 ? View.GONE : View.VISIBLE);
        // A negative state selects the canceled text and icon. States 100, 200, 300 and 400 each
        // select their own pair. Any other value leaves the layout's default status text and image
        // unchanged.
        if (orderState < 0) {
            tvOrderStatus.setText(getString(R.string.canceled));
            ivOrderStatus.setImageResource(R.drawable.order_status_canceled);
        } else if (orderState == 100) {
            tvOrderStatus.setText(getString(R.string.unpaid));
            ivOrderStatus.setImageResource(R.drawable.order_status_unpaid);
        } else if (orderState == 200) {
            tvOrderStatus.setText(getString(R.string.wait_for_send));
            ivOrderStatus.setImageResource(R.drawable.order_status_send);
        } else if (orderState == 300) {
            tvOrderStatus.setText(getString(R.string.wait_for_receve));
            ivOrderStatus.setImageResource(R.drawable.order_status_recevied);
        } else if (orderState == 400) {
            tvOrderStatus.setText(getString(R.string.has_been_receved));
            ivOrderStatus.setImageResource(R.drawable.order_status_receved);
        }
    }

    /**
     * Holds the views of one package row, including the nested RecyclerView that bindView fills
     * with that package's tracking steps.
     */
    class LogisticsInfoHolder extends RecyclerView.ViewHolder {

        private ImageView ivExpressLogo;
        private TextView tvLogisticsStatus;
        private TextView tvLogisticsNumber;
        private TextView tvLogisticsCompay;
        private RecyclerView logisticRv;
        private TextView tvLogisticsInfo;

        public LogisticsInfoHolder(View view) {
            super(view);
            ivExpressLogo = (ImageView) view.findViewById(R.id.ivExpressLogo);
            ivExpressLogo = (ImageView) view.findViewById(R.id.ivExpressLogo);
            tvLogisticsStatus = (TextView) view.findViewById(R.id.tvLogisticsStatus);
            tvLogisticsCompay = (TextView) view.findViewById(R.id.tvLogisticsCompay);
            tvLogisticsNumber = (TextView) view.findViewById(R.id.tvLogisticsNumber);
            logisticRv = (RecyclerView) view.findViewById(R.id.logisticRv);
            tvLogisticsInfo = (TextView) view.findViewById(R.id.tvLogisticsInfo);
        }
    }
}
