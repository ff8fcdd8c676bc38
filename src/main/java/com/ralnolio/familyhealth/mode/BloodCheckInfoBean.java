/*
 * One stored measurement with its device MAC, time, result code, interpretation text and three
 * integer readings.
 */
package com.ralnolio.familyhealth.mode;

public class BloodCheckInfoBean extends BaseDeviceDataBean {
    public int id;
    public int userId;
    public int results;
    public String createTime;
    public String deviceMac;
    public String interpret;
    public int diastolep;
    public int shrinkp;
    public int heart;
}
