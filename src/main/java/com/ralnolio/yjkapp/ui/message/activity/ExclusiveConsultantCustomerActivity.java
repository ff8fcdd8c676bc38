/*
 * Shows a paged list of a consultant's customers, fetched with
 * InterfaceAPI.getExclusiveCustomerList and drawn by the recycler base class through
 * getItemLayoutId, getViewHolder and bindView. initData requests the page held in mPage. getData's
 * callback then either replaces or extends mDatas, depending on whether mPage is 1, and refreshes
 * the adapter. A row opens a P2P chat when the customer has logged in; otherwise it shows an
 * invite button, and a successful invite is written back into the row's model. The toolbar's right
 * text view gets a search icon in initView and opens SearchCustomerActivity.
 */
package com.ralnolio.yjkapp.ui.message.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ExclusiveConsultantCustomerList;
import com.ralnolio.yjkapp.model.ExclusiveConsultantCustomerList.ExclusiveConsultantCustomerInfo;
import com.ralnolio.yjkapp.model.InviteUserResultInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

/**
 * 专属顾问的客户列表
 */
public class ExclusiveConsultantCustomerActivity
        extends BaseRecyclerActivity<ExclusiveConsultantCustomerInfo> implements View.OnClickListener {

    /**
     * Right-hand toolbar text view used as the search entry; this activity is its click listener.
     */
    private TextView rightContentTv;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_follow_list;
    }

    @Override
    protected void initView() {
        super.initView();

        setUpToolbar(getString(R.string.my_customer), true);

        rightContentTv = (TextView) findViewById(R.id.tvRightContent);
        // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds are
        // set to the icon's minimum size before it is attached.
        Drawable iconSearch = getResources().getDrawable(R.drawable.home_icon_search);
        iconSearch
                .setBounds(0, 0, iconSearch.getMinimumWidth(), iconSearch.getMinimumHeight());
        rightContentTv.setCompoundDrawables(iconSearch, null, null, null);
        rightContentTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getData(mPage);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_exclusive_consultant_customer;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomerViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {

        final CustomerViewHolder customerViewHolder = (CustomerViewHolder) holder;
        // Model for this row, indexed by adapter position, so mDatas must match what the adapter
        // reports.
        final ExclusiveConsultantCustomerInfo exclusiveConsultantCustomerInfo = mDatas
                .get(position);

        Glide.with(this)
                .load(exclusiveConsultantCustomerInfo.getPortraitUrl())
                .into(customerViewHolder.portraitIv);
        customerViewHolder.nickNameTv.setText(exclusiveConsultantCustomerInfo.getName());
        // Login state decides both styling and behaviour: a logged-in customer gets dark name text
        // and no invite button, while a logged-out one gets grey text and a visible invite button.
        final boolean hasLogin = exclusiveConsultantCustomerInfo.isHasLogin();
        if (hasLogin) {
            customerViewHolder.nickNameTv.setTextColor(getResources().getColor(R.color.color_333));
            customerViewHolder.immediateInviteBtn.setVisibility(View.GONE);
        } else {
            customerViewHolder.nickNameTv.setTextColor(getResources().getColor(R.color.color_ccc));
            customerViewHolder.immediateInviteBtn.setVisibility(View.VISIBLE);
        }
        boolean isNew = exclusiveConsultantCustomerInfo.isNew();
        if (isNew) {
            customerViewHolder.newIv.setVisibility(View.VISIBLE);
        } else {
            customerViewHolder.newIv.setVisibility(View.GONE);
        }
        // canInvite only toggles whether the button is enabled; for logged-in customers the button
        // is already GONE, so nothing visible changes for them.
        boolean isCanInvite = exclusiveConsultantCustomerInfo.isCanInvite();
        if (isCanInvite) {
            customerViewHolder.immediateInviteBtn.setEnabled(true);
        } else {
            customerViewHolder.immediateInviteBtn.setEnabled(false);
        }
        // hasLogin is captured at bind time, so a tap uses the login state from the last bind;
        // logged-out customers get a reminder toast instead of a chat.
        customerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasLogin) {
                    MyP2PMessageActivity.start(ExclusiveConsultantCustomerActivity.this,
                            exclusiveConsultantCustomerInfo.getUserId(),
                            NimUIKitImpl.commonP2PSessionCustomization, null);
                } else {
                    ToastUtils.showToast(getString(R.string.not_downloaded_reminder));
                }
            }
        });

        customerViewHolder.immediateInviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //立即邀请
                InterfaceAPI.getInstance()
                        .getInviteUser(exclusiveConsultantCustomerInfo.getUserId(),
                                new ReqCallBack<String>() {
                                    @Override
                                    public void onReqSuccess(JsonResponse jsonResponse) {
                                        InviteUserResultInfo data = jsonResponse
                                                .getData(InviteUserResultInfo.class);
                                        ToastUtils.showToast(
                                                getString(R.string.invitation_message_has_been_sent_today));
                                        // Both view and model are updated: the button is disabled
                                        // now, and clearing canInvite makes the next bindView for
                                        // this row, for example after scrolling or
                                        // notifyDataSetChanged, keep it disabled rather than
                                        // re-enable it.
                                        customerViewHolder.immediateInviteBtn.setEnabled(false);
                                        exclusiveConsultantCustomerInfo.setCanInvite(false);
                                    }

                                    @Override
                                    public void onReqFailed(JsonResponse jsonResponse,
                                            String errorMsg) {
                                        ToastUtils.showToast(errorMsg);
                                    }
                                });
            }
        });

    }

    @Override
    public void getData(final int page) {
        // Requests the given page with mPageSize items per page.
        InterfaceAPI.getInstance()
                .getExclusiveCustomerList(null, page, mPageSize, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {

                        ExclusiveConsultantCustomerList exclusiveConsultantCustomerList = jsonResponse
                                .getData(ExclusiveConsultantCustomerList.class);
                        List<ExclusiveConsultantCustomerInfo> exclusiveConsultantCustomerInfos = exclusiveConsultantCustomerList
                                .getList();
                        // The first-page check reads the field mPage, not the page argument. Page
                        // 1 clears the list and ends a pull-to-refresh; any other page appends and
                        // ends a load-more.
                        if (mPage == 1) {
                            mDatas.clear();
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }

                        // Empty result: on page 1 the no-data placeholder is shown. If page 3
                        // returns 0 items, the list is marked as having no more pages and keeps
                        // what was already loaded. A non-empty result hides the placeholder.
                        if (exclusiveConsultantCustomerInfos.size() == 0) {
                            if (mPage == 1) {
                                ivDefault.setImageResource(R.drawable.default_list_nodata);
                                ll_list_nodata.setVisibility(View.VISIBLE);
                            } else {
                                mRecyclerView.setNoMore(true);
                            }
                        } else {
                            ll_list_nodata.setVisibility(View.GONE);
                        }
                        // Because of the clear() above, page 1 leaves only the new items; the
                        // whole adapter is then refreshed.
                        mDatas.addAll(exclusiveConsultantCustomerInfos);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                        // On failure, mDatas and the refresh and load-more indicators are left
                        // untouched; only the error text is shown.
                        ToastUtils.showToast(errorMsg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the search entry is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.tvRightContent:
                //查询
                openActivityNotClose(SearchCustomerActivity.class, null);
                break;
        }
    }

    /**
     * Looks up the row's views once per inflated item, so bindView only has to set values on them.
     */
    class CustomerViewHolder extends RecyclerView.ViewHolder {

        private ImageView portraitIv;
        private TextView nickNameTv;
        private ImageView newIv;
        private Button immediateInviteBtn;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            portraitIv = (ImageView) itemView.findViewById(R.id.iv_portrait);
            nickNameTv = (TextView) itemView.findViewById(R.id.tv_nick_name);
            newIv = (ImageView) itemView.findViewById(R.id.iv_new);
            immediateInviteBtn = (Button) itemView.findViewById(R.id.btn_immediate_invite);
        }
    }
}
