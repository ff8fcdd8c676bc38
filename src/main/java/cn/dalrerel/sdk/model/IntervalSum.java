/*
 * Mutable totals for one time span: an int step count, with distance in metres and calories as
 * floats; every field is 0 until set.
 */
package cn.dalrerel.sdk.model;

/**
 * 一段时间内的步数、距离（米）与能量
 */
public class IntervalSum {
    private int step;
    private float distance;
    private float calories;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }
}
