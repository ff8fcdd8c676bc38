/*
 * Read-only record of one notice: its text, a long date, three int ids and an int type; no member
 * of the class assigns them.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class NewestNoticeInfo implements Serializable {
    private String content;
    /**
     * Kept as a raw long; nothing here fixes its unit or epoch.
     */
    private long date;
    private int id1;
    private int id2;
    private int id3;
    private int type;
    public String getContent() { return content; }
    public long getDate() { return date; }
    public int getId1() { return id1; }
    public int getId2() { return id2; }
    public int getId3() { return id3; }
    public int getType() { return type; }
}
