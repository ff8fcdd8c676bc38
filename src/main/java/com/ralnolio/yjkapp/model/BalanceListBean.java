/*
 * Serializable wrapper over a list of ListBean rows, each holding amount, createTime, opt and
 * flowNo as strings.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class BalanceListBean implements Serializable {
    /**
     * Null unless it is filled; no empty list is created by default.
     */
    private List<ListBean> list;
    public List<ListBean> getList() { return list; }

    public static class ListBean implements Serializable {
        private String amount;
        private String createTime;
        private String opt;
        private String flowNo;
        public String getAmount() { return amount; }
        public String getCreateTime() { return createTime; }
        public String getOpt() { return opt; }
        public String getFlowNo() { return flowNo; }
    }
}
