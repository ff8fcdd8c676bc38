/*
 * Carries a list position and whether that item is unfolded; neither value is range-checked.
 */
package com.ralnolio.familyhealth.mode.event;

public class UpdateBriefEven {
    public int postion;
    public boolean isUnfold;

    public UpdateBriefEven(int postion, boolean isUnfold) {
        this.postion = postion;
        this.isUnfold = isUnfold;
    }
}
