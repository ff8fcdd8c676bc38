/*
 * Holds a titled, subtitled list of scheme entries for the home screen. The types nest as a tree:
 * HomeSchemeBean owns a List of SchemeBean, and each SchemeBean holds at most one ImInfoBean with
 * an IM account id and a role type. There is no logic. Every accessor reads or writes one field
 * directly, so object fields stay null and int fields stay 0 until their setter runs.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

/**
 * 首页健康方案
 */
public class HomeSchemeBean {


    /**
     * 副标题
     */
    private String subtitle;

    /**
     * 标题
     */
    private String title;

    /**
     * The list is stored and returned by reference. A caller that changes the list from getScheme
     * therefore changes this bean's contents. It is null, not empty, until setScheme is called.
     */
    private List<SchemeBean> scheme;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SchemeBean> getScheme() {
        return scheme;
    }

    public void setScheme(List<SchemeBean> scheme) {
        this.scheme = scheme;
    }

    /**
     * One scheme entry. Its id and consultNum default to 0 when never set, and a reader cannot
     * tell that apart from an explicit zero.
     */
    public static class SchemeBean {

        private int id;
        /**
         * 方案图片
         */
        private String scheImg;

        /**
         * 方案信息
         */
        private String scheInfo;

        /**
         * 方案名称
         */
        private String scheName;

        /**
         * 绑定咨询数量
         */
        private int consultNum;

        /**
         * Null unless setImInfo is called, so code reading the IM id through getImInfo() must
         * check for null first.
         */
        private ImInfoBean imInfo;
        /**
         * 跳转URL
         */
        private String h5Url;

        private String brmGoodsName;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getScheImg() {
            return scheImg;
        }

        public void setScheImg(String scheImg) {
            this.scheImg = scheImg;
        }

        public String getScheInfo() {
            return scheInfo;
        }

        public void setScheInfo(String scheInfo) {
            this.scheInfo = scheInfo;
        }

        public String getScheName() {
            return scheName;
        }

        public void setScheName(String scheName) {
            this.scheName = scheName;
        }

        public int getConsultNum() {
            return consultNum;
        }

        public void setConsultNum(int consultNum) {
            this.consultNum = consultNum;
        }

        public ImInfoBean getImInfo() {
            return imInfo;
        }

        public void setImInfo(ImInfoBean imInfo) {
            this.imInfo = imInfo;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public String getBrmGoodsName() {
            return brmGoodsName;
        }

        public void setBrmGoodsName(String brmGoodsName) {
            this.brmGoodsName = brmGoodsName;
        }

    }

    /**
     * As a static nested class it can be created without an enclosing HomeSchemeBean. Both of its
     * fields are plain strings with no validation.
     */
    public static class ImInfoBean {
        /**
         * 云信账号ID
         */
        private String imId;

        /**
         * 类型
         */
        private String roleType;


        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }

        public String getImId() {
            return imId;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }
    }
}
