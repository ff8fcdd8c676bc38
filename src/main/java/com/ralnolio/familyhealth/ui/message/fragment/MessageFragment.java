/*
 * Reconciles the messaging SDK's local recent-contact list with the chat list returned by the app
 * server, and hosts the child list fragment that shows it. initData fetches the server list and
 * stores it in chatInfoList. It then queries local recent contacts. Server contacts missing
 * locally get an empty message saved and then cleared, and local contacts absent from the server
 * list are deleted. The result goes to the list fragment as ChatBeans, and a RefreshHomeMsgNum
 * event is posted. An observer, registered in initView and removed in onDestroy, checks later
 * recent-contact changes against chatInfoList and calls getConsultantChat for contacts it does not
 * know.
 */
package com.ralnolio.familyhealth.ui.message.fragment;

import android.util.Log;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.bean.ChatBean;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.FilterChatListInfo;
import com.ralnolio.familyhealth.mode.event.RefreshHomeMsgNum;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.base.BaseFragment;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageFragment extends BaseFragment {

    /**
     * Looked up from the layout in initView. initListener and the sync callback both dereference
     * it, so initView must have run before either.
     */
    public RecentContactsFragment recentContactsFragment;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initData() {
        syncRecentContacts();
    }

    /**
     * Stays null until the first successful getChatList response. handleRecentContacts ignores
     * observer events until then.
     */
    List<FilterChatListInfo> chatInfoList;

    @Override
    protected void initView(View view) {
        //最近联系人列表
        recentContactsFragment = (RecentContactsFragment) getChildFragmentManager().findFragmentById(R.id.recent_contacts_fragment);
        //最近联系人监听器注册
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("sdfasdfasd", "onDestroy(");
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
    }


    @Override
    protected void initListener() {

        recentContactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public void onItemClick(RecentContact recent) {

                // Team sessions open through the UI kit and P2P sessions through the app's own
                // activity. Any other session type does nothing on click.
                if (recent.getSessionType() == SessionTypeEnum.Team) {
                    NimUIKit.startTeamSession(getActivity(), recent.getContactId());
                } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    MyP2PMessageActivity.start(getActivity(), recent.getContactId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }
        });


    }

    /**
     * Receives each batch of changed recent contacts from the SDK and hands it to
     * handleRecentContacts.
     */
    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {

        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            handleRecentContacts(recentContacts);

        }
    };


    public void syncRecentContacts() {
        InterfaceAPI.getInstance().getChatList(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // Replaces the field that handleRecentContacts compares against, so later observer
                // events use the newest server list.
                chatInfoList = result.getData(new TypeToken<List<FilterChatListInfo>>() {
                });

                final List<String> imIds = new ArrayList<>();
                final List<ChatBean> chatBeans = new ArrayList<>();
                // Builds two lists in server order. imIds holds only the IDs for the comparison,
                // and the ChatBeans record each entry's index as its position. For example, a
                // server list [A, B] gives imIds [A, B] and beans at positions 0 and 1.
                for (int i = 0; i < chatInfoList.size(); i++) {
                    FilterChatListInfo chatListInfo = chatInfoList.get(i);
                    imIds.add(chatListInfo.getImId());
                    ChatBean chatBean = new ChatBean();
                    chatBean.setImId(chatListInfo.getImId());
                    chatBean.setPosition(i);
                    chatBean.roleType = chatListInfo.roleType;
                    chatBean.tagList = chatListInfo.tagList;
                    chatBean.nickname = chatListInfo.getNickName();
                    chatBean.portraitUrl = chatListInfo.getPortraitUrl();
                    chatBeans.add(chatBean);

                }
                // The local query is asynchronous. The comparison and the hand-off to the list
                // fragment happen only in this callback, after the server list is already built.
                NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recentContacts, Throwable exception) {
                        onRecentContactsResult(code, recentContacts, exception);
                    }

                    public void onRecentContactsResult(int code, List<RecentContact> recentContacts, Throwable exception) {
                        List<String> othersContactIds = new ArrayList<>();
                        // A null or empty result leaves othersContactIds empty. Every server ID
                        // then gets the empty-message step below, and nothing is deleted.
                        if (recentContacts != null && recentContacts.size() > 0) {
                            for (RecentContact recentContact : recentContacts) {
                                othersContactIds.add(recentContact.getContactId());
                            }
                        }
                        // Each server ID found locally is removed from othersContactIds, so that
                        // list ends holding only local contacts the server did not return. For
                        // example, server [A, B] and local [B, C]: B is skipped, A gets an empty
                        // message, and C is deleted.
                        for (String tempImId : imIds) {
                            if (othersContactIds.contains(tempImId)) {
                                othersContactIds.remove(tempImId);
                                continue;
                            }
                            // An empty-text P2P message addressed to the contact. It is only saved
                            // locally here, never sent.
                            final IMMessage message = MessageBuilder.createTextMessage(tempImId, SessionTypeEnum.P2P, "");

                            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true).setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    // Once the save succeeds, the message history is deleted and
                                    // the unread count is cleared, so the session has no history
                                    // and no unread badge. A failed save is silently ignored.
                                    NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                                    NIMClient.getService(MsgService.class).clearUnreadCount(tempImId, SessionTypeEnum.P2P);
                                }

                                @Override
                                public void onFailed(int code) {
                                }

                                @Override
                                public void onException(Throwable exception) {
                                }
                            });
                        }
                        if (othersContactIds.size() > 0) {
                            for (String tempId : othersContactIds) {
                                // Each leftover ID is deleted as a P2P recent contact.
                                NIMClient.getService(MsgService.class).deleteRecentContact2(tempId, SessionTypeEnum.P2P);
                            }
                        }
                        // This runs right after the saves are started, without waiting for their
                        // callbacks, so the list and the home message count can update before
                        // those finish.
                        recentContactsFragment.setChatList(chatBeans);
                        EventBus.getDefault().post(new RefreshHomeMsgNum());
                    }
                });
            }

            @Override
            public void onReqFailed(JsonResponse response, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Works in two passes. The first pass returns early unless at least one changed contact's ID
     * is missing from chatInfoList. The second pass requests getConsultantChat once for each
     * missing ID. Both request callbacks are empty, so a response changes neither chatInfoList nor
     * the list shown.
     */
    private void handleRecentContacts(List<RecentContact> recentContacts) {
        //判断是否需要请求网络
        boolean needReq = false;

        // Events that arrive before the server list loads are dropped, not queued.
        if (chatInfoList == null) {
            return;
        } else {
            for (RecentContact recentContact : recentContacts) {
                boolean find = false;
                for (FilterChatListInfo filterChatListInfo : chatInfoList) {
                    //imId相同代表这个会话已经存在在列表里
                    if (filterChatListInfo.getImId().equals(recentContact.getContactId())) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    needReq = true;
                    break;
                }
            }
            if (!needReq) {
                return;
            }
        }
        // Runs only when the first pass found at least one unknown contact. It checks every
        // contact again, so each unknown one gets its own request.
        for (RecentContact recentContact : recentContacts) {
            boolean find = false;
            for (FilterChatListInfo tempChat : chatInfoList) {
                //imId相同代表这个会话已经存在在列表里
                if (tempChat.getImId().equals(recentContact.getContactId())) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                InterfaceAPI.getInstance().getConsultantChat(recentContact.getContactId(), new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse response) {

                    }

                    @Override
                    public void onReqFailed(JsonResponse response, String msg) {

                    }
                });
            }

        }

    }


}
