/*
 * Lets the user turn raise-to-wake on or off for the bracelet and choose the hour-and-minute
 * window in which it works. initView fills the switch and the two time rows from the setting
 * cached by BraceletManager. If nothing is cached, it uses 07:30 to 23:30 with the switch on, and
 * keeps the same times in gestureStart and gestureEnd. Each change goes first to the bracelet
 * through the device client, then, from its finished callback, to the server. Only after the
 * server accepts it is braceletSetting updated and handed back to BraceletManager. The loading
 * dialog opened before the device call is closed by whichever callback ends that chain.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet.setting;

import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dalrerel.sdk.ResultCallback;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BraceletSettingBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;
import com.ralnolio.familyhealth.widget.LineItemLayout;
import com.ralnolio.familyhealth.widget.LineSwitchLayout;

import java.util.Calendar;
import java.util.Date;

/**
 *  手势点亮设置
 */
public class GestureSettingActivity extends BaseActivity implements View.OnClickListener, LineSwitchLayout.OnSelectChangeListener {

    private ViewGroup rootView;
    /**
     * Holds the picker from the latest showTimePicker call; each call builds a new one and
     * replaces it.
     */
    private TimePickerView timePicker;

    //开关
    private LineSwitchLayout raiseToWakeSwitch;
    //时间
    private LineItemLayout startTimeItem;
    private LineItemLayout endTimeItem;

    /**
     * Both times are stored on one fixed day built with the deprecated Date(year, month, day, ...)
     * constructor, so getTime() comparisons depend only on hour and minute.
     */
    private Date gestureStart;
    private Date gestureEnd;

