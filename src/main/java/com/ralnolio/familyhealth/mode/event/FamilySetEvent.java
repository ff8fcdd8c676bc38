/*
 * Carries the remark text for a family settings change; it is stored exactly as passed, including
 * null.
 */
package com.ralnolio.familyhealth.mode.event;

/**
 * @description: 家庭设置变化的通知
 */
public class FamilySetEvent {
    public String remark;//备注

    public FamilySetEvent(String remark) {
        this.remark = remark;
    }
}
