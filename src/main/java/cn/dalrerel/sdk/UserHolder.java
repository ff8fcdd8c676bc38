/*
 * Keeps the wearer in a volatile static field: setUser replaces it, and later getUser calls on any
 * thread see the new value.
 */
package cn.dalrerel.sdk;

import cn.dalrerel.sdk.model.User;

/**
 * 佩戴者的身体数据，算法据此算距离和能量；未设置前按成年人平均身材
 */
public final class UserHolder {
    private static volatile User user = new User("1", 60F, 170);

    public static User getUser() {
        return user;
    }

    public static void setUser(User u) {
        user = u;
    }
}
