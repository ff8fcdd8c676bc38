/*
 * Wraps a list of Infomation items in getDataList. Each item carries content fields (title, brief,
 * file, video, share and ad URLs), a jumpType, the author's ids and profile, and a give count with
 * its flag. Everything is read-only except giveCount and isGive, whose setters let a caller update
 * both in place.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class HomeInformation {

    private List<Infomation> dataList;

    public List<Infomation> getDataList() {
        return dataList;
    }

    public static class Infomation {

        private int id;
        private int type;
        private int recommendType;
        private String title;
        private int showTitle;
        private String brief;
        private String fileUrl;
        private String videoUrl;
        private String shareUrl;
        private String adUrl;
        private int jumpType;
        private int giveCount;
        private boolean isGive;
        private int userId;
        /**
         * Declared long while userId is int, so the two ids do not share a range. Storing this one
         * in an int would truncate any value above 2147483647.
         */
        private long sockpuppetUserId;
        private int userType;
        private String nickName;
        private String portraitUrl;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getRecommendType() {
            return recommendType;
        }

        public String getTitle() {
            return title;
        }

        public int getShowTitle() {
            return showTitle;
        }

        public String getBrief() {
            return brief;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public int getJumpType() {
            return jumpType;
        }

        public int getGiveCount() {
            return giveCount;
        }

        /**
         * Independent of setGive: changing only one can leave the count and the flag out of step,
         * for example isGive true with the count unchanged.
         */
        public void setGiveCount(int giveCount) {
            this.giveCount = giveCount;
        }

        public boolean isGive() {
            return isGive;
        }

        public void setGive(boolean isGive) {
            this.isGive = isGive;
        }

        public int getUserId() {
            return userId;
        }

        public long getSockpuppetUserId() {
            return sockpuppetUserId;
        }

        public int getUserType() {
            return userType;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }
    }
}
