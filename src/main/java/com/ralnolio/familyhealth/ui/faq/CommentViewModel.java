/*
 * Backs an answer detail page, which shows the answer itself with its comments beneath it, and
 * handles the actions taken on single comments. loadComments parses a two-part page, the head
 * answer plus a list of comments, and publishes the two separately. The add, like, dislike and
 * delete calls each publish either the raw response or the comment bean they were given, so the UI
 * can update in place. Failures are split by weight: load and delete errors go to the error
 * LiveData, add, like and dislike errors become warnings, and a deleted answer gives a toast
 * instead.
 */
package com.ralnolio.familyhealth.ui.faq;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.AnswerBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.bean.MultiPageBean;
import com.ralnolio.familyhealth.net.enums.StateCode;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.utils.JsonUtil;

import java.util.List;

public class CommentViewModel extends BaseViewModel {
    private static final String TAG = "AnswerDetailViewModel";

    /**
     * Filled from the head of the detail response, separately from commentList.
     */
    private final MutableLiveData<AnswerBean> headAnswer = new MutableLiveData<>();
    private final MutableLiveData<String> toastMessage = new MutableLiveData<>();
    private final MutableLiveData<List<AnswerBean>> commentList = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> commentResponse = new MutableLiveData<>();
    private final MutableLiveData<AnswerBean> likedComment = new MutableLiveData<>();
    private final MutableLiveData<AnswerBean> dislikedComment = new MutableLiveData<>();
    private final MutableLiveData<AnswerBean> deletedComment = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> loadResponse = new MutableLiveData<>();

    public MutableLiveData<AnswerBean> getHeadAnswer() {
        return headAnswer;
    }

    public MutableLiveData<String> getToastMessage() {
        return toastMessage;
    }

    public MutableLiveData<List<AnswerBean>> getCommentList() {
        return commentList;
    }

    public MutableLiveData<JsonResponse> getCommentResponse() {
        return commentResponse;
    }

    public MutableLiveData<AnswerBean> getLikedComment() {
        return likedComment;
    }

    public MutableLiveData<AnswerBean> getDislikedComment() {
        return dislikedComment;
    }

    public MutableLiveData<AnswerBean> getDeletedComment() {
        return deletedComment;
    }

    public MutableLiveData<JsonResponse> getLoadResponse() {
        return loadResponse;
    }

    public void loadComments(int pageNo, int pageSize, long answerId) {
        // Passes 0L for the extra argument of the detail request. pageNo and pageSize page only
        // the comments.
        InterfaceAPI.getInstance().getAnswerDetail(pageNo, pageSize, answerId, 0L, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                Log.e(TAG, "onReqSuccess: " + result);
                MultiPageBean<AnswerBean, AnswerBean> data = result.getData(
                        new TypeToken<MultiPageBean<AnswerBean, AnswerBean>>() {
                        });
                if (data == null) {
                    getErrorMsg().setValue(new RuntimeException("数据异常！"));
                    return;
                }
                // head and dataList are set separately, so observers of each get their own update.
                // A fresh page replaces the previous comment list.
                getHeadAnswer().setValue(data.head);
                getCommentList().setValue(data.dataList);
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                Log.e("jdoe", "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(errorResult));

                // The code StateCode.C041 means the answer is gone, and only a short toast is
                // shown. Any other failure, or a null errorResult, goes to the error LiveData.
                if (null != errorResult && StateCode.C041.getStatus().equals(errorResult.code)) {
                    getToastMessage().setValue("抱歉，用户已删除回答！");
                } else {
                    getErrorMsg().setValue(new RuntimeException(errorMsg));
                }
            }
        });
    }

    public void addComment(long answerId, long replyId, String txt) {
        // replyId is passed through unchanged, and 0L fills the last argument. The raw response is
        // left for the observer to check.
        InterfaceAPI.getInstance().addComment(answerId, replyId, txt, 0L, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getCommentResponse().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(errorResult));
                getWarningMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    public void likeComment(final AnswerBean comment) {
        InterfaceAPI.getInstance().likeComment(comment.id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // The bean is published on any success callback. Unlike praiseAnswer in
                // AnswerViewModel, the response code is not checked here.
                getLikedComment().setValue(comment);
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(errorResult));
                getWarningMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    public void dislikeComment(final AnswerBean comment) {
        InterfaceAPI.getInstance().unlikeComment(comment.id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getDislikedComment().setValue(comment);
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(errorResult));
                getWarningMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    public void deleteComment(final AnswerBean comment) {
        InterfaceAPI.getInstance().deleteComment(comment.id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // The deleted bean is echoed back so the list can remove that row. A failure here
                // counts as an error, not a warning.
                getDeletedComment().setValue(comment);
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(errorResult));
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    public void loadAllComments() {
        // Calls checkUser only and publishes its raw response to loadResponse. No comments are
        // fetched in this method.
        InterfaceAPI.getInstance().checkUser(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getLoadResponse().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String s) {
                getErrorMsg().setValue(new RuntimeException(s));
            }
        });
    }
}
