/*
 * Maps the integer activity codes used by the SDK's records to enum constants, each carrying its
 * numeric code and whether it involves GPS. The code is read back with getTypeInt, and
 * valueOf(int) turns a code into a constant by testing the constants one by one. It throws
 * IllegalArgumentException when no constant matches. Codes 0 to 21 run without gaps, SportTrain
 * uses 0x30 and Blank uses -1.
 */
package cn.dalrerel.sdk.model;

/**
 * Description :运动类型
 *
 */
public enum SportType {
    /**
     * 未佩戴设备
     */
    NotWear(0),
    /**
     * 充电
     */
    Charge(1),
    /**
     * 睡眠等级-浅睡
     */
    LightSleep(2),
    /**
     * 睡眠等级-深睡
     */
    DeepSleep(3),
    /**
     * 从睡眠到唤醒阶段
     */
    WakeUp(4),
    /**
     * 安静状态
     */
    Quiet(5),
    /**
     * 运动阶段的未佩戴
     */
    NoBongExercise(6),
    /**
     * 走
     */
    Walk(7),
    /**
     * 车
     */
    Vehicle(8),
    /**
     * 热身
     */
    WarmUp(9),
    /**
     * 运动行走
     */
    SportWalk(10),
    /**
     * 跑
     */
    Run(11),
    /**
     * 运动
     */
    Exercise(12),
    /**
     * 游泳
     */
    Swim(13),
    /**
     * 自行车
     */
    Bicycle(14),
    /**
     * 健身
     */
    Fitness(15),
    /**
     * 羽毛球
     */
    Badminton(16),
    /**
     * 其他
     */
    Other(17),
    /**
     * 手动游泳类型
     */
    ManualSwim(18),
    /**
     * GPS跑步
     */
    GpsRun(19, true),
    /**
     * GPS骑车
     */
    GpsCycle(20, true),
    /**
     * GPS爬山
     */
    GpsClimbing(21, true),

    /**
     * 训练模式
     */
    SportTrain(0x30),

    /**
     * 空白状态
     */
    Blank(-1,true)
    ;

    private static final String TAG = SportType.class.getSimpleName();

    /**
     * Numeric code for the constant. Codes must stay distinct, because valueOf(int) returns the
     * first constant in its chain whose code matches.
     */
    private int typeInt;
    /**
     * Starts as false and is set only by the two-argument constructor. GpsRun, GpsCycle,
     * GpsClimbing and Blank pass true.
     */
    private boolean hasGps = false;

    /**
     * Used by the constants that give only a code, so hasGps keeps its false default.
     */
    SportType(int typeInt) {
        this.typeInt = typeInt;
    }

    SportType(int typeInt, boolean hasGps) {
        this.typeInt = typeInt;
        this.hasGps = hasGps;
    }

    public final int getTypeInt() {
        return typeInt;
    }

    public final boolean hasGps() {
        return hasGps;
    }

    /**
     * Sits beside the generated valueOf(String) and looks constants up by numeric code instead of
     * by name. A new constant needs its own branch here, or its code will not resolve. For
     * example, 48 (0x30) passes every earlier test and returns SportTrain, while 22 reaches the
     * final else and throws.
     */
    public static SportType valueOf(int type) {
        if (NotWear.getTypeInt() == type) {
            return NotWear;
        } else if (Charge.getTypeInt() == type) {
            return Charge;
        } else if (LightSleep.getTypeInt() == type) {
            return LightSleep;
        } else if (DeepSleep.getTypeInt() == type) {
            return DeepSleep;
        } else if (WakeUp.getTypeInt() == type) {
            return WakeUp;
        } else if (Quiet.getTypeInt() == type) {
            return Quiet;
        } else if (NoBongExercise.getTypeInt() == type) {
            return NoBongExercise;
        } else if (Walk.getTypeInt() == type) {
            return Walk;
        } else if (Vehicle.getTypeInt() == type) {
            return Vehicle;
        } else if (WarmUp.getTypeInt() == type) {
            return WarmUp;
        } else if (SportWalk.getTypeInt() == type) {
            return SportWalk;
        } else if (Run.getTypeInt() == type) {
            return Run;
        } else if (Exercise.getTypeInt() == type) {
            return Exercise;
        } else if (Swim.getTypeInt() == type) {
            return Swim;
        } else if (Bicycle.getTypeInt() == type) {
            return Bicycle;
        } else if (Fitness.getTypeInt() == type) {
            return Fitness;
        } else if (Badminton.getTypeInt() == type) {
            return Badminton;
        } else if (Other.getTypeInt() == type) {
            return Other;
        } else if (ManualSwim.getTypeInt() == type) {
            return ManualSwim;
        } else if (GpsRun.getTypeInt() == type) {
            return GpsRun;
        } else if (GpsCycle.getTypeInt() == type) {
            return GpsCycle;
        } else if (GpsClimbing.getTypeInt() == type) {
            return GpsClimbing;
        } else if (Blank.getTypeInt() == type) {
            return Blank;
        }else if (SportTrain.getTypeInt() == type) {
            return SportTrain;
        } else {
            // The formatWaitingBlock and formatBongBlock methods in LogUtil call this lookup, so
            // an unknown stored type makes them throw instead of returning a string.
            throw new IllegalArgumentException("can not match type  = "+ type);
        }
    }
}
