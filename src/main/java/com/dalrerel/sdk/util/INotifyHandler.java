/*
 * Declares the notification sends a handler must provide: adding SMS, incoming call, missed call
 * and app message alerts, and removing incoming call and app message alerts, each reporting its
 * outcome through a ResultCallback.
 */
package com.dalrerel.sdk.util;

import com.dalrerel.sdk.ResultCallback;

public interface INotifyHandler {

    void sendAddSms(String senderName, String smsBody, int uniqueId, ResultCallback callback);

    void sendAddIncomingCallNotify(String callerName, String phoneNum, ResultCallback callback);

    void sendDelIncomingCallNotify(String phoneNum, String contentStr, ResultCallback callback);

    void sendAddMissCallNotify(String callerName, String phoneNum, ResultCallback callback);

    void sendAddAppMsg(String typeName, String message, int typeId, int uniqueId, ResultCallback callback);

    void sendDelAppMsg(int typeId, int uniqueId, ResultCallback callback);
}
