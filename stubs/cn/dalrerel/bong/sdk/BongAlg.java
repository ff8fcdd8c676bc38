// Stand-in for cn.dalrerel.bong.sdk.BongAlg, the bong SDK's native activity and sleep algorithm (a JNI library with no
// source here). It works on the raw per-minute records DataHelper hands it: one curve point per record, and one block
// per 10 minutes with the records' steps summed and the block's type taken from its step count (charging, not worn,
// quiet, walk, run; a waiting block's type where one covers it). An hour or more of worn, stepless blocks in a row is
// sleep: deep where the wrist lay still, light where it swung. Distance and energy follow from the steps and the
// wearer's height and weight. Results start with the block holding the last report time.
package cn.dalrerel.bong.sdk;

import java.util.ArrayList;
import java.util.List;

public final class BongAlg {
    private static final int BLOCK_SECONDS = 600;
    private static final int CHARGE = 1, NOT_WEAR = 0, LIGHT_SLEEP = 2, DEEP_SLEEP = 3, QUIET = 5, WALK = 7, RUN = 11;
    private static final int SLEEP_BLOCKS = 6;

    private static long[] time;
    private static short[] steps, amps, worn, charging;
    private static long[] stateStart, stateEnd;
    private static int[] stateType;
    private static long lastReport;
    private static int height, weight;

    private static long[] curveTime, blockStart, blockEnd;
    private static short[] curveSteps, curveSwings, curveEnergy;
    private static int[] blockType, blockEnergy, blockSteps, blockDistance, blockSwings;

    public static void clear() {
        time = null;
        stateStart = stateEnd = null;
        stateType = null;
        lastReport = 0;
        curveTime = blockStart = blockEnd = null;
    }

    public static void setRawData(long[] timestamps, short[] quiet, short[] alert, short[] move, short[] walk,
            short[] run, short[] swim, short[] bongFlag, short[] chargeFlag, short[] stepCounts, int[] amplitudes) {
        time = timestamps;
        steps = stepCounts;
        worn = bongFlag;
        charging = chargeFlag;
        amps = new short[amplitudes.length];
        for (int i = 0; i < amplitudes.length; i++) amps[i] = (short) amplitudes[i];
    }

    /** Heart rates do not change the stand-in's blocks. */
    public static void setHeartData(long[] timestamps, int[] hearts) {
    }

    public static void setUserInfo(int age, int heightCm, int gender, int weightKg) {
        height = heightCm;
        weight = weightKg;
    }

    public static void setBlockState(long[] start, long[] end, int[] presentType) {
        stateStart = start;
        stateEnd = end;
        stateType = presentType;
    }

    public static void setLastReportTimestamp(long timestamp) {
        lastReport = timestamp;
    }

    public static boolean computeResult() {
        if (time == null) return false;
        long first = lastReport - lastReport % BLOCK_SECONDS;
        List<long[]> blocks = new ArrayList<>(); // start, steps, swings, worn, charging
        List<Integer> curves = new ArrayList<>();
        for (int i = 0; i < time.length; i++) {
            if (time[i] < first) continue;
            curves.add(i);
            long start = time[i] - time[i] % BLOCK_SECONDS;
            long[] b = blocks.isEmpty() ? null : blocks.get(blocks.size() - 1);
            if (b == null || b[0] != start) {
                b = new long[]{start, 0, 0, 0, 0};
                blocks.add(b);
            }
            b[1] += steps[i];
            b[2] += amps[i];
            b[3] |= worn[i];
            b[4] |= charging[i];
        }
        curveTime = new long[curves.size()];
        curveSteps = new short[curves.size()];
        curveSwings = new short[curves.size()];
        curveEnergy = new short[curves.size()];
        for (int k = 0; k < curves.size(); k++) {
            int i = curves.get(k);
            curveTime[k] = time[i];
            curveSteps[k] = steps[i];
            curveSwings[k] = amps[i];
            curveEnergy[k] = (short) energy(steps[i]);
        }
        int n = blocks.size();
        blockStart = new long[n];
        blockEnd = new long[n];
        blockType = new int[n];
        blockEnergy = new int[n];
        blockSteps = new int[n];
        blockDistance = new int[n];
        blockSwings = new int[n];
        for (int k = 0; k < n; k++) {
            long[] b = blocks.get(k);
            blockStart[k] = b[0];
            blockEnd[k] = b[0] + BLOCK_SECONDS;
            blockSteps[k] = (int) b[1];
            blockSwings[k] = (int) b[2];
            blockType[k] = type(b);
            blockEnergy[k] = energy(blockSteps[k]);
            blockDistance[k] = distanceCm(blockSteps[k]);
        }
        for (int k = 0, run = 0; k <= n; k++) { // runs of quiet blocks, each block following the one before
            boolean quiet = k < n && blockType[k] == QUIET && (run == 0 || blockStart[k] == blockEnd[k - 1]);
            if (quiet) {
                run++;
                continue;
            }
            for (int j = k - run; run >= SLEEP_BLOCKS && j < k; j++) {
                blockType[j] = blockSwings[j] == 0 ? DEEP_SLEEP : LIGHT_SLEEP;
            }
            run = k < n && blockType[k] == QUIET ? 1 : 0;
        }
        return true;
    }

    private static int type(long[] block) {
        if (stateStart != null) {
            for (int i = 0; i < stateStart.length; i++) {
                if (block[0] >= stateStart[i] && block[0] < stateEnd[i]) return stateType[i];
            }
        }
        if (block[4] != 0) return CHARGE;
        if (block[3] == 0) return NOT_WEAR;
        if (block[1] == 0) return QUIET;
        return block[1] < BLOCK_SECONDS ? WALK : RUN; // under 60 steps a minute is walking
    }

    private static int distanceCm(int count) {
        return (int) (count * height * 0.415F);
    }

    /** kcal × 100: weight (kg) × distance (km) × 1.036 */
    private static int energy(int count) {
        return Math.round(weight * distanceCm(count) / 100000F * 1.036F * 100);
    }

    public static int getResultBlockLen() {
        return blockStart.length;
    }

    public static int getResultCurveLen() {
        return curveTime.length;
    }

    public static long[] getCurveTimeStamp() {
        return curveTime;
    }

    public static short[] getCurveSteps() {
        return curveSteps;
    }

    public static short[] getCurveSwings() {
        return curveSwings;
    }

    public static short[] getCurveEnergy() {
        return curveEnergy;
    }

    public static long[] getBlockStartTimeStamp() {
        return blockStart;
    }

    public static long[] getBlockEndTimeStamp() {
        return blockEnd;
    }

    public static int[] getBlockPresentType() {
        return blockType;
    }

    public static int[] getBlockEnergy() {
        return blockEnergy;
    }

    public static int[] getBlockSteps() {
        return blockSteps;
    }

    public static int[] getBlockDistance() {
        return blockDistance;
    }

    public static int[] getBlockSwings() {
        return blockSwings;
    }
}
