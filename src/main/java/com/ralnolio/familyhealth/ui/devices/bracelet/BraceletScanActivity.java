/*
 * Scans for nearby bracelets over Bluetooth and lists them nearest first, with a bind button for
 * those the server reports as free. Each named device matching a fixed prefix is checked with the
 * server; devices with a bind record reach addDevice, which drops duplicates, sorts by signal
 * strength and refreshes the list. A 60-second timer shows a retry/help/cancel dialog if nothing
 * was listed. Tapping bind makes a brief connection, releases it and hands the MAC to the shake
 * screen. Bind events then close this screen.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet;

import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.sdk.ResultCallback;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.DeviceBindBean;
import com.ralnolio.familyhealth.mode.event.BlueToothEvent;
import com.ralnolio.familyhealth.mode.event.BraceletBindEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.SmartLog;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.bluetooth.BlueToothScanner;
import com.ralnolio.familyhealth.utils.bluetooth.BlueToothUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;
import com.ralnolio.familyhealth.widget.dialog.SearchDevicesFailDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * description : 扫描设备页面
 *
 */

public class BraceletScanActivity extends BaseRecyclerActivity<BraceletScanActivity.DevicesBean> implements View.OnClickListener, BlueToothScanner.OnScanCallback {

    private TextView noBindView;
    /**
     * Created on the first timeout and reused for later ones.
     */
    SearchDevicesFailDialog failDialog;

    private BlueToothScanner scanner;

    private Handler timeoutHandler;

