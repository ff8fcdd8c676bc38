/*
 * Holds a list of families, each with an id, a name, a creator flag and its member list. The
 * classes expose only getters and never assign their own fields, so every value is set from
 * outside them. A caller walks getDataList, then FamilyListInfo, then getFamilyUserList, then
 * FamilyUser.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class FamilyList {

    private List<FamilyListInfo> dataList;

    public List<FamilyListInfo> getDataList() {
        return dataList;
    }

    public static class FamilyListInfo {

        private String familyId;
        private String familyName;
        private boolean isCreator;
        private List<FamilyUser> familyUserList;

        public String getFamilyId() {
            return familyId;
        }

        public String getFamilyName() {
            return familyName;
        }

        public boolean isCreator() {
            return isCreator;
        }

        public List<FamilyUser> getFamilyUserList() {
            return familyUserList;
        }

        public static class FamilyUser {

            private int familyUserId;
            private String portraitUrl;
            private String remark;
            private int gender;
            /**
             * Boxed Integer, unlike the int gender, so an age can be absent and getAge may return
             * null. Unboxing it without a check would throw.
             */
            private Integer age;
            private boolean isAdmin;

            public int getFamilyUserId() {
                return familyUserId;
            }

            public String getPortraitUrl() {
                return portraitUrl;
            }

            public String getRemark() {
                return remark;
            }

            public int getGender() {
                return gender;
            }

            public Integer getAge() {
                return age;
            }

            public boolean isAdmin() {
                return isAdmin;
            }
        }
    }
}
