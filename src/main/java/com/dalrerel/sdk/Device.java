/*
 * Lists the supported band models, each tied to the name it advertises over BLE, which toString
 * and getBleName both return.
 */
package com.dalrerel.sdk;

public enum Device {
    BONG3("bong3HR"),
    BONG4("bong4"),
    BONG_VOGUE("bong Vogue"),
    FIT("bongfit"),
    FIT2("SWAN"),
    FIT2MINI("bong fit mini"),
    BONG5("bong 5");

    private String bleName;

    Device(String bleName) {
        this.bleName = bleName;
    }

    /**
     * Overriding toString makes string concatenation and logging show the BLE name instead of the
     * constant name.
     */
    @Override
    public final String toString() {
        return this.bleName;
    }


    public final String getBleName() {
        return bleName;
    }
}
