/*
 * Holds a list of bill entries, each a read-only record of an amount, an int business type, a
 * creation time, a flow number and an opt string; getList returns the stored list itself, or null
 * if none was set.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class BillListInfo implements Serializable {
    private List<BillItemInfo> list;
    public List<BillItemInfo> getList() { return list; }

    public static class BillItemInfo implements Serializable {
        /**
         * Kept as text, so any arithmetic needs parsing by the caller first.
         */
        private String amount;
        private int businessType;
        private String createTime;
        private String flowNo;
        private String opt;
        public String getAmount() { return amount; }
        public int getBusinessType() { return businessType; }
        public String getCreateTime() { return createTime; }
        public String getFlowNo() { return flowNo; }
        public String getOpt() { return opt; }
    }
}
