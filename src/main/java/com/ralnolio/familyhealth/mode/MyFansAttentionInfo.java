/*
 * Wraps a records list of FancsAttentionInfo entries, each with a long id, an int userType, a
 * nickname, a portrait URL and an attentionStatus flag. All are read-only, with no setters.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class MyFansAttentionInfo {

    private List<FancsAttentionInfo> records;

    public List<FancsAttentionInfo> getRecords() {
        return records;
    }

    public static class FancsAttentionInfo {

        private long id;
        private int userType;
        private String nickName;
        private String portraitUrl;
        /**
         * Read-only here, so a changed status needs a new object, unlike HomeAttentionList, whose
         * flag has a setter.
         */
        private boolean attentionStatus;

        public long getId() {
            return id;
        }

        public int getUserType() {
            return userType;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public boolean isAttentionStatus() {
            return attentionStatus;
        }
    }
}
