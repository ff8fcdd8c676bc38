/*
 * Two unread counts, one for shop orders and one for consultant orders, with plain accessors.
 */
package com.ralnolio.familyhealth.mode;

public class UnReadOrder {

    /**
     * Both counts start at 0 and are never summed here.
     */
    private int shopOrderCnt;
    private int consultantOrderCnt;

    public int getShopOrderCnt() {
        return shopOrderCnt;
    }

    public void setShopOrderCnt(int shopOrderCnt) {
        this.shopOrderCnt = shopOrderCnt;
    }

    public int getConsultantOrderCnt() {
        return consultantOrderCnt;
    }

    public void setConsultantOrderCnt(int consultantOrderCnt) {
        this.consultantOrderCnt = consultantOrderCnt;
    }

}
