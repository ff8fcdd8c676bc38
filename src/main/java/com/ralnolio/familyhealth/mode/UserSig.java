/*
 * Holds call setup values in plain fields: room number, a video flag, sdkappId, the userSig string
 * and imId.
 */
package com.ralnolio.familyhealth.mode;

/**
 * UserSig类，包含用户签名
 */
public class UserSig {

    private int roomNumber;
    private boolean isVideoCall;
    private int sdkappId;
    /**
     * Stored as given; the class neither builds nor checks this value.
     */
    private String userSig;
    private String imId;

    public int getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(int roomNumber) {
        this.roomNumber = roomNumber;
    }

    public boolean isVideoCall() {
        return isVideoCall;
    }

    /**
     * Boolean pair uses is/set naming, so the setter is setVideoCall and assigns the field
     * directly.
     */
    public void setVideoCall(boolean videoCall) {
        isVideoCall = videoCall;
    }

    public int getSdkappId() {
        return sdkappId;
    }

    public void setSdkappId(int sdkappId) {
        this.sdkappId = sdkappId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

}
