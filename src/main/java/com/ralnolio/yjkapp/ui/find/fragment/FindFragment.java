/*
 * Builds the discovery screen: a header with a banner carousel, a topic section of up to three
 * cards and a section title, above a paged list of articles drawn by FindNewsAdapter. initView
 * must run before initData or getData, because it creates the adapter, inflates the header and
 * stores the views the request callbacks write to. Loading page 1 fires three requests (banner,
 * theme, content); later pages fetch only content and append it. onClick handles every tap: it
 * opens GlamourThemeActivity with the theme column id and a topic id once the theme request has
 * filled them in, or retries loading after a network failure.
 */
package com.ralnolio.yjkapp.ui.find.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bannershow.hhh.mylibrary.BannerLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.FindBannerListInfo;
import com.ralnolio.yjkapp.model.FindNewsListInfo;
import com.ralnolio.yjkapp.model.GlamourInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerFragment;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.yjkapp.ui.find.activity.GlamourThemeActivity;
import com.ralnolio.yjkapp.ui.find.adapter.BannerAdapter;
import com.ralnolio.yjkapp.ui.find.adapter.FindItemsAdapter;
import com.ralnolio.yjkapp.ui.find.adapter.FindNewsAdapter;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.NetworkUtil;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现中心界面
 */
public class FindFragment extends BaseRecyclerFragment<FindNewsListInfo.FindNewsInfo> implements View.OnClickListener {

    /**
     * Screen metrics filled in initView; every header size below is a fraction of its widthPixels.
     */
    private DisplayMetrics dm;
    private BannerLayout mBannder;
    /**
     * Kept as a field so banner clicks can look up the tapped item by position after the callback
     * has returned.
     */
    private List<FindBannerListInfo.FindBannerInfo> bannerInfos;

    /**
     * Shared by the three topic images: centre-crop plus 4 dp rounded corners.
     */
    private RequestOptions options;

    private LinearLayout maleCharmLl;
    /**
     * Stays -1 until the theme request succeeds; while it is -1, onClick ignores taps on the topic
     * cards and on the more link.
     */
    private int glamourColumnId = -1;
    private TextView glamourNameTv;

    private LinearLayout topicOneLl;
    private ImageView topicOneIv;
    private TextView topicOneTv;
    /**
     * Topic ids stay 0 until refreshGlamourView assigns them from the list.
     */
    private int topicOneId;

    private LinearLayout topicTwoLl;
    private ImageView topicTwoIv;
    private TextView topicTwoTv;
    private int topicTwoId;

    private LinearLayout topicThreeLl;
    private ImageView topicThreeIv;
    private TextView topicThreeTv;
    private int topicThreeId;

    private TextView choicenessContentTv;

    private LinearLayout maleCharmMoreLl;


    /**
     * Plain factory with no arguments; no Bundle is attached.
     */
    public static FindFragment newInstance() {
        FindFragment fragment = new FindFragment();
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // mDatas is the base class list; the adapter draws straight from it, so getData changes it
        // in place and then notifies.
        mAdapter = new FindNewsAdapter(getContext(), mDatas, dm);
        mRecyclerView.setAdapter(mAdapter);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.find_head_layout, null);
        mBannder = (BannerLayout) view.findViewById(R.id.banner);

