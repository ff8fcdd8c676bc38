/*
 * Carries one integer payStatus. It is read-only, so the value is set only through reflective
 * parsing.
 */
package com.ralnolio.familyhealth.mode.event;

public class WxPayCallback {

    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }
}
