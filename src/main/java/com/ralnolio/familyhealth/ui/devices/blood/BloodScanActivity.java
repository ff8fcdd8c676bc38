/*
 * Searches for nearby blood pressure meters and lets the user bind one. initListener starts the
 * search, asking for Bluetooth to be enabled first if needed. startScan passes measureListener to
 * BluetoothManager and arms a 60-second timer, and onFoundFinish adds each new device name to
 * dataList. Each row's bind button stops the session and sends that name to
 * addBloodPressureDevice. Success broadcasts DeviceBindEvent and moves to the success screen,
 * while failure restarts the session. If the timer fires with an empty list, a dialog offers to
 * wait again, open help or leave.
 */
package com.ralnolio.familyhealth.ui.devices.blood;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iknet.iknetbluetoothlibrary.BluetoothManager;
import com.iknet.iknetbluetoothlibrary.MeasurementResult;
import com.iknet.iknetbluetoothlibrary.util.PermissionUtil;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.event.DeviceBindEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.bluetooth.BlueToothScanner;
import com.ralnolio.familyhealth.widget.dialog.SearchDevicesFailDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BloodScanActivity extends BaseRecyclerActivity<String> implements View.OnClickListener {
    private TextView tvNoDeviceTip;
    private BlueToothScanner scanner;
    private BluetoothManager bluetoothManager;
    /**
     * Carries the 60-second search timers posted by startScan, onResume and the fail dialog.
     */
    private Handler handler = new Handler();
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Shows the not-found dialog only when no device names have been collected and the activity is
     * still alive. If any device was listed, the timer ends silently.
     */
    private Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {

            if (dataList.isEmpty() && !isDestroyed()) {
                showDeviceNotFoundDialog();
            }
        }
    };
    /**
     * Set when the help page is opened from the fail dialog. onResume then arms a new timer and
     * clears the flag.
     */
    private boolean returnFromSettings = false;

    /**
     * Built on the first timeout and reused on later ones.
     */
    private SearchDevicesFailDialog failDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, BloodScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search_blood;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_search_blood_list;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * The manager must exist before startScan runs, since startScan hands it the listener.
     */
    @Override
    protected void initData() {
        bluetoothManager = BluetoothManager.getInstance(this);
        bluetoothManager.initSDK();
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", "搜索设备", "", true);
        findViewById(R.id.tvNoBind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts the search as soon as listeners are set up. The Bluetooth enable request uses code 1,
     * and a positive result leads to startScan.
     */
    @Override
    protected void initListener() {
        if (!bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1);
        } else {
            startScan();
        }
    }

    /**
     * Every call posts a fresh 60000 ms timer alongside starting the session.
     */
    private void startScan() {
        bluetoothManager.startBTAffair(measureListener);
        handler.postDelayed(scanTimeoutRunnable, 1000 * 60);
    }

    private static String logTag = "BloodScanActivity";
    private BluetoothManager.OnBTMeasureListener measureListener = new BluetoothManager.OnBTMeasureListener() {
        @Override
        public void onRunning(String s) {
            Log.d(logTag, "onRunning " + s);
        }

        // On each power report, asks the meter to start measuring one second later, using a
        // Handler on the current thread's looper.
        @Override
        public void onPower(String s) {
            Log.d(logTag, "onPower " + s);

            //延时发送检测
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(logTag, "发送开始检测");
                    bluetoothManager.startMeasure();
                }
            }, 1000);
        }

        @Override
        public void onMeasureResult(MeasurementResult measurementResult) {
            Log.d(logTag, "onMeasureResult " + measurementResult);
        }

        @Override
        public void onMeasureError() {
            Log.d(logTag, "onMeasureError ");
        }

        // Collects names rather than devices and skips names already listed. For example, a found
        // list of A and B with dataList holding A adds only B. Returning null chooses no device to
        // connect to.
        @Override
        public BluetoothDevice onFoundFinish(List<BluetoothDevice> list) {
            Log.d(logTag, "onFoundFinish " + list);
            for (BluetoothDevice bluetoothDevice : list) {
                if (!dataList.contains(bluetoothDevice.getName())) {
                    dataList.add(bluetoothDevice.getName());
                }
            }
            // The whole list is redrawn on every callback, even when nothing new was added.
            recyclerView.getAdapter().notifyDataSetChanged();
            return null;
        }

        @Override
        public void onDisconnected(BluetoothDevice bluetoothDevice) {
            Log.d(logTag, "onDisconnected " + bluetoothDevice);
        }

        @Override
        public void onConnected(boolean b, BluetoothDevice bluetoothDevice) {
            Log.d(logTag, "onConnected " + b + bluetoothDevice);
        }
    };

    /**
     * The divider under the last row is hidden. With three names, position 2 hides its line and
     * positions 0 and 1 show theirs.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String item = dataList.get(position);
        viewHolder.tvDesc.setText(item);
        if (position == dataList.size() - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        // item is the row's device name and is what gets sent to the bind request.
        viewHolder.btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                showLoadingDialog();
                // The Bluetooth session is stopped while the bind request runs. It is restarted
                // only in onReqFailed.
                bluetoothManager.stopBTAffair();
                InterfaceAPI.getInstance().addBloodPressureDevice(new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        hideLoadingDialog();
                        EventBus.getDefault().post(new DeviceBindEvent(true));
                        BloodBindSuccessActivity.start(view.getContext());
                        // Binding ends this screen after the bind event and the success screen
                        // have been launched.
                        finish();
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String s) {
                        hideLoadingDialog();
                        ToastUtils.showToast("绑定失败");
                        bluetoothManager.startBTAffair(measureListener);
                    }
                }, item);
            }
        });
    }


    @Override
    public void loadPage(int page) {

    }

    /**
     * Caches the row views; btnBind is the row's tvBtn text view.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvDesc;
        public TextView btnBind;
        public View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            btnBind = itemView.findViewById(R.id.tvBtn);
            lineView = itemView.findViewById(R.id.viewLine);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rearms the search timer only when coming back from the help page opened by the fail
        // dialog.
        if (returnFromSettings) {
            handler.postDelayed(scanTimeoutRunnable, 1000 * 60);
            returnFromSettings = false;
        }
    }

    @Override
    public void onClick(View v) {

    }

    // 设备未找到时显示对话框
    private void showDeviceNotFoundDialog() {
        if (failDialog == null) {
            failDialog = new SearchDevicesFailDialog(BloodScanActivity.this, "未发现血压计，请确保血压计有电并且贴近手机", new SearchDevicesFailDialog.OnDialogClick() {
                @Override
                public void onItemSelected(int position) {
                    // Position 0 waits another 60 seconds for the ongoing search. Position 1 opens
                    // the help page and flags onResume to rearm the timer. Position 2 leaves the
                    // screen.
                    switch (position) {
                        case 0:
                            // 再次点击搜索
                            handler.postDelayed(scanTimeoutRunnable, 1000 * 60);
                            break;
                        case 1:
                            BaseWebViewActivity.startActivity(BloodScanActivity.this, "https://help.example/inner/#/pulseHelp", getString(R.string.help));
                            returnFromSettings = true;
                            break;
                        case 2:
                            finish();
                            break;
                    }
                }
            });
        }
        // Dismissing first means a dialog still open from an earlier timeout is reset before it is
        // shown again.
        failDialog.dismiss();
        failDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any Bluetooth session still running when the screen is destroyed.
        bluetoothManager.stopBTAffair();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the Bluetooth enable request. After returning from app settings with location
        // permission, the search restarts through searchBluetooth instead of startScan, so no
        // timer is armed on that path.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                //蓝牙已打开
                startScan();
            } else {
                finish();
                ToastUtils.showToast("请先打开蓝牙");
            }
        } else if (requestCode == REQUEST_SETTINGS) {
            // 从设置页面返回后检查权限
            if (PermissionUtil.checkLocationPermission(this)) {
                bluetoothManager.searchBluetooth();
            } else {
                Toast.makeText(this, "权限获取失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Request code for the app-details settings screen opened by openAppSettings.
     */
    private static final int REQUEST_SETTINGS = 102;

    // 显示权限设置引导对话框

    private void showLocationPermissionDialog() {
        // The dialog cannot be cancelled, so the user must either leave or open settings.
        // Exceptions from building or showing it are only printed.
        try {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("蓝牙扫描需要定位权限。\n请点击“设置”-“权限管理”-“定位”打开所需权限。")
                    .setCancelable(false)
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openAppSettings();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For request code 101, an empty result array counts as a denial. A denial shows a toast and
     * then the settings guidance dialog.
     */
    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101) {
            // 蓝牙权限结果
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                Toast.makeText(this, "权限获取失败", Toast.LENGTH_SHORT).show();
                showLocationPermissionDialog();
            }
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's own details page, and the result comes back under
        // REQUEST_SETTINGS.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_SETTINGS);
    }
}
