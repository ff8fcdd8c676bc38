/*
 * Holds an order preview as plain accessor data: the outer bean wraps one OrderBean, which carries
 * order totals and a single OrderDetailBean for one goods item. Nothing is computed here;
 * totalAmount and totalFreight are stored as received and are not derived from the detail's num,
 * freight or exgPrice, so whoever fills these beans must keep them consistent.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class PreGoodsBean {

    /**
     * Null until setOrder runs, so callers reading getOrder must handle a missing order.
     */
    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Static nested, so it can be created and deserialized without a PreGoodsBean instance.
     */
    public static class OrderBean {

        private int totalAmount;
        private int totalFreight;
        /**
         * One detail object, not a list, so this shape carries a single goods line per order.
         */
        private OrderDetailBean orderDetail;

        public int getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(int totalAmount) {
            this.totalAmount = totalAmount;
        }

        public int getTotalFreight() {
            return totalFreight;
        }

        public void setTotalFreight(int totalFreight) {
            this.totalFreight = totalFreight;
        }

        public OrderDetailBean getOrderDetail() {
            return orderDetail;
        }

        public void setOrderDetail(OrderDetailBean orderDetail) {
            this.orderDetail = orderDetail;
        }
    }

    public static class OrderDetailBean {

        /**
         * Quantity as int; the bean accepts zero or negative values without checks.
         */
        private int num;
        private String goodsName;
        private int goodId;
        private int freight;
        private String goodsUrl;
        private int exgPrice;
        private int exgIntegral;
        /**
         * The setter keeps the caller's list reference, so later changes to that list show through
         * getImgUrlList.
         */
        private List<String> imgUrlList;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getGoodId() {
            return goodId;
        }

        public void setGoodId(int goodId) {
            this.goodId = goodId;
        }

        public int getFreight() {
            return freight;
        }

        public void setFreight(int freight) {
            this.freight = freight;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public void setGoodsUrl(String goodsUrl) {
            this.goodsUrl = goodsUrl;
        }

        public int getExgPrice() {
            return exgPrice;
        }

        public void setExgPrice(int exgPrice) {
            this.exgPrice = exgPrice;
        }

        public int getExgIntegral() {
            return exgIntegral;
        }

        public void setExgIntegral(int exgIntegral) {
            this.exgIntegral = exgIntegral;
        }

        public List<String> getImgUrlList() {
            return imgUrlList;
        }

        public void setImgUrlList(List<String> imgUrlList) {
            this.imgUrlList = imgUrlList;
        }
    }
}
