/*
 * Wraps a list of order rows, each with state, amount text, id, title and update time.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class OnlineOrderList implements Serializable {
    private List<OrderList> dataList;
    public List<OrderList> getDataList() { return dataList; }

    /**
     * Static nested row type; amount is a String here, while OrderListInfo2 keeps its amounts as
     * ints.
     */
    public static class OrderList implements Serializable {
        private int state;
        private String amount;
        private int id;
        private String title;
        private String updateTime;
        public int getState() { return state; }
        public String getAmount() { return amount; }
        public int getId() { return id; }
        public String getTitle() { return title; }
        public String getUpdateTime() { return updateTime; }
    }
}
