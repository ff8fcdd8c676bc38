/*
 * Holds one device alarm as a Gson-mappable object: index, on/off switch, hour and minute, repeat
 * settings and a text field. Every field has @Expose, so a Gson instance that serializes only
 * exposed fields still includes all of them. The repeat list is created lazily so that readers
 * never see null from its getter.
 */
package cn.dalrerel.sdk.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 硬件设备的闹钟
 */

public class Bong5Alarm {


    /**
     * 闹铃编号
     */
    @Expose
    private int index;
    /**
     * 闹铃开关
     */
    @Expose
    private boolean open;
    /**
     * 闹铃小时
     */
    @Expose
    private int hour;
    /**
     * 闹铃分钟
     */
    @Expose
    private int minute;
    /**
     * 重复周期类型
     */
    @Expose
    private int repeatType;
    @Expose
    private int date;
    /**
     * 重复周期
     */
    @Expose
    private int repeatPattern;
    /**
     * Gson uses the field name as the JSON key, so this entry appears as mRepeatList unless a
     * naming policy changes it.
     */
    @Expose
    private List<Boolean> mRepeatList;

    @Expose
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getRepeatPattern() {
        return repeatPattern;
    }

    public void setRepeatPattern(int repeatPattern) {
        this.repeatPattern = repeatPattern;
    }

    /**
     * Returns the stored list itself rather than a copy, so elements the caller adds stay in the
     * alarm. A null left by Gson or by the setter becomes an empty list here.
     */
    public List<Boolean> getRepeatList() {
        if (mRepeatList == null) {
            mRepeatList = new ArrayList<>();
        }
        return mRepeatList;
    }

    /**
     * Accepts null, and the next getRepeatList call replaces it with an empty list.
     */
    public void setRepeatList(List<Boolean> repeatList) {
        mRepeatList = repeatList;
    }

    @Override
    public String toString() {
        // The output starts with the label B5AlarmModel and prints date after repeatPattern.
        return "B5AlarmModel{" +
                "index=" + index +
                ", open=" + open +
                ", hour=" + hour +
                ", minute=" + minute +
                ", repeatType=" + repeatType +
                ", repeatPattern=" + repeatPattern +
                ", date=" + date +
                ", mRepeatList=" + mRepeatList +
                ", info='" + info + '\'' +
                '}';
    }
}
