/*
 * Shows a paged list of marketing campaigns and opens the chosen campaign in a web view.
 * BaseRecyclerActivity supplies the paging state (mPage, mPageSize), the backing list mDatas, the
 * adapter and the refreshable mRecyclerView; this class fills them through getData →
 * getCampaignList and renders rows in bindView. A per-account read record, kept through
 * ActiveInfoManager, decides whether a row shows the new-campaign badge and is written on the
 * first tap. A tap first calls the campaign-details endpoint and opens the web view only when that
 * call succeeds.
 */
package com.ralnolio.yjkapp.ui.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.database.ActiveInfoManager;
import com.ralnolio.yjkapp.database.ActivityInfo;
import com.ralnolio.yjkapp.model.ActiveList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.RoundImage;

import java.util.List;

/**
 * 活动列表
 */
public class ActiveListActivity extends BaseRecyclerActivity<ActiveList.MarketCamList> {

    /**
     * Read-record store, shared by bindView (badge check) and the row click handler (record
     * insert).
     */
    private ActiveInfoManager activeInfoManager;
    /**
     * Account taken from preferences in initView; every read-record query and insert pairs it with
     * the campaign id, so read state is tracked per account.
     */
    private String account;
    /**
     * Image options built once in initView and reused for every row, so bindView does not rebuild
     * the transformation each time.
     */
    private RequestOptions options;

    @Override
    protected void initData() {
        // Loads whatever page mPage currently holds, going through the same getData path the base
        // class uses for refresh and load-more.
        getData(mPage);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_active_list;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_active;
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.selected_activities), true);
        account = preUtils.getString("account");
        activeInfoManager = ActiveInfoManager.getInstance(this);
        // Crops the banner to fill the view, then rounds its corners by 1dp converted to pixels
        // for this screen's density (for example 3px at a density of 3.0).
        options = RequestOptions.bitmapTransform(new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCorners(DensityUtils.dp2px(ActiveListActivity.this, 1.0F))
        ));
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new ActiveHolde(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        ActiveHolde activeHolde = (ActiveHolde) holder;
        // Rows map one-to-one onto mDatas, so the position indexes straight into the list the last
        // getCampaignList call filled.
        final ActiveList.MarketCamList marketCamList = mDatas.get(position);

        activeHolde.tvActiveTime.setText(marketCamList.getTime());
        Glide.with(this)
                .load(marketCamList.getBannerUrl())
                .apply(options)
                .into(((ActiveHolde) holder).ivActiveIcon);
        activeHolde.tvActiveTitle.setText(marketCamList.getTitle());
        activeHolde.tvActiveContent.setText(marketCamList.getComment());

        //未查询到已读记录时显示新活动标记
        List<ActivityInfo> activityInfoList = activeInfoManager.queryCitySelectedList(marketCamList.getMarketCampaignId(), account);
        activeHolde.ivNewActive.setVisibility(activityInfoList.size() > 0 ? View.GONE : View.VISIBLE);

        // The listener captures this row's item through the final local, so a tap acts on the
        // campaign bound here even if the holder is later recycled.
        activeHolde.llActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Queries again at tap time instead of reusing the bind-time result, because an
                // earlier tap may already have inserted the record; the size check below keeps one
                // record per campaign and account.
                List<ActivityInfo> activityInfoList = activeInfoManager.queryCitySelectedList(marketCamList.getMarketCampaignId(), account);
                if (activityInfoList.size() == 0) {
                    ActivityInfo activityInfo = new ActivityInfo();
                    activityInfo.setActiveId(marketCamList.getMarketCampaignId());
                    activityInfo.setAccount(account);
                    activeInfoManager.insertCitySelected(activityInfo);
                }
                // Hides the badge immediately, without waiting for a rebind, since the record now
                // exists.
                activeHolde.ivNewActive.setVisibility(View.GONE);

                // Appends token and id with '&' when the URL already has a query string and with
                // '?' otherwise, e.g. "/page?a=1" becomes "/page?a=1&token=T&id=5", while "/page"
                // becomes "/page?token=T&id=5".
                if (!StringUtils.isNullOrEmpty(marketCamList.getCampaignUrl()) && marketCamList.getCampaignUrl().contains("?")) {
                    getCampaignDetails(marketCamList.getMarketCampaignId(), marketCamList.getTitle(),
                            marketCamList.getCampaignUrl() + "&token=" + preUtils.getString("token") + "&id=" + marketCamList.getMarketCampaignId());
                } else {
                    getCampaignDetails(marketCamList.getMarketCampaignId(), marketCamList.getTitle(),
                            marketCamList.getCampaignUrl() + "?token=" + preUtils.getString("token") + "&id=" + marketCamList.getMarketCampaignId());
                }
            }
        });
    }

    @Override
    public void getData(int page) {
        getCampaignList(page);
    }

    /**
     * Looks up the row's child views once per holder so that bindView only sets their content.
     */
    class ActiveHolde extends RecyclerView.ViewHolder {

        private TextView tvActiveTime;
        private RoundImage ivActiveIcon;
        private TextView tvActiveTitle;
        private ImageView ivNewActive;
        private TextView tvActiveContent;
        private LinearLayout llActive;

        public ActiveHolde(View itemView) {
            super(itemView);

            tvActiveTime = (TextView) itemView.findViewById(R.id.tvActiveTime);
            ivActiveIcon = (RoundImage) itemView.findViewById(R.id.ivActiveIcon);
            ivNewActive = (ImageView) itemView.findViewById(R.id.ivNewActive);
            tvActiveTitle = (TextView) itemView.findViewById(R.id.tvActiveTitle);
            tvActiveContent = (TextView) itemView.findViewById(R.id.tvActiveContent);
            llActive = (LinearLayout) itemView.findViewById(R.id.llActive);
        }
    }

    private void getCampaignList(int page) {
        // Requests one page of mPageSize campaigns; the callback branches on the inherited mPage
        // rather than on the page argument.
        InterfaceAPI.getInstance().getCampaignList(page, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

                ActiveList activeList = jsonResponse.getData(ActiveList.class);
                List<ActiveList.MarketCamList> datas = activeList.getMarketCamList();

                // Page 1 is a refresh, so the old rows are dropped before the new ones are added
                // and the pull-to-refresh indicator is stopped; later pages only stop the
                // load-more indicator.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // An empty first page shows the no-data view with the no-campaign image, while an
                // empty later page tells the list that no more pages remain.
                if (datas.size() == 0) {
                    if (mPage == 1) {
                        ll_list_nodata.setVisibility(View.VISIBLE);
                        ivDefault.setImageResource(R.drawable.default_no_active);
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ll_list_nodata.setVisibility(View.GONE);
                }
                // The adapter is refreshed even when the page is empty, so a cleared first page is
                // redrawn as empty.
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // Stops whichever indicator the request started, so the list does not stay in its
                // loading state after an error.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * The URL passed in is already built by the click handler; this method only decides whether to
     * open it.
     */
    private void getCampaignDetails(final int marketCampaignId, final String title, final String marketCampaignUrl) {
        InterfaceAPI.getInstance().getCampaignDetails(marketCampaignId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("appdev", "marketCampaignId--->" + marketCampaignId);
                // The details response body is not read; only a successful call is needed before
                // the prebuilt URL and title are handed to the web view.
                WebViewActivity.openWebView(ActiveListActivity.this, marketCampaignUrl, title);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
