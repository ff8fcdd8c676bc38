/*
 * Backs the screens for notes, topics, follows and information. Each public load or action method
 * sends one request through the InterfaceAPI singleton with an anonymous ReqCallBack, and that
 * callback writes a parsed payload or the raw JsonResponse into a MutableLiveData that the screen
 * reads through the matching getter. Some channels are shared by several requests: notesList,
 * fansList and likeResult each hold whichever of their requests answered last. Most failures
 * become a RuntimeException carrying the server message on the error channel inherited from
 * BaseViewModel. Follow, block and report failures show a toast instead, removeTopic ignores both
 * outcomes, and cancelLike ignores failures.
 */
package com.ralnolio.familyhealth.ui.mine.myNotes;

import android.arch.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeInformation;
import com.ralnolio.familyhealth.mode.MyFansAttentionInfo;
import com.ralnolio.familyhealth.mode.MyNotesListInfo;
import com.ralnolio.familyhealth.mode.RecommendTagBean;
import com.ralnolio.familyhealth.mode.TopicInfo;
import com.ralnolio.familyhealth.mode.UserInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

public class MyNotesViewModel extends BaseViewModel {
    /**
     * Filled by loadNotes, loadUserNotes and loadFollowedNotes. Each success replaces the whole
     * list, so an observer cannot tell which of the three requests produced the current value.
     */
    private MutableLiveData<List<MyNotesListInfo.NotesInfo>> notesList = new MutableLiveData<>();
    /**
     * Holds the whole JsonResponse of publishNote rather than a parsed payload.
     */
    private MutableLiveData<JsonResponse> publishResult = new MutableLiveData<>();
    private MutableLiveData<JsonResponse> editResult = new MutableLiveData<>(); // 编辑结果
    private MutableLiveData<JsonResponse> deleteResult = new MutableLiveData<>(); // 删除结果
    /**
     * Holds only the records list taken from the TopicInfo that loadTopics receives; the rest of
     * that object is not kept.
     */
    private MutableLiveData<List<TopicInfo.TopicRecords>> topicList = new MutableLiveData<>();
    /**
     * Set by loadTopicDetail with a single TopicRecords parsed straight from the response data.
     */
    private MutableLiveData<TopicInfo.TopicRecords> topicDetail = new MutableLiveData<>();
    /**
     * Set only by followUser, with the raw response.
     */
    private MutableLiveData<JsonResponse> followResult = new MutableLiveData<>();
    /**
     * The only final field. It is written by blockUser, not by any comment request in this class.
     */
    private final MutableLiveData<JsonResponse> commentResult = new MutableLiveData<>();
    /**
     * Shared by checkLike and likeNote, so a statistics response and a like response arrive on the
     * same channel.
     */
    private MutableLiveData<JsonResponse> likeResult = new MutableLiveData<>();
    /**
     * Set by cancelLike with the raw response of getTopicBanner.
     */
    private MutableLiveData<JsonResponse> cancelLikeResult = new MutableLiveData<>();
    /**
     * Shared by loadAttention and loadFans, which both post MyFansAttentionInfo records here.
     */
    private MutableLiveData<List<MyFansAttentionInfo.FancsAttentionInfo>> fansList = new MutableLiveData<>();
    private MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    /**
     * Set by reportNote, not by blockUser.
     */
    private MutableLiveData<JsonResponse> blockResult = new MutableLiveData<>();
    private MutableLiveData<List<RecommendTagBean>> tagList = new MutableLiveData<>();
    /**
     * Filled by loadInformation from HomeInformation.getDataList.
     */
    private MutableLiveData<List<HomeInformation.Infomation>> informationList = new MutableLiveData<>();


    /**
     * Getters hand out the MutableLiveData objects themselves, so a caller can also call setValue
     * on them, not just observe.
     */
    public MutableLiveData<List<MyNotesListInfo.NotesInfo>> getNotesList() {
        return notesList;
    }

    public MutableLiveData<JsonResponse> getPublishResult() {
        return publishResult;
    }

    public MutableLiveData<JsonResponse> getEditResult() {
        return editResult;
    }

    public MutableLiveData<JsonResponse> getDeleteResult() {
        return deleteResult;
    }

