/*
 * Bundles a user's current grade (Level) with a list of grade definitions (ConfigsMap), each as
 * plain getter/setter fields with no logic. Both nested types are non-static inner classes, so
 * creating one in code requires an enclosing MemberGradeInfo instance, as in outer.new Level().
 * Nothing here links a Level to any ConfigsMap entry, so any matching is left to callers.
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

public class MemberGradeInfo {

    private Level level;
    /**
     * The field is named configsMap, while its accessors use the plural getConfigsMaps and
     * setConfigsMaps. Tools that bind by bean property see configsMaps, and tools that bind by
     * field see configsMap. The list is stored and returned by reference, with no copy.
     */
    private List<ConfigsMap> configsMap;

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public List<ConfigsMap> getConfigsMaps() {
        return configsMap;
    }

    public void setConfigsMaps(List<ConfigsMap> configsMaps) {
        this.configsMap = configsMaps;
    }

    /**
     * Level holds the current and next grade names, a score, order counts and a message. The int
     * fields have no range checks, and no field is derived from another.
     */
    public class Level {
        private int userSequence;
        private String userNextLevelName;
        private int userScore;
        private String currentLevelName;
        private String msg;
        /**
         * isShow is an int, not a boolean, so callers compare it against whatever codes they
         * expect. This class gives no meaning to its values.
         */
        private int isShow;
        private int totalOrderNum;
        private int orderNum;

        public String getCurrentLevelName() {
            return currentLevelName;
        }

        public void setCurrentLevelName(String currentLevelName) {
            this.currentLevelName = currentLevelName;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUserNextLevelName() {
            return userNextLevelName;
        }

        public void setUserNextLevelName(String userNextLevelName) {
            this.userNextLevelName = userNextLevelName;
        }

        public int getUserSequence() {
            return userSequence;
        }

        public void setUserSequence(int userSequence) {
            this.userSequence = userSequence;
        }

        public int getUserScore() {
            return userScore;
        }

        public void setUserScore(int userScore) {
            this.userScore = userScore;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getTotalOrderNum() {
            return totalOrderNum;
        }

        public void setTotalOrderNum(int totalOrderNum) {
            this.totalOrderNum = totalOrderNum;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }
    }

    /**
     * ConfigsMap describes one grade: its sequence, names, score range bounds, privilege text and
     * icon. The class does not check that levelScoreBegin is at most levelScoreEnd, and it says
     * nothing about whether either bound is inclusive.
     */
    public class ConfigsMap {
        private int id;
        private int levelSequence;
        private String levelShortname;
        private String levelName;
        private int levelScoreBegin;
        private int levelScoreEnd;
        private String levelPrivilege;
        private String levelIcon;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLevelSequence() {
            return levelSequence;
        }

        public void setLevelSequence(int levelSequence) {
            this.levelSequence = levelSequence;
        }

        public String getLevelShortname() {
            return levelShortname;
        }

        public void setLevelShortname(String levelShortname) {
            this.levelShortname = levelShortname;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getLevelScoreBegin() {
            return levelScoreBegin;
        }

        public void setLevelScoreBegin(int levelScoreBegin) {
            this.levelScoreBegin = levelScoreBegin;
        }

        public int getLevelScoreEnd() {
            return levelScoreEnd;
        }

        public void setLevelScoreEnd(int levelScoreEnd) {
            this.levelScoreEnd = levelScoreEnd;
        }

        public String getLevelPrivilege() {
            return levelPrivilege;
        }

        public void setLevelPrivilege(String levelPrivilege) {
            this.levelPrivilege = levelPrivilege;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }
    }
}
