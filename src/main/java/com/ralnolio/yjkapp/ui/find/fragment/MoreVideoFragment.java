/*
 * Shows a paged list of videos, filtered by an optional category from the fragment arguments and
 * by the text in a search box that lives in the host activity. initData reads the category and
 * requests the current page. getData waits briefly, reads the search text and calls either the
 * category endpoint or the general list endpoint. The shared mReqCallBack replaces the list on
 * page 1 and appends on later pages, and it switches the empty view or the no-more state. Tapping
 * an item opens VideoPlayActivity with the loaded list and the same filter and paging values.
 */
package com.ralnolio.yjkapp.ui.find.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.VideoListInfo;
import com.ralnolio.yjkapp.model.VideoTypeListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerFragment;
import com.ralnolio.yjkapp.ui.find.activity.VideoPlayActivity;
import com.ralnolio.yjkapp.ui.find.adapter.ShotVideoAdapter;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoreVideoFragment extends BaseRecyclerFragment<VideoListInfo.VideoInfo> {
    /**
     * Category read from the "video_type" argument; null selects the uncategorised getVideoList
     * request.
     */
    private VideoTypeListInfo.VideoTypeInfo videoTypeInfo;
    /**
     * Looked up in the host activity, not in this fragment's layout, on each getData run;
     * onItemClick also reads it, so it relies on getData having run first.
     */
    private EditText searchEt;
    /**
     * Shared by both list endpoints; whether to replace or append is decided by mPage when the
     * response arrives, not when the request was sent.
     */
    private ReqCallBack mReqCallBack = new ReqCallBack<String>() {


        @Override
        public void onReqSuccess(JsonResponse jsonResponse) {
            VideoListInfo videoListInfo = jsonResponse.getData(VideoListInfo.class);
            List<VideoListInfo.VideoInfo> dataList = videoListInfo.getDataList();
            // Page 1 counts as a refresh: old items are dropped and the pull-to-refresh state
            // ends; other pages end the load-more state.
            if (mPage == 1) {
                mDatas.clear();
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
            }

            // An empty page 1 shows the no-data view, while an empty later page marks the list as
            // having no more pages; any non-empty page hides the no-data view.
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
            ToastUtils.showToast(errorMsg);
            // Shown on any failure, even when earlier pages are still listed; mDatas is left
            // unchanged.
            ll_list_nodata.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_find_child;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // With no arguments, videoTypeInfo stays null and the general list is requested.
        if (bundle != null) {
            videoTypeInfo = (VideoTypeListInfo.VideoTypeInfo) bundle.getSerializable("video_type");
        }
        getData(mPage);
    }

    @Override
    protected int getItemLayoutId() {
        return 0;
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
        //延迟执行，避免重复进入fragment时findview为null
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the fragment was detached during the delay, no request is sent.
                if (getActivity() == null) {
                    return;
                }
                searchEt = (EditText) getActivity().findViewById(R.id.et_interests_content);
                if (videoTypeInfo != null) {
                    // Both requests send the trimmed search text, the requested page and
                    // mPageSize, and both report to mReqCallBack.
                    InterfaceAPI.getInstance().getVideoListByCategoryId(videoTypeInfo.getId(), searchEt.getText().toString().trim(), page, mPageSize, mReqCallBack);
                } else {
                    InterfaceAPI.getInstance().getVideoList(searchEt.getText().toString().trim(), page, mPageSize, mReqCallBack);
                }
            }
        }, 100);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The adapter gets the same list instance as mDatas, so the callback's clear/addAll show
        // up after notifyDataSetChanged; the cast requires mDatas to be an ArrayList.
        mAdapter = new ShotVideoAdapter(getContext(), (ArrayList<VideoListInfo.VideoInfo>) mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        ((ShotVideoAdapter) mAdapter).setOnItemClickListener(new ShotVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Bundle bundle = new Bundle();
                // The player screen receives the whole loaded list, the tapped index and the same
                // category, trimmed search text, current page and page size used for the list
                // requests.
                bundle.putSerializable("video_infos", (Serializable) mDatas);
                bundle.putInt("play_position", position);
                bundle.putSerializable("video_type_info", videoTypeInfo);
                bundle.putString("title", searchEt.getText().toString().trim());
                bundle.putInt("page_num", mPage);
                bundle.putInt("page_size", mPageSize);
                openActivity(VideoPlayActivity.class, bundle);

            }
        });

    }
}
