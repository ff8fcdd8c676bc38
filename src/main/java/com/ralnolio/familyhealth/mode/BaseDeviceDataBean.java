/*
 * Carries a device type code that the blood and bracelet beans inherit.
 */
package com.ralnolio.familyhealth.mode;

public class BaseDeviceDataBean {

    private int deviceType;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
