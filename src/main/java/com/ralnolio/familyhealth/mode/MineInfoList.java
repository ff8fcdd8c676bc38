/*
 * Profile summary with imId, a nickname, a portrait URL, a vip string, an isEnter flag, a
 * telephone number and an invoice URL, all read-only. It also declares two menu item classes,
 * MenuGridInfos and MenuListInfos, which share code, name, icon and onlineStatus; the grid kind
 * adds an isShowRedDot flag. Unlike the outer class, both are fully mutable through setters.
 */
package com.ralnolio.familyhealth.mode;

public class MineInfoList {

    private String imId;
    private String nickName;
    private String portraitUrl;
    /**
     * A String, not a boolean or a number.
     */
    private String vip;
    private boolean isEnter;
    private String telephone;
    private String invoiceUrl;

    public String getImId() {
        return imId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getVip() {
        return vip;
    }

    public boolean isEnter() {
        return isEnter;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing MineInfoList, is created as
     * info.new MenuGridInfos(), and keeps a reference to that object.
     */
    public class MenuGridInfos {

        private int code;
        private String name;
        private String icon;
        /**
         * A String rather than a boolean, so it is matched as text.
         */
        private String onlineStatus;
        private boolean isShowRedDot;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(String onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public boolean isShowRedDot() {
            return isShowRedDot;
        }

        public void setShowRedDot(boolean isShowRedDot) {
            this.isShowRedDot = isShowRedDot;
        }
    }

    /**
     * Has the same four fields as MenuGridInfos but no red-dot flag. It is also non-static, so it
     * too needs an enclosing MineInfoList.
     */
    public class MenuListInfos {

        private int code;
        private String name;
        private String icon;
        private String onlineStatus;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(String onlineStatus) {
            this.onlineStatus = onlineStatus;
        }
    }
}
