package com.ralnolio.familyhealth.ui.message.activity;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.MsgInformationNum;
import com.ralnolio.familyhealth.mode.SystemNotiticationInfo;
import com.ralnolio.familyhealth.mode.event.LoginEvent;
import com.ralnolio.familyhealth.mode.event.RefreshHomeMsgNum;
import com.ralnolio.familyhealth.mode.event.RefreshSystemMsgNum;
import com.ralnolio.familyhealth.mode.event.TrtcEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.base.BaseFragment;
import com.ralnolio.familyhealth.ui.message.adapter.SystemNotiAdapter;
import com.ralnolio.familyhealth.ui.message.fragment.MessageFragment;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.DragPointView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息总页面
 */
public class HomeMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollView scrollView;
    private RecyclerView notificationList;
    private SystemNotiAdapter notiAdapter;
    private TextView likeAttentionTv;
    private DragPointView likeAttentionNum;
    private TextView answerTv;
    private DragPointView answerNum;
    private TextView commentsTv;
    private DragPointView commentsNum;

    private List<SystemNotiticationInfo> notiList = new ArrayList<>();


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        scrollView = view.findViewById(R.id.scrollView);
        notificationList = view.findViewById(R.id.rvNotification);

        notificationList.setLayoutManager(new LinearLayoutManager(getContext()));
        notiAdapter = new SystemNotiAdapter(getContext(), notiList);
        notificationList.setAdapter(notiAdapter);

        likeAttentionTv = view.findViewById(R.id.tvLikeAttention);
        likeAttentionTv.setOnClickListener(this);
        answerTv = view.findViewById(R.id.tvAnswer);
        answerTv.setOnClickListener(this);
        commentsTv = view.findViewById(R.id.tvComments);
        commentsTv.setOnClickListener(this);

        likeAttentionNum = view.findViewById(R.id.vLikeAttentionNum);
        answerNum = view.findViewById(R.id.vAnswerNum);
        commentsNum = view.findViewById(R.id.vCommentsNum);

        EventBus.getDefault().register(this);
        initColorScheme();

    }

    MessageFragment messageFragment = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initColorScheme() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_FF5862));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoggedIn()) return;

        if (messageFragment == null) {
            messageFragment = MessageFragment.newInstance();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.message_fragment_container, messageFragment).show(messageFragment).commit();
        } else {
            messageFragment.syncRecentContacts();
        }
        loadSystemNotices();
        loadMsgCounts();
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);

        initColorScheme();
    }

    @Override
    protected void scrollToTop() {
        if (SPDataManager.getInstance().isLogin()) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onRefresh() {
        messageFragment.syncRecentContacts();
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        loadSystemNotices();
        loadMsgCounts();
    }

    @Subscribe
    public void onLoginStatusChange(LoginEvent event) {
        if (!event.isLogin) {
            NewMainActivity.postTagEvent("home");
        }
    }

    @Subscribe
    public void onRefreshMine(RefreshSystemMsgNum event) {
        loadSystemNotices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoStatus(TrtcEvent event) {
        if (messageFragment == null) {
            messageFragment = MessageFragment.newInstance();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.message_fragment_container, messageFragment).show(messageFragment).commit();
        } else {
            messageFragment.syncRecentContacts();
        }
    }


    /**
     * 获取系统通知列表
     */
    private void loadSystemNotices() {
        if (!isLoggedIn()) return;

        InterfaceAPI.getInstance().getMessageList(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                notiList.clear();
                notiList = result.getData(new TypeToken<List<SystemNotiticationInfo>>() {});
                notiAdapter.setItems(notiList);
                EventBus.getDefault().post(new RefreshHomeMsgNum());
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * 获取点赞关注、回答、评论数量
     */
    private void loadMsgCounts() {
        InterfaceAPI.getInstance().getIsRead(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                LogUtils.logInfo("lina", "------>" + result);
                MsgInformationNum readStatus = result.getData(MsgInformationNum.class);
                likeAttentionNum.setVisibility(readStatus.getLikeAndFollowCount() > 0 ? View.VISIBLE : View.GONE);
                answerNum.setVisibility(readStatus.getAnswerCount() > 0 ? View.VISIBLE : View.GONE);
                commentsNum.setVisibility(readStatus.getCommentCount() > 0 ? View.VISIBLE : View.GONE);
                likeAttentionNum.setText(readStatus.getLikeAndFollowCount() < 100 ? readStatus.getLikeAndFollowCount() + "" : "99+");
                answerNum.setText(readStatus.getAnswerCount() < 100 ? readStatus.getAnswerCount() + "" : "99+");
                commentsNum.setText(readStatus.getCommentCount() < 100 ? readStatus.getCommentCount() + "" : "99+");
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }


    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLikeAttention:
                openActivity(ReceiveLikeAttentionActivity.class, null);
                break;
            case R.id.tvAnswer:
                openActivity(ReceiveAnswerActivity.class, null);
                break;
            case R.id.tvComments:
                openActivity(ReceiveCommentsActivity.class, null);
                break;
        }
    }


}
