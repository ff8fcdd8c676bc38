/*
 * Shows a chat message with a self-pay attachment as a bubble whose background depends on which
 * side sent it. Tapping the bubble asks the server for chat info, using the message's session id.
 * The pay flag in the reply then decides whether the online payment screen opens or an
 * invalid-link toast appears. The message, context and contentContainer it uses all come from
 * MsgViewHolderBase.
 */
package com.ralnolio.yjkapp.nim.viewholder;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.NimChatInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.extension.SelfPayAttachment;
import com.ralnolio.yjkapp.ui.mine.activity.OnLinePayActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

public class MsgViewHolderSelfPay extends MsgViewHolderBase {

    public MsgViewHolderSelfPay(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_self_pay;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        // The background is set on every bind, so a holder reused for a different message gets
        // that message's direction.
        layoutDirection();
        final SelfPayAttachment attachment = (SelfPayAttachment) message.getAttachment();
    }

    private void layoutDirection() {
        // Received messages get the left selector and sent ones the white right selector.
        if (isReceivedMessage()) {
            contentContainer.setBackgroundResource(R.drawable.nim_message_item_left_selector);
        } else {
            contentContainer.setBackgroundResource(R.drawable.nim_message_item_right_white_selector);
        }
    }


    @Override
    protected void onItemClick() {
        super.onItemClick();
        // The request is asynchronous, so the screen opens or the toast shows only later, inside
        // the callback. The session id identifies the chat on the server.
        InterfaceAPI.getInstance().getChatInfo(message.getSessionId(), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                NimChatInfo counselorInfo = jsonResponse.getData(NimChatInfo.class);
                int isPay = counselorInfo.getIsPay();
                // A flag of 1 opens payment and 0 shows the invalid-link toast. Any other value
                // leaves the tap with no visible effect.
                if (isPay == 1) {
                    Intent intent1 = new Intent(context, OnLinePayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isMineOnlinePay", true);
                    bundle.putBoolean("isNimPay", true);
                    // The session id is passed again, as the consultantId extra, so the payment
                    // screen knows which counselor is being paid.
                    bundle.putString("consultantId", message.getSessionId());
                    intent1.putExtras(bundle);
                    context.startActivity(intent1);
                } else if (isPay == 0) {
                    ToastUtils.showToast(context.getString(R.string.message_link_is_invalid));
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure the toast shows the server's error text instead of a fixed string.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

}
