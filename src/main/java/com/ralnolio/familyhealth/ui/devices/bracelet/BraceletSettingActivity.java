/*
 * Shows the bracelet's settings menu and a read-only row with the bound bracelet's MAC address.
 * Once the views are built, a posted task reconnects to the bound bracelet if it is not already
 * connected. Loading the screen fetches the bracelet's settings from the server by MAC and stores
 * them on the shared BraceletManager. Item clicks open a sub-settings screen only after that
 * settings object is present. The unbind button asks for confirmation, removes the device on the
 * server, then broadcasts unbind events, clears the manager's bound flag, disconnects and leaves
 * the screen.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet;

import android.view.View;
import android.widget.TextView;

import com.dalrerel.ble.BLEInitCallback;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BraceletSettingBean;
import com.ralnolio.familyhealth.mode.event.BraceletBindEvent;
import com.ralnolio.familyhealth.mode.event.DeviceBindEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.ui.devices.bracelet.setting.BraceletLookForActivity;
import com.ralnolio.familyhealth.ui.devices.bracelet.setting.BraceletRemindActivity;
import com.ralnolio.familyhealth.ui.devices.bracelet.setting.ClockSettingActivity;
import com.ralnolio.familyhealth.ui.devices.bracelet.setting.DisplaySettingActivity;
import com.ralnolio.familyhealth.ui.devices.bracelet.setting.GestureSettingActivity;
import com.ralnolio.familyhealth.ui.devices.bracelet.setting.HeartRateSettingActivity;
import com.ralnolio.familyhealth.ui.devices.bracelet.setting.MoveRemindSettingActivity;
import com.ralnolio.familyhealth.ui.devices.bracelet.setting.WatchesDishSettingActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;
import com.ralnolio.familyhealth.widget.LineItemLayout;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 手环设置界面
 */
public class BraceletSettingActivity extends BaseActivity implements View.OnClickListener {
    private LineItemLayout watchesDishSettingItem;
    private LineItemLayout displaySettingItem;
    private LineItemLayout gestureSettingItem;
    private LineItemLayout autoHeatRateSettingItem;
    private LineItemLayout clockSettingItem;
    private LineItemLayout moveRemindItem;
    private LineItemLayout braceletRemindItem;
    private LineItemLayout lookForBraceletItem;
    /**
     * Display-only row: initView removes its arrow and shows the MAC, and initListener disables it
     * without giving it a click listener.
     */
    private LineItemLayout blueToothMacItem;
    private TextView unbindView;

    @Override
    protected void initData() {
        // The settings fetched here must be stored before any item click can open a sub-settings
        // screen; onClick starts this load again while none is stored.
        loadBraceletSetting();
    }

    @Override
    protected void initView() {
        setToolbarContent("", getResources().getString(R.string.setting), "", true);
        watchesDishSettingItem = (LineItemLayout) findViewById(R.id.watchesDishSetting);
        displaySettingItem = (LineItemLayout) findViewById(R.id.displaySetting);
        gestureSettingItem = (LineItemLayout) findViewById(R.id.gestureSetting);
        autoHeatRateSettingItem = (LineItemLayout) findViewById(R.id.autoHeatRateSetting);
        clockSettingItem = (LineItemLayout) findViewById(R.id.clockSetting);
        moveRemindItem = (LineItemLayout) findViewById(R.id.moveRemind);
        braceletRemindItem = (LineItemLayout) findViewById(R.id.braceletRemind);
        lookForBraceletItem = (LineItemLayout) findViewById(R.id.lookForBracelet);
        blueToothMacItem = (LineItemLayout) findViewById(R.id.blueToothMac);
        unbindView = (TextView) findViewById(R.id.tvUnbind);

        watchesDishSettingItem.setTitle(getResources().getString(R.string.watchesDishSetting));
        displaySettingItem.setTitle(getResources().getString(R.string.displaySetting));
        gestureSettingItem.setTitle(getResources().getString(R.string.gestureSetting));
        autoHeatRateSettingItem.setTitle(getResources().getString(R.string.autoHeatRateSetting));
        clockSettingItem.setTitle(getResources().getString(R.string.clockSetting));
        moveRemindItem.setTitle(getResources().getString(R.string.moveRemind));
        braceletRemindItem.setTitle(getResources().getString(R.string.braceletRemind));
        lookForBraceletItem.setTitle(getResources().getString(R.string.lookForBracelet));
        blueToothMacItem.setTitle(getResources().getString(R.string.blueToothMac));
        blueToothMacItem.clearArrowDrawable();
        // Reads the MAC from the BraceletManager singleton, which also keys the settings request,
        // the reconnect and the unbind call.
        blueToothMacItem.setStatusText(BraceletManager.getInstance().getMac());

        // Reconnect to the bound bracelet if it is not connected
        BaseApplication.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The bound and connected state is checked when the posted task runs, not when
                // initView runs, and nothing happens for an unbound or already connected bracelet.
                if (BraceletManager.getInstance().isBound() && !BraceletManager.getInstance().isConnected()) {
                    showLoadingDialog();
                    // Both callbacks hide the loading dialog shown just above, so the dialog
                    // closes whether the connection succeeds or fails.
                    BraceletManager.getInstance().connect(BraceletManager.getInstance().getMac(), new BLEInitCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.show(getString(R.string.connect_success));
                            BraceletSettingActivity.this.hideLoadingDialog();
                        }

                        @Override
                        public boolean onFailure(int i) {
                            BraceletSettingActivity.this.hideLoadingDialog();
                            ToastUtils.show(getString(R.string.connect_fail));
                            return false;
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initListener() {
        unbindView.setOnClickListener(this);
        watchesDishSettingItem.setOnClickListener(this);
        displaySettingItem.setOnClickListener(this);
        gestureSettingItem.setOnClickListener(this);
        autoHeatRateSettingItem.setOnClickListener(this);
        clockSettingItem.setOnClickListener(this);
        moveRemindItem.setOnClickListener(this);
        braceletRemindItem.setOnClickListener(this);
        lookForBraceletItem.setOnClickListener(this);
        blueToothMacItem.setEnabled(false);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_setting;
    }

    /**
     * Every call shows a loading dialog and requests the settings for the current MAC. On success
     * the response data is parsed into a BraceletSettingBean and stored on the manager, replacing
     * any earlier one. On failure only a toast is shown and the stored bean is unchanged, so a
     * bean that is still null makes the next item click retry.
     */
    private void loadBraceletSetting() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getBraceletSetting(BraceletManager.getInstance().getMac(), new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // The anonymous TypeToken subclass keeps the generic target type so that the
                // response data can be parsed into BraceletSettingBean.
                BraceletSettingBean braceletSettingBean = jsonResponse.getData(new TypeToken<BraceletSettingBean>() {
                });
                BraceletManager.getInstance().setSettingBean(braceletSettingBean);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(getString(R.string.request_bracelet_setting_fail));
            }
        });
    }

