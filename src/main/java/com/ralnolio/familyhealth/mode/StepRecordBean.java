/*
 * Step and run record whose calorie and distance values are kept as Strings, each paired with a
 * getter that converts through StringUtils: calories to int, distances to float. The converting
 * getters read the stored String on every call and cache nothing.
 */
package com.ralnolio.familyhealth.mode;

import com.ralnolio.familyhealth.utils.StringUtils;

public class StepRecordBean {

    private int step;
    private String stepOutCalory;
    private String stepKm;
    private String recordDate;
    private int run;
    private String runOutCalory;
    private String runDistance;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getStepOutCalory() {
        return stepOutCalory;
    }

    public int getStepOutCaloryInteger() {
        // The (Object) cast makes the call resolve to the overload whose parameter is Object.
        return StringUtils.toIntOrMinusOne((Object) getStepOutCalory());
    }

    public void setStepOutCalory(String stepOutCalory) {
        this.stepOutCalory = stepOutCalory;
    }

    public String getStepKm() {
        return stepKm;
    }

    public void setStepKm(String stepKm) {
        this.stepKm = stepKm;
    }

    /**
     * Returns float, not int, despite the Integer suffix in its name.
     */
    public float getStepKmInteger() {
        return StringUtils.toFloat(getStepKm());
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public String getRunOutCalory() {
        return runOutCalory;
    }

    public void setRunOutCalory(String runOutCalory) {
        this.runOutCalory = runOutCalory;
    }

    public int getRunOutCaloryInteger() {
        // Same conversion as getStepOutCaloryInteger, applied to runOutCalory.
        return StringUtils.toIntOrMinusOne((Object) getRunOutCalory());
    }

    public String getRunDistance() {
        return runDistance;
    }

    public void setRunDistance(String runDistance) {
        this.runDistance = runDistance;
    }

    public float getRunDistanceInteger() {
        // Also a float result; the name suffix does not mean truncation.
        return StringUtils.toFloat(getRunDistance());
    }
}
