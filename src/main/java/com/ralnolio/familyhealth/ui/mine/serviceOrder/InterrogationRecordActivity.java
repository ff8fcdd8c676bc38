/*
 * Shows a paged list of the user's consultation records. Each row gets a status label and, only
 * for status 1 or 2 records with time left and a non-empty status explanation, either a countdown
 * or an action button. initData wires three observers on the view model, and loadPage asks for
 * records by the stored account, which showRecords merges into dataList. Tapping the button stores
 * the row in record and requests its order detail; onOrderLoaded reads that field to show a
 * prompt, open the call-type dialog, or refresh the list. Row timers are reached through holders
 * so onDestroy can cancel them.
 */
package com.ralnolio.familyhealth.ui.mine.serviceOrder;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.InterrogationRecordList;
import com.ralnolio.familyhealth.mode.ServiceOrderList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.nim.trtc.TrtcCallingActivity;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.ImagePickDialog;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName InterrogationRecordActivity
 * @package com.ralnolio.familyhealth.ui.mine.serviceOrder
 * @describe 问诊记录列表页面
 */
public class InterrogationRecordActivity extends BaseRecyclerActivity<InterrogationRecordList.InterrogationRecord> {

    private ServiceOrderViewModel viewModel;
    /**
     * Row whose button was tapped last. It is set before the order detail request because
     * onOrderLoaded gets only the response and needs this row for times and call parameters.
     */
    private InterrogationRecordList.InterrogationRecord record;
    /**
     * Holds every holder ever created, not only visible ones, so each holder's timer can be
     * cancelled on destroy.
     */
    private final List<ViewHolder> holders = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.interrogation_record), "", true);
    }

    @Override
    public void loadPage(int pageIndex) {
        viewModel.loadInquisitionRecords(preUtils.getString("account"), pageIndex, pageSize);
    }

    @Override
    protected void initData() {
        // Observers are registered before the first load so the first response is not missed.
        viewModel = BaseViewModel.create(this, ServiceOrderViewModel.class);
        viewModel.getErrorMsg().observe(this, this::showError);
        viewModel.getInquisitionRecords().observe(this, this::showRecords);
        viewModel.getOrderDetail().observe(this, this::onOrderLoaded);
        showLoadingDialog();
        loadPage(pageIndex);
    }

    private void showError(Throwable t) {
        ToastUtils.showToast(t.getMessage());
        // Hiding the dialog here keeps a failed request from leaving the spinner up.
        hideLoadingDialog();
    }

    private void showRecords(List<InterrogationRecordList.InterrogationRecord> records) {
        hideLoadingDialog();
        // Page 1 means a fresh load or pull-to-refresh, so old rows are dropped; later pages only
        // end the load-more state.
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }

        // A null list is treated like an empty one. On page 1 it shows the empty view, and on
        // later pages it marks the end of the list.
        if (records != null) {
            if (records.size() == 0) {
                if (pageIndex == 1) {     //第一页没有数据显示空白页
                    nodataText.setText("您还没有问诊预约记录哦~");
                    nodataLayout.setVisibility(View.VISIBLE);
                } else {    //上拉加载，没有数据更多了
                    recyclerView.setNoMore(true);
                    return;
                }

            } else {    //不为空隐藏空白页并把获取到的数据添加到列表
                nodataLayout.setVisibility(View.GONE);
            }

            // After an empty page 1 this adds nothing, but the notify still runs so the cleared
            // rows disappear.
            dataList.addAll(records);
            adapter.notifyDataSetChanged();
        } else {
            if (pageIndex == 1) {     //第一页没有数据显示空白页
                nodataText.setText("您还没有问诊预约记录哦~");
                nodataLayout.setVisibility(View.VISIBLE);
            } else {    //上拉加载，没有数据更多了
                recyclerView.setNoMore(true);
                return;
            }
        }
    }

    private void onOrderLoaded(JsonResponse response) {
        hideLoadingDialog();
        ServiceOrderList.ServiceOrderInfo orderInfo = response.getData(ServiceOrderList.ServiceOrderInfo.class);
        if (orderInfo.getServiceVideoAppointmentList() != null) {
            // Despite its name this is the appointment's end time, built as date plus endTime plus
            // ":00", so "15:30" becomes "15:30:00".
            long startCount = AppUtils.parseDateTime(record.getAppointmentDate() + " " + record.getEndTime() + ":00");
            if (orderInfo.getServiceVideoAppointmentList().getStatus() == 2) {
                long nowCount = startCount - System.currentTimeMillis();
                long calcSeconds = nowCount / 1000;
                long calcMinutes = calcSeconds / 60;
                long calcHours = calcMinutes / 60;
                long calcHoursEd = calcHours % 24;
                long calcMinutesEd = calcMinutes % 60;
                long calcSecondsEd = calcSeconds % 60;

                // Prompts only when hours (mod 24) are zero, minutes under 10 and seconds above 0.
                // With 450000 ms left: 450 s, 7 min, so the hint is "7分钟". Exactly 300000 ms gives
                // seconds 0 and goes straight to the call dialog, as does any time already past
                // the end, since the remainders turn negative.
                if (calcHoursEd == 0 && calcMinutesEd < 10 && calcSecondsEd > 0) {
                    String hint = calcMinutesEd > 0 ? calcMinutesEd + "分钟" : calcSecondsEd + "秒";
                    TipsDialog.createTwoButton(this, "您预约的问诊时间为" + record.getAppointmentTime() + "，距离结束时间还有" + hint + "，确认继续问诊？", "",
                            "确认", "取消", new TipsDialog.onDialogListener() {
                                @Override
                                public void onOkClick() {
                                    showCallDialog(record, startCount);
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }).show();
                } else {
                    showCallDialog(record, startCount);
                }
            } else {
                // Any other appointment status refreshes the list so the row shows its current
                // state.
                recyclerView.refresh();
            }
        } else {
            recyclerView.refresh();
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        ViewHolder holder = new ViewHolder(itemView);
        holders.add(holder);
        return holder;
    }

    @Override
    protected void onDestroy() {
        // Without this, running timers keep ticking and calling refresh on a destroyed activity.
        for (ViewHolder holder : holders) {
            if (holder.timer != null) {
                holder.timer.cancel();
                holder.timer = null;
            }
        }
        holders.clear();
        super.onDestroy();
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final InterrogationRecordList.InterrogationRecord info = dataList.get(position);

        // Only status 2 (pending) gets the highlighted badge and purple text; all other statuses
        // share the gray badge with white text.
        viewHolder.statusBg.setBackgroundResource(info.getStatus() == 2 ?
        R.drawable.interrogation_record_status_icon : R.drawable.interrogation_record_status_gray_icon);
        viewHolder.statusText.setTextColor(info.getStatus() == 2 ?
                getResources().getColor(R.color.color_7470E4) : getResources().getColor(R.color.white));

        // A status outside 1, 2, 4 and 5 sets no text, so the recycled view keeps its previous
        // label.
        if (info.getStatus() == 1) {
            viewHolder.statusText.setText("已完成");
        } else if (info.getStatus() == 2) {
            viewHolder.statusText.setText("待开始");
        } else if (info.getStatus() == 4) {
            viewHolder.statusText.setText("已取消");
        } else if (info.getStatus() == 5) {
            viewHolder.statusText.setText("已过期");
        }

        viewHolder.timeText.setText(info.getInterrogationTime());
        viewHolder.doctorText.setText(info.getDoctorName());
        viewHolder.consultantText.setText(info.getUserName());
        viewHolder.hintText.setText("归属服务订单：" + info.getPlanName());

        // Both ends are compared with the record's own time field rather than the device clock.
        long systemCount = AppUtils.parseDateTime(info.getTime());
        long startCount = AppUtils.parseDateTime(info.getInterrogationTime());
        long endCount = AppUtils.parseDateTime(info.getAppointmentDate() + " " + info.getEndTime() + ":00");
        long differCount = endCount - systemCount;

        // Holders are recycled, so the old row's timer is stopped first; otherwise it would keep
        // writing into this row's countdown text.
        if (viewHolder.timer != null) {
            viewHolder.timer.cancel();
            viewHolder.timer = null;
        }

        // Controls appear only for completed or pending records whose end is still after the
        // record time and whose status explanation is non-empty; all others hide both.
        if (!((info.getStatus() == 1 || info.getStatus() == 2) && differCount > 0 && !StringUtils.isNullOrEmpty(info.getStatusExplain()))) {
            viewHolder.actionButton.setVisibility(View.GONE);
            viewHolder.countdownLayout.setVisibility(View.GONE);
        } else {
            long offset = startCount - systemCount;
            if(offset > 0){  //问诊时间未到  隐藏立即咨询按钮 显示：xxx后可咨询
                // Before the start the countdown runs to the start time. Its onFinish refreshes
                // the list, and rebinding then takes the other branch.
                viewHolder.timer = new DownTimerCode(offset, 1000, viewHolder.countdownText);
                viewHolder.timer.start();
                viewHolder.countdownLayout.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setVisibility(View.GONE);
            }else { //问诊时间已到  隐藏：xxx后可咨询 显示立即咨询
                // After the start the timer runs to the end time while its text stays hidden. It
                // still refreshes the list when the window closes, which hides the button.
                viewHolder.timer = new DownTimerCode(differCount, 1000, viewHolder.countdownText);
                viewHolder.timer.start();
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                viewHolder.countdownLayout.setVisibility(View.GONE);
            }
            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog();
                    // The row is stored before the async request because the response only comes
                    // back through onOrderLoaded.
                    record = info;
                    viewModel.loadOrderDetail(info.getServiceNo());
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView statusText;
        private RelativeLayout statusBg;
        private TextView timeText;
        private TextView doctorText;
        private TextView consultantText;
        private LinearLayout countdownLayout;
        private TextView countdownText;
        private Button actionButton;
        private TextView hintText;
        /**
         * At most one running timer per holder, replaced on every bind.
         */
        private DownTimerCode timer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.tvInterrogationStatus);
            statusBg = itemView.findViewById(R.id.rlInterrogationStatusBg);
            timeText = itemView.findViewById(R.id.tvInterrogationTime);
            doctorText = itemView.findViewById(R.id.tvInterrogationDoctor);
            consultantText = itemView.findViewById(R.id.tvConsultant);
            countdownLayout = itemView.findViewById(R.id.llInterrogationCountdown);
            countdownText = itemView.findViewById(R.id.tvCountdownTime);
            actionButton = itemView.findViewById(R.id.btnInterrogation);
            hintText = itemView.findViewById(R.id.tvServiceOrderHint);
        }
    }

    /**
     * The second argument is the end time passed from onOrderLoaded, not the current time. Camera
     * starts a video call (type 2) and photo a voice call (type 1).
     */
    private void showCallDialog(InterrogationRecordList.InterrogationRecord info, long systemCount) {
        new ImagePickDialog(InterrogationRecordActivity.this, "视频通话", "语音通话", new ImagePickDialog.OnDialogListener() {
            @Override
            public void onCameraClick() {       //视频通话
                TrtcCallingActivity.starAction(InterrogationRecordActivity.this, info.getDoctorId(), info.getCustomerId(), info.getServiceNo(), info.getOrderId(), info.getVideoId(), systemCount, 2);
            }

            @Override
            public void onPhotoClick() {        //语音通话
                TrtcCallingActivity.starAction(InterrogationRecordActivity.this, info.getDoctorId(), info.getCustomerId(), info.getServiceNo(), info.getOrderId(), info.getVideoId(), systemCount, 1);
            }
        }).show();
    }

    /**
     * 倒计时
     */
    public class DownTimerCode extends CountDownTimer {
        private TextView countdownText;

        /**
         * Counts down millisInFuture in steps of countDownInterval, writing into the given row's
         * countdown text.
         */
        public DownTimerCode(long millisInFuture, long countDownInterval, TextView countdownText) {
            super(millisInFuture, countDownInterval);
            this.countdownText = countdownText;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For 90061000 ms this gives 90061 s, 1501 min, 25 h, 1 day, then 1 h, 1 min, 1 s, so
            // it shows "1天1小时1分". When minutes-of-hour are 0 it shows seconds only, e.g. 45000 ms
            // gives "45秒".
            long calcSeconds = millisUntilFinished / 1000;
            long calcMinutes = calcSeconds / 60;
            long calcHours = calcMinutes / 60;
            long calcDays = calcHours / 24;
            long calcHoursEd = calcHours % 24;
            long calcMinutesEd = calcMinutes % 60;
            long calcSecondsEd = calcSeconds % 60;

            if (calcMinutesEd == 0) {
                countdownText.setText(calcSecondsEd + "秒");
            } else {
                countdownText.setText(calcDays + "天" + calcHoursEd + "小时" + calcMinutesEd + "分");
            }

        }

        @Override
        public void onFinish() {
            // Refreshes the whole list so every row is rebound against the new time.
            recyclerView.refresh();
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_interrogation_record;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_interrogation_record;
    }

}
