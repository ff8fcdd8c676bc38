/*
 * Wraps a records list of NotesInfo entries. Each entry has an id, a typeCont, a title, a brief, a
 * page URL, an author nickname, a create time, a verifyStatus, a statsPv count, a praise count and
 * an isGive flag. Only praiseNum and isGive have setters, so those two can change on an existing
 * entry while the rest stay as given.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class MyNotesListInfo {

    private List<NotesInfo> records;

    public List<NotesInfo> getRecords() {
        return records;
    }

    public static class NotesInfo {

        private int id;
        private int typeCont;
        private String title;
        private String brief;
        private String pageUrl;
        private String nickName;
        private String createTime;
        private int verifyStatus;
        private int statsPv;
        private int praiseNum;
        private boolean isGive;

        public int getId() {
            return id;
        }

        public int getTypeCont() {
            return typeCont;
        }

        public String getTitle() {
            return title;
        }

        public String getBrief() {
            return brief;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getVerifyStatus() {
            return verifyStatus;
        }

        public int getStatsPv() {
            return statsPv;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        /**
         * Not tied to isGive: setGive does not touch this count, so the two change only through
         * separate calls.
         */
        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public boolean isGive() {
            return isGive;
        }

        public void setGive(boolean isGive) {
            this.isGive = isGive;
        }
    }
}
