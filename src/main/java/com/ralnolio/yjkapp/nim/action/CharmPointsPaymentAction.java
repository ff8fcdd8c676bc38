/*
 * Panel button that sends a payment-success message in which part of the price is covered by charm
 * points. It fills a DepositPaymentMsgAttachment with fixed values and sends it to the current
 * session.
 */
package com.ralnolio.yjkapp.nim.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.nim.extension.DepositPaymentMsgAttachment;

/**
 * The type Charm points payment action.
 */

public class CharmPointsPaymentAction extends BaseAction {
    public CharmPointsPaymentAction() {
        super(R.drawable.message_plus_audio_chat_selector, R.string.deposit_pay);
    }

    @Override
    public void onClick() {
        DepositPaymentMsgAttachment depositPaymentMsgAttachment = new DepositPaymentMsgAttachment();
        // The amounts add up: a price of 10000 minus 500 covered by points leaves an actual
        // payment of 9500. The points are stored as -500, a deduction, while the covered amount is
        // stored as 500.
        depositPaymentMsgAttachment.setCharmPoints(-500);
        depositPaymentMsgAttachment.setCharmPointsInsteadOfCash(500);
        depositPaymentMsgAttachment.setActualPayment(9500);
        depositPaymentMsgAttachment.setPaymentPrice(10000);
        depositPaymentMsgAttachment.setPaymentNum("12345678901234567890");
        // The same method code is used by DepositPaymentAction.
        depositPaymentMsgAttachment.setPaymentMethod(1);
        depositPaymentMsgAttachment.setPaymentTime("2019-1-4 11:30");
        CustomMessageConfig config = new CustomMessageConfig();
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "在线支付成功通知消息", depositPaymentMsgAttachment, config);
        sendMessage(message);
    }
}
