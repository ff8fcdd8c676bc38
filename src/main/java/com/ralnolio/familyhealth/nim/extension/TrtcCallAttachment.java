/*
 * Carries the data of an audio or video call message: room number, video flag, call message type,
 * customer ids, service number, plan id and appointment id. parseData and packData map each field
 * to a data key of the same name. CustomAttachParser does not build this class for type 3; it
 * posts an event there instead. So an instance is filled through its setters or an explicit
 * fromJson call, and then sent through toJson.
 */
package com.ralnolio.familyhealth.nim.extension;

import org.json.JSONException;
import org.json.JSONObject;

public class TrtcCallAttachment extends CustomAttachment {

    //是否为视频
    private int isVideo;

    //通话消息类型
    private int videoType;

    //房间号 trtc会话的房间号
    private int roomId;

    //用户Id
    private String customerId;

    //用户IM Id
    private String customerImId;


    //服务编号
    private String serviceNo;

    //方案ID
    private String planId;

    //预约ID
    private String appointmentId;

    public TrtcCallAttachment() {
        // The literal 3 must stay equal to CustomAttachmentType.trtcCall, or the packed "type"
        // will no longer match the parser's call case.
        super(3);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Integer keys read as 0 when absent and string keys as "", so a partial call message
        // still parses without errors.
        this.isVideo = data.optInt("isVideo");
        // Values 4 and 5 are the ones the parser's call branch turns into a TrtcEvent.
        this.videoType = data.optInt("videoType");
        this.roomId = data.optInt("roomId");
        this.customerId = data.optString("customerId");
        this.customerImId = data.optString("customerImId");

        this.serviceNo = data.optString("serviceNo");
        this.planId = data.optString("planId");
        this.appointmentId = data.optString("appointmentId");
    }

    @Override
    protected JSONObject packData() {
        // The three int fields are always written; a null string field drops its key, and reading
        // it back gives "" instead of null.
        JSONObject object = new JSONObject();
        try {
            object.put("videoType", this.videoType);
            object.put("roomId", this.roomId);
            object.put("isVideo", this.isVideo);
            object.put("customerId", this.customerId);
            object.put("customerImId", this.customerImId);

            object.put("serviceNo", this.serviceNo);
            object.put("planId", this.planId);
            object.put("appointmentId", this.appointmentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getCustomerImId() {
        return customerImId;
    }

    public void setCustomerImId(String customerImId) {
        this.customerImId = customerImId;
    }
}
