/*
 * Carries one order's details: identifiers, receiver contact and address, money amounts, state,
 * and a list of shipments, each with its own list of tracking entries. Every member is a plain
 * getter/setter pair with no calculation, so payableAmount is stored as given and never derived
 * from totalAmount, paid or minimalPay. Logistic and LogisticDetail are non-static inner classes
 * nested two deep. Creating a LogisticDetail in code therefore needs a Logistic, which itself
 * needs an OrderDetailsInfo: order.new Logistic(), then logistic.new LogisticDetail().
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

public class OrderDetailsInfo {

    private String orderNo, receiver, consultantid, receiverMobile;
    /**
     * minimalPay, paid, totalAmount and payableAmount are ints, while logisticFee is a String, so
     * combining the fee with the other amounts needs parsing first.
     */
    private int minimalPay;
    private int paid;
    /**
     * state is a bare int code, and no constants for it are defined here.
     */
    private int totalAmount, state;
    private String orderTitle, createDate;
    /**
     * The logistic list is stored and returned by reference and is null until set.
     */
    private List<Logistic> logistic;
    private String logisticFee, receiverAddress;
    /**
     * minimalIspay is a separate flag from minimalPay. Setting the amount does not change the
     * flag, and the flag is read through isMinimalIspay.
     */
    private boolean minimalIspay;
    private int payableAmount;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getConsultantid() {
        return consultantid;
    }

    public void setConsultantid(String consultantid) {
        this.consultantid = consultantid;
    }

    public int getMinimalPay() {
        return minimalPay;
    }

    public void setMinimalPay(int minimalPay) {
        this.minimalPay = minimalPay;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public int getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(int payableAmount) {
        this.payableAmount = payableAmount;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getLogisticFee() {
        return logisticFee;
    }

    public void setLogisticFee(String logisticFee) {
        this.logisticFee = logisticFee;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getPaid() {
        return paid;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<Logistic> getLogistic() {
        return logistic;
    }

    public void setLogistic(List<Logistic> logistic) {
        this.logistic = logistic;
    }

    public boolean isMinimalIspay() {
        return minimalIspay;
    }

    public void setMinimalIspay(boolean minimalIspay) {
        this.minimalIspay = minimalIspay;
    }

    /**
     * Logistic holds one shipment's company, icon, bill number, status text and update time, all
     * as Strings, plus its list of tracking entries.
     */
    public class Logistic {
        private String companyName, logisticIcon, logisticBillno, updateTime;
        private String logisticStatus;
        private List<LogisticDetail> logisticDetail;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getLogisticIcon() {
            return logisticIcon;
        }

        public void setLogisticIcon(String logisticIcon) {
            this.logisticIcon = logisticIcon;
        }

        public String getLogisticBillno() {
            return logisticBillno;
        }

        public void setLogisticBillno(String logisticBillno) {
            this.logisticBillno = logisticBillno;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public List<LogisticDetail> getLogisticDetail() {
            return logisticDetail;
        }

        public void setLogisticDetail(List<LogisticDetail> logisticDetail) {
            this.logisticDetail = logisticDetail;
        }

        public String getLogisticStatus() {
            return logisticStatus;
        }

        public void setLogisticStatus(String logisticStatus) {
            this.logisticStatus = logisticStatus;
        }

        /**
         * LogisticDetail pairs one tracking message with its time, both kept as Strings with no
         * parsing.
         */
        public class LogisticDetail {
            private String logisticInfo, logisticTime;

            public String getLogisticTime() {
                return logisticTime;
            }

            public void setLogisticTime(String logisticTime) {
                this.logisticTime = logisticTime;
            }

            public String getLogisticInfo() {
                return logisticInfo;
            }

            public void setLogisticInfo(String logisticInfo) {
                this.logisticInfo = logisticInfo;
            }
        }
    }
}
