/*
 * Holds the result returned after a task completes: a message, a show flag, two point counts and a
 * consultant id. Each value is set and read on its own, with no logic.
 */
package com.ralnolio.yjkapp.model;

/**
 * 任务  完成保存的信息
 */

public class TaskScore {

    private int points;//用户当前积分
    private String msg;//提示完成消息

    /**
     * Stored separately from points, and nothing here keeps the two equal.
     */
    private int userPoints;
    private int isShow;//是否显示提示
    private String consultantId;

    public String getConsultantId() {
        return consultantId;
    }

    public void setConsultantId(String consultantId) {
        this.consultantId = consultantId;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(int userPoints) {
        this.userPoints = userPoints;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
