/*
 * Plays a list of videos as a full-screen vertical pager that shows one video per page. The list,
 * start position and paging values arrive through the Intent. The pager's callbacks play the page
 * that comes into view and release the page that leaves. When the user reaches the last video a
 * second time, a delayed Handler message fetches the next server page into the same list.
 */
package com.ralnolio.yjkapp.ui.find.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.VideoListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.find.widget.IjkPlayerView;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CanScrollViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.frakbot.jumpingbeans.JumpingBeans;

public class VideoPlayActivity extends BaseActivity {
    private static final String TAG = VideoPlayActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private IjkPlayerView ijkPlayerView;
    private MyAdapter mAdapter;

    private TextView loadTv;
    /**
     * Intent extra keys that callers use to pass the start index, video list, title and paging
     * state.
     */
    public static final String PLAY_LOCATION = "play_position";
    public static final String VIDEO_INFOS = "video_infos";
    public static final String TITLE = "title";
    public static final String VIDEO_TYPE_INFO = "video_type_info";
    public static final String PAGE_NUM = "page_num";
    public static final String PAGE_SIZE = "page_size";
    public static final String SINGLE_VIDEO = "single_video";
    /**
     * Index to start playback at. It is read from the Intent and later scrolled to.
     */
    private int playPosition = 0;
    private CanScrollViewPagerLayoutManager mLayoutManager;
    private ArrayList<VideoListInfo.VideoInfo> videoInfos;
    private static final int MSG_LOAD_DATA = 100;
    /**
     * Id of the first video passed in, used as the list query id for every further page request.
     */
    private int id;
    private String title;
    private int page;
    private int pageSize;
    private boolean mSingleVideo = false;
    private TextView hardLoadingTv;
    private JumpingBeans jumpingBeans;
    /**
     * Each MSG_LOAD_DATA advances page before requesting it. mReqCallBack steps page back if the
     * request fails, so the same page is requested again next time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    page++;
                    InterfaceAPI.getInstance().getVideoList(id, page, pageSize, mReqCallBack);
                    break;
            }
        }
    };
    /**
     * Reaching the bottom once only sets this flag. A second bottom selection while it is true
     * triggers a load. It is cleared after a successful load or when the user swipes backwards.
     */
    private boolean isRecyclerViewBottom = false;
    private ReqCallBack mReqCallBack = new ReqCallBack<String>() {
        @Override
        public void onReqSuccess(JsonResponse jsonResponse) {
            loadTv.setVisibility(View.GONE);
            VideoListInfo videoListInfo = jsonResponse.getData(VideoListInfo.class);
            List<VideoListInfo.VideoInfo> dataList = videoListInfo.getDataList();
            if (dataList != null && dataList.size() > 0) {
                isRecyclerViewBottom = false;
                videoInfos.addAll(dataList);
                mAdapter.notifyDataSetChanged();
                // Index of the first newly added video. For example, 10 existing plus 10 new gives
                // a size of 20 and position 10.
                int playPosition = videoInfos.size() - dataList.size();
                mRecyclerView.scrollToPosition(playPosition);
                ToastUtils.showToast(getString(R.string.video_loading_finish));
            } else {
                ToastUtils.showToast(getString(R.string.bottom_hint));
                // An empty page leaves the flag set, so the next bottom selection sends another
                // request with page advanced once more.
                isRecyclerViewBottom = true;
            }
        }

        @Override
        public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
            page--;
            isRecyclerViewBottom = true;
            ToastUtils.showToast(errorMsg);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (ijkPlayerView != null) {
            // Pauses only the player that playVideo last started.
            ijkPlayerView.onPause();
        }
        if (jumpingBeans != null) {
            jumpingBeans.stopJumping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ijkPlayerView != null) {
            ijkPlayerView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ijkPlayerView != null) {
            ijkPlayerView.onDestroy();
        }
    }

    @Override
    protected int provideContentViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat the status bar is made translucent. On Lollipop and later that flag is
            // cleared again, and the window lays out under a transparent, app-drawn status bar so
            // the video fills the whole screen.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        return R.layout.activity_video_play;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The Intent must carry a non-empty VIDEO_INFOS list, because its first item is read at
        // once. The adapter then uses this same list object, and later pages are appended to it.
        videoInfos = (ArrayList<VideoListInfo.VideoInfo>) getIntent().getSerializableExtra(VIDEO_INFOS);

