/*
 * Lets the user pick one of three service states (free, busy, offline) and sends the change to the
 * server. On start, initData fetches the current state, and getSetServiceState greys out that
 * option and removes its click listener, leaving the other options clickable through onClick. A
 * click goes through getChangeState, which refuses a change less than five seconds after the last
 * successful response, using a timestamp kept in preUtils under setServiceStateTime. When the
 * server accepts the switch, the new presence is also published through the IM SDK's event
 * subscribe service and the screen closes.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.SetServiceState;
import com.ralnolio.yjkapp.model.event.RemoveSetStateEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.event.OnlineStateCode;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventManager;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置服务状态
 */

public class SetServiceStatusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound in initView. They start with no click listeners, so no option reacts until the
     * current-state request succeeds.
     */
    private TextView tvFree,tvBusy,tvOffLine;
    /**
     * Server state codes. The value 1 has no constant here and falls to the default branch, as
     * does any other unlisted value.
     */
    public static final int FREE_STATE = 0;//空闲
    public static final int BUSY_STATE = 2;//繁忙
    public static final int OFF_LINE_STATE = 3;//离线
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_set_service_status;
    }

    @Override
    protected void initData() {
        // Needs initView to have run first, because the callback styles the three TextViews.
        getSetServiceState();
    }

    /**
     * Asks the server for the current state and styles the three options. The active option gets
     * color_ccc and a null listener so it cannot be selected again, while the others get color_333
     * and this activity as listener. For example, state 2 greys tvBusy and leaves tvFree and
     * tvOffLine clickable.
     */
    private void getSetServiceState() {
        InterfaceAPI.getInstance().getSetServiceState(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                SetServiceState setServiceState = jsonResponse.getData(SetServiceState.class);
                int state = setServiceState.getState();
                switch (state){
                    case FREE_STATE://空闲
                        tvFree.setTextColor(getResources().getColor(R.color.color_ccc));
                        tvBusy.setTextColor(getResources().getColor(R.color.color_333));
                        tvOffLine.setTextColor(getResources().getColor(R.color.color_333));

                        tvBusy.setOnClickListener(SetServiceStatusActivity.this);
                        tvFree.setOnClickListener(null);
                        tvOffLine.setOnClickListener(SetServiceStatusActivity.this);
                        break;
                    case BUSY_STATE://繁忙
                        tvFree.setTextColor(getResources().getColor(R.color.color_333));
                        tvBusy.setTextColor(getResources().getColor(R.color.color_ccc));
                        tvOffLine.setTextColor(getResources().getColor(R.color.color_333));

                        tvBusy.setOnClickListener(null);
                        tvFree.setOnClickListener(SetServiceStatusActivity.this);
                        tvOffLine.setOnClickListener(SetServiceStatusActivity.this);
                        break;
                    case OFF_LINE_STATE://离线
                        tvFree.setTextColor(getResources().getColor(R.color.color_333));
                        tvBusy.setTextColor(getResources().getColor(R.color.color_333));
                        tvOffLine.setTextColor(getResources().getColor(R.color.color_ccc));
                        tvBusy.setOnClickListener(SetServiceStatusActivity.this);
                        tvFree.setOnClickListener(SetServiceStatusActivity.this);
                        tvOffLine.setOnClickListener(null);
                        break;
                    // An unknown code leaves all three options enabled and in the normal colour.
                    default:
                        tvFree.setTextColor(getResources().getColor(R.color.color_333));
                        tvBusy.setTextColor(getResources().getColor(R.color.color_333));
                        tvOffLine.setTextColor(getResources().getColor(R.color.color_333));
                        tvBusy.setOnClickListener(SetServiceStatusActivity.this);
                        tvFree.setOnClickListener(SetServiceStatusActivity.this);
                        tvOffLine.setOnClickListener(SetServiceStatusActivity.this);
                        break;
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure only a toast is shown, so the options keep the listeners they already
                // had, which on first load is none.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.set_service_status),true);
        tvBusy = findViewById(R.id.tvBusy);
        tvFree = findViewById(R.id.tvFree);
        tvOffLine = findViewById(R.id.tvOffLine);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view to its state code. Only views given this listener in
        // getSetServiceState reach here.
        switch (v.getId()){
                case R.id.tvBusy://繁忙
                    getChangeState(BUSY_STATE);
                    break;
                case R.id.tvFree://空闲
                    getChangeState(FREE_STATE);
                    break;
                case R.id.tvOffLine://离线
                    getChangeState(OFF_LINE_STATE);
                    break;
        }
    }

    /**
     * Sends a state change to the server, guarded by a five-second throttle.
     */
    private void getChangeState(final int type){
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.logDebug("SetServiceStatusActivity","currentTimeMillis:"+currentTimeMillis);
        long setServiceStateTime = preUtils.getLong("setServiceStateTime");
        LogUtils.logDebug("SetServiceStatusActivity","setServiceStateTime:"+setServiceStateTime);
        //间隔五秒
        if(currentTimeMillis-setServiceStateTime>5*1000){
            showLoadingDialog();
            InterfaceAPI.getInstance().getChangeState(type, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    hideLoadingDialog();
                    //移除快速修改在线状态提示
                    EventBus.getDefault().post(new RemoveSetStateEvent());
                    //保存切换服务状态的时间
                    preUtils.putLong2("setServiceStateTime",System.currentTimeMillis());
                    // The timestamp above is saved on every successful response, even when the
                    // server then refuses the switch, so the throttle also counts refused
                    // attempts.
                    SetServiceState serviceState = jsonResponse.getData(SetServiceState.class);
                    boolean interchange = serviceState.isInterchange();
                    // interchange tells whether the server applied the change. When it is false,
                    // getResult supplies the text shown in the dialog.
                    if(interchange){
                        ToastUtils.showToast("设置成功");
                        // Free and busy both publish an online presence, and only offline
                        // publishes the offline code. The presence is published before finish
                        // closes the screen.
                        switch (type){
                            case FREE_STATE://空闲
                                setOnline();
                                break;
                            case BUSY_STATE://繁忙
                                setOnline();
                                break;
                            case OFF_LINE_STATE://离线
                                setOffline();
                                break;
                        }
                        finish();
                    }else {
                        // The dialog has one button. Its OK closes the screen, and cancel does
                        // nothing.
                        TipsDialog.createOneButton(SetServiceStatusActivity.this, "无法切换", serviceState.getResult(), "我知道了", new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                finish();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show();
                    }
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                    // The loading dialog is hidden on both outcomes, so it does not stay on screen
                    // after a failure.
                    hideLoadingDialog();
                    ToastUtils.showToast(errorMsg);
                }
            });
        }else {
            ToastUtils.showToast(getString(R.string.quickly_set_online_status_tip));
        }
    }
    /**
     * 设置在线状态
     */
    private void setOnline() {
        // Builds the event from the current network type for the link, the Online code and the
        // same fixed flags and number that setOffline uses. It then publishes the event through
        // the event subscribe service.
        com.netease.nimlib.sdk.event.model.Event netOnlineEvent = null;

        netOnlineEvent = OnlineStateEventManager.buildOnlineStateEvent(
                NetworkUtil.getNetworkTypeForLink(SetServiceStatusActivity.this),
                OnlineStateCode.Online.getValue(), true, false, 604800);

        NIMClient.getService(EventSubscribeService.class).publishEvent(netOnlineEvent);
    }
    /**
     * 设置离线状态
     */
    private void setOffline() {
        // Identical to setOnline except for the Offline state code.
        com.netease.nimlib.sdk.event.model.Event netOnlineEvent = null;

        netOnlineEvent = OnlineStateEventManager.buildOnlineStateEvent(
                NetworkUtil.getNetworkTypeForLink(SetServiceStatusActivity.this),
                OnlineStateCode.Offline.getValue(), true, false, 604800);

        NIMClient.getService(EventSubscribeService.class).publishEvent(netOnlineEvent);
    }
}
