/*
 * Lists doctors for online consultation in one request of up to 100, with load-more turned off.
 * Rows with an appointment count down to the start, then show a button with a timer to the end.
 * After checkLogin, a tap follows one of two async paths. Appointment rows store the row in data
 * and load the order detail, which onOrderLoaded turns into a prompt, a call dialog or a reload.
 * Other rows copy title, desc and imMsg and request an IM id, which showContactDialog uses to send
 * imMsg and open the chat. customerId arrives separately through onReqResult and is only read when
 * a call starts.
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

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.AllocationImId;
import com.ralnolio.familyhealth.mode.OnlineInterrogation;
import com.ralnolio.familyhealth.mode.ServiceOrderList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.nim.trtc.TrtcCallingActivity;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;
import com.ralnolio.familyhealth.widget.TagLayout;
import com.ralnolio.familyhealth.widget.dialog.ImagePickDialog;
import com.ralnolio.familyhealth.widget.dialog.OnlineInterrogationDialog;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName OnlineInterrogationList
 * @package com.ralnolio.familyhealth.ui.mine.serviceOrder
 * @describe 在线问诊列表页
 */
public class OnlineInterrogationList extends BaseRecyclerActivity<OnlineInterrogation.DoctorInfo> {

    private ServiceOrderViewModel viewModel;
    /**
     * Last decoded doctor response; assigned in onDoctorsLoaded and not read anywhere else in this
     * class.
     */
    private OnlineInterrogation info;
    private String title;
    /**
     * Copied from the tapped row before loadAllocationImId, because showContactDialog gets only
     * the IM id and needs these for the dialog and the message text.
     */
    private String desc, imMsg;
    /**
     * Stays null until onReqResult receives an event, and is passed as-is to the call screen.
     */
    private String customerId;
    /**
     * Appointment row tapped last. onOrderLoaded reads its times and ids after the order detail
     * returns.
     */
    private OnlineInterrogation.DoctorInfo data;
    /**
     * Running row timers. Bind adds and removes them so onDestroy can cancel whatever is still
     * live.
     */
    private final Set<CountDownTimer> timers = new HashSet<>();

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.online_interrogation), "", true);
        // Every doctor arrives in a single request of 100, so there is no further page to load.
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void loadPage(int pageIndex) {
        viewModel.closeOrder(preUtils.getString("account"), pageIndex, 100);
    }

    @Override
    protected void initData() {
        // Logs an analytics event each time the page's data setup runs.
        MobclickAgent.onEvent(this, "event_5");
        viewModel = ServiceOrderViewModel.create(this, ServiceOrderViewModel.class);
        viewModel.getErrorMsg().observe(this, this::showError);
        viewModel.getCloseResult().observe(this, this::onDoctorsLoaded);
        viewModel.getAllocationImId().observe(this, this::showContactDialog);
        viewModel.getOrderDetail().observe(this, this::onOrderLoaded);
        showLoadingDialog();
        loadPage(pageIndex);
    }

    private void showError(Throwable t) {
        ToastUtils.showToast(t.getMessage());
        hideLoadingDialog();
    }

    private void onDoctorsLoaded(JsonResponse response) {
        hideLoadingDialog();
        info = response.getData(OnlineInterrogation.class);
        List<OnlineInterrogation.DoctorInfo> doctors = info.getDoctors();

        // With load-more off only page 1 is expected, so there is no load-more branch to complete.
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        }

        // Unlike the record page, no empty-state text is set here; the layout's own text is shown.
        if (doctors.size() == 0) {
            if (pageIndex == 1) {     //第一页没有数据显示空白页
                nodataLayout.setVisibility(View.VISIBLE);
            } else {    //上拉加载，没有数据更多了
                recyclerView.setNoMore(true);
                return;
            }

        } else {    //不为空隐藏空白页并把获取到的数据添加到列表
            nodataLayout.setVisibility(View.GONE);
        }

        dataList.addAll(doctors);
        adapter.notifyDataSetChanged();
    }

    private void onOrderLoaded(JsonResponse response) {
        hideLoadingDialog();
        ServiceOrderList.ServiceOrderInfo orderInfo = response.getData(ServiceOrderList.ServiceOrderInfo.class);
        if (orderInfo.getServiceVideoAppointmentList() != null) {
            // This is the appointment's end time, from date plus endTime plus ":00", and is later
            // passed to the call screen.
            long startCount = AppUtils.parseDateTime(data.getAppointmentDate() + " " + data.getEndTime() + ":00");
            if (orderInfo.getServiceVideoAppointmentList().getStatus() == 2) {
                long nowCount = startCount - System.currentTimeMillis();
                long calcSeconds = nowCount / 1000;
                long calcMinutes = calcSeconds / 60;
                long calcHours = calcMinutes / 60;
                long calcHoursEd = calcHours % 24;
                long calcMinutesEd = calcMinutes % 60;
                long calcSecondsEd = calcSeconds % 60;

                // Same window as the record page. With 125000 ms left: 125 s, 2 min, hours 0, so
                // the hint reads "2分钟". Times past the end give negative remainders and skip the
                // prompt.
                if (calcHoursEd == 0 && calcMinutesEd < 10 && calcSecondsEd > 0) {
                    String hint = calcMinutesEd > 0 ? calcMinutesEd + "分钟" : calcSecondsEd + "秒";
                    TipsDialog.createTwoButton(this, "您预约的问诊时间为" + data.getAppointmentTime() + "，距离结束时间还有" + hint + "，确认继续问诊？", "",
                            "确认", "取消", new TipsDialog.onDialogListener() {
                                @Override
                                public void onOkClick() {
                                    showCallDialog(data, startCount);
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }).show();
                } else {
                    showCallDialog(data, startCount);
                }
            } else {
                showLoadingDialog();
                // Reloads the doctor list directly with page 1 and size 100. The result goes
                // through onDoctorsLoaded, which replaces the rows only while the current
                // pageIndex is 1.
                viewModel.closeOrder(preUtils.getString("account"), 1, 100);
            }
        } else {
            showLoadingDialog();
            viewModel.closeOrder(preUtils.getString("account"), 1, 100);
        }
    }

    private void showContactDialog(AllocationImId info) {
        hideLoadingDialog();

        // roleType "s" labels the button for customer service and "c" for a consultant. Any other
        // value leaves the hint null.
        String hint = null;
        String roleType = info.getRoleType();
        if (roleType.equals("s")) {
            hint = "联系客服";
        } else if (roleType.equals("c")) {
            hint = "联系顾问";
        }

        new OnlineInterrogationDialog(OnlineInterrogationList.this, title, desc, hint, new OnlineInterrogationDialog.OnDialogListener() {
            @Override
            public void onConfirmClick() {
                //发送消息
                IMMessage message = MessageBuilder.createTextMessage(
                        info.getImId(),
                        SessionTypeEnum.P2P,
                        imMsg
                );

                // The text is sent before the chat opens, so the conversation starts with that
                // message.
                NIMClient.getService(MsgService.class).sendMessage(message, true);

                MyP2PMessageActivity.start(OnlineInterrogationList.this, info.getImId(), NimUIKitImpl.commonP2PSessionCustomization, null);

            }
        }).show();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final OnlineInterrogation.DoctorInfo info = dataList.get(position);

        // Without a photo nothing is loaded, so a recycled avatar keeps its previous image.
        if (!StringUtils.isNullOrEmpty(info.getPhoto()))
            ImageUtils.loadImageWithPlaceholder(viewHolder.avatar, info.getPhoto());
        viewHolder.nameText.setText(info.getUserName());
        viewHolder.departmentText.setText(info.getRoom());
        viewHolder.titleText.setText(info.getJobTitle());
        viewHolder.briefText.setText(info.getDescription());

        //填充标签
        fillTags(info.getTagList(), viewHolder.tagLayout);

        viewHolder.appointmentLayout.setVisibility(info.isAppointment() ? View.VISIBLE : View.GONE);
        // Appointment rows read "马上问诊" and others "立即咨询"; the past-end case below overrides this.
        viewHolder.actionButton.setText(info.isAppointment() ? "马上问诊" : "立即咨询");

        // The old timer is removed from the set as well as cancelled, so the set holds only timers
        // of current rows.
        if (viewHolder.timer != null) {
            viewHolder.timer.cancel();
            timers.remove(viewHolder.timer);
            viewHolder.timer = null;
        }

        if (info.isAppointment()) {

            //计算当前时间与预约的时间差，毫秒级
            //当前时间
            long systemCount = System.currentTimeMillis();
            //开始时间
            long startCount = AppUtils.parseDateTime(info.getAppointmentDate() + " " + info.getStartTime() + ":00");
            //结束时间
            long endCount = AppUtils.parseDateTime(info.getAppointmentDate() + " " + info.getEndTime() + ":00");
            long endOffset = endCount - systemCount;
            //当前时间与开始时间差值
            long offset = startCount - systemCount;
            // Example: start 10:00, end 10:30. At 09:50 the offset is 10 minutes and the countdown
            // shows. At 10:10 the offset is negative, endOffset is 20 minutes, and the button
            // shows with a hidden timer to 10:30.
            if(offset > 0){  //问诊时间未到  隐藏立即咨询按钮 显示：xxx后可咨询
                viewHolder.timer = new OnlineInterrogationList.DownTimerCode(offset, 1000, viewHolder.countdownText);
                timers.add(viewHolder.timer);
                viewHolder.timer.start();
                viewHolder.countdownLayout.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setVisibility(View.GONE);
            }else if(endOffset > 0){ //问诊时间已到  隐藏：xxx后可咨询 显示立即咨询
                viewHolder.timer = new OnlineInterrogationList.DownTimerCode(endOffset, 1000, viewHolder.countdownText);
                timers.add(viewHolder.timer);
                viewHolder.timer.start();
                viewHolder.countdownLayout.setVisibility(View.GONE);
                viewHolder.actionButton.setVisibility(View.VISIBLE);
            }else{
                viewHolder.countdownLayout.setVisibility(View.GONE);
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setText("立即咨询");
            }
        } else {
            viewHolder.countdownLayout.setVisibility(View.GONE);
            viewHolder.actionButton.setVisibility(View.VISIBLE);
        }

        // The listener is set on every bind so it captures this position's row rather than the
        // recycled one.
        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin())
                    return;
                // Appointment rows go to the order-detail path; others go to the IM contact path,
                // with their text fields stored first.
                if (info.isAppointment()) {
                    showLoadingDialog();
                    data = info;
                    viewModel.loadOrderDetail(info.getServiceNo());
                } else {
                    title = info.getTitle();
                    desc = info.getDesc();
                    imMsg = info.getImMsg();
                    showLoadingDialog();
                    viewModel.loadAllocationImId();
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout appointmentLayout;
        private CircleImageView avatar;
        private TextView nameText;
        private TextView departmentText;
        private TagLayout tagLayout;
        private TextView titleText;
        private TextView briefText;
        private LinearLayout countdownLayout;
        private TextView countdownText;
        private Button actionButton;
        private CountDownTimer timer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            appointmentLayout = itemView.findViewById(R.id.llAppointment);
            avatar = itemView.findViewById(R.id.ivDoctorHead);
            nameText = itemView.findViewById(R.id.tvDoctorName);
            departmentText = itemView.findViewById(R.id.tvDoctorDepartment);
            tagLayout = itemView.findViewById(R.id.doctorTags);
            titleText = itemView.findViewById(R.id.tvDoctorTitle);
            briefText = itemView.findViewById(R.id.tvDoctorBrief);
            countdownLayout = itemView.findViewById(R.id.llInterrogationCountdown);
            countdownText = itemView.findViewById(R.id.tvCountdownTime);
            actionButton = itemView.findViewById(R.id.btnInterrogation);
        }
    }

    /**
     * Uses the doctor's IM id and the customerId field, not ids from the order detail.
     */
    private void showCallDialog(OnlineInterrogation.DoctorInfo info, long systemCount) {
        new ImagePickDialog(OnlineInterrogationList.this, "视频通话", "语音通话", new ImagePickDialog.OnDialogListener() {
            @Override
            public void onCameraClick() {       //视频通话
                TrtcCallingActivity.starAction(OnlineInterrogationList.this, info.getDoctorImId(), customerId, info.getServiceNo(), info.getOrderId(), info.getVideoId(), systemCount, 2);
            }

            @Override
            public void onPhotoClick() {        //语音通话
                TrtcCallingActivity.starAction(OnlineInterrogationList.this, info.getDoctorImId(), customerId, info.getServiceNo(), info.getOrderId(), info.getVideoId(), systemCount, 1);
            }
        }).show();
    }

    //动态填充标签
    private void fillTags(List<String> tagList, TagLayout parent) {
        // A null list returns before the clear, so a recycled row keeps its previous tags.
        if (tagList == null)
            return;
        // Cleared first so rebinding a recycled row does not stack tags twice.
        parent.removeAllViews();
        // One set of wrap-content params is shared by every tag view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < tagList.size(); i++) {
            String s = tagList.get(i);
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.color_999999));
            textView.setTextSize(10);
            textView.setBackgroundResource(R.drawable.bg_tab_f1f2f2_radius_r4);
            // Padding of 6 dp by 3 dp is converted to pixels for the current screen density.
            int horizontalPadding = DensityUtils.dp2px(this, 6);
            int verticalPadding = DensityUtils.dp2px(this, 3);
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            textView.setText(s);
            parent.addView(textView, params);
        }
    }

    /**
     * Receives any String event delivered by EventBus and reads data.customerId. optString yields
     * an empty string when the key is absent. Malformed JSON is only printed, and customerId keeps
     * its old value.
     */
    @Subscribe
    public void onReqResult(String result) {
        try {
            customerId = new JSONObject(result).getJSONObject("data").optString("customerId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_online_interrogation_list;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_online_interrogation;
    }

    @Override
    protected void onDestroy() {
        // Stops every timer still running so none can refresh the list after the activity is gone.
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();
        super.onDestroy();
    }

    /**
     * 倒计时
     */
    public class DownTimerCode extends CountDownTimer {
        private TextView countdownText;

        public DownTimerCode(long millisInFuture, long countDownInterval, TextView countdownText) {
            super(millisInFuture, countDownInterval);
            this.countdownText = countdownText;
        }

        @Override
        public void onTick(long l) {
            // Same formatting as the record page: 7500000 ms gives 7500 s, 125 min, 2 h, 0 days
            // and 5 min, shown as "0天2小时5分".
            long calcSeconds = l / 1000;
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
            // Refreshes the list so rows rebind once a start or end time is reached.
            recyclerView.refresh();
        }
    }
}
