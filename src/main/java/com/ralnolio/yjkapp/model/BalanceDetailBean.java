/*
 * Serializable, read-only record with six string fields. amount and balance are strings, so
 * callers must parse them before doing arithmetic.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class BalanceDetailBean implements Serializable {
    private String amount;
    private String balance;
    private String createTime;
    private String opt;
    private String remark;
    private String tradeNo;
    public String getAmount() { return amount; }
    public String getBalance() { return balance; }
    public String getCreateTime() { return createTime; }
    public String getOpt() { return opt; }
    public String getRemark() { return remark; }
    public String getTradeNo() { return tradeNo; }
}
