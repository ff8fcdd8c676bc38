/*
 * Lets the user create a new bracelet alarm or edit or delete an existing one whose values arrive
 * as intent extras. initView reads the extras, fills defaults (the clock name string, every day,
 * 07:00) and embeds an hour/minute picker whose changes keep hour, minute and time current. Repeat
 * days live in repeatSpec as seven comma-separated 1/0 flags starting at Sunday, and toRepeatFlags
 * and toRepeatIndexes convert between that form and the server's list of selected day indexes.
 * Saving or deleting first writes a Bong5Alarm to the bracelet, and only when that write finishes
 * sends the add, update or delete request to the server, then sets result 0 and navigates back.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalrerel.sdk.model.Bong5Alarm;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dalrerel.sdk.ResultCallback;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;
import com.ralnolio.familyhealth.widget.LineItemLayout;
import com.ralnolio.familyhealth.widget.dialog.BottomTipsDialog;
import com.ralnolio.familyhealth.widget.dialog.ClockRepeatDialog;
import com.ralnolio.familyhealth.widget.dialog.EditTextDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @des 添加闹钟的界面, 或者编辑闹钟的界面
 */
public class AddClockActivity extends BaseActivity implements View.OnClickListener, OnTimeSelectChangeListener {

    private LineItemLayout nameItem;
    private LineItemLayout repeatItem;
    private ViewGroup container;
    private TimePickerView timePicker;
    /**
     * Date sent to the server through AppUtils.formatTime; starts from today with the chosen hour
     * and minute, then is replaced by each picker change.
     */
    private Date time;
    /**
     * -1 marks "not supplied"; initView turns it into 7, and minute into 0.
     */
    private int hour = -1 ;
    private int minute = -1 ;
    private String clockName;
    /**
     * Seven flags such as "1,0,0,0,0,0,1", index 0 being Sunday as repeatToText shows; the extra
     * arrives as day indexes and is converted before it is stored here.
     */
    private String repeatSpec;
    private boolean editMode;
    /**
     * Server id of the alarm, used only by updateAlarm and deleteAlarm; getInt gives 0 when the
     * extra is absent.
     */
    private int clockId;
    private boolean isOpen;
    private TextView deleteView;
    /**
     * Alarm slot written to the bracelet with setIndex and sent to addAlarm.
     */
    private int index;

    @Override
    protected void initData() {
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_add_clock;
    }

    @Override
    protected void initView() {
        // The keys differ in case and spelling ("minutes", "NAME"), so callers must use exactly
        // these strings or the defaults below take over.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            editMode = extras.getBoolean("is_edit_mode", false);
            hour = extras.getInt("hour", -1);
            minute = extras.getInt("minutes", -1);
            repeatSpec = extras.getString("repeat");
            clockName = extras.getString("NAME");
            clockId = extras.getInt("id");
            isOpen = extras.getBoolean("is_open");
            index = extras.getInt("index");
        }
        if (TextUtils.isEmpty(clockName)) {
            clockName = getString(R.string.clock);
        }

        // The extra holds selected day indexes; for example "1,3" becomes "0,1,0,1,0,0,0". A null
        // or empty extra means every day.
        if (TextUtils.isEmpty(repeatSpec)) {
            repeatSpec = "1,1,1,1,1,1,1";
        } else {
            repeatSpec = toRepeatFlags(repeatSpec);
        }
        if (hour < 0) {
            hour = 7;
        }
        if (minute < 0) {
            minute = 0;
        }

        setToolbarContent("", getString(R.string.add_clock), getString(R.string.save), true);
        container = findViewById(R.id.clockContainer);
        nameItem = findViewById(R.id.clockName);
        repeatItem = findViewById(R.id.repeat);
        deleteView = findViewById(R.id.tvDelete);

        nameItem.setTitle(getString(R.string.clock_name));
        repeatItem.setTitle(getString(R.string.repeat));

        nameItem.setStatusTextColor(getResources().getColor(R.color.color_333333));
        repeatItem.setStatusTextColor(getResources().getColor(R.color.color_333333));
        nameItem.setStatusText(clockName);
        repeatItem.setStatusText(repeatToText(repeatSpec));