    /**
     * Runs 60 seconds after a scan starts. When at least one device is already listed it does
     * nothing, so the failure dialog appears only for an empty list.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!dataList.isEmpty()) {
                return;
            }
            showSearchFailDialog();
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search_bracelet;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getResources().getString(R.string.search_devices), "", true);
        // Bound to the main looper, so the timeout runs on the UI thread, where dataList and the
        // dialog are used.
        timeoutHandler = new Handler(Looper.getMainLooper());
        // The list is filled only by scan results, so pull-to-refresh and paging are turned off,
        // and loadPage stays empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        noBindView = (TextView) findViewById(R.id.tvNoBind);
        ImageUtils.setRightDrawable(noBindView, R.drawable.ic_more, DensityUtils.dp2px(this, 7), DensityUtils.dp2px(this, 12));
        startScan();
    }

    @Override
    protected void initListener() {
        super.initListener();
        noBindView.setOnClickListener(this);
    }

    private void startScan() {
        // Permission is requested first. If it is not yet granted, nothing starts here, and
        // onRequestPermissionsResult calls startScan again once the first result is granted.
        BlueToothUtils.requestScanPermission(this);
        if (BlueToothUtils.hasScanPermission(this)) {
            scanner = new BlueToothScanner();
            // The scanner starts 500 ms later through the application's delayed post, while the
            // timeout counts from now, so the scan itself runs a little under 60 seconds before
            // the check.
            BaseApplication.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanner.startScan(BraceletScanActivity.this);
                }
            }, 500);
            timeoutHandler.postDelayed(scanTimeoutTask, 60 * 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked; a denied or empty result leaves the
        // screen without a scan.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        }
    }

    private void stopScan() {
        if (scanner != null) {
            scanner.stopScan();
        }
    }

    @Override
    public void loadPage(int page) {

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_search_bracelet_list;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Subscribe
    public void onBraceletChange(BraceletBindEvent event) {
        SmartLog.debug("isBind:"+event.isBind);
        if (event.isBind) {
            //绑定成功
            finish();
        }
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final DevicesBean bean = dataList.get(position);
        holder.descView.setText(bean.address);
        // The list is sorted strongest signal first, so row 0 is the nearest. The label appears
        // only when there are at least two devices to compare.
        if (position == 0 && dataList.size() > 1) {
            holder.nearestView.setVisibility(View.VISIBLE);
        } else {
            holder.nearestView.setVisibility(View.GONE);
        }
        // Already-bound devices get a grey, disabled button with no new listener, and free ones
        // get a green button that starts connectDevice. Because rows are recycled, both branches
        // set the background, enabled state and text.
        if (bean.bound) {
            holder.bindButton.setBackground(getResources().getDrawable(R.drawable.bg_gray_d4d4d4_radius_r4));
            holder.bindButton.setEnabled(false);
            holder.bindButton.setText(getString(R.string.already_bind));
        } else {
            holder.bindButton.setBackground(getResources().getDrawable(R.drawable.bg_green_00bbaa_radius_r4));
            holder.bindButton.setEnabled(true);
            holder.bindButton.setText(getString(R.string.click_bind));
            holder.bindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectDevice(bean);
                }
            });
        }
        // The divider is hidden only under the last row.
        if (position == dataList.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    private void connectDevice(final DevicesBean bean){
        //进入绑定流程
        if(!BraceletManager.getInstance().isConnected()) {
            showLoadingDialog();
            BraceletManager.getInstance().connect(bean.address, new BLEInitCallback() {
                        @Override
                        public void onSuccess() {
                            hideLoadingDialog();
                            //释放连接
                            disconnectBracelet();
                            Bundle bundle = new Bundle();
                            bundle.putString("MAC", bean.address);
                            openActivityNotClose(BraceletShakeActivity.class, bundle);
                        }

                        @Override
                        public boolean onFailure(int errorCode) {
                            hideLoadingDialog();
                            ToastUtils.show(getString(R.string.connect_fail));
                            return false;
                        }
                    }
            );
        }else{
            disconnectBracelet();
            Bundle bundle = new Bundle();
            bundle.putString("MAC", bean.address);
            openActivityNotClose(BraceletShakeActivity.class, bundle);
        }
    }

    private void disconnectBracelet(){
        // The disconnect outcome is not acted on; both callbacks are empty.
        BraceletManager.getInstance().disconnect(new ResultCallback() {
            @Override
            public void finished() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Subscribe
    public void onBraceletBind(BraceletBindEvent event) {
        // Both this method and onBraceletChange receive BraceletBindEvent, so a true value both
        // finishes the screen and runs the toolbar navigation action.
        if (event.isBind) {
            onNavigationBtnClicked();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNoBind:
                finish();
                break;
        }
    }

    private void showSearchFailDialog() {
        if (failDialog == null) {
            failDialog = new SearchDevicesFailDialog(BraceletScanActivity.this,
                    getResources().getString(R.string.dialog_search_devices_fail),
                    new SearchDevicesFailDialog.OnDialogClick() {
                        @Override
                        public void onItemSelected(int position) {
                            // Position 0 restarts scanning. Position 1 opens the help page and
                            // re-arms the timeout so the dialog can return. Position 2 closes the
                            // screen.
                            switch (position) {
                                case 0:
                                    //重试
                                    stopScan();
                                    startScan();
                                    timeoutHandler.postDelayed(scanTimeoutTask, 60 * 1000);
                                    break;
                                case 1:
                                    //查看帮助
                                    BaseWebViewActivity.startActivity(BraceletScanActivity.this, "https://h5-health.example/inner/#/braceletHelp",
                                            getString(R.string.help));
                                    timeoutHandler.postDelayed(scanTimeoutTask, 60 * 1000);
                                    break;
                                case 2:
                                    //取消
                                    finish();
                                    break;
                            }
                        }
                    });
        }
        // The single reused dialog is dismissed and shown again, so each timeout brings it up
        // afresh.
        failDialog.dismiss();
        failDialog.show();
    }

    private void addDevice(BluetoothDevice device, int rssi, boolean bound) {
        // The address is checked again because checkBindStatus is asynchronous. Two scan results
        // for the same device can both pass handleScanResult before either server reply arrives,
        // and only the first reply to land here is added.
        boolean isNew = true;
        for (DevicesBean bean : dataList) {
            if (bean.address.equals(device.getAddress())) {
                isNew = false;
                break;
            }
        }
        if (!isNew) {
            return;
        }
        SmartLog.info("add device:" + device.getAddress());
        DevicesBean bean = new DevicesBean();
        bean.address = device.getAddress();
        bean.name = device.getName();
        bean.bound = bound;
        bean.rssi = rssi;
        dataList.add(bean);
        // The whole list is re-sorted on each insert to keep the strongest RSSI first; for
        // example, rows at -70 and -55 dBm end up as -55 then -70.
        Collections.sort(dataList, new DeviceComparator());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi) {
        handleScanResult(device, rssi);
    }

    @Override
    protected void initData() {

    }

    private void handleScanResult(BluetoothDevice device, int rssi) {
        // Devices advertising no name are skipped, which also keeps the startsWith call below from
        // seeing null.
        if (device.getName() == null) {
            return;
        }
        SmartLog.debug("device NAME:" + device.getName() + ",address:" + device.getAddress());
        // Only names beginning with this prefix are treated as bracelets; all others are ignored.
        if (device.getName().startsWith("bong 5")) {
            //加入设备列表显示
            SmartLog.info("find device:" + device.getAddress());
            boolean isNew = true;
            for (DevicesBean bean : dataList) {
                if (bean.address.equals(device.getAddress())) {
                    isNew = false;
                    break;
                }
            }
            // A device not yet listed is sent to the server on every scan result that sees it,
            // until a reply adds it.
            if (isNew) {
                //检查设备是否已被绑定
                checkBindStatus(device, rssi);
                SmartLog.info("new device:" + device.getAddress());
            }
        }
    }

    @Subscribe
    public void onBlueToothEvent(BlueToothEvent event) {
        // Turning Bluetooth on restarts scanning, and turning it off stops the scanner; the
        // pending timeout is left as it is.
        if (event.isOpen) {
            startScan();
        } else {
            stopScan();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descView;
        public TextView nearestView;
        public TextView bindButton;
        public View dividerView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            descView = (TextView) itemView.findViewById(R.id.tvDesc);
            nearestView = (TextView) itemView.findViewById(R.id.tvNearest);
            bindButton = (TextView) itemView.findViewById(R.id.tvBtn);
            dividerView = itemView.findViewById(R.id.viewLine);
        }
    }

    public void checkBindStatus(final BluetoothDevice device, final int rssi) {
        // Only a successful reply with a non-empty list adds the device, using the first record's
        // bind flag. An empty list or a failed request adds nothing, though a later scan result
        // can trigger another check.
        InterfaceAPI.getInstance().checkDeviceBound(device.getAddress(), new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                List<DeviceBindBean> data = result.getData(new TypeToken<List<DeviceBindBean>>() {
                });
                if (data != null && !data.isEmpty()) {
                    final DeviceBindBean bean = data.get(0);
                    BraceletScanActivity.this.addDevice(device, rssi, bean.isBind());
                }
            }

            @Override
            public void onReqFailed(JsonResponse errorResponse, String errorMessage) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the scanner and removing the pending timeout keeps the fail dialog from being
        // shown after the activity is destroyed.
        stopScan();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(scanTimeoutTask);
        }
    }

    /**
     * Orders by descending RSSI: compare(-50, -70) returns -1, so the stronger -50 device sorts
     * first. Equal values return 0 and keep their relative order, since Collections.sort is
     * stable.
     */
    private class DeviceComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareByRssi((DevicesBean) o1, (DevicesBean) o2);
        }

        public int compareByRssi(DevicesBean bean1, DevicesBean bean2) {
            int rssi1 = bean1.rssi;
            int rssi2 = bean2.rssi;
            if (rssi1 > rssi2) {
                return -1;
            } else if (rssi1 < rssi2) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * One scanned bracelet, holding its MAC address, advertised name, server bind flag and the
     * RSSI at first sighting. That RSSI fixes its sort position, because it is never updated.
     */
    public class DevicesBean {
        public String name;
        public boolean bound;
        public String address;
        public int rssi;
    }
}
