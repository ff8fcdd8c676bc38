/*
 * Exchanges per-peer media status (mute, camera, mode, record) and key-frame requests as small
 * JSON messages, with acknowledgements and timed resending. The public calls only check the
 * started flag and queue work on one single-thread executor, so the serial counter, pending map,
 * timer use and listener callbacks run in queue order on that thread. Outgoing messages go from
 * send to transmit, which hands the encoded text to the listener's onSendData and, when the
 * command has a timeout, registers a TimeoutTask by serial until acks from every target remove it.
 * Incoming text goes through handleMessage, which decodes it, acks it and applies each field to
 * the sender's SyncState only when its serial is newer than the last one applied. start must come
 * before send or handleMessage are accepted.
 */
package com.netease.nrtc.engine.signalling;

import com.netease.nrtc.base.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * for rtc media info signalling
 */
public final class RtcSignalling {
    /**
     * Flipped at once under the object's lock by start and shutdown, while the reset work they
     * queue runs later on the executor.
     */
    private boolean started = false;
    /**
     * Next outgoing serial, read and incremented only inside executor tasks; start does not reset
     * it, so serials keep rising across restarts.
     */
    long serial = 0;
    /**
     * Keyed by message serial; an entry lives while its message still has targets that have not
     * acked and its timeout has not been handled.
     */
    ConcurrentHashMap<Long, TimeoutTask> pendingMessages = new ConcurrentHashMap<>();
    /**
     * Set to null by shutdown's task and restored from initialListener by start's task, so no
     * callbacks or sends happen in between.
     */
    SignallingListener listener;
    private final SignallingListener initialListener;
    /**
     * Last applied status per peer id; a peer with no entry is treated as never seen, so its first
     * update always notifies.
     */
    Map<Long, SyncState> states = new HashMap<>();
    /**
     * Created anew in every start task, because a java.util.Timer cannot schedule again once
     * shutdown has cancelled it.
     */
    Timer timer;

