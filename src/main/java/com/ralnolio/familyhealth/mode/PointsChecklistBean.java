package com.ralnolio.familyhealth.mode;

/**
 * 积分清单
 *
 */

public class PointsChecklistBean {

    public int id;
    /**
     * 积分类型 -1 减少 0 增加
     */
    public int chgVal;
    /**
     * 任务id
     */
    public int taskId;
    /**
     * 用户ID
     */
    public int userId;
    /**
     * 任务名称
     */
    public String taskName;
    /**
     * 操作时间
     */
    public String createTime;
    /**
     * 更新时间
     */
    public String updateTime;
    /**
     * 类型名称'签到积分',
     */
    public String typeName;
}
