/*
 * Shows the latest blood pressure reading for the user's bound meter and takes a new one over
 * Bluetooth. initData fetches the bound device into bloodBean and the latest record into
 * checkInfo. The start button goes through startCheck: it refetches when no device is known,
 * otherwise it calls startScan. startScan either asks for Bluetooth to be enabled or shows the
 * progress overlay, arms a 60-second timeout and hands measureListener to BluetoothManager. The
 * listener callbacks drive the overlay and the measuring flag, which blocks the back key, and a
 * finished measurement is saved to the server and redrawn from the saved record.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.iknet.iknetbluetoothlibrary.BluetoothManager;
import com.iknet.iknetbluetoothlibrary.MeasurementResult;
import com.iknet.iknetbluetoothlibrary.util.PermissionUtil;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BloodBean;
import com.ralnolio.familyhealth.mode.BloodCheckInfoBean;
import com.ralnolio.familyhealth.mode.event.RefreshHomeFragmentEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BloodDataActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCheckTime;
    private TextView tvSystolic;//收缩压
    private TextView tvDiastolic;//舒张压
    private TextView tvHeart;
    private View evaluateView;//评分区域
    private TextView tvValueTip;
    private View flag1View;
    private View flag2View;
    private View flag3View;
    private TextView tvStartCheck;
    private BluetoothManager bluetoothManager;
    private View startingDialog;
    private ImageView startingImg;
    private TextView tvStartingTip;
    private View startingBtn;
    /**
     * Created with the activity, so the timeout posted by startScan runs on the main looper.
     * onConnected and the overlay's stop button remove it from here.
     */
    private Handler handler = new Handler();
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Fires 60000 ms after startScan unless a connection or the stop button removes it first. It
     * then hides the overlay and ends the Bluetooth session.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            startingDialog.setVisibility(View.GONE);
            bluetoothManager.stopBTAffair();
        }
    };
    /**
     * Library callbacks for one session, driving the overlay views and the measuring flag. Each of
     * onMeasureResult, onMeasureError and onDisconnected clears measuring.
     */
    private BluetoothManager.OnBTMeasureListener measureListener = new BluetoothManager.OnBTMeasureListener() {
        @Override
        public void onRunning(String s) {
            Log.d(logTag, "onRunning " + s);
        }

        @Override
        public void onPower(String s) {
            Log.d(logTag, "onPower " + s);
            // A reported power value of 3600 or less abandons the measurement with a toast and
            // hides the overlay. A higher value switches the overlay to its measuring state and
            // hides its stop button, so the session can no longer be cancelled from the overlay.
            int powerVal = Integer.valueOf(s);
            if (powerVal <= 3600) {
                ToastUtils.showToast("电压不足，请先充电");
                startingDialog.setVisibility(View.GONE);
            } else {
                tvStartingTip.setText("正在测量...");
                // From here until a result, an error or a disconnect, onKeyDown swallows the back
                // key.
                measuring = true;
                startingBtn.setVisibility(View.GONE);
                startingImg.setImageResource(R.mipmap.blood_connect);
            }
        }

        @Override
        public void onMeasureResult(MeasurementResult measurementResult) {
            Log.d(logTag, "onMeasureResult " + measurementResult);
            measuring = false;
            tvStartCheck.setText("重新测量");
            tvStartingTip.setText("测量结束");
            startingImg.setImageResource(R.mipmap.blood_success);
            // The one-second delay keeps the success icon visible before the overlay closes.
            tvStartingTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startingDialog.setVisibility(View.GONE);
                }
            }, 1000);
            // The loading dialog is closed by whichever save callback runs.
            showLoadingDialog();
            // The home refresh event is posted at once, before the save request has answered.
            EventBus.getDefault().post(new RefreshHomeFragmentEvent());
            // Sends the bound device's deviceMac with the systolic, diastolic and heart rate
            // values. A successful response is parsed as a BloodCheckInfoBean, replaces checkInfo
            // and redraws the summary.
            InterfaceAPI.getInstance().saveBloodPressureRecord(new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    hideLoadingDialog();
                    checkInfo = jsonResponse.getData(new TypeToken<BloodCheckInfoBean>() {
                    });
                    updateCheckInfoView();
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String s) {
                    hideLoadingDialog();
                    ToastUtils.showToast("保存失败:" + s);
                }
            }, bloodBean.deviceMac, measurementResult.getCheckShrink(), measurementResult.getCheckDiastole(), measurementResult.getCheckHeartRate());
        }

        @Override
        public void onMeasureError() {
            Log.d(logTag, "onMeasureError ");
            tvStartingTip.setText("测量结束");
            measuring = false;
            tvStartCheck.setText("重新测量");
            startingImg.setImageResource(R.mipmap.blood_error);
            tvStartingTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startingDialog.setVisibility(View.GONE);
                }
            }, 1000);
        }

        // The device returned here is the one the library uses. bloodBean.deviceMac is compared
        // with each device's name, not its address, and null is returned when no name matches.
        @Override
        public BluetoothDevice onFoundFinish(List<BluetoothDevice> list) {
            Log.d(logTag, "onFoundFinish " + list);
            for (BluetoothDevice bluetoothDevice : list) {
                if (bloodBean.deviceMac.equals(bluetoothDevice.getName())) {
                    return bluetoothDevice;
                }
            }
            return null;
        }

        @Override
        public void onDisconnected(BluetoothDevice bluetoothDevice) {
            Log.d(logTag, "onDisconnected " + bluetoothDevice);
            startingDialog.setVisibility(View.GONE);
            measuring = false;
            ToastUtils.showToast("蓝牙断开连接");
        }

        // Any connect callback cancels the 60-second timeout, whatever the value of the flag.
        @Override
        public void onConnected(boolean b, BluetoothDevice bluetoothDevice) {
            Log.d(logTag, "onConnected " + b + bluetoothDevice);
            handler.removeCallbacks(timeoutRunnable);
        }
    };
    /**
     * True only between an accepted onPower and the next result, error or disconnect.
     */
    private boolean measuring = false;
    /**
     * Null until getBloodPressureDevice succeeds; startCheck uses this to choose between
     * refetching and scanning.
     */
    BloodBean bloodBean;
    /**
     * Holds the most recent record, either loaded by initData or returned after a save.
     * updateCheckInfoView draws from it.
     */
    BloodCheckInfoBean checkInfo;

    public static void start(Context context) {
        Intent intent = new Intent(context, BloodDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_smart_blood_data;
    }

    private static String logTag = "BloodDataActivity";

    @Override
    protected void initView() {
        setToolbarContent("", "血压", "测量记录", true);

        tvCheckTime = (TextView) findViewById(R.id.v_checktime);
        tvSystolic = (TextView) findViewById(R.id.v_data_shrinkp);
        tvDiastolic = (TextView) findViewById(R.id.v_data_diastolep);
        tvHeart = (TextView) findViewById(R.id.v_data_heart);
        evaluateView = findViewById(R.id.v_evaluate);
        tvValueTip = (TextView) findViewById(R.id.v_value_tip);
        flag1View = findViewById(R.id.v_flag1);
        flag2View = findViewById(R.id.v_flag2);
        flag3View = findViewById(R.id.v_flag3);
        tvStartCheck = (TextView) findViewById(R.id.v_startcheck);
        startingDialog = findViewById(R.id.v_starting_dialog);
        startingImg = (ImageView) findViewById(R.id.v_starting_img);
        tvStartingTip = (TextView) findViewById(R.id.v_starting_tip);
        startingBtn = findViewById(R.id.v_starting_btn);
        // Giving the overlay a click listener makes it consume taps, so views underneath cannot be
        // pressed while it is shown.
        findViewById(R.id.v_starting_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The SDK is initialised here so that startScan can later start a session on it.
        bluetoothManager = BluetoothManager.getInstance(this);
        bluetoothManager.initSDK();
    }

    @Override
    protected void initData() {
        // Only the device request's callbacks hide this dialog; the latest-record request never
        // touches it.
        showLoadingDialog();

        InterfaceAPI.getInstance().getBloodPressureDevice(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                bloodBean = jsonResponse.getData(new TypeToken<BloodBean>() {
                });
                if (bloodBean != null) {
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String s) {
                hideLoadingDialog();
                ToastUtils.showToast("网络异常：" + s);
            }
        });
        // When startCheck calls initData again after a record has loaded, only the device request
        // repeats.
        if (checkInfo == null) {
            InterfaceAPI.getInstance().getLatestBloodPressureRecord(new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    checkInfo = jsonResponse.getData(new TypeToken<BloodCheckInfoBean>() {
                    });
                    updateCheckInfoView();
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String s) {
                    ToastUtils.showToast("网络异常：" + s);
                }
            });
        }

    }

    /**
     * Does nothing when checkInfo is null. results selects exactly one of the three flag views: 0
     * shows flag1, 1 shows flag2, and any other value, for example 2 or -1, shows flag3.
     */
    private void updateCheckInfoView() {
        if (checkInfo != null) {
            tvCheckTime.setText(checkInfo.createTime);
            tvSystolic.setText(checkInfo.shrinkp + "");
            tvDiastolic.setText(checkInfo.diastolep + "");
            tvHeart.setText(checkInfo.heart + "");
            tvValueTip.setText(checkInfo.interpret);
            evaluateView.setVisibility(View.VISIBLE);
            if (checkInfo.results == 0) {
                flag1View.setVisibility(View.VISIBLE);
                flag2View.setVisibility(View.GONE);
                flag3View.setVisibility(View.GONE);
            } else if (checkInfo.results == 1) {
                flag1View.setVisibility(View.GONE);
                flag2View.setVisibility(View.VISIBLE);
                flag3View.setVisibility(View.GONE);
            } else {
                flag1View.setVisibility(View.GONE);
                flag2View.setVisibility(View.GONE);
                flag3View.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void initListener() {
        tvStartCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCheck();
            }
        });
        // Manual cancel: it ends the session, drops the pending timeout and hides the overlay.
        startingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bluetoothManager.stopBTAffair();
                handler.removeCallbacks(timeoutRunnable);
                startingDialog.setVisibility(View.GONE);
            }
        });
        // tvRightContent is the toolbar's right-hand text set in initView. It opens the
        // measurement history list.
        tvRightContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BloodChecklistActivity.start(view.getContext());
            }
        });
    }

    /**
     * With no bound device, this retries the device fetch instead of scanning, so the user must
     * press again once bloodBean arrives.
     */
    private void startCheck() {
        if (bloodBean == null) {
            initData();
        } else {
            startScan();
        }
    }

    /**
     * The enable request uses request code 1. onActivityResult calls back into startScan when the
     * user accepts and finishes the activity when they refuse.
     */
    private void startScan() {
        if (!bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1);
        } else {
            // The timeout is armed before the session starts: 1000 * 60 = 60000 ms.
            handler.postDelayed(timeoutRunnable, 1000 * 60);
            startingDialog.setVisibility(View.VISIBLE);
            tvStartingTip.setText("连接设备...");
            startingImg.setImageResource(R.mipmap.blood_sreach);
            startingBtn.setVisibility(View.VISIBLE);
            bluetoothManager.startBTAffair(measureListener);
        }
    }

    @Override
    public void onClick(View v) {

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
        // Code 1 is the Bluetooth enable request sent by startScan.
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
                startScan();
            } else {
                Toast.makeText(this, "权限获取失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Request code for the app-details settings screen opened by openAppSettings. Its result
     * rechecks location permission before scanning.
     */
    private static final int REQUEST_SETTINGS = 102;

    // 显示权限设置引导对话框

    private void showLocationPermissionDialog() {
        // The dialog cannot be cancelled, so the user must either leave the screen or open
        // settings. Exceptions from building or showing it are only printed.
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
     * For request code 101, an empty result array counts as a denial, the same as a refusal. A
     * denial falls through to the settings guidance dialog.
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
        // The package URI points the settings screen at this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_SETTINGS);
    }

    /**
     * Returning true consumes the back key while a measurement runs, so the screen stays open
     * until the measurement ends.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && measuring) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
