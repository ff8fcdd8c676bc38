/*
 * Plays notes as full-screen videos in a vertically paged list, one page per item. initData reads
 * the launch extras and asks the view model for one video's details, and showVideo then makes that
 * video the only list item. When paging is allowed, the layout manager's listener starts the
 * selected page and releases the page left behind. After the bottom has been reached twice, it
 * posts message 100 to loadMoreHandler, which fetches the next page of the channel list into
 * listCallback. videoList is shared with the adapter, and page and reachedEnd are shared between
 * the listener, the handler and the callback.
 */
package com.ralnolio.familyhealth.ui.home.video_play;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.InfomationDetails;
import com.ralnolio.familyhealth.mode.VideoListInfo;
import com.ralnolio.familyhealth.mode.event.LoginEvent;
import com.ralnolio.familyhealth.mode.event.UpdateAttentionStatus;
import com.ralnolio.familyhealth.mode.event.UpdateInfoDetalis;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CanScrollViewPagerLayoutManager;
import com.ralnolio.familyhealth.widget.IjkPlayerView;

import java.util.ArrayList;
import java.util.List;

import net.frakbot.jumpingbeans.JumpingBeans;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayActivity extends BaseActivity {

    /**
     * Its value matches the key initData reads for the starting page; when the extra is missing,
     * the screen starts at page 0.
     */
    public static final String PLAY_POSITION = "play_position";
    /**
     * Extra key for a flag that, when true, turns off pull-to-refresh and paging so only one video
     * is shown.
     */
    public static final String SINGLE_VIDEO = "single_video";
    private static final String TAG = "VideoPlayActivity";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private CanScrollViewPagerLayoutManager layoutManager;
    private IjkPlayerView playerView;
    private TextView loadingText;
    private TextView loadingView;
    private JumpingBeans jumpingBeans;
    /**
     * Backing list shared by reference with the adapter; showVideo replaces its contents and
     * listCallback extends it, each followed by notifyDataSetChanged.
     */
    private ArrayList<VideoListInfo.VideoInfo> videoList = new ArrayList<>();
    private int infoId;
    /**
     * Page counter for the channel list; loadMoreHandler increments it before each request, so a
     * refresh that resets it to 0 fetches page 1.
     */
    private int page = 0;
    private int pageSize = 10;
    private int typeCont;
    private int channelId;
    private int playPosition = 0;
    private boolean loadingFlag = false;
    /**
     * Sent to the list request as 1 or 0 and used by the adapter to show or hide the top icon.
     */
    private boolean isNotest = false;
    /**
     * Playback offset from the launch extras, applied to the loaded video in showVideo; it is 0
     * when the extra is absent.
     */
    private int playCurrentPosition;
    private VideoPlayViewModel viewModel;
    /**
     * Starts the screen for one note; the single-video flag decides whether the screen can page or
     * refresh.
     */
    public static void launchDetail(Context context, int infoid, String portraitUrl, String nickName, String fileUrl, String videoUrl,
                                    String title, String shareText, String shareUrl, boolean singleVideo) {
        Intent start = new Intent(context, VideoPlayActivity.class);
        start.putExtra("infoid", infoid);
        start.putExtra("portraitUrl", portraitUrl);
        start.putExtra("nickName", nickName);
        start.putExtra("fileUrl", fileUrl);
        start.putExtra("videoUrl", videoUrl);
        start.putExtra("title", title);
        start.putExtra("shareText", shareText);
        start.putExtra("shareUrl", shareUrl);
        start.putExtra(SINGLE_VIDEO, singleVideo);
        context.startActivity(start);
    }

    /**
     * Starts the screen in paging mode for a channel: typecont and channelId select the list that
     * loadMoreHandler requests, and isNotest is stored under the key initData reads back.
     */
    public static void launchChannel(Context context, int infoid, int typecont, int channelId, boolean isNotest) {
        Intent start = new Intent(context, VideoPlayActivity.class);
        start.putExtra("infoid", infoid);
        start.putExtra("typeCont", typecont);
        start.putExtra("channelId", channelId);
        start.putExtra("mIsNotest", isNotest);
        context.startActivity(start);
    }

    /**
     * The literal key equals SINGLE_VIDEO, and playCurrentPosition becomes the offset that
     * showVideo applies to the loaded video.
     */
    public static void launchSingle(Context context, int infoid, int typeCont, boolean singleVideo, int playCurrentPosition) {
        Intent start = new Intent(context, VideoPlayActivity.class);
        start.putExtra("infoid", infoid);
        start.putExtra("typeCont", typeCont);
        start.putExtra("single_video", singleVideo);
        start.putExtra("playCurrentPosition", playCurrentPosition);
        context.startActivity(start);
    }

    @Override
    protected int provideContentViewId() {
        // Makes the content draw behind the status bar. On API 19 and 20 only the
        // translucent-status flag takes effect; from API 21 that flag is cleared again and
        // replaced by a fullscreen, stable layout with a transparent status bar, which needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for setStatusBarColor to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        return R.layout.activity_video_play;
    }


    @Override
    protected void initData() {
        // Missing extras fall back to 0, except typeCont and channelId, which fall back to their
        // current field values (0 on a new instance).
        infoId = getIntent().getIntExtra("infoid", 0);
        playPosition = getIntent().getIntExtra("play_position", 0);
        typeCont = getIntent().getIntExtra("typeCont", typeCont);
        channelId = getIntent().getIntExtra("channelId", channelId);
        isNotest = getIntent().getBooleanExtra("mIsNotest", false);
        playCurrentPosition = getIntent().getIntExtra("playCurrentPosition", 0);
        // Results arrive asynchronously: a loaded detail replaces the list through showVideo, and
        // the deleted-note message closes the screen through finishWithToast.
        viewModel= BaseViewModel.create(this,VideoPlayViewModel.class);
        viewModel.getVideoInfoLiveData().observe(this,this::showVideo);
        viewModel.getNoteDeletedMsg().observe(this,this::finishWithToast);
        viewModel.loadVideo(infoId);
    }

    @Override
    protected void initView() {
        refreshLayout=findViewById(R.id.mSwipeRefresh);
        recyclerView=findViewById(R.id.recycler);
        adapter = new MyAdapter(videoList);
        layoutManager = new CanScrollViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        // In single-video mode both pull-to-refresh and swiping between pages are off, so the list
        // stays at the one item that showVideo puts in.
        if (getIntent().getBooleanExtra(SINGLE_VIDEO, false)) {
            refreshLayout.setEnabled(false);
            layoutManager.setCanScroll(false);
        } else {
            layoutManager.setCanScroll(true);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(playPosition);
        loadingView = findViewById(R.id.tv_load);
        loadingView.setVisibility(View.GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoItem(VideoListInfo.VideoInfo item) {
        playerView.updateCommentCount(item);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInformationData(InfomationDetails data) {
        playerView.setTitle(data.getBrief());
        playerView.setTopics(data);
    }

    /**
     * Clears the list before adding, so it holds exactly one video; repeated loads, such as after
     * login, never add duplicates.
     */
    private void showVideo(VideoListInfo.VideoInfo videoInfo) {
        videoList.clear();
        videoInfo.setPlayCurrentPosition(playCurrentPosition);
        videoList.add(videoInfo);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoDetails(UpdateInfoDetalis event) {
        // Only records the id, which later login reloads in onLoginStatusChange then use.
        infoId = event.infoId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAttentionStatus(UpdateAttentionStatus updateStatus) {
        playerView.updateAttention(updateStatus);
    }

    @Override
    @Subscribe
    public void onLoginStatusChange(LoginEvent event) {
        if (event.isLogin){
            viewModel.loadVideo(infoId);
        }
    }

    /**
     * Posts an empty InfomationDetails on the default bus before showing the message and closing
     * the screen.
     */
    private void finishWithToast(String msg) {
        EventBus.getDefault().post(new InfomationDetails());
        ToastUtils.showToast(msg);
        finish();
    }

    @Override
    protected void initListener() {
        // After 200 ms the page counter is reset and message 100 is sent 100 ms later;
        // loadMoreHandler raises page to 1, so listCallback clears the list and replaces it with
        // the first page.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 0;
                        Message message = loadMoreHandler.obtainMessage(100);
                        loadMoreHandler.sendMessageDelayed(message, 100);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        });
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playAt(playPosition);
                    }
                }, 200);
                if (playPosition == videoList.size() - 1) {
                    reachedEnd = true;
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.i("lina", "释放位置:" + position + " 下一页:" + isNext);
                boolean releasePlay = !isNext && position != 0;
                showLoadingAt(releasePlay ? 1 : 0);
                if (!isNext) {
                    reachedEnd = false;
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                playAt(position);
                if (isBottom && !reachedEnd) {
                    reachedEnd = true;
                } else if (isBottom && reachedEnd && !loadMoreHandler.hasMessages(100)) {
                    Message message = loadMoreHandler.obtainMessage(100);
                    loadMoreHandler.sendMessageDelayed(message, 100);
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showLoadingAt(int position) {
        // Reads the attached child at that index, so the index must be within recyclerView's
        // current children; jumpingBeans must already have been built by playAt.
        IjkPlayerView playerView = recyclerView.getChildAt(position).findViewById(R.id.playerView);
        playerView.setControlBar(false);
        playerView.findViewById(R.id.ll_hard_loading).setVisibility(View.VISIBLE);
        playerView.pause();
        playerView.release();
        jumpingBeans.stopJumping();
    }

    private void playAt(int position) {
        // The view is reported and the analytics event sent only when the list has data, and
        // position must then be a valid index into videoList.
        if (videoList != null && videoList.size() > 0) {
            viewModel.reportView(videoList.get(position).getInfoId());
            MobclickAgent.onEvent(VideoPlayActivity.this, "event_2");
        }
        // The player is taken from attached child 0, whatever position was passed, and becomes the
        // one the lifecycle methods and bus handlers act on.
        final View itemView = recyclerView.getChildAt(0);
        playerView = itemView.findViewById(R.id.playerView);
        playerView.play();
        loadingText = itemView.findViewById(R.id.tv_hard_loading);
        // Rebuilds the bouncing animation over the whole loading text with a one-second loop;
        // showLoadingAt and onPause stop it.
        jumpingBeans = JumpingBeans.with(loadingText)
                .makeTextJump(0, loadingText.getText().toString().length())
                .setLoopDuration(1000)
                .build();
    }


    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        /**
         * Same list instance as videoList, so the activity's changes show up here after
         * notifyDataSetChanged.
         */
        public ArrayList<VideoListInfo.VideoInfo> items;

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public MyAdapter(ArrayList<VideoListInfo.VideoInfo> items) {
            this.items = items;
        }

        public MyAdapter.ViewHolder inflateHolder(ViewGroup parent, int viewType) {
            return new MyAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager2, parent, false));
        }

        public void bindHolder(MyAdapter.ViewHolder holder, int position) {
            // Each bind resets the player with prepare before giving it the item; whether the top
            // icon shows follows isNotest.
            holder.playerView.prepare().setVideoInfo(items.get(position)).setTopIconShown(isNotest);

        }

        @Override
        public int getItemCount() {
            return items.size();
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

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pause();
        }
        if (jumpingBeans != null) {
            jumpingBeans.stopJumping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.release();
        }
    }

    /**
     * A Handler built without a looper binds to the thread that creates the activity. Message 100
     * advances page before requesting, so the first request after a reset asks for page 1, with
     * pageSize items per page.
     */
    private Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                page++;
                InterfaceAPI.getInstance().getNoteVideoList(typeCont, channelId, page, pageSize, isNotest ? 1 : 0, listCallback);

            }
        }
    };

    /**
     * True once the bottom has been reached or the list has ended; onPageSelected uses it to
     * require a second bottom selection before loading, and onPageRelease clears it when paging
     * back.
     */
    private boolean reachedEnd = false;
    private ReqCallBack<String> listCallback = new ReqCallBack<String>() {

        @Override
        public void onReqSuccess(JsonResponse result) {
            refreshLayout.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
            List<VideoListInfo.VideoInfo> data = result.getData(new TypeToken<List<VideoListInfo.VideoInfo>>() {
            });

            // Page 1 with data is a refresh, so the old list is dropped; an empty page 1 keeps the
            // old items.
            if (page == 1 && data != null && data.size() > 0) {
                videoList.clear();
            }
            if (data != null && data.size() > 0) {
                reachedEnd = false;
                videoList.addAll(data);
                adapter.notifyDataSetChanged();
                // Scrolls to the first new item: with 10 old items and 10 new ones, the size is 20
                // and the scroll goes to index 10.
                int firstEnableNewsPosition = videoList.size() - data.size();
                recyclerView.scrollToPosition(firstEnableNewsPosition);
            } else {
                // No more data: the bottom hint is shown and reachedEnd stays set, so the next
                // bottom selection asks again for the following page.
                ToastUtils.showToast(getString(R.string.bottom_hint));
                reachedEnd = true;
            }
        }

        @Override
        public void onReqFailed(JsonResponse result, String errMessage) {
            refreshLayout.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
            reachedEnd = true;
            ToastUtils.showToast(errMessage);

        }

    };




}
