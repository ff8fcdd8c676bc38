/*
 * Holds a device MAC string and whether that device is bound, through plain getters and setters.
 */
package com.ralnolio.familyhealth.mode;

public class DeviceBindBean {
    private String deviceMac;
    /**
     * Defaults to false until setBind is called.
     */
    private boolean isBind;

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }
}
