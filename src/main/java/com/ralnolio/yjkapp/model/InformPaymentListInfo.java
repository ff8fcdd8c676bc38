/*
 * Holds a list of payment entries, each a read-only record of an int business type, an int amount,
 * an order name and number, and a pay time as text.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class InformPaymentListInfo implements Serializable {
    private List<InformPaymentInfo> dataList;
    public List<InformPaymentInfo> getDataList() { return dataList; }

    public static class InformPaymentInfo implements Serializable {
        private int businessType;
        /**
         * An int here, whereas bill entries keep their amount as a string.
         */
        private int amount;
        private String orderName;
        private String orderNo;
        private String payTime;
        public int getBusinessType() { return businessType; }
        public int getAmount() { return amount; }
        public String getOrderName() { return orderName; }
        public String getOrderNo() { return orderNo; }
        public String getPayTime() { return payTime; }
    }
}
