/*
 * Applies a requested zoom level to the capturer's Camera1 camera when run, clamping it to the
 * range 0 to maxZoom and storing it in the capturer's zoom field; when zoom is unsupported or an
 * exception is thrown, it logs a warning and does not rethrow.
 */
package com.netease.nrtc.video.capture.camera1;

import android.hardware.Camera;

import com.netease.nrtc.base.Trace;

final class SetZoomTask implements Runnable {
    private final Camera1Capturer capturer;
    private final int zoomValue;

    @Override
    public final void run() {
        int i = this.zoomValue;
        Camera1Capturer camera1Capturer = this.capturer;
        Camera.Parameters parameters = Camera1Capturer.getParametersSafe(camera1Capturer.camera);
        // When either the camera or its parameters are null, the task does nothing and logs
        // nothing.
        if (camera1Capturer.camera != null && parameters != null) {
            try {
                if (parameters.isZoomSupported()) {
                    // The zoom field is set before setParameters, so it keeps the clamped value
                    // even if that call fails.
                    camera1Capturer.zoom = i;
                    // For example, with maxZoom 30, a request of 45 becomes 30 and a request of -5
                    // becomes 0.
                    if (camera1Capturer.zoom > camera1Capturer.maxZoom) {
                        camera1Capturer.zoom = camera1Capturer.maxZoom;
                    } else if (camera1Capturer.zoom < 0) {
                        camera1Capturer.zoom = 0;
                    }
                    parameters.setZoom(camera1Capturer.zoom);
                    try {
                        camera1Capturer.camera.setParameters(parameters);
                    } catch (Exception e) {
                        Trace.warn("Camera1Capturer", "setZoom failed: " + e);
                    }
                } else {
                    Trace.warn("Camera1Capturer", "setZoom failed: not supported");
                }
            } catch (Exception e2) {
                Trace.warn("Camera1Capturer", "setZoom failed: " + e2);
                e2.printStackTrace();
            }
        }
    }

    SetZoomTask(Camera1Capturer camera1Capturer, int i) {
        this.capturer = camera1Capturer;
        this.zoomValue = i;
    }
}
