/*
 * Shows one recommended video item: the screen is started with an item id, requests that item's
 * detail, then fills the list with a header row (title, tags, publish time) and related items and
 * starts the cover video player. A background task counts seconds while the screen is not paused
 * and, after ten, asks the tip handler for tip 1 unless the activity is destroyed. Each resume
 * requests the chat account id used by the consult button. Pause, resume and destroy are forwarded
 * to the global video manager.
 */
package com.ralnolio.familyhealth.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.RecommendBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.recommend.adapter.RecommendAdapter;
import com.ralnolio.familyhealth.utils.ValidateUtil;
import com.ralnolio.familyhealth.widget.videoplay.SampleCoverVideo;

import java.util.HashMap;

public class VideoDetailsActivity extends BaseActivity {

    /**
     * initData reads this from the launch intent, and initListener sends it with the detail
     * request.
     */
    private String infoId;
    private SampleCoverVideo videoPlayer;

    private RecyclerView recyclerView;
    private AsyncTask loadTask;
    /**
     * The UI-thread lifecycle callbacks write this flag, and the background counter reads it:
     * onPause sets it true, and onResume and onDestroy set it false.
     */
    boolean isPaused = false;
    /**
     * This is the chat account the button opens, and a successful request in onResume replaces it.
     */
    private String imId = "s2";

    /**
     * The id goes under the "infoId" extra, which initData reads back.
     */
    public static void start(Context context, String infoId) {
        Intent intent = new Intent(context, VideoDetailsActivity.class);
        intent.putExtra("infoId", infoId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        infoId = getIntent().getStringExtra("infoId");
        // counts ten seconds of unpaused time, then shows the task tip
        loadTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // The loop sleeps one second per pass and counts a pass only while isPaused is
                // false, so paused time delays the tip; for example, 4 s shown, then 20 s paused,
                // then 6 s shown reaches ten after about 30 s.
                int count = 0;
                while (true) {
                    if (count >= 10) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                        if (!isPaused) {
                            count++;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // onPostExecute runs on the UI thread, and this guard keeps the tip request off an
                // activity that is already destroyed.
                if (!isDestroyed()) {
                    mHandlerTaskSuccessTip.requestAndShowTipById(1);
                }
            }
        }.execute();

    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.v_content_recycler);
        findViewById(R.id.v_lijizixun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    MyP2PMessageActivity.start(v.getContext(), imId, NimUIKitImpl.commonP2PSessionCustomization, null);
                }
            }
        });
        // An empty adapter stands in until the detail arrives, and onReqSuccess swaps in a filled
        // one.
        recyclerView.setAdapter(new RecommendAdapter());
        videoPlayer = (SampleCoverVideo) findViewById(R.id.v_video);
        videoPlayer.showBackButton();
    }

    @Override
    protected void initListener() {

        InterfaceAPI.getInstance().getRecommendInfoDetail(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                RecommendBean recommendBean = jsonResponse.getData(new TypeToken<RecommendBean>() {
                });
                // When the item is not online, the no-data view shows instead of the list and the
                // video.
                if (!recommendBean.isOnline) {
                    showEmptyView();
                    return;
                }

                // A fresh adapter gets the bound header first and the related list after, and then
                // replaces the placeholder.
                RecommendAdapter adapter = new RecommendAdapter();
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(recyclerView);
                headerViewHolder.bind(recommendBean);
                adapter.addHeader(headerViewHolder);
                adapter.setDataList(recommendBean.recommendList);
                recyclerView.setAdapter(adapter);

                videoPlayer.setVideoInfo(recommendBean.infoId, recommendBean.pageUrl, recommendBean.videoUrl, recommendBean.title, recommendBean.brief, recommendBean.shareUrl, true);
                // Playback starts as soon as the video info is set.
                videoPlayer.togglePlay();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorInfo) {
                Log.d("asdfasd", "失败");
                showEmptyView();
            }
        }, infoId);
    }

    private void showEmptyView() {
        findViewById(R.id.v_nodata).setVisibility(View.VISIBLE);
        setToolbarContent("", "", "", true);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_video_details;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the player is in full-window mode, back leaves that mode and the key is
            // consumed; otherwise the normal back handling runs.
            if (GSYVideoManager.backFromWindowFull((Context) this)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        GSYVideoManager.onResume();
        // This request runs on every resume, and on failure imId keeps its earlier value.
        InterfaceAPI.getInstance().getAllocationImId(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                HashMap data = jsonResponse.getData(new TypeToken<HashMap>() {
                });
                imId = (String) data.get("imId");

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorInfo) {
                Log.d("asdfasd", "失败");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPaused = false;
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * This is the header row of the list, inflated against the recycler as parent without
     * attaching it.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView timeView;
        private final TextView tagView;
        private final View moreView;

        public HeaderViewHolder(View parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_detail, (ViewGroup) parent, false));
            titleView = itemView.findViewById(R.id.v_title);
            timeView = itemView.findViewById(R.id.v_time);
            tagView = itemView.findViewById(R.id.v_tag);
            moreView = itemView.findViewById(R.id.v_more);
        }

        public void bind(RecommendBean recommendBean) {
            titleView.setText(recommendBean.title);
            // Each tag is appended to the text, followed by a full-width semicolon; for example,
            // tags A and B give "A；B；".
            if (ValidateUtil.isNotEmpty((Object) recommendBean.tagList)) {
                for (String tag : recommendBean.tagList) {
                    tagView.append(tag + "；");
                }
            }
            timeView.setText("发布: " + recommendBean.publishTime);
            // The more view is hidden when there are no related items, and a new holder is built
            // for each response.
            if (ValidateUtil.isEmpty(recommendBean.recommendList)) {
                moreView.setVisibility(View.GONE);
            }
        }
    }
}
