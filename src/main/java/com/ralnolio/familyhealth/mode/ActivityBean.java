/*
 * Mutable holder for one activity entry: the id, title, description and URL strings for its
 * scheme, a name string, a flag and a numeric activity id. Each has a getter and setter with no
 * checks.
 */
package com.ralnolio.familyhealth.mode;

public class ActivityBean {

    private String imId;
    private String schemeTitle;
    private String schemeDesc;
    private String schemeUrl;
    private String brmName;
    /**
     * Kept as an int, not a boolean. It reads 0 until set, and nothing here limits it to 0 or 1.
     */
    private int isActivity;
    /**
     * Reads 0 until set. Nothing here keeps it distinct from other entries.
     */
    private int activityId;

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getSchemeTitle() {
        return schemeTitle;
    }

    public void setSchemeTitle(String schemeTitle) {
        this.schemeTitle = schemeTitle;
    }

    public String getSchemeDesc() {
        return schemeDesc;
    }

    public void setSchemeDesc(String schemeDesc) {
        this.schemeDesc = schemeDesc;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public String getBrmName() {
        return brmName;
    }

    public void setBrmName(String brmName) {
        this.brmName = brmName;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }
}
