/*
 * Panel button that sends an effect feedback card to the current session. The card data is a fixed
 * JSON array of titled sections with left/right rows, placed in an EffectFeedbackMsgAttachment.
 */
package com.ralnolio.yjkapp.nim.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.nim.extension.EffectFeedbackMsgAttachment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The type Effect feedback action.
 * 易聊UI   对话框
 */

public class EffectFeedbackAction extends BaseAction {

    public EffectFeedbackAction() {
        super(R.drawable.message_plus_audio_chat_selector,R.string.effect_feedback_message );
    }

    @Override
    public void onClick() {
        EffectFeedbackMsgAttachment attachment = new EffectFeedbackMsgAttachment();
        //这里定义一个自己的字段包含消息所需的数据
        JSONArray jsonArray = null;
        try {
            // The \n between the two objects is whitespace to the JSON parser, so the array still
            // has two sections. The long left text in the last row exercises wrapping in the card.
            jsonArray = new JSONArray("[{\"title\":\"基本信息\",\"data\":[{\"left\":\"姓名:张先生\",\"right\":\"年龄:27岁\"},{\"left\":\"身高:173cm\",\"right\":\"体重:63kg\"}]},\n" +
                    "{\"title\":\"基本症状\",\"data\":[{\"left\":\"目前存在的问题:\",\"right\":\"阳痿\"},{\"left\":\"主要症状:\",\"right\":\"有\"},{\"left\":\"口干舌燥、容易上火\",\"right\":\"无\"},{\"left\":\"手心发热、面红耳赤，手心发热、面红耳赤，手心发热、面红耳赤\",\"right\":\"呵呵，哈哈，嘿嘿\"}]}]");
        } catch (JSONException e) {
            // On a parse error the trace is printed and a null array is still set on the
            // attachment.
            e.printStackTrace();
        }
        attachment.setEffectFeedbackMessage(jsonArray);
        CustomMessageConfig config = new CustomMessageConfig();
        //这里的msg可理解为通知栏内容
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "效果反馈", attachment, config);
        sendMessage(message);
    }
}
