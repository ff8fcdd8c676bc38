/*
 * Room-wide events go to one listener registered through setListener. Each room operation instead
 * takes its own callback, which ends in either onError with a code and text or a success method.
 * In MLVBLiveRoomImpl every error uses code -1, and onRoomDestroy, fired by closeRoom, is the only
 * listener event it raises.
 */
package com.ralnolio.familyhealth.ui.live.impl;

import android.os.Bundle;

import com.ralnolio.familyhealth.ui.live.bean.AnchorInfo;
import com.ralnolio.familyhealth.ui.live.bean.AudienceInfo;

import java.util.List;
import java.util.Map;

/**
 * 直播间事件，以及各操作的结果回调
 */
public interface IMLVBLiveRoomListener {

    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    void onDebugLog(String log);

    void onRoomDestroy(String roomID);

    void onAnchorEnter(AnchorInfo anchorInfo);

    void onAnchorExit(AnchorInfo anchorInfo);

    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    interface LoginCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface CreateRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(String roomID);
    }

    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface ExitRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface GetRoomListCallback {
        void onError(int errCode, String errInfo);

        /**
         * MLVBLiveRoomImpl passes at most one ID here, the current room, and only for the first
         * page.
         */
        void onSuccess(List<String> roomIDs);
    }

    interface GetAudienceListCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(List<AudienceInfo> audienceList);
    }

    interface GetCustomInfoCallback {
        void onError(int errCode, String errInfo);

        /**
         * Receives a copy of the room's map, so changes made here do not reach the room.
         */
        void onGetCustomInfo(Map<String, Object> customInfo);
    }

    interface SetCustomInfoCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomTextMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomCustomMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface PlayCallback {
        /**
         * Called in place of a success method once playback is accepted; MLVBLiveRoomImpl calls it
         * before startPlay returns.
         */
        void onBegin();

        void onError(int errCode, String errInfo);
    }
}
