/*
 * Immutable event carrying one int order state.
 */
package com.ralnolio.yjkapp.model.event;

/** 订单状态变化, 刷新订单列表 */
public class PullOrderList {
    private int orderState;

    /**
     * Any int is accepted without checks.
     */
    public PullOrderList(int orderState) {
        this.orderState = orderState;
    }

    public int getOrderState() {
        return orderState;
    }
}
