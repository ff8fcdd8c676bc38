/*
 * Entry screen for the medical kit, with two modes chosen by isBinded. initData reads the bound
 * flag, goods id and MAC from the extras, and refreshButtons picks the mode. When bound, the
 * second button asks to confirm an unbind that removes the device by MAC. When not bound, it
 * fetches an assigned chat id and opens a one-to-one chat. Unbinding and onBindChange both update
 * isBinded and then call refreshButtons.
 */
package com.ralnolio.familyhealth.ui.devices.medicalkit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.event.DeviceBindEvent;
import com.ralnolio.familyhealth.mode.event.UpdateMedicalKit;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MedicalKitActivity extends BaseActivity implements View.OnClickListener {
    private TextView goBindView, goBuyView;
    /**
     * Assigned the current activity in initView; nothing in this class clears it.
     */
    public static MedicalKitActivity instance;
    /**
     * Drives both the visibility of the bind button and the meaning of the second button.
     */
    private boolean isBinded;
    private int goodsId;
    /**
     * Sent to removeUserDevice when unbinding; stays null if the "MAC" extra is absent.
     */
    private String mac;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_medical_kit;
    }

    @Override
    protected void initView() {
        instance = this;
        setToolbarContent("", getString(R.string.bear_medical_kit), "", true);
        goBindView = findViewById(R.id.btnGoBind);
        goBuyView = findViewById(R.id.btnGoBuy);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras the fields keep their defaults (false, 0, null), so the screen opens in
        // unbound mode.
        if (extras != null) {
            isBinded = extras.getBoolean("IS_BINDED", false);
            goodsId = extras.getInt("goods_id");
            mac = extras.getString("MAC");
        }
        // refreshButtons touches the views found in initView, so initView must have run before
        // this.
        refreshButtons();
    }

    @Override
    protected void initListener() {
        goBindView.setOnClickListener(this);
        goBuyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGoBind:
                openActivityNotClose(BindMedicalKitActivity.class, null);
                break;
            case R.id.btnGoBuy:
                // When bound, the second button reads "unbind" and only opens the confirmation
                // dialog.
                if (isBinded) {
                    showUnbindDialog();
                    return;
                } else {
                    showLoadingDialog();
                    InterfaceAPI.getInstance().getAllocationImId(new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse resBean) {
                            hideLoadingDialog();
                            HashMap map = resBean.getData(new TypeToken<HashMap>() {
                            });
                            // The chat is opened with the imId from the response map, then this
                            // screen finishes.
                            String imId = (String) map.get("imId");
                            MyP2PMessageActivity.start(view.getContext(), imId, NimUIKitImpl.commonP2PSessionCustomization, null);
                            finish();
                        }

                        @Override
                        public void onReqFailed(JsonResponse resBean, String errMsg) {
                            hideLoadingDialog();
                            // Any failure shows the same fixed network-error text; errMsg is not
                            // shown.
                            ToastUtils.showToast("网络异常");
                        }
                    });
                }
                break;
        }
    }

    private void showUnbindDialog() {
        TipsDialog.createTwoButton(MedicalKitActivity.this, getResources().getString(R.string.dialog_unbind_title), "", getResources().getString(R.string.enter), getResources().getString(R.string.cancel), new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                unbindDevice();
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    private void unbindDevice() {
        // On success two events announce the unbind to other listeners; the local flag is then
        // cleared so the bind button reappears.
        InterfaceAPI.getInstance().removeUserDevice(mac, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse resBean) {
                ToastUtils.showToast(getString(R.string.unbind_success));
                EventBus.getDefault().post(new UpdateMedicalKit(false));
                EventBus.getDefault().post(new DeviceBindEvent(false));
                isBinded = false;
                refreshButtons();
            }

            @Override
            public void onReqFailed(JsonResponse resBean, String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });

    }

    /**
     * Lets other screens push the bind state; for example, isBind true hides the bind button and
     * relabels the second button as unbind.
     */
    @Subscribe
    public void onBindChange(UpdateMedicalKit baseEvent) {
        isBinded = baseEvent.isBind;
        refreshButtons();
    }

    private void refreshButtons() {
        // Bound: bind button gone and the second button says unbind. Unbound: bind button visible
        // and the second button says go and buy.
        goBindView.setVisibility(isBinded ? View.GONE : View.VISIBLE);
        goBuyView.setText(getString(isBinded ? R.string.unbind : R.string.go_and_buy));
    }
}
