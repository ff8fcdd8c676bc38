/*
 * Wraps a list of SchemeHomeVosBean entries, each a plain holder of a name string, an icon string
 * and an int homeId.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class HomeEntranceBean {

    /**
     * Null until setSchemeHomeVos is called, so callers iterating it must check first.
     */
    private List<SchemeHomeVosBean> schemeHomeVos;

    public List<SchemeHomeVosBean> getSchemeHomeVos() {
        return schemeHomeVos;
    }

    public void setSchemeHomeVos(List<SchemeHomeVosBean> schemeHomeVos) {
        this.schemeHomeVos = schemeHomeVos;
    }

    public static class SchemeHomeVosBean {

        private String scheName;
        private String scheIcon;
        /**
         * Primitive int, so an entry without an id reads 0.
         */
        private int homeId;

        public int getHomeId() {
            return homeId;
        }

        public void setHomeId(int homeId) {
            this.homeId = homeId;
        }

        public String getScheIcon() {
            return scheIcon;
        }

        public void setScheIcon(String scheIcon) {
            this.scheIcon = scheIcon;
        }

        public String getScheName() {
            return scheName;
        }

        public void setScheName(String scheName) {
            this.scheName = scheName;
        }
    }
}
