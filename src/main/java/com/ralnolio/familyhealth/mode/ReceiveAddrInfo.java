/*
 * Holds one address entry: receiver, mobile, area and address text, plus a default flag that stays
 * false unless set from outside.
 */
package com.ralnolio.familyhealth.mode;

public class ReceiveAddrInfo {

    private String receiver;
    private String mobile;
    private String area;
    private String address;
    private boolean isDefault;

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
