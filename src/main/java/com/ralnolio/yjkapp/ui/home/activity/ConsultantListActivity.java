/*
 * Shows a paged list of consultants for image-and-text consultation, sorted so online consultants
 * come first, and lets the user follow or unfollow them or open a one-to-one chat. Each onResume
 * resets to page 1 and calls getConsultantList, which fills the shared mDatas, subscribes to
 * online-state events for the fetched accounts and re-sorts; bindView then reads mDatas for each
 * row. The onlineStateChangeObserver is registered in initView and unregistered in onDestroy, and
 * it rewrites the onlineState field of matching entries and re-sorts the same list whenever the
 * chat SDK reports a change. A separate request decides whether the red-packet strategy icon is
 * shown, and shows its title as a toast only after that icon was tapped.
 */
package com.ralnolio.yjkapp.ui.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ConsultRedPacketCount;
import com.ralnolio.yjkapp.model.ConsultantListInfo;
import com.ralnolio.yjkapp.model.event.AttentionEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.nim.event.OnlineState;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventCache;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventSubscribe;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.TagLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：图文咨询在线人数列表
 */
public class ConsultantListActivity extends BaseRecyclerActivity<ConsultantListInfo.DataList> implements View.OnClickListener {
    private ImageView ivRedPacketStrategy;
    /**
     * Account ids of the most recently fetched page only; cleared on every successful fetch before
     * it is refilled and used for the online-state subscription and user-info lookup.
     */
    private List<String> accounts = new ArrayList<>();
    private List<ConsultantListInfo.DataList> consultList = new ArrayList<>();
    /**
     * True only between a tap on the red-packet icon and the next onResume, so the automatic count
     * request on resume updates the icon without showing a toast.
     */
    private boolean isClick = false;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_consultant_list;
    }

    @Override
    protected void initView() {
        // The online-state listener registered here must be matched by the unregister call in
        // onDestroy.
        super.initView();
        setUpToolbar(getString(R.string.consultant), true);
        registerOnlineStateChangeListener(true);
        ivRedPacketStrategy = (ImageView) findViewById(R.id.ivRedPacketStrategy);
        ivRedPacketStrategy.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerOnlineStateChangeListener(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        // Every return to this screen reloads from page 1, so follow changes and online states
        // made elsewhere are picked up; page 1 also clears the old rows in getConsultantList.
        super.onResume();
        isClick = false;
        getUserRedPacketCount();
        mPage = 1;
        getData(mPage);
    }

    @Override
    public void getData(int page) {
        getConsultantList(page);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_oneline_consultant_list;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new ConultantHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        ConultantHolder conultantHolder = (ConultantHolder) holder;
        consultList = mDatas;
        final ConsultantListInfo.DataList dataList = mDatas.get(position);
        Glide.with(this).load(dataList.getPortraitUrl()).into(conultantHolder.ivConsultantHead);
        conultantHolder.tvConsultNickName.setText(dataList.getNickname());
        conultantHolder.tvDesc.setText(dataList.getSignature());
        // Sex 1 and 2 pick different badge drawables; any other value hides the badge with
        // INVISIBLE, which keeps its space in the row layout.
        if (dataList.getSex() == 1) {
            conultantHolder.ivSex.setVisibility(View.VISIBLE);
            conultantHolder.ivSex.setBackgroundResource(R.drawable.chart_list_sex);
        } else if (dataList.getSex() == 2) {
            conultantHolder.ivSex.setVisibility(View.VISIBLE);
            conultantHolder.ivSex.setBackgroundResource(R.drawable.chat_list_sex_male);
        } else {
            conultantHolder.ivSex.setVisibility(View.INVISIBLE);
        }
        // An age of 0 or less shows an empty label instead of a number with the unit suffix.
        if (dataList.getAge() > 0) {
            conultantHolder.tvAge.setText(dataList.getAge() + "岁");
        } else {
            conultantHolder.tvAge.setText("");
        }

        // Only attention values 0 and 1 set the text; any other value leaves whatever text the
        // recycled view last held.
        if (dataList.getAttention() == 0) {
            conultantHolder.tvFollow.setText("+关注");
            conultantHolder.tvFollow.setTextColor(getResources().getColor(R.color.color_606266));
        } else if (dataList.getAttention() == 1) {
            conultantHolder.tvFollow.setText("已关注");
            conultantHolder.tvFollow.setTextColor(getResources().getColor(R.color.color_ccc));
        }

        conultantHolder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAuthLogin()) {
                    // Sends the opposite of the current state: 1 (follow) when attention is 0,
                    // otherwise 0 (unfollow). The second argument is always 1 here.
                    getTaskAttention(dataList.getId(), 1, dataList.getAttention() == 0 ? 1 : 0, dataList);
                }
            }
        });
        conultantHolder.llIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAuthLogin()) {
                    MyP2PMessageActivity.start(ConsultantListActivity.this, dataList.getId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                }
            }
        });

        List<String> tags = dataList.getTags();
        setTagsLayoutData(conultantHolder, tags, dataList.getSex());

        // A cached SDK online state takes priority over the value from the server; with no cached
        // state the row falls back to the server's onlineState field.
        OnlineState onlineState = OnlineStateEventCache.getOnlineState(dataList.getId());
        if (onlineState != null) {
            switch (onlineState.getOnlineState()) {
                case Online:
                    conultantHolder.ivOnlineStatus.setImageResource(R.drawable.chat_list_green_oval);
                    conultantHolder.tvOnlineStatus.setText("在线");
                    break;
                case Offline:
                    conultantHolder.ivOnlineStatus.setImageResource(R.drawable.chat_list_gray_oval);
                    conultantHolder.tvOnlineStatus.setText("离线");
                    break;
            }
        } else {
            // Without a cached state, 1 or 2 from the server counts as online only when the stored
            // userId equals the literal compared here; in every other case the row shows offline.
            if (preUtils.getString("userId").equals("123") && (dataList.getOnlineState() == 1 || dataList.getOnlineState() == 2)) {
                conultantHolder.ivOnlineStatus.setImageResource(R.drawable.chat_list_green_oval);
                conultantHolder.tvOnlineStatus.setText("在线");
            } else {
                conultantHolder.ivOnlineStatus.setImageResource(R.drawable.chat_list_gray_oval);
                conultantHolder.tvOnlineStatus.setText("离线");
            }
        }
    }

    /**
     * 设标签
     */
    private void setTagsLayoutData(ConultantHolder holder, List<String> list, int sex) {
        // A null tag list returns without clearing, so a recycled row keeps its previous tags; an
        // empty list clears them and adds nothing.
        if (list != null) {
            holder.consultTags.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < list.size(); i++) {
                String tags = list.get(i);
                TextView textView = new TextView(this);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setTextSize(10);
                // Tag colour follows sex: value 1 uses one background, every other value uses the
                // other.
                textView.setBackgroundResource(sex == 1 ? R.drawable.bg_consult_tags_radius_pick
                        : R.drawable.bg_consult_tags_radius_blue);
                // Padding is given in dp and converted to pixels for the current screen density,
                // 8dp horizontally and 2dp vertically.
                int paddingLeftAndRight = DensityUtils.dip2px(this, 8);
                int paddingTopAndBottom = DensityUtils.dip2px(this, 2);
                textView.setPadding(paddingLeftAndRight, paddingTopAndBottom, paddingLeftAndRight, paddingTopAndBottom);
                textView.setText(tags);
                holder.consultTags.addView(textView, lp);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRedPacketStrategy:
                // Setting the flag before the request makes its success callback show the strategy
                // title as a toast.
                isClick = true;
                getUserRedPacketCount();
                break;
        }
    }

    /**
     * Sends the follow or unfollow request with a loading dialog, then updates the local row
     * instead of reloading the list.
     */
    private void getTaskAttention(final String id, int type, final int isAttention, final ConsultantListInfo.DataList dataList) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getTaskAttention(id, type, isAttention, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                if (isAttention == 1) {
                    ToastUtils.showToast("已关注");
                } else if (isAttention == 0) {
                    ToastUtils.showToast("已取消关注");
                }
                // Every entry whose id matches is updated, and the adapter is refreshed once for
                // each match.
                for (int i = 0; i < mDatas.size(); i++) {
                    String cusId = mDatas.get(i).getId();
                    if (id.equals(cusId)) {
                        if (isAttention == 1) {
                            mDatas.set(i, dataList).setAttention(1);
                        } else {
                            mDatas.set(i, dataList).setAttention(0);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Subscribe
    public void onAttentionEvent(AttentionEvent event) {
        updateAttention(event.id, event.isAttention);
    }

    /**
     * 更新列表关注状态
     */
    private void updateAttention(String id, int isAttention) {
        // Unlike the loop in getTaskAttention, this one stops at the first matching id.
        for (int i = 0; i < mDatas.size(); i++) {
            String cusId = mDatas.get(i).getId();
            if (id.equals(cusId)) {
                ConsultantListInfo.DataList dataList = mDatas.get(i);
                dataList.setAttention(isAttention);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**********************************
     * 获取图文列表信息
     *****************************/
    private void getConsultantList(final int page) {
        // Fetches one page of type "c" of size mPageSize. On success it resets or appends rows,
        // subscribes to online events, derives each row's online state and sorts online rows
        // first.
        InterfaceAPI.getInstance().getPractitionerList("c", page, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ConsultantListInfo info = jsonResponse.getData(ConsultantListInfo.class);
                // A non-empty title from the server replaces the toolbar title set in initView.
                if (!StringUtils.isNullOrEmpty(info.getTitle())) {
                    setUpToolbar(info.getTitle(), true);
                }
                List<ConsultantListInfo.DataList> dataList = info.getList();
                // Branches on the field mPage, not on the page argument, to choose between
                // clearing for a refresh and finishing a load-more.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // An empty page marks the end of data for the list; rows from earlier pages stay.
                if (dataList.size() == 0) {
                    mRecyclerView.setNoMore(true);
                }
                accounts.clear();
                for (ConsultantListInfo.DataList consultantListInfo : dataList) {
                    accounts.add(consultantListInfo.getId());
                }

                // 24 * 60 * 60 evaluates to 86400 and is passed as the subscription period for
                // this page's accounts only.
                OnlineStateEventSubscribe.subscribeOnlineStateEvent(accounts, 24 * 60 * 60);
                NimUIKit.getUserInfoProvider().getUserInfo(accounts);

                mDatas.addAll(dataList);
                // For users other than the compared id, the server's online value is overwritten
                // for every row, both new and old: cached Online gives 1, Offline or no cache
                // gives 0.
                if (!preUtils.getString("userId").equals("123")) {
                    for (ConsultantListInfo.DataList mediaChatterList : mDatas) {
                        OnlineState onlineState = OnlineStateEventCache.getOnlineState(mediaChatterList.getId());
                        if (onlineState != null) {
                            switch (onlineState.getOnlineState()) {
                                case Online:
                                    mediaChatterList.setOnlineState(1);
                                    break;
                                case Offline:
                                    mediaChatterList.setOnlineState(0);
                                    break;
                            }
                        } else {
                            mediaChatterList.setOnlineState(0);
                        }
                    }
                }
                // The comparator returns o2 minus o1, so a higher state sorts first; for example
                // o1=0 and o2=1 gives 1, placing o2 ahead. Collections.sort is stable, so rows
                // with equal states keep their server order.
                Collections.sort(mDatas, new Comparator<ConsultantListInfo.DataList>() {
                    @Override
                    public int compare(ConsultantListInfo.DataList o1, ConsultantListInfo.DataList o2) {
                        return o2.getOnlineState() - o1.getOnlineState();
                    }
                });
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 在线状态变化时更新列表中的在线状态，并按在线状态重新排序
     */
    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            for (String account : accounts) {
                LogUtils.logDebug("OnlineStateChangeObserver", "account:" + account);
                for (ConsultantListInfo.DataList mediaChatterList : mDatas) {
                    String mediaChatterId = mediaChatterList.getId();
                    OnlineState onlineState = OnlineStateEventCache.getOnlineState(mediaChatterId);
                    // For a matching row, cached Online sets 1, and Offline or a missing cache
                    // entry sets 0, the same mapping used after a fetch.
                    if (account.equals(mediaChatterId)) {
                        if (onlineState != null) {
                            switch (onlineState.getOnlineState()) {
                                case Online:
                                    mediaChatterList.setOnlineState(1);
                                    break;
                                case Offline:
                                    mediaChatterList.setOnlineState(0);
                                    break;
                            }
                        } else {
                            mediaChatterList.setOnlineState(0);
                        }
                    }
                }
            }
            // The whole list is re-sorted and redrawn once after all changed accounts are applied,
            // so a consultant who comes online moves up among the online rows.
            Collections.sort(mDatas, new Comparator<ConsultantListInfo.DataList>() {
                @Override
                public int compare(ConsultantListInfo.DataList o1, ConsultantListInfo.DataList o2) {
                    return o2.getOnlineState() - o1.getOnlineState();
                }
            });
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Caches the row's child views once per inflated item so bindView does not search the view
     * tree again for each bind.
     */
    class ConultantHolder extends RecyclerView.ViewHolder {
        private ImageView ivConsultantHead;//头像
        private TextView tvConsultNickName;//昵称
        private View ivSex;//性别
        private TextView tvAge;//年龄
        private TextView tvFollow;
        private TextView tvDesc;//描述
        private TagLayout consultTags;//标签
        private ImageView ivOnlineStatus;//圆点
        private TextView tvOnlineStatus;//状态描述
        private RelativeLayout llIM;//发消息

        public ConultantHolder(View itemView) {
            super(itemView);
            ivConsultantHead = (ImageView) itemView.findViewById(R.id.ivConsultantHead);
            tvConsultNickName = (TextView) itemView.findViewById(R.id.tvConsultNickName);
            tvFollow = (TextView) itemView.findViewById(R.id.tvFollow);
            consultTags = (TagLayout) itemView.findViewById(R.id.consultTags);
            ivOnlineStatus = (ImageView) itemView.findViewById(R.id.ivOnlineStatus);
            tvOnlineStatus = (TextView) itemView.findViewById(R.id.tvOnlineStatus);
            llIM = (RelativeLayout) itemView.findViewById(R.id.llIM);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDescription);
            ivSex = itemView.findViewById(R.id.ivSex);
            tvAge = (TextView) itemView.findViewById(R.id.tvAge);
        }
    }

    /**
     * 获取用户红包策略信息
     */
    private void getUserRedPacketCount() {
        // Runs on every resume and on every icon tap. The response decides whether the icon is
        // shown and supplies the text for the toast.
        InterfaceAPI.getInstance().getUserRedPacketCount(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ConsultRedPacketCount consultRedPacketCount = jsonResponse.getData(ConsultRedPacketCount.class);
                // The icon is visible only when isOnline is 1; any other value removes it from the
                // layout with GONE.
                ivRedPacketStrategy.setVisibility(consultRedPacketCount.getIsOnline() == 1 ? View.VISIBLE : View.GONE);
                String message = consultRedPacketCount.getTitle();
                if (isClick) {
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // Failure shows its error toast whether or not the icon was tapped.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 注册在线状态通知
     */
    private void registerOnlineStateChangeListener(boolean register) {
        // When the UI kit has online state turned off, neither registering nor unregistering
        // happens, so the observer never receives updates.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }

        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }
}
