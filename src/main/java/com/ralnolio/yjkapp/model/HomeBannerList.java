/*
 * Holds a list of HomeBannder entries, each pairing a picture URL with a visit URL, with accessors
 * only.
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

public class HomeBannerList {

    public class HomeBannder{

        private String picUrl;

        private String visitUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getVisitUrl() {
            return visitUrl;
        }

        public void setVisitUrl(String visitUrl) {
            this.visitUrl = visitUrl;
        }
    }

    /**
     * Stays null until setList is called; getList returns that same list object.
     */
    private List<HomeBannder> list;

    public List<HomeBannder> getList() {
        return list;
    }

    public void setList(List<HomeBannder> list) {
        this.list = list;
    }
}
