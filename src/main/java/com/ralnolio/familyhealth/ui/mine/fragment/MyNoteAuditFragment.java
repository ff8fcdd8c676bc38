/*
 * Shows the user's notes in a two-column staggered grid, loaded page by page through
 * MyNotesViewModel, and marks every card with the audit label. initViewModel hooks up the error
 * and list observers and then asks for the current pageIndex. Each result reaches onNotesLoaded,
 * which replaces dataList on page 1 or appends to it on later pages, and shows or hides the
 * empty-state layout. The pageIndex, pageSize, dataList, adapter, recyclerView and nodata views
 * come from BaseRecyclerFragment and are shared by these methods. Tapping a card opens an article
 * or video screen based on getTypeCont.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Package: com.ralnolio.familyhealth.ui.mine.fragment
 * 我的笔记审核中
 */

public class MyNoteAuditFragment extends BaseRecyclerFragment<MyNotesListInfo.NotesInfo> {
    private MyNotesViewModel viewModel;
    /**
     * Built once in initView and reused by every bind, so each Glide load shows default_image
     * until the picture arrives.
     */
    private RequestOptions requestOptions;


    @Override
    protected int provideContentViewId() {
        return super.provideContentViewId();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.default_image);
        // Two columns stacked vertically; item heights may differ, which is why this is a
        // staggered grid.
        final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setAutoMeasureEnabled(true);
        // 0 is GAP_HANDLING_NONE, so the manager does not move items on its own to close gaps
        // between the columns.
        gridLayoutManager.setGapStrategy(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                // Because automatic gap handling is off, span assignments are recomputed here on
                // each scroll state change, so items can be placed again in whichever column fits.
                gridLayoutManager.invalidateSpanAssignments();
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Pull-to-refresh is off; the list reloads only through refresh(), updateListData or
        // loading more.
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initViewModel() {
        viewModel = BaseViewModel.create(this, MyNotesViewModel.class);
        viewModel.getErrorMsg().observe(this, this::onError);
        viewModel.getNotesList().observe(this, this::onNotesLoaded);
        // The spinner shown here is hidden in both onError and onNotesLoaded, so either outcome of
        // the first request clears it.
        showLoading();
        loadPage(pageIndex);
    }

    @Override
    public void loadPage(int pageIndex) {
        // The first argument is always 0 in this fragment; only the page number and page size
        // change between calls.
        viewModel.loadNotes(0, pageIndex, pageSize);
    }

    private void onError(Throwable throwable) {
        hideLoading();
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * Setting pageIndex back to 1 before loading makes onNotesLoaded clear dataList instead of
     * appending.
     */
    public void refresh() {
        pageIndex = 1;
        loadPage(pageIndex);
    }

    private void onNotesLoaded(List<MyNotesListInfo.NotesInfo> results) {
        hideLoading();
        // pageIndex is read when the results arrive, so its value at that moment decides whether
        // the list is replaced or extended.
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }

        // An empty later page sets the no-more flag and returns without notifying the adapter. An
        // empty first page shows the empty-state view and then falls through, so
        // notifyDataSetChanged still runs and the items cleared above disappear.
        if (results.size() == 0) {
            if (pageIndex != 1) {
                recyclerView.setNoMore(true);
                return;
            } else {
                // Pushes the empty-state layout 80 down from the top and centres it horizontally,
                // instead of leaving it where the base layout places it.
                AppUtils.setMargins2(nodataLayout, 0, 80, 0, 0);
                nodataLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                nodataLayout.setVisibility(View.VISIBLE);
                nodataImage.setImageResource(R.drawable.notes_list_nodata);
                nodataText.setText("暂无笔记噢！");
            }
        } else {
            nodataLayout.setVisibility(View.GONE);
        }

        dataList.addAll(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return new MyNoteAuditFragment.ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MyNotesListInfo.NotesInfo info = dataList.get(position);

        Glide.with(getActivity()).load(info.getPageUrl())
                .apply(requestOptions)
                .into(viewHolder.contentIcon);
        // Type 2 marks a video item, so only those cards show the play badge.
        viewHolder.videoIcon.setVisibility(info.getTypeCont() == 2 ? View.VISIBLE : View.GONE);
        viewHolder.titleView.setText(info.getTitle());
        viewHolder.browseNumView.setText(AppUtils.formatCount(info.getStatsPv()));

        // Every item in this fragment gets the same status text, colour and background.
        viewHolder.verifyStatusView.setVisibility(View.VISIBLE);
        viewHolder.verifyStatusView.setText(getString(R.string.notes_audit));
        viewHolder.verifyStatusView.setTextColor(getResources().getColor(R.color.color_7470E4));
        viewHolder.verifyStatusView.setBackgroundResource(R.drawable.notes_audit);

        showPublishTime(info.getCreateTime(), viewHolder.publishYearView, viewHolder.publishDayView);

        // A new listener replaces the old one on each bind, so a recycled holder always opens the
        // item at its current position. Types other than 1 and 2 do nothing.
        viewHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info.getTypeCont() == 1) {
                    InformationDetailsActivity.start(getActivity(), info.getId(), true);
                } else if (info.getTypeCont() == 2) {
                    VideoPlayActivity.launchChannel(getActivity(), info.getId(), info.getTypeCont(), 0, true);
                }
            }
        });
    }

    /**
     * Splits the creation time into a year label and a month.day label. If parsing throws
     * ParseException, date stays null and both views keep whatever text they already had.
     */
    private void showPublishTime(String time, TextView publishYearView, TextView publishDayView) {
        // hh reads the hour as a 12-hour field. Only the date part is used below, so the hour
        // affects the result only through lenient rollover.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return;
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        publishYearView.setText(calendar.get(Calendar.YEAR) + "年");
        // Calendar.MONTH counts from 0, so 1 is added. Neither part is zero-padded, so the ninth
        // day of the third month shows as "3.9".
        publishDayView.setText(calendar.get(Calendar.MONTH) + 1 + "." + calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Runs on the main thread because it touches the RecyclerView. It reloads the list through the
     * view's own refresh path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListData(InfomationDetails infomationDetails){
        recyclerView.refresh();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_notes_content_layout;
    }

    /**
     * Looks up each child view once per holder, so bindViewHolder does not repeat findViewById
     * calls.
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
            detailsLayout = (LinearLayout)view.findViewById(R.id.llDetails);
            contentIcon = (RoundImage) view.findViewById(R.id.ivContentIcon);
            videoIcon = (ImageView) view.findViewById(R.id.ivIsVideo);
            titleView = (TextView) view.findViewById(R.id.tvContentTittle);
            publishTimeLayout = (RelativeLayout) view.findViewById(R.id.rlNotePublishTime);
            // The publish-time row is forced visible here, so every card in this list shows the
            // date labels.
            publishTimeLayout.setVisibility(View.VISIBLE);
            publishDayView = (TextView) view.findViewById(R.id.tvPublishDay);
            publishYearView = (TextView) view.findViewById(R.id.tvPublishYear);
            browseNumView = (TextView) view.findViewById(R.id.tvBrowseNum);
            verifyStatusView = (TextView) view.findViewById(R.id.tvVerifyStatus);
        }
    }
}
