/*
 * Shows a paged list of service packages in a RecyclerView, either the user's own packages or a
 * client's packages, and renders each package's state. setUserVisibleHint reads the fragment
 * arguments and calls getData for page 1 each time the fragment becomes visible. getData picks the
 * mode and calls getMcService, whose success callback passes the response to updateData, which
 * replaces or appends rows. The chosen mode is kept in the isMyService field, which bindView later
 * reads to show the use button and to pass on to the details screen, so getData must run before
 * rows are bound.
 */
package com.ralnolio.yjkapp.ui.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.McServiceList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerFragment;
import com.ralnolio.yjkapp.ui.mine.activity.ListenerServiceDetailsActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MyServiceListActivity;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.RoundImage;

import java.util.List;

public class ListenerServiceFragment extends BaseRecyclerFragment<McServiceList.ServiceList> {

    /**
     * Client id copied from MyServiceListActivity on every load; it is sent only in the
     * client-list request.
     */
    private String uId;
    /**
     * Arguments captured in setUserVisibleHint. This stays null until the fragment first becomes
     * visible, and in that case getData falls back to type -1 and the role check.
     */
    private Bundle mBundle;
    /**
     * Mode of the most recent request, set by getData and read by bindView and the row click
     * handler.
     */
    private boolean isMyService;
    private String mcId;
    /**
     * State filter taken from the arguments, or -1 when none is given; it is passed as the state
     * argument of both list requests.
     */
    private int type = -1;

