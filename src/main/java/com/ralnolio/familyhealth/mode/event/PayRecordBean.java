/*
 * List of payment records parsed from JSON. Each DataListBean holds a record id, the bill and
 * prepayment numbers, a pay-way code, an amount, a numeric state with its display text, success
 * and refund times as strings, a remark, and refunded and old-order flags. Both classes expose
 * only getters, so reflection is the only way data gets in.
 */
package com.ralnolio.familyhealth.mode.event;

import java.util.List;

public class PayRecordBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * Static, so Gson can build each list element without an outer PayRecordBean.
     */
    public static class DataListBean {

        private int id;
        private String billNo;
        private String prepaymentNo;
        private int payWay;
        private int payAmount;
        private int state;
        private String stateText;
        private String paySuccessTime;
        private String refundTime;
        private String remark;
        /**
         * The field name carries the "is" prefix, so Gson reads the JSON key "isRefunded" (and
         * "isOldOrder" below), while the getters drop it.
         */
        private boolean isRefunded;
        private boolean isOldOrder;

        public int getId() {
            return id;
        }

        public String getBillNo() {
            return billNo;
        }

        public String getPrepaymentNo() {
            return prepaymentNo;
        }

        public int getPayWay() {
            return payWay;
        }

        public int getPayAmount() {
            return payAmount;
        }

        public int getState() {
            return state;
        }

        public String getStateText() {
            return stateText;
        }

        public String getPaySuccessTime() {
            return paySuccessTime;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isRefunded() {
            return isRefunded;
        }

        public boolean isOldOrder() {
            return isOldOrder;
        }
    }
}
