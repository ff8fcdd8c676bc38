/*
 * Read-only state of a text service in use: remaining surplus, end time, state, id and an isfee
 * flag.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class UsingTextServiceInfo implements Serializable {
    private int surplus;
    private String endTime;
    private int state;
    private int id;
    private boolean isfee;
    public int getSurplus() { return surplus; }
    public String getEndTime() { return endTime; }
    public int getState() { return state; }
    public int getId() { return id; }
    public boolean isIsfee() { return isfee; }
}
