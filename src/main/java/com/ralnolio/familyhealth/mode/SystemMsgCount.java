/*
 * Holds a single message count. The class has no setter, so the count is filled by reflective JSON
 * parsing.
 */
package com.ralnolio.familyhealth.mode;

public class SystemMsgCount {

    private int count;

    public int getCount() {
        return count;
    }
}
