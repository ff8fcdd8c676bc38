/*
 * Lets the user view and edit the bracelet's do-not-disturb switch and its start and end times,
 * then hands the choices back to the calling screen. initView seeds the switch, the two time rows
 * and the startTime/endTime fields from the BraceletManager setting, or from defaults of 23:00 to
 * 7:30. Tapping a row opens an hour-minute picker seeded from the matching field, and the picked
 * time updates both that field and the row text. When the user leaves through the toolbar
 * navigation button or the back key, returnResult packs the switch state and the two row texts
 * into the result Intent.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet.setting;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.BraceletSettingBean;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;
import com.ralnolio.familyhealth.widget.LineItemLayout;
import com.ralnolio.familyhealth.widget.LineSwitchLayout;

import java.util.Calendar;
import java.util.Date;

public class NoDisturbModeActivity extends BaseActivity implements View.OnClickListener, LineSwitchLayout.OnSelectChangeListener {

    private LineSwitchLayout switchLayout;
    private LineItemLayout startTimeItem;
    private LineItemLayout endTimeItem;
    private TimePickerView timePicker;
    private ViewGroup rootView;

    /**
     * Only the hour and minute of these are used: they seed the pickers, while the result sent
     * back is built from the row texts instead.
     */
    private Date startTime;
    private Date endTime;

    @Override
    protected void initData() {

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_no_disturb_setting;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.no_disturb_mode), "", true);

        rootView = (ViewGroup) findViewById(R.id.rootView);
        switchLayout = (LineSwitchLayout) findViewById(R.id.noDisturbMode);
        startTimeItem = (LineItemLayout) findViewById(R.id.startTime);
        endTimeItem = (LineItemLayout) findViewById(R.id.endTime);

        switchLayout.setTitle(getString(R.string.no_disturb_mode));
        startTimeItem.setTitle(getString(R.string.start_time));
        endTimeItem.setTitle(getString(R.string.end_time));

        startTimeItem.setStatusTextColor(R.color.color_333333);
        endTimeItem.setStatusTextColor(R.color.color_333333);

        // With a stored setting, the rows show its strings as they are and the switch is on only
        // when getNotAlert() returns 1; without one, the screen falls back to 23:00 to 7:30 with
        // the switch on.
        BraceletSettingBean setting = BraceletManager.getInstance().getBraceletSetting();
        if (setting != null) {
            startTimeItem.setStatusText(setting.getNotAlertStart());
            endTimeItem.setStatusText(setting.getNotAlertEnd());
            switchLayout.setIsOpen(setting.getNotAlert() == 1);

            // The deprecated Date constructor with year, month and day all 0 gives one fixed day
            // (the last day of 1899 in local time), so two such times differ only in hour and
            // minute; "23:00" yields hour 23, minute 0.
            startTime = new Date(0, 0, 0, parseHour(setting.getNotAlertStart()), parseMinute(setting.getNotAlertStart()), 0);
            endTime = new Date(0, 0, 0, parseHour(setting.getNotAlertEnd()), parseMinute(setting.getNotAlertEnd()), 0);
        } else {
            startTimeItem.setStatusText("23:00");
            endTimeItem.setStatusText("7:30");
            switchLayout.turnOn();

            startTime = new Date(0, 0, 0, 23, 0, 0);
            endTime = new Date(0, 0, 0, 7, 30, 0);
        }
    }


    @Override
    protected void initListener() {
        startTimeItem.setOnClickListener(this);
        endTimeItem.setOnClickListener(this);
        switchLayout.setOnSelectChangeListener(this);
    }

    /**
     * 时间选择器
     */
    private void showTimePicker(String title, int hour, int mintue, OnTimeSelectListener timeSelectListener) {

        // Starts from the current date and overwrites just the hour and minute; for example, hour
        // 7 and mintue 30 preselect 7:30.
        Calendar selectCal = Calendar.getInstance();
        Date selectDate = new Date();
        selectDate.setHours(hour);
        selectDate.setMinutes(mintue);
        selectCal.setTime(selectDate);

        // A new picker is built on every call and kept in timePicker; the type flags enable only
        // the hour and minute wheels, the labels are blanked, and setDecorView places the picker
        // inside rootView.
        timePicker = new TimePickerBuilder(this, timeSelectListener)
                .setCancelColor(getResources().getColor(R.color.color_00BBAA))
                .setSubmitColor(getResources().getColor(R.color.color_00BBAA))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTextColorCenter(getResources().getColor(R.color.color_00BBAA))
                .setDecorView(rootView)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setDate(selectCal)
                .setLineSpacingMultiplier(2.3f)
                .setLabel("", "", "", "", "", "")
                .build();


        timePicker.setTitleText(title);
        timePicker.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startTime:
                showTimePicker(getString(R.string.start_time), startTime.getHours(), startTime.getMinutes(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The picked Date is moved onto the same fixed day used in initView, so
                        // only its hour and minute are kept before it seeds the next opening.
                        Date newStartTime = normalizeTime(date);
                        NoDisturbModeActivity.this.startTime = newStartTime;
                        String timeStr = AppUtils.formatTime(newStartTime);
                        startTimeItem.setStatusText(timeStr);
                    }
                });
                break;

            case R.id.endTime:
                showTimePicker(getString(R.string.end_time), endTime.getHours(), endTime.getMinutes(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Date newEndTime = normalizeTime(date);
                        NoDisturbModeActivity.this.endTime = newEndTime;
                        String timeStr = AppUtils.formatTime(newEndTime);
                        endTimeItem.setStatusText(timeStr);
                    }
                });
                break;

        }
    }

    @Override
    public void onSelectChanged(View view, boolean isOpen) {
        view.getId();
    }

    /**
     * Takes the text before the first colon, so "7:30" gives 7; if that text is not a number,
     * Integer.parseInt throws NumberFormatException.
     */
    private int parseHour(String hourStr) {
        return Integer.parseInt(hourStr.split(":")[0]);
    }

    /**
     * Takes the text after the first colon, so "7:30" gives 30; a string with no colon throws
     * ArrayIndexOutOfBoundsException.
     */
    private int parseMinute(String minuteStr) {
        return Integer.parseInt(minuteStr.split(":")[1]);
    }

    private Date normalizeTime(Date orignTime) {
        return new Date(0, 0, 0, orignTime.getHours(), orignTime.getMinutes(), 0);
    }

    @Override
    protected void onNavigationBtnClicked() {
        // The result is set before the base handler runs, so it is already in place if the screen
        // closes.
        returnResult();
        super.onNavigationBtnClicked();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key stores the result; every key, including back, is still passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the displayed texts rather than the Date fields, under the keys "enable", "start_time"
     * and "end_time", with result code 0.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("enable", switchLayout.isSwitchOpen());
        intent.putExtra("start_time", startTimeItem.getStatusText());
        intent.putExtra("end_time", endTimeItem.getStatusText());
        setResult(0, intent);
    }
}
