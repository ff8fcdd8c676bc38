/*
 * Fetches the current user's profile through the shared API client and exposes it as observable
 * data. After loadUserInfo succeeds, observers of getUserInfo receive the parsed UserInfo. On
 * failure the error is logged and pushed as a RuntimeException into the warning data inherited
 * from BaseViewModel.
 */
package com.ralnolio.familyhealth.ui.faq.answer_detail;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.UserInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;

public class UserViewModel extends BaseViewModel {
    private final static String TAG = "UserViewModel";

    private final MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();

    public MutableLiveData<UserInfo> getUserInfo() {
        return userInfo;
    }

    public void loadUserInfo() {
        InterfaceAPI.getInstance().getUserInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                UserInfo info = jsonResponse.getData(UserInfo.class);
                // LiveData allows setValue only on the main thread, so this relies on the callback
                // running there.
                getUserInfo().setValue(info);
            }

            @Override
            public void onReqFailed(JsonResponse errorResponse, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorResponse + ", " + errorMsg);
                // Only errorMsg reaches observers; errorResponse is kept in the log alone.
                getWarningMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }
}
