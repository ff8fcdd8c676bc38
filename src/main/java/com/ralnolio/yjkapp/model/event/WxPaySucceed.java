/*
 * Immutable event carrying one int pay status.
 */
package com.ralnolio.yjkapp.model.event;

/** 微信支付结果: 0 成功 */
public class WxPaySucceed {
    private int payStatus;

    /**
     * Any int is accepted without checks.
     */
    public WxPaySucceed(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
