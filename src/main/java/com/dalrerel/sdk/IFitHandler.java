/*
 * Operations for a device that holds several user profiles: setting the user list, the current
 * user or a temporary user, syncing its clock, and reading its history. Setters report through a
 * ResultCallback, while history arrives as a list of BongFit through CommonResultCallback.
 */
package com.dalrerel.sdk;

import cn.dalrerel.sdk.model.BongFit;
import cn.dalrerel.sdk.model.FitUser;

import com.dalrerel.sdk.command.CommonResultCallback;

import java.util.List;

public interface IFitHandler {
    void setTemporaryUser(FitUser fitUser, ResultCallback resultCallback);

    /**
     * 对设备的用户进行设置
     *
     * @param userList
     */
    void setFitUserList(List<FitUser> userList, ResultCallback resultCallback);

    /**
     * Takes no time value, so the time sent is chosen by the implementation.
     */
    void setFitTime(ResultCallback resultCallback);

    void readFitHistory(CommonResultCallback<List<BongFit>> commonResultCallback);

    void setFitCurrentUser(FitUser curFitUser, ResultCallback resultCallback);

}
