/*
 * Shows one shop category's commodities as a paged list that lays out two items per row and loads
 * more on demand. loadData fetches the current page and passes the parsed list to showData.
 * showData appends it to the shared commodities list and tells the load-more wrapper whether more
 * pages exist. When the wrapper asks for more, initAdapter's listener bumps page and calls
 * loadData again. initView must run before initAdapter, because initAdapter attaches the adapter
 * to recyclerView.
 */
package com.ralnolio.familyhealth.ui.shop.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BaseListBean;
import com.ralnolio.familyhealth.mode.CommodityBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseFragment;
import com.ralnolio.familyhealth.ui.shop.CommodityView;
import com.ralnolio.familyhealth.utils.ValidateUtil;
import com.ralnolio.familyhealth.widget.LoadMoreAdapterWrapper2;

import java.util.ArrayList;
import java.util.List;

public class CategoryPageFragment extends BaseFragment {

    private int categoryId;

    private RecyclerView recyclerView;
    private View errorView;

    private LoadMoreAdapterWrapper2 adapter;
    /**
     * Backing list shared by reference with CommodityAdapter, so rows appended here are what the
     * adapter counts and binds.
     */
    private List<CommodityBean> commodities = new ArrayList<>();
    /**
     * Page numbers start at 1, and each load-more request advances this by one before the fetch.
     */
    private int page = 1;

    public static CategoryPageFragment newInstance(int id) {
        CategoryPageFragment fragment = new CategoryPageFragment();
        fragment.categoryId = id;
        return fragment;
    }

    @Override
    protected void loadData() {
        // Fetches the page named by the current page value; success parses the body and failure
        // shows the error view.
        InterfaceAPI.getInstance().getGoodsCategoryList(categoryId, page, new ReqCallBack<String>() {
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

    private void showData(BaseListBean<CommodityBean> data) {
        // An empty page with nothing loaded yet on page 1 means the category has no goods, so the
        // error view is shown. An empty page after earlier data means the list has ended.
        if (ValidateUtil.isEmpty(data.dataList)) {
            if (ValidateUtil.isEmpty(commodities) && page <= 1) {
                showError();
            } else {
                adapter.noMoreData();
            }
        } else {
            // Items are appended in place rather than replacing the list, so earlier pages stay
            // visible.
            commodities.addAll(data.dataList);
            adapter.finishLoadMore();
        }
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.v_recyclerview);
        errorView = rootView.findViewById(R.id.error_replay);
    }

    @Override
    protected void initAdapter() {
        // The wrapper wraps the pairing adapter and raises onLoadMore when more rows are wanted.
        adapter = new LoadMoreAdapterWrapper2(new CommodityAdapter(commodities), new LoadMoreAdapterWrapper2.RequestToLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the callback of this fetch sees the
                // new page number.
                page++;
                loadData();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_category_page;
    }

    static class CommodityAdapter extends RecyclerView.Adapter {
        private List<CommodityBean> commodities;

        public CommodityAdapter(List<CommodityBean> commodities) {
            this.commodities = commodities;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Row n shows items 2n and 2n+1. With 5 items, row 2 binds index 4 and null for the
            // missing second slot.
            CommodityBean commodity1 = commodities.get(position * 2);
            CommodityBean commodity2 = commodities.size() > position * 2 + 1 ? commodities.get(position * 2 + 1) : null;
            ((GroupHolder) holder).bindCommodities(commodity1, commodity2);
        }

        @Override
        public int getItemViewType(int position) {
            // Each row position gets its own view type, so RecyclerView only reuses a holder for
            // the same row position.
            return position;
        }

        @Override
        public int getItemCount() {
            // This is the number of rows, rounded up for an odd count: 5 items give 5/2 + 5%2 = 2
            // + 1 = 3 rows.
            return commodities.size() / 2 + commodities.size() % 2;
        }
    }

    static class GroupHolder extends RecyclerView.ViewHolder {

        private final CommodityView commodityView1;
        private final CommodityView commodityView2;

        public GroupHolder(View parent) {
            // Inflates a row layout that holds two CommodityView slots, and the constructor looks
            // both slots up once.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_group, (ViewGroup) parent, false));
            commodityView1 = (CommodityView) itemView.findViewById(R.id.v_commodity_1);
            commodityView2 = (CommodityView) itemView.findViewById(R.id.v_commodity_2);
        }

        /**
         * bean2 may be null for the last row of an odd list, and it is handed to the second view
         * as-is.
         */
        public void bindCommodities(CommodityBean bean1, CommodityBean bean2) {
            commodityView1.setData(bean1);
            commodityView2.setData(bean2);
        }
    }
}
