/*
 * Panel button that sends a custom message saying a text order was paused automatically because
 * the helper is busy. The attachment carries only that fixed sentence.
 */
package com.ralnolio.yjkapp.nim.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.nim.extension.AutoServiceFailedAttachment;

/**
 * The type Auto service failed action.
 */

public class AutoServiceFailedAction extends BaseAction {

    public AutoServiceFailedAction() {
        // Reuses the audio-call icon together with the immediate-order label.
        super(R.drawable.message_plus_audio_chat_selector,R.string.immediately_order );
    }

    @Override
    public void onClick() {
        AutoServiceFailedAttachment attachment = new AutoServiceFailedAttachment();
        //这里定义一个自己的字段包含消息所需的数据
        attachment.setMsg("解忧师正在服务中，文字订单已自动为您暂停");
        CustomMessageConfig config = new CustomMessageConfig();
        //这里的msg可理解为通知栏内容
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "自动开启服务失败消息", attachment, config);
        sendMessage(message);
    }
}
