package com.ralnolio.familyhealth.mode;

import java.util.List;

/**
 * Read-only order list that holds a list of DataListBean entries.
 */
public class ConsultantOrderListBean {

    /**
     * Null until set from outside, since no constructor or setter assigns it.
     */
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * One order in the list: ids, status as a code and as display text, image, description and
     * total.
     */
    public static class DataListBean {

        private int id;
        private String orderNo;
        private int status;
        private String orderStatusAppName;
        private String imgUrl;
        private String goodsDesc;
        /**
         * Kept as an int, so any fractional part of an amount cannot be held.
         */
        private int totalAmount;

        public int getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getStatus() {
            return status;
        }

        public String getOrderStatusAppName() {
            return orderStatusAppName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public int getTotalAmount() {
            return totalAmount;
        }
    }
}
