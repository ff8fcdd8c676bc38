/*
 * Shows one online payment's details, fetched using the id extra, and lets the user copy the
 * prepayment number or request a refund. The success callback of the detail request fills every
 * field, shows or hides the refund time, remark and refund button by state, and keeps the record
 * for the copy button. A successful refund request reloads the detail and posts
 * OnlinePayRefundEvent so that the record list can refresh. A failed refund request is routed by
 * response code to a contact dialog, an error dialog or a toast.
 */
package com.ralnolio.familyhealth.ui.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.OnlinePayRefundEvent;
import com.ralnolio.familyhealth.mode.PayRefundBean;
import com.ralnolio.familyhealth.mode.event.PayRecordBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.base.BaseNetworkActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.SingleButtonDialog;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import org.greenrobot.eventbus.EventBus;

public class OnlinePayDetailActivity extends BaseNetworkActivity implements View.OnClickListener {
    private TextView amountView;
    private TextView payNoView;
    private TextView prePayNoView;
    private TextView payMethodView;
    private TextView payTimeView;
    private TextView payStatusView;
    private TextView refundTimeView;
    private TextView remarkView;
    private ViewGroup refundTimeLayout;
    private ViewGroup remarkLayout;
    private TextView copyView;
    private TextView refundView;
    /**
     * Read from the "id" extra and set to 0 when there are no extras. It is used by both loadData
     * and the refund button.
     */
    private int payId;
    /**
     * Set when a detail load succeeds, and read by the copy button.
     */
    private PayRecordBean.DataListBean payRecord;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_online_pay_detail;
    }

    @Override
    protected void loadData() {
        loadDetail(payId);
    }

    @Override
    protected void initView() {
        setToolbarContent("", "支付详情", "", true);
        loadPayIdFromIntent();

        amountView = (TextView) findViewById(R.id.tvAmount);
        payNoView = (TextView) findViewById(R.id.tvPayNo);
        prePayNoView = (TextView) findViewById(R.id.tvPrePayNo);
        payMethodView = (TextView) findViewById(R.id.tvPayMethod);
        payTimeView = (TextView) findViewById(R.id.tvPayTime);
        payStatusView = (TextView) findViewById(R.id.tvPayStatus);
        refundTimeView = (TextView) findViewById(R.id.tvRefundTime);
        remarkView = (TextView) findViewById(R.id.tvRemark);
        refundTimeLayout = (ViewGroup) findViewById(R.id.vgRefundTime);
        remarkLayout = (ViewGroup) findViewById(R.id.vgRemark);
        copyView = (TextView) findViewById(R.id.btnCopy);
        refundView = (TextView) findViewById(R.id.btnRefund);
    }

    private void loadPayIdFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        payId = bundle.getInt("id");
    }

    private void loadDetail(final int payId) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getOnlinePayDetail(payId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // The parsed record is also stored on the activity so the copy button can reach
                // its prepayment number.
                PayRecordBean.DataListBean payRecord = jsonResponse.getData(new TypeToken<PayRecordBean.DataListBean>() {
                });
                OnlinePayDetailActivity.this.payRecord = payRecord;
                payNoView.setText(payRecord.getBillNo());
                prePayNoView.setText(payRecord.getPrepaymentNo());
                // payWay 1 maps to the wx_pay string and 2 to the ali_pay string. Any other value
                // shows a generic label.
                if (payRecord.getPayWay() == 1) {
                    payMethodView.setText(getString(R.string.wx_pay));
                } else if (payRecord.getPayWay() == 2) {
                    payMethodView.setText(getString(R.string.ali_pay));
                } else {
                    payMethodView.setText("其他支付");
                }
                payTimeView.setText(payRecord.getPaySuccessTime());
                payStatusView.setText(payRecord.getStateText());
                // The refund time row is shown only for state 4, and the remark row only for
                // states 2 and 3.
                if (payRecord.getState() == 4) {
                    refundTimeLayout.setVisibility(View.VISIBLE);
                    refundTimeView.setText(payRecord.getRefundTime());
                } else {
                    refundTimeLayout.setVisibility(View.GONE);
                }
                if (payRecord.getState() == 3 || payRecord.getState() == 2) {
                    remarkLayout.setVisibility(View.VISIBLE);
                    remarkView.setText(payRecord.getRemark());
                } else {
                    remarkLayout.setVisibility(View.GONE);
                }
                // Refunded records get a plus sign and all others a minus, so 2500 cents shows as
                // "-" followed by formatCents(2500).
                if (payRecord.isRefunded()) {
                    amountView.setText("+" + AppUtils.formatCents(payRecord.getPayAmount()));
                } else {
                    amountView.setText("-" + AppUtils.formatCents(payRecord.getPayAmount()));
                }

                // The refund button is visible only in state 1, and even then not for old orders.
                if (payRecord.getState() == 1) {
                    if (payRecord.isOldOrder()) {
                        refundView.setVisibility(View.GONE);
                    } else {
                        refundView.setVisibility(View.VISIBLE);
                    }
                } else {
                    refundView.setVisibility(View.GONE);
                }

                showContentView();
            }

            @Override
            public void onReqFailed(JsonResponse response, String s) {
                hideLoadingDialog();
                // On a failed load, the error view replaces the content.
                showErrorView();
            }
        });
    }

    private void refund(final int payId) {
        showLoadingDialog();
        // On success the detail is reloaded, so the new state and button visibility appear. An
        // event is also posted for subscribers such as the record list.
        InterfaceAPI.getInstance().applyOnlineRefund(payId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                hideLoadingDialog();
                ToastUtils.showMessage("申请成功");
                loadDetail(payId);
                EventBus.getDefault().post(new OnlinePayRefundEvent());
            }

            @Override
            public void onReqFailed(JsonResponse response, String error) {
                hideLoadingDialog();
                if (response != null) {
                    // Code "602" carries a PayRefundBean whose im id feeds the contact dialog.
                    // Code "040" shows the server message in a one-button dialog. Any other code,
                    // or no response at all, shows the message as a toast.
                    if (TextUtils.equals(response.getCode(), "602")) {
                        PayRefundBean payRefundBean = response.getData(new TypeToken<PayRefundBean>() {
                        });
                        showOrderInUseDialog(payRefundBean.getImId());
                    } else if (TextUtils.equals(response.getCode(), "040")) {
                        showRefundErrorDialog(error);
                    } else {
                        ToastUtils.showMessage(error);
                    }
                } else {
                    ToastUtils.showMessage(error);
                }
            }
        });
    }

    private void showOrderInUseDialog(final String imId) {
        // The confirm button opens a one-to-one chat with the given im id, and cancel only closes
        // the dialog.
        TipsDialog tipsDialog = TipsDialog.createTwoButton(this, "支付单已使用\n退款请联系顾问", "", "联系顾问", "我知道了", new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                MyP2PMessageActivity.start(OnlinePayDetailActivity.this, imId, NimUIKitImpl.commonP2PSessionCustomization, null);
            }

            @Override
            public void onCancelClick() {

            }


        });

        tipsDialog.show();
    }

    private void showRefundErrorDialog(String error) {

        SingleButtonDialog.create(this, error, "", "我知道了", new SingleButtonDialog.OnDialogListener() {
            @Override
            public void onBtnClick() {

            }
        }).show();

    }

    @Override
    protected void initListener() {
        copyView.setOnClickListener(this);
        refundView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCopy:
                AppUtils.copyToClipboard(payRecord.getPrepaymentNo());
                ToastUtils.showToast("复制成功");
                break;
            case R.id.btnRefund:
                // The refund request uses the id taken from the intent rather than one from the
                // loaded record.
                refund(payId);
                break;
        }
    }
}
