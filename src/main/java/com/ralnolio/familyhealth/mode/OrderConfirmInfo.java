/*
 * Describes an order confirmation: overall count, amount, freight and deduction totals, followed
 * by a list of per-order entries, each with its own totals and item lines. Amounts are plain ints,
 * and nothing here sums the per-order values into the top-level ones. The two levels are therefore
 * only as consistent as whatever fills them.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class OrderConfirmInfo {

    private int totalNum;
    private int totalAmount;
    private int totalFreight;
    private int deductIntegralAmount;
    private List<OrdersBean> orders;

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getTotalFreight() {
        return totalFreight;
    }

    public int getDeductIntegralAmount() {
        return deductIntegralAmount;
    }

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public static class OrdersBean {

        private int totalAmount;
        private int totalFreight;
        /**
         * A single detail object typed from PreGoodsBean, held beside the orderDetails list. The
         * two are separate fields, and neither is derived from the other.
         */
        private PreGoodsBean.OrderDetailBean orderDetail;
        private List<OrderDetailsBean> orderDetails;

        public int getTotalAmount() {
            return totalAmount;
        }

        public int getTotalFreight() {
            return totalFreight;
        }

        public PreGoodsBean.OrderDetailBean getOrderDetail() {
            return orderDetail;
        }

        public List<OrderDetailsBean> getOrderDetails() {
            return orderDetails;
        }
    }

    public static class OrderDetailsBean {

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
