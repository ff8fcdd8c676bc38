/*
 * Immutable event that carries one order's number, id, status, name, int price and date text to
 * whoever handles it.
 */
package com.ralnolio.yjkapp.model.event;

/** 在聊天里发送订单消息 */
public class OrderEvent {
    private String orderNum;
    private int orderId;
    private int orderStatus;
    private String orderName;
    /**
     * Price is an int, while the order number and date are strings.
     */
    private int orderPrice;
    private String orderDate;

    /**
     * Stores all six values as given; nulls and any int are accepted.
     */
    public OrderEvent(String orderNum, int orderId, int orderStatus, String orderName, int orderPrice, String orderDate) {
        this.orderNum = orderNum;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.orderName = orderName;
        this.orderPrice = orderPrice;
        this.orderDate = orderDate;
    }

    public String getOrderNum() { return orderNum; }
    public int getOrderId() { return orderId; }
    public int getOrderStatus() { return orderStatus; }
    public String getOrderName() { return orderName; }
    public int getOrderPrice() { return orderPrice; }
    public String getOrderDate() { return orderDate; }
}
