/*
 * Wraps a list of scheme entries. Each entry has a name, info text, an image, an h5Url string, a
 * goods name, a consult count and a nested object holding an imId.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class SchemeListBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private int id;
        private String scheName;
        private String scheInfo;
        private String scheImg;
        private String h5Url;
        private String brmGoodsName;
        private int consultNum;
        /**
         * May be null; calling getImInfo().getImId() without a check would throw
         * NullPointerException.
         */
        private ImInfoBean imInfo;

        public int getId() {
            return id;
        }

        public String getScheName() {
            return scheName;
        }

        public String getScheInfo() {
            return scheInfo;
        }

        public String getScheImg() {
            return scheImg;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getBrmGoodsName() {
            return brmGoodsName;
        }

        public int getConsultNum() {
            return consultNum;
        }

        public ImInfoBean getImInfo() {
            return imInfo;
        }
    }

    /**
     * A nested type holding just the imId string, so an entry's imId sits one level down in the
     * data.
     */
    public static class ImInfoBean {

        private String imId;

        public String getImId() {
            return imId;
        }
    }
}
