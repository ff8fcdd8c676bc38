/*
 * Serializable tip payload with a task name, a point value and an icon flag, used as the comments
 * below describe.
 */
package com.ralnolio.familyhealth.mode;

import java.io.Serializable;

public class TaskInfoBean implements Serializable{
    //显示任务名称，任务积分
    public String tipTaskName;
    /**
     * Any int is accepted; zero or negative values are not rejected here.
     */
    public int tipTaskVal;
    public boolean showIcon;//是否显示任务图标

    //showIcon=true，若传入的tipTaskVal为1，提示获得1积分，若传入多个则2

    //showIcon=false,不显示图标，只显示文字，比如‘已连续签到7天

    @Override
    public String toString() {
        return "TaskInfoBean{" +
                "tipTaskName='" + tipTaskName + '\'' +
                ", tipTaskVal=" + tipTaskVal +
                ", showIcon=" + showIcon +
                '}';
    }
}
