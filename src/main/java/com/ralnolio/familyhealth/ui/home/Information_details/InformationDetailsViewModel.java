/*
 * Fetches note data through InterfaceAPI and publishes each result into its own MutableLiveData,
 * so the view layer can observe details, pages of first-level comments, expanded replies, newly
 * posted replies, followed-user cards and recommended talent articles. Each load method starts an
 * asynchronous request and returns at once. Only its ReqCallBack writes a LiveData field, so
 * observers see results only after the callback fires. Failures are reported differently per
 * method: a toast, the deletedNoteMsg or failMessage field, or the errorMsg holder inherited from
 * BaseViewModel. The getters hand out the mutable holders themselves, so callers can also set
 * values.
 */
package com.ralnolio.familyhealth.ui.home.Information_details;

import android.arch.lifecycle.MutableLiveData;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeAttentionList;
import com.ralnolio.familyhealth.mode.HomeTalentInfoContent;
import com.ralnolio.familyhealth.mode.InfomationDetails;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.enums.StateCode;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

public class InformationDetailsViewModel extends BaseViewModel {
    /**
     * Holds a reply-expansion result from loadReplies: a newly built comment that carries only the
     * parent comment's id and one page of its replies, not the full comment.
     */
    private final MutableLiveData<InfomationDetails.Leve1Comment> level1Comment = new MutableLiveData<>();
    private final MutableLiveData<List<InfomationDetails.Leve1Comment>> level1CommentList = new MutableLiveData<>();
    private final MutableLiveData<InfomationDetails> details = new MutableLiveData<>();
    private final MutableLiveData<InfomationDetails.Leve1Comment.Leve2Comment> level2Comment = new MutableLiveData<>();
    /**
     * Receives a fixed message only when the detail request fails with the deleted-note state
     * code; any other detail failure only shows a toast.
     */
    private final MutableLiveData<String> deletedNoteMsg = new MutableLiveData<>();
    private final MutableLiveData<List<HomeAttentionList>> attentionList = new MutableLiveData<>(); // 关注列表
    private final MutableLiveData<List<HomeTalentInfoContent.TalentInfoContent>> talentContents = new MutableLiveData<>();
    private final MutableLiveData<JsonResponse> response = new MutableLiveData<>();
    /**
     * Set only by loadAttentionList when its request fails; the other methods report errors
     * through a toast or the inherited errorMsg holder.
     */
    private final MutableLiveData<String> failMessage = new MutableLiveData<>();

    public MutableLiveData<InfomationDetails.Leve1Comment> getLevel1Comment() {
        return level1Comment;
    }

    public MutableLiveData<List<InfomationDetails.Leve1Comment>> getLevel1CommentList() {
        return level1CommentList;
    }

    public MutableLiveData<InfomationDetails> getDetails() {
        return details;
    }

    public MutableLiveData<InfomationDetails.Leve1Comment.Leve2Comment> getLevel2Comment() {
        return level2Comment;
    }

    public MutableLiveData<String> getDeletedNoteMsg() {
        return deletedNoteMsg;
    }

    public MutableLiveData<List<HomeAttentionList>> getAttentionList() {
        return attentionList;
    }

    public MutableLiveData<List<HomeTalentInfoContent.TalentInfoContent>> getTalentContents() {
        return talentContents;
    }

    public MutableLiveData<JsonResponse> getResponse() {
        return response;
    }

    public MutableLiveData<String> getFailMessage() {
        return failMessage;
    }

