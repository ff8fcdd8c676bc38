/*
 * Holds one block of activity between a start and an end time in seconds, with energy, step,
 * distance, swing and cycle totals and a numeric type code. The code and its SportType are kept in
 * step by setPresent_type and CloneFrom, which are the only places sportType is set. CloneFrom
 * fills the fields from a database row. combine and SleepSession.addBlock both add one block's
 * totals into another. Equality depends only on the time span.
 */
package cn.dalrerel.sdk.model;

import android.util.Log;

import cn.dalrerel.sdk.db.DBBongBlock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 显示的时间块数据模型
 */
public class BongBlock {

    /**
     * SleepSession also uses this tag for its log output.
     */
    public static final String TAG = BongBlock.class.getSimpleName();

    private long start_time = 0;
    private long end_time = 0;
    /**
     * -1 and a null sportType mean no type has been set yet.
     */
    private int present_type = -1;
    private float energy = 0.0f;
    private int steps = 0;
    private int distance = 0;
    private int swings = 0;
    private int cycles = 0;
    private boolean isChild = false;
    private boolean isWaiting = false;

    private SportType sportType;

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getPresent_type() {
        return present_type;
    }

    /**
     * A null result is logged but still returned, so callers must handle null.
     */
    public SportType getSportType() {
        if (sportType == null) {
            Log.e(TAG, "getSportType: " + sportType);
        }
        return sportType;
    }

    public void setPresent_type(int present_type) {
        this.present_type = present_type;
        // This is the one setter that changes the type, and it updates the code and sportType
        // together.
        this.sportType = SportType.valueOf(present_type);
    }

    public float getEnergy() {
        return energy;
    }

    public void setEnergy(float energy) {
        this.energy = energy;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSwings() {
        return swings;
    }

    public void setSwings(int swings) {
        this.swings = swings;
    }

    public int getCycles() {
        return cycles;
    }

    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    public boolean isChild() {
        return isChild;
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    /**
     * Both times are in seconds. For example, start 1000 and end 1600 give 600. The result is
     * negative if the end comes before the start.
     */
    public long getTimeLength() {
        return getEnd_time() - getStart_time();
    }

    public boolean isWaiting() {
        return isWaiting;
    }

    public void setWaiting(boolean isWaiting) {
        this.isWaiting = isWaiting;
    }

    @Override
    public String toString() {
        // The times are multiplied by 1000 because Date takes milliseconds and the fields hold
        // seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return
                " start_time:" + simpleDateFormat.format(new Date(start_time * 1000L)) +
                        ", end_time:" + simpleDateFormat.format(new Date(end_time * 1000L)) +
                        ", start_time :" + start_time +
                        ", end_time:" + end_time +
                        ", energy:" + energy +
                        ", steps:" + steps +
                        ", distance:" + distance +
                        ", code:" + present_type +
                        ", type:" + (sportType == null ? null : sportType.name());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof BongBlock))
            return false;
        BongBlock ob = (BongBlock) o;
        // Type and totals are ignored here. Two blocks spanning 100 to 400 are equal even if their
        // steps differ.
        return getStart_time() == ob.getStart_time() && getEnd_time() == ob.getEnd_time();
    }

    /**
     * Copies the stored fields and derives sportType from the copied code. The isChild and
     * isWaiting flags keep their current values.
     */
    public void CloneFrom(DBBongBlock dbBongBlock) {
        this.start_time = dbBongBlock.getStart_time();
        this.end_time = dbBongBlock.getEnd_time();
        this.present_type = dbBongBlock.getPresent_type();
        this.energy = dbBongBlock.getEnergy();
        this.steps = dbBongBlock.getSteps();
        this.distance = dbBongBlock.getDistance();
        this.swings = dbBongBlock.getSwings();
        this.cycles = dbBongBlock.getCycles();
        this.sportType = SportType.valueOf(present_type);
    }

    /**
     * 合并另一个数据块：取其开始时间，累加各项数据
     *
     * @param other 要合并的数据块
     */
    public void combine(BongBlock other) {
        // Only the start moves. The end and type stay as they are, so other is expected to come
        // just before this block. For example, this 600–900 with 40 steps combined with other
        // 300–600 with 60 steps gives 300–900 with 100 steps.
        setStart_time(other.getStart_time());
        setEnergy(getEnergy() + other.getEnergy());
        setSteps(getSteps() + other.getSteps());
        setDistance(getDistance() + other.getDistance());
        setSwings(getSwings() + other.getSwings());
        setCycles(getCycles() + other.getCycles());
    }
}
