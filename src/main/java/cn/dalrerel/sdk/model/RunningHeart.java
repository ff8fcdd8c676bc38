/*
 * Holds a start time and a heart-value list. The list is created on first use, so it never reads
 * as null.
 */
package cn.dalrerel.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class RunningHeart {
    private long startTime;
    private List<Integer> heartList;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<Integer> getHeartList() {
        if (heartList == null) {
            heartList = new ArrayList<>();
        }
        return heartList;
    }

    /**
     * Appends to the same list that getHeartList returns, creating that list first if needed.
     */
    public void addHeart(int heart) {
        if (heartList == null) {
            heartList = new ArrayList<>();
        }
        heartList.add(heart);
    }
}
