/*
 * Lets the user turn the bracelet's call, message, WeChat and QQ alerts on or off and set a
 * no-disturb window. initData fills the switches from the setting held by BraceletManager and asks
 * for permissions. It uses the view fields, so initView must already have assigned them. Each
 * switch change runs through onSelectChanged, handleSwitch and saveAlerts, which write into that
 * shared setting, save it and upload it. The no-disturb window is edited in NoDisturbModeActivity,
 * and its result comes back in onActivityResult, which shows it and saves it the same way.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BraceletSettingBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.bluetooth.BlueToothUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;
import com.ralnolio.familyhealth.widget.LineItemLayout;
import com.ralnolio.familyhealth.widget.LineSwitchLayout;

/**
 * @des 手环消息提醒
 */
public class BraceletRemindActivity extends BaseActivity implements View.OnClickListener, LineSwitchLayout.OnSelectChangeListener {

    /**
     * Assigned in initView. initData and the listeners read these fields without null checks.
     */
    private LineSwitchLayout phoneCallSwitch;
    private LineSwitchLayout messageSwitch;
    private LineSwitchLayout wechatSwitch;
    private LineSwitchLayout qqSwitch;
    private LineItemLayout noDisturbItem;
    /**
     * Filled from the stored setting or from NoDisturbModeActivity's result. The start and end
     * times are only displayed once both are non-empty.
     */
    private boolean notAlertEnabled;
    private String notAlertStart;
    private String notAlertEnd;

    @Override
    protected void initData() {

        // A null setting means nothing is stored, and the else branch below handles that case.
        BraceletSettingBean setting = BraceletManager.getInstance().getSetting();
        if (setting !=null){

            // Flags are stored as ints, and only 1 counts as on. A stored value of 0 or 2 leaves
            // the switch off.
            phoneCallSwitch.setIsOpen(setting.getCallAlert() == 1);
            messageSwitch.setIsOpen(setting.getMsgAlert() == 1);
            wechatSwitch.setIsOpen(setting.getWechatAlert() == 1);
            qqSwitch.setIsOpen(setting.getQqAlert() == 1);

            // Any app-notification alert needs Bluetooth permission. The call alert is checked on
            // its own below because it needs the call permission instead.
            if (setting.getMsgAlert()==1 || setting.getWechatAlert()==1 || setting.getQqAlert()==1){
                BlueToothUtils.requestBluetoothPermission(BraceletRemindActivity.this);

            }
            if (setting.getCallAlert()==1){
                requestCallPermission(this);
            }

            notAlertEnabled = setting.getNotAlert()==1;
            notAlertStart = setting.getNotAlertStart();
            notAlertEnd = setting.getNotAlertEnd();
            refreshNoDisturb();

        }else {
            //默认打开所有的提醒开关
            phoneCallSwitch.turnOn();
            // These defaults are only shown. saveAlerts and saveNoDisturb return early while
            // getSetting() is null, so the defaults are not stored by this screen.
            messageSwitch.turnOn();
            wechatSwitch.turnOn();
            qqSwitch.turnOn();
            BlueToothUtils.requestBluetoothPermission(BraceletRemindActivity.this);
            requestCallPermission(this);
        }
    }

