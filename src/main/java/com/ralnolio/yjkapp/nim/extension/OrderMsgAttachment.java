/*
 * Order message attachment carried in NIM custom messages. parseData fills the six order fields
 * from the received JSON, and packData writes the same six keys back, so the key names in both
 * methods must stay identical for a round trip. The type code passed to the base constructor marks
 * the message as an order message.
 */
package com.ralnolio.yjkapp.nim.extension;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单消息 实体类
 */
public class OrderMsgAttachment extends CustomAttachment {

    private String orderNum;
    private int orderId;
    private int orderStatus;
    private String orderName;
    private int orderPrice;
    private String orderDate;

    public OrderMsgAttachment() {
        super(CustomAttachmentType.OrderMsg);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The opt getters never throw: a missing key gives an empty string for text fields and 0
        // for number fields, e.g. a payload without orderPrice leaves orderPrice at 0.
        orderNum = data.optString("orderNum");
        orderId = data.optInt("orderId");
        orderStatus = data.optInt("orderStatus");
        orderName = data.optString("orderName");
        orderPrice = data.optInt("orderPrice");
        orderDate = data.optString("orderDate");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // put with a null value removes the key instead of writing it, so an unset orderNum,
            // orderName or orderDate is absent from the packed JSON and parses back as an empty
            // string.
            data.put("orderNum", orderNum);
            data.put("orderId", orderId);
            data.put("orderStatus", orderStatus);
            data.put("orderName", orderName);
            data.put("orderPrice", orderPrice);
            data.put("orderDate", orderDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getOrderNum() { return orderNum; }
    public void setOrderNum(String orderNum) { this.orderNum = orderNum; }
    public int getOrderId() { return orderId; }
    public void setOrderId(int orderId) { this.orderId = orderId; }
    public int getOrderStatus() { return orderStatus; }
    public void setOrderStatus(int orderStatus) { this.orderStatus = orderStatus; }
    public String getOrderName() { return orderName; }
    public void setOrderName(String orderName) { this.orderName = orderName; }
    public int getOrderPrice() { return orderPrice; }
    public void setOrderPrice(int orderPrice) { this.orderPrice = orderPrice; }
    public String getOrderDate() { return orderDate; }
    public void setOrderDate(String orderDate) { this.orderDate = orderDate; }
}
