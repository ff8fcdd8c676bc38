/*
 * Panel button that sends a list of recommended chat partners as a custom message. Each entry is a
 * fixed JSON object placed in a PushChaterMsgAttachment.
 */
package com.ralnolio.yjkapp.nim.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.nim.extension.PushChaterMsgAttachment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The type Push chater action.
 */

public class PushChaterAction extends BaseAction {

    public PushChaterAction() {
        // Reuses the audio-call icon and the effect feedback label.
        super(R.drawable.message_plus_audio_chat_selector,R.string.effect_feedback_message );
    }

    @Override
    public void onClick() {
        PushChaterMsgAttachment attachment = new PushChaterMsgAttachment();
        //这里定义一个自己的字段包含消息所需的数据
        JSONArray jsonArray = null;
        try {
            // Each entry has chaterId, portraitUrl, nickname, sex, age and serviceNum. The \n
            // inside the second object is JSON whitespace, so it still parses as two entries.
            jsonArray = new JSONArray("[{\"chaterId\":\"m44884\",\"portraitUrl\":\"http://203.0.113.10/pic/2019/05/06/ec42385ef3474c1c9444d3e54b152d01.jpg\",\"nickname\":\"示例昵称一\",\"sex\":2,\"age\":20,\"serviceNum\":543},{\"chaterId\":\"m2\",\"portraitUrl\":\"http://203.0.113.10/pic/2019/05/08/e5397c78fc734c9a94c59c8f057144b4.jpg\",\"nickname\":\"示例昵称二\",\n\"sex\":1,\"age\":24,\"serviceNum\":629}]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        attachment.setPushChaterMessage(jsonArray);
        CustomMessageConfig config = new CustomMessageConfig();
        //这里的msg可理解为通知栏内容
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "效果反馈", attachment, config);
        sendMessage(message);
    }
}
