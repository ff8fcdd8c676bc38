/*
 * Lists notes that passed review in a two-column staggered grid, page by page, with a status badge
 * on each card. initView sets up the grid and the Glide placeholder. initData creates
 * MyNotesViewModel, observes its error and list LiveData and requests the first page. loadPage
 * passes the fixed first argument 2 to loadNotes, and the reply flows into showNotes, which resets
 * dataList on page 1 and extends it otherwise. bindViewHolder picks the badge from each item's
 * verifyStatus and routes taps by typeCont.
 */
package com.ralnolio.familyhealth.ui.mine.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.InfomationDetails;
import com.ralnolio.familyhealth.mode.MyNotesListInfo;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerFragment;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.home.Information_details.InformationDetailsActivity;
import com.ralnolio.familyhealth.ui.home.video_play.VideoPlayActivity;
import com.ralnolio.familyhealth.ui.mine.myNotes.MyNotesViewModel;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.RoundImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的笔记-审核通过
 */
public class MyNotesAuditPassFragment extends BaseRecyclerFragment<MyNotesListInfo.NotesInfo> {
    /**
     * Assigned in initData; loadPage calls it, so requests must follow initData.
     */
    private MyNotesViewModel viewModel;
    /**
     * Created in initView and read by every bindViewHolder call, so views must be set up before
     * any row is bound.
     */
    private RequestOptions requestOptions;

    @Override
    protected int provideContentViewId() {
        return super.provideContentViewId();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        //设置默认图片
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.default_image);
        // A vertical grid of two columns; auto-measure lets it size itself when its height wraps
        // content.
        final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setAutoMeasureEnabled(true);
        // GAP_HANDLING_NONE leaves gaps unrepaired, which is why the listener below invalidates
        // span assignments on each scroll-state change so the next layout recomputes item
        // placement.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动状态改变时通知布局管理器
                gridLayoutManager.invalidateSpanAssignments();
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        //不开启下拉刷新功能
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initData() {
        viewModel = BaseViewModel.create(this, MyNotesViewModel.class);
        // Observers are registered before the first request so the reply is not missed; both
        // handlers call hideLoading to close the spinner opened below.
        viewModel.getErrorMsg().observe(this, t -> showError((t)));
        viewModel.getNotesList().observe(this, t -> showNotes((t)));
        showLoading();
        loadPage(pageIndex);
    }

    @Override
    public void loadPage(int pageIndex) {
        // Asynchronous: results come back through the LiveData observers, and pageIndex stays
        // whatever the caller set until showNotes reads it.
        viewModel.loadNotes(2, pageIndex, pageSize);
    }

    private void showError(Throwable error) {
        // The list and page counter are not changed, so existing rows remain and the next load
        // repeats this page.
        hideLoading();
        ToastUtils.showToast(error.getMessage());
    }

    public void refresh() {
        // Resetting to 1 makes the next showNotes call clear dataList before adding, instead of
        // appending.
        pageIndex = 1;
        loadPage(pageIndex);
    }

    private void showNotes(List<MyNotesListInfo.NotesInfo> notesList) {
        hideLoading();
        // On page 1 the old rows are cleared and the refresh indicator stops; on later pages the
        // load-more indicator stops. For example, zero items on page 2 sets no-more and returns
        // without touching the adapter, whereas zero items on page 1 shows the empty-state view.
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }

        if (notesList.size() == 0) {
            if (pageIndex != 1) {
                recyclerView.setNoMore(true);
                return;
            }
            // Offsets the empty-state block by 80 from the top, in whatever unit
            // AppUtils.setMargins2 applies, and aligns it top-centre.
            AppUtils.setMargins2(nodataLayout, 0,80,0,0);
            nodataLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            nodataLayout.setVisibility(View.VISIBLE);
            nodataImage.setImageResource(R.drawable.notes_list_nodata);
            nodataText.setText("暂无笔记噢！");
        } else {
            nodataLayout.setVisibility(View.GONE);
        }

