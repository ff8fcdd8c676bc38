/*
 * Record for one blood device: MAC, name, model, version, owner user id, timestamps and a bind
 * flag, plus the inherited device type.
 */
package com.ralnolio.familyhealth.mode;

public class BloodBean extends BaseDeviceDataBean{

    public int id;
    public String deviceMac;
    public String deviceName;
    public String deviceModel;
    public String deviceVersion;
    public String healthFile;
    public String updateTime;
    public String createdTime;
    public int userId;
    public boolean isBind;
}
