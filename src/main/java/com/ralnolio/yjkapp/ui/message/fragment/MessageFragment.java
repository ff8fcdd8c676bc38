/*
 * Shows a message screen that, depending on the stored userId, lists either offline messages from
 * the app server or a filtered NIM recent-contacts list, together with a system notice row and an
 * unread red dot. For the userId "123" it loads the offline list into a RecyclerView. For any
 * other user it fetches a server list of consultants and deletes recent P2P contacts that are
 * missing from it, based on the stored role type. It then creates local sessions for listed
 * consultants that have none and pins the matching contacts by their sort value. Each resume
 * fetches the latest notice, compares its ids with those saved for the phone number to show or
 * hide the dot, and sets the chatting account to "all", which onPause clears again.
 */
package com.ralnolio.yjkapp.ui.message.fragment;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.CounselorInfo;
import com.ralnolio.yjkapp.model.FilterChatListInfo;
import com.ralnolio.yjkapp.model.NewestNoticeInfo;
import com.ralnolio.yjkapp.model.OfflineMessageList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseFragment;
import com.ralnolio.yjkapp.ui.message.SaveIdsManager;
import com.ralnolio.yjkapp.ui.message.activity.SystemNotificationActivity;
import com.ralnolio.yjkapp.ui.message.adapter.OfflineMessageAdapter;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreateView and onResume both branch on whether the stored userId equals "123" and pick between
 * the offline list and the recent-contacts list. The two checks must agree, or the visible list
 * will not match the data that was loaded.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MessageFragment.class.getSimpleName();
    private RecentContactsFragment recentContactsFragment;
    private RecyclerView offlineMessageRv;
    private LinearLayout mSystemMsgItemRl; //系统消息
    private TextView mSystemMsgTime; //通知时间
    private TextView mSystemResultTv; //通知消息
    private ScrollView mScrollView;
    /**
     * Notice type passed to SystemNotificationActivity as "tag". It starts at 1 and is overwritten
     * by each successful getNoticeInfo.
     */
    private int mType = 1;
    /**
     * id1 to id3 hold the latest notice ids. They stay 0 until a notice is fetched, and they are
     * compared with SaveIdsManager values to decide the red dot.
     */
    private int id1;
    private int id2;
    private int id3;
    /**
     * Set only in the non-"123" path, before getFilterChat is called, because that request's
     * callback switches on it.
     */
    private String mRoleType;
    /**
     * Phone number used as the SaveIdsManager key. It is set only for non-"123" users, which is
     * also the only case where getNoticeInfo reads it.
     */
    private String mTel;
    private OfflineMessageAdapter offlineMessageAdapter;
    /**
     * Backing list given to OfflineMessageAdapter. getMessageList refills it in place rather than
     * assigning a new list.
     */
    private List<OfflineMessageList.OfflineMessageInfo> mOfflineMessages = new ArrayList<>();
    /**
     * Pinned consultants from the previous getFilterChat run. It is kept across calls so the next
     * run can tell whether the pinned set changed.
     */
    private List<CounselorInfo> saveTopChatList = new ArrayList<>();
    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_fragment_message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The "123" user gets the server offline list behind a loading dialog, which
        // getMessageList hides on both success and failure. Every other user loads the filtered
        // recent contacts instead.
        if (PreUtils.getInstance().getString("userId").equals("123")) {
            showLoadingDialog();
            getMessageList();
        }else{
            mRoleType = PreUtils.getInstance().getString("roleType");
            LogUtils.logDebug(TAG,"mRoleType:"+mRoleType);
            getFilterChat();
            //从本地获取坐席电话
            mTel = PreUtils.getInstance().getString("tel");

        }


        return view;
    }

    /**
     * Requests RECORD_AUDIO and CAMERA together, with request code 0, when either one is not
     * granted. This happens only on API 23 and above; on older versions no runtime request is
     * made.
     */
    private void getPermission() {
        PackageManager pkgManager = getActivity().getPackageManager();
        boolean audioPermission = pkgManager.checkPermission("android.permission.RECORD_AUDIO", getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean cameraPermission = pkgManager.checkPermission("android.permission.CAMERA", getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23 && (!audioPermission || !cameraPermission)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取最新系统消息
        getNoticeInfo();
        // Visibility is reset on every resume. The "123" user also fetches the offline list here,
        // so that list is requested both from onCreateView and on each resume.
        if (PreUtils.getInstance().getString("userId").equals("123")) {
            offlineMessageRv.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            getMessageList();
        }else{
            offlineMessageRv.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        // Sets the chatting account to the literal "all" while the fragment is visible. onPause
        // resets it to MSG_CHATTING_ACCOUNT_NONE, so these two calls work as a pair.
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);

    }

    /**
     * Runs three chained async steps. First it fetches the consultant list from the server. Then
     * it prunes the NIM recent contacts against that list and creates sessions for missing
     * consultants. Finally it queries recent contacts again to pin the listed ones and reloads the
     * recent list when the pinned set changed. NIM query failures are ignored; only a server
     * failure shows a toast.
     */
    private void getFilterChat() {
        // csId is only logged here. The pinning step later overwrites it with the id of a roleType
        // 5 contact.
        String string1 = PreUtils.getInstance().getString("csId");
        Log.d("CS_USER_ID","string1:"+string1);
        InterfaceAPI.getInstance().getFilterChat(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                  FilterChatListInfo filterChatListInfo= result.getData(FilterChatListInfo.class);
                  final List<CounselorInfo> filterChatList = filterChatListInfo.getList();
                  //根据呼叫中心和角色过滤会话列表众的中的会话
                  final List<String> filterChatStrs = new ArrayList<String>();
                  for(CounselorInfo counselorInfo:filterChatList) {
                      filterChatStrs.add(counselorInfo.getConsultantId());
                  }
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallback<List<RecentContact>>() {
                            @Override
                            public void onSuccess(final List<RecentContact> recentContacts) {
                                // A copy that loses contacts while the original list is iterated.
                                // It ends up holding only the surviving contacts.
                                final List<RecentContact> tempRecentContacts = new ArrayList<RecentContact>();
                                tempRecentContacts.addAll(recentContacts);
                                for (RecentContact recentContact:recentContacts) {
                                    final String userId=recentContact.getContactId();
                                    String recentContact1=userId;
                                    Log.d("RecentContact","recentContact1:"+recentContact1);
                                    // Contacts with no cached user info or no extension map are
                                    // skipped and always survive.
                                    NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(recentContact1);
                                   if(userInfo != null && userInfo.getExtensionMap() != null){
                                       // A String value such as "5" is parsed to 5. A null value
                                       // fails the int cast and lands in the catch, so roleType
                                       // stays -1 and the contact falls into the default branch.
                                       int roleType=-1;
                                       try {
                                           Object object = userInfo.getExtensionMap().get("roleType");
                                           if(object instanceof String) {
                                               roleType=Integer.parseInt((String) object);
                                           }else{
                                               roleType=(int)object;
                                           }
                                       }catch (Exception e){
                                           e.printStackTrace();
                                       }
                                       final int finalRoleType=roleType;
                                       Log.d("RecentContact","recentContact1:"+finalRoleType);
                                       //切换成不同角色根据呼叫中心判断是否显示坐席
                                       switch (mRoleType) {
                                           case "a":
                                               switch (finalRoleType) {
                                                   case 0:
                                                   case 1:
                                                   case 3:
                                                   case 4:
                                                       break;
                                                   case 2:
                                                   case 5:
                                                       if (!filterChatStrs.contains(userId)){
                                                           NIMClient.getService(MsgService.class)
                                                                   .deleteRecentContact2(userId, SessionTypeEnum.P2P);
                                                           tempRecentContacts.remove(recentContact);
                                                       }
                                                       break;
                                                   default:
                                                       if (!filterChatStrs.contains(userId)){
                                                           NIMClient.getService(MsgService.class)
                                                                   .deleteRecentContact2(userId, SessionTypeEnum.P2P);
                                                           tempRecentContacts.remove(recentContact);
                                                       }
                                                       break;
                                               }
                                               break;
                                           case "m":
                                           case "c":
                                               switch (finalRoleType) {
                                                   case 0:
                                                   case 1:
                                                   case 2:
                                                   case 3:
                                                   case 4:
                                                       break;
                                                   case 5:
                                                       if (!filterChatStrs.contains(userId)){
                                                           NIMClient.getService(MsgService.class)
                                                                   .deleteRecentContact2(userId, SessionTypeEnum.P2P);
                                                           tempRecentContacts.remove(recentContact);
                                                       }
                                                       break;
                                                   default:
                                                       if (!filterChatStrs.contains(userId)){
                                                           NIMClient.getService(MsgService.class)
                                                                   .deleteRecentContact2(userId, SessionTypeEnum.P2P);
                                                           tempRecentContacts.remove(recentContact);
                                                       }
                                                       break;
                                               }
                                               break;
                                       }
                                   }
                                }
                                // Ids of the contacts that survived pruning. These are used to
                                // find listed consultants that have no session yet.
                                List<String> recentContactStrs = new ArrayList<>();
                                for (RecentContact recentContact:tempRecentContacts) {
                                    recentContactStrs.add(recentContact.getContactId());
                                }
                                for (CounselorInfo counselorInfo:filterChatList) {
                                    final String userId=counselorInfo.getConsultantId();
                                    // The id is added before saving, so a consultant that appears
                                    // twice in the server list gets only one empty message.
                                    if (!recentContactStrs.contains(userId)) {
                                        recentContactStrs.add(userId);
                                        // 创建一个空的消息
                                        final IMMessage msg = MessageBuilder.createTextMessage(
                                                userId, SessionTypeEnum.P2P, "");
                                        // 发送消息到本地消息数据库
                                        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true).setCallback(new RequestCallback<Void>() {
                                            @Override
                                            public void onSuccess(Void param) {
                                                // Once the empty P2P text message is stored locally,
                                                // it is deleted from chat history. Failures of
                                                // either step are silently ignored.
                                                NIMClient.getService(MsgService.class).deleteChattingHistory(msg);
                                            }

                                            @Override
                                            public void onFailed(int code) {
                                            }

                                            @Override
                                            public void onException(Throwable exception) {
                                            }
                                        });

                                    }
                                }
                                //根据呼叫中心和角色过滤会话列表中的置顶会话
                                NIMClient.getService(MsgService.class).queryRecentContacts()
                                        .setCallback(new RequestCallback<List<RecentContact>>() {
                                            @Override
                                            public void onSuccess(List<RecentContact> recentContacts) {
                                                // This second query is issued right after the local
                                                // saves start and does not wait for them. A null or
                                                // empty result skips pinning and leaves
                                                // saveTopChatList unchanged.
                                                if(recentContacts != null && recentContacts.size() > 0) {
                                                    List<CounselorInfo> topChatList = new ArrayList<>();
                                                    for (RecentContact recentContact : recentContacts) {
                                                        String contactId = recentContact.getContactId();
                                                        LogUtils.logDebug("ToTop", "contactId:" + contactId);
                                                        for (CounselorInfo counselorInfo : filterChatList) {
                                                            String consultantId = counselorInfo.getConsultantId();
                                                            int sort = counselorInfo.getSort();
                                                            LogUtils.logDebug("ToTop", "consultantId:" + consultantId + " sort:" + sort);
                                                            // A contact matches only when its id equals the
                                                            // consultant id and sort is positive. The inner loop
                                                            // stops at the first match, so each contact is
                                                            // pinned at most once.
                                                            if (consultantId.equals(contactId) && sort > 0) {
                                                                //置顶
                                                                recentContactsFragment.addTag(recentContact, 1000 - sort);
                                                                NIMClient.getService(MsgService.class).updateRecent(recentContact);
                                                                topChatList.add(counselorInfo);
                                                                break;
                                                            }
                                                        }
                                                        //以下是获取当前登录用户对应的呼叫中心坐席id的代码
                                                        final String userId=recentContact.getContactId();
                                                        NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(userId);
                                                        if(userInfo != null && userInfo.getExtensionMap() != null){
                                                            // Unlike the first pass, only an Integer roleType is
                                                            // read here. A String or missing value ends in the
                                                            // catch and keeps 0, so nothing is stored.
                                                            int roleType=0;
                                                            try {
                                                                roleType= (int) userInfo.getExtensionMap().get("roleType");
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }
                                                            switch (roleType) {
                                                                case 5:
                                                                    // Each roleType 5 contact overwrites csId, so the
                                                                    // last such contact in the list wins.
                                                                    PreUtils.getInstance().putString2("csId",recentContact.getContactId());
                                                                    break;
                                                            }
                                                        }
                                                    }

                                                    // A different count replaces the saved list and
                                                    // forces a reload by clearing msgLoaded before
                                                    // calling requestMessages(false).
                                                    if(saveTopChatList.size() != topChatList.size()) {
                                                        saveTopChatList.clear();
                                                        saveTopChatList.addAll(topChatList);
                                                        recentContactsFragment.msgLoaded=false;
                                                        recentContactsFragment.requestMessages(false);
                                                    }else{
                                                        // With the same count, the lists are compared
                                                        // position by position, ignoring case. Example:
                                                        // saved [A, B] and new [B, A] differ at both slots,
                                                        // so both are replaced and a reload follows. Saved
                                                        // [A, B] and new [a, B] count as equal, so nothing
                                                        // reloads.
                                                        boolean hasNewTop = false;
                                                        for(int i=0;i<topChatList.size();i++) {
                                                            if (!saveTopChatList.get(i).getConsultantId().equalsIgnoreCase(topChatList.get(i).getConsultantId())) {
                                                                    hasNewTop = true;
                                                                    saveTopChatList.set(i,topChatList.get(i));
                                                            }
                                                        }
                                                        if (hasNewTop){
                                                            recentContactsFragment.msgLoaded=false;
                                                            recentContactsFragment.requestMessages(false);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailed(int i) {

                                            }

                                            @Override
                                            public void onException(Throwable throwable) {

                                            }
                                        });

                            }

                            @Override
                            public void onFailed(int i) {
                            }

                            @Override
                            public void onException(Throwable throwable) {
                            }
                        });
            }
            @Override
            public void onReqFailed(JsonResponse result,String errorMsg) {
                // On server failure the error is shown and all NIM work is skipped, so recent
                // contacts stay unpruned and unpinned.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the "all" chatting account set in onResume.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void initData() {
        // Logs only whether a token is stored, never its value.
        LogUtils.logInfo(TAG, "NETEASE_TOKEN set:" + !StringUtils.isNullOrEmpty(PreUtils.getInstance().getString("neteaseToken")));
        LogUtils.logInfo(TAG, "USER_ID:" + PreUtils.getInstance().getString("userId"));
    }

    private void getMessageList() {
        InterfaceAPI.getInstance().getMessageList(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // The dialog is hidden first on both outcomes. On success the list handed to the
                // adapter is cleared and refilled, then the adapter is notified.
                hideLoadingDialog();
                OfflineMessageList offlineMessageList = result.getData(OfflineMessageList.class);
                mOfflineMessages.clear();
                mOfflineMessages.addAll(offlineMessageList.getList());
                offlineMessageAdapter.notifyDataSetChanged();
            }
            @Override
            public void onReqFailed(JsonResponse result,String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }


    /**
     * Bound in initView. onResume shows or hides it opposite to offlineMessageRv.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Red dot on the system notice row, shown or hidden by getNoticeInfo.
     */
    private ImageView tvRedOval;
    @Override
    protected void initView(View view) {
        tvRedOval=view.findViewById(R.id.tvRedOval);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mScrollView = view.findViewById(R.id.scrollView);
        mSystemMsgItemRl = view.findViewById(R.id.item_system_message);
        mSystemMsgItemRl.setBackgroundResource(R.drawable.nim_recent_contact_sticky_selecter);
        mSystemMsgTime = view.findViewById(R.id.rc_conversation_time);
        mSystemResultTv = view.findViewById(R.id.tv_system_result);
        // Child fragment declared in the layout. getFilterChat and initListener call into it, so
        // it must exist under this id.
        recentContactsFragment= (RecentContactsFragment) getChildFragmentManager().findFragmentById(R.id.recent_contacts_fragment);
        offlineMessageRv = view.findViewById(R.id.rv_offline_message);
        offlineMessageRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        offlineMessageAdapter = new OfflineMessageAdapter(getActivity(),mOfflineMessages);
        offlineMessageRv.setAdapter(offlineMessageAdapter);
    }

    @Override
    protected void initListener() {
        // Swipe-to-refresh is turned off. In this code the layout only has its color and
        // visibility set.
        mSwipeRefreshLayout.setEnabled(false);
        mSystemMsgItemRl.setOnClickListener(this);
        mScrollView.smoothScrollTo(0, 0);
        recentContactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }
            @Override
            public void onUnreadCountChange(int unreadCount) {
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Team sessions open through NimUIKit and P2P sessions through
                // MyP2PMessageActivity. Clicks on any other session type do nothing.
                if(recent.getSessionType() == SessionTypeEnum.Team){
                    NimUIKit.startTeamSession(getActivity(),recent.getContactId());
                }else if(recent.getSessionType() == SessionTypeEnum.P2P){
                    MyP2PMessageActivity.start(getContext(),recent.getContactId(), NimUIKitImpl.commonP2PSessionCustomization,null);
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
        offlineMessageAdapter.setOnItemClickListener(new OfflineMessageAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Every offline item calls isAuthLogin, whatever its position.
                isAuthLogin();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_system_message:
                Bundle bundle=new Bundle();
                // Passes the type and ids from the last successful getNoticeInfo. Before any fetch
                // these are 1 and 0, 0, 0.
                bundle.putInt("tag", mType);
                bundle.putInt("id1",id1);
                bundle.putInt("id2",id2);
                bundle.putInt("id3",id3);
                openActivity(SystemNotificationActivity.class,bundle);
                break;
        }
    }
    /**
     * 获取最新系统消息
     */
    private void getNoticeInfo() {
        // Called on each resume. It updates the notice row and decides the red dot, which hides
        // only when the ids saved for mTel match the fetched ones.
        InterfaceAPI.getInstance().getNoticeInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logDebug(TAG,"jsonResponse.toString():"+jsonResponse.toString());
                NewestNoticeInfo newestNoticeInfo = jsonResponse.getData(NewestNoticeInfo.class);
                mType = newestNoticeInfo.getType();
                // A date of 0 or less keeps whatever time text was shown before.
                if (newestNoticeInfo.getDate() > 0) {
                    mSystemMsgTime.setText(TimeUtil.getTimeShowString(newestNoticeInfo.getDate(), true));
                }
                if (!StringUtils.isNullOrEmpty(newestNoticeInfo.getContent())) {
                    mSystemResultTv.setText(newestNoticeInfo.getContent());
                } else {
                    // An empty or null content shows the placeholder string instead of clearing
                    // the row.
                    mSystemResultTv.setText(mSystemResultTv.getResources().getString(R.string.has_not_sys_notice));
                }
                 id1 = newestNoticeInfo.getId1();
                 id2 = newestNoticeInfo.getId2();
                 id3 = newestNoticeInfo.getId3();
                // Role "a" compares all three ids against ID_1 to ID_3. Role "m" compares id2 and
                // id3 against ID_4 and ID_5, and role "c" against ID_6 and ID_7. Example: role "m"
                // with saved values 7 and 9, fetched id2 7 and id3 10, shows the dot.
                if (!PreUtils.getInstance().getString("userId").equals("123")){
                    if (PreUtils.getInstance().getString("roleType").equals("a")) {
                        if((SaveIdsManager.getId(mTel,SaveIdsManager.ID_1) == id1)&&(SaveIdsManager.getId(mTel,SaveIdsManager.ID_2) == id2)&&(SaveIdsManager.getId(mTel,SaveIdsManager.ID_3) == id3)) {
                            tvRedOval.setVisibility(View.GONE);
                        }else{
                            tvRedOval.setVisibility(View.VISIBLE);
                        }
                    } else if (PreUtils.getInstance().getString("roleType").equals("m")) {
                        if((SaveIdsManager.getId(mTel,SaveIdsManager.ID_4) == id2)&&(SaveIdsManager.getId(mTel,SaveIdsManager.ID_5) == id3)) {
                            tvRedOval.setVisibility(View.GONE);
                        }else{
                            tvRedOval.setVisibility(View.VISIBLE);
                        }
                    } else if (PreUtils.getInstance().getString("roleType").equals("c")) {
                        if((SaveIdsManager.getId(mTel,SaveIdsManager.ID_6) == id2)&&(SaveIdsManager.getId(mTel,SaveIdsManager.ID_7) == id3)) {
                            tvRedOval.setVisibility(View.GONE);
                        }else{
                            tvRedOval.setVisibility(View.VISIBLE);
                        }
                    }

                }

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse,String errorMsg) {
                // On failure the notice row, the ids and the dot keep their previous state.
                ToastUtils.showToast(errorMsg);
            }
        });
    }


}
