/*
 * Read-only ad data: only getters, no setters or constructor.
 */
package com.ralnolio.familyhealth.mode;

/**
 * Fields are private with getters only, so nothing here changes them.
 */
public class AdBean {

    private String adUrl;
    private String imgUrl;
    private int jumpType;
    private String title;

    public String getAdUrl() {
        return adUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getTitle() {
        return title;
    }
}
