/*
 * Carries the text and the availability flag for a home-page activity as independent mutable
 * fields with plain getters and setters. Nothing checks or links the values, so a caller that
 * reads gain should also read msg for the matching prompt.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class RedPacketInfo implements Serializable {
    /**
     * 活动id
     */
    private int activityid;
    /**
     * 首页活动标题
     */
    private String preTitle;
    /**
     * 首页活动内容展示
     */
    private String preContent;
    /**
     * 首页活动按钮上的文字
     */
    private String preNotes;
    /**
     * 是否马上获取
     * 1可以，0不可以
     */
    private int gain;
    /**
     * 是否马上获取的提示信息
     */
    private String msg;

    public int getActivityid() {
        return activityid;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    public String getPreTitle() {
        return preTitle;
    }

    public void setPreTitle(String preTitle) {
        this.preTitle = preTitle;
    }

    public String getPreContent() {
        return preContent;
    }

    public void setPreContent(String preContent) {
        this.preContent = preContent;
    }

    public String getPreNotes() {
        return preNotes;
    }

    public void setPreNotes(String preNotes) {
        this.preNotes = preNotes;
    }

    public int getGain() {
        return gain;
    }

    /**
     * Stores the value as given with no range check, so values other than 1 and 0 also pass
     * through.
     */
    public void setGain(int gain) {
        this.gain = gain;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
