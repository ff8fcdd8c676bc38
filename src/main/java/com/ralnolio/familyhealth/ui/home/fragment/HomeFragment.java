/*
 * Builds the home screen from one combined network request whose results, each tagged with its
 * endpoint path, are routed to the banner, recommendation, entrance, scheme and device sections.
 * loadData, pull-to-refresh, scrollToTop and four EventBus events all lead to requestHomeData;
 * when the user is logged in, reportAndReload first makes a sync call and requests the home data
 * once that call ends. Each section hides itself when its own result failed. A failure of the
 * whole combined request hides the content and shows the network-error layout, whose reload button
 * is set up in showNoDataView. The fragment stays registered on the event bus from initView until
 * onDestroy.
 */
package com.ralnolio.familyhealth.ui.home.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeBannerBean;
import com.ralnolio.familyhealth.mode.HomeDeviceDataBean;
import com.ralnolio.familyhealth.mode.HomeEntranceBean;
import com.ralnolio.familyhealth.mode.HomeSchemeBean;
import com.ralnolio.familyhealth.mode.RecommendBean;
import com.ralnolio.familyhealth.mode.event.DeviceBindEvent;
import com.ralnolio.familyhealth.mode.event.LoginEvent;
import com.ralnolio.familyhealth.mode.event.RefreshHomeFragmentEvent;
import com.ralnolio.familyhealth.mode.event.UpdateUserInfoEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.combine.CombineReqCallback;
import com.ralnolio.familyhealth.net.combine.ResponseModel;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseNetworkFragment;
import com.ralnolio.familyhealth.ui.recommend.adapter.RecommendAdapter;
import com.ralnolio.familyhealth.ui.recommend.adapter.RecommendBannerAdapter;
import com.ralnolio.familyhealth.utils.JumpUtils;
import com.ralnolio.familyhealth.widget.BannerLayout;
import com.ralnolio.familyhealth.widget.BannerLayout2;
import com.ralnolio.familyhealth.widget.HomeDeviceView;
import com.ralnolio.familyhealth.widget.HomeEntranceView;
import com.ralnolio.familyhealth.widget.HomeSchemeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseNetworkFragment implements View.OnClickListener {

    /**
     * Wraps every home section; it is shown when the combined request succeeds and hidden when it
     * fails.
     */
    private ViewGroup contentGroup;
    private BannerLayout2 bannerLayout;
    private ViewGroup bannerGroup;
    private HomeEntranceView entranceView;
    private HomeSchemeView schemeView;
    private HomeDeviceView deviceView;
    private SmartRefreshLayout refreshLayout;
    private ViewGroup recommendGroup;
    private ViewGroup recommendContainer;
    private NestedScrollView scrollView;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        // Registration here is paired with the unregister in onDestroy, so the Subscribe handlers
        // below receive events only between these two points.
        EventBus.getDefault().register(this);
        contentGroup = view.findViewById(R.id.vgContent);
        bannerLayout = view.findViewById(R.id.banner);
        bannerGroup = view.findViewById(R.id.vgBanner);
        entranceView = view.findViewById(R.id.vgEntranceView);
        schemeView = view.findViewById(R.id.vgSchemeView);
        deviceView = view.findViewById(R.id.vgDeviceView);
        refreshLayout = view.findViewById(R.id.refreshView);
        recommendGroup = view.findViewById(R.id.vgContentRecommend);
        recommendContainer = view.findViewById(R.id.flContentRecommend);
        scrollView = view.findViewById(R.id.scrollView);

        // Only sets the text and reload button of the no-data layout; whether that layout is
        // visible is decided later by showNetworkError and hideNodataLayout.
        showNoDataView(view);
        setupRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void showNoDataView(View view) {
        TextView textView = view.findViewById(R.id.tvNodataContent);
        textView.setText(getString(R.string.network_error));
        TextView btnNoData = view.findViewById(R.id.btnNodata);
        btnNoData.setVisibility(View.VISIBLE);
        btnNoData.setText(getString(R.string.reload));
        btnNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button calls the base class's initData, not requestHomeData directly.
                initData();
            }
        });
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh sends type 3 to the sync call, while loadData sends type 1.
                reportAndReload(3);
                // Stops any video playing in the recommendation card, because the reload may
                // rebuild that card.
                GSYVideoManager.releaseAllVideos();
            }
        });
    }

    @Override
    protected void initListener() {

    }


    @Override
    public void loadData() {
        // The loading indicator is hidden in both callbacks of requestHomeData.
        showLoading();
        // reportAndReload ends in requestHomeData on every path, and requestHomeData is also
        // called directly on the next line.
        reportAndReload(1);
        requestHomeData();
    }

    public void requestHomeData() {
        InterfaceAPI.getInstance().getHomeCombinedData(new CombineReqCallback() {
            @Override
            public void onReqSuccess(List<ResponseModel> models) {
                hideLoading();
                // Each result is matched to a section by its request path; a result whose path
                // matches none of the five is skipped, and the order of results does not matter.
                for (ResponseModel model : models) {
                    if (InterfaceAPI.bannerPath.equals(model.getRequestUrl())) {
                        showBanner(model);
                    } else if (InterfaceAPI.informationPath.equals(model.getRequestUrl())) {
                        showRecommend(model);
                    } else if (InterfaceAPI.schemeListPath.equals(model.getRequestUrl())) {
                        showEntrance(model);
                    } else if (InterfaceAPI.recommendSchemePath.equals(model.getRequestUrl())) {
                        showScheme(model);
                    } else if (InterfaceAPI.personalDataPath.equals(model.getRequestUrl())) {
                        showDevice(model);
                    }
                }
                // finishRefresh runs in both the success and the failure callback, so a pull
                // started through setupRefresh is ended whatever the outcome.
                refreshLayout.finishRefresh();
                contentGroup.setVisibility(View.VISIBLE);
                hideNodataLayout();
            }

            @Override
            public void onReqFailed(List<ResponseModel> models) {
                hideLoading();
                refreshLayout.finishRefresh();
                contentGroup.setVisibility(View.GONE);
                showNetworkError();
            }
        });
    }

    private void showBanner(ResponseModel responseModel) {
        // This flag belongs to the banner result alone, so one failed endpoint hides only its own
        // section while the combined request still counts as successful.
        if (!responseModel.isSuccess()) {
            bannerGroup.setVisibility(View.GONE);
            return;
        }
        bannerGroup.setVisibility(View.VISIBLE);
        JsonResponse jsonResponse = responseModel.getJsonResponse();
        // The anonymous TypeToken subclass keeps the generic list type at runtime, so Gson can
        // build the HomeBannerBean list.
        final List<HomeBannerBean> banners = jsonResponse.getData(new TypeToken<List<HomeBannerBean>>() {
        });
        RecommendBannerAdapter bannerAdapter = new RecommendBannerAdapter(getContext(), banners);
        bannerAdapter.setItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same banners list that was given to the adapter, so a
                // click maps to the bean that was displayed.
                HomeBannerBean listBean = banners.get(position);
                JumpUtils.jump(getContext(), listBean.getTitle(), listBean.getAdUrl(), listBean.getJumpType());
            }
        });
        bannerLayout.setAdapter(bannerAdapter);
        bannerLayout.setAutoPlaying(true);
        // A successful response with an empty list still sets the adapter but hides the group, for
        // example data [] gives GONE.
        if (banners.isEmpty()) {
            bannerGroup.setVisibility(View.GONE);
        } else {
            bannerGroup.setVisibility(View.VISIBLE);
        }
    }

    private void showRecommend(ResponseModel responseModel) {
        if (!responseModel.isSuccess()) {
            recommendGroup.setVisibility(View.GONE);
            return;
        }

        JsonResponse jsonResponse = responseModel.getJsonResponse();
        RecommendBean dataBean = jsonResponse.getData(new TypeToken<RecommendBean>() {
        });

        // The container is cleared first so that repeated reloads replace the single card instead
        // of adding another one.
        recommendContainer.removeAllViews();
        // typeCont 1 builds an article card and 2 builds a video card; any other value, such as 0,
        // hides the group and leaves the container empty.
        if (dataBean.typeCont == 1) {
            recommendGroup.setVisibility(View.VISIBLE);
            RecommendAdapter.RecommendArticleHolder holder = new RecommendAdapter.RecommendArticleHolder(recommendContainer);
            recommendContainer.addView(holder.itemView);
            holder.bind(dataBean);
            // The divider is hidden because the card is shown alone rather than inside a list.
            holder.getDividerLine().setVisibility(View.GONE);
        } else if (dataBean.typeCont == 2) {
            recommendGroup.setVisibility(View.VISIBLE);
            RecommendAdapter.RecommendVideoHolder holder = new RecommendAdapter.RecommendVideoHolder(recommendContainer);
            recommendContainer.addView(holder.itemView);
            holder.bind(dataBean);
            holder.getDividerLine().setVisibility(View.GONE);
        } else {
            recommendGroup.setVisibility(View.GONE);
        }
    }

    private void showEntrance(ResponseModel responseModel) {
        // On failure only the entrance view is hidden; the success path passes the bean to setData
        // and changes no visibility here.
        if (!responseModel.isSuccess()) {
            entranceView.setVisibility(View.GONE);
            return;
        }
        JsonResponse jsonResponse = responseModel.getJsonResponse();
        HomeEntranceBean dataBean = jsonResponse.getData(new TypeToken<HomeEntranceBean>() {
        });
        entranceView.setData(dataBean);
    }


    private void showScheme(ResponseModel responseModel) {
        // The same pattern applies here: failure hides the scheme view, and success hands the
        // parsed bean to setData.
        if (!responseModel.isSuccess()) {
            schemeView.setVisibility(View.GONE);
            return;
        }
        JsonResponse jsonResponse = responseModel.getJsonResponse();
        HomeSchemeBean dataBean = jsonResponse.getData(new TypeToken<HomeSchemeBean>() {
        });
        schemeView.setData(dataBean);
    }

    private void showDevice(ResponseModel responseModel) {
        // Failure hides the device view; on success the HomeDeviceDataBean goes to setData.
        if (!responseModel.isSuccess()) {
            deviceView.setVisibility(View.GONE);
            return;
        }
        JsonResponse jsonResponse = responseModel.getJsonResponse();
        HomeDeviceDataBean dataBean = jsonResponse.getData(new TypeToken<HomeDeviceDataBean>() {
        });
        deviceView.setData(dataBean);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void reportAndReload(int type) {
        // Logged-out users skip the sync call and reload the home data at once.
        if (!isLoggedIn()) {
            requestHomeData();
            return;
        }
        // The reload runs in both callbacks, so a failed sync never stops the home data from
        // loading.
        InterfaceAPI.getInstance().syncBrnNameConsultant(type, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                requestHomeData();
            }

            @Override
            public void onReqFailed(JsonResponse response, String msg) {
                requestHomeData();
            }
        });
    }

    @Subscribe
    public void onUpdateUserInfo(UpdateUserInfoEvent event) {
        loadData();
    }

    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
        // autoRefresh is posted to the view's message queue, so it runs on a later pass of the UI
        // thread, after the scroll call has returned.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Subscribe
    public void onLoginStatusChange(LoginEvent event) {
        // On logout the scheme view is hidden before the reload.
        if (!event.isLogin) {
            schemeView.setVisibility(View.GONE);
        }
        loadData();
    }

    @Subscribe
    public void onDeviceChange(DeviceBindEvent event) {
        loadData();
    }

    @Subscribe
    public void onNeedRefresh(RefreshHomeFragmentEvent event) {
        loadData();
    }
}
