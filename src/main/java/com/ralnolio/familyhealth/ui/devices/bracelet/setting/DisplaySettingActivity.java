/*
 * Shows four switches controlling what the bracelet screen displays (music control, photo control,
 * heart rate, running), seeded from the setting cached in BraceletManager. Every change sends the
 * full set of four flags, first to the bracelet through the SDK and only while it is connected,
 * then to the server. Once the server accepts, the cached setting is updated in place. Turning
 * photo control on also depends on the camera permission. settingBean holds the cached setting
 * that the upload path updates.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet.setting;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.dalrerel.sdk.ResultCallback;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BraceletSettingBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;
import com.ralnolio.familyhealth.widget.LineSwitchLayout;

public class DisplaySettingActivity extends BaseActivity implements LineSwitchLayout.OnSelectChangeListener {
    private LineSwitchLayout musicSwitch;
    private LineSwitchLayout photoSwitch;
    private LineSwitchLayout heartRateSwitch;
    private LineSwitchLayout runningSwitch;
    private BraceletSettingBean settingBean;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_display_setting;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getResources().getString(R.string.displaySetting), "", true);
        musicSwitch = (LineSwitchLayout) findViewById(R.id.musicSetting);
        photoSwitch = (LineSwitchLayout) findViewById(R.id.takePhotoSetting);
        heartRateSwitch = (LineSwitchLayout) findViewById(R.id.heartRateSetting);
        runningSwitch = (LineSwitchLayout) findViewById(R.id.runningSetting);
        musicSwitch.setTitle(getResources().getString(R.string.music_control));
        photoSwitch.setTitle(getResources().getString(R.string.take_photo_control));
        heartRateSwitch.setTitle(getResources().getString(R.string.heart_rate));
        runningSwitch.setTitle(getResources().getString(R.string.running));
        // All switches default to on; this is what remains when no cached setting exists.
        musicSwitch.turnOn();
        photoSwitch.turnOn();
        heartRateSwitch.turnOn();
        runningSwitch.turnOn();
        settingBean = BraceletManager.getInstance().getBraceletSetting();
        if (settingBean != null) {
            // Only a value of 1 means shown; any other value turns the switch off.
            if (settingBean.getShowMusicControl() == 1) {
                musicSwitch.turnOn();
            } else {
                musicSwitch.turnOff();
            }
            if (settingBean.getShowPhotoControl() == 1) {
                photoSwitch.turnOn();
            } else {
                photoSwitch.turnOff();
            }
            if (settingBean.getShowHeartRate() == 1) {
                heartRateSwitch.turnOn();
            } else {
                heartRateSwitch.turnOff();
            }
            if (settingBean.getShowRun() == 1) {
                runningSwitch.turnOn();
            } else {
                runningSwitch.turnOff();
            }
            // When photo control is already on, opening the screen checks, and if needed requests,
            // the camera permission.
            if (settingBean.getShowPhotoControl() == 1) {
                checkCameraPermission();
            }
        }
    }

    @Override
    protected void initListener() {
        musicSwitch.setOnSelectChangeListener(this);
        photoSwitch.setOnSelectChangeListener(this);
        heartRateSwitch.setOnSelectChangeListener(this);
        runningSwitch.setOnSelectChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Returns whether the camera permission is granted right now. On API 23 and above it also asks
     * for the permission when missing, using request code 0.
     */
    private boolean checkCameraPermission() {
        boolean isGranted = false;
        PackageManager pm = getPackageManager();
        if (pm.checkPermission("android.permission.CAMERA", this.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            isGranted = true;
        } else {
            isGranted = false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (!isGranted) {
                // The request is asynchronous and its result is not handled here, so this call
                // still returns false and the user must toggle again after granting.
                this.requestPermissions(new String[]{"android.permission.CAMERA"}, 0);
            }
        }
        return isGranted;
    }

    private void pushDisplaySettings(final boolean music, final boolean photo, final boolean heartRate, final boolean running) {
        // When the bracelet is not connected, nothing is sent and no loading dialog is shown.
        if (BraceletManager.getInstance().checkConnected(DisplaySettingActivity.this)) {
            showLoadingDialog();
            // The SDK takes heart rate first, so the argument order differs from this method's
            // own.
            BraceletManager.getSdkManager().setScreenContent(heartRate, music, photo, running, new ResultCallback() {
                @Override
                public void finished() {
                    // The server upload runs only after the bracelet accepted the change, so the
                    // server never records a setting the bracelet rejected.
                    uploadDisplaySettings(music, photo, heartRate, running);
                }

                @Override
                public void onError(Throwable throwable) {
                    hideLoadingDialog();
                    ToastUtils.show(getString(R.string.setting_up_fail));
                }
            });
        }
    }

    private void uploadDisplaySettings(final boolean music, final boolean photo, final boolean heartRate, final boolean running) {
        // This bean carries only the MAC and the four flags, encoded as 1 for shown and 0 for
        // hidden.
        final BraceletSettingBean braceletSettingBean = new BraceletSettingBean();
        braceletSettingBean.setMac(BraceletManager.getInstance().getMac());
        braceletSettingBean.setShowMusicControl(music ? 1 : 0);
        braceletSettingBean.setShowPhotoControl(photo ? 1 : 0);
        braceletSettingBean.setShowHeartRate(heartRate ? 1 : 0);
        braceletSettingBean.setShowRun(running ? 1 : 0);
        InterfaceAPI.getInstance().saveBraceletSetting(braceletSettingBean, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // With no cached setting, the uploaded bean becomes the cache. Otherwise the
                // existing cached object is updated in place, keeping any other fields it holds.
                if (settingBean == null) {
                    settingBean = braceletSettingBean;
                }
                settingBean.setMac(BraceletManager.getInstance().getMac());
                settingBean.setShowMusicControl(music ? 1 : 0);
                settingBean.setShowPhotoControl(photo ? 1 : 0);
                settingBean.setShowHeartRate(heartRate ? 1 : 0);
                settingBean.setShowRun(running ? 1 : 0);
                BraceletManager.getInstance().setBraceletSetting(settingBean);
                ToastUtils.show(getString(R.string.setting_up_success));
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMessage) {
                hideLoadingDialog();
                ToastUtils.show(getString(R.string.setting_up_fail));
            }
        });
    }

    @Override
    public void onSelectChanged(View v, boolean isChecked) {
        // Each case sends the changed switch's new state plus the current state of the other
        // three, so the bracelet always receives a complete setting.
        switch (v.getId()) {
            case R.id.musicSetting:
                pushDisplaySettings(isChecked, photoSwitch.isSwitchOpen(), heartRateSwitch.isSwitchOpen(), runningSwitch.isSwitchOpen());
                break;
            case R.id.takePhotoSetting:
                // Turning photo control on without the camera permission shows a hint and sends
                // nothing.
                if (isChecked && !checkCameraPermission()) {
                    ToastUtils.show(getString(R.string.camera_permission_tips));
                    return;
                }
                pushDisplaySettings(musicSwitch.isSwitchOpen(), isChecked, heartRateSwitch.isSwitchOpen(), runningSwitch.isSwitchOpen());
                break;
            case R.id.heartRateSetting:
                pushDisplaySettings(musicSwitch.isSwitchOpen(), photoSwitch.isSwitchOpen(), isChecked, runningSwitch.isSwitchOpen());
                break;
            case R.id.runningSetting:
                pushDisplaySettings(musicSwitch.isSwitchOpen(), photoSwitch.isSwitchOpen(), heartRateSwitch.isSwitchOpen(), isChecked);
                break;
            default:
                break;
        }
    }
}
