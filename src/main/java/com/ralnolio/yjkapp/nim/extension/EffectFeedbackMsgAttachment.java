/*
 * Custom chat attachment whose payload is one JSON array, stored under the key
 * effectFeedbackMessage and exposed through a getter and setter. parseData fills it from incoming
 * data and packData rebuilds the data object from it.
 */
package com.ralnolio.yjkapp.nim.extension;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 效果反馈语温馨提示 消息实体类
 */
public class EffectFeedbackMsgAttachment extends CustomAttachment {

    private static final String EFFECT_FEED_MESSAGE = "effectFeedbackMessage";

    private JSONArray effectFeedbackMessage;

    public EffectFeedbackMsgAttachment() {
        super(CustomAttachmentType.EffectFeedbackMsg);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Null when the key is missing or holds a non-array value.
        effectFeedbackMessage = data.optJSONArray(EFFECT_FEED_MESSAGE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // With a null array the key is omitted and an empty object is returned; JSON errors
            // are printed, not thrown.
            data.put(EFFECT_FEED_MESSAGE, effectFeedbackMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public JSONArray getEffectFeedbackMessage() {
        return effectFeedbackMessage;
    }

    public void setEffectFeedbackMessage(JSONArray effectFeedbackMessage) {
        this.effectFeedbackMessage = effectFeedbackMessage;
    }


}
