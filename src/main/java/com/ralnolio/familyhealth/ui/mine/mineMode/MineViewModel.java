/*
 * Exposes three InterfaceAPI server calls to the UI through LiveData. updateField sends a numbered
 * field and its content to addUserHealthReport, loadUserInfo fetches getUserHealthReports, and
 * toggleAttention sends a user id to deleteUserHealthReport. Each success response is set on the
 * LiveData for that call, which observers reach through its getter. Every failure becomes a
 * RuntimeException carrying the error message, set on the base class's shared error LiveData.
 * Because setValue is used, the callbacks must arrive on the main thread.
 */
package com.ralnolio.familyhealth.ui.mine.mineMode;

import android.arch.lifecycle.MutableLiveData;

import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;

/**
 * 我的
 */
public class MineViewModel extends BaseViewModel {

  /**
   * Each call has its own LiveData, so an observer of one result is not triggered by the others.
   * The failure response body is dropped in every callback, and only the message reaches
   * observers.
   */
  private final MutableLiveData<JsonResponse> updateResult = new MutableLiveData<>();
  private final MutableLiveData<JsonResponse> userInfoResult = new MutableLiveData<>();
  private final MutableLiveData<JsonResponse> attentionResult = new MutableLiveData<>();

  public MutableLiveData<JsonResponse> getUpdateResult() {
    return updateResult;
  }

  public MutableLiveData<JsonResponse> getUserInfoResult() {
    return userInfoResult;
  }

  public MutableLiveData<JsonResponse> getAttentionResult() {
    return attentionResult;
  }

  public void updateField(int field, String content) {
    InterfaceAPI.getInstance().addUserHealthReport(field, content, new ReqCallBack() {
      @Override
      public void onReqSuccess(JsonResponse jsonResponse) {
        getUpdateResult().setValue(jsonResponse);
      }

      @Override
      public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
        getErrorMsg().setValue(new RuntimeException(errorMsg));
      }
    });
  }

  public void loadUserInfo() {
    InterfaceAPI.getInstance().getUserHealthReports(new ReqCallBack() {
      @Override
      public void onReqSuccess(JsonResponse jsonResponse) {
        getUserInfoResult().setValue(jsonResponse);
      }

      @Override
      public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
        getErrorMsg().setValue(new RuntimeException(errorMsg));
      }
    });
  }

  public void toggleAttention(long userId) {
    InterfaceAPI.getInstance().deleteUserHealthReport(userId, new ReqCallBack() {
      @Override
      public void onReqSuccess(JsonResponse jsonResponse) {
        getAttentionResult().setValue(jsonResponse);
      }

      @Override
      public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
        getErrorMsg().setValue(new RuntimeException(errorMsg));
      }
    });
  }
}
