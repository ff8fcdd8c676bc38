/*
 * Read-only detail of one online order: amounts, red-packet use, consultant, payment number and
 * way, state, title and update time. No member assigns the fields, so unfilled ones stay null or
 * 0.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class OnlineOrderDetalis implements Serializable {
    /**
     * This and the two amount fields below are strings, so any sum or comparison must parse them
     * first and handle null.
     */
    private String useRedPacket;
    private String actualAmount;
    private String brmId;
    private String consultantAccount;
    private String consultantName;
    private String payNo;
    /**
     * Int codes default to 0 when missing, which cannot be told apart from a real 0 value.
     */
    private int payWay;
    private int state;
    private String title;
    private String totalAmount;
    private String updateTime;
    public String getUseRedPacket() { return useRedPacket; }
    public String getActualAmount() { return actualAmount; }
    public String getBrmId() { return brmId; }
    public String getConsultantAccount() { return consultantAccount; }
    public String getConsultantName() { return consultantName; }
    public String getPayNo() { return payNo; }
    public int getPayWay() { return payWay; }
    public int getState() { return state; }
    public String getTitle() { return title; }
    public String getTotalAmount() { return totalAmount; }
    public String getUpdateTime() { return updateTime; }
}
