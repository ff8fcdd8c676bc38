/*
 * Shows a store where goods are bought with charm points, money or both: a header with the user's
 * point totals and shortcut links sits above a paged goods list, with a cart badge in the toolbar
 * and an optional promotion link. initData requests the point totals and the promotion once, while
 * onResume re-requests the current goods page and the cart count each time the screen comes back
 * to the front. Each network callback writes its result into views or fields: the promotion fields
 * are filled by getPointsEvent and read when tvActive is clicked, and mPage decides whether a
 * goods response replaces or extends mDatas. An UpdatePoint event reruns the point-totals request.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ActiveInfo;
import com.ralnolio.yjkapp.model.MemberCenterList;
import com.ralnolio.yjkapp.model.PonitInfo;
import com.ralnolio.yjkapp.model.event.UpdatePoint;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Lint's SetTextI18n warning is suppressed because several labels are built by string
 * concatenation; the paged list mechanics come from BaseRecyclerActivity, and this class supplies
 * the item layout, holder, binding and data requests.
 */
@SuppressLint("SetTextI18n")
public class CharmMallActivity extends BaseRecyclerActivity<MemberCenterList.Goodslist> implements View.OnClickListener {
    private TextView tvIntegral;
    private TextView tvEarnCharmMall;
    private TextView tvLookDetails;
    private TextView tvLookOrder;
    private TextView tvTodayEarnScore;
    private TextView tvCumulativeEarnScore;
    private TextView tvActive;
    /**
     * advertiseid, activeUrl and activeTitle are written together, only when a promotion response
     * carries a non-empty URL, so an empty response keeps the earlier values.
     */
    private int advertiseid;
    private String activeUrl;
    private String activeTitle;
    private LinearLayout ll_memberListNodata;
    private TextView tvHintRedMessge;
    /**
     * Last cart count from the server; stays 0 until the first successful response and decides
     * whether the badge is shown.
     */
    private int shopNum = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_charm_mall;
    }

    @Override
    protected void initView() {
        super.initView();
        tvHintRedMessge = (TextView) findViewById(R.id.tvHintRedMessge);
        setToolbarRight(getString(R.string.charm_mall), "", true);
        // tvRightConten is only used here when setToolbarRight has provided it, so the cart icon
        // is skipped otherwise.
        if (tvRightConten != null) {
            Drawable iconShop = getResources().getDrawable(R.drawable.member_shop_cart);
            // setCompoundDrawables draws nothing unless the drawable already has bounds, so they
            // are set to its minimum size first.
            iconShop.setBounds(0, 0, iconShop.getMinimumWidth(), iconShop.getMinimumHeight());
            tvRightConten.setCompoundDrawables(null, null, iconShop, null);
        }
        // Item views that come without layout params get full width and wrapped height instead of
        // the manager's default wrap-wrap.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        tvActive = findViewById(R.id.tvActive);

        // The header is inflated without a parent and added as a header view, so its totals, links
        // and empty-state view scroll with the goods list.
        View viewCharm = LayoutInflater.from(this).inflate(R.layout.charm_mall_list, null);
        tvIntegral = viewCharm.findViewById(R.id.tvIntegral);
        tvEarnCharmMall = viewCharm.findViewById(R.id.tvEarnCharmMall);
        tvLookDetails = viewCharm.findViewById(R.id.tvLookDetails);
        tvLookOrder = viewCharm.findViewById(R.id.tvLookOrder);
        tvTodayEarnScore = viewCharm.findViewById(R.id.tvTodayEarnScore);
        tvCumulativeEarnScore = viewCharm.findViewById(R.id.tvCumulativeEarnScore);
        ll_memberListNodata = viewCharm.findViewById(R.id.ll_memberListNodata);
        mRecyclerView.addHeaderView(viewCharm);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvEarnCharmMall.setOnClickListener(this);
        tvLookDetails.setOnClickListener(this);
        tvLookOrder.setOnClickListener(this);
        tvRightConten.setOnClickListener(this);
        tvActive.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Point totals and the promotion are loaded once per creation; goods and cart count are
        // left to onResume.
        getPointsInfo();
        getPointsEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the goods page and cart badge are requested
        // again after any screen opened from here closes.
        getData(mPage);
        getShopCartNum();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_member_center_shop;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new CharmMallHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        CharmMallHolder charmMallHolder = (CharmMallHolder) holder;
        final MemberCenterList.Goodslist goodslist = mDatas.get(position);
        charmMallHolder.tvShopName.setText(goodslist.getGoodsName());


        // Price text has three cases: both points and money above zero gives points plus a yuan
        // amount, money only gives the yuan amount, points only gives the points label; with both
        // at zero no branch sets the text. Example: 200 points and money 0 takes the third branch
        // and shows 200 followed by the points suffix.
        int money = goodslist.getExchangeMoney();
        if ((money > 0) && (goodslist.getExchangePoints() > 0)) {
            charmMallHolder.tvShopPrice.setText(goodslist.getExchangePoints() + "魅力分+¥" + AppUtils.formatCents(goodslist.getExchangeMoney()));
        } else if (goodslist.getExchangePoints() == 0 && money > 0) {
            charmMallHolder.tvShopPrice.setText("¥" + AppUtils.formatCents(goodslist.getExchangeMoney()));
        } else if (goodslist.getExchangePoints() > 0 && money == 0) {
            charmMallHolder.tvShopPrice.setText(goodslist.getExchangePoints() + "魅力分");
        }
        Glide.with(this).load(goodslist.getPicUrl()).into(charmMallHolder.ivShop);
        charmMallHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The goods id travels under the key goodsId for the details screen to read.
                bundle.putInt("goodsId", goodslist.getGoodsId());
                openActivityNotClose(GoodsDetailsActivity.class, bundle);
            }
        });
        // The qualification link appears only under the last item of mDatas; every other row hides
        // it.
        if (mDatas.size() - 1 == position) {
            charmMallHolder.llQualification.setVisibility(View.VISIBLE);
        } else {
            charmMallHolder.llQualification.setVisibility(View.GONE);
        }

        charmMallHolder.llQualification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.openWebView(CharmMallActivity.this, "http://appapi.example/h5/public/Certificate/index.html", "资格证书");
            }
        });
    }

    @Override
    public void getData(int page) {
        getGoodsList(page);
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle per click; only the details and order screens receive it, both with tag
        // 0.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tvActive:
                // The promotion is not opened directly; a request with advertiseid is made first
                // and the web page opens only if it succeeds.
                getMarketAdInfo();
                break;
            case R.id.tvEarnCharmMall:
                openActivityNotClose(EnhanceCharmValueActivity.class, null);
                break;
            case R.id.tvLookDetails:
                bundle.putInt("tag", 0);
                openActivityNotClose(LevelRecordDetailsActivity.class, bundle);
                break;
            case R.id.tvLookOrder:
                bundle.putInt("tag", 0);
                openActivityNotClose(MyOrderActivity.class, bundle);
                break;
            case R.id.tvRightContent:
                openActivityNotClose(ShoppingCartActivity.class, null);
                break;
            default:
                break;
        }
    }

    private void getPointsEvent() {
        InterfaceAPI.getInstance().getPointsEvent(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ActiveInfo activeInfo = jsonResponse.getData(ActiveInfo.class);
                // The response may carry no market ad, so the fields are updated only when an ad
                // with a non-empty URL is present.
                ActiveInfo.MarketAd marketAd = activeInfo.getMarketAd();

                if (marketAd != null && !StringUtils.isNullOrEmpty(marketAd.getAdUrl())) {
                    activeUrl = marketAd.getAdUrl();
                    activeTitle = marketAd.getTitle();
                    advertiseid = marketAd.getmId();
                }
                // Visibility follows the stored activeUrl, not this response alone, so a URL kept
                // from an earlier response keeps the link visible.
                tvActive.setVisibility(StringUtils.isNullOrEmpty(activeUrl) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
            }
        });
    }

    private void getMarketAdInfo() {
        InterfaceAPI.getInstance().getMarketAdInfo(advertiseid, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The token is appended with the right separator: a URL that already has a query,
                // such as page?x=1, gets &token=, and one without gets ?token=.
                if (activeUrl.contains("?")) {
                    WebViewActivity.openWebView(CharmMallActivity.this, activeUrl + "&token=" + preUtils.getString("token"), activeTitle);
                } else {
                    WebViewActivity.openWebView(CharmMallActivity.this, activeUrl + "?token=" + preUtils.getString("token"), activeTitle);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void getPointsInfo() {
        InterfaceAPI.getInstance().getPointsInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                PonitInfo ponitInfo = jsonResponse.getData(PonitInfo.class);
                // Concatenating with an empty string turns the numeric totals into text for
                // setText.
                tvIntegral.setText("" + ponitInfo.getCurrentPoints());
                tvTodayEarnScore.setText("" + ponitInfo.getTodayEarnPoints());
                tvCumulativeEarnScore.setText("" + ponitInfo.getTotalEarnPoints());
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
            }
        });
    }

    private void getGoodsList(int page) {
        // Requests pages of 50 goods.
        InterfaceAPI.getInstance().getGoodsList(page, 50, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                MemberCenterList memberCenterList = jsonResponse.getData(MemberCenterList.class);
                List<MemberCenterList.Goodslist> goodslist = memberCenterList.getGoodslist();
                // Page 1 replaces the list and ends the pull-to-refresh indicator; later pages
                // append and end the load-more indicator.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                // An empty first page shows the header's no-data view, while an empty later page
                // tells the list there is nothing more to load.
                if (goodslist.size() == 0) {
                    if (mPage == 1) {
                        ll_memberListNodata.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ll_memberListNodata.setVisibility(View.GONE);
                }
                mDatas.addAll(goodslist);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                // The matching indicator is stopped on failure too, so the list does not stay in a
                // loading state.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void getShopCartNum() {
        InterfaceAPI.getInstance().getShopCartNum(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse.getData());
                    // optInt yields 0 when shoppingNum is missing, which hides the badge.
                    shopNum = jsonObject.optInt("shoppingNum");
                    tvHintRedMessge.setVisibility(shopNum > 0 ? View.VISIBLE : View.GONE);
                    tvHintRedMessge.setText(shopNum + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

    @Subscribe
    public void getUpdatePoint(UpdatePoint point) {
        getPointsInfo();
    }

    /**
     * Caches the views of one goods row so bindView can fill them without repeated lookups.
     */
    class CharmMallHolder extends RecyclerView.ViewHolder {
        private TextView tvShopName;
        private TextView tvShopPrice;
        private ImageView ivShop;
        private LinearLayout llQualification;
        private RelativeLayout rl_item;

        public CharmMallHolder(View itemView) {
            super(itemView);
            tvShopName = itemView.findViewById(R.id.tvShopName);
            tvShopPrice = itemView.findViewById(R.id.tvShopPrice);
            ivShop = itemView.findViewById(R.id.ivShop);
            rl_item = itemView.findViewById(R.id.rl_item);
            llQualification = itemView.findViewById(R.id.llQualification);
        }
    }

}
