/*
 * Event holding payment display data: show type, price, number, method, time, charm points and the
 * cash each source stands in for, and the actual payment.
 */
package com.ralnolio.yjkapp.model.event;

/** 自付成功, 在聊天里发送支付通知; 展示类型 1 魅力值 2 红包 */
public class SelfPayEvent {
    /**
     * No constructor or setter assigns these, so each getter returns 0 or null unless a value is
     * set from outside.
     */
    private int showType;
    private int paymentPrice;
    private String paymentNum;
    private int paymentMethod;
    private String paymentTime;
    private int charmPoints;
    private int charmPointsInsteadOfCash;
    private int redPacketInsteadOfCash;
    private int actualPayment;

    public int getShowType() { return showType; }
    public int getPaymentPrice() { return paymentPrice; }
    public String getPaymentNum() { return paymentNum; }
    public int getPaymentMethod() { return paymentMethod; }
    public String getPaymentTime() { return paymentTime; }
    public int getCharmPoints() { return charmPoints; }
    public int getCharmPointsInsteadOfCash() { return charmPointsInsteadOfCash; }
    public int getRedPacketInsteadOfCash() { return redPacketInsteadOfCash; }
    public int getActualPayment() { return actualPayment; }
}
