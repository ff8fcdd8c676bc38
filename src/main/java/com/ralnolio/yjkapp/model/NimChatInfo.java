/*
 * Read-only snapshot of a chat counterpart's profile and service terms: phone, portrait, role and
 * payment flags, counts and rates held as strings, tags and validity. There is no setter or
 * constructor, so each field keeps its Java default unless it is filled from outside, for example
 * by deserialization.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class NimChatInfo implements Serializable {
    private String tel;
    private int attention;
    private String portraitUrl;
    /**
     * Int role code; RoleInfoList.RoleList keeps roleType as a String instead, so comparing the
     * two needs a conversion.
     */
    private int roleType;
    private int isPay;
    private String duration;
    private String favorRate;
    private String funs;
    private int serviceId;
    private String serviceNum;
    private int surplus;
    /**
     * Null, not an empty list, when never filled, so check it before iterating.
     */
    private List<String> tags;
    private String title;
    private String validDate;
    private String workingYears;
    /**
     * Both booleans default to false, so an unfilled instance reads as not callable and not isfee.
     */
    private boolean callable;
    private boolean isfee;
    public String getTel() { return tel; }
    public int getAttention() { return attention; }
    public String getPortraitUrl() { return portraitUrl; }
    public int getRoleType() { return roleType; }
    public int getIsPay() { return isPay; }
    public String getDuration() { return duration; }
    public String getFavorRate() { return favorRate; }
    public String getFuns() { return funs; }
    public int getServiceId() { return serviceId; }
    public String getServiceNum() { return serviceNum; }
    public int getSurplus() { return surplus; }
    public List<String> getTags() { return tags; }
    public String getTitle() { return title; }
    public String getValidDate() { return validDate; }
    public String getWorkingYears() { return workingYears; }
    public boolean isCallable() { return callable; }
    public boolean isIsfee() { return isfee; }
}
