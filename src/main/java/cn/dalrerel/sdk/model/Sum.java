/*
 * A mutable holder for aggregated totals: calories, steps, distance, sleep length, number of
 * sleeps and sleep quality. Callers fill it through setters, read it through getters, and can
 * print it with toString.
 */
package cn.dalrerel.sdk.model;

public class Sum {
    private float calories;
    private int step;
    private float distance;
    /**
     * Stores the sleep length behind getSleepTimeLength and setSleepTimeLength, even though the
     * field's own name differs.
     */
    private long sleepNum;
    private int sleepTimes;
    /**
     * The explicit 0 matches the default a float field would get anyway.
     */
    private float sleepQuality = 0;

    public float getSleepQuality() {
        return sleepQuality;
    }

    public void setSleepQuality(float sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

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

    public long getSleepTimeLength() {
        return sleepNum;
    }

    public void setSleepTimeLength(long sleepNum) {
        this.sleepNum = sleepNum;
    }

    public int getSleepTimes() {
        return sleepTimes;
    }

    public void setSleepTimes(int sleepTimes) {
        this.sleepTimes = sleepTimes;
    }

    /**
     * Lists the fields in declaration order. The sleep length appears under the label sleepNum,
     * not the name its accessors use.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Sum{");
        sb.append("calories=").append(calories);
        sb.append(", step=").append(step);
        sb.append(", distance=").append(distance);
        sb.append(", sleepNum=").append(sleepNum);
        sb.append(", sleepTimes=").append(sleepTimes);
        sb.append(", sleepQuality=").append(sleepQuality);
        sb.append('}');
        return sb.toString();
    }
}
