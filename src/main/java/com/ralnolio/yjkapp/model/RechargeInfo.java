/*
 * Read-only recharge result: an int amount, an int pay way and an order string.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class RechargeInfo implements Serializable {
    private int amount;
    private int payWay;
    private String aliOrder;
    public int getAmount() { return amount; }
    public int getPayWay() { return payWay; }
    public String getAliOrder() { return aliOrder; }
}
