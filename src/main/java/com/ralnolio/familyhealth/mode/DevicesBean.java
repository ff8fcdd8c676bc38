/*
 * Bound device record that can also produce a display name from Android resources. The type, MAC
 * and bind flag can be changed after creation; the name and goods id have getters only.
 */
package com.ralnolio.familyhealth.mode;

import android.content.Context;
import android.text.TextUtils;

import com.ralnolio.familyhealth.R;

public class DevicesBean {

    private int deviceType;
    private String deviceName;
    private String deviceMac;
    private int goodsId;
    /**
     * Public as well as reachable through isBind() and setBind(), so it can be changed either way.
     */
    public boolean isBind;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    /**
     * A non-empty deviceName always wins. Otherwise type 1 gives the smart bracelet string and
     * type 2 the bear medical kit string. Any other type gives "", so a null name with type 2
     * shows the medical kit label.
     */
    public String getShowName(Context context) {
        if (!TextUtils.isEmpty(deviceName)) {
            return deviceName;
        }
        if (deviceType == 1) {
            return context.getString(R.string.smart_bracelet);
        }
        if (deviceType == 2) {
            return context.getString(R.string.bear_medical_kit);
        }
        return "";
    }
}