    /**
     * One worker thread runs tasks first in, first out, so the reset queued by start always runs
     * before any send or receive queued after it.
     */
    final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "nrtc_signalling");
        }
    });

    private static final String TAG = "RtcSignalling";

    public RtcSignalling(SignallingListener listener) {
        this.listener = listener;
        this.initialListener = listener;
    }

    /**
     * Builds an object with the command tag under "c" and an object under "v" holding the serial
     * plus the command's fields; for example SYNC_AUDIO_MUTE with serial 7 and mute true gives c=2
     * and v holding serial 7 and mute true. An ACK carries only the serial. Returns null if the
     * JSON library throws.
     */
    private static String encodeMessage(Message2 message) {
        try {
            JSONObject body = new JSONObject();
            body.put("c", message.type);

            JSONObject attach = new JSONObject();
            attach.put("serial", message.serial);
            if (message.type == Command.SYNC_AUDIO_MUTE.mTag) {
                attach.put("mute", message.state.mute);
            }
            if (message.type == Command.SYNC_VIDEO_CAMERA.mTag) {
                attach.put("camera", message.state.camera);
            }
            if (message.type == Command.SYNC_MODE.mTag) {
                attach.put("mode", message.state.mode);
            }
            // The full-status message includes only the fields that are set, so a receiver can
            // apply a partial snapshot.
            if (message.type == Command.SYNC_ALL_STATUS.mTag) {
                if (message.state.mute != null) {
                    attach.put("mute", message.state.mute);
                }
                if (message.state.camera != null) {
                    attach.put("camera", message.state.camera);
                }
                if (message.state.mode != null) {
                    attach.put("mode", message.state.mode);
                }
                if (message.state.record != null) {
                    attach.put("record", message.state.record);
                }
            }
            body.put("v", attach);
            return body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Never returns null: if parsing fails the message keeps its defaults (type 0, serial 0, state
     * null), and a message without "v" keeps serial 0 and a null state.
     */
    static Message2 decodeMessage(String data) {
        Message2 message = new Message2();
        try {
            JSONObject json = new JSONObject(data);
            int command = json.getInt("c");
            message.type = command;
            if (!json.isNull("v")) {
                SyncState state = new SyncState();
                long serial = 0;
                JSONObject attach = json.getJSONObject("v");
                if (!attach.isNull("serial")) {
                    serial = attach.getLong("serial");
                }
                // For the single-field commands a missing field throws to the outer catch before
                // the serial and state are stored, leaving both at their defaults.
                if (command == Command.SYNC_AUDIO_MUTE.mTag) {
                    state.mute = attach.getBoolean("mute");
                }
                if (command == Command.SYNC_VIDEO_CAMERA.mTag) {
                    state.camera = attach.getBoolean("camera");
                }
                if (command == Command.SYNC_MODE.mTag) {
                    state.mode = attach.getInt("mode");
                }
                // Each field of a full-status message is read on its own, so a missing one stays
                // null without losing the others.
                if (command == Command.SYNC_ALL_STATUS.mTag) {
                    try {
                        state.mute = attach.getBoolean("mute");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        state.camera = attach.getBoolean("camera");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        state.mode = attach.getInt("mode");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        state.record = attach.getBoolean("record");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                message.serial = serial;
                message.state = state;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Calling it again while started does nothing. The flag is set before the queued reset runs,
     * but calls accepted after it queue behind that reset.
     */
    public synchronized void start() {
        Trace.a(TAG, "start");
        if (started) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                timer = new Timer("nrtc_signalling_timer");
                listener = initialListener;
                pendingMessages.clear();
                states.clear();
            }
        });
        started = true;
    }

    /**
     * Work queued before this still runs with the old timer and listener; afterwards transmit
     * sends nothing and pending retries stop because the timer is cancelled.
     */
    public synchronized void shutdown() {
        Trace.a(TAG, "shutdown start");
        if (!started) {
            Trace.a(TAG, "shutdown no start");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                timer.cancel();
                pendingMessages.clear();
                states.clear();
                listener = null;
            }
        });
        started = false;
        Trace.a(TAG, "shutdown done");
    }


    /**
     * Returns -1 when the command is null, the target list is empty or signalling is stopped,
     * otherwise 0 once the work is queued. The list is kept as is and shrinks as acks arrive, so
     * it has to be mutable.
     */
    public synchronized int send(final Command command, final SyncState state, final List<Long> targets) {
        if (command == null || targets.size() == 0 || !started) {
            return -1;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Message2 message = new Message2();
                // The serial is taken on the executor thread, so numbers follow the order in which
                // sends were queued.
                message.serial = serial++;
                message.type = command.mTag;
                message.broadcast = command.mBroadcast;
                message.retry = command.mRetry;
                message.targets = targets;
                message.timeout = command.mTimeout;
                message.state = state;
                message.stateful = command.mStateful;

                RtcSignalling.this.transmit(message);
            }
        });

        return 0;
    }

    /**
     * peerId is the sender; returns -1 when stopped, otherwise 0 after queueing, before the
     * message is decoded.
     */
    public synchronized int handleMessage(final String message, final long peerId) {
        if (!started) {
            return -1;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Message2 msg = decodeMessage(message);
                // Acks are consumed and never acked back, so two peers cannot ack each other in a
                // loop.
                if (msg.type == Command.ACK.mTag) {
                    RtcSignalling.this.onAckReceived(msg.serial, peerId);
                    return;
                }
                // Stale or repeated messages are still acked, so a sender whose earlier ack was
                // lost stops retrying.
                RtcSignalling.this.sendAck(peerId, msg.serial, msg.type);
                if (msg.type == Command.REQ_VIDEO_KEY_FRAME.mTag) {
                    if (RtcSignalling.this.listener != null) {
                        RtcSignalling.this.listener.onKeyFrameRequested(peerId);
                    }
                } else if (msg.type == Command.SYNC_AUDIO_MUTE.mTag) {
                    // Pattern shared by the single-field commands: drop the message if its serial
                    // is not above the last one applied, otherwise store it and notify on the
                    // first value or a change. With muteSerial 4, serial 4 is dropped; serial 6
                    // with the same value is stored without a callback.
                    SyncState state = states.get(peerId);
                    if (state == null) {
                        state = new SyncState();
                    }
                    if (msg.serial <= state.muteSerial) {
                        return;
                    }
                    boolean changed = (state.muteSerial < 0 || (state.muteSerial >= 0 && state.mute != msg.state.mute)) ? true : false;
                    state.muteSerial = msg.serial;
                    state.mute = msg.state.mute;
                    states.put(peerId, state);
                    if (listener != null && changed) {
                        listener.onMuteChanged(peerId, state.mute);
                    }
                } else if (msg.type == Command.SYNC_VIDEO_CAMERA.mTag) {
                    SyncState state = states.get(peerId);
                    if (state == null) {
                        state = new SyncState();
                    }
                    if (msg.serial <= state.cameraSerial) {
                        return;
                    }
                    boolean changed = (state.cameraSerial < 0 || (state.cameraSerial >= 0 && state.camera != msg.state.camera)) ? true : false;
                    state.cameraSerial = msg.serial;
                    state.camera = msg.state.camera;
                    states.put(peerId, state);
                    if (listener != null && changed) {
                        listener.onCameraChanged(peerId, state.camera);
                    }
                } else if (msg.type == Command.SYNC_MODE.mTag) {
                    SyncState state = states.get(peerId);
                    if (state == null) {
                        state = new SyncState();
                    }
                    if (msg.serial <= state.modeSerial) {
                        return;
                    }
                    // Mode is a boxed Integer, so it is compared with equals.
                    boolean changed = (state.modeSerial < 0 || (state.modeSerial >= 0 && !state.mode.equals(msg.state.mode))) ? true : false;
                    state.modeSerial = msg.serial;
                    state.mode = msg.state.mode;
                    states.put(peerId, state);
                    if (listener != null && changed) {
                        listener.onModeChanged(peerId, state.mode);
                    }
                } else if (msg.type == Command.SYNC_ALL_STATUS.mTag) {
                    // Each field is checked against its own serial, so one snapshot can update the
                    // mode while skipping a mute that a newer single-field message already set.
                    // Callbacks fire in the order mode, camera, mute, and record is decoded but
                    // not applied here.
                    SyncState state = states.get(peerId);
                    if (state == null) {
                        state = new SyncState();
                    }
                    boolean changed = false;
                    if (msg.state.mode != null && msg.serial > state.modeSerial) {
                        // This works out to: changed unless the field already had a value equal to
                        // the new one; with modeSerial -1 it is always true.
                        changed = (state.modeSerial >= 0 && (state.modeSerial < 0 || state.mode.equals(msg.state.mode))) ? false : true;
                        state.modeSerial = msg.serial;
                        state.mode = msg.state.mode;
                        if (listener != null && changed) {
                            listener.onModeChanged(peerId, state.mode);
                        }
                    }
                    if (msg.state.camera != null && msg.serial > state.cameraSerial) {
                        changed = (state.cameraSerial >= 0 && (state.cameraSerial < 0 || state.camera.equals(msg.state.camera))) ? false : true;
                        state.cameraSerial = msg.serial;
                        state.camera = msg.state.camera;
                        if (listener != null && changed) {
                            listener.onCameraChanged(peerId, state.camera);
                        }
                    }
                    if (msg.state.mute != null && msg.serial > state.muteSerial) {
                        changed = (state.muteSerial >= 0 && (state.muteSerial < 0 || state.mute.equals(msg.state.mute))) ? false : true;
                        state.muteSerial = msg.serial;
                        state.mute = msg.state.mute;
                        if (listener != null && changed) {
                            listener.onMuteChanged(peerId, state.mute);
                        }
                    }
                    // Stored even if no field was applied, which creates an entry for a first-time
                    // peer.
                    states.put(peerId, state);
                } else {
                    Trace.a(TAG, "unsupported command ->" + msg.type);
                }
            }
        });

        return 0;
    }

    /**
     * Runs on the caller's thread rather than the executor. Afterwards the peer's next message of
     * any serial is accepted and triggers callbacks as if first seen.
     */
    synchronized void clearState(long peerId) {
        if (!started) {
            return;
        }
        states.remove(peerId);
    }

    /**
     * The ack repeats the received serial, goes only to the sender, and has timeout 0, so it is
     * never tracked or resent.
     */
    private void sendAck(long peerId, long serial, int type) {
        if (serial < 0) {
            return;
        }
        if (type == Command.REQ_VIDEO_KEY_FRAME.mTag) { // key frame requests get no ack
            return;
        }
        Message2 ackMsg = new Message2();
        ackMsg.type = Command.ACK.mTag;
        ackMsg.serial = serial;
        ackMsg.broadcast = false;
        ackMsg.timeout = 0;
        ackMsg.retry = 0;
        ackMsg.stateful = false;
        List<Long> targets = new ArrayList<>();
        targets.add(peerId);
        ackMsg.targets = targets;
        transmit(ackMsg);
    }

    /**
     * Removes the acking peer from the pending message's targets and drops the entry only when
     * none are left. With targets [5, 9], an ack from 5 leaves [9]; an ack from 9 removes the
     * entry. The scheduled TimerTask is not cancelled: it fires later and finds nothing.
     */
    private void onAckReceived(long serial, long peerId) {
        TimeoutTask task = pendingMessages.get(serial);
        if (task != null) {
            Message2 message = task.message;
            message.targets.remove(Long.valueOf(peerId));
            if (message.targets.size() == 0) {
                pendingMessages.remove(serial);
            }
        }
    }

    /**
     * Broadcast messages go out with peer id 0, others only to the first remaining target.
     * Registering after scheduling is fine because the timer callback is itself queued on this
     * executor. If scheduling throws, for example on a cancelled timer, the message is sent but
     * not tracked.
     */
    final void transmit(Message2 message) {
        if (listener != null) {
            listener.onSendData(encodeMessage(message), message.broadcast ? 0 : message.targets.get(0));
        }
        if (message.timeout > 0) {
            try {
                TimeoutTask task = new TimeoutTask(message);
                timer.schedule(task, task.message.timeout);
                pendingMessages.put(message.serial, task);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * timeout is in milliseconds and retry is the number of resends left, counted down by
     * TimeoutTask on the same object.
     */
    static final class Message2 {
        int type;
        long serial;
        List<Long> targets;
        int timeout;
        int retry;
        boolean broadcast;
        SyncState state;
        boolean stateful;
    }

    /**
     * Serves both as the payload of a message and as the stored state of a peer. Null values mean
     * unknown, and serials start at -1 so that a first message with serial 0 is accepted.
     */
    static final class SyncState {
        Boolean mute;
        Boolean camera;
        Integer mode;
        Boolean record;
        long muteSerial = -1;
        long cameraSerial = -1;
        long modeSerial = -1;
        long recordSerial = -1;

        SyncState(boolean mute, boolean camera, int mode) {
            this.mode = mode;
            this.mute = mute;
            this.camera = camera;
            this.record = false;
        }

        SyncState() {
        }
    }

    /**
     * Fires on the timer thread and queues the real work on the executor. If the entry is gone
     * (all acked, or cleared by start or shutdown) nothing happens; otherwise it resends while
     * retries remain. For SYNC_AUDIO_MUTE (300 ms, 5 retries) with no acks, that means five
     * resends at 300 ms intervals, then a log at about 1800 ms.
     */
    final class TimeoutTask extends TimerTask {
        Message2 message;

        TimeoutTask(Message2 msg) {
            this.message = msg;
        }

        @Override
        public void run() {
            final RtcSignalling owner = RtcSignalling.this;
            final Message2 msg = this.message;
            owner.executor.execute(new Runnable() {

                @Override
                public void run() {
                    TimeoutTask task = pendingMessages.remove(msg.serial);
                    if (task != null) {
                        if (task.message.retry > 0) {
                            task.message.retry--;
                            transmit(msg);
                            return;
                        }
                        Trace.a(TAG,
                                "timeout -> { c:" + msg.type + ", s:" + msg.serial
                                        + ", u:" + (msg.broadcast ? 0L : msg.targets.get(0).longValue()) + " }");
                    }
                }
            });
        }
    }

    /**
     * Callbacks run on the executor thread. onSendData gets the encoded text, which can be null if
     * encoding failed, and peer id 0 for a broadcast.
     */
    public interface SignallingListener {
        void onKeyFrameRequested(long peerId);

        void onMuteChanged(long peerId, boolean mute);

        void onModeChanged(long peerId, int mode);

        void onCameraChanged(long peerId, boolean camera);

        void onSendData(String msg, long peerId);

    }

    /**
     * The constructor arguments are the wire tag, the timeout in milliseconds, the resend count,
     * and the broadcast and stateful flags. Commands with timeout 0 are sent once and never
     * tracked. SYNC_ALL_STATUS is not broadcast, so it reaches only the first target.
     */
    public enum Command {
        REQ_VIDEO_KEY_FRAME(1, 0, 0, false, false),
        SYNC_AUDIO_MUTE(2, 300, 5, true, true),
        SYNC_VIDEO_CAMERA(3, 300, 10, true, true),
        SYNC_MODE(4, 300, 10, true, true),

        SYNC_ALL_STATUS(10, 300, 10, false, true),

        ACK(100, 0, 0, false, false);

        Command(int tag, int timeout, int retry, boolean broadcast, boolean stateful) {
            this.mTag = tag;
            this.mTimeout = timeout;
            this.mRetry = retry;
            this.mBroadcast = broadcast;
            this.mStateful = stateful;
        }

        public int mTag;
        public int mTimeout;
        public int mRetry;
        public boolean mBroadcast;
        public boolean mStateful;
    }

}