        options = RequestOptions
                .bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(getContext(), 4))));

        // The banner spans the full width, with a height of 48% of it; 1080 px wide gives 518 px.
        mBannder.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, (int) (dm.widthPixels * 0.48)));

        maleCharmLl = (LinearLayout) view.findViewById(R.id.llMaleCharm);
        // Hidden until refreshGlamourView finds at least one topic.
        maleCharmLl.setVisibility(View.GONE);
        glamourNameTv = (TextView) view.findViewById(R.id.tv_glamour_name);
        choicenessContentTv = view.findViewById(R.id.tv_choiceness_content);

        maleCharmMoreLl = (LinearLayout) view.findViewById(R.id.llMaleCharmMore);
        maleCharmMoreLl.setOnClickListener(this);

        topicOneLl = (LinearLayout) view.findViewById(R.id.ll_topic_one);
        topicTwoLl = (LinearLayout) view.findViewById(R.id.ll_topic_two);
        topicThreeLl = (LinearLayout) view.findViewById(R.id.ll_topic_three);
        topicOneLl.setOnClickListener(this);
        topicTwoLl.setOnClickListener(this);
        topicThreeLl.setOnClickListener(this);

        topicOneIv = (ImageView) view.findViewById(R.id.iv_topic_one);
        topicTwoIv = (ImageView) view.findViewById(R.id.iv_topic_two);
        topicThreeIv = (ImageView) view.findViewById(R.id.iv_topic_three);
        topicOneTv = (TextView) view.findViewById(R.id.tv_topic_one);
        topicTwoTv = (TextView) view.findViewById(R.id.tv_topic_two);
        topicThreeTv = (TextView) view.findViewById(R.id.tv_topic_three);

        // Added as the list header, so it sits above the article rows.
        mRecyclerView.addHeaderView(view);
    }

    @Override
    protected void initData() {
        // Offline: hide the list, show the no-network placeholder and a reload button, which
        // onClick routes back here with mPage reset to 1; no request is sent.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            mRecyclerView.setVisibility(View.GONE);
            ll_list_nodata.setVisibility(View.VISIBLE);
            ivDefault.setImageResource(R.drawable.default_no_network);
            btnReload.setVisibility(View.VISIBLE);
            btnReload.setOnClickListener(this);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            ll_list_nodata.setVisibility(View.GONE);
            // Loads whichever page mPage currently holds.
            getData(mPage);
        }
    }

    @Override
    public void getData(int page) {
        // Only the first page refreshes the banner and the theme section; load-more calls skip
        // both and fetch content only.
        if (page == 1) {
            //轮播图 美男成长日记
            InterfaceAPI.getInstance().getBanner(new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    FindBannerListInfo findBannerListInfo = jsonResponse.getData(FindBannerListInfo.class);
                    // Replaces the field as a whole, so item clicks index into the latest list.
                    bannerInfos = findBannerListInfo.getList();

                    List<String> images = new ArrayList<String>();
                    List<String> titles = new ArrayList<>();

                    // images feeds BannerAdapter index for index with bannerInfos, which the click
                    // handler relies on when it calls bannerInfos.get(position).
                    for (FindBannerListInfo.FindBannerInfo findBannerInfo : bannerInfos) {
                        images.add(findBannerInfo.getPicUrl());
                        titles.add(findBannerInfo.getTitle());
                    }


                    BannerAdapter mainAdapter = new BannerAdapter(getActivity(), images);
                    mainAdapter.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Opens the target URL in WebViewActivity only when isAuthLogin
                            // returns true.
                            if (isAuthLogin()) {
                                FindBannerListInfo.FindBannerInfo findBannerInfo = bannerInfos.get(position);
                                WebViewActivity.openWebView(getContext(), findBannerInfo.getVisitUrl(), findBannerInfo.getTitle());
                            }
                        }
                    });
                    mBannder.setAdapter(mainAdapter);

                    // An empty list hides the banner even though an adapter has been set.
                    if (bannerInfos.size() == 0) {
                        mBannder.setVisibility(View.GONE);
                    } else {
                        mBannder.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String msg) {
                    ToastUtils.showToast(msg);

                }
            });
            InterfaceAPI.getInstance().getGlamourTheme(new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    // Every successful reply rebuilds the theme section from scratch.
                    GlamourInfo glamourInfo = jsonResponse.getData(GlamourInfo.class);
                    refreshGlamourView(glamourInfo);
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String msg) {
                    ToastUtils.showToast(msg);
                }
            });
        }
        //每日精选 栏目id=6
        InterfaceAPI.getInstance().getChoicenessContent(6, page, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                FindNewsListInfo findNewsListInfo = jsonResponse.getData(FindNewsListInfo.class);
                List<FindNewsListInfo.FindNewsInfo> dataList = findNewsListInfo.getDataList();
                // The section title comes from the content response; it is shown on every success
                // and hidden again on failure.
                choicenessContentTv.setText(findNewsListInfo.getName());
                choicenessContentTv.setVisibility(View.VISIBLE);
                // Branches on the field mPage, not on the page argument: page 1 clears old rows
                // and ends the pull-to-refresh, and any other page ends the load-more.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // An empty result past page 1 marks the end of the list; an empty first page just
                // shows no rows.
                if (dataList.size() == 0 && mPage != 1) {
                    mRecyclerView.setNoMore(true);
                }
                // Appends after the possible clear, so page 1 replaces the list and later pages
                // extend it; notifyDataSetChanged redraws every row.
                mDatas.addAll(dataList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String msg) {
                ToastUtils.showToast(msg);
                // Ends only the refresh indicator and hides the section title; rows already loaded
                // stay.
                mRecyclerView.refreshComplete();
                choicenessContentTv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 刷新美男成长日记View
     */
    private void refreshGlamourView(GlamourInfo glamourInfo) {
        // The column id is set first, which enables onClick navigation even when the list turns
        // out empty.
        glamourColumnId = glamourInfo.getId();
        glamourNameTv.setText(glamourInfo.getName());
        List<GlamourInfo.GlamourThemeInfo> list = glamourInfo.getList();
        if (null != list && list.size() > 0) {
            maleCharmLl.setVisibility(View.VISIBLE);
            // The row count picks which cards show: one card hides the other two with GONE, two
            // cards make the third INVISIBLE so it still holds its space, and three or more show
            // all three.
            switch (list.size()) {
                case 1:
                    topicOneLl.setVisibility(View.VISIBLE);
                    topicTwoLl.setVisibility(View.GONE);
                    topicThreeLl.setVisibility(View.GONE);
                    break;
                case 2:
                    topicOneLl.setVisibility(View.VISIBLE);
                    topicTwoLl.setVisibility(View.VISIBLE);
                    topicThreeLl.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    topicOneLl.setVisibility(View.VISIBLE);
                    topicTwoLl.setVisibility(View.VISIBLE);
                    topicThreeLl.setVisibility(View.VISIBLE);
                    break;
                default:
                    topicOneLl.setVisibility(View.VISIBLE);
                    topicTwoLl.setVisibility(View.VISIBLE);
                    topicThreeLl.setVisibility(View.VISIBLE);
                    break;
            }

            // Only indexes 0 to 2 are used, and items past the third are ignored. Image height is
            // a fraction of screen width: 51% for the first card and 25% for the others, so 550
            // and 270 px on a 1080 px screen.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    topicOneIv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.widthPixels * 0.51)));
                    Glide.with(getContext()).load(list.get(i).getPicUrl()).apply(options).into(topicOneIv);
                    topicOneTv.setText(list.get(i).getName());
                    // The stored id is what onClick sends as topic_id for this card.
                    topicOneId = list.get(i).getId();
                } else if (i == 1) {
                    topicTwoIv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.widthPixels * 0.25)));
                    Glide.with(getContext()).load(list.get(i).getPicUrl()).apply(options).into(topicTwoIv);
                    topicTwoTv.setText(list.get(i).getName());
                    topicTwoId = list.get(i).getId();
                } else if (i == 2) {
                    topicThreeIv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.widthPixels * 0.25)));
                    Glide.with(getContext()).load(list.get(i).getPicUrl()).apply(options).into(topicThreeIv);
                    topicThreeTv.setText(list.get(i).getName());
                    topicThreeId = list.get(i).getId();
                }
            }
        } else {
            // For a null or empty list, the whole section is hidden, but glamourColumnId and the
            // name keep the values just set.
            maleCharmLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_find_items3;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new FindItemsAdapter.FindNewsHolder1(view);
    }

    /**
     * List rows are drawn by FindNewsAdapter, set in initView, so this override binds nothing.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnReload:
                // Resets to the first page before retrying, so the retry also reloads the banner
                // and the theme section.
                mPage = 1;
                initData();
                break;
            case R.id.llMaleCharmMore://更多
                if (glamourColumnId != -1) {
                    Intent intent = new Intent(getActivity(), GlamourThemeActivity.class);
                    // The more link sends topic id 0 together with the column id.
                    intent.putExtra("topic_id", 0);
                    intent.putExtra("column_id", glamourColumnId);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.ll_topic_one://专题1
                if (glamourColumnId != -1) {
                    Intent intent = new Intent(getActivity(), GlamourThemeActivity.class);
                    intent.putExtra("topic_id", topicOneId);
                    intent.putExtra("column_id", glamourColumnId);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.ll_topic_two://专题2
                if (glamourColumnId != -1) {
                    Intent intent = new Intent(getActivity(), GlamourThemeActivity.class);
                    intent.putExtra("topic_id", topicTwoId);
                    intent.putExtra("column_id", glamourColumnId);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.ll_topic_three://专题3
                if (glamourColumnId != -1) {
                    Intent intent = new Intent(getActivity(), GlamourThemeActivity.class);
                    intent.putExtra("topic_id", topicThreeId);
                    intent.putExtra("column_id", glamourColumnId);
                    getActivity().startActivity(intent);
                }
                break;

        }
    }
}
