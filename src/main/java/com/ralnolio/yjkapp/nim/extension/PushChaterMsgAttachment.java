/*
 * Custom chat attachment carrying a JSON array under the wire key chaters, which differs from the
 * field name. parseData reads it and packData writes it back.
 */
package com.ralnolio.yjkapp.nim.extension;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送聊天人到商城消息 实体类
 */

public class PushChaterMsgAttachment extends CustomAttachment {

    private static final String PUSH_CHATER_MESSAGE = "chaters";

    private JSONArray pushChaterMessage;

    public PushChaterMsgAttachment() {
        super(CustomAttachmentType.PushChaterMsg);
    }

    @Override
    protected void parseData(JSONObject data) {
        // optJSONArray returns null if chaters is absent or is not an array.
        pushChaterMessage = data.optJSONArray(PUSH_CHATER_MESSAGE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // A null array leaves chaters out; any JSON error is printed and the object is still
            // returned.
            data.put(PUSH_CHATER_MESSAGE, pushChaterMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public JSONArray getPushChaterMessage() {
        return pushChaterMessage;
    }

    public void setPushChaterMessage(JSONArray pushChaterMessage) {
        this.pushChaterMessage = pushChaterMessage;
    }
}
