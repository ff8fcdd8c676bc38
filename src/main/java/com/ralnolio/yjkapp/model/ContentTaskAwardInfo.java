/*
 * Read-only award result: an int points value and a success flag, reading 0 and false when unset.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class ContentTaskAwardInfo implements Serializable {
    private int points;
    private boolean success;
    public int getPoints() { return points; }
    public boolean isSuccess() { return success; }
}
