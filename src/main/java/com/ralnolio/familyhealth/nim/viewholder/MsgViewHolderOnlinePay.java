/*
 * Shows a chat message with an online-pay attachment as a yen-prefixed amount, and on tap asks the
 * server for that payment's details before opening the payment screen. bindContentView copies the
 * amount and pay id from the attachment into fields. onItemClick reads those fields, so a tap uses
 * the values from the message bound most recently. The request callback either starts
 * OnlinePayActivity or shows a toast.
 */
package com.ralnolio.familyhealth.nim.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.PayMsgInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.extension.OnlinePayAttachment;
import com.ralnolio.familyhealth.ui.pay.OnlinePayActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

/**
 * 在线支付
 */
public class MsgViewHolderOnlinePay extends MsgViewHolderBase {
    private TextView tvOnlinePayAmount;
    /**
     * Set in bindContentView and read later inside the asynchronous request callback started by
     * onItemClick.
     */
    private int payId;
    private int amount;

    public MsgViewHolderOnlinePay(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvOnlinePayAmount = findViewById(R.id.tvOnlinePayAmount);
    }

    @Override
    protected void bindContentView() {
        OnlinePayAttachment attachment = (OnlinePayAttachment) message.getAttachment();
        amount = attachment.getPayAmount();
        payId = attachment.getPayId();
        // The raw integer amount goes through AppUtils.formatCents before display, while the
        // launched activity receives the unformatted value.
        tvOnlinePayAmount.setText("￥" + AppUtils.formatCents(amount));

    }

    @Override
    protected void onItemClick() {
        super.onItemClick();

        InterfaceAPI.getInstance().getOnlinePayDetail(payId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                PayMsgInfo.DataListBean dataListBean = jsonResponse.getData(new TypeToken<PayMsgInfo.DataListBean>() {
                });
                // Only a non-null result whose state is 0 opens the payment screen. Missing data
                // or any other state shows the message_online_pay string instead.
                if (dataListBean != null && dataListBean.getState() == 0) {

                    Intent intent = new Intent(context, OnlinePayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("payNum", amount);
                    bundle.putInt("id", payId);
                    // The session id of the chat the message belongs to is passed along with the
                    // payment id and amount.
                    bundle.putString("key_im_id", message.getSessionId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    ToastUtils.showToast(context.getString(R.string.message_online_pay));
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errString) {
                // Request failures show the error string as a toast, and no screen is opened.
                ToastUtils.showToast(errString);
            }
        });

    }

    @Override
    protected int getContentResId() {
        return R.layout.online_pay_msg;
    }


}
