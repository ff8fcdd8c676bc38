package com.ralnolio.familyhealth.mode;

import java.util.Date;
import java.util.List;

/**
 * Read-only service entry: title, remark, image, description URL, purchase state, expiry and a
 * list of remarks.
 */
public class EnjoyServiceInfo {

    private String title;
    private String remark;
    private String imgUrl;
    private String serviceDescUrl;
    private int buyStatus;
    private boolean isExpired;
    /**
     * Held as a Date, while the remark's createdTime below is a plain string.
     */
    private Date expiredTime;
    private List<RespectServiceRemarks> respectServiceRemarks;

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getServiceDescUrl() {
        return serviceDescUrl;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public Date getExpiredTime() {
        return expiredTime;
    }

    public List<RespectServiceRemarks> getRespectServiceRemarks() {
        return respectServiceRemarks;
    }

    /**
     * One remark with its creation time as a string.
     */
    public static class RespectServiceRemarks {

        private String remark;
        private String createdTime;

        public String getRemark() {
            return remark;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
