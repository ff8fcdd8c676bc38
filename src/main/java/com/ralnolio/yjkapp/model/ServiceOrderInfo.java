/*
 * Read-only detail of one service order: state and refund flags, amounts as ints, times and names
 * as strings, and an order number. No member assigns a field, so unfilled values read as null or
 * 0.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class ServiceOrderInfo implements Serializable {
    private int state;
    private String payTime;
    /**
     * payableAmount, useRedpacket and totalAmount are ints here, while OnlineOrderDetalis keeps
     * its amounts as strings.
     */
    private int payableAmount;
    private String portraitUrl;
    private int useRedpacket;
    /**
     * Times are plain strings, so ordering them needs parsing.
     */
    private String applyRefundTime;
    private String createDate;
    private String duration;
    private String isPayTime;
    /**
     * Int flag, 0 when missing.
     */
    private int isRefund;
    private String name;
    private String nickname;
    private String orderNo;
    private String remark;
    private int serviceId;
    private int totalAmount;
    public int getState() { return state; }
    public String getPayTime() { return payTime; }
    public int getPayableAmount() { return payableAmount; }
    public String getPortraitUrl() { return portraitUrl; }
    public int getUseRedpacket() { return useRedpacket; }
    public String getApplyRefundTime() { return applyRefundTime; }
    public String getCreateDate() { return createDate; }
    public String getDuration() { return duration; }
    public String getIsPayTime() { return isPayTime; }
    public int getIsRefund() { return isRefund; }
    public String getName() { return name; }
    public String getNickname() { return nickname; }
    public String getOrderNo() { return orderNo; }
    public String getRemark() { return remark; }
    public int getServiceId() { return serviceId; }
    public int getTotalAmount() { return totalAmount; }
}
