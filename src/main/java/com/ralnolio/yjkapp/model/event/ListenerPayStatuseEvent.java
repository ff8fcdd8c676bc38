/*
 * Immutable event carrying one int status.
 */
package com.ralnolio.yjkapp.model.event;

/** 倾听服务支付结果: 1 成功, 2 失败 */
public class ListenerPayStatuseEvent {
    private int payStatus;

    /**
     * Any int is accepted; no value is rejected.
     */
    public ListenerPayStatuseEvent(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