    /**
     * Loads nothing here; the first request in this class comes from setUserVisibleHint.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void getData(int page) {
        mcId = PreUtils.getInstance().getString("userId");
        uId = MyServiceListActivity.uId;
        // Reset on each load so a mode from an earlier load does not carry over when the arguments
        // lack the flag.
        isMyService = false;

        if (mBundle != null) {
            type = mBundle.getInt("type", -1);
            isMyService = mBundle.getBoolean("isMyService", false);
        }
        // An explicit flag in the arguments wins. Otherwise a roleType of "a" also selects the
        // own-services list, and the field is set to match so rows bind in the same mode the
        // request used.
        if (isMyService) {
            getMcService(true, type, page);
        } else {
            if ("a".equals(PreUtils.getInstance().getString("roleType"))) {
                getMcService(true, type, page);
                isMyService = true;
            } else {
                getMcService(false, type, page);
                isMyService = false;
            }
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_listener_service;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new ListenerHolde(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        ListenerHolde listenerHolde = (ListenerHolde) holder;

        // Kept final so the click listeners below capture this row's item, not whatever item the
        // reused holder shows later.
        final McServiceList.ServiceList serviceList = mDatas.get(position);
        // Without a URL the default head image is set, which also replaces any portrait left over
        // from a reused row.
        if (!StringUtils.isNullOrEmpty(serviceList.getPortraitUrl())) {
            Glide.with(getActivity()).load(serviceList.getPortraitUrl()).into(listenerHolde.ivPortrait);
        } else {
            listenerHolde.ivPortrait.setImageResource(R.drawable.defult_cust_head);
        }

        listenerHolde.tvServiceMeal.setText(serviceList.getName());
        if (serviceList.getState() == 0) {//0未使用 1使用中 2已使用  -1已失效  -2已过期
            listenerHolde.tvIsUser.setText("未使用");
        } else if (serviceList.getState() == 1) {//0未使用 1使用中 2已使用  -1已失效  -2已过期
            listenerHolde.tvIsUser.setText("使用中");
        } else if (serviceList.getState() == 2) {//0未使用 1使用中 2已使用  -1已失效  -2已过期
            listenerHolde.tvIsUser.setText("已使用");
        } else if (serviceList.getState() == -1) {//0未使用 1使用中 2已使用  -1已失效  -2已过期
            listenerHolde.tvIsUser.setText("已失效");
        } else if (serviceList.getState() == -2) {//0未使用 1使用中 2已使用  -1已失效  -2已过期
            listenerHolde.tvIsUser.setText("已过期");
        }
        listenerHolde.tvRemainingTime.setText(serviceList.getSurplus() + "分钟");
        // States 0 and -1 label the date line with effective_time and every other state uses
        // duration_service_list; for example, state 2 shows the duration label.
        listenerHolde.tvEffectTime.setText((serviceList.getState() == 0 || serviceList.getState() == -1) ?
                getString(R.string.effective_time) : getString(R.string.duration_service_list));
        listenerHolde.tvEffectiveTime.setText(serviceList.getValidDate());
        // States -1 and -2 turn every text field grey. Other states set the normal colours again,
        // which is needed because holders are reused across rows that have different states.
        if (serviceList.getState() == -1 || serviceList.getState() == -2) {
            listenerHolde.tvServiceMeal.setTextColor(getResources().getColor(R.color.color_ccc));
            listenerHolde.tvIsUser.setTextColor(getResources().getColor(R.color.color_ccc));
            listenerHolde.tvRemainingTime.setTextColor(getResources().getColor(R.color.color_ccc));
            listenerHolde.tvRemainTime.setTextColor(getResources().getColor(R.color.color_ccc));
            listenerHolde.tvEffectTime.setTextColor(getResources().getColor(R.color.color_ccc));
            listenerHolde.tvEffectiveTime.setTextColor(getResources().getColor(R.color.color_ccc));
        } else {
            // States 0 and 1 each get their own status colour; any other state that reaches this
            // branch uses color_999.
            if (serviceList.getState() == 0) {
                listenerHolde.tvIsUser.setTextColor(getResources().getColor(R.color.color_3EBA9E));
            } else if (serviceList.getState() == 1) {
                listenerHolde.tvIsUser.setTextColor(getResources().getColor(R.color.color_FC9052));
            } else {
                listenerHolde.tvIsUser.setTextColor(getResources().getColor(R.color.color_999));
            }
            listenerHolde.tvServiceMeal.setTextColor(getResources().getColor(R.color.color_333));
            listenerHolde.tvRemainingTime.setTextColor(getResources().getColor(R.color.color_666));
            listenerHolde.tvRemainTime.setTextColor(getResources().getColor(R.color.color_666));
            listenerHolde.tvEffectTime.setTextColor(getResources().getColor(R.color.color_999));
            listenerHolde.tvEffectiveTime.setTextColor(getResources().getColor(R.color.color_999));
        }
        // The use button is visible only for states 0 and 1 in own-services mode; for example, a
        // state 1 package in client mode hides it.
        listenerHolde.tvGoUser.setVisibility((serviceList.getState() == 0 || serviceList.getState() == 1)  && isMyService ? View.VISIBLE : View.GONE);
        listenerHolde.tvGoUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a peer-to-peer message screen with the package's mcId, using the common
                // P2P session customization.
                MyP2PMessageActivity.start(getActivity(), serviceList.getMcId(), NimUIKitImpl.commonP2PSessionCustomization, null);
            }
        });
        listenerHolde.llService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the package id and the current mode to the details screen.
                Bundle bundle = new Bundle();
                bundle.putInt(ListenerServiceDetailsActivity.SERVICE_ID, serviceList.getId());
                bundle.putBoolean("isMyService", isMyService);
                openActivity(ListenerServiceDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * Sends the own-services request with an empty id, or the client request with uId; both paths
     * handle success and failure the same way. The parameter shadows the field, so calling this
     * does not change the stored mode.
     */
    private void getMcService(boolean isMyService, int state, int page) {
        if (isMyService) {
            InterfaceAPI.getInstance().getMyMcServiceList(page, mPageSize, state, "", new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    McServiceList service = jsonResponse.getData(McServiceList.class);
                    updateData(service);
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                    // The toast is skipped for an empty message. Both the refresh and the
                    // load-more indicators are ended because the callback cannot tell which one
                    // started the request.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showToast(errorMsg);
                    }
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                }
            });
        } else {
            InterfaceAPI.getInstance().getClientMcServiceList(page, mPageSize, state, uId, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    McServiceList service = jsonResponse.getData(McServiceList.class);
                    updateData(service);
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showToast(errorMsg);
                    }
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                }
            });
        }
    }

    /**
     * Page 1 clears the rows and ends the refresh; later pages append and end load-more. An empty
     * page 1 shows the no-data view with the no-order image, and an empty later page marks the
     * list as having no more. For example, page 3 returning 0 rows keeps the existing rows and
     * calls setNoMore(true).
     */
    private void updateData(McServiceList service) {
        List<McServiceList.ServiceList> list = service.getDataList();
        if (mPage == 1) {
            mDatas.clear();
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
        if (list.size() == 0) {
            if (mPage == 1) {
                ll_list_nodata.setVisibility(View.VISIBLE);
                ivDefault.setImageResource(R.drawable.default_no_order);
            } else {
                mRecyclerView.setNoMore(true);
            }
        } else {
            ll_list_nodata.setVisibility(View.GONE);
        }
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads from page 1 every time the fragment becomes visible, reading the arguments first so
     * getData sees the current type and flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mBundle = getArguments();
            mPage = 1;
            getData(mPage);
        }
    }

    /**
     * Caches the views of one item_listener_service row so bindView does not look them up each
     * time.
     */
    class ListenerHolde extends RecyclerView.ViewHolder {
        private RoundImage ivPortrait;
        private TextView tvServiceMeal;
        private TextView tvIsUser;
        private TextView tvRemainingTime;
        private TextView tvEffectiveTime;
        private LinearLayout llService;
        private TextView tvGoUser;
        private TextView tvEffectTime;
        private TextView tvRemainTime;

        public ListenerHolde(View itemView) {
            super(itemView);
            ivPortrait = (RoundImage) itemView.findViewById(R.id.ivPortrait);
            tvServiceMeal = (TextView) itemView.findViewById(R.id.tvServiceMeal);
            tvIsUser = (TextView) itemView.findViewById(R.id.tvIsUser);
            tvRemainingTime = (TextView) itemView.findViewById(R.id.tvRemainingTime);
            tvRemainTime = (TextView) itemView.findViewById(R.id.tvRemainTime);
            tvEffectiveTime = (TextView) itemView.findViewById(R.id.tvEffectiveTime);
            tvEffectTime = (TextView) itemView.findViewById(R.id.tvEffectTime);
            tvGoUser = (TextView) itemView.findViewById(R.id.tvGoUser);
            llService = (LinearLayout) itemView.findViewById(R.id.llService);
        }
    }
}
