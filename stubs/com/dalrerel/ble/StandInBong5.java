// Stand-in for a bong 5 bracelet, the device at the other end of Bluetooth LE. BaseBleController holds it where it would
// hold the android.bluetooth.BluetoothGatt that BluetoothDevice.connectGatt gives, makes BluetoothGatt's calls on it and
// gets the bracelet's answers through the same BluetoothGattCallback, from the bracelet's own radio thread: connection,
// the bong 5 services (FEEA link, heart rate, battery, device information), every write acknowledged, battery level
// notified, reads of battery, firmware/UI version and today's totals, RSSI, and on the sync command
// (BongFCoder.encodeSyncData) the activity and heart-rate records it holds in that range, one record per notification
// (layout in RawDataBuilder), then an empty record. What the wearer did is told to it with addActivity / addHeartRate.
// Like the bracelet's own screen and memory, it keeps the last command of each kind written to it (alarms, settings,
// heart-rate interval) and the texts it was sent to show (calls, messages, app notifications).
package com.dalrerel.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.UUID;

public final class StandInBong5 {
    private static final Map<String, StandInBong5> DEVICES = new HashMap<>();
    private static final UUID LINK = uuid("feea"), SUMMARY = uuid("fee1"), WRITE = uuid("fee2"), NOTIFY = uuid("fee3"),
            WRITE_SLOW = uuid("fee5"), HEART_SERVICE = uuid("180d"), HEART = uuid("2a37"), BATTERY_SERVICE = uuid("180f"),
            BATTERY = uuid("2a19"), INFO_SERVICE = uuid("180a"), UI_VERSION = uuid("2a27"), FIRM_VERSION = uuid("2a28"),
            CLIENT_CONFIG = uuid("2902");
    private static final int SYNC_COMMAND = 0x35;
    private static final int RSSI = -58; // lying next to the phone
    private static final int BATTERY_LEVEL = 87;

