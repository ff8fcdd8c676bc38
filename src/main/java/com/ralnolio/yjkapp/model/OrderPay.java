/*
 * Read-only payment summary for an order: a minimal payment, what is paid, the payable amount, an
 * amount, and order number, title and pay name.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class OrderPay implements Serializable {
    /**
     * All four amounts are ints defaulting to 0; no relation among them is enforced here.
     */
    private int minimalPay;
    private int paid;
    private int payableAmount;
    private int amount;
    private String orderNo;
    private String orderTitle;
    private String payName;
    public int getMinimalPay() { return minimalPay; }
    public int getPaid() { return paid; }
    public int getPayableAmount() { return payableAmount; }
    public int getAmount() { return amount; }
    public String getOrderNo() { return orderNo; }
    public String getOrderTitle() { return orderTitle; }
    public String getPayName() { return payName; }
}
