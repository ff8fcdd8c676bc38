/*
 * Turns the bracelet's sitting-too-long reminder on or off. The switch starts from the cached
 * actAlert flag, or on when there is no cached setting. A toggle goes to the bracelet, then on its
 * finished callback to the server, and on server success the cached setting is updated and handed
 * back to BraceletManager.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet.setting;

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

/**
 *  久坐提醒设置
 */
public class MoveRemindSettingActivity extends BaseActivity implements View.OnClickListener,  LineSwitchLayout.OnSelectChangeListener {

    //久坐提醒
    private LineSwitchLayout moveRemindSwitch;

    /**
     * Cached bracelet setting; null until one is loaded or a save here succeeds.
     */
    private BraceletSettingBean braceletSetting;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_move_remind_setting;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.moveRemind), "", true);

        moveRemindSwitch = (LineSwitchLayout) findViewById(R.id.switchMoveRemind);

        moveRemindSwitch.setTitle(getString(R.string.moveRemind));

        braceletSetting = BraceletManager.getInstance().getBraceletSetting();

        if (braceletSetting != null){
            // A stored value of 1 means on; any other value leaves the switch off.
            moveRemindSwitch.setIsOpen(braceletSetting.getActAlert()==1);
        }else {
            //默认开启
            moveRemindSwitch.turnOn();
        }
    }

    /**
     * When the bracelet is not connected, nothing is sent and the switch keeps the state the user
     * chose.
     */
    private void applySitReminder(final boolean isOpen){
        if (BraceletManager.getInstance().checkConnected(this)){
            showLoadingDialog();
            BraceletManager.getBraceletClient().setSitReminder(isOpen, new ResultCallback() {
                @Override
                public void finished() {
                    saveSitReminder(isOpen);
                }

                @Override
                public void onError(Throwable throwable) {
                    hideLoadingDialog();
                    ToastUtils.show(getString(R.string.setting_up_fail));
                }
            });
        }
    }

    private void saveSitReminder(final boolean isOpen) {

        // The request holds only the MAC address and actAlert; it also becomes the cache if none
        // exists yet.
        final BraceletSettingBean setting = new BraceletSettingBean();
        setting.setMac(BraceletManager.getInstance().getMac());
        setting.setActAlert(isOpen? 1: 0);

        InterfaceAPI.getInstance().saveBraceletSetting(setting, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                if (braceletSetting == null) {
                    braceletSetting = setting;
                }
                // Set again so that a cache object that already existed picks up the new value.
                braceletSetting.setActAlert(isOpen? 1: 0);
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

    @Override
    protected void initListener() {
        moveRemindSwitch.setOnSelectChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onSelectChanged(View view, boolean isChecked) {
        // Only the reminder switch's id triggers a bracelet update.
        switch (view.getId()){
            case R.id.switchMoveRemind:
                applySitReminder(isChecked);
                break;
        }
    }
}
