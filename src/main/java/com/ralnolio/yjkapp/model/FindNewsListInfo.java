/*
 * Holds a named list of FindNewsInfo entries. Each entry is a read-only content record with image
 * URLs, id, title, content URL, publish time, content type and layout ints, duration text and a
 * summary, plus a bv string, which is the only value that can be replaced after creation. Getters
 * return the stored list and strings directly.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class FindNewsListInfo implements Serializable {
    private List<FindNewsInfo> dataList;
    private String name;
    public List<FindNewsInfo> getDataList() { return dataList; }
    public String getName() { return name; }

    public static class FindNewsInfo implements Serializable {
        private List<String> imgUrlList;
        private int id;
        private String title;
        private String bv;
        private String contentUrl;
        private String publishTime;
        private int contentType;
        private String duration;
        private int piclayout;
        private String summary;
        public List<String> getImgUrlList() { return imgUrlList; }
        public int getId() { return id; }
        public String getTitle() { return title; }
        public String getBv() { return bv; }
        /**
         * Replaces only this entry's bv; the rest of the entry and the enclosing list are
         * untouched.
         */
        public void setBv(String bv) { this.bv = bv; }
        public String getContentUrl() { return contentUrl; }
        public String getPublishTime() { return publishTime; }
        public int getContentType() { return contentType; }
        public String getDuration() { return duration; }
        public int getPiclayout() { return piclayout; }
        public String getSummary() { return summary; }
    }
}
