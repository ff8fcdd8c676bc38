/*
 * Estimates distance and energy from a step count using the height and weight held in UserHolder.
 */
package com.dalrerel.sdk.fsync;

import cn.dalrerel.sdk.UserHolder;
import cn.dalrerel.sdk.model.User;

/**
 * 由步数按佩戴者身材估算距离与能量
 */
public final class ActivityCalculator {

    /**
     * @return 米，步长取身高的 0.415
     */
    public static int calcDistance(int steps) {
        // Example: 10000 steps at height 170 gives 10000 × 170 × 0.415 / 100 = 7055 m.
        return (int) (steps * UserHolder.getUser().getHeight() * 0.415F / 100);
    }

    /**
     * @return 千卡，体重(kg) × 距离(km) × 1.036
     */
    public static float calcCalories(int steps) {
        User user = UserHolder.getUser();
        return user.getWeight() * calcDistance(steps) / 1000F * 1.036F;
    }
}
