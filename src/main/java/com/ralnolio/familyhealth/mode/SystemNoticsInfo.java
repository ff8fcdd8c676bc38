/*
 * Read-only notice entry: an id, a numeric type, the text content, a display time string and
 * giveCount. With no setters, the fields can only be populated reflectively, for example by Gson.
 */
package com.ralnolio.familyhealth.mode;

public class SystemNoticsInfo {

    private int id;
    private int type;
    private String content;
    private String timeDes;
    private int giveCount;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTimeDes() {
        return timeDes;
    }

    public int getGiveCount() {
        return giveCount;
    }
}
