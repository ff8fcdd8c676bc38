package com.ralnolio.familyhealth.mode;

/**
 * Read-only order confirmation data. The nested OrderDetailBos class has no fields.
 */
public class ConfirmOrderInfo {

    private boolean isShoppingMall;
    private int goodId;
    private int goodNum;

    public boolean isShoppingMall() {
        return isShoppingMall;
    }

    public int getGoodId() {
        return goodId;
    }

    public int getGoodNum() {
        return goodNum;
    }

    /**
     * Declares no fields or methods.
     */
    public static class OrderDetailBos {
    }
}
