/*
 * List of video entries, each with title, duration, id, content URL and a category id.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class VideoListInfo implements Serializable {
    private List<VideoInfo> dataList;
    public List<VideoInfo> getDataList() { return dataList; }

    /**
     * Title, duration, id and contentUrl have setters, so callers can build or edit entries in
     * place.
     */
    public static class VideoInfo implements Serializable {
        private String title;
        /**
         * Duration is text, not a number of seconds, so it must be parsed before comparing.
         */
        private String duration;
        private int id;
        private String contentUrl;
        private int categoryid;
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getDuration() { return duration; }
        public void setDuration(String duration) { this.duration = duration; }
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getContentUrl() { return contentUrl; }
        public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }
        /**
         * Read-only, unlike the four fields above; it stays 0 unless filled from outside.
         */
        public int getCategoryid() { return categoryid; }
    }
}
