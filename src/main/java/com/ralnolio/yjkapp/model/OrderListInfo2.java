/*
 * Two-level order listing: a list of orders, each carrying payment figures, flags, ids and its own
 * list of goods. Data flows only outward through getters. No member assigns a field, so missing
 * lists are null and missing numbers are 0.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class OrderListInfo2 implements Serializable {
    private List<OrderInfo> dataList;
    public List<OrderInfo> getDataList() { return dataList; }

    /**
     * One order; payableAmount and paid sit side by side as ints, and nothing here derives a
     * balance from them.
     */
    public static class OrderInfo implements Serializable {
        private int salesLine;
        private int state;
        private int orderId;
        private String orderUrl;
        private int payableAmount;
        /**
         * Each order owns its goods list, which is null rather than empty when absent.
         */
        private List<GoodInfo> goodsList;
        private int paid;
        private String consultantId;
        private String orderNo;
        /**
         * Int flag rather than boolean, unlike minimalIspay below; 0 is also what an unfilled
         * value reads as.
         */
        private int isRefund;
        private int serviceId;
        private boolean minimalIspay;
        public int getSalesLine() { return salesLine; }
        public int getState() { return state; }
        public int getOrderId() { return orderId; }
        public String getOrderUrl() { return orderUrl; }
        public int getPayableAmount() { return payableAmount; }
        public List<GoodInfo> getGoodsList() { return goodsList; }
        public int getPaid() { return paid; }
        public String getConsultantId() { return consultantId; }
        public String getOrderNo() { return orderNo; }
        public int getIsRefund() { return isRefund; }
        public int getServiceId() { return serviceId; }
        public boolean isMinimalIspay() { return minimalIspay; }

        /**
         * One goods line: price, qty and points are ints, while logisticFee is text, so a line
         * total needs parsing and is not computed here.
         */
        public static class GoodInfo implements Serializable {
            private String goodsName;
            private String picUrl;
            private int goodsId;
            private String logisticFee;
            private String payDesc;
            /**
             * Points and price are separate ints; a line can carry both, and neither is derived
             * from the other.
             */
            private int points;
            private int price;
            private int qty;
            private String createDate;
            private String nickname;
            private int standardId;
            public String getGoodsName() { return goodsName; }
            public String getPicUrl() { return picUrl; }
            public int getGoodsId() { return goodsId; }
            public String getLogisticFee() { return logisticFee; }
            public String getPayDesc() { return payDesc; }
            public int getPoints() { return points; }
            public int getPrice() { return price; }
            public int getQty() { return qty; }
            public String getCreateDate() { return createDate; }
            public String getNickname() { return nickname; }
            public int getStandardId() { return standardId; }
        }
    }
}
