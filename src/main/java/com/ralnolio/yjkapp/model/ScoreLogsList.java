/*
 * Groups two separate log lists, points logs and score logs, with a user summary that holds a
 * total score.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class ScoreLogsList implements Serializable {
    /**
     * The two lists are independent; either one can be null while the other is filled.
     */
    private List<AppPointsLogsList> appPointsLogsList;
    private List<AppScoreLogsList> appScoreLogsList;
    /**
     * Null when missing, so getUserMap().getTotalScore() needs a null check first.
     */
    private UserMap userMap;
    public List<AppPointsLogsList> getAppPointsLogsList() { return appPointsLogsList; }
    public List<AppScoreLogsList> getAppScoreLogsList() { return appScoreLogsList; }
    public UserMap getUserMap() { return userMap; }

    public static class AppPointsLogsList implements Serializable {
        private String createTime;
        /**
         * Points and score are text, not numbers, in both log types; parse them before any
         * arithmetic.
         */
        private String points;
        private String remark;
        public String getCreateTime() { return createTime; }
        public String getPoints() { return points; }
        public String getRemark() { return remark; }
    }

    public static class AppScoreLogsList implements Serializable {
        private String createTime;
        private String remark;
        private String score;
        public String getCreateTime() { return createTime; }
        public String getRemark() { return remark; }
        public String getScore() { return score; }
    }

    public static class UserMap implements Serializable {
        /**
         * Total kept as text; nothing here sums the log entries to check it.
         */
        private String totalScore;
        public String getTotalScore() { return totalScore; }
    }
}
