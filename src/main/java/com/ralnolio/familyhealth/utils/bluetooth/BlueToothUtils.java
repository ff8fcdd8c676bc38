/*
 * Checks Bluetooth state and runtime permissions and asks the user to switch Bluetooth on. The
 * permission sets depend on the SDK level. From S on, connecting needs BLUETOOTH_CONNECT, and
 * scanning needs BLUETOOTH_SCAN, BLUETOOTH_CONNECT and fine location; before S, they need
 * BLUETOOTH and fine location. openBluetooth requests the connect set first when it is missing, so
 * the enable prompt needs a second call after the grant.
 */
package com.ralnolio.familyhealth.utils.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 蓝牙开关与权限（Android 12起扫描/连接需运行时权限）
 */
public class BlueToothUtils {

    /**
     * Request codes passed to startActivityForResult and requestPermissions; the activity's result
     * callbacks receive these same codes.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 0x0b1e;
    private static final int REQUEST_BLUETOOTH_PERMISSION = 0x0b1f;
    private static final int REQUEST_SCAN_PERMISSION = 0x0b20;

    static BluetoothAdapter getAdapter(Context context) {
        // Goes through the application context, so the passed context is used only to reach the
        // system service.
        BluetoothManager manager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // A device without Bluetooth yields null, which isBluetoothEnabled and the scanner both
        // treat as unavailable.
        return manager == null ? null : manager.getAdapter();
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 请用户打开蓝牙（缺少连接权限时先申请权限）
     */
    public static void openBluetooth(Activity activity) {
        // Without the permission, only the permission dialog appears and this call shows no enable
        // prompt.
        if (!hasBluetoothPermission(activity)) {
            requestBluetoothPermission(activity);
            return;
        }
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
    }

    /**
     * 蓝牙已打开返回true，否则请用户打开并返回false
     */
    public static boolean checkBluetoothEnabled(Activity activity) {
        if (isBluetoothEnabled(activity)) {
            return true;
        }
        openBluetooth(activity);
        // False means only that Bluetooth is off right now; either the enable prompt or a
        // permission request has been started instead.
        return false;
    }

    public static boolean checkBluetoothOpen(Activity activity) {
        return checkBluetoothEnabled(activity);
    }

    private static String[] bluetoothPermissions() {
        // Build.VERSION_CODES.S is Android 12; below it, the older BLUETOOTH permission is
        // checked.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.BLUETOOTH};
    }

    private static String[] scanPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    private static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Every listed permission must be granted, and one denial gives false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasBluetoothPermission(Context context) {
        return granted(context, bluetoothPermissions());
    }

    public static void requestBluetoothPermission(Activity activity) {
        // No dialog appears when everything is already granted.
        if (!hasBluetoothPermission(activity)) {
            ActivityCompat.requestPermissions(activity, bluetoothPermissions(), REQUEST_BLUETOOTH_PERMISSION);
        }
    }

    public static boolean hasScanPermission(Context context) {
        return granted(context, scanPermissions());
    }

    public static void requestScanPermission(Activity activity) {
        // Requests the whole scan set at once, including permissions that are already granted.
        if (!hasScanPermission(activity)) {
            ActivityCompat.requestPermissions(activity, scanPermissions(), REQUEST_SCAN_PERMISSION);
        }
    }
}
