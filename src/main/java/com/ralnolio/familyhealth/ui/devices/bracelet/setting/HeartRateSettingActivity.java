/*
 * Turns the bracelet's automatic heart-rate measurement on or off and sets how often it measures:
 * every 15, 30 or 60 minutes. The switch and the interval row are filled from the setting cached
 * by BraceletManager. Either control sends both the on/off state and checkFrequency to the
 * bracelet first, then to the server. Only on server success is the cached setting updated.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet.setting;

import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dalrerel.sdk.ResultCallback;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BraceletSettingBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;
import com.ralnolio.familyhealth.widget.LineItemLayout;
import com.ralnolio.familyhealth.widget.LineSwitchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *  心率设置
 */
public class HeartRateSettingActivity extends BaseActivity implements View.OnClickListener, LineSwitchLayout.OnSelectChangeListener {

    private ViewGroup rootView;
    /**
     * Built once in populateIntervalOptions, attached to rootView, and reused on every show.
     */
    private OptionsPickerView intervalPicker;

    private LineSwitchLayout autoDetectSwitch;
    private LineItemLayout intervalItem;

    /**
     * Option index maps to minutes as 0 to 15, 1 to 30 and 2 to 60; onOptionsSelect relies on this
     * order.
     */
    private List<String> intervalOptions = new ArrayList<>();
    /**
     * Starts at 0 and changes only after a pick, so the first opening highlights the 15-minute
     * option whatever interval is cached.
     */
    private int selectedIndex;
    /**
     * Measuring interval in minutes; stays 0 when there is no cached setting and nothing has been
     * picked yet.
     */
    private int checkFrequency;

    private BraceletSettingBean braceletSetting;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_heart_rate_setting;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.auto_heart_rate_detection), "", true);

        autoDetectSwitch = (LineSwitchLayout) findViewById(R.id.autoDetection);
        intervalItem = (LineItemLayout) findViewById(R.id.interval);
        // rootView must be found before populateIntervalOptions runs, because the picker uses it
        // as its decor view.
        rootView = (ViewGroup) findViewById(R.id.rootView);

        autoDetectSwitch.setTitle(getString(R.string.auto_heart_rate_detection));
        intervalItem.setTitle(getString(R.string.heart_rate_detection_interval));

        populateIntervalOptions();

        //获取手环设置
        braceletSetting = BraceletManager.getInstance().getBraceletSetting();

        if (braceletSetting != null){

            if (braceletSetting.getAutoCheckHeart() == 1){
                autoDetectSwitch.turnOn();
            }else {
                autoDetectSwitch.turnOff();
            }
            // The stored interval is shown with the same "minutes" string format the picker
            // options use.
            intervalItem.setStatusText(getString(R.string.time_interval_minutes, braceletSetting.getCheckFrequency()));
            checkFrequency = braceletSetting.getCheckFrequency();

        }

    }

    /**
     * Does nothing if the bracelet is not connected. Otherwise the dialog opened here is closed by
     * the device error callback or by the server callback in saveAutoMeasure.
     */
    private void applyAutoMeasure(final boolean isOpen, final int checkFrequency){
        if (BraceletManager.getInstance().checkConnected(this)){
            showLoadingDialog();
            BraceletManager.getBraceletClient().setAutoMeasureHeart(isOpen, checkFrequency, new ResultCallback() {
                @Override
                public void finished() {
                    saveAutoMeasure(isOpen, checkFrequency);
                }

                @Override
                public void onError(Throwable throwable) {
                    hideLoadingDialog();
                    ToastUtils.show(getString(R.string.setting_up_fail));
                }
            });
        }
    }

    private void saveAutoMeasure(final boolean isOpen, final int checkFrequency){

        // Declared final so the server callback can adopt this same object as the cache when none
        // exists.
        final BraceletSettingBean braceletSettingBean = new BraceletSettingBean();
        braceletSettingBean.setMac(BraceletManager.getInstance().getMac());
        braceletSettingBean.setAutoCheckHeart(isOpen? 1: 0);
        braceletSettingBean.setCheckFrequency(checkFrequency);

        InterfaceAPI.getInstance().saveBraceletSetting(braceletSettingBean, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                if (braceletSetting == null) {
                    braceletSetting = braceletSettingBean;
                }
                // Both fields are set again here because an existing cache object may still hold
                // the old values.
                braceletSetting.setAutoCheckHeart(isOpen? 1: 0);
                braceletSetting.setCheckFrequency(checkFrequency);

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
     *  时间间隔选择器选项
     */
    private void populateIntervalOptions(){
        intervalOptions.add(getString(R.string.time_interval_minutes, 15));
        intervalOptions.add(getString(R.string.time_interval_minutes, 30));
        intervalOptions.add(getString(R.string.time_interval_minutes, 60));

        intervalPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Any index other than 0 or 1 is treated as 60 minutes.
                if (options1 == 0) {
                    checkFrequency = 15;
                }else if (options1 == 1) {
                    checkFrequency = 30;
                }else {
                    checkFrequency = 60;
                }
                intervalItem.setStatusText(getString(R.string.time_interval_minutes, checkFrequency));

                //更新
                selectedIndex = options1;
                // The on/off state comes from the cached setting, not the switch, and counts as
                // off when no setting is cached.
                applyAutoMeasure(braceletSetting != null && braceletSetting.getAutoCheckHeart()==1, checkFrequency);

            }
        })
                .setCancelColor(getResources().getColor(R.color.color_00BBAA))
                .setSubmitColor(getResources().getColor(R.color.color_00BBAA))
                .setTextColorCenter(getResources().getColor(R.color.color_00BBAA))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTitleText(getString(R.string.heart_rate_detection_interval))
                .setDecorView(rootView)
                .build();

        intervalPicker.setPicker(intervalOptions);
    }


    private void showIntervalPicker(int position){
        // Covers the case where the picker has not been built yet, so it exists before
        // setSelectOptions is called.
        if (intervalPicker == null) {
            populateIntervalOptions();
        }
        intervalPicker.setSelectOptions(position);
        intervalPicker.show();

    }

    @Override
    protected void initListener() {
        intervalItem.setOnClickListener(this);
        autoDetectSwitch.setOnSelectChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.interval:
                showIntervalPicker(selectedIndex);
                break;
        }
    }

    @Override
    public void onSelectChanged(View view, boolean isChecked) {

        switch (view.getId()){
            case R.id.autoDetection:
                // Sends the switch's new state together with the interval last loaded or picked.
                applyAutoMeasure(isChecked, checkFrequency);
                break;
        }

    }
}
