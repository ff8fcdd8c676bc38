/*
 * Drives an Android Camera1 device on the looper thread owned by the SurfaceTextureHelper and
 * delivers preview frames to the observer, either as texture frames or as NV21 byte buffers.
 * Public calls such as start, stop, switch, zoom, flash and format change only post tasks through
 * postCameraTask, which refuses to post unless a handler exists and the running flag is set; the
 * *OnCameraThread methods then check that they run on that thread. initialize must come before
 * startCapture, which opens the camera (retrying once after 500 ms), attaches the preview texture
 * and error callback, and then has startPreviewOnCameraThread pick a size and frame rate and
 * install the frame callback. stopCaptureOnCameraThread undoes all of this and resets the shared
 * state, including camera, captureFormat, zoom, maxZoom and torchSupported. An evicted-camera
 * error sets restartNeeded, and the screen listener registered in onStart turns that into a
 * restart task the next time the screen turns on.
 */
package com.netease.nrtc.video.capture.camera1;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;
import android.view.WindowManager;

import com.netease.nrtc.base.AspectRatio;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.monitor.ScreenStateMonitor;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.capture.CameraUtils;
import com.netease.nrtc.video.capture.CaptureFormat;
import com.netease.nrtc.video.capture.VideoCapturerBase;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Camera1Capturer extends VideoCapturerBase {
    private static final String TAG = "Camera1Capturer";

    /**
     * Set by startCapture before its task is posted, and cleared by a full stop, by a refused
     * start post or by onStop; postCameraTask and every camera-thread task check it.
     */
    private final AtomicBoolean running;
    /**
     * Held while the camera is opened and while cameraId changes during a switch.
     */
    private final Object cameraLock;
    /**
     * Non-null only between a successful Camera.open and camera.release in
     * stopCaptureOnCameraThread.
     */
    Camera camera;
    /**
     * True from initialize until onStop; startCapture throws while it is false.
     */
    private volatile boolean initialized;
    /**
     * Taken from the surface helper in initialize, so that helper's looper thread is the camera
     * thread; tasks are posted with this capturer as token so a full stop can remove them all at
     * once.
     */
    private volatile Handler cameraHandler;
    /**
     * Created lazily by setMeteringAreas and dropped on every stop.
     */
    private FocusAreaHelper focusHelper;
    /**
     * Index passed to Camera.open: 1 when a front camera is requested and at least two cameras
     * exist, else 0; a switch cycles it modulo the camera count.
     */
    private int cameraId;
    // Set on an evicted-camera error and handled once the screen turns on again.
    private AtomicBoolean restartNeeded;
    /**
     * Filled after each open; its orientation and facing travel with every delivered frame.
     */
    private Camera.CameraInfo cameraInfo;
    /**
     * Registered on each camera opened by startCaptureOnCameraThread.
     */
    private final Camera.ErrorCallback errorCallback;
    /**
     * Last requested width, height and fps, stored by startPreviewOnCameraThread and reused by
     * switchCamera to reopen with the same request.
     */
    int width;
    int height;
    int fps;
    /**
     * Recreated after each preview start, fed once per frame and released on stop.
     */
    private FrameRateTracker frameRateTracker;
    /**
     * Format of the running preview, or null when none is running; compared with the newly chosen
     * format to skip reconfiguring.
     */
    private CaptureFormat captureFormat;
    /**
     * Reset on each open so onFirstFrame fires once per opened camera.
     */
    private boolean firstFrameReported;
    /**
     * Count of Camera.open failures since the last startCapture; a second failure is not retried.
     */
    int openRetries;
    private ScreenStateMonitor.ScreenStateListener screenListener;
    /**
     * switchLock guards switchPending so only one camera switch can be queued at a time.
     */
    private final Object switchLock;
    private volatile boolean switchPending;
    /**
     * Compared by setZoom to skip repeated requests and reset to 0 on every stop.
     */
    int zoom;
    /**
     * Read from the parameters only when zoom is supported, so it stays 0 otherwise.
     */
    int maxZoom;
    /**
     * True only when the last preview setup listed the "torch" flash mode.
     */
    private boolean torchSupported;

    /**
     * Posts the change to the camera thread; if the capturer is not running nothing is posted and
     * nothing is reported, and if the chosen format equals the current one the preview is left
     * untouched.
     */
    @Override
    public final void changeCaptureFormat(final int captureWidth, final int captureHeight, final int fps) {
        postCameraTask(0, () -> {
            try {
                startPreviewOnCameraThread(captureWidth, captureHeight, fps);
            } catch (Exception e) {
                Trace.error(TAG, "changeCaptureFormat failed " + e.getMessage());
            }
        });
    }

    /**
     * Requests equal to the current zoom return at once; otherwise the change is posted to the
     * camera thread, and a refused post is only logged.
     */
    @Override
    public final void setZoom(final int zoom) {
        Trace.info(TAG, "setZoom -> " + zoom);
        if (zoom == this.zoom) {
            return;
        }
        if (!postCameraTask(0, new SetZoomTask(this, zoom))) {
            Trace.warn(TAG, "setZoom failed: camera may not running");
        }
    }

    @Override
    public final int getCurrentZoom() {
        return this.zoom;
    }

    @Override
    public final int getMaxZoom() {
        return maxZoom;
    }

    /**
     * Returns 0 when the change was posted, 1 when the capturer is not running and 2 when the
     * current camera has no torch mode.
     */
    @Override
    public final int setFlash(final boolean enable) {
        if (torchSupported) {
            if (postCameraTask(0, new SetFlashTask(this, enable))) {
                Trace.info(TAG, "setFlash -> " + enable);
                return 0;
            }
            Trace.warn(TAG, "setFlash failed: camera may not running");
            return 1;
        }
        Trace.warn(TAG, "not supported torch flash");
        return 2;
    }

    /**
     * Always returns 0; success and failure are reported only through errorListener.
     */
    @Override
    public final int switchCamera() {
        Trace.info(TAG, "switchCamera");
        if (Camera.getNumberOfCameras() < 2) {
            if (errorListener != null) {
                errorListener.onSwitchError("No camera to switch to.");
            }
            return 0;
        }
        // switchPending is checked and set under switchLock so two callers cannot both queue a
        // switch.
        synchronized (switchLock) {
            if (switchPending) {
                Trace.error(TAG, "Ignoring camera switch request.");
                if (errorListener != null) {
                    errorListener.onSwitchError("Pending camera switch already in progress.");
                }
                return 0;
            }
            switchPending = true;
        }
        // On the camera thread the camera is stopped without clearing running, so the reopen and
        // its retry posts are still allowed; with two cameras the id goes 0 to 1 or 1 to 0, and
        // capture restarts with the last width, height and fps.
        if (!postCameraTask(0, () -> {
            checkOnCameraThread();
            if (!running.get()) {
                Trace.error(TAG, "switchCameraOnCameraThread: Camera is stopped");
            } else {
                Trace.info(TAG, "switchCameraOnCameraThread");
                stopCaptureOnCameraThread(false);
                synchronized (cameraLock) {
                    cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
                }
                startCaptureOnCameraThread(width, height, fps);
                Trace.info(TAG, "switchCameraOnCameraThread done");
            }
            // The pending flag is cleared and onSwitchDone is reported whether or not the capturer
            // was still running when the task ran.
            synchronized (switchLock) {
                switchPending = false;
            }
            if (errorListener != null) {
                errorListener.onSwitchDone(CameraInfoUtils.isFrontFacing(cameraInfo));
            }
        })) {
            // The post was refused because the capturer is not running, so the flag is cleared
            // here to let a later switch proceed.
            synchronized (switchLock) {
                switchPending = false;
            }
            if (errorListener != null) {
                errorListener.onSwitchError("Camera is stopped.");
            }
        }
        return 0;
    }

    /**
     * Runs on the calling thread rather than the camera thread and maps a screen point to a
     * metering area in the camera's -1000..1000 coordinate space.
     */
    @Override
    public final void setMeteringAreas(float x, float y) {
        if (!initialized || camera == null) {
            Trace.warn(TAG, "setMeteringAreas failed because camera not initialized");
        }
        if (focusHelper == null) {
            focusHelper = new FocusAreaHelper(applicationContext);
            focusHelper.camera = camera;
        }
        FocusAreaHelper focusAreaHelper = focusHelper;
        // Nothing happens unless the helper has both a camera and a focus view.
        if (focusAreaHelper.camera != null && focusAreaHelper.focusView != null) {
            try {
                Rect focusArea = null;
                if (focusAreaHelper.context != null) {
                    // The metering square is 200 units wide, a tenth of the 2000-unit coordinate
                    // range.
                    int focusAreaSize = Float.valueOf(200).intValue();

                    int rotation = Surface.ROTATION_0;
                    Context context = focusAreaHelper.context;
                    if (context != null) {
                        rotation = ((WindowManager) focusAreaHelper.context.getSystemService(
                                Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                    }

                    int realX = 0;
                    int realY = 0;
                    WindowManager windowManager = (WindowManager) focusAreaHelper.context
                            .getSystemService(Context.WINDOW_SERVICE);

                    int width = windowManager.getDefaultDisplay().getWidth();
                    int height = windowManager.getDefaultDisplay().getHeight();

                    // Screen coordinates are scaled to -1000..1000, mirrored for rotations 90 and
                    // 270; with a display 1080 wide, x = 540 gives realX = 0 at rotation 0, and x
                    // = 0 gives realX = 1000 at rotation 90.
                    switch (rotation) {
                        case Surface.ROTATION_0:
                        case Surface.ROTATION_180:
                            realX = (int) (x / (float) width * 2000f - 1000f);
                            realY = (int) (y / (float) height * 2000f - 1000f);
                            break;
                        case Surface.ROTATION_90:
                            realX = (int) (-x / (float) width * 2000f + 1000f);
                            realY = (int) (-y / (float) height * 2000f + 1000f);
                            break;
                        case Surface.ROTATION_270:
                            realX = (int) (-x / (float) width * 2000f + 1000f);
                            realY = (int) (y / (float) height * 2000f - 1000f);
                            break;
                    }

                    // Touch area is a 200-pixel square in screen coordinates centred on the touch
                    // point.
                    focusAreaHelper.touchArea = new Rect(Math.round(x - 100), Math.round(y - 100),
                            Math.round(x + 100), Math.round(y + 100));

                    // left is derived from realY and top from realX, so the screen axes are
                    // swapped; for a centre touch both start from -100.
                    int left = FocusAreaHelper.clamp(realY - focusAreaSize / 2);
                    int top = FocusAreaHelper.clamp(realX - focusAreaSize / 2);

                    // Metering coordinates are kept within -1000..1000
                    float right = left + focusAreaSize;
                    if (right > 1000f) {
                        right = 1000f;
                    } else if (right < -1000f) {
                        right = -1000f;
                    }
                    float bottom = focusAreaSize + top;
                    if (bottom > 1000f) {
                        bottom = 1000f;
                    } else if (bottom < -1000f) {
                        bottom = -1000f;
                    }

                    RectF rectF = new RectF(left, top, right, bottom);

                    focusArea = new Rect(Math.round(rectF.left), Math.round(rectF.top),
                            Math.round(rectF.right), Math.round(rectF.bottom));
                }
                Camera.Parameters parameters = focusAreaHelper.camera.getParameters();
                // Metering areas are set only when the device supports at least one; a single area
                // is used with weight 1000, the top of the weight range Camera.Area accepts.
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> areas = new ArrayList<>();
                    areas.add(new Camera.Area(focusArea, 1000));
                    parameters.setMeteringAreas(areas);
                }


                // A rejected setParameters is logged on its own, so it does not reach the outer
                // catch.
                try {
                    focusAreaHelper.camera.setParameters(parameters);
                } catch (Exception e) {
                    Trace.error(focusAreaHelper.tag, "focusArea failed: " + e.getMessage());
                }
            } catch (Exception e) {
                Trace.warn(focusAreaHelper.tag, "Camera AreaFocus failed:" + e.getMessage());
            }
        }
    }

    /**
     * Requires initialize first; running is set before posting because postCameraTask refuses
     * while it is false, and getAndSet turns a second call into a logged no-op.
     */
    @Override
    public final void startCapture(final int width, final int height, final int fps) {
        Trace.info(TAG, "startCapture requested: " + (isFrontCamera(String.valueOf(cameraId)) ? "front " : "back ")
                + width + "x" + height + "@" + fps);
        if (!initialized) {
            throw new IllegalStateException("startCapture called in uninitialized state");
        }
        if (running.getAndSet(true)) {
            Trace.error(TAG, "Camera has already been started.");
            return;
        }
        // The task resets the open retry count; if the post is refused the observer gets a failed
        // start and running is reverted so a later start can try again.
        if (!postCameraTask(0, () -> {
            openRetries = 0;
            startCaptureOnCameraThread(width, height, fps);
        })) {
            notifyCapturerStarted(false);
            if (events != null) {
                events.onError("Could not post task to camera thread.");
            }
            running.set(false);
        }
    }

    /**
     * Opens the camera, attaches the preview texture and error callback, then configures and
     * starts the preview, reporting the outcome to the observer.
     */
    final void startCaptureOnCameraThread(int width, int height, int fps) {
        checkOnCameraThread();

        if (!running.get()) {
            Trace.error(TAG, "startCaptureOnCameraThread: Camera is stopped");
            return;
        }

        // A non-null camera means an open already succeeded; reopening would leave the first
        // Camera unreleased.
        if (camera != null) {
            Trace.error(TAG, "startCaptureOnCameraThread: Camera has already been started.");
            return;
        }
        firstFrameReported = false;
        try {
            try {
                synchronized (cameraLock) {
                    Trace.info(TAG, "Opening camera " + cameraId);
                    if (events != null) {
                        events.onOpening(String.valueOf(cameraId));
                    }
                    camera = Camera.open(cameraId);
                    if (focusHelper != null) {
                        focusHelper.camera = camera;
                    }
                    cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, cameraInfo);
                }
            } catch (RuntimeException e) {
                openRetries++;
                if (openRetries > 1) {
                    throw e;
                }
                Trace.error(TAG, "Camera.open failed, retrying " + e.getMessage());
                postCameraTask(500, () -> startCaptureOnCameraThread(width, height, fps));
                return;
            }

            // Both delivery modes preview into the helper's SurfaceTexture; in byte-buffer mode it
            // only serves as the preview target.
            camera.setPreviewTexture(surfaceHelper.surfaceTexture);
            camera.setErrorCallback(errorCallback);

            startPreviewOnCameraThread(width, height, fps);

            notifyCapturerStarted(true);
        } catch (final IOException | RuntimeException e) {
            Trace.error(TAG, "startCapture failed " + e.getMessage());
            stopCaptureOnCameraThread(true);

            notifyCapturerStarted(false);
            if (events != null) {
                events.onError("Camera can not be started.");
            }
        }
    }

    /**
     * Applies the request only when the chosen size or frame-rate range differs from the running
     * format, restarting an already running preview around the new parameters.
     */
    private void startPreviewOnCameraThread(int width, int height, int fps) {
        checkOnCameraThread();
        if (!running.get() || camera == null) {
            Trace.error(TAG, "startPreviewOnCameraThread: Camera is stopped");
            return;
        }
        Camera.Parameters parameters = getParametersSafe(camera);
        if (parameters == null) {
            Trace.error(TAG, "startPreviewOnCameraThread: getParametersSafe failed");
            return;
        }
        Trace.info(TAG, "startPreviewOnCameraThread requested: " + width + "x" + height + "@" + fps);
        if (parameters.isZoomSupported()) {
            maxZoom = parameters.getMaxZoom();
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        torchSupported = flashModes != null && flashModes.contains("torch");
        this.width = width;
        this.height = height;
        this.fps = fps;
        // Camera1 reports frame-rate ranges scaled by 1000; for fps 15, only ranges whose max is
        // at least 15000 are kept, and if none qualifies all supported ranges stay candidates.
        List<CaptureFormat.FpsRange> supportedFpsRanges = CameraInfoUtils.convertFramerates(parameters.getSupportedPreviewFpsRange());
        Trace.info(TAG, "Supported fps ranges: " + supportedFpsRanges);
        List<CaptureFormat.FpsRange> correctRanges = new ArrayList<>();
        for (int i = 0; i < supportedFpsRanges.size(); i++) {
            if (supportedFpsRanges.get(i).max >= fps * 1000) {
                correctRanges.add(supportedFpsRanges.get(i));
            }
        }
        if (!correctRanges.isEmpty()) {
            supportedFpsRanges = correctRanges;
        }
        Trace.info(TAG, "Available fps ranges: " + supportedFpsRanges);
        CaptureFormat.FpsRange chooseFpsRange = CameraUtils.chooseFpsRange(supportedFpsRanges, fps);
        Trace.info(TAG, "choose fps ranges: " + chooseFpsRange);

        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        AspectRatio chooseSize = CameraUtils.chooseSize(CameraInfoUtils.convertSizes(previewSizeList), width, height);
        Trace.debug(TAG, "supported preview sizes: " + sizesToString(previewSizeList));
        Trace.info(TAG, "request preview size (" + width + "x" + height + "), choose (" + chooseSize + ")");

        CaptureFormat targetCaptureFormat = new CaptureFormat(
                chooseSize.width, chooseSize.height,
                chooseFpsRange);

        // maxZoom, torchSupported and the stored width, height and fps are updated even when this
        // early return leaves the preview as it is.
        if (targetCaptureFormat.equals(captureFormat)) {
            return;
        }

        // set flash mode: off
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes != null && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            Trace.info(TAG, "set flash mode off");
        }

        // set white balance: auto
        List<String> supportedWhiteBalance = parameters.getSupportedWhiteBalance();
        if (supportedWhiteBalance != null && supportedWhiteBalance.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            Trace.info(TAG, "set white balance auto");
        }

        // set focus mode: continuous auto
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes != null) {
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                Trace.info(TAG, "set focus mode continuous-video");
            } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                Trace.info(TAG, "set focus mode auto");
            }
        }

        // set antibanding: auto
        List<String> supportedAntibanding = parameters.getSupportedAntibanding();
        if (supportedAntibanding != null && supportedAntibanding.contains(Camera.Parameters.ANTIBANDING_AUTO)) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
            Trace.info(TAG, "set anti banding auto");
        }

        // set video stabilization: true
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
            Trace.info(TAG, "set video stabilization true");
        }

        // set fps range
        if (targetCaptureFormat.framerate.max > 0) {
            parameters.setPreviewFpsRange(targetCaptureFormat.framerate.min, targetCaptureFormat.framerate.max);
        }

        // set preview size
        parameters.setPreviewSize(chooseSize.width, chooseSize.height);

        // set preview format
        if (!captureToTexture) {
            parameters.setPreviewFormat(ImageFormat.NV21);
        }

        // set picture size
        List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
        AspectRatio pictureSize = CameraUtils.chooseSize(CameraInfoUtils.convertSizes(pictureSizeList), width, height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        Trace.info(TAG, "supported picture sizes: " + sizesToString(pictureSizeList));
        Trace.info(TAG, "request picture size (" + width + "x" + height + "), choose (" + pictureSize + ")");

        // A non-null captureFormat means a preview from an earlier call is running; it is stopped
        // and its frame delivery detached before the new parameters are applied.
        if (captureFormat != null) {
            camera.stopPreview();
            if(captureToTexture) {
                surfaceHelper.stopListening();
            } else {
                camera.setPreviewCallbackWithBuffer(null);
            }
        }

        Trace.info(TAG, "Start capturing: " + targetCaptureFormat);
        captureFormat = targetCaptureFormat;

        camera.setParameters(parameters);
        if (!captureToTexture) {
            // Three frame-sized buffers are queued so the camera can fill one while others are
            // still in use; each buffer goes back to the camera after its frame has been
            // delivered.
            final int frameSize = targetCaptureFormat.frameSize();
            for (int i = 0; i < 3; ++i) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(frameSize);
                camera.addCallbackBuffer(buffer.array());
            }
        }

        // Orientation is not applied to the preview; it is passed along with each frame.
        camera.setDisplayOrientation(0 /* degrees */);

        if (captureToTexture) {
            // The texture callback runs on the camera thread; after a stop, the frame is handed
            // back to the helper without being delivered.
            surfaceHelper.startListening((textureId, transformMatrix) -> {
                checkOnCameraThread();

                if (!running.get()) {
                    Trace.error(TAG, "Texture frame captured but camera is no longer running.");
                    surfaceHelper.returnTextureFrame();
                    return;
                }

                if (events != null && !firstFrameReported) {
                    events.onFirstFrame();
                    firstFrameReported = true;
                }

                frameRateTracker.onFrame();
                IVideoCapturer.VideoCapturerObserver observer = getObserver();
                if (observer != null) {
                    // The frame rate sent along is the range max divided by 1000, so a range max
                    // of 30000 is reported as 30.
                    observer.onTextureFrameCaptured(captureFormat.width, captureFormat.height, textureId, transformMatrix,
                            cameraInfo.orientation, captureFormat.framerate.max / 1000, SystemClock.elapsedRealtime(),
                            CameraInfoUtils.isFrontFacing(cameraInfo));
                }
            });
        } else {
            // Each preview buffer is checked against the current camera before delivery, and the
            // first frame after an open raises onFirstFrame once.
            camera.setPreviewCallbackWithBuffer((data, callbackCamera) -> {
                checkOnCameraThread();

                if (!running.get()) {
                    Trace.error(TAG, "onPreviewFrame: Camera is stopped");
                    return;
                }

                if (camera != callbackCamera) {
                    throw new RuntimeException("Unexpected camera in callback!");
                }

                if (events != null && !firstFrameReported) {
                    events.onFirstFrame();
                    firstFrameReported = true;
                }

                frameRateTracker.onFrame();
                IVideoCapturer.VideoCapturerObserver observer = getObserver();
                if (observer != null) {
                    observer.onByteBufferFrameCaptured(data, captureFormat.frameSize(), captureFormat.width, captureFormat.height,
                            cameraInfo.orientation, captureFormat.framerate.max / 1000,
                            13, SystemClock.elapsedRealtime(), CameraInfoUtils.isFrontFacing(cameraInfo));
                }
                // Returning the buffer keeps the three-buffer cycle going; without this the camera
                // would stop delivering once all three were held.
                callbackCamera.addCallbackBuffer(data);
            });
        }

        // The tracker is replaced only after the preview starts; the old one is released first.
        camera.startPreview();
        if (frameRateTracker != null) {
            frameRateTracker.release();
        }
        frameRateTracker = new FrameRateTracker(events);
        Trace.info(TAG, "Start capturing done");
    }

    /**
     * Blocks the caller up to 3000 ms while the camera thread performs a full stop; calling it on
     * the camera thread would hold that thread so the task could not run before the wait timed
     * out.
     */
    @Override
    public final void stopCapture() {
        Trace.info(TAG, "stopCapture");

        final CountDownLatch barrier = new CountDownLatch(1);
        if (!postCameraTask(0, () -> {
            stopCaptureOnCameraThread(true);
            barrier.countDown();
        })) {
            // A refused post means the capturer was not running, so the observer is not told about
            // a stop.
            Trace.error(TAG, "Calling stopCapture() for already stopped camera.");
            return;
        }
        try {
            // On timeout the camera thread's stack is logged and an error is reported, but
            // onCapturerStopped is still sent.
            if (!barrier.await(3000, TimeUnit.MILLISECONDS)) {
                Trace.error(TAG, "Camera stop timeout");
                logCameraThreadStack();
                if (events != null) {
                    events.onError("Camera stop timeout");
                }
            }

            IVideoCapturer.VideoCapturerObserver observer = getObserver();
            if (observer != null) {
                observer.onCapturerStopped();
            }

            Trace.info(TAG, "stopCapture done");
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * With stopHandler true this is a full stop: running is cleared and every task posted with
     * this capturer as token is removed; switchCamera passes false so running stays set and it can
     * reopen the camera.
     */
    private void stopCaptureOnCameraThread(boolean stopHandler) {
        checkOnCameraThread();
        Trace.info(TAG, "stopCaptureOnCameraThread");

        if (stopHandler) {
            running.set(false);
            cameraHandler.removeCallbacksAndMessages(this);
        }

        surfaceHelper.stopListening();

        Trace.info(TAG, "Stop preview.");
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                camera.setPreviewTexture(null);
            } catch (Exception e) {
                Trace.error(TAG, "stopPreview failed " + e.getMessage());
            }
        }
        // Clearing captureFormat makes the next preview start apply its parameters in full instead
        // of matching the old format.
        captureFormat = null;
        zoom = 0;
        maxZoom = 0;
        torchSupported = false;

        Trace.info(TAG, "Release camera.");
        if (focusHelper != null) {
            focusHelper.context = null;
            focusHelper.camera = null;
            focusHelper.focusView = null;
            focusHelper.focusListener = null;
            focusHelper = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }

        if (frameRateTracker != null) {
            frameRateTracker.release();
            frameRateTracker = null;
        }

        if (events != null) {
            events.onClosed();
        }
        Trace.info(TAG, "stopCaptureOnCameraThread done");
    }

    /**
     * Only sets up the locks, flags, error callback and screen listener; the camera itself is
     * opened later by startCapture.
     */
    public Camera1Capturer() {
        running = new AtomicBoolean();
        switchLock = new Object();
        cameraLock = new Object();
        zoom = 0;
        maxZoom = 0;
        torchSupported = false;
        initialized = false;
        restartNeeded = new AtomicBoolean(false);
        errorCallback = new CameraErrorCallback(this);
        screenListener = new ScreenStateMonitor.ScreenStateListener() {
            @Override
            public final void onScreenStateChanged(boolean screenOn) {
                // Screen-off events are ignored; on screen-on the pending restart flag is read and
                // cleared in one step, so at most one restart task is posted per eviction.
                if (!screenOn) {
                    return;
                }
                if (restartNeeded.getAndSet(false)) {
                    postCameraTask(0, new RestartCaptureTask(this));
                }
            }
        };
    }

    /**
     * A second call only logs a warning; the handler comes from the surface helper, so the
     * helper's thread becomes the camera thread.
     */
    @Override
    public final void initialize(final Context applicationContext,
                                 final boolean useFrontCamera,
                                 final SurfaceTextureHelper surfaceHelper,
                                 final CapturerEvents events,
                                 final CapturerErrorListener errorListener) {
        if (initialized) {
            Trace.warn(TAG, "duplicate initialize");
            return;
        }

        Trace.info(TAG, "initialize");
        // Throws before any field is set when the device reports no cameras.
        if (Camera.getNumberOfCameras() == 0) {
            throw new RuntimeException("No cameras available");
        }

        this.cameraId = useFrontCamera && (Camera.getNumberOfCameras() >= 2) ? 1 : 0;

        this.surfaceHelper = surfaceHelper;
        this.events = events;
        this.errorListener = errorListener;
        Trace.info(TAG, "Camera1Capturer isCapturingToTexture : " + captureToTexture);
        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext not set.");
        }
        this.applicationContext = applicationContext;
        this.cameraHandler = surfaceHelper.handler;
        this.initialized = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Trace.info(TAG, "onStart");
        ScreenStateMonitor monitor = ScreenStateMonitor.getInstance();
        ScreenStateMonitor.ScreenStateListener listener = screenListener;
        if (listener != null) {
            // Removing before adding keeps the listener registered only once when onStart runs
            // more than once.
            synchronized (monitor) {
                monitor.listeners.remove(listener);
                monitor.listeners.add(listener);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The stop is posted before running is cleared because postCameraTask refuses once running
        // is false; onStop does not wait for that task to finish.
        postCameraTask(0, () -> stopCaptureOnCameraThread(true));
        running.compareAndSet(true, false);
        initialized = false;
        Trace.info(TAG, "onStop");
        ScreenStateMonitor monitor = ScreenStateMonitor.getInstance();
        ScreenStateMonitor.ScreenStateListener listener = screenListener;
        if (listener != null) {
            synchronized (monitor) {
                monitor.listeners.remove(listener);
            }
        }
    }

    /**
     * Returns false when no handler exists, when the capturer is not running, or when postAtTime
     * fails; postAtTime uses the uptime clock, so the delay is added to
     * SystemClock.uptimeMillis().
     */
    private boolean postCameraTask(final int delay, final Runnable task) {
        return cameraHandler != null && running.get()
                && cameraHandler.postAtTime(task, this, SystemClock.uptimeMillis() + delay);
    }

    /**
     * Throws when called off the handler's looper thread; when no handler is set yet it only logs.
     */
    private void checkOnCameraThread() {
        if (cameraHandler == null) {
            Trace.error(TAG, "Camera is not initialized - can't check thread.");
        } else if (Thread.currentThread() != cameraHandler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    /**
     * Logs every stack frame of the camera thread, used when a stop times out.
     */
    private void logCameraThreadStack() {
        Thread thread = cameraHandler != null ? cameraHandler.getLooper().getThread() : null;
        if (thread != null) {
            StackTraceElement[] stack = thread.getStackTrace();
            if (stack.length > 0) {
                Trace.info(TAG, "Camera1Capturer stacks trace:");
                for (StackTraceElement trace : stack) {
                    Trace.info(TAG, trace.toString());
                }
            }
        }
    }

    /**
     * Maps a camera error code to a message; only an eviction marks the capture for restart at the
     * next screen-on.
     */
    final void onCameraError(int err) {
        String errorMessage;
        if (err == Camera.CAMERA_ERROR_SERVER_DIED) {
            errorMessage = "Camera server died!";
        } else if (err == Camera.CAMERA_ERROR_EVICTED){
            restartNeeded.set(true);
            errorMessage = "Camera error: " + err;
        }else {
            errorMessage = "Camera error: " + err;
        }
        Trace.error(TAG, errorMessage);
        if (events != null) {
            events.onError(errorMessage);
        }
    }

    /**
     * Does nothing when no observer is set.
     */
    private void notifyCapturerStarted(final boolean start) {
        IVideoCapturer.VideoCapturerObserver observer = getObserver();
        if (observer != null) {
            observer.onCapturerStarted(start);
        }
    }

    // Convert list of camera.Size to string for log
    private static String sizesToString(List<Camera.Size> sizeList) {
        // Produces output such as "[640x480, 1280x720]"; an empty list gives "[]".
        StringBuilder ret = new StringBuilder();
        ret.append("[");
        int size = sizeList.size();
        for (int i = 0; i < size; i++) {
            Camera.Size sz = sizeList.get(i);
            ret.append(sz.width);
            ret.append("x");
            ret.append(sz.height);
            if (i != size -1) {
                ret.append(", ");
            }
        }
        ret.append("]");
        return ret.toString();
    }

    /**
     * Returns null both when the camera is null and when getParameters throws, so callers need
     * only one null check.
     */
    static Camera.Parameters getParametersSafe(Camera camera) {
        if (camera != null) {
            try {
                return camera.getParameters();
            } catch (Exception e) {
                Trace.error("Camera1Capturer", "getParametersSafe failed, " + e.getMessage());
            }
        }
        return null;
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original exception object is thrown as it is; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)", since the
        // method never returns.
        throw (T) thrown;
    }
}