    /**
     * Confirmation dialog with a title and an empty message. Only the OK button acts: it unbinds
     * the MAC the manager holds at click time, and Cancel only closes the dialog.
     */
    private void showUnbindDialog() {
        TipsDialog.createTwoButton(this, getResources().getString(R.string.dialog_unbind_title), "",
                getResources().getString(R.string.enter),
                getResources().getString(R.string.cancel), new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        unbindBracelet(BraceletManager.getInstance().getMac());
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
    }

    private void unbindBracelet(String mac) {
        // Unlike loadBraceletSetting, no loading dialog is shown while this request runs.
        InterfaceAPI.getInstance().removeUserDevice(mac, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // On success the steps run in this order: both unbind events are posted, the user
                // is told, the manager is marked unbound and disconnected, and then the navigation
                // button handler runs.
                EventBus.getDefault().post(new BraceletBindEvent(false));
                EventBus.getDefault().post(new DeviceBindEvent(false));
                ToastUtils.show(getString(R.string.unbind_success));
                BraceletManager.getInstance().setBound(false);
                BraceletManager.getInstance().disconnect();
                onNavigationBtnClicked();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure the server's error message is shown, and the manager's bound state
                // and connection are left as they were.
                ToastUtils.show(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Unbind is handled before the settings check, so the user can unbind even when the
        // settings never loaded.
        if (v.getId() == R.id.tvUnbind) {
            showUnbindDialog();
            return;
        }


        // With no settings stored, a click does not open anything and only starts the load again,
        // so the user must tap again. For example, if the first load fails, tapping Display sends
        // a new request, and after it succeeds a second tap opens DisplaySettingActivity.
        if (BraceletManager.getInstance().getSettingBean() == null) {
            loadBraceletSetting();
            return;
        }
        switch (v.getId()) {
            // Each case opens its screen without finishing this one and passes null, so no data is
            // sent with the launch.
            case R.id.watchesDishSetting:
                openActivityNotClose(WatchesDishSettingActivity.class, null);
                break;
            case R.id.displaySetting:
                openActivityNotClose(DisplaySettingActivity.class, null);
                break;
            case R.id.gestureSetting:
                openActivityNotClose(GestureSettingActivity.class, null);
                break;
            case R.id.autoHeatRateSetting:
                openActivityNotClose(HeartRateSettingActivity.class, null);
                break;
            case R.id.clockSetting:
                openActivityNotClose(ClockSettingActivity.class, null);
                break;
            case R.id.moveRemind:
                openActivityNotClose(MoveRemindSettingActivity.class, null);
                break;
            case R.id.braceletRemind:
                openActivityNotClose(BraceletRemindActivity.class, null);
                break;
            case R.id.lookForBracelet:
                openActivityNotClose(BraceletLookForActivity.class, null);
                break;
            // The MAC row never reaches this switch because it has no listener, and any other id
            // does nothing.
            default:
        }

    }
}
