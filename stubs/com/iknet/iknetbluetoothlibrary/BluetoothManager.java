// Stand-in for the 1knet blood-pressure meter library (com.iknet.iknetbluetoothlibrary). The meter is a device:
// a test or a run puts one within reach (meterInReach: the device, its battery voltage in mV, and the reading its
// next measurement gives, or null). A search (startBTAffair/searchBluetooth) reports, on the main thread, the meter
// within reach (none if nothing was handed); when the listener picks it, the meter connects, reports its battery
// and then the reading it was handed, as the meter does when its start button is pressed. A meter whose battery is at
// or below LOW_POWER (the app's own low mark, "电压不足") takes no reading.
package com.iknet.iknetbluetoothlibrary;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BluetoothManager {

    private static final int LOW_POWER = 3600; // mV
    private static BluetoothManager instance;
    private static BluetoothDevice meter;
    private static String meterPower;
    private static MeasurementResult meterReading;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBTMeasureListener listener;
    private BluetoothDevice connected;

    private BluetoothManager(Context context) {
        this.context = context;
    }

    public static BluetoothManager getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new BluetoothManager(context);
        }
        return instance;
    }

    /** Puts a meter within reach (null: none): its battery voltage in mV and the reading of its next measurement (null: none). */
    public static void meterInReach(BluetoothDevice device, String power, MeasurementResult reading) {
        meter = device;
        meterPower = power;
        meterReading = reading;
    }

    public void initSDK() {
    }

    public void startBTAffair(OnBTMeasureListener onBTMeasureListener) {
        listener = onBTMeasureListener;
        searchBluetooth();
    }

    public void stopBTAffair() {
        handler.removeCallbacksAndMessages(null);
        connected = null;
    }

    /** Asks the connected meter to measure; false when none is connected. */
    public boolean startMeasure() {
        if (connected == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                measure();
            }
        });
        return true;
    }

    public void searchBluetooth() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<BluetoothDevice> found = new ArrayList<>();
                if (meter != null) {
                    found.add(meter);
                }
                if (listener == null) {
                    return;
                }
                BluetoothDevice chosen = listener.onFoundFinish(found);
                if (chosen != null) {
                    connected = chosen;
                    listener.onConnected(true, chosen);
                    listener.onPower(meterPower);
                    startMeasure();
                }
            }
        });
    }

    private void measure() {
        if (connected != null && listener != null && meterReading != null && Integer.parseInt(meterPower) > LOW_POWER) {
            MeasurementResult reading = meterReading;
            meterReading = null;
            listener.onRunning(String.valueOf(reading.getCheckShrink()));
            listener.onMeasureResult(reading);
        }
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
