/*
 * Wraps a list of recommendation entries that mix public fields with private ones behind getters.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class RecommendInfo {

    private List<Recomment> dataList;

    public List<Recomment> getDataList() {
        return dataList;
    }

    public static class Recomment {

        public int infoId;
        private int typeCont;
        public String title;
        /**
         * brief and videoUrl have no getter, so they are reachable only through direct field
         * access.
         */
        public String brief;
        public String pageUrl;
        public String videoUrl;
        public String shareUrl;
        private String[] tagList;

        public int getInfoId() {
            return infoId;
        }

        public int getTypeCont() {
            return typeCont;
        }

        public String getTitle() {
            return title;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        /**
         * Returns the stored array itself, so changes a caller makes to its elements show up in
         * this object.
         */
        public String[] getTagList() {
            return tagList;
        }
    }
}
