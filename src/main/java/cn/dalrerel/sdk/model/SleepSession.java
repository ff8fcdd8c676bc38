/*
 * Builds a sleep period out of BongBlocks added from the latest to the earliest. The first block
 * added sets the end time. Every addBlock call moves the start back, puts the block at the front
 * of the list and adds its totals to this session. Sleep quality, deep and light sleep lengths,
 * wake time and wake count are only stored and must be set from outside.
 */
package cn.dalrerel.sdk.model;

import cn.dalrerel.sdk.SdkLog;

import java.util.ArrayList;
import java.util.List;

public class SleepSession extends BongBlock {
    private float mSleepQuality;
    private long mDeepSleepLen;
    private long mLightSleepLen;
    private long mWakeTimeLen;
    private int mWakeTimes;
    /**
     * Kept in time order by inserting each new block at the front.
     */
    private List<BongBlock> mBlockList;

    public SleepSession() {
        mBlockList = new ArrayList<>();
    }

    public float getSleepQuality() {
        return mSleepQuality;
    }

    public void setSleepQuality(float sleepQuality) {
        this.mSleepQuality = sleepQuality;
    }

    public long getDeepSleepLen() {
        return mDeepSleepLen;
    }

    public void setDeepSleepLen(long deepSleepLen) {
        this.mDeepSleepLen = deepSleepLen;
    }

    public long getLightSleepLen() {
        return mLightSleepLen;
    }

    public void setLightSleepLen(long lightSleepLen) {
        this.mLightSleepLen = lightSleepLen;
    }

    public long getWakeTimeLen() {
        return mWakeTimeLen;
    }

    public void setWakeTimeLen(long wakeTimeLen) {
        this.mWakeTimeLen = wakeTimeLen;
    }

    public int getWakeTimes() {
        return mWakeTimes;
    }

    public void setWakeTimes(int wakeTimes) {
        this.mWakeTimes = wakeTimes;
    }

    public void addBlock(BongBlock block) {
        // Only the first block sets the end time. For example, adding 600–900 gives 600–900, and
        // then adding 300–600 gives 300–900.
        if (mBlockList.size() == 0) {
            setEnd_time(block.getEnd_time());
        }
        mBlockList.add(0, block);
        setStart_time(block.getStart_time());
        //log sleep duration
        SdkLog.info(TAG, "" + getTimeLength());
        //accumulate energy, steps, distance, swings and cycles
        setEnergy(super.getEnergy() + block.getEnergy());
        // super getters return the same fields as plain getters, because this class does not
        // override them.
        setSteps(super.getSteps() + block.getSteps());
        setDistance(super.getDistance() + block.getDistance());
        setSwings(super.getSwings() + block.getSwings());
        setCycles(super.getCycles() + block.getCycles());
    }

    /**
     * Returns the internal list, so changes made by the caller change the session's blocks but not
     * its totals or times.
     */
    public List<BongBlock> getBlockList() {
        return mBlockList;
    }
}
