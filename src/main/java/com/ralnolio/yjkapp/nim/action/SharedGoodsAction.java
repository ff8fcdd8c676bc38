/*
 * Adds a chat-panel action that, when clicked, builds a goods-share attachment with a fixed title,
 * image and link, wraps it in a custom message and sends it.
 */
package com.ralnolio.yjkapp.nim.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.nim.extension.ShareGoodsAttachment;

public class SharedGoodsAction extends BaseAction{

    public SharedGoodsAction() {
        super(R.drawable.message_plus_audio_chat_selector, R.string.tab_shop_content);
    }

    @Override
    public void onClick() {
        ShareGoodsAttachment attachment = new ShareGoodsAttachment();
        attachment.setTitle("松露酒6瓶装 补肾强身大疗程");
        attachment.setLink("松露酒6瓶装 补肾强身大疗程 商品详情");
        attachment.setImgUrl("http://203.0.113.10/pic/2019/05/06/03ee4ff9335d43fe884a80efb1a59944.jpg");
        attachment.setLink("www.baidu.com");

        // Default config: no flags are changed before the message is built.
        CustomMessageConfig config = new CustomMessageConfig();

        // The message is addressed with the account and session type held by the base action. The
        // text argument is sent as plain content alongside the attachment.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "有赞商城商品分享消息", attachment, config);
        sendMessage(message);
    }

}