    private final ExecutorService radio = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "stand-in bong 5 radio");
            t.setDaemon(true);
            return t;
        }
    });
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Set<UUID> notifying = new HashSet<>();
    private final TreeMap<Long, int[]> steps = new TreeMap<>(); // minute -> {steps, swings}
    private final Map<Integer, byte[]> commands = new HashMap<>();
    private final List<String> shown = new ArrayList<>();
    private final java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
    private int textLength;
    private final TreeMap<Long, Integer> hearts = new TreeMap<>();
    private volatile BluetoothGattCallback callback;
    private volatile int session;

    private interface Event {
        void send(BluetoothGattCallback callback) throws InterruptedException;
    }

    private StandInBong5() {
        BluetoothGattService link = service(LINK, SUMMARY, NOTIFY);
        link.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        link.addCharacteristic(new BluetoothGattCharacteristic(WRITE_SLOW, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        service(HEART_SERVICE, HEART);
        service(BATTERY_SERVICE, BATTERY).getCharacteristic(BATTERY).setValue(new byte[]{BATTERY_LEVEL});
        BluetoothGattService info = service(INFO_SERVICE);
        info.addCharacteristic(readable(UI_VERSION, "1.1"));
        info.addCharacteristic(readable(FIRM_VERSION, "2.3.0"));
    }

    /** The bracelet with this MAC address (one per address, it keeps its records between connections). */
    public static synchronized StandInBong5 getRemoteDevice(String address) {
        StandInBong5 device = DEVICES.get(address);
        if (device == null) {
            device = new StandInBong5();
            DEVICES.put(address, device);
        }
        return device;
    }

    /** The wearer took {@code count} steps in the minute starting at {@code time} (seconds). */
    public synchronized void addActivity(long time, int count) {
        addActivity(time, count, Math.min(255, count));
    }

    /** ... with the wrist swinging {@code swings} times (a sleeper turning over swings without steps). */
    public synchronized void addActivity(long time, int count, int swings) {
        steps.put(time - time % 60, new int[]{count, swings});
    }

    /** The last command of this kind written to it (FE EA 10 len kind ...), or null. */
    public synchronized byte[] lastCommand(int kind) {
        return commands.get(kind);
    }

    /** The texts it was sent to show, in order ("WeChat\nhello"). */
    public synchronized List<String> shown() {
        return new ArrayList<>(shown);
    }

    /** Keeps a command, or a text arriving in 20-byte frames after its FE EA 10 len 41 type header. */
    private synchronized void keep(byte[] value) {
        if (value.length >= 6 && (value[0] & 0xFF) == 0xFE && (value[1] & 0xFF) == 0xEA && value[4] == 0x41) {
            text.reset();
            textLength = (value[3] & 0xFF) - 6;
            text.write(value, 6, value.length - 6);
        } else if (value.length >= 5 && (value[0] & 0xFF) == 0xFE && (value[1] & 0xFF) == 0xEA) {
            commands.put(value[4] & 0xFF, value);
            return;
        } else {
            text.write(value, 0, value.length);
        }
        if (textLength > 0 && text.size() >= textLength) {
            shown.add(new String(text.toByteArray(), 0, textLength, StandardCharsets.UTF_8));
            textLength = 0;
        }
    }

    /** The bracelet measured {@code bpm} at {@code time} (seconds). */
    public synchronized void addHeartRate(long time, int bpm) {
        hearts.put(time, bpm);
    }

    public StandInBong5 connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
        this.callback = callback;
        session++;
        answer(new Event() {
            @Override
            public void send(BluetoothGattCallback cb) {
                cb.onConnectionStateChange(null, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
        return this;
    }

    public boolean discoverServices() {
        answer(new Event() {
            @Override
            public void send(BluetoothGattCallback cb) {
                cb.onServicesDiscovered(null, BluetoothGatt.GATT_SUCCESS);
            }
        });
        return true;
    }

    /**
     * The services exist from construction, so this answers before discovery too, whereas
     * Android's list stays empty until onServicesDiscovered.
     */
    public List<BluetoothGattService> getServices() {
        return services;
    }

    public BluetoothGattService getService(UUID uuid) {
        for (BluetoothGattService service : services) {
            if (service.getUuid().equals(uuid)) return service;
        }
        return null;
    }

    /**
     * This only reports whether the characteristic can notify and registers nothing. Android's
     * BluetoothGatt does not check the property and registers the client for notifications. Here
     * notifications start only through writeDescriptor.
     */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        return (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
    }

    public boolean writeDescriptor(final BluetoothGattDescriptor descriptor) {
        final UUID uuid = descriptor.getCharacteristic().getUuid();
        final boolean enable = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        answer(new Event() {
            @Override
            public void send(BluetoothGattCallback cb) {
                if (enable) notifying.add(uuid); else notifying.remove(uuid);
                cb.onDescriptorWrite(null, descriptor, BluetoothGatt.GATT_SUCCESS);
                if (uuid.equals(BATTERY)) notifyValue(cb, BATTERY_SERVICE, BATTERY, new byte[]{BATTERY_LEVEL});
            }
        });
        return true;
    }

    /**
     * Every write is accepted and acknowledged with GATT_SUCCESS, even while an earlier operation
     * is still unanswered. Android's BluetoothGatt returns false for an operation issued before
     * the previous one has completed.
     */
    public boolean writeCharacteristic(final BluetoothGattCharacteristic characteristic) {
        final byte[] value = characteristic.getValue();
        if (value != null) keep(value);
        answer(new Event() {
            @Override
            public void send(BluetoothGattCallback cb) throws InterruptedException {
                cb.onCharacteristicWrite(null, characteristic, BluetoothGatt.GATT_SUCCESS);
                if (value != null && value.length >= 13 && (value[0] & 0xFF) == 0xFE && (value[1] & 0xFF) == 0xEA
                        && value[4] == SYNC_COMMAND) {
                    ByteBuffer range = ByteBuffer.wrap(value, 5, 8);
                    sendRecords(cb, range.getInt() & 0xFFFFFFFFL, range.getInt() & 0xFFFFFFFFL);
                }
            }
        });
        return true;
    }

    public boolean readCharacteristic(final BluetoothGattCharacteristic characteristic) {
        answer(new Event() {
            @Override
            public void send(BluetoothGattCallback cb) {
                if (characteristic.getUuid().equals(SUMMARY)) characteristic.setValue(todayTotals());
                cb.onCharacteristicRead(null, characteristic, BluetoothGatt.GATT_SUCCESS);
            }
        });
        return true;
    }

    /**
     * This always reports -58 dBm with GATT_SUCCESS, where Android reports the measured signal
     * strength.
     */
    public boolean readRemoteRssi() {
        answer(new Event() {
            @Override
            public void send(BluetoothGattCallback cb) {
                cb.onReadRemoteRssi(null, RSSI, BluetoothGatt.GATT_SUCCESS);
            }
        });
        return true;
    }

    public void disconnect() {
        answer(new Event() {
            @Override
            public void send(BluetoothGattCallback cb) {
                notifying.clear();
                cb.onConnectionStateChange(null, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            }
        });
    }

    public void close() {
        callback = null;
        session++;
    }

    private void answer(final Event event) {
        final int s = session;
        final BluetoothGattCallback cb = callback;
        radio.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cb != null && s == session) event.send(cb);
                } catch (InterruptedException ignored) {
                }
            }
        });
    }

    private void notifyValue(BluetoothGattCallback cb, UUID service, UUID uuid, byte[] value) {
        if (!notifying.contains(uuid)) return;
        BluetoothGattCharacteristic characteristic = getService(service).getCharacteristic(uuid);
        characteristic.setValue(value);
        cb.onCharacteristicChanged(null, characteristic);
    }

    /** One record per notification, paced like the radio, then the empty record that ends the sync. */
    private void sendRecords(BluetoothGattCallback cb, long start, long end) throws InterruptedException {
        TreeMap<Long, int[]> minutes;
        TreeMap<Long, Integer> beats;
        synchronized (this) {
            minutes = new TreeMap<>(steps.subMap(start - start % 60, true, end, true));
            beats = new TreeMap<>(hearts.subMap(start, true, end, true));
        }
        for (Map.Entry<Long, int[]> e : minutes.entrySet()) {
            int count = e.getValue()[0];
            int state = count > 0 ? (count < 100 ? 3 : 4) : e.getValue()[1] > 0 ? 2 : 0; // run, walk, move or quiet
            ByteBuffer record = ByteBuffer.allocate(20).put(new byte[]{(byte) 0xFE, (byte) 0xEA, 0x10, 20, 0x38, 1});
            for (int i = 0; i < 6; i++) record.put((byte) (i == state ? 60 : 0));
            record.put((byte) 1).putShort((short) count).put((byte) e.getValue()[1]).putInt((int) (long) e.getKey());
            notifyValue(cb, LINK, NOTIFY, record.array());
            Thread.sleep(1);
        }
        for (Map.Entry<Long, Integer> e : beats.entrySet()) {
            notifyValue(cb, LINK, NOTIFY, ByteBuffer.allocate(11).put(new byte[]{(byte) 0xFE, (byte) 0xEA, 0x10, 11, 0x38, 2})
                    .put((byte) (int) e.getValue()).putInt((int) (long) e.getKey()).array());
            Thread.sleep(1);
        }
        notifyValue(cb, LINK, NOTIFY, new byte[]{(byte) 0xFE, (byte) 0xEA, 0x10, 8, 0x38, 0, 0, 0});
    }

    /** Steps, metres and kcal since midnight, 3 bytes each, little-endian. */
    private synchronized byte[] todayTotals() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        int total = 0;
        for (int[] minute : steps.tailMap(midnight.getTimeInMillis() / 1000).values()) total += minute[0];
        ByteBuffer b = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(total).position(3);
        b.putInt(total * 7 / 10).position(6);
        b.putInt(total / 25);
        return Arrays.copyOf(b.array(), 9);
    }

    private BluetoothGattService service(UUID uuid, UUID... notifiable) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID c : notifiable) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(c,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, 0));
            service.addCharacteristic(characteristic);
        }
        services.add(service);
        return service;
    }

    private static BluetoothGattCharacteristic readable(UUID uuid, String value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ, 0);
        characteristic.setValue(value.getBytes(StandardCharsets.US_ASCII));
        return characteristic;
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }
}