    /**
     * 申请拨打电话的权限
     */
    public static void requestCallPermission(Activity activity) {
        String callPermission = Manifest.permission.CALL_PHONE;
        // Before Android M, the grant check result is not used. From M on, the call permission is
        // requested with code 0 only when it is not yet granted.
        boolean callIsGranted = activity.getPackageManager().checkPermission(callPermission, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!callIsGranted) {
                activity.requestPermissions(new String[]{callPermission}, 0);
            }
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_remind_setting;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.braceletRemind), "", true);
        phoneCallSwitch = findViewById(R.id.phoneCallRemind);
        messageSwitch = findViewById(R.id.messageRemind);
        wechatSwitch = findViewById(R.id.wechatRemind);
        qqSwitch = findViewById(R.id.qqRemind);
        noDisturbItem = findViewById(R.id.noDisturbMode);

        phoneCallSwitch.setTitle(getString(R.string.phone_call_remind));
        messageSwitch.setTitle(getString(R.string.message_remind));
        wechatSwitch.setTitle(getString(R.string.wechat_remind));
        qqSwitch.setTitle(getString(R.string.qq_remind));
        noDisturbItem.setTitle(getString(R.string.no_disturb_mode));
    }

    @Override
    protected void initListener() {
        noDisturbItem.setOnClickListener(this);
        phoneCallSwitch.setOnSelectChangeListener(this);
        messageSwitch.setOnSelectChangeListener(this);
        wechatSwitch.setOnSelectChangeListener(this);
        qqSwitch.setOnSelectChangeListener(this);
    }

    private void saveAlerts(boolean isCallAlert, boolean isMsgAlert, boolean isWechatAlert, boolean isQqAlert) {
        // Nothing is saved when checkConnected returns false. All four flags are rewritten from
        // the current switch states, not just the one that changed.
        if (BraceletManager.getInstance().checkConnected(BraceletRemindActivity.this)) {
            BraceletSettingBean setting = BraceletManager.getInstance().getSetting();
            if (setting == null) {
                return;
            }
            setting.setCallAlert(isCallAlert ? 1 : 0);
            setting.setMsgAlert(isMsgAlert ? 1 : 0);
            setting.setWechatAlert(isWechatAlert ? 1 : 0);
            setting.setQqAlert(isQqAlert ? 1 : 0);
            // The local save happens before the upload. If the upload fails, the local setting
            // already holds the new values.
            BraceletManager.getInstance().saveSetting(setting);
            uploadSettings(setting);
        }
    }

    private void uploadSettings(BraceletSettingBean setting) {
        // The server result is only reported by a toast. No state is rolled back on failure.
        InterfaceAPI.getInstance().saveBraceletSetting(setting, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                ToastUtils.show(getString(R.string.setting_up_success));
            }

            @Override
            public void onReqFailed(JsonResponse response, String failedStr) {
                ToastUtils.show(getString(R.string.setting_up_fail));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noDisturbMode:
                // Uses request code 0. onActivityResult checks neither the request code nor the
                // result code, only whether data is null.
                startForResult(null, NoDisturbModeActivity.class, 0);
                break;

            default:
                break;
        }
    }

    private void handleSwitch(LineSwitchLayout lineSwitchLayout) {
        // A switch that has just been turned off is saved only when Bluetooth permission is held.
        // Otherwise the permission is requested and nothing is saved. A switch turned on is saved
        // directly.
        if (!lineSwitchLayout.isSwitchOpen()) {
            boolean bleEnabled = BlueToothUtils.hasBluetoothPermission(BraceletRemindActivity.this);
            if (bleEnabled) {
                saveAlerts(phoneCallSwitch.isSwitchOpen(), messageSwitch.isSwitchOpen(), wechatSwitch.isSwitchOpen(), qqSwitch.isSwitchOpen());
            } else {
                BlueToothUtils.requestBluetoothPermission(BraceletRemindActivity.this);
            }
        } else {
            saveAlerts(phoneCallSwitch.isSwitchOpen(), messageSwitch.isSwitchOpen(), wechatSwitch.isSwitchOpen(), qqSwitch.isSwitchOpen());
        }
    }

    @Override
    public void onSelectChanged(View view, boolean isOpen) {
        // Dispatches by view id. Any other id is ignored.
        switch (view.getId()) {
            case R.id.phoneCallRemind:
                handleSwitch(phoneCallSwitch);
                break;

            case R.id.messageRemind:
                handleSwitch(messageSwitch);
                break;

            case R.id.qqRemind:
                handleSwitch(qqSwitch);
                break;

            case R.id.wechatRemind:
                handleSwitch(wechatSwitch);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no returned Intent, for example when the screen is left without setting a result,
        // the old no-disturb values stay.
        if (data==null){
            return;
        }
        // A missing "enable" extra reads as false. Missing times read as null, so refreshNoDisturb
        // leaves the status text unchanged.
        notAlertEnabled = data.getBooleanExtra("enable", false);
        notAlertStart = data.getStringExtra("start_time");
        notAlertEnd = data.getStringExtra("end_time");
        refreshNoDisturb();
        saveNoDisturb(notAlertEnabled, notAlertStart, notAlertEnd);
    }

    /**
     * Unlike saveAlerts, this path does not check the bracelet connection before saving and
     * uploading.
     */
    private void saveNoDisturb(boolean isOpen, String start, String end) {
        BraceletSettingBean setting = BraceletManager.getInstance().getSetting();
        if (setting == null) {
            return;
        }
        setting.setNotAlert(isOpen?1:0);
        setting.setNotAlertStart(start);
        setting.setNotAlertEnd(end);
        BraceletManager.getInstance().saveSetting(setting);
        uploadSettings(setting);
    }

    private void refreshNoDisturb() {
        // Example: start "22:00" and end "07:00" show as "22:00-07:00". If either time is empty,
        // the earlier status text is kept.
        if (!TextUtils.isEmpty(notAlertStart) && !TextUtils.isEmpty(notAlertEnd)) {
            noDisturbItem.setStatusText(notAlertStart + "-" + notAlertEnd);
        }
    }
}
