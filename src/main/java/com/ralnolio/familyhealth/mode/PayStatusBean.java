/*
 * Holds one boolean, read by isPaySuccess(), which stays false until set from outside.
 */
package com.ralnolio.familyhealth.mode;

public class PayStatusBean {

    private boolean isPaySuccess;

    public boolean isPaySuccess() {
        return isPaySuccess;
    }
}
