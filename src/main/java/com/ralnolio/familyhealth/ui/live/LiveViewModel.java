/*
 * Publishes the results of live-feature server calls through one MutableLiveData per result, all
 * filled from the singleton InterfaceAPI. Each load or submit method starts one asynchronous
 * request with an anonymous ReqCallBack. On success it stores the JsonResponse in a field. For the
 * room list it stores the parsed player list instead. Observers receive the value through the
 * matching getter. The field a method fills is fixed by its callback body, not by its name; for
 * example, loadLiveConfig fills liveStatus and loadBanner fills liveGifts. Failures are handled
 * per method: some post to the base class error LiveData, some are logged, one shows a toast and
 * some are dropped.
 */
package com.ralnolio.familyhealth.ui.live;

import android.arch.lifecycle.MutableLiveData;

import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.LivePlayerList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

public class LiveViewModel extends BaseViewModel {
    /**
     * Every field is created once and is never reassigned, so an observer attached through a
     * getter stays valid for the ViewModel's whole life. All of them except livePlayers carry the
     * unparsed JsonResponse.
     */
    private final MutableLiveData<JsonResponse> liveStatus = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> liveConfig = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> commentResult = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> liveDetail = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> liveRoom = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> liveMembers = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> liveGifts = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> liveBanner = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> liveRank = new MutableLiveData<>();
    private final MutableLiveData<List<LivePlayerList.LivePlayerInfo>> livePlayers = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> liveList = new MutableLiveData<>();

    public MutableLiveData<JsonResponse> getLiveConfig() {
        return liveConfig;
    }

    public MutableLiveData<JsonResponse> getLiveStatus() {
        return liveStatus;
    }

    public MutableLiveData<JsonResponse> getCommentResult() {
        return commentResult;
    }

    public MutableLiveData<JsonResponse> getLiveDetail() {
        return liveDetail;
    }

    public MutableLiveData<List<LivePlayerList.LivePlayerInfo>> getLivePlayers() {
        return livePlayers;
    }

    public MutableLiveData<JsonResponse> getLiveRoom() {
        return liveRoom;
    }

    public MutableLiveData<JsonResponse> getLiveMembers() {
        return liveMembers;
    }

    public MutableLiveData<JsonResponse> getLiveGifts() {
        return liveGifts;
    }

    public MutableLiveData<JsonResponse> getLiveBanner() {
        return liveBanner;
    }

    public MutableLiveData<JsonResponse> getLiveRank() {
        return liveRank;
    }

    public MutableLiveData<JsonResponse> getLiveList() {
        return liveList;
    }

    /**
     * Calls genUserSig and publishes the response to liveStatus. A failed request is ignored, so
     * observers get no signal at all in that case.
     */
    public void loadLiveConfig() {
        InterfaceAPI.getInstance().genUserSig(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // setValue is the main-thread-only LiveData setter, so every callback in this
                // class must be delivered on the main thread.
                getLiveStatus().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMessage) {
            }
        });
    }

    /**
     * Calls openLiveRoom and publishes the response to liveConfig.
     */
    public void loadLiveStatus() {
        InterfaceAPI.getInstance().openLiveRoom(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getLiveConfig().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMessage) {
                // The error text is wrapped in a RuntimeException and posted to the error LiveData
                // inherited from BaseViewModel. The same pattern is used by every method here that
                // reports failures to observers.
                getErrorMsg().setValue(new RuntimeException(errorMessage));
            }
        });
    }

    /**
     * Passes roomId, comment and extra unchanged to changeLiveRoom and publishes the response to
     * commentResult.
     */
    public void submitComment(long roomId, String comment, String extra) {
        InterfaceAPI.getInstance().changeLiveRoom(roomId, comment, extra, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getCommentResult().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMessage) {
                getErrorMsg().setValue(new RuntimeException(errorMessage));
            }
        });
    }

    /**
     * Requests one page of rooms; pageIndex and pageSize go straight to getLiveRoomList.
     */
    public void loadLivePlayers(int pageIndex, int pageSize) {
        InterfaceAPI.getInstance().getLiveRoomList(pageIndex, pageSize, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // Parses the data as LivePlayerList and keeps only its data list. Observers of
                // livePlayers therefore get typed entries rather than the raw response.
                List<LivePlayerList.LivePlayerInfo> liveRooms = result.getData(LivePlayerList.class).getDataList();
                getLivePlayers().setValue(liveRooms);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMessage) {
                getErrorMsg().setValue(new RuntimeException(errorMessage));
            }
        });
    }

    /**
     * Calls endLiveRoom for the room and publishes the response to liveDetail. Failures are
     * ignored.
     */
    public void loadLiveDetail(long roomId) {
        InterfaceAPI.getInstance().endLiveRoom(roomId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getLiveDetail().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMessage) {
            }
        });
    }

    /**
     * Calls followLiveRoom for the room and publishes the response to liveRoom.
     */
    public void loadLiveMembers(long roomId) {
        InterfaceAPI.getInstance().followLiveRoom(roomId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getLiveRoom().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMessage) {
                getErrorMsg().setValue(new RuntimeException(errorMessage));
            }
        });
    }

    /**
     * Calls unfollowLiveRoom for the room and publishes the response to liveMembers.
     */
    public void loadLiveGifts(long roomId) {
        InterfaceAPI.getInstance().unfollowLiveRoom(roomId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getLiveMembers().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMessage) {
                getErrorMsg().setValue(new RuntimeException(errorMessage));
            }
        });
    }

    /**
     * Calls getLiveBanner and publishes the response to liveGifts. A failure is only written to
     * the log, so the UI is not notified.
     */
    public void loadBanner() {
        InterfaceAPI.getInstance().getLiveBanner(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getLiveGifts().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMessage) {
                LogUtils.logInfo("LiveViewModel", "banner------>" + errorMessage);
            }
        });
    }

    /**
     * Sends the room, the time range and the user to uploadLiveStatistics and publishes the
     * response to liveRank. Failures are only logged.
     */
    public void loadLiveRank(long roomId, long startTime, long endTime, long userId) {
        InterfaceAPI.getInstance().uploadLiveStatistics(roomId, startTime, endTime, userId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getLiveRank().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMessage) {
                LogUtils.logInfo("LiveViewModel", "------------->" + errorMessage);
            }
        });
    }

    /**
     * Sends checkContent to checkSensitiveWord and publishes the response to liveBanner. On
     * failure the error text is shown as a toast instead of going to the error LiveData.
     */
    public void loadLiveByCode(String checkContent) {
        InterfaceAPI.getInstance().checkSensitiveWord(checkContent, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getLiveBanner().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    /**
     * Calls checkUser and publishes the response to liveList.
     */
    public void loadLiveList() {
        InterfaceAPI.getInstance().checkUser(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getLiveList().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMessage) {
                getErrorMsg().setValue(new RuntimeException(errorMessage));
            }
        });
    }
}
