package com.ralnolio.familyhealth.mode;

import java.util.List;

/**
 * Read-only pair of lists for family members who are and are not followed. The two nested types
 * hold the same member fields, and only Attention adds isSelf.
 */
public class FamilyDisplaySet {

    private List<Attention> attention;
    private List<NoAttention> notAttention;

    public List<Attention> getAttention() {
        return attention;
    }

    public List<NoAttention> getNotAttention() {
        return notAttention;
    }

    public static class Attention {

        private int familyUserId;
        private String remark;
        private int gender;
        /**
         * Integer rather than int, so a missing age can be null while gender defaults to 0.
         */
        private Integer age;
        private boolean isSelf;

        public int getFamilyUserId() {
            return familyUserId;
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

        public boolean isSelf() {
            return isSelf;
        }
    }

    public static class NoAttention {

        private int familyUserId;
        private String remark;
        private int gender;
        /**
         * Nullable like the age in Attention.
         */
        private Integer age;

        public int getFamilyUserId() {
            return familyUserId;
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
    }
}
