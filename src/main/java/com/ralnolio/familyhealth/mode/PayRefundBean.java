/*
 * Carries a single imId string, read through its getter.
 */
package com.ralnolio.familyhealth.mode;

public class PayRefundBean {

    private String imId;

    public String getImId() {
        return imId;
    }
}
