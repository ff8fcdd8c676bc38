/*
 * List of payment records, each holding ids, amounts, deductions, state with its text, payment way
 * and descriptive strings. No member assigns a field, so unfilled values read as null or 0.
 * PaymentStatusChangeEvent carries one of these records.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class PaymentRecordInfoList implements Serializable {
    private List<PaymentRecordInfo> dataList;
    public List<PaymentRecordInfo> getDataList() { return dataList; }

    public static class PaymentRecordInfo implements Serializable {
        /**
         * Display text kept beside the int state; nothing here keeps the two in step.
         */
        private String stateDesc;
        private String billno;
        private String createTime;
        private int payMoney;
        private int state;
        /**
         * deductionAmount and deductionType come as a pair of ints; how the type applies to the
         * amount is not decided here.
         */
        private int deductionAmount;
        private int deductionType;
        private int id;
        private int money;
        /**
         * payWay is a String here, while OnlineOrderDetalis and RechargeInfo keep it as an int.
         */
        private String payWay;
        private String remark;
        private String subtitle;
        private String title;
        /**
         * useIntegral and useRedpacket are separate ints, both 0 when missing.
         */
        private int useIntegral;
        private int useRedpacket;
        public String getStateDesc() { return stateDesc; }
        public String getBillno() { return billno; }
        public String getCreateTime() { return createTime; }
        public int getPayMoney() { return payMoney; }
        public int getState() { return state; }
        public int getDeductionAmount() { return deductionAmount; }
        public int getDeductionType() { return deductionType; }
        public int getId() { return id; }
        public int getMoney() { return money; }
        public String getPayWay() { return payWay; }
        public String getRemark() { return remark; }
        public String getSubtitle() { return subtitle; }
        public String getTitle() { return title; }
        public int getUseIntegral() { return useIntegral; }
        public int getUseRedpacket() { return useRedpacket; }
    }
}
