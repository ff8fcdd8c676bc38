/*
 * Registers a found bracelet, given by the "MAC" intent extra, with the server once the user
 * confirms that it vibrated, or disconnects it if they say it did not. On confirmation,
 * addUserDevice runs first. Its success stores the task info, then starts the settings request and
 * the alarm-config request. Only the settings success opens the success screen and posts the bind
 * events. The back key also disconnects.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BraceletAlarmBean;
import com.ralnolio.familyhealth.mode.BraceletSettingBean;
import com.ralnolio.familyhealth.mode.TaskInfoBean;
import com.ralnolio.familyhealth.mode.event.BraceletBindEvent;
import com.ralnolio.familyhealth.mode.event.DeviceBindEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 手环震动界面
 */
public class BraceletShakeActivity extends BaseActivity implements View.OnClickListener {

    private TextView shakeView, noShakeView;
    private String macAddress;
    /**
     * Filled in only by the addUserDevice success callback and read by finishBinding's success
     * callback as the extras for the success screen.
     */
    Bundle taskInfoBundle;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_shake;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setToolbarContent("", getResources().getString(R.string.search_devices), "", true);
        shakeView = (TextView) findViewById(R.id.tvShake);
        noShakeView = (TextView) findViewById(R.id.tvNoShake);
        Bundle bundle = getIntent().getExtras();
        // Defaults to an empty string when the extra is absent, so bindBracelet may be called with
        // an empty MAC.
        macAddress = bundle.getString("MAC", "");
    }

    @Override
    protected void initListener() {
        shakeView.setOnClickListener(this);
        noShakeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Disconnecting runs after the navigation-button handler, whatever that handler does
            // to this screen.
            case R.id.tvNoShake:
                onNavigationBtnClicked();
                cancelBinding();
                break;
            case R.id.tvShake:
                bindBracelet(macAddress);
                break;
            default:
                break;
        }
    }

    private void cancelBinding() {
        BraceletManager.getInstance().disconnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key disconnects, and it does not consume the event, so the default back
        // handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelBinding();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindBracelet(final String mac) {
        // The dialog is hidden by the addUserDevice failure or by either finishBinding callback;
        // loadAlarms never hides it.
        showLoadingDialog();
        InterfaceAPI.getInstance().addUserDevice(mac, 1, getString(R.string.smart_bracelet), new ReqCallBack() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                TaskInfoBean taskInfoBean = jsonResponse.getData(new TypeToken<TaskInfoBean>() {
                });
                // Must be built before finishBinding is called, because that request's success
                // callback passes this bundle to the next screen.
                taskInfoBundle = new Bundle();
                taskInfoBundle.putSerializable("taskInfo", taskInfoBean);
                finishBinding(mac);
                // Runs alongside the settings request, and its outcome does not affect the loading
                // dialog or navigation.
                loadAlarms(mac);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void finishBinding(final String mac) {
        InterfaceAPI.getInstance().getBraceletSetting(mac, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                BraceletSettingBean braceletSettingBean = jsonResponse.getData(new TypeToken<BraceletSettingBean>() {
                });
                // The setting is both set on the manager and saved through it, and the bound flag
                // and MAC are set only after the success screen is opened.
                BraceletManager.getInstance().setSettingBean(braceletSettingBean);
                hideLoadingDialog();
                openActivity(BraceletBindSuccessActivity.class, taskInfoBundle);
                BraceletManager.getInstance().setBound(true);
                BraceletManager.getInstance().setMac(mac);
                BraceletManager.getInstance().saveSettingBean(braceletSettingBean);
                EventBus.getDefault().post(new BraceletBindEvent(true));
                EventBus.getDefault().post(new DeviceBindEvent(true));
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(errorMsg);
                // Even when settings fail, the manager is marked bound with this MAC, but no
                // settings are stored, no events are posted and no screen opens.
                BraceletManager.getInstance().setBound(true);
                BraceletManager.getInstance().setMac(mac);
            }
        });
    }

    private void loadAlarms(String macAddress) {
        InterfaceAPI.getInstance().getAlarmConfig(macAddress, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                List<BraceletAlarmBean> alarms = response.getData(new TypeToken<List<BraceletAlarmBean>>() {
                });
                // Replaces the manager's alarms; a failed request is ignored and leaves the
                // earlier alarms in place.
                BraceletManager.getInstance().setAlarms(alarms);
            }

            @Override
            public void onReqFailed(JsonResponse response, String err) {
            }
        });
    }
}
