/*
 * Runs one guided strip measurement (blood sugar, cholesterol or uric acid) against a Bluetooth
 * meter and uploads the reading. initData chooses the step images and texts for the measure type
 * and fills the recycler list with four steps. It then wires three view-model streams: hint text
 * goes to handleHintInfo, connect state to handleConnectResult and incoming frames to
 * handleNotifyData. Scanning starts once location permission is held, either directly in initData
 * or from the permission callback. On connect a command is written and notifications are enabled.
 * Each frame is then screened for error codes, command, strip type and zero value before a reading
 * is uploaded and the activity finishes with a result.
 */
package com.ralnolio.familyhealth.ui.devices.gi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.iknet.iknetbluetoothlibrary.util.PermissionUtil;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BloodSugarDao;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.devices.viewmodel.FastBleViewModel;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BloodSugarActivity extends BaseRecyclerActivity<BloodSugarActivity.MeasureStepBean> {
    /**
     * Drawable ids for steps one, two and four, set by setupMeasureType; step three always uses
     * the shared gi_common_step3 image.
     */
    private int firstStepImage, secondStepImage, fourthStepImage;
    /**
     * Display name of the measured item; it is inserted into the step texts, and isPaperMismatch
     * maps it to a strip type.
     */
    private String measureName;
    /**
     * Labels derived from the intent extras in initData and sent with the uploaded reading.
     */
    private String typeName, measureTypeName;
    private static final String TAG = "BloodSugarActivity";
    private static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MEASURE_TYPE = "measure_type";
    private FastBleViewModel bleViewModel;
    private BloodSugarDao measureResult;
    /**
     * Device names handed to the view model's scan in startScan.
     */
    private static final String[] SUPPORTED_DEVICES = {"ETB04", "ETB"};
    private static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String WRITE_CHARACTERISTIC_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY_CHARACTERISTIC_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    /**
     * Maps the Err code matched in a notification frame to the message shown in the status line; a
     * code not listed here yields null from get.
     */
    private static final Map<String, String> ERROR_MESSAGES = new ArrayMap<>();
    private TextView statusText;
    private ProgressBar progressBar;

    //权限请求code
    public static final int REQUEST_LOCATION_PERMISSION = 101;
    /**
     * Used by start as the request code and again as the result code when a reading uploads;
     * MeasureDeviceActivity checks it in onActivityResult.
     */
    public static final int REQUEST_MEASURE = 1001;

    static {
        ERROR_MESSAGES.put("Err10", "试纸受潮或者短路,请更换试纸！");
        ERROR_MESSAGES.put("Err09", "您的测量数值偏高,请尽快就医！");
        ERROR_MESSAGES.put("Err08", "您的测量数值偏低,请尽快就医！");
        ERROR_MESSAGES.put("Err07", "环境温度过高，需在14-40温度下进行测量！");
        ERROR_MESSAGES.put("Err06", "环境温度过低,需在14-40温度下进行测量！");
        ERROR_MESSAGES.put("Err05", "仪器电量过低,请更换电池！");
        ERROR_MESSAGES.put("Err02", "密码卡损坏,请更换密码卡！");
        ERROR_MESSAGES.put("Err81", "密码卡区码错误！");
        ERROR_MESSAGES.put("Err71", "仪器不支持该试纸！");
        ERROR_MESSAGES.put("Err61", "密码卡不正确,或者密码卡未正确插入卡槽中！");
    }

    /**
     * Launches for a result so the caller learns which measure type was recorded; type becomes the
     * time label, and measureType selects the strip kind (1, 2 or 3 in setupMeasureType).
     */
    public static void start(Activity context, int type, int measureType) {
        Intent intent = new Intent(context, BloodSugarActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MEASURE_TYPE, measureType);
        context.startActivityForResult(intent, REQUEST_MEASURE);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_blood_sugar;
    }

    @Override
    protected void initView() {
        super.initView();

        //判断是否获取了定位权限,并根据情况请求
        requestLocationPermission();

        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        statusText = findViewById(R.id.tv_blu_state);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    protected void initData() {
        // Both extras default to 0 when absent; with measureType 0, setupMeasureType matches no
        // case.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        int measureType = getIntent().getIntExtra(EXTRA_MEASURE_TYPE, 0);
        typeName = AppUtils.getMeasureTimeLabel(this, type);
        measureTypeName = AppUtils.getIndicatorKey(measureType);
        Log.e("BloodSugarActivity", typeName + "---" + measureTypeName);
        setupMeasureType(measureType);
        setupSteps();
        // These three observers are the only inputs from the Bluetooth layer; LiveData delivers
        // them on the main thread, bound to this activity's lifecycle.
        bleViewModel = BaseViewModel.create(this, FastBleViewModel.class);
        bleViewModel.getMessage().observe(this, this::handleHintInfo);
        bleViewModel.getConnectState().observe(this, this::handleConnectResult);
        bleViewModel.getNotifyData().observe(this, this::handleNotifyData);
        // When permission is still missing, scanning waits for onRequestPermissionsResult instead.
        if (PermissionUtil.hasLocationPermission(this)) {
            startScan();
        }
    }

    /**
     * Runs three seconds after a successful connection. Any parsed non-error frame sets
     * measureResult, so the rescan only happens when nothing usable has arrived yet; timeoutFired
     * then stays set and silences the failure dialogs and the scanning status in handleHintInfo.
     */
    private void onConnectTimeout() {
        if (measureResult == null) {
            timeoutFired = true;
            startScan();
        }
    }

    private void startScan() {
        // The scan window is 30 * 60 * 1000 = 1,800,000 ms, thirty minutes; connecting is only
        // attempted when the view model reports that the scan started.
        if (bleViewModel.startScan(this, SUPPORTED_DEVICES, 30 * 60 * 1000L)) {
            bleViewModel.scanAndConnect();
        }
    }

    /**
     * Maps each hint string from the view model to the status line and, for failures, to a retry
     * dialog. Once timeoutFired is set, those failure hints are ignored, so the automatic rescan
     * after a timeout shows no dialogs; any hint not listed is shown with the progress bar
     * visible.
     */
    private void handleHintInfo(String info) {
        Log.e(TAG, "handleHintInfo: " + info +  " ::" + timeoutFired);
        switch (info) {
            case "蓝牙连接失败":
                if (!timeoutFired) {
                    updateStatus(info, 0);
                    showRetryDialog("", "连接失败，请检查设备是否已开机!", "再次连接", "取消");
                }
                break;
            case "正在扫描设备":
                if (!timeoutFired) {
                    updateStatus("请等待测量结果", 1);
                }
                break;
            case "蓝牙连接成功":
                updateStatus("蓝牙连接成功", 0);
                // Arms the three-second timeout; showError and onDestroy cancel it.
                this.handler.postDelayed(this.hintTimeoutRunnable, 3000L);
                break;
            case "连接已断开":
                if (!timeoutFired) {
                    updateStatus(info, 0);
                    showRetryDialog("", "连接已断开", "再次测量", "取消");
                }
                break;
            case "写数据失败":
                if (!timeoutFired) {
                    updateStatus(info, 0);
                    showRetryDialog("", "数据读取失败，请重启测量仪器后再测量!", "再次测量", "取消");
                }
                break;
            case "没有检测到设备":
                if (!timeoutFired) {
                    updateStatus(info, 0);
                    showRetryDialog("", "没有检测到设备，请检查设备是否已打开或重启设备!", "再次连接", "取消");
                }
                break;
            default:
                updateStatus(info, 1);
                break;
        }
    }

    private void handleConnectResult(Boolean isconnnect) {
        Log.e(TAG, "handleConnectResult : " + isconnnect);
        // The fixed command is written first; after a 120 ms pause, notifications are enabled on
        // the same service, and frames then arrive in handleNotifyData.
        if (isconnnect) {
            bleViewModel.write(SERVICE_UUID, WRITE_CHARACTERISTIC_UUID,
                    "{01170331145030#42}".getBytes(), BloodSugarActivity::onWriteComplete);
            SystemClock.sleep(120);
            bleViewModel.enableNotify(SERVICE_UUID, NOTIFY_CHARACTERISTIC_UUID);
        }
    }

    private static void onWriteComplete() {
    }

    /**
     * Screens each notification frame in a fixed order: ignored frames, then error codes, then
     * command, strip type and zero value. Only a reading that passes every check reaches the
     * upload.
     */
    private void handleNotifyData(byte[] data) {
        String result = new String(data);
        Log.e(TAG, "handleNotifyData errorMessage:" + result);

        // A frame whose hex form is exactly 00 is a single zero byte; such frames, and those whose
        // text starts with {02, are dropped before measureResult is touched.
        if (HexUtil.encodeHexStr(data).equals("00") || result.startsWith("{02")) {
            return;
        }

        // This one exact frame closes the activity with a toast asking the user to insert the code
        // card.
        if (HexUtil.encodeHexStr(data).equals("7b303345727236312330437d")) {
            ToastUtils.showToast("请插入密码卡", Toast.LENGTH_SHORT);
            finish();
        }

        // Finds the first Err followed by two digits anywhere in the text; for example, a frame
        // containing Err05 shows the low-battery message. Returning here leaves measureResult
        // unchanged.
        Matcher matcher = Pattern.compile("Err[0-9]{2}").matcher(result);
        if (matcher.find()) {
            showError(ERROR_MESSAGES.get(matcher.group()));
            return;
        }

        // measureResult is assigned before the command check, so any parsed frame, even one
        // dropped below, stops onConnectTimeout from rescanning.
        measureResult = BloodSugarDao.fromByteArray(data);
        Log.e(TAG, "handleNotifyData : " + new String(data) + ", " + new Gson().toJson(measureResult));
        // Only the low eight bits of cmd are compared, and only frames with command 0x33 go on.
        if ((measureResult.cmd & 0xFF) != 0x33) {
            return;
        }

        if (isPaperMismatch()) {
            return;
        }

        // A zero value is skipped, and the activity keeps waiting for the next frame.
        if (measureResult.getValue() == 0) {
            return;
        }
        //上传测量数据
        InterfaceAPI.getInstance().addHealthTesterRecord(String.valueOf(measureResult.getValue()), typeName, measureTypeName, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                ToastUtils.showToast("完成测量");
                Intent data = new Intent();
                data.putExtra(EXTRA_MEASURE_TYPE, getIntent().getIntExtra(EXTRA_MEASURE_TYPE, 0));
                setResult(REQUEST_MEASURE,data);
                finish();
            }

            @Override
            public void onReqFailed(JsonResponse errorResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
        Log.e(TAG, String.valueOf(measureResult.getValue()));
    }

    /**
     * Builds the four fixed tutorial steps from the fields set by setupMeasureType, so it must run
     * after it; pull-to-refresh and load-more are off because the list is filled only once.
     */
    private void setupSteps() {
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        List<MeasureStepBean> steps = new ArrayList<>();
        steps.add(new MeasureStepBean(firstStepImage, "第一步",
                "如图所示，插上" + measureName + "试纸盒中的密码卡，确认密码卡号码与试纸盒上的相同。"));
        steps.add(new MeasureStepBean(secondStepImage, "第二步", "插入" + measureName + "测量试纸。"));
        steps.add(new MeasureStepBean(R.drawable.gi_common_step3, "第三步",
                "使用采血笔在指尖采血，使用棉签去除第一滴血，按摩指尖形成第二滴血滴。"));
        steps.add(new MeasureStepBean(fourthStepImage, "第四步", "将血滴接触试纸前端，至机器发出“哔”声时即可。"));
        dataList.addAll(steps);
    }

    /**
     * Sets the title, name and step images for measure type 1, 2 or 3; any other value leaves the
     * title empty, measureName null and the image ids at 0.
     */
    private void setupMeasureType(int measureType) {
        String title = "";
        switch (measureType) {
            case 1:
                title = "血糖测量教程";
                measureName = "血糖";
                firstStepImage = R.drawable.gi_sugar_step1;
                secondStepImage = R.drawable.gi_sugar_step2;
                fourthStepImage = R.drawable.gi_sugar_step4;
                break;
            case 2:
                title = "胆固醇测量教程";
                measureName = "胆固醇";
                firstStepImage = R.drawable.gi_cholesterol_step1;
                secondStepImage = R.drawable.gi_cholesterol_step2;
                fourthStepImage = R.drawable.gi_cholesterol_step4;
                break;
            case 3:
                title = "尿酸测量教程";
                measureName = "尿酸";
                firstStepImage = R.drawable.gi_uric_step1;
                secondStepImage = R.drawable.gi_uric_step2;
                fourthStepImage = R.drawable.gi_uric_step4;
                break;
        }
        setToolbarContent("", title, "", true);
    }

    public class MeasureStepBean {
        public int iconRes;
        public String title;
        public String description;

        public MeasureStepBean(int iconRes, String title, String description) {
            this.iconRes = iconRes;
            this.title = title;
            this.description = description;
        }
    }

    /**
     * Lets isPaperMismatch show its dialog once, although it keeps returning true for every later
     * mismatching frame.
     */
    private boolean mismatchTipPending = true;
    /**
     * Set by onConnectTimeout and never cleared in this class; while it is true, handleHintInfo
     * suppresses the failure dialogs.
     */
    private boolean timeoutFired = false;

    /**
     * Converts measureName to a strip type with stringToType and compares it with the type in
     * measureResult. For target types 0, 1 and 2, any other strip type is a mismatch: the first
     * one opens a dialog whose buttons both close the activity, and each mismatch returns true so
     * nothing is uploaded. Any other target type returns false.
     */
    private boolean isPaperMismatch() {
        int measureType = BloodSugarDao.stringToType(measureName);
        String targetName = BloodSugarDao.typeToString(measureType);
        String currentName = BloodSugarDao.typeToString(measureResult.getType());
        Log.e("BloodSugarActivity", currentName + ":::" + targetName);

        if (measureType == 0 && measureResult.getType() != 0) {
            if (mismatchTipPending) {
                showFinishDialog("试纸插入有误，当前试纸为" + currentName + "，目标测量" + targetName + "，请更换试纸重新测量。",
                        "检测数据错误",
                        "再次测量", "取消");
                mismatchTipPending = false;
            }
            return true;
        }

        if (measureType == 1 && measureResult.getType() != 1) {
            if (mismatchTipPending) {
                showFinishDialog("试纸插入有误，当前试纸为" + currentName + "，目标测量" + targetName + "，请更换试纸重新测量。",
                        "检测数据错误",
                        "再次测量", "取消");
                mismatchTipPending = false;
            }
            return true;
        }

        if (measureType == 2 && measureResult.getType() != 2) {
            if (mismatchTipPending) {
                showFinishDialog("试纸插入有误，当前试纸为" + currentName + "，目标测量" + targetName + "，请更换试纸重新测量。",
                        "检测数据错误",
                        "再次测量", "取消");
                mismatchTipPending = false;
            }
            return true;
        }

        return false;
    }

    /**
     * Shows the device error with the progress bar hidden and cancels the pending timeout, so no
     * rescan starts behind the message.
     */
    private void showError(String message) {
        updateStatus(message, 0);
        handler.removeCallbacks(hintTimeoutRunnable);
    }

    /**
     * progressState 1 shows the bar with the progress_ble drawable; any other value swaps in
     * ble_loading and hides the bar.
     */
    public void updateStatus(String text, int progressState) {
        statusText.setText(text);
        if (progressState == 1) {
            progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_ble));
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_ble));
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.ble_loading));
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ble_loading));
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons close the activity, so a wrong strip ends the session.
     */
    private void showFinishDialog(String title, String message, String positive, String negative) {
        TipsDialog.createTwoButton(this, message, title, positive, negative, new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                finish();
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        }).show();
    }

    /**
     * The positive button rescans with the same device list and window; cancel closes the
     * activity.
     */
    private void showRetryDialog(String title, String message, String positive, String negative) {
        TipsDialog.createTwoButton(this, message, title, positive, negative, new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                startScan();
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        }).show();
    }

    /**
     * Posted from handleHintInfo when the connection succeeds. The Handler is created with the
     * activity on the main thread, so the runnable runs on the UI thread.
     */
    private final Runnable hintTimeoutRunnable = () -> {
        BloodSugarActivity.this.onConnectTimeout();
    };
    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so it cannot start a rescan after the activity is gone.
        handler.removeCallbacks(hintTimeoutRunnable);
    }

    //权限请求回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //有的版本在获取位置权限时如果不同意则不能使用蓝牙
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (!PermissionUtil.hasLocationPermission(this)) {
                ToastUtils.showToast("蓝牙扫描需要定位权限,请允许开启定位权限");
                finish();
            } else {
                startScan();
            }
        }
    }

    //判断定位权限是否已经开启,并请求开启
    private void requestLocationPermission() {
        // Asks only when coarse location is not yet granted; the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * Left empty because setupSteps fills the step list once and it has no pages.
     */
    @Override
    public void loadPage(int page) {
    }

    /**
     * Holds the views of one item_gi_measure row for bindViewHolder.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView stepImage;
        public ImageView airImage;
        public TextView descView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_step);
            stepImage = itemView.findViewById(R.id.iv_measure_step);
            airImage = itemView.findViewById(R.id.iv_air);
            descView = itemView.findViewById(R.id.tv_step_des);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MeasureStepBean step = dataList.get(position);
        Glide.with(this).load(step.iconRes).into(viewHolder.stepImage);
        viewHolder.titleView.setText(step.title);
        viewHolder.descView.setText(step.description);
        // The fourth and last step, at index 3, hides airImage.
        if (position == 3) viewHolder.airImage.setVisibility(View.GONE);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_gi_measure;
    }
}
