/*
 * Serializable profile data that pairs an AppUser, holding personal details and level counters,
 * with an AppUserLevelConfig that describes a level. Both parts are read-only through getters.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class AppUserInfo implements Serializable {
    private AppUserLevelConfig appUserLevelConfig;
    private AppUser appUser;
    public AppUserLevelConfig getAppUserLevelConfig() { return appUserLevelConfig; }
    public AppUser getAppUser() { return appUser; }

    /**
     * Height and weight are strings, so callers must parse them before any arithmetic. gender,
     * appDiseaseHistory and the level numbers are ints and read as 0 when never set.
     */
    public static class AppUser implements Serializable {
        private int appDiseaseHistory;
        private String area;
        private String birthDate;
        private String career;
        private String educationLevel;
        private int gender;
        private String height;
        private String idcardNo;
        private String marriageInfo;
        private String name;
        private String nickName;
        private String qq;
        private String wechat;
        private String weight;
        private String portraitUrl;
        /**
         * levelPoints, levelScore and levelSequence are separate counters; nothing here links them
         * to each other or to the level config.
         */
        private int levelPoints;
        private int levelScore;
        private int levelSequence;
        public int getAppDiseaseHistory() { return appDiseaseHistory; }
        public String getArea() { return area; }
        public String getBirthDate() { return birthDate; }
        public String getCareer() { return career; }
        public String getEducationLevel() { return educationLevel; }
        public int getGender() { return gender; }
        public String getHeight() { return height; }
        public String getIdcardNo() { return idcardNo; }
        public String getMarriageInfo() { return marriageInfo; }
        public String getName() { return name; }
        public String getNickName() { return nickName; }
        public String getQq() { return qq; }
        public String getWechat() { return wechat; }
        public String getWeight() { return weight; }
        public String getPortraitUrl() { return portraitUrl; }
        public int getLevelPoints() { return levelPoints; }
        public int getLevelScore() { return levelScore; }
        public int getLevelSequence() { return levelSequence; }
    }

    /**
     * levelScoreBegin and levelScoreEnd are two ints stored side by side; nothing here checks
     * their order or compares them with the user's levelScore.
     */
    public static class AppUserLevelConfig implements Serializable {
        private String levelName;
        private String msg;
        private String levelIcon;
        private int orderNum;
        private int totalOrderNum;
        private int levelScoreBegin;
        private int levelScoreEnd;
        private String nextLevelVipName;
        public String getLevelName() { return levelName; }
        public String getMsg() { return msg; }
        public String getLevelIcon() { return levelIcon; }
        public int getOrderNum() { return orderNum; }
        public int getTotalOrderNum() { return totalOrderNum; }
        public int getLevelScoreBegin() { return levelScoreBegin; }
        public int getLevelScoreEnd() { return levelScoreEnd; }
        public String getNextLevelVipName() { return nextLevelVipName; }
    }
}
