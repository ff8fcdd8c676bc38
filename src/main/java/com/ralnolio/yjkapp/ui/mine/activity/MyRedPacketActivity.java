/*
 * Shows the user's red packet balance above a paged list of red packet records fetched from the
 * server. Both initData and the overridden getData lead to one request for a page number, using
 * the inherited mPage and mPageSize. On success the callback sets the balance, clears or appends
 * rows in mDatas, and stops the matching list indicator. bindView then renders each row through
 * the holder's three text views.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.RedPacketList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

public class MyRedPacketActivity extends BaseRecyclerActivity<RedPacketList.RedPacketInfo> {

    private TextView tvRedPacketBalance;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_red_packet;
    }

    @Override
    protected void initData() {
        getData(mPage);
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.my_red_packet),true);
        // Must be looked up here, before any response arrives, because onReqSuccess writes the
        // balance into it.
        tvRedPacketBalance = (TextView) findViewById(R.id.tvRedPacketBalance);

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_red_packet_list;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new RedPacketHoler(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        RedPacketHoler redPacketHoler = (RedPacketHoler) holder;
        RedPacketList.RedPacketInfo packetInfo = mDatas.get(position);
        redPacketHoler.tvRedPacketTitle.setText(packetInfo.getRemark());
        redPacketHoler.tvRedPacketDate.setText(packetInfo.getCreateTime());
        // Positive amounts get an explicit plus sign. Zero and negative amounts are shown exactly
        // as formatCents returns them, with no prefix added.
        if (packetInfo.getAmount() > 0) {
            redPacketHoler.tvRedPacketMoney.setText("+" + AppUtils.formatCents(packetInfo.getAmount()));
        } else {
            redPacketHoler.tvRedPacketMoney.setText(AppUtils.formatCents(packetInfo.getAmount()));
        }
    }

    @Override
    public void getData(int page) {
        getRedPacketList(page);
    }

    private void getRedPacketList(int page) {

        InterfaceAPI.getInstance().getRedPacketList(page,mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                RedPacketList packetList = jsonResponse.getData(RedPacketList.class);
                // The balance is rewritten on every page response, not only on the first.
                tvRedPacketBalance.setText(AppUtils.formatCents(packetList.getRedEnvelopes()));
                List<RedPacketList.RedPacketInfo> list = packetList.getDataList();
                // Page 1 means a refresh, so old rows are dropped and the pull-to-refresh
                // indicator is stopped. Later pages only stop the load-more indicator.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // An empty first page shows the no-data view. An empty later page instead marks
                // the list as having no more pages.
                if (list.size() == 0) {
                    if (mPage == 1) {
                        ll_list_nodata.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ll_list_nodata.setVisibility(View.GONE);
                }
                // Because mDatas was cleared above for page 1, this replaces the rows on a refresh
                // and appends them for later pages.
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                // On failure mDatas is left unchanged and only the indicator that matches the page
                // is stopped.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Looks up the three row views once per inflated item, so bindView only sets their text.
     */
    class RedPacketHoler extends RecyclerView.ViewHolder {
        private TextView tvRedPacketTitle;
        private TextView tvRedPacketDate;
        private TextView tvRedPacketMoney;

        public RedPacketHoler(View itemView) {
            super(itemView);
            tvRedPacketTitle = (TextView) itemView.findViewById(R.id.tvRedPacketTitle);
            tvRedPacketDate = (TextView) itemView.findViewById(R.id.tvRedPacketDate);
            tvRedPacketMoney = (TextView) itemView.findViewById(R.id.tvRedPacketMoney);
        }
    }
}
