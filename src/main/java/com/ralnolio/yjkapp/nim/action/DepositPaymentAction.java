/*
 * Panel button that sends a deposit payment message using the same attachment type as the charm
 * points payment. Only price, number, method and time are set here, so the points and
 * actual-payment fields keep the attachment's own defaults.
 */
package com.ralnolio.yjkapp.nim.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.nim.extension.DepositPaymentMsgAttachment;

/**
 * The type Deposit payment action.
 */

public class DepositPaymentAction extends BaseAction {
    public DepositPaymentAction() {
        super(R.drawable.message_plus_audio_chat_selector, R.string.deposit_pay);
    }

    @Override
    public void onClick() {
        DepositPaymentMsgAttachment depositPaymentMsgAttachment = new DepositPaymentMsgAttachment();
        depositPaymentMsgAttachment.setPaymentPrice(20000);
        depositPaymentMsgAttachment.setPaymentNum("12345678901234567890");
        depositPaymentMsgAttachment.setPaymentMethod(1);
        depositPaymentMsgAttachment.setPaymentTime("2018-10-31 16:17");
        CustomMessageConfig config = new CustomMessageConfig();
        // Shares the attachment class with CharmPointsPaymentAction; only the notification text
        // and the filled fields differ.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "定金支付消息", depositPaymentMsgAttachment, config);
        sendMessage(message);
    }
}
