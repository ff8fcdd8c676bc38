/*
 * Panel button that sends an order card to the current session, filling an OrderMsgAttachment with
 * fixed order fields.
 */
package com.ralnolio.yjkapp.nim.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.nim.extension.OrderMsgAttachment;

/**
 * The type Order action.
 * <p>
 * 易聊UI   对话框点击订单图标时 出现的样式
 */

public class OrderAction extends BaseAction {


    public OrderAction() {
        super(R.drawable.message_plus_audio_chat_selector, R.string.my_order);
    }

    @Override
    public void onClick() {
        OrderMsgAttachment attachment = new OrderMsgAttachment();
        //这里定义一个自己的字段包含消息所需的数据
        attachment.setOrderNum("123456");
        attachment.setOrderId(88888);
        attachment.setOrderStatus(1);
        attachment.setOrderName("补肾强身大疗程");
        // The price is passed as a whole number; this code does not show its unit.
        attachment.setOrderPrice(999999);
        attachment.setOrderDate("2018-08-29 17:38");
        CustomMessageConfig config = new CustomMessageConfig();
        //这里的msg可理解为通知栏内容
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "订单消息", attachment, config);
        sendMessage(message);
    }
}
