/*
 * Carries a bracelet bind flag, set by the constructor in a public, writable field.
 */
package com.ralnolio.familyhealth.mode.event;

/**
 * 手环绑定事件
 */
public class BraceletBindEvent {

    public boolean isBind;

    public BraceletBindEvent(boolean isBind){
        this.isBind=isBind;
    }

}
