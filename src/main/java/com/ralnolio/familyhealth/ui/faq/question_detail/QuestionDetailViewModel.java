/*
 * Fetches one page of answers for a question by id and publishes the result to observers through
 * LiveData. loadAnswers sends the request, and its callback either sets the question from the page
 * head and the answers from the page list, or routes the failure. A failure whose code matches
 * StateCode.C041 goes to warningData, while other failures and an unparseable body go to the base
 * class's error LiveData.
 */
package com.ralnolio.familyhealth.ui.faq.question_detail;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.AnswerBean;
import com.ralnolio.familyhealth.mode.QuestionBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.bean.MultiPageBean;
import com.ralnolio.familyhealth.net.enums.StateCode;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.utils.JsonUtil;

import java.util.List;

public class QuestionDetailViewModel extends BaseViewModel {

    private static final String TAG = "FAQDetailViewModel";

    private final MutableLiveData<List<AnswerBean>> answerListData = new MutableLiveData<>();
    private final MutableLiveData<QuestionBean> questionData = new MutableLiveData<>();
    private final MutableLiveData<String> warningData = new MutableLiveData<>();

    public MutableLiveData<List<AnswerBean>> getAnswerList() {
        return answerListData;
    }

    public MutableLiveData<QuestionBean> getQuestion() {
        return questionData;
    }

    public MutableLiveData<String> getWarning() {
        return warningData;
    }

    /**
     * The arguments go unchanged to the API, and results arrive later through the callback, so
     * nothing is returned.
     */
    void loadAnswers(int pageNum, int pageSize, long id) {
        InterfaceAPI.getInstance().getQuestionDetail(pageNum, pageSize, id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                Log.e(TAG, "onReqSuccess: " + jsonResponse);
                // The anonymous TypeToken subclass keeps both generic arguments at runtime, so
                // parsing yields AnswerBean items and a QuestionBean head.
                MultiPageBean<AnswerBean, QuestionBean> multiPageBean = jsonResponse.getData(new TypeToken<MultiPageBean<AnswerBean, QuestionBean>>() {
                });

                // When parsing yields nothing, the question and answer values keep their previous
                // contents.
                if (multiPageBean == null) {
                    getErrorMsg().setValue(new RuntimeException("数据异常！"));
                    return;
                }

                getQuestion().setValue(multiPageBean.head);
                getAnswerList().setValue(multiPageBean.dataList);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String msg) {
                Log.e(TAG, "onReqFailed: " + msg + ", " + JsonUtil.toJson(jsonResponse));

                // A null response skips the code check and falls through to the generic error
                // carrying msg.
                if (jsonResponse != null
                        && StateCode.C041.getStatus().equals(jsonResponse.code)) {
                    // Only this state code becomes a user-facing warning rather than an error.
                    warningData.setValue("抱歉，用户已删除问题！");
                } else {
                    getErrorMsg().setValue(new RuntimeException(msg));
                }
            }
        });
    }
}
