/*
 * Reconfigures the sender's local preview renderer while holding sender.rendererLock. A null
 * renderer detaches the engine's renderer by passing handle 0 and frees both the Java and native
 * renderers. Whenever sender.localRender is still set afterwards, a new NativeVideoRenderer wraps
 * it and its handle is installed in the engine. The wrapped object is sender.localRender, not the
 * task's argument.
 */
package com.netease.nrtc.video.sender;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.nrtc.video.render.NativeVideoRenderer;

final class RendererSetupTask
  implements Runnable
{
  private final IVideoRender renderer;
  private final VideoCapturerFactory sender;

  RendererSetupTask(VideoCapturerFactory sender, IVideoRender renderer)
  {
    this.sender = sender;
    this.renderer = renderer;
  }

  public final void run()
  {
    VideoCapturerFactory sender = this.sender;
    synchronized (sender.rendererLock) {
      // A null renderer detaches and releases the current one
      if (this.renderer == null) {
        sender.videoEngine.setLocalRenderer(0L);
        if (sender.localRender != null) {
          sender.localRender.release();
          sender.localRender = null;
        }
        if (sender.nativeRenderer != null) {
          sender.nativeRenderer.dispose();
          sender.nativeRenderer = null;
        }
      }
      if (sender.localRender != null) {
        sender.nativeRenderer = new NativeVideoRenderer(sender.localRender);
        sender.videoEngine.setLocalRenderer(sender.nativeRenderer.nativeHandle);
      }
      Trace.info("VideoSender", sender.instanceId(), "setup renderer on sender thread done");
    }
  }
}
