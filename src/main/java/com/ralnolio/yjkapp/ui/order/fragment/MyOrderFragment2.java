/*
 * Shows a paged list of orders, either the user's own or their clients', fetched from InterfaceAPI
 * and rendered in the base class's RecyclerView. Loading starts each time the fragment becomes
 * visible: setUserVisibleHint reads the arguments and requests page 1. getData picks the endpoint,
 * and every response goes through updateData, which replaces or appends mDatas depending on mPage.
 * bindView turns each order's state code and salesLine into a status label, payment amounts and a
 * set of visible action buttons, each with its own click handler. The fragment stays subscribed to
 * EventBus from onCreate to onDestroy so that a PullOrderList event can trigger a refresh.
 */
package com.ralnolio.yjkapp.ui.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.OrderListInfo2;
import com.ralnolio.yjkapp.model.event.OrderEvent;
import com.ralnolio.yjkapp.model.event.PullOrderList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerFragment;
import com.ralnolio.yjkapp.ui.chatbusiness.ChatPayOrderActivity;
import com.ralnolio.yjkapp.ui.home.activity.YouzanStoreActivity;
import com.ralnolio.yjkapp.ui.mine.activity.ListenerServiceDetailsActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MallOrderDetailsActivity;
import com.ralnolio.yjkapp.ui.mine.activity.OnLinePayActivity;
import com.ralnolio.yjkapp.ui.order.activity.OrderDetailsActivity;
import com.ralnolio.yjkapp.ui.order.activity.ServiceOrderDetailsActivity;
import com.ralnolio.yjkapp.ui.order.adapter.GoodsAdapter;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.widget.view.dialog.EditDialog;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单列表
 */

public class MyOrderFragment2 extends BaseRecyclerFragment<OrderListInfo2.OrderInfo> {

    /**
     * Arguments captured in setUserVisibleHint. Until the fragment is first seen as visible this
     * is null, and getData then uses type 0 and the client branch.
     */
    private Bundle mBundle;
    private int type;
    /**
     * Rewritten by every getData call to record which endpoint was used. bindView reads it to hide
     * the bottom buttons of service orders that are not the user's own.
     */
    private boolean isMyOrder;//true 我的订单   false：客户的订单

    /**
     * Left empty because loading is driven by setUserVisibleHint, not by this hook.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册一个事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getData(int page) {
        // Defaults used when there are no arguments: type 0, and isMyOrder false, which sends the
        // request down the client branch.
        int type = 0;
        isMyOrder = false;
        if (mBundle != null) {
            type = mBundle.getInt("type");
            // A missing "isMyOrder" key reads as false, so the request falls through to the role
            // check below.
            isMyOrder = mBundle.getBoolean("isMyOrder",false);
        }

        if (isMyOrder) {
            getOrderList(true,type,page);
        } else {//客户的订单 获取客户列表
            String role = PreUtils.getInstance().getString("roleType");
            // A stored role of "a" always uses the own-order endpoint, even when the arguments ask
            // for clients. For example, isMyOrder false with role "a" calls getMyOrderList and
            // then sets isMyOrder to true.
            if ("a".equals(role)) {
                getOrderList(true,type,page);
                isMyOrder = true;
            } else {
                getOrderList(false,type,page);
                isMyOrder = false;
            }
        }
    }

    /**
     * 获取订单列表
     */
    private void getOrderList(boolean isMyOrder,int type, int page) {
        // Both branches parse and handle responses the same way; they differ only in the
        // InterfaceAPI call used.
        if (isMyOrder) {
            InterfaceAPI.getInstance().getMyOrderList(page, mPageSize, type, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    LogUtils.logInfo("lina","jsonResponse--->"+jsonResponse);
                    // The response body is parsed into OrderListInfo2, whose data list feeds
                    // updateData.
                    OrderListInfo2 orderListInfo = jsonResponse.getData(OrderListInfo2.class);

                    updateData(orderListInfo);
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                    // A failed request still has to end the pull indicator. The field mPage, not
                    // the page argument, decides whether that indicator was a refresh (page 1) or
                    // a load-more.
                    if (mPage == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            });

        } else {
            InterfaceAPI.getInstance().getClientOrderList(page, mPageSize, type, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    LogUtils.logInfo("lina","jsonResponse--->"+jsonResponse);
                    OrderListInfo2 orderListInfo = jsonResponse.getData(OrderListInfo2.class);

                    updateData(orderListInfo);
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                    if (mPage == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            });

        }
    }

