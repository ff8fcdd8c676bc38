/*
 * Serializable, read-only bill record with sixteen fields. The amounts, times, numbers, state,
 * remark and title are strings, while iconType and payWay are ints.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class BillDetailInfo implements Serializable {
    /**
     * All five amount fields are strings, so summing or comparing them needs parsing first;
     * nothing here checks that they add up.
     */
    private String actualAmount;
    private String amount;
    private String otherAmount;
    private String taxAmount;
    private String totalAmount;
    private String accWay;
    private String createTime;
    private String flowNo;
    private String redPacket;
    private String remark;
    private String state;
    private String successTime;
    private String tradeNo;
    /**
     * iconType and payWay are 0 when never set.
     */
    private int iconType;
    private int payWay;
    private String title;
    public String getActualAmount() { return actualAmount; }
    public String getAmount() { return amount; }
    public String getOtherAmount() { return otherAmount; }
    public String getTaxAmount() { return taxAmount; }
    public String getTotalAmount() { return totalAmount; }
    public String getAccWay() { return accWay; }
    public String getCreateTime() { return createTime; }
    public String getFlowNo() { return flowNo; }
    public String getRedPacket() { return redPacket; }
    public String getRemark() { return remark; }
    public String getState() { return state; }
    public String getSuccessTime() { return successTime; }
    public String getTradeNo() { return tradeNo; }
    public int getIconType() { return iconType; }
    public int getPayWay() { return payWay; }
    public String getTitle() { return title; }
}
