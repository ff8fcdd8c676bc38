/*
 * Holds a content section: a title, a subtitle and a bv string at the top, plus a list of entries
 * that each carry their own bv string alongside an id, URLs, image URLs, layout and type ints,
 * duration and publish time as text, and a summary. The two bv fields are stored separately, so an
 * entry's value is not taken from the section. All fields are read-only once set.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class ContentInfo implements Serializable {
    private String title;
    private String bv;
    private List<ContentList> list;
    private String subtitle;
    public String getTitle() { return title; }
    public String getBv() { return bv; }
    public List<ContentList> getList() { return list; }
    public String getSubtitle() { return subtitle; }

    public static class ContentList implements Serializable {
        private int id;
        private String picUrl;
        private String title;
        private String contentUrl;
        private List<String> imgUrlList;
        private String bv;
        private int contentType;
        private String duration;
        private int piclayout;
        private String publishTime;
        private String summary;
        public int getId() { return id; }
        public String getPicUrl() { return picUrl; }
        public String getTitle() { return title; }
        public String getContentUrl() { return contentUrl; }
        public List<String> getImgUrlList() { return imgUrlList; }
        public String getBv() { return bv; }
        public int getContentType() { return contentType; }
        public String getDuration() { return duration; }
        public int getPiclayout() { return piclayout; }
        public String getPublishTime() { return publishTime; }
        public String getSummary() { return summary; }
    }
}
