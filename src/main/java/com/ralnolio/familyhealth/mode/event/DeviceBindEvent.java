/*
 * Carries a device bind flag, set by the constructor in a public, writable field.
 */
package com.ralnolio.familyhealth.mode.event;

/**
 * 设备绑定事件
 */
public class DeviceBindEvent {

    public boolean isBind;

    public DeviceBindEvent(boolean isBind){
        this.isBind=isBind;
    }

}