        // Reached for an empty first page as well, so notifyDataSetChanged removes the rows
        // cleared above.
        dataList.addAll(notesList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        final ViewHolder holder = (ViewHolder)genericHolder;
        // Final so the click listener below opens this exact item even after the holder is
        // rebound.
        final  MyNotesListInfo.NotesInfo notes = dataList.get(position);

        Glide.with(getActivity())
                .load(notes.getPageUrl())
                .apply(requestOptions)
                .into(holder.contentIcon);

        // The play icon shows only for typeCont 2, the same value that routes taps to
        // VideoPlayActivity.
        holder.videoIcon.setVisibility(notes.getTypeCont() == 2? View.VISIBLE: View.GONE);
        holder.titleView.setText(notes.getTitle());

        //格式化数据
        holder.browseNumView.setText(AppUtils.formatCount(notes.getStatsPv()));

        //设置审核状态
        holder.verifyStatusView.setVisibility(notes.getVerifyStatus() != 1 && notes.getVerifyStatus() != 3? View.GONE :View.VISIBLE);
        holder.verifyStatusView.setText(notes.getVerifyStatus() == 3? getString(R.string.notes_failed_audit): getString(R.string.notes_audit));
        holder.verifyStatusView.setTextColor(notes.getVerifyStatus() == 3? getResources().getColor(R.color.white):getResources().getColor(R.color.color_7470E4));
        holder.verifyStatusView.setBackgroundResource(notes.getVerifyStatus() == 3? R.drawable.notes_failed_audit: R.drawable.notes_audit);

        //设置创建时间
        setPublishTime(notes.getCreateTime(), holder.publishYearView, holder.publishDayView);

        // A new listener is set on every bind, replacing the one left by the previous item in this
        // recycled holder.
        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // typeCont 1 opens InformationDetailsActivity and 2 opens VideoPlayActivity; any
                // other value leaves the tap without effect.
                if(notes.getTypeCont() == 1) {
                    InformationDetailsActivity.start(getActivity(), notes.getId(), true);
                }else if(notes.getTypeCont() == 2) {
                    VideoPlayActivity.launchSingle(getActivity(), notes.getId(), notes.getTypeCont(), true, 0);
                }
            }
        });
    }

    private void setPublishTime(String time, TextView year, TextView day) {
        // A null or unparsable time clears both labels rather than leaving stale text from a
        // recycled row.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = null;
        try {
            if (time != null) {
                date = simpleDateFormat.parse(time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            year.setText("");
            day.setText("");
            return;
        }
        GregorianCalendar gc=new GregorianCalendar();
        gc.setTime(date);
        year.setText(gc.get(Calendar.YEAR) + "年");
        // The +1 turns the zero-based Calendar.MONTH into a calendar month: a December 25 value
        // (MONTH 11) prints "12.25". The int addition happens before any string joining because
        // the int terms come first.
        day.setText(gc.get(Calendar.MONTH) + 1 + "." + gc.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Delivered on the main thread for each posted InfomationDetails event; the payload is ignored
     * and the list reloads through the recycler view's refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListData(InfomationDetails infomationDetails) {
        recyclerView.refresh();

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_notes_content_layout;
    }

    /**
     * Caches the card's child views from item_notes_content_layout so binding avoids repeated
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout detailsLayout;
        private RoundImage contentIcon;
        private ImageView videoIcon;
        private TextView titleView;
        private RelativeLayout publishTimeLayout;
        private TextView publishYearView;
        private TextView publishDayView;
        private TextView browseNumView;
        private TextView verifyStatusView;

        ViewHolder(View view) {
            super(view);
            detailsLayout = (LinearLayout) view.findViewById(R.id.llDetails);
            contentIcon = (RoundImage) view.findViewById(R.id.ivContentIcon);
            videoIcon = (ImageView) view.findViewById(R.id.ivIsVideo);
            titleView = (TextView) view.findViewById(R.id.tvContentTittle);
            publishTimeLayout = (RelativeLayout) view.findViewById(R.id.rlNotePublishTime);
            // Shown once when the holder is created, since bindViewHolder only fills its two
            // labels and never changes its visibility.
            publishTimeLayout.setVisibility(View.VISIBLE);
            publishDayView = (TextView) view.findViewById(R.id.tvPublishDay);
            publishYearView = (TextView)view.findViewById(R.id.tvPublishYear);
            browseNumView = (TextView) view.findViewById(R.id.tvBrowseNum);
            verifyStatusView = (TextView) view.findViewById(R.id.tvVerifyStatus);
        }
    }
}
