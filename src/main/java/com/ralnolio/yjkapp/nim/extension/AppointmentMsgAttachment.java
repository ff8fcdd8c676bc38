/*
 * Custom chat attachment carrying one JSON array under the key appointmentMessage. parseData reads
 * it from the message's data object and packData writes it back.
 */
package com.ralnolio.yjkapp.nim.extension;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预问诊消息 实体类
 */

public class AppointmentMsgAttachment extends CustomAttachment {

    private static final String APPOINTMENT_MESSAGE = "appointmentMessage";

    private JSONArray appointmentMessage;

    public AppointmentMsgAttachment() {
        super(CustomAttachmentType.AppointmentMsg);
    }

    @Override
    protected void parseData(JSONObject data) {
        // optJSONArray gives null when the key is missing or is not an array.
        appointmentMessage = data.optJSONArray(APPOINTMENT_MESSAGE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // A null array makes put drop the key, so the packed object is empty. JSON errors are
        // printed and the object built so far is returned.
        try {
            data.put(APPOINTMENT_MESSAGE, appointmentMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public JSONArray getAppointmentMessage() {
        return appointmentMessage;
    }

    public void setAppointmentMessage(JSONArray appointmentMessage) {
        this.appointmentMessage = appointmentMessage;
    }
}
