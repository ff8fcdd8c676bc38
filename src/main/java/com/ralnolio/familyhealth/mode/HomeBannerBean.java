/*
 * Banner entry with a title, an image URL, a target URL and a jumpType. imgUrl is the only field
 * with a setter, so it alone can be replaced after creation.
 */
package com.ralnolio.familyhealth.mode;

public class HomeBannerBean {

    private String title;
    private String imgUrl;
    private String adUrl;
    private int jumpType;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getJumpType() {
        return jumpType;
    }
}