        VideoListInfo.VideoInfo videoInfo = videoInfos.get(0);
        id = videoInfo.getId();
        playPosition = getIntent().getIntExtra(PLAY_LOCATION, 0);
        title = getIntent().getStringExtra(TITLE);
        // Defaults: page 1 and 10 items per page when the caller passes no paging values.
        page = getIntent().getIntExtra(PAGE_NUM, 1);
        pageSize = getIntent().getIntExtra(PAGE_SIZE, 10);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mAdapter = new MyAdapter(videoInfos);

        mLayoutManager = new CanScrollViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        boolean isSingleVideo = getIntent().getBooleanExtra(SINGLE_VIDEO, false);
        if (isSingleVideo) {
            // A single-video launch turns off swiping, so only the start position can be shown.
            mLayoutManager.setCanScroll(false);
        } else {
            mLayoutManager.setCanScroll(true);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(playPosition);

        loadTv = (TextView) findViewById(R.id.tv_load);
        loadTv.setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Starts playback about 200 ms after the pager finishes its first layout.
                        playVideo(playPosition);
                    }
                }, 200);
                // Starting on the last item arms the bottom flag, so the first bottom selection
                // already loads more.
                if (playPosition == videoInfos.size() - 1) {
                    isRecyclerViewBottom = true;
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext);
                int index = 0;
                // The outgoing page is taken as child 0 when moving forward and as child 1 when
                // moving back.
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                releaseVideo(index);
                if (!isNext) {
                    isRecyclerViewBottom = false;
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                playVideo(position);
                if (isBottom && !isRecyclerViewBottom) {
                    isRecyclerViewBottom = true;

                } else if (isBottom && isRecyclerViewBottom) {
                    // The pending-message check stops repeated selections from queueing more than
                    // one load, and the loading label is shown until the response arrives.
                    if (!mHandler.hasMessages(MSG_LOAD_DATA)) {
                        Message msg = mHandler.obtainMessage(MSG_LOAD_DATA);
                        mHandler.sendMessageDelayed(msg, 100);
                        loadTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Hides the controls and title of the leaving page, shows its loading overlay again, then
     * pauses and destroys its player and stops the loading-text animation.
     */
    private void releaseVideo(int index) {
        IjkPlayerView ijkPlayerView = mRecyclerView.getChildAt(index).findViewById(R.id.playerView);
        ijkPlayerView.setControlBar(false);
        ijkPlayerView.findViewById(R.id.ll_hard_loading).setVisibility(View.VISIBLE);
        ijkPlayerView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        ijkPlayerView.onPause();
        ijkPlayerView.onDestroy();
        if (jumpingBeans != null) {
            jumpingBeans.stopJumping();
        }
    }

    /**
     * The position argument is not used. The player is taken from the first attached child, and
     * the tv_hard_loading label of that page is made to bounce across all its characters in a 1000
     * ms loop.
     */
    private void playVideo(int position) {
        View itemView = mRecyclerView.getChildAt(0);
        ijkPlayerView = itemView.findViewById(R.id.playerView);
        ijkPlayerView.start();
        hardLoadingTv = itemView.findViewById(R.id.tv_hard_loading);
        jumpingBeans = JumpingBeans.with(hardLoadingTv)
                .makeTextJump(0, hardLoadingTv.getText().toString().length())
                .setLoopDuration(1000)
                .build();
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        public ArrayList<VideoListInfo.VideoInfo> datas;

        public MyAdapter(ArrayList<VideoListInfo.VideoInfo> datas) {
            this.datas = datas;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yjk_item_view_pager2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each bind resets the page's player and loads the URL, title and id of the video at
            // that position.
            holder.playerView
                    .init()
                    .setVideoSource(datas.get(position).getContentUrl())
                    .setTitle(datas.get(position).getTitle())
                    .setVideoId(datas.get(position).getId());
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rootView;
            IjkPlayerView playerView;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.root_view);
                playerView = itemView.findViewById(R.id.playerView);
            }
        }
    }


}
