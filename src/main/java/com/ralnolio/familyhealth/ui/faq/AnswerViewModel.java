/*
 * Runs the server calls for the current user's answers and turns each response into a LiveData
 * update for the screen. loadAnswers parses a paged result and publishes only its list.
 * submitAnswer and editAnswer send image URLs as a JSON string and publish the raw response.
 * removeAnswer, praiseAnswer and collectAnswer publish back the same AnswerBean they were given,
 * so the UI can update that item. Load, submit, edit and remove failures go to the error LiveData,
 * while praise and collect failures go to the warning LiveData.
 */
package com.ralnolio.familyhealth.ui.faq;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.AnswerBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.bean.PageBean;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.utils.JsonUtil;

import java.util.List;

public class AnswerViewModel extends BaseViewModel {
    private static final String TAG = "QuestionViewModel";
    private final MutableLiveData<List<AnswerBean>> answerList = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> submitResponse = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> editResponse = new MutableLiveData<>();
    /**
     * These three hold the bean the action was sent for, not server data. Observers can compare by
     * identity to find the row.
     */
    private final MutableLiveData<AnswerBean> removedAnswer = new MutableLiveData<>();
    private final MutableLiveData<AnswerBean> praisedAnswer = new MutableLiveData<>();
    private final MutableLiveData<AnswerBean> collectedAnswer = new MutableLiveData<>();

    public MutableLiveData<List<AnswerBean>> getAnswerList() {
        return answerList;
    }

    public MutableLiveData<JsonResponse> getSubmitResponse() {
        return submitResponse;
    }

    public MutableLiveData<JsonResponse> getEditResponse() {
        return editResponse;
    }

    public MutableLiveData<AnswerBean> getRemovedAnswer() {
        return removedAnswer;
    }

    public MutableLiveData<AnswerBean> getPraisedAnswer() {
        return praisedAnswer;
    }

    public MutableLiveData<AnswerBean> getCollectedAnswer() {
        return collectedAnswer;
    }

    public void loadAnswers(int pageNo, int pageSize) {
        InterfaceAPI.getInstance().getMyAnswerList(pageNo, pageSize, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                Log.e(TAG, "onReqSuccess: " + result);
                // The TypeToken keeps the generic type of PageBean<AnswerBean> for parsing. A null
                // result here counts as malformed data, not as a request failure.
                PageBean<AnswerBean> data = result.getData(new TypeToken<PageBean<AnswerBean>>() {
                });
                if (data == null) {
                    getErrorMsg().setValue(new RuntimeException("数据异常！"));
                    return;
                }
                // Only the page's items are published, and each call replaces the previous list
                // instead of appending to it.
                getAnswerList().setValue(data.dataList);
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(errorResult));
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    public void submitAnswer(long questionId, String txt, List<String> urls) {
        // Null or empty urls leave the field as an empty string. For example, a list holding "a"
        // and "b" is sent as ["a","b"].
        String json = "";
        if (null != urls && !urls.isEmpty()) {
            json = new Gson().toJson(urls);
        }
        InterfaceAPI.getInstance().addAnswer(questionId, txt,
                json, new ReqCallBack() {
                    @Override
                    public void onReqSuccess(JsonResponse result) {
                        submitResponse.setValue(result);
                    }

                    @Override
                    public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                        Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(errorResult));
                        getErrorMsg().setValue(new RuntimeException(errorMsg));
                    }
                });
    }

    public void editAnswer(long answerId, String txt, List<String> urls) {
        // Unlike submitAnswer, this always serializes. Gson turns an empty list into "[]" and a
        // null list into "null".
        String json = new Gson().toJson(urls);
        InterfaceAPI.getInstance().editAnswer(answerId, txt,
                json, new ReqCallBack() {
                    @Override
                    public void onReqSuccess(JsonResponse result) {
                        editResponse.setValue(result);
                    }

                    @Override
                    public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                        Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(errorResult));
                        getErrorMsg().setValue(new RuntimeException(errorMsg));
                    }
                });
    }

    public void removeAnswer(final AnswerBean answer) {
        InterfaceAPI.getInstance().deleteAnswer(answer.id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getRemovedAnswer().setValue(answer);
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(errorResult));
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    public void praiseAnswer(final AnswerBean answer) {
        InterfaceAPI.getInstance().likeAnswer(answer.id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                Log.e(TAG, "onReqSuccess: " + result);
                // Success needs the code to be exactly "0". Any other code is sent to onReqFailed
                // with the server's msg, so it appears as a warning.
                if (null != result && !TextUtils.isEmpty(result.code) && "0".equals(result.code)) {
                    getPraisedAnswer().setValue(answer);
                } else {
                    // A null result publishes nothing at all, neither success nor warning.
                    if (null != result) {
                        onReqFailed(null, result.msg);
                    }
                }
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(errorResult));
                getWarningMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    public void collectAnswer(final AnswerBean answer) {
        // Uses the same "0" code check as praiseAnswer, and the result goes to collectedAnswer.
        InterfaceAPI.getInstance().unlikeAnswer(answer.id, new ReqCallBack() {

            @Override
            public void onReqSuccess(JsonResponse result) {
                Log.e(TAG, "onReqSuccess: " + result);
                if (null != result && !TextUtils.isEmpty(result.code) && "0".equals(result.code)) {
                    getCollectedAnswer().setValue(answer);
                } else {
                    if (null != result) {
                        onReqFailed(null, result.msg);
                    }
                }
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(errorResult));
                getWarningMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }
}
