/*
 * Carries a bind flag used to refresh the medical kit, set by the constructor.
 */
package com.ralnolio.familyhealth.mode.event;

/**
 * 专属医药箱的刷新
 */
public class UpdateMedicalKit {

    public boolean isBind;

    public UpdateMedicalKit(boolean isBind){
        this.isBind=isBind;
    }
}
