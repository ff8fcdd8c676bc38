/*
 * Custom attachment for a self-pay message that carries only its type code: packData always sends
 * an empty JSON object and parseData reads nothing.
 */
package com.ralnolio.yjkapp.nim.extension;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import org.json.JSONObject;

/**
 * 自付消息: 点开后去在线支付, 消息本身不带数据
 */
public class SelfPayAttachment extends CustomAttachment {

    public SelfPayAttachment() {
        super(CustomAttachmentType.SelfPayMsg);
    }

    @Override
    protected void parseData(JSONObject data) {
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }
}