    /**
     * Page 1 replaces the list and later pages append to it. An empty page 1 shows the no-order
     * placeholder, while an empty later page marks the list as having no more data.
     */
    private void updateData(OrderListInfo2 orderListInfo) {
        List<OrderListInfo2.OrderInfo> datas = orderListInfo.getDataList();
        if (mPage == 1) {
            // The list is cleared before adding, so a refresh does not stack the new page on top
            // of the old rows.
            mDatas.clear();
            mRecyclerView.refreshComplete();

        } else {
            mRecyclerView.loadMoreComplete();
        }
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();

        // The emptiness check runs on the page just received, not on mDatas. An empty page 3
        // therefore calls setNoMore even though rows from pages 1 and 2 are still shown.
        if (datas.size() == 0) {
            if(mPage == 1){
                ll_list_nodata.setVisibility(View.VISIBLE);
                ivDefault.setImageResource(R.drawable.default_no_order);
            }else{
                mRecyclerView.setNoMore(true);
            }

        } else {
            // Hides the placeholder once any page brings rows, undoing an earlier empty page 1.
            ll_list_nodata.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_my_order2;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new OrderHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Rows are reused by RecyclerView, so every visibility and listener below is set on each
        // bind rather than only in one branch.
        final OrderListInfo2.OrderInfo orderInfo = mDatas.get(position);
        OrderHolder orderHolder = (OrderHolder) holder;
        orderHolder.orderNoTv.setText(orderInfo.getOrderNo());
        //订单状态
        switch (orderInfo.getState()) {
            // Negative codes are cancel and payout states, and 100 to 400 are the order's
            // progress. An unlisted negative code is shown as canceled, while an unlisted
            // non-negative code leaves the label untouched.
            case -3:
                orderHolder.orderStatusTv.setText(getString(R.string.finish_fund));
                break;
            case -2://打款中
                orderHolder.orderStatusTv.setText(getString(R.string.funding));
                break;
            case -1://已取消
                orderHolder.orderStatusTv.setText(getString(R.string.canceled));
                break;
            case 100://待付款
                orderHolder.orderStatusTv.setText(getString(R.string.unpaid));
                break;
            case 200://待发货
                orderHolder.orderStatusTv.setText(getString(R.string.wait_for_send));
                break;
            case 300://待收货
                orderHolder.orderStatusTv.setText(getString(R.string.wait_for_receve));
                break;
            case 400://已完成
                // A completed service order (salesLine 0) gets a different finished label from a
                // completed goods order.
                orderHolder.orderStatusTv.setText(orderInfo.getSalesLine()==0?getString(R.string.has_been_finish):getString(R.string.has_been_receved));
                break;
            default:
                if (orderInfo.getState() < 0) {
                    orderHolder.orderStatusTv.setText(getString(R.string.canceled));
                }
                break;
        }

        // Amounts arrive as integer cents and are shown with two decimals.
        DecimalFormat df = new DecimalFormat("0.00");
        // The payment section appears only while a balance is outstanding and salesLine is neither
        // 3 nor 4. For example, payable 15000 with 5000 paid leaves 10000 cents due.
        if (orderInfo.getPayableAmount() - orderInfo.getPaid() != 0 && orderInfo.getSalesLine() != 3 && orderInfo.getSalesLine() != 4) {
            orderHolder.toPaymentBtn.setVisibility(View.VISIBLE);
            // Service orders keep the pay button but hide the paid and outstanding rows.
            orderHolder.paidRl.setVisibility(orderInfo.getSalesLine()==0?View.GONE:View.VISIBLE);
            orderHolder.waitePaymentRl.setVisibility(orderInfo.getSalesLine()==0?View.GONE:View.VISIBLE);
            //已付最低款时显示"支付尾款"
            if (orderInfo.isMinimalIspay()) {
                orderHolder.toPaymentBtn.setText(getString(R.string.pay_tail_money));
            } else {
                orderHolder.toPaymentBtn.setText(orderInfo.getSalesLine()==0?getString(R.string.immediate_payment):getString(R.string.to_pay_for));
            }


            int paid = orderInfo.getPaid();
            // Cents are converted to yuan here; for example, paid 5000 becomes 50.0 and is
            // formatted as "50.00".
            float paidFloat = paid / 100.0f;
            String paidStr = df.format(paidFloat);

            // The outstanding amount in cents, e.g. 15000 - 5000 = 10000, shown as "100.00". The
            // click listener below also captures it and passes it on as payMoney.
            int waitPayment = orderInfo.getPayableAmount() - orderInfo.getPaid();
            float waitPaymentFloat = waitPayment / 100.0f;
            String waitPaymentStr = df.format(waitPaymentFloat);

            orderHolder.paidTv.setText(paidStr);
            orderHolder.waitePaymentTv.setText(waitPaymentStr);

            orderHolder.toPaymentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击支付按钮跳转至付款页面
                    Bundle bundle = new Bundle();
                    // Service orders open the chat payment screen with only the order id. Other
                    // orders open online payment with the order id and the outstanding cents.
                    if (orderInfo.getSalesLine() == 0) {
                        bundle.putInt(ChatPayOrderActivity.ORDER_ID,orderInfo.getOrderId());
                        openActivity(ChatPayOrderActivity.class,bundle);
                    } else {
                        bundle.putInt("payMoney", waitPayment);
                        bundle.putInt("orderId", orderInfo.getOrderId());
                        openActivity(OnLinePayActivity.class, bundle);
                    }
                }
            });

