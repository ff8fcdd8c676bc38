/*
 * Holds isTested as an int rather than a boolean; it is 0 when never set.
 */
package com.ralnolio.yjkapp.model;

public class IsTested {
    private int isTested;

    public int getIsTested() {
        return isTested;
    }

    public void setIsTested(int isTested) {
        this.isTested = isTested;
    }
}
