/*
 * Adds a chat panel button that sends a custom appointment message to the current session. The
 * click builds an AppointmentMsgAttachment from a fixed JSON array of titled sections, each
 * holding left/right rows, and sends it.
 */
package com.ralnolio.yjkapp.nim.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.nim.extension.AppointmentMsgAttachment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The type Appointment action.
 */

public class AppointmentAction extends BaseAction {

    public AppointmentAction() {
        super(R.drawable.message_plus_audio_chat_selector, R.string.appointment_message);
    }

    @Override
    public void onClick() {
        AppointmentMsgAttachment attachment = new AppointmentMsgAttachment();
        //这里定义一个自己的字段包含消息所需的数据
        JSONArray jsonArray = null;
        try {
            // The literal is fixed, so every click sends the same content. If parsing threw,
            // jsonArray would stay null and be set on the attachment as it is.
            jsonArray = new JSONArray("[{\"title\":\"基本信息\",\"data\":[{\"left\":\"姓名:张先生\",\"right\":\"年龄:27岁\"},{\"left\":\"身高:173cm\",\"right\":\"体重:63kg\"}]},{\"title\":\"基本症状\",\"data\":[{\"left\":\"目前存在的问题:\",\"right\":\"阳痿\"},{\"left\":\"主要症状:\",\"right\":\"有\"},{\"left\":\"口干舌燥、容易上火\",\"right\":\"无\"},{\"left\":\"手心发热、面红耳赤\",\"right\":\"呵呵，哈哈\"}]}]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        attachment.setAppointmentMessage(jsonArray);
        CustomMessageConfig config = new CustomMessageConfig();
        //这里的msg可理解为通知栏内容
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "预约申请", attachment, config);
        sendMessage(message);
    }
}
