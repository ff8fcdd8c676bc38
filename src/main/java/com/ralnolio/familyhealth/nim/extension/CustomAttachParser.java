/*
 * Turns the JSON string of a custom message attachment into a typed attachment object, and builds
 * that string again for sending. parse reads the integer "type" and the "data" object, picks a
 * CustomAttachment subclass by type, then has it fill its fields from data through fromJson.
 * packData is the inverse and is what CustomAttachment.toJson calls. For the call type no object
 * is built: videoType 4 or 5 is posted on the default EventBus as a TrtcEvent and null is
 * returned.
 */
package com.ralnolio.familyhealth.nim.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.ralnolio.familyhealth.mode.event.TrtcEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";

    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String s) {
        // Starting at null means an unknown type, the call type or a failure before a case is
        // chosen all return null.
        CustomAttachment attachment = null;
        try {
            JSONObject object = new JSONObject(s);
            // optInt gives 0 when "type" is absent or not numeric, and 0 matches no case.
            int type = object.optInt(KEY_TYPE);
            // getJSONObject throws when "data" is missing or not an object; the catch below then
            // returns null even for a known type, so a string packed with null data parses to
            // null.
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.OnlinePayMsg:
                    attachment = new OnlinePayAttachment();
                    break;
                case CustomAttachmentType.method:
                    attachment = new MethodAttachment();
                    break;
                case CustomAttachmentType.trtcCall:
                    // Parsing posts the event each time it runs, so the same message parsed twice
                    // posts twice; {"type":3,"data":{"videoType":4}} posts TrtcEvent(4) and
                    // returns null.
                    int videoType = data.optInt("videoType");
                    if (videoType == 4 || videoType == 5){//音视频接听事件
                        EventBus.getDefault().post(new TrtcEvent(videoType));
                    }
                    break;
                case CustomAttachmentType.score:
                    attachment = new ScoreAttachem();
                    break;
                case com.ralnolio.yjkapp.nim.extension.CustomAttachmentType.ShareGoodsMsg: // yjk's shared goods, a type fh's leave free
                    attachment = new com.ralnolio.yjkapp.nim.extension.ShareGoodsAttachment();
                    break;
                case com.ralnolio.yjkapp.nim.extension.CustomAttachmentType.AutoServiceFailedMsg: // yjk's paused text service, tapped to start it
                    attachment = new com.ralnolio.yjkapp.nim.extension.AutoServiceFailedAttachment();
                    break;
            }
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
        }
        return attachment;
    }

    /**
     * Produces {"type":type,"data":data}; for example packData(4, {"scoreId":"a"}) gives
     * {"type":4,"data":{"scoreId":"a"}}, and the "data" key is left out when data is null.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_TYPE, type);
            if (data != null) {
                object.put(KEY_DATA, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
