/*
 * Holds one order's full record: identifiers, status codes, flags, amounts, payment and refund
 * data, receiver details, a series of event timestamps, its item lines and a logistics trace.
 * Every field is read through a getter, and the last payment way is the only one a caller can
 * overwrite. Timestamps stay as strings and status values as raw ints, so their meaning and format
 * are decided by the code that reads them.
 */
package com.ralnolio.familyhealth.mode;

import java.util.HashMap;
import java.util.List;

public class OrderDetailInfo {

    private int id;
    private String orderNo;
    private int status;
    private boolean isShopOrder;
    private boolean isVirtualVGoods;
    private String imId;
    private int buyNum;
    private int integral;
    private int totalAmount;
    private int totalFreight;
    private int payAmount;
    /**
     * Kept separately from payAmount and totalAmount. No value here is computed from another, so
     * they can differ freely.
     */
    private int payNeedAmount;
    private String lastPayWay;
    private int refundStatus;
    private int refundServiceOrderId;
    private String goodsDesc;
    private String imgUrl;
    /**
     * Each entry is an untyped map from string keys to arbitrary objects, so callers must know the
     * keys and cast the values themselves. A wrong cast fails at run time with ClassCastException.
     */
    private List<HashMap<String, Object>> propertyValues;
    private String receiverName;
    private String receiverMobile;
    private String receiverAddress;
    /**
     * The timestamps from here down to refundTime are independent strings, and any of them may be
     * null when its value was not filled in.
     */
    private String createdTime;
    private String paySuccessTime;
    private String deliveryTime;
    private String signTime;
    private String cancelTime;
    private String closeTime;
    private String customerRefusalTime;
    private String customerRefusalReturnTime;
    private String refundTime;
    private List<OrderListDetails> orderDetails;
    private List<OrderLogistics> orderLogisticsTraceVos;

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    public boolean isShopOrder() {
        return isShopOrder;
    }

    public boolean isVirtualVGoods() {
        return isVirtualVGoods;
    }

    public String getImId() {
        return imId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getIntegral() {
        return integral;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getTotalFreight() {
        return totalFreight;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public int getPayNeedAmount() {
        return payNeedAmount;
    }

    public String getLastPayWay() {
        return lastPayWay;
    }

    /**
     * The only setter in the class. It replaces the stored value for this object and for any code
     * holding the same instance.
     */
    public void setLastPayWay(String lastPayWay) {
        this.lastPayWay = lastPayWay;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public int getRefundServiceOrderId() {
        return refundServiceOrderId;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<HashMap<String, Object>> getPropertyValues() {
        return propertyValues;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getPaySuccessTime() {
        return paySuccessTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getCustomerRefusalTime() {
        return customerRefusalTime;
    }

    public String getCustomerRefusalReturnTime() {
        return customerRefusalReturnTime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public List<OrderListDetails> getOrderDetails() {
        return orderDetails;
    }

    public List<OrderLogistics> getOrderLogisticsTraceVos() {
        return orderLogisticsTraceVos;
    }

    /**
     * An item-line type specific to this class. It has a goodsUrl field that the same-named nested
     * class in OrderList lacks, so the two are not interchangeable.
     */
    public static class OrderListDetails {

        private int goodId;
        private String goodsName;
        private String goodsUrl;
        private String imgUrl;
        private int price;
        private int num;

        public int getGoodId() {
            return goodId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }
    }

    /**
     * One step of the logistics trace: a status text and its time, both strings, with no ordering
     * enforced here.
     */
    public static class OrderLogistics {

        private String status;
        private String traceTime;

        public String getStatus() {
            return status;
        }

        public String getTraceTime() {
            return traceTime;
        }
    }
}
