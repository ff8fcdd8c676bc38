/*
 * Custom chat attachment describing a deposit payment: price, order number, method and time, plus
 * optional charm-point, cash-offset, red-packet and actual-payment amounts. parseData copies JSON
 * keys into int and string fields, and packData writes them back under the same keys. Getters and
 * setters are used to build or read a message. The four optional amounts use zero to mean absent
 * in both directions.
 */
package com.ralnolio.yjkapp.nim.extension;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保证金支付消息
 */
public class DepositPaymentMsgAttachment extends CustomAttachment {

    private static final String PAYMENT_PRICE = "paymentPrice";
    private static final String PAYMENT_NUM = "paymentNum";
    private static final String PAYMENT_METHOD = "paymentMethod";
    private static final String PAYMENT_TIME = "paymentTime";

    /**
     * The four keys from here on are optional: they are written only when non-zero and read only
     * when present.
     */
    private static final String CHARM_POINTS = "charmPoints";//魅力值 红包 抵用现金
    private static final String CHARM_POINTS_INSTEAD_OF_CASH = "charmPointsInsteadOfCash";
    private static final String RED_PACKET_INSTEAD_OF_CASH = "redPacketInsteadOfCash";
    private static final String ACTUAL_PAYMENT = "actualPayment";

    /**
     * Amounts are plain ints; no unit is set here.
     */
    private int paymentPrice;   //支付价格
    private String paymentNum;  //支付订单号
    private int paymentMethod;  //支付方式
    private String paymentTime; //支付时间

    private int charmPoints;    //已选魅力值
    private int charmPointsInsteadOfCash;    //抵用的现金
    private int redPacketInsteadOfCash; //红包金额
    private int actualPayment;  //实际支付金额


    public DepositPaymentMsgAttachment() {
        super(CustomAttachmentType.DepositPaymentMsg);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The four core fields are read unconditionally: a missing int becomes 0 and a missing
        // string becomes empty.
        paymentPrice = data.optInt(PAYMENT_PRICE);
        paymentNum = data.optString(PAYMENT_NUM);
        paymentMethod = data.optInt(PAYMENT_METHOD);
        paymentTime = data.optString(PAYMENT_TIME);

        // Optional fields are read only when the key exists. An absent key leaves the field's
        // current value unchanged rather than resetting it; on a fresh instance that value is 0.
        if (data.has(CHARM_POINTS)) {
            charmPoints = data.optInt(CHARM_POINTS);
        }
        if (data.has(CHARM_POINTS_INSTEAD_OF_CASH)) {
            charmPointsInsteadOfCash = data.optInt(CHARM_POINTS_INSTEAD_OF_CASH);
        }
        if (data.has(RED_PACKET_INSTEAD_OF_CASH)) {
            redPacketInsteadOfCash = data.optInt(RED_PACKET_INSTEAD_OF_CASH);
        }
        if (data.has(ACTUAL_PAYMENT)) {
            actualPayment = data.optInt(ACTUAL_PAYMENT);
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // Core fields are always written; a null order number or time drops that key instead.
            data.put(PAYMENT_PRICE, paymentPrice);
            data.put(PAYMENT_NUM, paymentNum);
            data.put(PAYMENT_METHOD, paymentMethod);
            data.put(PAYMENT_TIME, paymentTime);

            // Zero counts as absent. With charmPoints at 0 no key is written, and parsing that
            // object back leaves charmPoints at 0, so zero and missing round-trip the same.
            if (charmPoints != 0) {
                data.put(CHARM_POINTS, charmPoints);
            }
            if (charmPointsInsteadOfCash != 0) {
                data.put(CHARM_POINTS_INSTEAD_OF_CASH, charmPointsInsteadOfCash);
            }
            if (redPacketInsteadOfCash != 0) {
                data.put(RED_PACKET_INSTEAD_OF_CASH, redPacketInsteadOfCash);
            }
            if (actualPayment != 0) {
                data.put(ACTUAL_PAYMENT, actualPayment);
            }

        } catch (JSONException e) {
            // Errors are printed and the partly filled object is still returned.
            e.printStackTrace();
        }
        return data;
    }

    public int getPaymentPrice() {
        return paymentPrice;
    }

    public void setPaymentPrice(int paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public String getPaymentNum() {
        return paymentNum;
    }

    public void setPaymentNum(String paymentNum) {
        this.paymentNum = paymentNum;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public int getCharmPoints() {
        return charmPoints;
    }

    public void setCharmPoints(int charmPoints) {
        this.charmPoints = charmPoints;
    }

    public int getCharmPointsInsteadOfCash() {
        return charmPointsInsteadOfCash;
    }

    public void setCharmPointsInsteadOfCash(int charmPointsInsteadOfCash) {
        this.charmPointsInsteadOfCash = charmPointsInsteadOfCash;
    }

    public int getRedPacketInsteadOfCash() {
        return redPacketInsteadOfCash;
    }

    public void setRedPacketInsteadOfCash(int redPacketInsteadOfCash) {
        this.redPacketInsteadOfCash = redPacketInsteadOfCash;
    }

    public int getActualPayment() {
        return actualPayment;
    }

    public void setActualPayment(int actualPayment) {
        this.actualPayment = actualPayment;
    }
}
