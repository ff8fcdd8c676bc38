/*
 * Pairs a goods id with a message text, both read-only through getters.
 */
package com.ralnolio.familyhealth.mode;

public class OrderExceptionBean {

    private int goodsId;
    private String msg;

    public int getGoodsId() {
        return goodsId;
    }

    public String getMsg() {
        return msg;
    }
}
