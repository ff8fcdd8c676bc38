/*
 * Serializable holder for a bong 5 day total: steps, distance in metres and kilocalories as plain
 * ints, each 0 until set.
 */
package cn.dalrerel.sdk.model;

import java.io.Serializable;

/**
 * bong 5 当天总数据：步数、距离（米）、千卡
 */
public class BongFTotalData implements Serializable {
    private int type;
    private int step;
    /**
     * Whole metres only, since an int holds no fractions, unlike the float distance in
     * IntervalSum.
     */
    private int distance;
    private int kcal;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getKcal() {
        return kcal;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }
}
