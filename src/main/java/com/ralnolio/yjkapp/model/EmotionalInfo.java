/*
 * The outer class holds no state and only encloses EmotionChatter, a titled section with a
 * subtitle and a list of EmotionList profiles. Each profile is read-only and mixes types: sex and
 * online state are ints; age, favor rate, price, service count and working years are strings; good
 * fields and use groups are string lists.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class EmotionalInfo implements Serializable {

    public static class EmotionChatter implements Serializable {
        private List<EmotionList> list;
        private String subtitle;
        private String title;
        public List<EmotionList> getList() { return list; }
        public String getSubtitle() { return subtitle; }
        public String getTitle() { return title; }

        public static class EmotionList implements Serializable {
            private int sex;
            private String mcId;
            private int onlineState;
            private String age;
            private String favorRate;
            private List<String> goodFields;
            private String nickname;
            private String portraitUrl;
            /**
             * Stored as text, unlike the int prices in other models here, so a numeric comparison
             * needs parsing first.
             */
            private String price;
            private String serviceNum;
            private List<String> useGroups;
            private String workingYears;
            public int getSex() { return sex; }
            public String getMcId() { return mcId; }
            public int getOnlineState() { return onlineState; }
            public String getAge() { return age; }
            public String getFavorRate() { return favorRate; }
            public List<String> getGoodFields() { return goodFields; }
            public String getNickname() { return nickname; }
            public String getPortraitUrl() { return portraitUrl; }
            public String getPrice() { return price; }
            public String getServiceNum() { return serviceNum; }
            public List<String> getUseGroups() { return useGroups; }
            public String getWorkingYears() { return workingYears; }
        }
    }
}
