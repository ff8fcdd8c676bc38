/*
 * Wraps a list of refund summaries, each with an id, a service order number, a status code, tip
 * text, an integral and its item lines. Every field is read-only.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class RefundListBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private int id;
        private String serviceOrderNo;
        private int serviceOrderStatus;
        private String refundStatusTip;
        private int integral;
        /**
         * May be null, so callers check it before iterating.
         */
        private List<OrderDetailsBean> orderDetails;

        public int getId() {
            return id;
        }

        public String getServiceOrderNo() {
            return serviceOrderNo;
        }

        public int getServiceOrderStatus() {
            return serviceOrderStatus;
        }

        public String getRefundStatusTip() {
            return refundStatusTip;
        }

        public int getIntegral() {
            return integral;
        }

        public List<OrderDetailsBean> getOrderDetails() {
            return orderDetails;
        }
    }

    /**
     * Separate from RefundDetailBean.OrderDetailsBean: it has no goodId and is not Serializable,
     * so the two cannot stand in for each other.
     */
    public static class OrderDetailsBean {

        private String goodsName;
        private String imgUrl;
        private int price;
        private int num;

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
