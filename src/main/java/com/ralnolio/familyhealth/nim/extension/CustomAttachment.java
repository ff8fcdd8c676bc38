/*
 * Base of the typed custom attachments. It keeps the type code and routes JSON through two
 * subclass hooks: fromJson passes non-null data to parseData, and toJson wraps packData's object
 * with the type through CustomAttachParser.packData.
 */
package com.ralnolio.familyhealth.nim.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    public int getType() {
        return type;
    }
}