    public MutableLiveData<List<TopicInfo.TopicRecords>> getTopicList() {
        return topicList;
    }

    public MutableLiveData<TopicInfo.TopicRecords> getTopicDetail() {
        return topicDetail;
    }

    public MutableLiveData<JsonResponse> getFollowResult() {
        return followResult;
    }

    public MutableLiveData<JsonResponse> getLikeResult() {
        return likeResult;
    }

    public MutableLiveData<JsonResponse> getCancelLikeResult() {
        return cancelLikeResult;
    }

    public MutableLiveData<List<MyFansAttentionInfo.FancsAttentionInfo>> getFansList() {
        return fansList;
    }


    public MutableLiveData<UserInfo> getUserInfo() {
        return userInfo;
    }

    public MutableLiveData<JsonResponse> getBlockResult() {
        return blockResult;
    }

    public MutableLiveData<JsonResponse> getCommentResult() {
        return commentResult;
    }

    public MutableLiveData<List<RecommendTagBean>> getTagList() {
        return tagList;
    }

    public MutableLiveData<List<HomeInformation.Infomation>> getInformationList() {
        return informationList;
    }

    //我的笔记列表
    public void loadNotes(int flag, int pageIndex, int pageSize) {
        // Passes flag, pageIndex and pageSize to getMyNoteList unchanged. The data is read as a
        // bare JSON array, unlike loadUserNotes, which unwraps a MyNotesListInfo page.
        InterfaceAPI.getInstance()
                .getMyNoteList(flag, pageIndex, pageSize, new ReqCallBack() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        // The anonymous TypeToken subclass keeps the generic List element type at
                        // runtime, so each element is built as a NotesInfo.
                        List<MyNotesListInfo.NotesInfo> list = jsonResponse.getData(new TypeToken<List<MyNotesListInfo.NotesInfo>>() {
                        });
                        // setValue is LiveData's main-thread setter, so this callback is expected
                        // to run on the main thread; the new list replaces any earlier page rather
                        // than appending to it.
                        getNotesList().setValue(list);
                    }

                    @Override
                    public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                        // failResponse is dropped; only errorMsg survives, wrapped in a
                        // RuntimeException for the inherited error channel.
                        getErrorMsg().setValue(new RuntimeException(errorMsg));
                    }
                });
    }

    // 发布笔记
    public void publishNote(int outerNoteId, String noteAddress, String noteContent, String noteName,
                           String noteTag, String noteType, List<JSONObject> noteUrlList) {
        // Arguments reach addMyNote in their declared order. noteUrlList carries fastjson
        // JSONObjects rather than model objects.
        InterfaceAPI.getInstance()
                .addMyNote(outerNoteId, noteAddress, noteContent, noteName,
                      noteTag, noteType, noteUrlList, new ReqCallBack() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        // The response is forwarded unparsed; any check of its status is left to
                        // the observer.
                        getPublishResult().setValue(jsonResponse);
                    }

                    @Override
                    public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                        getErrorMsg().setValue(new RuntimeException(errorMsg));
                    }
                });
    }


    // 编辑笔记
    public void editNote(int noteId, String noteAddress, String noteContent,
                        String noteName, String noteTag, String noteType, 
                        int outerNoteId, List<JSONObject> noteUrlList) {
        // Unlike publishNote, noteId comes first and outerNoteId follows noteType, and
        // updateMyNote receives them in that same order. Callers must keep the two int ids apart.
        InterfaceAPI.getInstance()
                .updateMyNote(noteId, noteAddress, noteContent, noteName,
                      noteTag, noteType, outerNoteId, noteUrlList, new ReqCallBack() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        getEditResult().setValue(jsonResponse);
                    }

                    @Override
                    public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                        getErrorMsg().setValue(new RuntimeException(errorMsg));
                    }
                });
    }


    // 删除笔记
    public void deleteNote(int noteId) {
        // Sends only the note id; the raw response goes to deleteResult and failures go to the
        // error channel.
        InterfaceAPI.getInstance()
                .deleteMyNote(noteId, new ReqCallBack() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        getDeleteResult().setValue(jsonResponse);
                    }

                    @Override
                    public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                        getErrorMsg().setValue(new RuntimeException(errorMsg));
                    }
                });
    }


    // 拉取专题列表
    public void loadTopics(int pageIndex, int pageSize) {
        // Passes the page arguments to getAllTopicDetails.
        InterfaceAPI.getInstance()
                .getAllTopicDetails(pageIndex, pageSize, new ReqCallBack() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        // Here the data is a TopicInfo object, not a bare array, so getRecords is
                        // read from it before publishing.
                        TopicInfo topicInfo = jsonResponse.getData(TopicInfo.class);
                        List<TopicInfo.TopicRecords> list = topicInfo.getRecords();
                        getTopicList().setValue(list);
                    }

                    @Override
                    public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                        getErrorMsg().setValue(new RuntimeException(errorMsg));
                    }
                });
    }

    // 拉取专题详情
    public void loadTopicDetail(long topicId) {
        // Fetches one topic by its long id; the response data itself is the TopicRecords.
        InterfaceAPI.getInstance()
                .getTopicDetail(topicId, new ReqCallBack() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        TopicInfo.TopicRecords detail = jsonResponse.getData(TopicInfo.TopicRecords.class);
                        getTopicDetail().setValue(detail);
                    }

                    @Override
                    public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                        getErrorMsg().setValue(new RuntimeException(errorMsg));
                    }
                });
    }

    // 拉取用户笔记列表
    public void loadUserNotes(long userId, int pageIndex, int pageSize) {
        // Sends userId and the paging values to getNoteTopicRelations. It parses a MyNotesListInfo
        // wrapper and publishes its records into the same notesList that loadNotes fills from a
        // bare array.
        InterfaceAPI.getInstance()
                .getNoteTopicRelations(userId, pageIndex, pageSize, new ReqCallBack() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        MyNotesListInfo notesList = jsonResponse.getData(MyNotesListInfo.class);
                        List<MyNotesListInfo.NotesInfo> list = notesList.getRecords();
                        getNotesList().setValue(list);
                    }

                    @Override
                    public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                        getErrorMsg().setValue(new RuntimeException(errorMsg));
                    }
                });
    }

    // 取消专题订阅
    public void removeTopic(long topicId) {
        // Calls addTopicReadNum with the topic id and leaves both callbacks empty, so callers
        // receive no result, no error value and no toast.
        InterfaceAPI.getInstance()
                .addTopicReadNum(topicId, new ReqCallBack() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {

                    }

                    @Override
                    public void onReqFailed(JsonResponse failResponse, String errorMsg) {

                    }
                });
    }

    // 关注用户
    public void followUser(int uid, long userFollowedId) {
        // Sends uid and the followed user's id to followUser.
        InterfaceAPI.getInstance().followUser(uid, userFollowedId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                getFollowResult().setValue(jsonResponse);
            }

            @Override
            public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                // Failure shows a toast instead of using the error channel, so observers of
                // getErrorMsg see nothing for this request.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    // 屏蔽用户
    public void blockUser(int uid, long targetId) {
        // Sends uid and targetId to unfollowUser. On success it logs the response under the tag
        // "tester" and sets commentResult; a failure is logged the same way and shown as a toast.
        InterfaceAPI.getInstance().unfollowUser(uid, targetId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("tester", "----->" + jsonResponse);
                getCommentResult().setValue(jsonResponse);
            }

            @Override
            public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                LogUtils.logInfo("tester", "----->" + errorMsg);
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    public void checkLike() {
        // Requests getMyPersonalStatistics, which takes no arguments. The raw response goes to
        // likeResult, the same channel that likeNote writes.
        InterfaceAPI.getInstance().getMyPersonalStatistics(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("tester", "------>" + jsonResponse);
                getLikeResult().setValue(jsonResponse);
            }

            @Override
            public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    //点赞
    public void likeNote(int uid, long articleId) {
        // Only articleId is passed to giveContent, narrowed from long to int by the cast. The raw
        // response lands in likeResult next to checkLike's.
        InterfaceAPI.getInstance().giveContent((int) articleId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("tester", "----->" + jsonResponse);
                getLikeResult().setValue(jsonResponse);
            }

            @Override
            public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }



    //获取对象关注某用户的笔记信息
    public void loadFollowedNotes(long uid,int timepart,int pageIndex,int pageSize){
        // Passes uid, timepart, pageIndex and pageSize to getUserNoteList. As in loadNotes, the
        // data is a bare array read through a TypeToken, and it replaces notesList.
        InterfaceAPI.getInstance().getUserNoteList(uid,timepart,pageIndex,pageSize, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                List<MyNotesListInfo.NotesInfo> infoList= jsonResponse.getData(new TypeToken<List<MyNotesListInfo.NotesInfo>>(){});
                getNotesList().setValue(infoList);
            }

            @Override
            public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    //取消点赞
    public void cancelLike() {
        // Issues getTopicBanner with no arguments and forwards the raw response to
        // cancelLikeResult. The empty failure callback means an error leaves that channel
        // unchanged and reports nothing.
        InterfaceAPI.getInstance().getTopicBanner(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                getCancelLikeResult().setValue(jsonResponse);
            }

            @Override
            public void onReqFailed(JsonResponse failResponse, String errorMsg) {

            }
        });
    }

    public void loadAttention(int pageNum, int pageSize){
        // pageNum and pageSize go to getMyAttentionUsers. The response is logged first, then
        // unwrapped.
        InterfaceAPI.getInstance().getMyAttentionUsers(pageNum, pageSize, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("tester","jsonResponse--->"+jsonResponse);
                // getData is chained straight into getRecords, so the data must parse as a
                // MyFansAttentionInfo object.
                List<MyFansAttentionInfo.FancsAttentionInfo> list = jsonResponse.getData(MyFansAttentionInfo.class).getRecords();
                getFansList().setValue(list);
            }

            @Override
            public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    public void loadFans(int pageNum, int pageSize){
        // Mirrors loadAttention but calls getMyFansUsers. Both write fansList, so the last of the
        // two to answer decides what the observer sees.
        InterfaceAPI.getInstance().getMyFansUsers(pageNum, pageSize, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("tester","jsonResponse--->"+jsonResponse);
                List<MyFansAttentionInfo.FancsAttentionInfo> list = jsonResponse.getData(MyFansAttentionInfo.class).getRecords();
                getFansList().setValue(list);
            }

            @Override
            public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    //获取用户信息
    public void loadUserInfo(){
        // Takes no arguments; the whole data object is parsed as a UserInfo and published as is.
        InterfaceAPI.getInstance().getUserInfo( new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                UserInfo  info = jsonResponse.getData(UserInfo.class);
                getUserInfo().setValue(info);
            }

            @Override
            public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    //举报功能
    public void reportNote(int uid, int articleId) {
        // Sends uid and articleId to updateNoteVisibleStatus. The raw response is published as
        // blockResult, and a failure is shown as a toast rather than set on the error channel.
        InterfaceAPI.getInstance().updateNoteVisibleStatus(uid, articleId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                getBlockResult().setValue(jsonResponse);
            }

            @Override
            public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }


    //拉取推荐标签列表
    public void loadTags(int uid) {
        // Sends uid to getChannelDataV310, then reads the data as a bare array of RecommendTagBean
        // through a TypeToken.
        InterfaceAPI.getInstance().getChannelDataV310(uid, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                List<RecommendTagBean> tagBeanList= jsonResponse.getData(new TypeToken<List<RecommendTagBean>>(){});
                getTagList().setValue(tagBeanList);
            }

            @Override
            public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    //我的资讯
    //获取列表
    public void loadInformation(int pageIndex, int pageSize, int infoType, String username) {
        // Passes paging, infoType and username to getHomeRecommend.
        InterfaceAPI.getInstance().getHomeRecommend(pageIndex, pageSize, infoType, username, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // This wrapper exposes its list through getDataList rather than getRecords.
                HomeInformation info = jsonResponse.getData(HomeInformation.class);
                List<HomeInformation.Infomation> list = info.getDataList();
                getInformationList().setValue(list);
            }

            @Override
            public void onReqFailed(JsonResponse failResponse, String errorMsg) {
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }
}
