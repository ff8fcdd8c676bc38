/*
 * Holds a free-order flag and the payment parameters as one unparsed string.
 */
package com.ralnolio.familyhealth.mode;

public class OrderAilPayInfo {

    private boolean isFreeOrder;
    private String payParams;

    public boolean isFreeOrder() {
        return isFreeOrder;
    }

    public String getPayParams() {
        return payParams;
    }
}