    /**
     * Requests one note by id and posts the parsed InfomationDetails. setValue must run on the
     * main thread, so ReqCallBack is expected to deliver its callbacks there.
     */
    public void loadDetails(int id) {
        InterfaceAPI.getInstance().getInfoDetail(id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                InfomationDetails details = response.getData(InfomationDetails.class);
                getDetails().setValue(details);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                // jsonResponse can be null when there is no server reply, so it is checked before
                // its code is read. Only the C041 status is treated as a deleted note.
                if (jsonResponse != null && StateCode.C041.getStatus().equals(jsonResponse.code)) {//笔记已删除
                    deletedNoteMsg.setValue("抱歉，笔记已删除！");
                } else {
                    ToastUtils.showToast(errMsg);
                }
            }
        });
    }

    /**
     * Loads one page of first-level comments. The reply is parsed as InfomationDetails and only
     * its data list is posted, replacing the holder's previous value rather than appending to it.
     */
    public void loadLevel1Comments(int id, int pageIndex, int pageSize) {
        InterfaceAPI.getInstance().getInfoCommentList(id, pageIndex, pageSize, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                InfomationDetails details = response.getData(InfomationDetails.class);

                List<InfomationDetails.Leve1Comment> list = details.getDataList();
                getLevel1CommentList().setValue(list);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }

    /**
     * Fetches one page of replies under a first-level comment and posts them wrapped in a new
     * comment keyed by commentId. The caller passes in the label to update, since this class holds
     * no views.
     */
    public void loadReplies(int commentId, int pageIndex, TextView textView) {
        InterfaceAPI.getInstance().clickMoreInfoComment(commentId, pageIndex, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                List<InfomationDetails.Leve1Comment.Leve2Comment> list = response.getData(new TypeToken<List<InfomationDetails.Leve1Comment.Leve2Comment>>() {
                });
                // A non-null but empty page switches the passed-in label to the collapse-replies
                // text. A null list leaves the label unchanged but is still posted as a comment
                // with no children.
                if (list != null && list.size() == 0) {
                    textView.setText("收起回复");
                }
                InfomationDetails.Leve1Comment comment = new InfomationDetails.Leve1Comment();
                comment.setId(commentId);
                // Clearing first means the posted child list holds exactly this page, whatever the
                // new object started with.
                comment.getChild().clear();
                if (list != null) {
                    comment.getChild().addAll(list);
                }

                getLevel1Comment().setValue(comment);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                ToastUtils.showToast(errMsg);
                // Besides the toast, the failure is also posted to the inherited error holder as
                // an exception wrapping the message.
                getErrorMsg().setValue(new RuntimeException(errMsg));
            }
        });
    }

    /**
     * 提交二级 评论/回复
     */
    public void submitLevel2Comment(int infoId, int secondId, String content, int reveiveUserId) {
        // On success the reply parsed from the response body is posted to level2Comment. On
        // failure only a toast is shown and nothing is posted.
        InterfaceAPI.getInstance().addInfoComment(infoId, secondId, content, reveiveUserId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                InfomationDetails.Leve1Comment.Leve2Comment comment = response.getData(InfomationDetails.Leve1Comment.Leve2Comment.class);
                getLevel2Comment().setValue(comment);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }

    public void deleteNote(int id) {
        InterfaceAPI.getInstance().addNoteUvPvStatus(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
            }
        });
    }

    /**
     * 获取关注的用户列表
     */
    public void loadAttentionList() {
        InterfaceAPI.getInstance().getTalentUsers(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                // The data is parsed with a TypeToken because a generic List type cannot be passed
                // as a plain Class.
                List<HomeAttentionList> datas = response.getData(new TypeToken<List<HomeAttentionList>>() {
                });
                getAttentionList().setValue(datas);
            }

            @Override
            public void onReqFailed(JsonResponse response, String errMsg) {
                getFailMessage().setValue(errMsg);
            }
        });
    }

    /**
     * 分页获取推荐达人文章;
     */
    public void loadTalentInfo(int type, int typeId) {
        InterfaceAPI.getInstance().getTalentInfoContentPage(type, typeId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                LogUtils.logInfo("lina", "-------->" + response);
                HomeTalentInfoContent data = response.getData(HomeTalentInfoContent.class);
                // Data that parses to null is treated as an error, using the response code as the
                // exception message, so talentContents is left unchanged.
                if (data != null) {
                    getTalentContents().setValue(data.getDataList());
                } else {
                    getErrorMsg().setValue(new RuntimeException(response.getCode()));
                }
            }

            @Override
            public void onReqFailed(JsonResponse response, String errMsg) {
                // Request failures go only to the inherited error holder here, with no toast.
                getErrorMsg().setValue(new RuntimeException(errMsg));
            }
        });
    }
}