        // Delete is offered only in edit mode, where clockId names an existing server alarm.
        if (editMode) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(this);
        }

        // The deprecated setters keep today's date and the current seconds but replace hour and
        // minute, which is what formatTime sends.
        time = new Date();
        time.setHours(hour);
        time.setMinutes(minute);

        showTimePicker(hour, minute, this);
    }

    @Override
    protected void initListener() {
        nameItem.setOnClickListener(this);
        repeatItem.setOnClickListener(this);
        tvRightContent.setOnClickListener(this);
    }

    /**
     * The type array turns on only the hour and minute columns of the year-to-second order used by
     * the pickerview library; the picker is drawn inside container and can't be dismissed by an
     * outside touch or Back, and the null select listener means changes reach the activity only
     * through onTimeSelectChanged.
     */
    private void showTimePicker(int hour, int minute, OnTimeSelectChangeListener listener) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        date.setHours(hour);
        date.setMinutes(minute);
        calendar.setTime(date);

        //时间选择器
        timePicker = new TimePickerBuilder(this, null)
                .setTextColorCenter(getResources().getColor(R.color.color_00BBAA))
                .setDecorView(container)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setDate(calendar)
                .setLayoutRes(R.layout.layout_time_picker_add_clock, view -> {
                })
                .setLineSpacingMultiplier(2.3f)
                .setTimeSelectChangeListener(listener)
                .setOutSideCancelable(false)
                .setLabel("", "", "", "", "", "")
                .build();
        timePicker.setKeyBackCancelable(false);
        timePicker.show(false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clockName:
                showNameDialog();
                break;

            case R.id.repeat:
                showRepeatDialog();
                break;

            case R.id.tvDelete:
                showDeleteDialog();
                break;

            // The toolbar's right text is the save button; saving always goes through the bracelet
            // write in submitAlarm first.
            case R.id.tvRightContent:
                submitAlarm(false);
                break;
            default:
                break;
        }
    }

    private void showDeleteDialog() {
        BottomTipsDialog dialog = new BottomTipsDialog(this, getString(R.string.delete_clock_dialog_title), new BottomTipsDialog.OnDialogClick() {

            @Override
            public void onConfirm() {
                // Delete also writes to the bracelet before the server: the slot is written
                // closed, then deleteClock runs.
                submitAlarm(true);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setYesText(getString(R.string.delete));
        dialog.show();
    }

    private void showRepeatDialog() {
        // The dialog gets the current flags, and its result replaces repeatSpec unchanged, so
        // every later conversion treats it as the seven-flag form.
        ClockRepeatDialog dialog = new ClockRepeatDialog(this, repeatSpec, new ClockRepeatDialog.OnDialogClick() {
            @Override
            public void onConfirm(String flags) {
                repeatSpec = flags;
                repeatItem.setStatusText(repeatToText(flags));
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }


    private void showNameDialog() {

        // Pre-fills the current name, falling back to the default clock string; the confirmed text
        // is stored as-is with no empty check here.
        String defaultInput = getString(R.string.clock);
        String oldName = clockName;
        if (!TextUtils.isEmpty(oldName)) {
            defaultInput = oldName;
        }

        EditTextDialog dialog = new EditTextDialog(this, getString(R.string.clock), defaultInput, new EditTextDialog.OnDialogClick() {
            @Override
            public void onConfirm(String info) {
                clockName = info;
                nameItem.setStatusText(clockName);

            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Runs only from the bracelet write's finished callback. Edit sends clockId and the current
     * isOpen as 1/0; add always sends 1 (on) and the slot index. Either success hides the loading
     * dialog, toasts, sets result 0 and closes; failure shows the server message and keeps the
     * screen open.
     */
    private void saveClock() {
        if (editMode) {
            InterfaceAPI.getInstance().updateAlarm(BraceletManager.getInstance().getDeviceId(), clockId, clockName, toRepeatIndexes(repeatSpec), AppUtils.formatTime(time), isOpen ? 1 : 0, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse result) {
                    hideLoadingDialog();
                    ToastUtils.show(getString(R.string.setting_up_success));
                    setResult(0);
                    onNavigationBtnClicked();

                }

                @Override
                public void onReqFailed(JsonResponse response, String failedStr) {
                    hideLoadingDialog();
                    ToastUtils.show(failedStr);
                }
            });
        } else {
            InterfaceAPI.getInstance().addAlarm(BraceletManager.getInstance().getDeviceId(), clockName, toRepeatIndexes(repeatSpec), AppUtils.formatTime(time), 1, index, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse result) {
                    hideLoadingDialog();
                    ToastUtils.show(getString(R.string.setting_up_success));
                    setResult(0);
                   onNavigationBtnClicked();
                }

                @Override
                public void onReqFailed(JsonResponse response, String failedStr) {
                    hideLoadingDialog();
                    ToastUtils.show(failedStr);
                }
            });
        }


    }


    /**
     * 把 1,1,1,1,1,1,1 形式的标志转成选中日期的下标, 如 0,1,2
     */
    private String toRepeatIndexes(String flags) {
        // Example: "0,1,0,1,0,0,0" gives "1,3"; all zeros gives an empty string because the
        // trailing-comma trim has nothing to remove.
        String[] flagArray = flags.split(",");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < flagArray.length; i++) {
            if ("1".equals(flagArray[i])) {
                //如果选中
                sb.append(i + ",");

            }
        }
        if (sb.toString().endsWith(",")) {
            sb.replace(sb.length() - 1, sb.length(), "");
        }
        return sb.toString();
    }


    /**
     * 把选中日期的下标 (如 0,1,2) 转成 7 位的 1/0 标志
     */
    private String toRepeatFlags(String flags) {
        // Always yields seven entries whatever the input; indexes outside 0..6 are ignored, and an
        // empty input gives seven zeros.
        String[] flagArray = flags.split(",");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 7; i++) {
            boolean isSelected = false;
            for (String s : flagArray) {
                if (String.valueOf(i).equals(s)) {
                    isSelected = true;
                    break;
                }
            }

            if (isSelected) {
                sb.append("1,");
            } else {
                sb.append("0,");
            }
        }
        if (sb.toString().endsWith(",")) {
            sb.replace(sb.length() - 1, sb.length(), "");
        }


        return sb.toString();
    }

    private void deleteClock() {
        // Removes the alarm on the server by clockId after the bracelet slot has been written
        // closed.
        InterfaceAPI.getInstance().deleteAlarm(clockId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                ToastUtils.show(getString(R.string.setting_up_success));
                setResult(0);
               onNavigationBtnClicked();
            }

            @Override
            public void onReqFailed(JsonResponse response, String failedStr) {
                hideLoadingDialog();
                ToastUtils.show(failedStr);
            }
        });

    }

    private void submitAlarm(final boolean isDelete) {
        // The loading dialog is hidden only in the callbacks below, so each path after this must
        // end in one of them.
        showLoadingDialog();
        final Bong5Alarm alarm = new Bong5Alarm();

        if (isDelete) {
            alarm.setOpen(false);
        } else {
            // isDelete picks the open state: delete writes the slot off; an edit keeps isOpen.
            alarm.setOpen(isOpen || !editMode); // a new alarm is written on, as addAlarm tells the server
        }
        alarm.setIndex(index);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        final List<Boolean> booleanList = toBooleanList(repeatSpec);
        alarm.setRepeatList(booleanList);
        alarm.setRepeatType(getRepeatType(booleanList));
        alarm.setInfo(clockName);
        // Day of the month of the current date.
        alarm.setDate(Calendar.getInstance().get(Calendar.DATE));

        // Bracelet first, server second: on error the server is not called at all, so the two stay
        // unchanged together.
        BraceletManager.getBongClient().setAlarms(alarm, new ResultCallback() {
            @Override
            public void finished() {
                if (isDelete) {
                    deleteClock();
                } else {
                    saveClock();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoadingDialog();
                ToastUtils.show("保存失败");
            }
        });
    }


    @Override
    public void onTimeSelectChanged(Date date) {
        time = date;
        String formatTime = AppUtils.formatTime(time);
        // hour and minute are parsed back from the formatted text, so formatTime must put the hour
        // first and the minute second, separated by colons.
        String[] hm = formatTime.split(":");
        hour = Integer.parseInt(hm[0]);
        minute = Integer.parseInt(hm[1]);

    }

    /**
     * Example: "0,1,0,1,0,0,0" gives the Monday and Wednesday strings joined by a comma; all ones
     * gives the everyday string; all zeros gives an empty string.
     */
    public String repeatToText(String repeatSpec) {
        StringBuffer sb = new StringBuffer();
        String[] state = repeatSpec.split(",");
        boolean everyday = true;
        for (int i = 0; i < state.length; i++) {
            String s = state[i];
            if (!s.equals("1")) {
                everyday = false;
            } else {
                switch (i) {
                    case 0:
                        sb.append(getString(R.string.sunday));
                        break;
                    case 1:
                        sb.append(getString(R.string.monday));
                        break;
                    case 2:
                        sb.append(getString(R.string.tuesday));
                        break;
                    case 3:
                        sb.append(getString(R.string.wednesday));
                        break;
                    case 4:
                        sb.append(getString(R.string.thursday));
                        break;
                    case 5:
                        sb.append(getString(R.string.friday));
                        break;
                    case 6:
                        sb.append(getString(R.string.saturday));
                        break;
                    default:
                        break;
                }
                sb.append(",");
            }

        }

        if (everyday) {
            return getString(R.string.everyday);
        }

        String s = sb.toString();
        if (s.endsWith(",")) {
            int i = s.lastIndexOf(",");
            sb.replace(i, i + 1, "");
            s = sb.toString();
        }
        return s;
    }


    /**
     * One entry per flag in order, true only for exactly "1"; the list is as long as the split.
     */
    private List<Boolean> toBooleanList(String repeat) {
        List<Boolean> list = new ArrayList<>();
        String[] strings = repeat.split(",");
        for (int i = 0; i < strings.length; i++) {
            list.add(strings[i].equals("1"));
        }
        return list;
    }

    /**
     * 0 when no day is chosen (also for an empty list), 2 when every day is, otherwise 1; for
     * example [true,false,...] gives 1.
     */
    private int getRepeatType(List<Boolean> booleans) {
        boolean allNotChosen = true;
        boolean everyDayChosen = true;
        for (boolean b : booleans) {
            if (b) {
                allNotChosen = false;
            } else {
                everyDayChosen = false;
            }
        }

        if (allNotChosen) {
            //一天也没有选中
            return 0;
        }

        if (everyDayChosen) {
            //全选说明是每天
            return 2;
        }

        return 1;
    }
}
