// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): a conversation (message list over the input panel), built in code.
package com.netease.nim.uikit.business.session.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements ModuleProxy {

    public InputPanel inputPanel;

    private int containerId;

    private Activity activity;

    private String sessionId;

    private SessionTypeEnum sessionType;

    private MsgAdapter adapter;

    private RecyclerView messageListView;

    private OnMessageSendListener onMessageSendListener;

    // text-service start/end notices come from the app's server through NetEase's cloud: none arrive offline
    private OnServiceEnabledListener onServiceEnabledListener;

    public interface OnMessageSendListener {
        void messageSend();
    }

    public interface OnServiceEnabledListener {
        void receiveServiceStart();

        void receiveServiceEnd();
    }

    /** Posted on EventBus after the user sends a message. */
    public static class SendMessage {

        public final IMMessage message;

        public SendMessage(IMMessage message) {
            this.message = message;
        }
    }

    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (message.getSessionId().equals(sessionId) && message.getSessionType() == sessionType) {
                    adapter.addData(message);
                    EventBus.getDefault().post(message); // the chat screen hears of each arriving message
                }
            }
            scrollToBottom();
        }
    };

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The host screen's root view, where the app looks up its own views (as the red packet icon). */
    public View getRootView() {
        return getActivity().getWindow().getDecorView();
    }

    public void setOnMessageSendListener(OnMessageSendListener listener) {
        onMessageSendListener = listener;
    }

    public void setOnServiceEnabledListener(OnServiceEnabledListener listener) {
        onServiceEnabledListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        sessionId = arguments.getString("account");
        sessionType = (SessionTypeEnum) arguments.getSerializable("type");
        if (sessionType == null) {
            sessionType = SessionTypeEnum.P2P;
        }
        SessionCustomization customization = (SessionCustomization) arguments.getSerializable("customization");
        // Only the customization's actions are offered here, whereas the real fragment also
        // supplies its own picture, video and location actions.
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        messageListView = new RecyclerView(getContext());
        messageListView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MsgAdapter(new ArrayList<IMMessage>());
        messageListView.setAdapter(adapter);
        root.addView(messageListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Container sessionContainer = new Container(activity != null ? activity : getActivity(), sessionId, sessionType, this);
        inputPanel = new InputPanel(sessionContainer, root, actions);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        loadMessages();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
    }

    /** Reloads the conversation (messages may have been added through MsgService). */
    public void onNewIntent() {
        if (adapter != null) {
            loadMessages();
        }
    }

    public void onDeleteCustomMsg(IMMessage message) {
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
        onNewIntent();
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        adapter.addData(message);
        scrollToBottom();
        EventBus.getDefault().post(new SendMessage(message));
        if (onMessageSendListener != null) {
            onMessageSendListener.messageSend();
        }
        return true;
    }

    private void loadMessages() {
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        // Only the newest 100 messages are loaded, and scrolling up fetches no older ones, whereas
        // the real list loads more as the user scrolls back.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result != null) {
                            adapter.setNewData(result);
                            scrollToBottom();
                        }
                    }
                });
    }

    private void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            messageListView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
