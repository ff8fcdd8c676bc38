/*
 * Wraps one local capturer and a ReceiverManager that holds a receiver per remote channel, and
 * routes each call either to the capturer or to the receiver found by channel id. Calls addressed
 * to localChannelId go to the capturer. Every public operation checks the initialized flag first
 * and does nothing, or returns a default, until it is set; nothing in this class sets it. Creating
 * and destroying receivers takes the manager's write lock, while calls that only use an existing
 * receiver take its read lock.
 */
package com.netease.nrtc.video.engine;

import android.content.Context;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.signalling.EngineParams;
import com.netease.nrtc.video.ReceiverManager;
import com.netease.nrtc.video.channel.VideoCapturer;
import com.netease.nrtc.video.channel.VideoCapturerFactory;
import com.netease.nrtc.video.channel.VideoReceiver;
import com.netease.nrtc.video.channel.VideoReceiverImpl;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VideoEngine
{
    /**
     * Created once in the constructor. Sending, crop, key-frame and capture-profile calls all go
     * to it.
     */
    public VideoCapturer capturer = null;
    public ReceiverManager receivers = null;

    /**
     * Compared with the cid passed to codec, protocol and rendering calls to decide whether the
     * call targets the capturer. It starts at 0.
     */
    public long localChannelId = 0L;
    public AtomicBoolean initialized = new AtomicBoolean(false);

    public VideoEngine(Context context, EngineParams params, VideoCallback callback) {
        capturer = VideoCapturerFactory.create(context, params, callback);
        receivers = new ReceiverManager(context, callback);
        Trace.info("VideoEngine", "video engine create");
    }

    /**
     * Each guarded call that finds the engine uninitialized leaves this log entry before bailing
     * out.
     */
    public boolean isInitialized()
    {
        if (!initialized.get()) {
            Trace.info("VideoEngine", "vie engine not initialized");
            return false;
        }
        return true;
    }

    public void createChannel(long cid, int ver)
    {
        Trace.info("VideoEngine", "create channel :" + cid + ",ver " + ver);
        if (!isInitialized()) return;
        try {
            // The write lock makes the lookup and the insert one step, so concurrent creates for
            // the same cid build only one receiver.
            receivers.lock.writeLock().lock();
            if (receivers.channels.get(cid) == null) {
                VideoReceiver receiver = new VideoReceiverImpl(receivers.context, receivers.eglContext,
                        receivers.framePool, receivers.callback, cid, ver);
                receivers.channels.put(cid, receiver);
                // A new receiver copies the manager's current orientation and auto-rotate setting,
                // so it matches settings applied before it existed.
                receiver.setDeviceOrientation(receivers.deviceOrientation.get());
                receiver.setAutoRotate(receivers.autoRotate.get());
            } else {
                // For a duplicate cid, the existing receiver is kept and only a warning is logged.
                Trace.warn("ReceiverManager", "receiver already exist: " + cid);
            }
        } finally {
            receivers.lock.writeLock().unlock();
        }
    }

    public void destroyChannel(long cid)
    {
        Trace.info("VideoEngine", "destroy channel :" + cid);
        if (!isInitialized()) return;
        try {
            receivers.lock.writeLock().lock();
            VideoReceiver receiver = receivers.channels.get(cid);
            if (receiver != null) {
                // The receiver is released before it is removed. Deleting a cid that SparseArray
                // does not hold has no effect.
                receiver.release();
            }
            receivers.channels.delete(cid);
        } finally {
            receivers.lock.writeLock().unlock();
        }
    }

    public void setCropRatio(int ratio)
    {
        Trace.info("VideoEngine", "set fixed crop ratio :" + ratio);
        if (!isInitialized()) return;
        capturer.setCropRatio(ratio);
    }

    public void forceKeyFrame()
    {
        Trace.debug("VideoEngine", "force key frame ");
        if (!isInitialized()) return;
        capturer.requestKeyFrame();
    }

    public void setVideoCodecInfo(long cid, int codec, boolean vga)
    {
        Trace.info("VideoEngine", "set video codec info: channel " + cid + ",format " + codec + ",highProfile " + vga + ",skipFrame " + false);
        if (!isInitialized()) return;
        // The local channel receives both codec and vga, while remote receivers receive only the
        // codec.
        if (cid == localChannelId) {
            capturer.setCodecInfo(codec, vga);
        } else {
            try {
                // A read lock is enough because the map is not changed; only the receiver found in
                // it is called. An unknown cid is ignored.
                receivers.lock.readLock().lock();
                VideoReceiver receiver = receivers.channels.get(cid);
                if (receiver != null) {
                    receiver.setCodec(codec);
                }
            } finally {
                receivers.lock.readLock().unlock();
            }
        }
    }

    public void setProtocolVersion(long cid, int ver)
    {
        Trace.info("VideoEngine", "set protocol version: channel " + cid + ",version " + ver);
        if (!isInitialized()) return;
        if (cid == localChannelId) {
            capturer.setProtocolVersion(ver);
        }
        else {
            try {
                receivers.lock.readLock().lock();
                VideoReceiver receiver = receivers.channels.get(cid);
                if (receiver != null) {
                    receiver.setProtocolVersion(ver);
                }
            } finally {
                receivers.lock.readLock().unlock();
            }
        }
    }

    public void startRendering(long cid)
    {
        Trace.info("VideoEngine", "start rending:  " + cid);

        if (!isInitialized()) {
            return;
        }
        // cid 0 is routed to the capturer as well, in addition to localChannelId.
        if ((cid == localChannelId) || (cid == 0L))
            capturer.setRendering(true);
        else {
            try {
                receivers.lock.readLock().lock();
                VideoReceiver receiver = receivers.channels.get(cid);
                if (receiver != null) {
                    receiver.setRendering(true);
                }
            } finally {
                receivers.lock.readLock().unlock();
            }
        }
    }

    public void stopRendering(long cid)
    {
        Trace.info("VideoEngine", "stop rending:  " + cid);

        if (!isInitialized()) {
            return;
        }
        if ((cid == localChannelId) || (cid == 0L))
            capturer.setRendering(false);
        else {
            try {
                receivers.lock.readLock().lock();
                VideoReceiver receiver = receivers.channels.get(cid);
                if (receiver != null) {
                    receiver.setRendering(false);
                }
            } finally {
                receivers.lock.readLock().unlock();
            }
        }
    }

    public void startSending()
    {
        Trace.info("VideoEngine", "start sending");
        if (!isInitialized()) return;
        // Sending is controlled only on the capturer, so there is no channel id to route by.
        capturer.setSending(true);
    }

    public void stopSending()
    {
        Trace.info("VideoEngine", "stop sending");
        if (!isInitialized()) return;
        capturer.setSending(false);
    }

    public boolean isSending()
    {
        Trace.debug("VideoEngine", "sending?");
        if (!isInitialized()) return false;
        return capturer.isSending();
    }

    public void startReceiving(long cid)
    {
        Trace.info("VideoEngine", "start receiving: " + cid);
        if (!isInitialized()) return;
        try {
            receivers.lock.readLock().lock();
            // Receiving applies only to receivers in the map, and a cid without one is ignored
            // silently.
            VideoReceiver receiver = receivers.channels.get(cid);
            if (receiver != null) {
                receiver.setReceiving(true);
            }
        } finally {
            receivers.lock.readLock().unlock();
        }
    }

    public void stopReceiving(long cid)
    {
        Trace.info("VideoEngine", "stop receiving: " + cid);
        if (!isInitialized()) return;
        try {
            receivers.lock.readLock().lock();
            VideoReceiver receiver = receivers.channels.get(cid);
            if (receiver != null) {
                receiver.setReceiving(false);
            }
        } finally {
            receivers.lock.readLock().unlock();
        }
    }

    public void setDeviceOrientation(int orientation)
    {
        Trace.info("VideoEngine", "set device orientation:" + orientation);
        if (!isInitialized()) return;
        capturer.setDeviceOrientation(orientation);
        // The capturer and every receiver are both updated. createChannel later reads the
        // manager's deviceOrientation for receivers it creates.
        receivers.setDeviceOrientation(orientation);
    }

    public void setVideoAutoRotate(boolean autoRotate)
    {
        Trace.info("VideoEngine", "set video auto rotate:" + autoRotate);
        if (!isInitialized()) return;
        receivers.setAutoRotate(autoRotate);
    }

    public void refreshVideoCodec(boolean hardwareEncoded)
    {
        Trace.info("VideoEngine", "refresh video codec:" + hardwareEncoded);
        if (!isInitialized()) return;
        // true restarts the capturer's codec, and false refreshes the receivers' codecs instead; a
        // single call never does both.
        if (hardwareEncoded)
            capturer.restartCodec();
        else
            receivers.refreshCodecs();
    }

    public VideoCapability getRequestedCapability()
    {
        Trace.info("VideoEngine", "requested capability");
        if (!isInitialized()) {
            // Before initialization a fixed 352x288 at 15 fps capability is returned instead of
            // querying the capturer.
            return new VideoCapability(352, 288, 15);
        }
        return capturer.getRequestedCapability();
    }

    public VideoCapability getRealCapability()
    {
        Trace.debug("VideoEngine", "real capability");
        if (!isInitialized()) {
            return new VideoCapability(352, 288, 15);
        }
        return capturer.getRealCapability();
    }

    public void setVideoProfile(int width, int height, int fps)
    {
        Trace.info("VideoEngine", "set video profile: " + width + "x" + height + "@" + fps);
        if (!isInitialized()) return;
        capturer.setCaptureProfile(width, height, fps);
    }

    public boolean isCapturing()
    {
        Trace.info("VideoEngine", "is capturing?");
        if (!isInitialized()) return false;
        return capturer.isCapturing();
    }

    public ReceiveStatistics getReceiveStatistics(long cid)
    {
        Trace.debug("VideoEngine", "get receive channel statistics:" + cid);
        if (!isInitialized()) {
            // Returns null while the engine is uninitialized, so callers must handle null as well
            // as whatever the manager returns for an unknown cid.
            return null;
        }
        return receivers.getStatistics(cid);
    }
}
