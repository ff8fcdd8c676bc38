/*
 * Holds a list of HotSpotInfo entries, each with an id, a name, an int count and a creation time
 * string. Nothing sorts or checks the entries; their order is whatever the list was given.
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

/**
 * 热点列表
 */

public class HotSpotListInfo {

    /**
     * Non-static inner class, so new needs an enclosing HotSpotListInfo instance.
     */
    public class HotSpotInfo {

        private int id;
        private String hotspotName;
        /**
         * An int, so it reads 0 both when unset and when the count really is zero.
         */
        private int hotspotNum;
        private String createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHotspotName() {
            return hotspotName;
        }

        public void setHotspotName(String hotspotName) {
            this.hotspotName = hotspotName;
        }

        public int getHotspotNum() {
            return hotspotNum;
        }

        public void setHotspotNum(int hotspotNum) {
            this.hotspotNum = hotspotNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    private List<HotSpotInfo> list;

    public List<HotSpotInfo> getList() {
        return list;
    }

    public void setList(List<HotSpotInfo> list) {
        this.list = list;
    }
}