    /**
     * Cached copy of the bracelet setting; null until BraceletManager has one or a save here
     * succeeds.
     */
    private BraceletSettingBean braceletSetting;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_gesture_setting;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getResources().getString(R.string.gestureSetting), "", true);

        rootView = (ViewGroup) findViewById(R.id.rootView);

        //开关
        raiseToWakeSwitch = (LineSwitchLayout) findViewById(R.id.poiseHandWakeUp);

        //时间
        startTimeItem = (LineItemLayout) findViewById(R.id.startTime);
        endTimeItem = (LineItemLayout) findViewById(R.id.endTime);

        raiseToWakeSwitch.setTitle(getResources().getString(R.string.poise_hand_wake_up));
        startTimeItem.setTitle(getResources().getString(R.string.start_time));
        endTimeItem.setTitle(getResources().getString(R.string.end_time));

        //默认开
        raiseToWakeSwitch.turnOn();

        // Both status rows get the same text colour, so stored and default times look alike.
        startTimeItem.setStatusTextColor(R.color.color_333333);
        endTimeItem.setStatusTextColor(R.color.color_333333);

        //获取手环设置
        braceletSetting = BraceletManager.getInstance().getBraceletSetting();

        // Status texts come straight from the cached "H:mm" strings, so they must contain a colon
        // for parseHour and parseMinute to work later.
        if (braceletSetting!=null){
            startTimeItem.setStatusText(braceletSetting.getGestureStart());
            endTimeItem.setStatusText(braceletSetting.getGestureEnd());
            raiseToWakeSwitch.setIsOpen(braceletSetting.getFinesseBrightScreen()==1);

            // For example, "7:30" parses to hour 7 and minute 30 and becomes 07:30 on the fixed
            // day that toTimeOfDay also uses.
            gestureStart = new Date(0, 0, 0, parseHour(braceletSetting.getGestureStart()), parseMinute(braceletSetting.getGestureStart()), 0);
            gestureEnd = new Date(0, 0, 0, parseHour(braceletSetting.getGestureEnd()), parseMinute(braceletSetting.getGestureEnd()), 0);

        }else {
            //默认值
            startTimeItem.setStatusText("07:30");
            endTimeItem.setStatusText("23:30");
            //默认开启
            raiseToWakeSwitch.setIsOpen(true);

            // Defaults match the status texts set just above, so the rows and the Date fields
            // agree from the start.
            gestureStart = new Date(0, 0, 0, 7, 30, 0);
            gestureEnd = new Date(0, 0, 0, 23, 30, 0);
        }

    }

    @Override
    protected void initListener() {
        // One listener object handles both time rows; onClick tells them apart by view id.
        raiseToWakeSwitch.setOnSelectChangeListener(this);
        startTimeItem.setOnClickListener(this);
        endTimeItem.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 时间选择器
     * @param tag 标题
     * @param hour 时
     * @param minute 分
     * @param listener 时间回调
     */
    private void showTimePicker(String tag, int hour, int minute, OnTimeSelectListener listener){
        // The picker is seeded with today's date carrying the requested hour and minute; only the
        // time part matters, because the result is passed through toTimeOfDay.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        date.setHours(hour);
        date.setMinutes(minute);

        calendar.setTime(date);

        timePicker = new TimePickerBuilder(this, listener)
                .setCancelColor(getResources().getColor(R.color.color_00BBAA))
                .setSubmitColor(getResources().getColor(R.color.color_00BBAA))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTextColorCenter(getResources().getColor(R.color.color_00BBAA))
                .setDecorView(rootView)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setDate(calendar)
                .setLineSpacingMultiplier(2.3f)
                .setLabel("","","","","","").build();
        timePicker.setTitleText(tag);
        timePicker.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.startTime:
                // The picker opens at the current start time. On confirm, the new start must be
                // earlier than gestureEnd. Picking 23:30 against an end of 23:30 shows a toast and
                // returns without changing anything.
                showTimePicker(getString(R.string.start_time), gestureStart.getHours(), gestureStart.getMinutes(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Date startTime = toTimeOfDay(date);
                        if (startTime.getTime() >= gestureEnd.getTime()){
                            ToastUtils.show(getString(R.string.bracelet_setting_end_time_tips));
                            return;
                        }
                        // The field and the row text are updated before the bracelet call, so they
                        // show the new value even if the device or server step later fails.
                        GestureSettingActivity.this.gestureStart = startTime;
                        String statusText = AppUtils.formatTime(startTime);
                        startTimeItem.setStatusText(statusText);

                        //更新
                        applyGestureTime(parseHour(statusText), parseMinute(statusText), parseHour(endTimeItem.getStatusText().toString()), parseMinute(endTimeItem.getStatusText().toString()));

                    }
                });
                break;
            case R.id.endTime:
                // The end time must be strictly later than gestureStart. The same toast text as
                // for the start case is used when it is not.
                showTimePicker(getString(R.string.end_time), gestureEnd.getHours(), gestureEnd.getMinutes(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Date startTime = toTimeOfDay(date);
                        if (startTime.getTime() <= gestureStart.getTime()){
                            ToastUtils.show(getString(R.string.bracelet_setting_end_time_tips));
                            return;
                        }
                        GestureSettingActivity.this.gestureEnd = startTime;
                        String statusText = AppUtils.formatTime(startTime);
                        endTimeItem.setStatusText(statusText);

                        //更新
                        applyGestureTime(parseHour(startTimeItem.getStatusText().toString()), parseMinute(startTimeItem.getStatusText().toString()), parseHour(statusText), parseMinute(statusText));

                    }
                });
                break;
        }
    }

    /**
     * Drops the date and seconds, keeping hour and minute, so a picked value compares on equal
     * terms with gestureStart and gestureEnd.
     */
    private Date toTimeOfDay(Date date){
        return new Date(0, 0, 0, date.getHours(), date.getMinutes(), 0);
    }

    /**
     *  应用抬手亮设置
     * @param raiseToWake 是否开启
     */
    private void applyRaiseToWake(final boolean raiseToWake){
        // When checkConnected returns false, nothing is sent and no dialog is opened.
        if (BraceletManager.getInstance().checkConnected(this)){
            showLoadingDialog();
            BraceletManager.getBraceletClient().setRaiseToWake(raiseToWake, new ResultCallback() {
                @Override
                public void finished() {
                    // The loading dialog stays open here and is closed by the server callback in
                    // saveRaiseToWake.
                    saveRaiseToWake(raiseToWake);
                }

                @Override
                public void onError(Throwable throwable) {
                    // A device error ends the chain, so the dialog is closed here and nothing is
                    // saved.
                    hideLoadingDialog();
                    ToastUtils.show(getString(R.string.setting_up_fail));
                }
            });
        }
    }

    /**
     * 应用抬手亮时间设置
     */
    private void applyGestureTime(final int startHour, final int startMinute, final int endHour, final int endMinute){
        // Same device-then-server chain as applyRaiseToWake, carrying the four time parts instead
        // of the switch state.
        if (BraceletManager.getInstance().checkConnected(this)){
            showLoadingDialog();
            BraceletManager.getBraceletClient().setRaiseToWakeTime(startHour, startMinute, endHour, endMinute, new ResultCallback() {
                @Override
                public void finished() {
                    saveGestureTime(startHour, startMinute, endHour, endMinute);
                }

                @Override
                public void onError(Throwable throwable) {
                    hideLoadingDialog();
                    ToastUtils.show(getString(R.string.setting_up_fail));
                }
            });

        }

    }


    private void saveRaiseToWake(final boolean raiseToWake){

        // The request carries only the MAC address and the switch flag, encoded as 1 for on and 0
        // for off.
        BraceletSettingBean braceletSettingBean = new BraceletSettingBean();
        braceletSettingBean.setMac(BraceletManager.getInstance().getMac());
        braceletSettingBean.setFinesseBrightScreen(raiseToWake? 1: 0);

        InterfaceAPI.getInstance().saveBraceletSetting(braceletSettingBean, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // With no cached setting yet, a new one is built from the MAC address and the
                // current row texts, so the cache also holds the time window.
                if (braceletSetting == null) {
                    braceletSetting = new BraceletSettingBean();
                    braceletSetting.setMac(BraceletManager.getInstance().getMac());
                    braceletSetting.setGestureStart(startTimeItem.getStatusText().toString());
                    braceletSetting.setGestureEnd(endTimeItem.getStatusText().toString());
                }
                braceletSetting.setFinesseBrightScreen(raiseToWake? 1: 0);
                // The cache is only replaced after the server reports success; a failure leaves it
                // as it was.
                BraceletManager.getInstance().setBraceletSetting(braceletSetting);
                ToastUtils.show(getString(R.string.setting_up_success));

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(getString(R.string.setting_up_fail));

            }
        });
    }

    /**
     * Builds "H:mm" strings: the minute is padded to two digits but the hour is not. For example,
     * 7 and 5 become "7:05", and 23 and 30 become "23:30".
     */
    private void saveGestureTime(final int startHour, final int startMinute, final int endHour, final int endMinute){

        BraceletSettingBean braceletSettingBean = new BraceletSettingBean();
        braceletSettingBean.setMac(BraceletManager.getInstance().getMac());

        final String startMinuteText = startMinute < 10? "0" + startMinute: startMinute + "";
        final String endMinuteText = endMinute < 10? "0" + endMinute: endMinute + "";

        braceletSettingBean.setGestureStart(startHour + ":" + startMinuteText);
        braceletSettingBean.setGestureEnd(endHour + ":" + endMinuteText);


        InterfaceAPI.getInstance().saveBraceletSetting(braceletSettingBean, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // A fresh cache entry takes its raise-to-wake flag from the switch's current
                // state, because this request does not carry it.
                if (braceletSetting == null) {
                    braceletSetting = new BraceletSettingBean();
                    braceletSetting.setFinesseBrightScreen(raiseToWakeSwitch.isSwitchOpen() ? 1 : 0);
                }
                braceletSetting.setMac(BraceletManager.getInstance().getMac());
                // The cached times use the same strings that were sent to the server, so initView
                // can parse them on the next visit.
                braceletSetting.setGestureStart(startHour + ":" + startMinuteText);
                braceletSetting.setGestureEnd(endHour + ":" + endMinuteText);

                BraceletManager.getInstance().setBraceletSetting(braceletSetting);
                ToastUtils.show(getString(R.string.setting_up_success));

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(getString(R.string.setting_up_fail));
            }
        });
    }

    /**
     * Expects "hour:minute" text. Input without a numeric part before the colon makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int parseHour(String timeText){
        String[] time = timeText.split(":");
        return Integer.parseInt(time[0]);
    }

    /**
     * Text with no colon leaves a one-element array, so time[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    private int parseMinute(String timeText){
        String[] time = timeText.split(":");
        return Integer.parseInt(time[1]);
    }


    @Override
    public void onSelectChanged(View view, boolean isChecked) {

        // Only the raise-to-wake switch is handled; other ids fall through with no effect.
        switch (view.getId()){
            case R.id.poiseHandWakeUp:
                applyRaiseToWake(isChecked);
                break;
        }

    }
}
