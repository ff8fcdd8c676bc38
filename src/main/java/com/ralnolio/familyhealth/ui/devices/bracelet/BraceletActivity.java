/*
 * Shows the smart-bracelet screen, whose two buttons change role with the bound flag read from the
 * launch extras. When unbound, the main button opens Bluetooth scanning, or asks to turn Bluetooth
 * on first. When bound, it opens settings, and the second button, shown only then, confirms and
 * sends an unbind request. A successful unbind clears the shared bracelet manager and posts bind
 * events. The BraceletBindEvent subscriber here keeps the bound field and the buttons in step,
 * whichever screen posts the event.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.event.BraceletBindEvent;
import com.ralnolio.familyhealth.mode.event.DeviceBindEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.bluetooth.BlueToothUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description : 智能手环页面
 *
 */

public class BraceletActivity extends BaseActivity implements View.OnClickListener {

    private TextView mainButton;
    private TextView subButton;
    /**
     * Mirrors the bind state and is read by onClick to choose each button's action, so it must
     * change together with updateButtons, as onBraceletBind does.
     */
    private boolean bound;
    private int goodsId;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_smart_bracelet;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A missing bundle or extra leaves bound false, so the screen starts in the
                // unbound layout.
                bound = bundle.getBoolean("IS_BINDED", false);
                goodsId = bundle.getInt("goods_id");
            }
        }
        setToolbarContent("", getResources().getString(R.string.smart_bracelet), "", true);
        mainButton = (TextView) findViewById(R.id.btnMain);
        subButton = (TextView) findViewById(R.id.btnSub);
        updateButtons(bound);
    }

    private void updateButtons(boolean bound) {
        // The second button is hidden while unbound, so its unbound label is set but not visible;
        // both labels are still written so the text always matches the state.
        subButton.setVisibility(bound ? View.VISIBLE : View.GONE);
        if (bound) {
            mainButton.setText(getResources().getString(R.string.setting));
            subButton.setText(getResources().getString(R.string.unbind));
        } else {
            mainButton.setText(getResources().getString(R.string.go_and_bind));
            subButton.setText("咨询购买");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mainButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btnMain:
                if (bound) {
                    openActivityNotClose(BraceletSettingActivity.class, null);
                } else {
                    // With Bluetooth off this only asks to turn it on and does not open the scan
                    // screen, so the user taps again afterwards.
                    if (BlueToothUtils.isBluetoothEnabled(this)) {
                        openActivityNotClose(BraceletScanActivity.class, null);
                    } else {
                        BlueToothUtils.openBluetooth(this);
                    }
                }
                break;
            case R.id.btnSub:
                if (bound) {
                    showUnbindDialog();
                } else {
                    //咨询购买
                    showLoadingDialog();
                    // Asks the server for a chat account id and opens a one-to-one chat with it;
                    // the loading dialog is hidden on both outcomes.
                    InterfaceAPI.getInstance().getAllocationImId(new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse result) {
                            hideLoadingDialog();
                            // The response data is read as a map, and its imId entry becomes the
                            // chat target.
                            Map<String, String> data = result.getData(new TypeToken<HashMap>() {
                            });
                            String imId = data.get("imId");
                            MyP2PMessageActivity.start(view.getContext(), imId,
                                    NimUIKitImpl.commonP2PSessionCustomization, null);
                        }

                        @Override
                        public void onReqFailed(JsonResponse errorResponse, String errorMessage) {
                            hideLoadingDialog();
                            ToastUtils.show("网络异常");
                        }
                    });
                }
                break;
        }
    }

    @Subscribe
    public void onBraceletBind(BraceletBindEvent event) {
        // The new state is stored before redrawing so that later clicks pick the matching action.
        this.bound = event.isBind;
        if (event.isBind) {
            updateButtons(true);
        } else {
            updateButtons(false);
        }
    }

    private void showUnbindDialog() {
        TipsDialog dialog = TipsDialog.createTwoButton(
                BraceletActivity.this,
                getResources().getString(R.string.dialog_unbind_title),
                "",
                getResources().getString(R.string.enter),
                getResources().getString(R.string.cancel),
                new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        // The MAC is read from the bracelet manager when OK is pressed, not when
                        // the dialog opens.
                        String mac = BraceletManager.getInstance().getMac();
                        unbindDevice(mac);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }
        );
        dialog.show();
    }

    private void unbindDevice(String mac) {
        InterfaceAPI.getInstance().removeUserDevice(mac, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                ToastUtils.show(BraceletActivity.this.getString(R.string.unbind_success));
                // Local state is cleared before posting. Subscribers using EventBus's default
                // posting thread mode run inside post, so they already see the reset manager. The
                // BraceletBindEvent also reaches this activity's own subscriber, which switches
                // the buttons back to the unbound layout.
                BraceletManager.getInstance().setBound(false);
                BraceletManager.getInstance().reset();
                EventBus.getDefault().post(new BraceletBindEvent(false));
                EventBus.getDefault().post(new DeviceBindEvent(false));
            }

            @Override
            public void onReqFailed(JsonResponse errorResponse, String errorMessage) {
                // On failure the server message is shown and no local state changes.
                ToastUtils.show(errorMessage);
            }
        });
    }

}
