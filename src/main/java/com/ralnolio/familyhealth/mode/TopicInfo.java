/*
 * A page of topic records held in a records list. Each TopicRecords carries an id, title,
 * description, page URL, author nickname and portrait URL, a creation time string, and read and
 * discussion counts. Neither level has setters, so both are filled reflectively, and records stays
 * null when the parsed JSON has no such key.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class TopicInfo {

    private List<TopicRecords> records;

    public List<TopicRecords> getRecords() {
        return records;
    }

    /**
     * Static, so an instance can be created without an enclosing TopicInfo.
     */
    public static class TopicRecords {

        /**
         * A long, unlike the int ids in the other beans, so large topic ids are not truncated.
         */
        private long id;
        private String title;
        private String description;
        private String pageUrl;
        private String nickName;
        private String portraitUrl;
        private String createTime;
        private int readNum;
        private int discussNum;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getReadNum() {
            return readNum;
        }

        public int getDiscussNum() {
            return discussNum;
        }
    }
}
