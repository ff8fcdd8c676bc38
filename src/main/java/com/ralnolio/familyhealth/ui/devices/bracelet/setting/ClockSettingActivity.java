/*
 * Lists the alarms saved for the current bracelet and lets the user switch them on or off, edit
 * them or add new ones. Switching an alarm changes its switch at once, writes the alarm to the
 * bracelet through the SDK, then saves it on the server and reloads the list. If either step
 * fails, the switch is flipped back. Editing and adding both open AddClockActivity for a result,
 * and any return from it reloads the list. dataList, inherited from the base recycler activity, is
 * the shared state that binding, the three-alarm limit and the free-slot search all read.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.dalrerel.sdk.model.Bong5Alarm;

import com.dalrerel.sdk.ResultCallback;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BraceletAlarmBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ClockSettingActivity extends BaseRecyclerActivity<BraceletAlarmBean> implements View.OnClickListener {
    private TextView addClockButton;

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.clock), "", true);
        // The whole list comes from one request in loadAlarms, so pull-to-refresh and load-more
        // are off and loadPage has nothing to do.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        addClockButton = (TextView) findViewById(R.id.tvAddClock);
        addClockButton.setOnClickListener(this);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_clock_switch_layout;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Declared final so the click listeners below capture this row's alarm rather than reading
        // dataList later.
        final BraceletAlarmBean alarm = dataList.get(position);
        final ViewHolder vh = (ViewHolder) viewHolder;
        vh.titleView.setText(alarm.getTime());
        // Builds text such as "Work,Monday Wednesday " (with a trailing space from
        // formatWeekdays), or the name plus the every-day text when seven days are set.
        vh.descView.setText(alarm.getName() + "," + formatWeekdays(alarm.getWeekday()));
        // Only open == 1 counts as on; any other value shows the switch off. setOpen and setOff
        // change only the look and push nothing.
        if (alarm.getOpen() == 1) {
            setOpen(vh.switchView);
        } else {
            setOff(vh.switchView);
        }
        // The switch's selected flag mirrors on/off. Clicking a selected switch turns it off and
        // pushes open = 0; clicking an unselected one turns it on and pushes open = 1. The UI
        // changes first, and a failed push reverts it.
        vh.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    applySwitchOff(v, true, alarm);
                } else {
                    applySwitchOn(v, true, alarm);
                }
            }
        });
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The time must be "HH:mm"-style with a colon, e.g. "07:30" gives hour 7 and
                // minutes 30.
                String[] timeParts = alarm.getTime().split(":");
                bundle.putString("NAME", alarm.getName());
                bundle.putInt("hour", Integer.parseInt(timeParts[0]));
                bundle.putInt("minutes", Integer.parseInt(timeParts[1]));
                bundle.putString("repeat", alarm.getWeekday());
                bundle.putInt("id", alarm.getId());
                // Unlike the add button, which passes only "index", editing also passes the id,
                // the current values and the edit and open flags. Both use request code 0, which
                // onActivityResult does not check.
                bundle.putBoolean("is_edit_mode", true);
                bundle.putBoolean("is_open", alarm.getOpen() == 1);
                bundle.putInt("index", alarm.getAlarmIndex());
                startForResult(bundle, AddClockActivity.class, 0);
            }
        });
    }

    /**
     * Maps each comma-separated day id, where 0 is Sunday through 6 Saturday, to its name followed
     * by a space, e.g. "1,3" gives "Monday Wednesday ".
     */
    public String formatWeekdays(String weekday) {
        StringBuffer stringBuffer = new StringBuffer();
        String[] ids = weekday.split(",");
        for (int i = 0; i < ids.length; i++) {
            if ("0".equals(ids[i])) {
                stringBuffer.append(getString(R.string.sunday));
            } else if ("1".equals(ids[i])) {
                stringBuffer.append(getString(R.string.monday));
            } else if ("2".equals(ids[i])) {
                stringBuffer.append(getString(R.string.tuesday));
            } else if ("3".equals(ids[i])) {
                stringBuffer.append(getString(R.string.wednesday));
            } else if ("4".equals(ids[i])) {
                stringBuffer.append(getString(R.string.thursday));
            } else if ("5".equals(ids[i])) {
                stringBuffer.append(getString(R.string.friday));
            } else if ("6".equals(ids[i])) {
                stringBuffer.append(getString(R.string.saturday));
            }
            // The space is added for every id, including ones that match no day, so unknown ids
            // leave only extra spaces.
            stringBuffer.append(" ");
        }
        // This is decided by the count of ids, not their values, so any seven or more entries give
        // the every-day text.
        if (ids.length >= 7) {
            return getString(R.string.everyday);
        }
        return stringBuffer.toString();
    }

    /**
     * Pass push = false, so only the appearance changes; this is also how failed pushes revert
     * without sending again.
     */
    public void setOpen(final View view) {
        applySwitchOn(view, false, null);
    }

    /**
     * Sets the on drawable and selected state. When push is true and an alarm is given, it sends
     * the alarm with open = 1; on failure the switch is put back to off.
     */
    public void applySwitchOn(final View view, boolean push, final BraceletAlarmBean alarm) {
        view.setBackground(getResources().getDrawable(R.drawable.ic_switch_on));
        view.setSelected(true);
        if (push && alarm != null) {
            pushAlarm(alarm.getId(), alarm.getName(), alarm.getWeekday(), alarm.getTime(), 1, new ReqCallBack() {
                @Override
                public void onReqSuccess(JsonResponse result) {

                }

                @Override
                public void onReqFailed(JsonResponse result, String error) {
                    // Reverting through setOff does not push, so a failure cannot trigger another
                    // request.
                    setOff(view);
                }
            });
        }
    }

    public void setOff(final View view) {
        applySwitchOff(view, false, null);
    }

    /**
     * Mirror of applySwitchOn: it shows off, pushes open = 0, and on failure returns the switch to
     * on.
     */
    public void applySwitchOff(final View view, boolean push, final BraceletAlarmBean alarm) {
        view.setBackground(getResources().getDrawable(R.drawable.ic_switch_off));
        view.setSelected(false);
        if (push && alarm != null) {
            pushAlarm(alarm.getId(), alarm.getName(), alarm.getWeekday(), alarm.getTime(), 0, new ReqCallBack() {
                @Override
                public void onReqSuccess(JsonResponse result) {

                }

                @Override
                public void onReqFailed(JsonResponse result, String error) {
                    setOpen(view);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the result code is, so returning from the editor without saving still
        // refetches the list.
        super.onActivityResult(requestCode, resultCode, data);
        loadAlarms();
    }

    /**
     * Caches the row's views. Its constructor calls the outer activity's setOpen, so every row
     * starts as on until bindViewHolder sets the alarm's real state.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView titleView;
        public TextView descView;
        public View switchView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            descView = (TextView) itemView.findViewById(R.id.tvDesc);
            switchView = itemView.findViewById(R.id.ivSwitch);
            setOpen(switchView);
        }
    }

    @Override
    protected void initData() {
        loadAlarms();
    }

    @Override
    public void loadPage(int page) {

    }

    private void loadAlarms() {
        showLoadingDialog();
        // Alarms are fetched for the MAC of the bracelet currently held by BraceletManager.
        InterfaceAPI.getInstance().getAlarmConfig(BraceletManager.getInstance().getMac(), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(final JsonResponse result) {
                hideLoadingDialog();
                // Parses the response data as a JSON list with a Gson TypeToken and replaces the
                // whole list, so the server copy is the source of truth after every change.
                List<BraceletAlarmBean> alarms = result.getData(new TypeToken<List<BraceletAlarmBean>>() {
                });
                dataList.clear();
                dataList.addAll(alarms);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse result, String error) {
                hideLoadingDialog();
                ToastUtils.show(error);
            }
        });
    }

    /**
     * Second step of a push, run only after the bracelet accepted the alarm. On success it
     * forwards to the caller and reloads. loadAlarms then hides the loading dialog opened in
     * pushAlarm. On failure it forwards the error, hides the dialog and shows the error text.
     */
    private void saveAlarm(int id, String name, String weekdayStr, String time, int open, final ReqCallBack callBack) {
        InterfaceAPI.getInstance().updateAlarm(BraceletManager.getInstance().getMac(), id, name, weekdayStr, time, open, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                if (callBack != null) {
                    callBack.onReqSuccess(result);
                }
                loadAlarms();
                ToastUtils.show(getString(R.string.setting_up_success));
            }

            @Override
            public void onReqFailed(JsonResponse result, String error) {
                if (callBack != null) {
                    callBack.onReqFailed(result, error);
                }
                hideLoadingDialog();
                ToastUtils.show(error);
            }
        });
    }

    /**
     * Builds an SDK alarm from the stored fields and writes it to the bracelet. Only after the SDK
     * reports finished is the same data saved on the server, so a bracelet failure never reaches
     * the server.
     */
    private void pushAlarm(final int id, final String name, final String weekdayStr, final String time, final int open, final ReqCallBack callBack) {
        showLoadingDialog();
        Bong5Alarm alarm = new Bong5Alarm();
        alarm.setOpen(open == 1);
        String[] timeParts = time.split(":");
        int hour = Integer.parseInt(timeParts[0]);
        int minutes = Integer.parseInt(timeParts[1]);
        alarm.setHour(hour);
        alarm.setMinute(minutes);
        // The seven flags, and the repeat type derived from them, both come from the same weekday
        // string, so they always agree.
        List<Boolean> weekdayList = parseRepeatList(weekdayStr);
        alarm.setRepeatList(weekdayList);
        alarm.setRepeatType(repeatTypeOf(weekdayList));
        alarm.setInfo(name);
        // Calendar.DATE is the day of the month, e.g. 17 on the 17th, taken at the moment of the
        // push.
        alarm.setDate(Calendar.getInstance().get(Calendar.DATE));
        BraceletManager.getSdkManager().setAlarms(alarm, new ResultCallback() {
            @Override
            public void finished() {
                saveAlarm(id, name, weekdayStr, time, open, callBack);
            }

            @Override
            public void onError(Throwable throwable) {
                // The failure is forwarded with a null JsonResponse, so callers' onReqFailed must
                // not rely on the result object.
                if (callBack != null) {
                    callBack.onReqFailed(null, getString(R.string.setting_up_fail));
                }
                hideLoadingDialog();
                ToastUtils.show(getString(R.string.setting_up_fail));
            }
        });
    }

    /**
     * Builds exactly seven flags, indexed 0 (Sunday) to 6, marking which ids appear, e.g. "1,3"
     * gives [false, true, false, true, false, false, false]. Ids outside 0–6 are ignored.
     */
    private List<Boolean> parseRepeatList(String weekdayStr) {
        List<Boolean> weekdayList = new ArrayList<>();
        String[] ids = weekdayStr.split(",");
        for (int i = 0; i < 7; i++) {
            weekdayList.add(Arrays.asList(ids).contains(String.valueOf(i)));
        }
        return weekdayList;
    }

    // 0 when no day is set, 2 when every day is set, 1 otherwise
    private int repeatTypeOf(List<Boolean> weekdayList) {
        boolean isAllOn = true, isAllOff = true;
        for (boolean weekday : weekdayList) {
            if (weekday) {
                isAllOff = false;
            } else {
                isAllOn = false;
            }
        }
        // An empty list leaves both flags true, and checking isAllOff first makes that case return
        // 0.
        if (isAllOff) {
            return 0;
        }
        if (isAllOn) {
            return 2;
        }
        return 1;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_clock_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddClock:
                // At most three alarms are allowed, which matches the three slots that
                // findFreeAlarmIndex searches.
                if (dataList != null && dataList.size() >= 3) {
                    ToastUtils.show(getString(R.string.most_clock_tips));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("index", findFreeAlarmIndex());
                startForResult(bundle, AddClockActivity.class, 0);
                break;
        }
    }

    /**
     * Returns the first slot from 0 to 2 that no alarm in dataList uses. isExist stays true only
     * when no alarm has slot i. For example, slots 0 and 2 in use gives 1. If all three are taken,
     * target stays 0.
     */
    private int findFreeAlarmIndex() {
        int target = 0;
        for (int i = 0; i < 3; i++) {
            boolean isExist = true;
            for (int j = 0; j < dataList.size(); j++) {
                if (dataList.get(j).getAlarmIndex() == i) {
                    isExist = false;
                }
            }
            if (isExist) {
                target = i;
                break;
            }
        }
        return target;
    }
}
