/*
 * Holds a home-page activity's id and picture URL as a plain mutable pair with no logic. Both
 * fields are an int and a String, so instances can pass through Java serialization.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class RedPacketActiveInfo implements Serializable {
    /**
     * 活动id
     */
    private int activityid;
    /**
     * 首页活动图片url
     */
    private String picUrl;

    public int getActivityid() {
        return activityid;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
