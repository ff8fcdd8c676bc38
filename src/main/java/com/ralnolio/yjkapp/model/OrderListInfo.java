/*
 * Wraps a list of order summaries, each an OrderInfo with plain getter/setter fields and no logic.
 * OrderInfo is a non-static inner class, so building one in code needs an OrderListInfo instance,
 * as in list.new OrderInfo(). The list is held by reference and stays null until setSalesOrder is
 * called.
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

public class OrderListInfo {
    private List<OrderInfo> salesOrder;

    public List<OrderInfo> getSalesOrder() {
        return salesOrder;
    }

    public void setSalesOrder(List<OrderInfo> salesOrder) {
        this.salesOrder = salesOrder;
    }

    public class OrderInfo {
        private String orderPic;
        /**
         * orderNo is a String while orderId is an int. They are separate fields, and nothing here
         * keeps them consistent.
         */
        private String orderNo, orderTitle;
        private int orderId;
        /**
         * paid, state, payableAmount and type are ints with no range checks, while logisticFee
         * below is a String.
         */
        private int paid, state, payableAmount, type;
        private String createDate, logisticFee;
        /**
         * minimalIspay is stored independently of the amount fields and is not derived from paid
         * or payableAmount.
         */
        private boolean minimalIspay;

        public String getOrderPic() {
            return orderPic;
        }

        public void setOrderPic(String orderPic) {
            this.orderPic = orderPic;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getPaid() {
            return paid;
        }

        public void setPaid(int paid) {
            this.paid = paid;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getOrderTitle() {
            return orderTitle;
        }

        public void setOrderTitle(String orderTitle) {
            this.orderTitle = orderTitle;
        }

        public int getPayableAmount() {
            return payableAmount;
        }

        public void setPayableAmount(int payableAmount) {
            this.payableAmount = payableAmount;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getLogisticFee() {
            return logisticFee;
        }

        public void setLogisticFee(String logisticFee) {
            this.logisticFee = logisticFee;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isMinimalIspay() {
            return minimalIspay;
        }

        public void setMinimalIspay(boolean minimalIspay) {
            this.minimalIspay = minimalIspay;
        }
    }
}
