/*
 * Describes one family by its name and members. FamilyUser mirrors the member shape in FamilyList
 * but is keyed by id and has no portrait; only getters exist.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class FamilySet {

    private String familyName;
    private List<FamilyUser> familyUserList;

    public String getFamilyName() {
        return familyName;
    }

    public List<FamilyUser> getFamilyUserList() {
        return familyUserList;
    }

    public static class FamilyUser {

        private int id;
        private String remark;
        private int gender;
        /**
         * Integer rather than int, so a missing age reads as null, not 0.
         */
        private Integer age;
        private boolean isAdmin;

        public int getId() {
            return id;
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
