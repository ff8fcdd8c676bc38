/*
 * Wraps the question actions: listing the user's own questions, creating, editing, deleting,
 * following and liking. Each action is one InterfaceAPI call whose outcome is published to its own
 * LiveData. Listing, create, edit and delete failures go to the shared getErrorMsg LiveData.
 * Follow, unfollow and like failures go to the warningMsg LiveData that this class returns from
 * its getWarningMsg override. The follow and like calls check the response code themselves and
 * publish the question object they were given, not data from the server. Each method starts a
 * request and returns at once; results arrive later through the callbacks.
 */
package com.ralnolio.familyhealth.ui.faq;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.QuestionBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.bean.PageBean;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.utils.JsonUtil;

import java.util.List;

public class QuestionViewModel extends BaseViewModel {
    private static final String TAG = "QuestionViewModel";
    /**
     * Returned by the getWarningMsg override below, so warnings posted here go to this instance's
     * own LiveData rather than to the one the base class holds.
     */
    private MutableLiveData<Throwable> warningMsg = new MutableLiveData<>();
    /**
     * Holds only the latest page from loadMyQuestions.
     */
    private final MutableLiveData<List<QuestionBean>> questionList = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> addQuestionResult = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> editQuestionResult = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> deletedQuestionResult = new MutableLiveData<>();
    /**
     * The four LiveData below carry the QuestionBean that the action was called with, once the
     * server answers with code "0".
     */
    private final MutableLiveData<QuestionBean> likedQuestion = new MutableLiveData<>();
    private final MutableLiveData<QuestionBean> unlikedQuestion = new MutableLiveData<>();
    private final MutableLiveData<QuestionBean> followedQuestion = new MutableLiveData<>();
    private final MutableLiveData<QuestionBean> unfollowedQuestion = new MutableLiveData<>();

    @Override
    public MutableLiveData<Throwable> getWarningMsg() {
        return warningMsg;
    }

    public MutableLiveData<List<QuestionBean>> getQuestionList() {
        return questionList;
    }

    public MutableLiveData<JsonResponse> getAddQuestionResult() {
        return addQuestionResult;
    }

    public MutableLiveData<JsonResponse> getEditQuestionResult() {
        return editQuestionResult;
    }

    public MutableLiveData<JsonResponse> getDeletedQuestionResult() {
        return deletedQuestionResult;
    }

    public MutableLiveData<QuestionBean> getFollowedQuestionResult() {
        return followedQuestion;
    }

    public MutableLiveData<QuestionBean> getUnfollowedQuestionResult() {
        return unfollowedQuestion;
    }

    public MutableLiveData<QuestionBean> getLikedQuestionResult() {
        return likedQuestion;
    }

    public MutableLiveData<QuestionBean> getUnlikedQuestionResult() {
        return unlikedQuestion;
    }

    /**
     * Same flow as the public list: only pageBean.dataList is published, and a body that parses to
     * null is reported as an error rather than as an empty page.
     */
    public void loadMyQuestions(int pageIndex, int pageSize) {
        InterfaceAPI.getInstance().getMyQuestionList(pageIndex, pageSize, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                Log.e(TAG, "onReqSuccess: " + jsonResponse);
                PageBean<QuestionBean> pageBean = jsonResponse.getData(new TypeToken<PageBean<QuestionBean>>() {
                });
                if (pageBean == null)
                    getErrorMsg().setValue(new RuntimeException("数据异常！"));
                else
                    getQuestionList().setValue(pageBean.dataList);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(jsonResponse));
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }


    /**
     * material is sent as an empty string when there are no URLs and as a Gson JSON array
     * otherwise; for example, a list of a.jpg and b.mp4 becomes the string ["a.jpg","b.mp4"].
     */
    public void addQuestion(String title, String detail, List<String> materialUrlList) {
        String material = "";
        if (materialUrlList != null && !materialUrlList.isEmpty())
            material = new Gson().toJson(materialUrlList);
        InterfaceAPI.getInstance().addQuestion(title, detail, material, new ReqCallBack() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The raw response is published without checking its code, so observers must
                // inspect it themselves.
                addQuestionResult.setValue(jsonResponse);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(jsonResponse));
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }


    /**
     * Unlike addQuestion, the URL list is always serialized with Gson, so an empty list is sent as
     * [].
     */
    public void editQuestion(long qId, String title, String detail, List<String> materialUrlList) {
        InterfaceAPI.getInstance().editQuestion(qId, title, detail, new Gson().toJson(materialUrlList), new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                getEditQuestionResult().setValue(jsonResponse);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(jsonResponse));
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    /**
     * question must be non-null, because its id is read before the request is made.
     */
    public void deleteQuestion(QuestionBean question) {
        InterfaceAPI.getInstance().deleteQuestion(question.id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The response's data is replaced with the deleted bean, so observers of
                // getDeletedQuestionResult know which question was removed.
                jsonResponse.data = question;
                getDeletedQuestionResult().setValue(jsonResponse);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(jsonResponse));
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    /**
     * Success needs a non-empty code equal to "0". Any other code goes to onReqFailed with the
     * server msg and surfaces as a warning, and a null response publishes nothing.
     */
    public void followQuestion(QuestionBean question) {
        InterfaceAPI.getInstance().followQuestion(question.id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                Log.e(TAG, "onReqSuccess: " + jsonResponse);
                if (jsonResponse != null
                        && !TextUtils.isEmpty(jsonResponse.code)
                        && "0".equals(jsonResponse.code)) {
                    getFollowedQuestionResult().setValue(question);
                } else if (jsonResponse != null) {
                    // Sends a refusal from the server through the same logging and warning path as
                    // a failed request.
                    onReqFailed(null, jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(jsonResponse));
                getWarningMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    /**
     * Same code check as followQuestion, publishing to getUnfollowedQuestionResult on success.
     */
    public void unfollowQuestion(QuestionBean question) {
        InterfaceAPI.getInstance().unfollowQuestion(question.id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                Log.e(TAG, "onReqSuccess: " + jsonResponse);
                if (jsonResponse != null
                        && !TextUtils.isEmpty(jsonResponse.code)
                        && "0".equals(jsonResponse.code)) {
                    getUnfollowedQuestionResult().setValue(question);
                } else if (jsonResponse != null) {
                    onReqFailed(null, jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(jsonResponse));
                getWarningMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    /**
     * Same code check as followQuestion: on success the given question is published to
     * getLikedQuestionResult, and refusals become warnings.
     */
    public void likeQuestion(QuestionBean question) {
        InterfaceAPI.getInstance().likeQuestion(question.id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                Log.e(TAG, "onReqSuccess: " + jsonResponse);
                if (jsonResponse != null
                        && !TextUtils.isEmpty(jsonResponse.code)
                        && "0".equals(jsonResponse.code)) {
                    getLikedQuestionResult().setValue(question);
                } else if (jsonResponse != null) {
                    onReqFailed(null, jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(jsonResponse));
                getWarningMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    /**
     * Same code check as likeQuestion, but its failure path, including a refused code, posts to
     * getErrorMsg instead of the warning LiveData.
     */
    public void unlikeQuestion(QuestionBean question) {
        InterfaceAPI.getInstance().unlikeQuestion(question.id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                Log.e(TAG, "onReqSuccess: " + jsonResponse);
                if (jsonResponse != null
                        && !TextUtils.isEmpty(jsonResponse.code)
                        && "0".equals(jsonResponse.code)) {
                    getUnlikedQuestionResult().setValue(question);
                } else if (jsonResponse != null) {
                    onReqFailed(null, jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(jsonResponse));
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }
}
