/*
 * Shows commodities for either a category id or a group code as a refreshable, paged single-column
 * list. loadData picks the endpoint from which key is set and sends the parsed page to showData.
 * The first page builds the adapter around the returned list, and later pages are handed to the
 * wrapper's addData. Pull-to-refresh resets page and commodities, so the next result rebuilds the
 * adapter from scratch. CommodityHoler formats each item's image, title, redemption count and
 * price, and opens the item's web page on tap.
 */
package com.ralnolio.familyhealth.ui.shop.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BaseListBean;
import com.ralnolio.familyhealth.mode.CommodityBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseFragment;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.ValidateUtil;
import com.ralnolio.familyhealth.widget.LoadMoreAdapterWrapper;

import java.util.List;

public class CommodityPageFragment extends BaseFragment {

    private String categoryId;
    private String categoryCode;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Null means no page has been shown since creation or the last refresh. showData uses that
     * null to decide whether to build a new adapter.
     */
    private List<CommodityBean> commodities;
    private View errorView;

    /**
     * Built lazily in showData instead of initAdapter, because its backing list comes from the
     * first page.
     */
    private LoadMoreAdapterWrapper adapter;
    private int page = 1;

    public static CommodityPageFragment newInstance(String id, String code) {
        CommodityPageFragment fragment = new CommodityPageFragment();
        fragment.categoryId = id;
        fragment.categoryCode = code;
        return fragment;
    }

    @Override
    protected void loadData() {
        // A non-empty category id takes priority, and categoryCode is used only when the id is
        // empty.
        if (ValidateUtil.isNotEmpty((Object) categoryId)) {
            // categoryId must be a decimal integer string, otherwise new Integer throws
            // NumberFormatException before any request is sent.
            InterfaceAPI.getInstance().getGoodsCategoryList(new Integer(categoryId), page, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse result) {
                    BaseListBean<CommodityBean> data = result.getData(new TypeToken<BaseListBean<CommodityBean>>() {
                    });
                    showData(data);
                }

                @Override
                public void onReqFailed(JsonResponse errorResponse, String code) {
                    showError();
                }
            });
        } else {
            InterfaceAPI.getInstance().getGoodsGroupList(categoryCode, page, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse result) {
                    BaseListBean<CommodityBean> data = result.getData(new TypeToken<BaseListBean<CommodityBean>>() {
                    });
                    showData(data);
                }

                @Override
                public void onReqFailed(JsonResponse errorResponse, String code) {
                    showError();
                }
            });
        }
    }

    private void showData(BaseListBean<CommodityBean> data) {
        // Both the success and failure paths stop the refresh spinner, whether the load came from
        // a swipe or from load-more.
        refreshLayout.setRefreshing(false);
        if (commodities == null) {
            if (ValidateUtil.isEmpty(data.dataList)) {
                throw new NullPointerException();
            } else {
                // The first page's list becomes the backing list itself, so the adapter and this
                // field share one list.
                commodities = data.dataList;
            }
            // The load-more listener advances page and reloads. The response then takes the
            // addData branch because commodities is no longer null.
            adapter = new LoadMoreAdapterWrapper(new CommodityAdapter(commodities), new LoadMoreAdapterWrapper.RequestToLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    page++;
                    loadData();
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            // Later pages go to the wrapper together with the backing list, and the wrapper is
            // left to merge them and update the view.
            adapter.addData(commodities,data.dataList);
        }
    }

    private void showError() {
        refreshLayout.setRefreshing(false);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.v_swiperefresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.v_recyclerview);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page number and commodities are both cleared, so the reload fetches page 1
                // and showData builds a fresh adapter. Without this, the refreshed first page
                // would be appended to the old rows.
                page = 1;
                commodities = null;
                loadData();
            }
        });
        errorView = rootView.findViewById(R.id.error_replay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_commodity_page;
    }

    /**
     * Empty because the adapter cannot exist until the first page arrives; showData creates and
     * attaches it.
     */
    @Override
    protected void initAdapter() {
    }

    static class CommodityAdapter extends RecyclerView.Adapter {
        private List<CommodityBean> commodities;

        public CommodityAdapter(List<CommodityBean> commodities) {
            this.commodities = commodities;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommodityHoler(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((CommodityHoler) holder).bind(commodities.get(position));
        }

        @Override
        public int getItemCount() {
            return commodities.size();
        }
    }

    static class CommodityHoler extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;
        private TextView subtitle;
        private TextView price;

        public CommodityHoler(View parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity, (ViewGroup) parent, false));
            image = (ImageView) itemView.findViewById(R.id.v_image);
            title = (TextView) itemView.findViewById(R.id.v_title);
            subtitle = (TextView) itemView.findViewById(R.id.v_title2);
            price = (TextView) itemView.findViewById(R.id.v_price);
        }

        public void bind(final CommodityBean commodity) {
            // Loads the image cropped with rounded corners of radius 6.
            ImageUtils.loadCroppedRoundedImage(image, commodity.imgUrl, 6);

            title.setText(commodity.goodsName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row opens the item's goodsUrl in the in-app web view, with an
                    // empty string as the last argument.
                    BaseWebViewActivity.startActivity(view.getContext(), commodity.goodsUrl, "");
                }
            });
            String payCount = "";
            // The redemption count is scaled by the largest fitting Chinese unit. For example,
            // 3500000 fails the earlier checks and is divided by 1000000 with the 百万 suffix.
            if (commodity.exgCnt < 10000) {
                payCount = commodity.exgCnt + "";
            } else if (commodity.exgCnt < 1000000) {
                payCount = commodity.exgCnt / 10000 + "万";
            } else if (commodity.exgCnt < 10000000) {
                payCount = commodity.exgCnt / 1000000 + "百万";
            } else if (commodity.exgCnt < 100000000) {
                payCount = commodity.exgCnt / 10000000 + "千万";
            } else {
                payCount = commodity.exgCnt / 100000000 + "亿";
            }
            // The subtitle combines the formatted market price with the scaled redemption count.
            subtitle.setText("市场价:￥" + AppUtils.formatDecimal(commodity.price) + " | " + payCount + "人兑换");
            // A zero cash price shows only the integral amount, and otherwise the cash price and
            // the integral are joined with "+".
            if (commodity.exgPrice == 0) {
                price.setText(commodity.exgIntegral + "壹豆");
            } else {
                price.setText("￥" + AppUtils.formatDecimal(commodity.exgPrice) + "+"+ commodity.exgIntegral + "壹豆");
            }
        }
    }
}
