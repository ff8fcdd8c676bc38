// Stand-in for the 1knet blood-pressure meter library (com.iknet.iknetbluetoothlibrary): no meter is
// reachable here. It scans only when asked (startBTAffair/searchBluetooth) and then reports, on the main
// thread, that the search found no device; with no device connected a measurement cannot start.
package com.iknet.iknetbluetoothlibrary;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BluetoothManager {

    private static BluetoothManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBTMeasureListener listener;

    private BluetoothManager(Context context) {
        this.context = context;
    }

    public static BluetoothManager getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new BluetoothManager(context);
        }
        return instance;
    }

    public void initSDK() {
    }

    public void startBTAffair(OnBTMeasureListener onBTMeasureListener) {
        listener = onBTMeasureListener;
        searchBluetooth();
    }

    public void stopBTAffair() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean startMeasure() {
        return false;
    }

    public void searchBluetooth() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFoundFinish(new ArrayList<BluetoothDevice>());
                }
            }
        });
    }

    public interface OnBTMeasureListener {

        /** @return the device to connect to, or null */
        BluetoothDevice onFoundFinish(List<BluetoothDevice> deviceList);

        void onConnected(boolean isConnected, BluetoothDevice device);

        void onPower(String power);

        void onRunning(String running);

        void onMeasureError();

        void onMeasureResult(MeasurementResult result);

        void onDisconnected(BluetoothDevice device);
    }
}
