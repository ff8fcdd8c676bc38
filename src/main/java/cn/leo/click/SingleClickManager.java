/*
 * Holds a package-visible click interval, 500 by default, which setInterval replaces; the class
 * cannot be instantiated.
 */
package cn.leo.click;

public class SingleClickManager {

    static int interval = 500;

    private SingleClickManager() {
    }

    public static void setInterval(int interval) {
        SingleClickManager.interval = interval;
    }
}
