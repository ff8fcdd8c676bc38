package com.ralnolio.familyhealth.mode;

/**
 * Read-only alarm record. time and weekday are kept as strings, and open is an int rather than a
 * boolean.
 */
public class BraceletAlarmBean {

    private int id;
    private String name;
    private String time;
    private String weekday;
    private int open;
    /**
     * Kept apart from the database id above.
     */
    private int alarmIndex;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getWeekday() {
        return weekday;
    }

    public int getOpen() {
        return open;
    }

    public int getAlarmIndex() {
        return alarmIndex;
    }
}
