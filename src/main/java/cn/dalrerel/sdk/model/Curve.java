/*
 * Holds one curve sample of time, heart, steps, swings and energy in public mutable fields.
 */
package cn.dalrerel.sdk.model;

public class Curve {
    public long time;
    public int heart;
    public int steps;
    public int swings;
    public float energy;

    @Override
    public String toString() {
        return "time = " + time +
                " ,heart = " + heart +
                " ,step = " + steps +
                " energy = " + energy +
                " swing = " + swings;
    }
}
