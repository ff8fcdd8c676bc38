/*
 * Order detail record: order number, receiver data, point amounts, state, title and creation date.
 * It also holds logistic entries and goods lines whose types come from OrderDetailsInfo and
 * OrderListInfo2. Every member is a field with a getter and setter. Nothing derives one amount
 * from another or checks any of them.
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

/**
 * 商品订单详情
 */
public class MallOrderDetailsInfo {

    private String orderNo;  //订单号

    private String receiver;

    private String receiverMobile;

    /**
     * logisticFee is a String while payableAmount and totalAmount are ints, so adding the fee to
     * them needs parsing first.
     */
    private String logisticFee;  //物流费用

    private int payableAmount;  //应付

    private String receiverAddress;  //收货地址

    private int totalAmount;  // 总消费积分

    /**
     * The element type is the Logistic class nested in OrderDetailsInfo, so both records share one
     * shape for logistic entries.
     */
    private List<OrderDetailsInfo.Logistic> logistic;

    private int requirePoints;  // 商品所需积分

    /**
     * A bare int with no named values here; it is 0 when unset.
     */
    private int state;

    private String orderTitle;  // 商品名称

    /**
     * spendPoints, requirePoints and totalAmount are separate ints, and this class never sums or
     * compares them.
     */
    private int spendPoints;  // pay 支付时

    private String vipRightsDescr; //支付成功后的详情

    private String createDate; //创建时间

    /**
     * Goods lines use OrderListInfo2.OrderInfo.GoodInfo. The list stays null until set, and the
     * getter returns that same list object.
     */
    private List<OrderListInfo2.OrderInfo.GoodInfo> goodsList;  //商品列表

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

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getLogisticFee() {
        return logisticFee;
    }

    public void setLogisticFee(String logisticFee) {
        this.logisticFee = logisticFee;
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

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<OrderDetailsInfo.Logistic> getLogistic() {
        return logistic;
    }

    public void setLogistic(List<OrderDetailsInfo.Logistic> logistic) {
        this.logistic = logistic;
    }

    public int getRequirePoints() {
        return requirePoints;
    }

    public void setRequirePoints(int requirePoints) {
        this.requirePoints = requirePoints;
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

    public int getSpendPoints() {
        return spendPoints;
    }

    public void setSpendPoints(int spendPoints) {
        this.spendPoints = spendPoints;
    }

    public String getVipRightsDescr() {
        return vipRightsDescr;
    }

    public void setVipRightsDescr(String vipRightsDescr) {
        this.vipRightsDescr = vipRightsDescr;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<OrderListInfo2.OrderInfo.GoodInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OrderListInfo2.OrderInfo.GoodInfo> goodsList) {
        this.goodsList = goodsList;
    }
}
