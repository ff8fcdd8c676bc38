/*
 * Read-only holder of an image URL, a target URL and an int jumpType, exposed through getters
 * only.
 */
package com.ralnolio.familyhealth.mode;

public class HomeAdDialogBean {

    private String imgUrl;
    private String adUrl;
    private int jumpType;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getJumpType() {
        return jumpType;
    }
}
