/*
 * Carries a Bluetooth on/off flag in a public field that defaults to false.
 */
package com.ralnolio.familyhealth.mode.event;

/**
 * 蓝牙状态event
 */
public class BlueToothEvent {

    public boolean isOpen;

}
