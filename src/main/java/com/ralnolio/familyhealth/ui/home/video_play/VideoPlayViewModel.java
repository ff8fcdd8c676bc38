/*
 * Issues the network requests behind the video screen and hands each parsed result to the screen
 * through a LiveData. Each method starts an asynchronous InterfaceAPI call; on success the
 * callback parses the JsonResponse and calls setValue, which LiveData allows only on the main
 * thread. Most failures show the error text as a toast. The getters return the mutable instances
 * themselves, so every observer shares the same objects.
 */
package com.ralnolio.familyhealth.ui.home.video_play;

import android.arch.lifecycle.MutableLiveData;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.InfomationDetails;
import com.ralnolio.familyhealth.mode.VideoListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.enums.StateCode;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

public class VideoPlayViewModel extends BaseViewModel {

    /**
     * Each holder keeps only its latest value, and a newly attached observer receives that value
     * at once.
     */
    private final MutableLiveData<VideoListInfo.VideoInfo> videoInfoLiveData=new MutableLiveData<>();
    private final MutableLiveData<InfomationDetails.Leve1Comment> commentLiveData=new MutableLiveData<>();
    private final MutableLiveData<List<InfomationDetails.Leve1Comment>> commentListLiveData=new MutableLiveData<>();
    private final MutableLiveData<InfomationDetails.Leve1Comment.Leve2Comment> replyLiveData=new MutableLiveData<>();
    /**
     * Set only when the detail request fails with the C041 status code.
     */
    private final MutableLiveData<String> noteDeletedMsg=new MutableLiveData<>();

    public MutableLiveData<VideoListInfo.VideoInfo> getVideoInfoLiveData() {
        return videoInfoLiveData;
    }

    public MutableLiveData<InfomationDetails.Leve1Comment> getCommentLiveData() {
        return commentLiveData;
    }

    public MutableLiveData<List<InfomationDetails.Leve1Comment>> getCommentListLiveData() {
        return commentListLiveData;
    }

    public MutableLiveData<InfomationDetails.Leve1Comment.Leve2Comment> getReplyLiveData() {
        return replyLiveData;
    }

    public MutableLiveData<String> getNoteDeletedMsg() {
        return noteDeletedMsg;
    }

    /**
     * A failure whose code matches StateCode.C041 becomes the deleted-note message; any other
     * failure, including one with a null result, only shows errMessage.
     */
    public void loadVideo(int infoId) {
        InterfaceAPI.getInstance().getInfoDetail(infoId, new ReqCallBack<String>() {
            @Override
            public void onReqFailed(JsonResponse result, String errMessage) {
                if (result != null && StateCode.C041.getStatus().equals(result.code)) {
                    noteDeletedMsg.setValue("抱歉，笔记已删除！");
                } else {
                    ToastUtils.showToast(errMessage);
                }
            }

            @Override
            public void onReqSuccess(JsonResponse result) {
                LogUtils.logInfo("lina", "------->" + result);
                VideoListInfo.VideoInfo videoInfo = result.getData(VideoListInfo.VideoInfo.class);
                getVideoInfoLiveData().setValue(videoInfo);
            }
        });
    }
    public void loadComments(int infoId,int page ,int pageSize) {
        InterfaceAPI.getInstance().getInfoCommentList(infoId,page,pageSize , new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // The comments are read from the dataList of an InfomationDetails wrapper, not
                // from a bare list.
                List<InfomationDetails.Leve1Comment> commentList = result.getData(InfomationDetails.class).getDataList();
                getCommentListLiveData().setValue(commentList);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errMessage) {
                ToastUtils.showToast(errMessage);
            }

        });
    }



    /**
     * Fetches one page of replies for the comment id and publishes them as a new Leve1Comment that
     * carries only that id and the replies, not the rest of the comment.
     */
    public void loadReplies(int comment,int pageIndex, TextView textView) {

                InterfaceAPI.getInstance().clickMoreInfoComment(comment,pageIndex, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse result) {
                        final List<InfomationDetails.Leve1Comment.Leve2Comment> replyList = result.getData(new TypeToken<List<InfomationDetails.Leve1Comment.Leve2Comment>>() {
                        });
                        // An empty, non-null page changes the given label to the collapse text; a
                        // null list leaves the label as it is.
                        if (replyList != null && replyList.size() == 0) {
                            textView.setText("收起回复");
                        }
                        InfomationDetails.Leve1Comment levelComment = new InfomationDetails.Leve1Comment();
                        levelComment.setId(comment);
                        // Clearing first means child holds exactly this page of replies, or
                        // nothing when replyList is null.
                        levelComment.getChild().clear();
                        if (replyList != null) {
                            levelComment.getChild().addAll(replyList);
                        }
                        getCommentLiveData().setValue(levelComment);
                    }

                    @Override
                    public void onReqFailed(JsonResponse result, String errMessage) {
                        ToastUtils.showToast(errMessage);
                        // Failures go both to a toast and to the base class's error LiveData, as a
                        // RuntimeException carrying the message.
                        getErrorMsg().setValue(new RuntimeException(errMessage));
                    }
                });
            }

    /**
     * 追加(添加)回复
     */
    public void postReply(int id, int level1id, String message, int level2id) {
        // The three ids and the message are passed through unchanged; the response is parsed as
        // the single new reply and published on replyLiveData.
        InterfaceAPI.getInstance().addInfoComment(id, level1id, message, level2id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                final InfomationDetails.Leve1Comment.Leve2Comment level2 = result.getData(InfomationDetails.Leve1Comment.Leve2Comment.class);
                getReplyLiveData().setValue(level2);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errMessage) {
                ToastUtils.showToast(errMessage);
            }
        });
    }

    /**
     * 上报浏览
     */
    public void reportView(int infoId) {
        // The outcome is ignored either way, so a failed report shows nothing to the user.
        InterfaceAPI.getInstance().addNoteUvPvStatus(infoId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {

            }

            @Override
            public void onReqFailed(JsonResponse result, String errMessage) {

            }
        });
    }
}
