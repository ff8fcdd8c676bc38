/*
 * Read-only set of five strings: customer name, logistics number, order name, state and title.
 * Here state is text, not an int as in other models.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class LogisticsNoticeDetailInfo implements Serializable {
    private String customerName;
    private String logisticsNo;
    private String orderName;
    private String state;
    private String title;
    public String getCustomerName() { return customerName; }
    public String getLogisticsNo() { return logisticsNo; }
    public String getOrderName() { return orderName; }
    public String getState() { return state; }
    public String getTitle() { return title; }
}
