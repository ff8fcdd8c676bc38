/*
 * Serializable, read-only holder of four strings: title, remark, starMsg and endMsg.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class AuditDataDetails implements Serializable {
    private String remark;
    private String starMsg;
    private String title;
    private String endMsg;
    public String getRemark() { return remark; }
    public String getStarMsg() { return starMsg; }
    public String getTitle() { return title; }
    public String getEndMsg() { return endMsg; }
}
