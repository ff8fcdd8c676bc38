/*
 * Shows a paged list of news items for one topic in a recycler fragment. initData reads the topic
 * from the "topic_type" argument and requests the current page. getData sends that topic's id and
 * page to the API. Its callback replaces the list on page one or appends on later pages, then ends
 * the refresh or load-more spinner. initView builds the FindNewsAdapter that draws the rows.
 */
package com.ralnolio.yjkapp.ui.find.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.FindNewsListInfo;
import com.ralnolio.yjkapp.model.TopicTypeListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerFragment;
import com.ralnolio.yjkapp.ui.find.adapter.FindNewsAdapter;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

public class TopicFragment extends BaseRecyclerFragment<FindNewsListInfo.FindNewsInfo> {
    private TopicTypeListInfo.TopicTypeInfo topicTypeInfo;
    private DisplayMetrics dm;

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The topic's id is sent with every request in getData, so this argument has to be
            // read before any data is loaded.
            topicTypeInfo = (TopicTypeListInfo.TopicTypeInfo) bundle.getSerializable("topic_type");
        }
        getData(mPage);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.fragment_find_child;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void getData(int page) {
        // Page size comes from mPageSize, and the callback below branches on mPage rather than on
        // the page argument.
        InterfaceAPI.getInstance().getChoicenessContent(topicTypeInfo.getId(), page, mPageSize, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                FindNewsListInfo findNewsListInfo = jsonResponse.getData(FindNewsListInfo.class);
                List<FindNewsListInfo.FindNewsInfo> dataList = findNewsListInfo.getDataList();

                // Page one counts as a refresh, so old rows are dropped and the new page replaces
                // them: after three loaded pages, a pull to refresh leaves only the fresh first
                // page.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                // An empty first page shows the no-data view, while an empty later page tells the
                // list there is nothing more to load.
                if (dataList.size() == 0) {
                    if (mPage == 1) {
                        ll_list_nodata.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ll_list_nodata.setVisibility(View.GONE);
                }
                mDatas.addAll(dataList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure the error text is shown as a toast and the no-data view is made
                // visible.
                ToastUtils.showToast(errorMsg);
                ll_list_nodata.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        dm = new DisplayMetrics();
        // The screen metrics are filled from the hosting activity's default display and passed
        // into the adapter.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mAdapter = new FindNewsAdapter(getContext(), mDatas, dm);
        mRecyclerView.setAdapter(mAdapter);
    }
}
