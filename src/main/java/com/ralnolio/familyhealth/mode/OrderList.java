/*
 * Wraps a list of order summaries, each with ids, status, flags, amounts, payment way,
 * description, image, untyped property maps and item lines. Status and payment way have setters,
 * so a caller can update a listed order in place instead of rebuilding the list. Every other field
 * is read-only.
 */
package com.ralnolio.familyhealth.mode;

import java.util.HashMap;
import java.util.List;

public class OrderList {

    private List<OrderInfo> dataList;

    public List<OrderInfo> getDataList() {
        return dataList;
    }

    public static class OrderInfo {

        private int id;
        private String orderNo;
        private int status;
        private boolean isShopOrder;
        private boolean isVirtualVGoods;
        private String imId;
        private int buyNum;
        private int integral;
        private int totalAmount;
        private int payAmount;
        private String lastPayWay;
        private String goodsDesc;
        private String imgUrl;
        /**
         * Untyped maps: callers need to know the keys and cast each value, and a wrong cast throws
         * ClassCastException at run time.
         */
        private List<HashMap<String, Object>> propertyValues;
        private List<OrderListDetails> orderDetails;

        public int getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Changes only this in-memory object, and anything holding the same OrderInfo sees the new
         * status.
         */
        public void setStatus(int status) {
            this.status = status;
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

        public int getPayAmount() {
            return payAmount;
        }

        public String getLastPayWay() {
            return lastPayWay;
        }

        /**
         * Like setStatus, it writes only to this object in memory.
         */
        public void setLastPayWay(String lastPayWay) {
            this.lastPayWay = lastPayWay;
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

        public List<OrderListDetails> getOrderDetails() {
            return orderDetails;
        }
    }

    /**
     * A top-level nested class, not inside OrderInfo. It lacks the goodsUrl field of
     * OrderDetailInfo.OrderListDetails, so neither type can be passed for the other.
     */
    public static class OrderListDetails {

        private int goodId;
        private String goodsName;
        private String imgUrl;
        private int price;
        private int num;

        public int getGoodId() {
            return goodId;
        }

        public String getGoodsName() {
            return goodsName;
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
}
