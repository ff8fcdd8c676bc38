/*
 * Holds two int times and two read flags, one of each for articles and one for videos, each behind
 * plain accessors.
 */
package com.ralnolio.yjkapp.model;

public class DiscConfigInfo {

    private int articleTime;
    private boolean isArticleReaded;
    private boolean isVideoReaded;
    private int videoTime;

    public int getArticleTime() {
        return articleTime;
    }

    public void setArticleTime(int articleTime) {
        this.articleTime = articleTime;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public boolean isArticleReaded() {
        return isArticleReaded;
    }

    /**
     * The accessor names drop the field's is prefix, so through its accessors the property reads
     * as articleReaded while the field is isArticleReaded.
     */
    public void setArticleReaded(boolean articleReaded) {
        isArticleReaded = articleReaded;
    }

    public boolean isVideoReaded() {
        return isVideoReaded;
    }

    public void setVideoReaded(boolean videoReaded) {
        isVideoReaded = videoReaded;
    }
}
