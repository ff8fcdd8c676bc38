/*
 * Read-only check-in result with two separate ints, points and score, and a task name; both ints
 * read 0 when unset.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class CheckinInfo implements Serializable {
    private int points;
    private int score;
    private String taskName;
    public int getPoints() { return points; }
    public int getScore() { return score; }
    public String getTaskName() { return taskName; }
}
