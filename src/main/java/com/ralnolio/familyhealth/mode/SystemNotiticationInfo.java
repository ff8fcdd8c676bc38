/*
 * Read-only notification item: a name, content, a creation time kept as a string, and a count. The
 * fields are filled only by reflective parsing.
 */
package com.ralnolio.familyhealth.mode;

public class SystemNotiticationInfo {

    private String name;
    private String content;
    private String createTime;
    private int count;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCount() {
        return count;
    }
}
