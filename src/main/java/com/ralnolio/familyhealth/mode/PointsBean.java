/*
 * Holds a user's points balance, check-in day, per-day check-in flags, a rule URL, points exchange
 * totals as a number and as display text, an IM account id, and a list of point tasks. All fields
 * are public, with no accessors or logic. indexStates and taskVoList stay null unless assigned.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

/**
 * 积分
 *
 */

public class PointsBean {

    /**
     * 当前积分
     */
    public int integral;

    /**
     * 用户今日签到天数
     */
    public int indexDay;

    /**
     * 签到几天的状态
     */
    public boolean[] indexStates;

    /**
     * 规则
     */
    public String rewardUrl;

    /**
     * 积分累计消费
     */
    public int integralExg;

    /**
     * 积分累计/兑换积分
     * 数据都是使用积分兑换进行展示
     */
    public String integralExgStr;

    /**
     *  云信账号ID
     */
    public String imId;

    /*积分任务*/
    public List<TaskVoList> taskVoList;

    /**
     * taskState and clientJump are int codes whose values are listed in their notes. taskVal of -1
     * means unlimited, so code that treats it as a count must test for -1 first. curRate and
     * taskRate are kept side by side, for example 2 and 3, so callers can compare current progress
     * with the completion condition.
     */
    public static class TaskVoList {
        /**
         * 任务id
         */
        public int taskId;
        /**
         * 任务名称
         */
        public String taskName;
        /**
         * 完成状态：
         * 1.未完成、2.已完成、3.已领取
         */
        public int taskState;
        /**
         * 客户端跳转方式：1跳原生（同项目）、2跳原生（非同项目）、3跳H5页面
         */
        public int clientJump;
        /**
         * 原生客户端参数名称、H5的url
         */
        public String clientParam;
        /**
         * 每天几次，-1为不限制
         */
        public int taskVal;
        /**
         * 任务描述
         */
        public String taskDesc;
        /**
         * 任务已完成条件
         */
        public int taskRate;
        /**
         * 任务当前条件
         */
        public int curRate;
    }
}
