/*
 * Custom chat attachment holding a single text field, read from and written to the key msg.
 */
package com.ralnolio.yjkapp.nim.extension;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatServiceTipsAttachment extends CustomAttachment {

    private static final String MSG = "msg";

    private String msg;    //消息

    public ChatServiceTipsAttachment() {
        super(CustomAttachmentType.ChatServiceTipsMsg);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key yields an empty string, not null.
        msg = data.optString(MSG);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // A null msg is left out of the packed object; errors are only printed.
        try {
            data.put(MSG, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