            // This overrides the visibility set above by looking at the state. Only non-negative
            // states other than 400 keep the button: state 100 shows it, while 400 and -2 hide it.
            if (orderInfo.getState() != -1 && orderInfo.getState() != 400 && orderInfo.getState() >= 0) {
                orderHolder.toPaymentBtn.setVisibility(View.VISIBLE);
            } else {
                orderHolder.toPaymentBtn.setVisibility(View.GONE);
            }
        } else {
            // With nothing left to pay, or for salesLine 3 and 4, the whole payment area is
            // hidden.
            orderHolder.toPaymentBtn.setVisibility(View.GONE);
            orderHolder.paidRl.setVisibility(View.GONE);
            orderHolder.waitePaymentRl.setVisibility(View.GONE);
        }


        // The llOrder section is hidden only for unpaid orders (state 100).
        orderHolder.llOrder.setVisibility(orderInfo.getState() == 100 ? View.GONE : View.VISIBLE);

        //底部按钮：非服务订单待付款、打款中、非本人的服务订单时隐藏
        orderHolder.llBottomBtn.setVisibility(((orderInfo.getSalesLine() != 0 && orderInfo.getState() == 100) || (orderInfo.getState() == -2) || (orderInfo.getSalesLine() == 0 && !isMyOrder)) ? View.GONE : View.VISIBLE);
        // The amount line and the service status block appear only for service orders. The amount
        // is the full payable sum, formatted from cents by AppUtils.formatCents.
        orderHolder.tvServiceAmount.setVisibility(orderInfo.getSalesLine()==0?View.VISIBLE:View.GONE);
        orderHolder.tvServiceAmount.setText(getString(R.string.rmb_symbol)+ AppUtils.formatCents(orderInfo.getPayableAmount()));
        orderHolder.llServiceOrderStatus.setVisibility(orderInfo.getSalesLine()==0?View.VISIBLE:View.GONE);

        //待付款，取消按钮显示
        orderHolder.tvCancelOrder.setVisibility(orderInfo.getState() == 100 && orderInfo.getSalesLine() == 0 ? View.VISIBLE : View.GONE);
        //已完成的服务订单，退款按钮显示
        orderHolder.tvRefund.setVisibility(orderInfo.getState() == 400 && orderInfo.getIsRefund() == 1 && orderInfo.getSalesLine() == 0 ? View.VISIBLE : View.GONE);
        //已完成的服务订单，查看服务显示
        orderHolder.tvLookService.setVisibility(orderInfo.getState() == 400 && orderInfo.getSalesLine() == 0 ? View.VISIBLE : View.GONE);

        //查看服务
        orderHolder.tvLookService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Opens the service details for this order's serviceId, always flagged as the
                // user's own service.
                bundle.putInt(ListenerServiceDetailsActivity.SERVICE_ID,orderInfo.getServiceId());
                bundle.putBoolean("isMyService",true);
                openActivity(ListenerServiceDetailsActivity.class,bundle);
            }
        });

        //取消订单
        orderHolder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel request is sent only after the user confirms in the two-button
                // dialog. The cancel button is a no-op.
                TipsDialog.createTwoButton(getActivity(),
                        getString(R.string.sure_cancel_order),
                        getString(R.string.unable_recover),
                        "确定",
                        "取消",
                        new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                InterfaceAPI.getInstance().getCancelServiceOrder(orderInfo.getOrderId(), new ReqCallBack<String>() {
                                    @Override
                                    public void onReqSuccess(JsonResponse jsonResponse) {
                                        // On success the row is removed locally and the list
                                        // redrawn, without fetching the page again.
                                        mDatas.remove(orderInfo);
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                                        ToastUtils.showToast(errorMsg);
                                    }
                                });

                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show();
            }
        });

        //退款
        orderHolder.tvRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditDialog.makeDialog(getActivity(),
                        getString(R.string.refund),
                        getString(R.string.refund_reason),
                        getString(R.string.refund),
                        "取消",
                        new EditDialog.onDialogListener() {
                            @Override
                            public void onOkClick(String edContent) {
                                // The text typed in the dialog is sent as the refund remark. On
                                // success getServiceOrderRefund reloads page 1.
                                getServiceOrderRefund(orderInfo.getOrderId(),edContent);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show();
            }
        });


        // Delete is offered for canceled orders (-1), completed non-service orders (400) and
        // service orders in state -3. A completed service order gets refund and view-service
        // buttons instead.
        if (orderInfo.getState() == -1 || (orderInfo.getSalesLine() != 0 && orderInfo.getState() == 400) || (orderInfo.getSalesLine() == 0 && orderInfo.getState() == -3)) {
            orderHolder.deleteOrderTv.setVisibility(View.VISIBLE);
            //删除订单
            orderHolder.deleteOrderTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TipsDialog.createTwoButton(getActivity(),
                            getString(R.string.sure_delete_order),
                            getString(R.string.delete_unable_recover),
                            "删除",
                            "取消",
                            new TipsDialog.onDialogListener() {
                                @Override
                                public void onOkClick() {
                                    // deleteOrder receives salesLine along with the order id, and
                                    // a successful call removes the row locally.
                                    InterfaceAPI.getInstance().deleteOrder(orderInfo.getOrderId(), orderInfo.getSalesLine(), new ReqCallBack<String>() {
                                        @Override
                                        public void onReqSuccess(JsonResponse jsonResponse) {
                                            ToastUtils.showToast(getString(R.string.delete_order_success));
                                            mDatas.remove(orderInfo);
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                                            ToastUtils.showToast(errorMsg);
                                        }
                                    });
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }).show();
                }
            });

        } else {
            orderHolder.deleteOrderTv.setVisibility(View.GONE);
        }

        //待发货或待收货或已完成状态才可以进入精品屋/商城详情页面查看物流 服务订单不显示查看物流
        if (orderInfo.getState() == 200 || orderInfo.getState() == 300 || orderInfo.getState() == 400){
            // Logistics is offered only for non-service orders in states 200, 300 or 400.
            if(orderInfo.getSalesLine() == 0){
                orderHolder.checkLogisticsTv.setVisibility(View.GONE);
            }else{
                orderHolder.checkLogisticsTv.setVisibility(View.VISIBLE);
                //查看物流
                orderHolder.checkLogisticsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        // A non-empty orderUrl opens the store web page with that url. Otherwise
                        // salesLine 3 or 4 opens the mall order details, and any other salesLine
                        // opens the generic order details, each with the orderId.
                        if (!StringUtils.isNullOrEmpty(orderInfo.getOrderUrl())){
                            Bundle bundle = new Bundle();
                            bundle.putString("url",orderInfo.getOrderUrl());
                            openActivity(YouzanStoreActivity.class,bundle);
                        }else{
                            if (orderInfo.getSalesLine() == 3 || orderInfo.getSalesLine() == 4) {
                                intent = new Intent(getActivity(), MallOrderDetailsActivity.class);
                            } else {
                                intent = new Intent(getActivity(), OrderDetailsActivity.class);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("orderId",orderInfo.getOrderId());
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                    }
                });
            }

        } else {
            orderHolder.checkLogisticsTv.setVisibility(View.GONE);
        }

        //联系顾问
        orderHolder.tvConsultant.setVisibility(orderInfo.getSalesLine() == 1 || orderInfo.getSalesLine() == 2 ? View.VISIBLE : View.GONE);
        // The listener is attached to every row, but it acts only when a consultant id is present;
        // the button itself is shown only for salesLine 1 or 2.
        orderHolder.tvConsultant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isNullOrEmpty(orderInfo.getConsultantId())) {
                    // The peer-to-peer chat with the consultant is opened first. The OrderEvent is
                    // posted 200 ms later rather than at once, so it goes out after the chat
                    // screen has been started. The event carries the first goods entry's name and
                    // creation date.
                    MyP2PMessageActivity.start(getActivity(), orderInfo.getConsultantId(), NimUIKitImpl.commonP2PSessionCustomization, null);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OrderEvent orderEvent = new OrderEvent(orderInfo.getOrderNo(),orderInfo.getOrderId(),orderInfo.getState(), orderInfo.getGoodsList().get(0).getGoodsName(),
                                    orderInfo.getPayableAmount(), orderInfo.getGoodsList().get(0).getCreateDate());
                            EventBus.getDefault().post(orderEvent);
                        }
                    }, 200);

                }
            }
        });


        // Each bind builds a fresh vertical layout manager and GoodsAdapter for the nested goods
        // list. The adapter receives the row's goods, its salesLine and false.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        GoodsAdapter goodsAdapter = new GoodsAdapter(getContext(), orderInfo.getGoodsList(), orderInfo.getSalesLine(),false);
        orderHolder.goodListRv.setLayoutManager(linearLayoutManager);
        orderHolder.goodListRv.setAdapter(goodsAdapter);

        orderHolder.itemMyOrderLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap follows the same url-first rule as logistics, but salesLine 0 opens
                // the service order details. The native screens receive both orderId and
                // salesLine.
                Intent intent = null;
                if (!StringUtils.isNullOrEmpty(orderInfo.getOrderUrl())){
                    Bundle bundle = new Bundle();
                    bundle.putString("url",orderInfo.getOrderUrl());
                    openActivity(YouzanStoreActivity.class,bundle);
                } else {
                    if (orderInfo.getSalesLine() == 0) {
                        intent = new Intent(getActivity(), ServiceOrderDetailsActivity.class);
                    } else {
                        if (orderInfo.getSalesLine() == 3 || orderInfo.getSalesLine() == 4) {
                            intent = new Intent(getActivity(), MallOrderDetailsActivity.class);
                        } else {
                            intent = new Intent(getActivity(), OrderDetailsActivity.class);
                        }

                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("orderId",orderInfo.getOrderId());
                    bundle.putInt("salesLine",orderInfo.getSalesLine());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }
        });

        //商品列表的触摸事件交给整个条目处理
        orderHolder.goodListRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the nested goods list are passed to the row container, so a tap on
                // the goods acts like a tap on the whole order. The container's result decides
                // whether the touch is consumed.
                return orderHolder.itemMyOrderLl.onTouchEvent(event);
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible it rereads its arguments and reloads page 1, so
        // switching back to this tab refreshes the list.
        super.setUserVisibleHint(isVisibleToUser);
        //判断是否可见
        if (getUserVisibleHint()) {
            mBundle = getArguments();
            mPage = 1;
            getData(mPage);
        }
    }

    //服务订单退款
    private void getServiceOrderRefund(int orderId, String remark) {
        // After a successful refund the list is reloaded from page 1 so the row's new state and
        // buttons are shown.
        InterfaceAPI.getInstance().getServiceOrderRefund(orderId, remark, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ToastUtils.showToast(getString(R.string.refund_success));
                //刷新页面
                mPage = 1;
                getData(mPage);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }


    /**
     * A posted PullOrderList makes the list run its refresh, which reloads the orders.
     */
    @Subscribe
    public void onPullEvent(PullOrderList pullOrderList) {
        mRecyclerView.refresh();
    }

    /**
     * Holds the row's view references, looked up once when the row is inflated, so that bindView
     * only sets their content.
     */
    class OrderHolder extends RecyclerView.ViewHolder{

        TextView orderNoTv;
        TextView orderStatusTv;
        TextView paidTv;
        TextView waitePaymentTv;
        TextView toPaymentBtn;
        TextView tvConsultant;
        TextView deleteOrderTv;
        TextView checkLogisticsTv;
        LinearLayout llOrder;
        RelativeLayout paidRl;
        RelativeLayout waitePaymentRl;
        LinearLayout itemMyOrderLl;
        RecyclerView goodListRv;
        TextView tvCancelOrder;
        TextView tvRefund;
        TextView tvLookService;
        LinearLayout llServiceOrderStatus;
        TextView tvServiceAmount;
        LinearLayout llBottomBtn;


        public OrderHolder(View itemView) {
            super(itemView);
            orderNoTv = (TextView) itemView.findViewById(R.id.tv_order_no);
            orderStatusTv = (TextView) itemView.findViewById(R.id.tv_order_status);
            paidTv = (TextView) itemView.findViewById(R.id.tv_paid);
            waitePaymentTv = (TextView) itemView.findViewById(R.id.tv_waite_payment);
            toPaymentBtn = (TextView) itemView.findViewById(R.id.btn_to_payment);
            tvConsultant = (TextView) itemView.findViewById(R.id.tv_consultant);
            deleteOrderTv = (TextView) itemView.findViewById(R.id.tv_delete_oorder);
            checkLogisticsTv = (TextView) itemView.findViewById(R.id.tv_check_logistics);
            llOrder=(LinearLayout) itemView.findViewById(R.id.llOrder);
            paidRl = (RelativeLayout) itemView.findViewById(R.id.rl_paid);
            waitePaymentRl = (RelativeLayout) itemView.findViewById(R.id.rl_waite_payment);
            itemMyOrderLl = (LinearLayout) itemView.findViewById(R.id.ll_item_my_order);
            goodListRv = (RecyclerView) itemView.findViewById(R.id.rv_good_list);
            tvCancelOrder=(TextView) itemView.findViewById(R.id.tv_cancel_order);
            tvRefund=(TextView) itemView.findViewById(R.id.tv_refund);
            tvLookService=(TextView) itemView.findViewById(R.id.tv_look_service);
            llServiceOrderStatus=(LinearLayout) itemView.findViewById(R.id.llServiceOrderStatus);
            tvServiceAmount=(TextView) itemView.findViewById(R.id.tvServiceAmount);
            llBottomBtn = (LinearLayout) itemView.findViewById(R.id.llBottomBtn);
        }
    }
}
