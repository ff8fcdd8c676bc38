/*
 * Wraps a list of LivePlayerInfo entries, each with an int status, a room title, a nickname,
 * portrait and picture URLs, a video URL and two watch counts, all read-only.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class LivePlayerList {

    private List<LivePlayerInfo> dataList;

    public List<LivePlayerInfo> getDataList() {
        return dataList;
    }

    public static class LivePlayerInfo {

        private int status;
        private String roomTitle;
        private String nickName;
        private String portraitUrl;
        private String picUrl;
        private String videoUrl;
        /**
         * realWatchCnt and virtualWatchCnt are separate fields. The class keeps no total, so any
         * combined figure is computed by the caller.
         */
        private int realWatchCnt;
        private int virtualWatchCnt;

        public int getStatus() {
            return status;
        }

        public String getRoomTitle() {
            return roomTitle;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getRealWatchCnt() {
            return realWatchCnt;
        }

        public int getVirtualWatchCnt() {
            return virtualWatchCnt;
        }
    }
}
