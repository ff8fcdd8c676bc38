/*
 * Holds a list of banner entries, each a read-only title, picture URL and visit URL; getList
 * returns the stored list itself, or null if none was set.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class FindBannerListInfo implements Serializable {
    private List<FindBannerInfo> list;
    public List<FindBannerInfo> getList() { return list; }

    public static class FindBannerInfo implements Serializable {
        private String title;
        private String picUrl;
        private String visitUrl;
        public String getTitle() { return title; }
        public String getPicUrl() { return picUrl; }
        public String getVisitUrl() { return visitUrl; }
    }
}
