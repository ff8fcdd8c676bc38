/*
 * Holds the Bluetooth LE session for a device screen and also fetches that device's records from
 * the server. startScan prepares the FastBle manager and its scan rule, and scanAndConnect then
 * finds a matching device and connects to it. The connect callbacks store the device and its GATT
 * handle in two fields, and write and enableNotify both need those fields set. findCharacteristic
 * picks the GATT characteristic that write and enableNotify use. release tears everything down and
 * destroys the manager, so startScan must run again before any further BLE use. All results reach
 * the UI through LiveData, which takes setValue on the main thread and postValue from the
 * library's callbacks.
 */
package com.ralnolio.familyhealth.ui.devices.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;

import java.util.UUID;

public class FastBleViewModel extends BaseViewModel {

    private static final String TAG = "FastBleViewModel";

    /**
     * Carries user-facing status text. It is set with setValue on the caller's thread in the
     * guards, and posted from BLE callbacks.
     */
    private MutableLiveData<String> message = new MutableLiveData<>();
    private MutableLiveData<Boolean> connectState = new MutableLiveData<>();
    private MutableLiveData<byte[]> notifyData = new MutableLiveData<>();
    private MutableLiveData<byte[]> writeData = new MutableLiveData<>();
    public MutableLiveData<String> getMessage() {
        return message;
    }

    public MutableLiveData<Boolean> getConnectState() {
        return connectState;
    }

    public MutableLiveData<byte[]> getNotifyData() {
        return notifyData;
    }

    public MutableLiveData<byte[]> getWriteData() {
        return writeData;
    }

    private MutableLiveData<JsonResponse> infoResponse = new MutableLiveData<>();
    private MutableLiveData<JsonResponse> listResponse = new MutableLiveData<>();

    public MutableLiveData<JsonResponse> getInfoData() {
        return infoResponse;
    }

    public MutableLiveData<JsonResponse> getListData() {
        return listResponse;
    }

    /**
     * These are set only in onConnectSuccess and cleared on disconnect or release. write and
     * enableNotify refuse to run while either one is null.
     */
    private BleDevice bleDevice;

    private BluetoothGatt bluetoothGatt;

    //蓝牙请求的requestCode
    public static final int REQUEST_ENABLE_BLUETOOTH = 0x2E4;

