/*
 * Sleep summary for one date: total minutes plus deep, light and wake-up values. The class has
 * only getters, so the fields are filled only by reflection, such as Gson's fromJson.
 */
package com.ralnolio.familyhealth.mode;

public class SleepRecordBean {

    private String recordDate;
    private int totalMinutes;
    private int deeps;
    private int light;
    private int wakeup;

    public String getRecordDate() {
        return recordDate;
    }

    public int getTotalMinutes() {
        return totalMinutes;
    }

    public int getDeeps() {
        return deeps;
    }

    public int getLight() {
        return light;
    }

    public int getWakeup() {
        return wakeup;
    }
}
