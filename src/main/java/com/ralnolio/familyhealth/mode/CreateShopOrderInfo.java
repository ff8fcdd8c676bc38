package com.ralnolio.familyhealth.mode;

import java.util.List;

/**
 * Read-only order creation result: a parent order number, a free-order flag and the created
 * orders.
 */
public class CreateShopOrderInfo {

    private String parentOrderNo;
    private boolean isFreeOrder;
    private List<OrdersBean> orders;

    public String getParentOrderNo() {
        return parentOrderNo;
    }

    public boolean isFreeOrder() {
        return isFreeOrder;
    }

    public List<OrdersBean> getOrders() {
        return orders;
    }

    /**
     * Each entry carries only an int id.
     */
    public static class OrdersBean {

        private int id;

        public int getId() {
            return id;
        }
    }
}