    /**
     * 初始化蓝牙并设置扫描规则，蓝牙不可用时返回false
     */
    public boolean startScan(Activity activity, String[] device, long scan_max_second) {
        // Drops any earlier GATT, device and scan, and destroys the manager, so every scan starts
        // from a fresh init below.
        release(false);

        //蓝牙的初始化
        BleManager.getInstance().init(activity.getApplication());
        // setValue here requires the main thread, which holds because the caller passes an
        // Activity.
        if (!BleManager.getInstance().isSupportBle()) {
            getMessage().setValue("该设备不支持蓝牙!");
            return false;
        }
        // If Bluetooth is off, the code asks the system to enable it and returns false. The
        // Activity receives REQUEST_ENABLE_BLUETOOTH in onActivityResult and has to call startScan
        // again.
        if (!BleManager.getInstance().isBlueEnable()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
            return false;
        }

        // 蓝牙库的全局配置
        BleManager.getInstance().enableLog(false)
                .setReConnectCount(10, 1000L)
                .setSplitWriteNum(20)
                .setConnectOverTime(300000L)
                .setOperateTimeout(300000);

        // 扫描规则
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, device)
                .setAutoConnect(false)
                .setScanTimeOut(scan_max_second)
                .build();
        // The rule matches advertised names against the device array with the fuzzy flag set to
        // true. It stops scanning after scan_max_second, and it leaves connecting to
        // scanAndConnect rather than auto-connect. The global config above allows 10 reconnect
        // attempts 1000 ms apart and splits writes into 20-byte packets. It sets both the connect
        // and operate timeouts to 300000 ms, which is five minutes.
        BleManager.getInstance().initScanRule(scanRuleConfig);
        return true;
    }

    /**
     * 扫描，连接
     */
    public void scanAndConnect() {

        // Depends on the scan rule that startScan installed, so it should only run after startScan
        // has returned true.
        BleManager.getInstance().scanAndConnect(new BleScanAndConnectCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onScanning(BleDevice rssiDevice) {
            }

            @Override
            public void onScanStarted(boolean success) {
                // The callbacks below use postValue because they may come from a library thread,
                // and postValue delivers the value on the main thread.
                getMessage().postValue("正在扫描设备");
            }

            @Override
            public void onScanFinished(BleDevice bleDevice) {
                // A null device means the scan timed out with no name match. A non-null device
                // goes straight on to the connect callbacks.
                if (bleDevice == null) {
                    getMessage().postValue("没有检测到设备");
                    return;
                }
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                getMessage().postValue("蓝牙连接失败");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Storing both handles is what unlocks write, enableNotify and release.
                // connectState true tells observers the link is usable.
                FastBleViewModel.this.bleDevice = bleDevice;
                FastBleViewModel.this.bluetoothGatt = gatt;
                getMessage().postValue("蓝牙连接成功");
                getConnectState().postValue(true);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // isActiveDisConnected picks which of the two messages is shown. In both cases the
                // handles are cleared, so later writes fall into the "connect first" guard.
                getMessage().postValue(isActiveDisConnected ? "设备断开连接" : "连接已断开");
                getConnectState().postValue(false);
                FastBleViewModel.this.bleDevice = null;
                FastBleViewModel.this.bluetoothGatt = null;
                Log.e(TAG, "onDisConnected called!");
            }
        });
    }

    public void write(String serviceUUID, String characterUUID, byte[] justWrite, Runnable callback) {
        // This guard uses setValue, so write must be called from the main thread.
        if (bleDevice == null || null == bluetoothGatt) {
            getMessage().setValue("请先连接蓝牙!");
            return;
        }

        //********进行写数据
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUUID,
                characterUUID, bluetoothGatt, 0x08);
        if (characteristic == null) {
            getMessage().setValue("写数据失败");
            return;
        }
        // Uses the UUIDs of the resolved characteristic instead of the arguments. That way a write
        // still works when serviceUUID is empty and findCharacteristic matched by property bits.
        BleManager.getInstance().write(bleDevice,
                characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(),
                justWrite, new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // current and total report packet progress for the payload, which is split into
                // packets by the split size set in startScan.
                Log.e(TAG, "onWriteSuccess: current = " + current + ", total = "
                        + total + ", justWrite = " + HexUtil.formatHexString(justWrite));
                // callback runs on every onWriteSuccess report, not once per call to write. It is
                // never run on failure.
                callback.run();
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Log.e(TAG, "onWriteFailure: " + exception.toString()
                        + ", " + HexUtil.formatHexString(justWrite));
                getMessage().postValue("写数据失败");
            }
        });
    }

    public void enableNotify(String serviceUUID, String characterUUID) {
        if (bleDevice == null || null == bluetoothGatt) {
            getMessage().setValue("请先连接蓝牙！");
            return;
        }

        // The characteristic is resolved with the PROPERTY_NOTIFY mask. Each later notification is
        // posted to notifyData as raw bytes, and a subscribe failure is only logged.
        BluetoothGattCharacteristic characteristic = findCharacteristic(
                serviceUUID, characterUUID,
                bluetoothGatt, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        if (characteristic == null) {
            getMessage().setValue("写数据失败");
            return;
        }

        if (characteristic.getService() == null) {
            return;
        }

        BleManager.getInstance().notify(bleDevice, characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(), new BleNotifyCallback() {
                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Log.d(TAG, "onCharacteristicChanged: " + HexUtil.formatHexString(data));
                        getNotifyData().postValue(data);
                    }

                    @Override
                    public void onNotifySuccess() {
                        Log.e(TAG, "onNotify通知成功");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        Log.e(TAG, "onNotifyFailure: " + exception.toString());
                    }
                });
    }

    /**
     * 查找具有指定属性的特征值
     *
     * @param serviceUUID    serviceUUID
     * @param characterUUID  characterUUID
     * @param bluetoothGatt  bluetoothGatt
     * @param characteristic 需要的特征属性掩码
     * @return 找到的特征值，没有则为null
     */
    private BluetoothGattCharacteristic findCharacteristic(String serviceUUID,
                                                           String characterUUID, BluetoothGatt bluetoothGatt, int characteristic) {
        // When both UUIDs are given and the service exists, the characteristic is returned
        // directly, which may be null, and its property bits are not checked. If the service is
        // missing, the code falls through to the branches below.
        if (!TextUtils.isEmpty(serviceUUID) && !TextUtils.isEmpty(characterUUID)) {
            BluetoothGattService mGattService = bluetoothGatt.getService(UUID.fromString(serviceUUID));
            if (mGattService != null) {
                BluetoothGattCharacteristic mGattCharacteristic =
                        mGattService.getCharacteristic(UUID.fromString(characterUUID));
                return mGattCharacteristic;
            }
        }
        // With no service UUID, every service is searched, and the first characteristic sharing
        // any bit with the mask wins. For example, properties 0x0A and mask 0x08 give 0x08 > 0, so
        // it matches.
        if (TextUtils.isEmpty(serviceUUID)) {
            for (BluetoothGattService mGattService : bluetoothGatt.getServices()) {
                if (mGattService == null) {
                    continue;
                }
                for (BluetoothGattCharacteristic mGattCharacteristic : mGattService.getCharacteristics()) {
                    int property = mGattCharacteristic.getProperties();
                    if ((property & characteristic) > 0) {
                        return mGattCharacteristic;
                    }
                }
            }
        } else {
            // Reached when serviceUUID is given but characterUUID is empty, or when the service
            // was not found above. In the second case this lookup fails again and null is
            // returned.
            BluetoothGattService mGattService = bluetoothGatt.getService(UUID.fromString(serviceUUID));
            if (mGattService == null) {
                return null;
            }
            for (BluetoothGattCharacteristic mGattCharacteristic : mGattService.getCharacteristics()) {
                int property = mGattCharacteristic.getProperties();
                if ((property & characteristic) > 0) {
                    return mGattCharacteristic;
                }
            }
        }
        return null;
    }


    @Override
    protected void onCleared() {
        Log.e(TAG, "onCleared called!!");
        // Runs when the owning screen is finished for good, so the connection and the manager do
        // not outlive the ViewModel.
        release(true);
    }

    public void release(boolean allFinish) {
        if (BleManager.getInstance() == null) {
            return;
        }

        // The GATT is disconnected and closed directly before the manager disconnects, and each
        // handle is nulled so that a second release call skips it.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }

        if (bleDevice != null) {
            BleManager.getInstance().disconnect(bleDevice);
            bleDevice = null;
        }
        // Cancelling is only attempted once a scan rule exists. The try block keeps a throwing
        // cancelScan from stopping the destroy below.
        if (BleManager.getInstance().getScanRuleConfig() != null) {
            try {
                BleManager.getInstance().cancelScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        BleManager.getInstance().disconnectAllDevice();
        // After destroy, init must run again before the manager can be used, and startScan does
        // that.
        BleManager.getInstance().destroy();
    }

    /**
     * Asks for the latest record of the device identified by macId. The callbacks use setValue,
     * which needs them to arrive on the main thread.
     */
    public void requestDeviceInfo(String macId) {
        InterfaceAPI.getInstance().getHealthTesterLatest(macId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getInfoData().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    /**
     * Requests one page of records of the given type. The raw response goes to listData and a
     * failure goes to the shared error LiveData.
     */
    public void requestPagedList(String type, int pageNo, int pageSize) {
        InterfaceAPI.getInstance().getHealthTesterPage(type, pageNo, pageSize, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                getListData().setValue(result);
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }
}
