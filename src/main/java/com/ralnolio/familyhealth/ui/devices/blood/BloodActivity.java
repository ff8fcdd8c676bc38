/*
 * Shows the blood pressure monitor screen, whose two buttons change meaning depending on whether
 * the user has a bound device. initData fetches that device into bloodBean, where null means not
 * bound. It then sets the button labels and attaches the click handler. onClick either starts
 * scanning or opens the readings when the user taps the main button. The other button starts a
 * consultation chat or asks to unbind. A successful unbind reloads the state and posts
 * DeviceBindEvent(false) so other screens refresh their bind flags.
 */
package com.ralnolio.familyhealth.ui.devices.blood;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BloodBean;
import com.ralnolio.familyhealth.mode.event.DeviceBindEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BloodActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "BloodActivity";
    /**
     * Null means no bound device; otherwise its deviceMac identifies the device to unbind.
     */
    BloodBean bloodBean;
    private TextView primaryButton;
    private TextView secondaryButton;

    public static void start(Context context) {
        Intent starter = new Intent(context, BloodActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_smart_blood;
    }

    @Override
    protected void initView() {
        setToolbarContent("", "脉搏波血压计BP-88B", "", true);
        primaryButton = findViewById(R.id.btnMain);
        secondaryButton = findViewById(R.id.btnSub);
    }

    @Override
    protected void initData() {
        // Listeners are attached only after a successful response, so the buttons do nothing until
        // the device state has loaded once. It is also rerun after an unbind to relabel the
        // buttons.
        InterfaceAPI.getInstance().getBloodPressureDevice(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                bloodBean = jsonResponse.getData(new TypeToken<BloodBean>() {
                });
                // A bound device gets measure and unbind actions, and an unbound one gets bind and
                // buy-enquiry actions, matching the branches in onClick.
                if (bloodBean != null) {
                    primaryButton.setText("测血压");
                    secondaryButton.setText("解除绑定");
                } else {
                    primaryButton.setText("去绑定");
                    secondaryButton.setText("咨询购买");
                }
                primaryButton.setOnClickListener(BloodActivity.this);
                secondaryButton.setOnClickListener(BloodActivity.this);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String s) {
                hideLoadingDialog();
            }
        });
    }

    @Subscribe
    public void onDevicesChange(DeviceBindEvent event) {
        if (event.isBind) {
            finish();
        } else {
            initData();
        }
    }


    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(android.view.View view) {
        // Both buttons branch on bloodBean, so their actions always follow the labels set in
        // initData.
        switch (view.getId()) {
            case R.id.btnMain:
                if (bloodBean == null) {
                    BloodScanActivity.start(view.getContext());
                } else {
                    BloodDataActivity.start(view.getContext());
                }
                break;
            case R.id.btnSub:
                if (bloodBean == null) {
                    showLoadingDialog();
                    // Asks the server for a chat account id and opens a one-to-one chat with it,
                    // read from the "imId" key of the response map.
                    InterfaceAPI.getInstance().getAllocationImId(new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            hideLoadingDialog();
                            HashMap data = jsonResponse.getData(new TypeToken<HashMap>() {

                            });
                            String imId = (String) data.get("imId");
                            MyP2PMessageActivity.start(view.getContext()
                                    , imId, NimUIKitImpl.commonP2PSessionCustomization, null);
                        }

                        @Override
                        public void onReqFailed(JsonResponse jsonResponse, String s) {
                            hideLoadingDialog();
                            ToastUtils.show("网络异常");
                        }
                    });
                } else {
                    unbindDevice();
                }
                break;
        }
    }

    private void unbindDevice() {
        // Runs only when bloodBean is non-null, since onClick reaches it only from the bound
        // branch. The removal call gets bloodBean.deviceMac after the user confirms.
        TipsDialog.createTwoButton(this, "解除绑定后，将无法获取设备数 据，是否解除绑定？", "", getResources().getString(R.string.enter)
                , getResources().getString(R.string.cancel), new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        showLoadingDialog();
                        InterfaceAPI.getInstance().removeBloodPressureDevice(new ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(JsonResponse jsonResponse) {
                                hideLoadingDialog();
                                initData();
                                // Lets subscribers such as DeviceListActivity reload their bind
                                // flags after the removal.
                                EventBus.getDefault().post(new DeviceBindEvent(false));
                            }

                            @Override
                            public void onReqFailed(JsonResponse jsonResponse, String s) {
                                hideLoadingDialog();
                                ToastUtils.show("网络异常:" + s);
                            }
                        }, bloodBean.deviceMac);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
    }
}
