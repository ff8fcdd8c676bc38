/*
 * Holds one alarm without changes after construction. The days varargs array is kept as passed,
 * not copied, and isDayOn reads it by index, with index 0 as the first day.
 */
package com.dalrerel.sdk.util;

/**
 * bong 3/4 的一个闹钟：是否开启、时刻（当天第几分钟）、提前提醒分钟、懒人模式、周一到周日
 */
public class AlarmSettings {
    private final boolean on;
    private final int time;
    private final int remindBefore;
    private final int lazyMode;
    /**
     * Day flags in order. The array may be shorter than seven.
     */
    private final boolean[] days;

    public AlarmSettings(boolean on, int time, int remindBefore, int lazyMode, boolean... days) {
        this.on = on;
        this.time = time;
        this.remindBefore = remindBefore;
        this.lazyMode = lazyMode;
        this.days = days;
    }

    public boolean isOn() {
        return on;
    }

    public int getTime() {
        return time;
    }

    public int getRemindBefore() {
        return remindBefore;
    }

    public int getLazyMode() {
        return lazyMode;
    }

    private boolean isDayOn(int day) {
        // Days past the end of the array count as off. With three flags given, isDay4On through
        // isDay7On return false.
        return day < days.length && days[day];
    }

    public boolean isDay1On() {
        return isDayOn(0);
    }

    public boolean isDay2On() {
        return isDayOn(1);
    }

    public boolean isDay3On() {
        return isDayOn(2);
    }

    public boolean isDay4On() {
        return isDayOn(3);
    }

    public boolean isDay5On() {
        return isDayOn(4);
    }

    public boolean isDay6On() {
        return isDayOn(5);
    }

    public boolean isDay7On() {
        return isDayOn(6);
    }
}
