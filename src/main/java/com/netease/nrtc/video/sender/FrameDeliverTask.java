/*
 * Packages one captured frame's size, crop offset, texture transform, rotation, flags, timestamp
 * and mirroring into a Runnable so delivery can be queued and run later. run hands all of them to
 * VideoCapturerFactory.deliverCapturedFrame, first reducing rotation modulo 360, so 450 arrives as
 * 90.
 */
package com.netease.nrtc.video.sender;

final class FrameDeliverTask
  implements Runnable
{
  private final VideoCapturerFactory.FrameObserver observer;
  private final int width;
  private final int height;
  private final int cropX;
  /**
   * The array is stored by reference, so the caller must leave it unchanged until run has
   * executed.
   */
  private final float[] transformMatrix;
  private final int rotation;
  private final int flags;
  private final long timestampNs;
  private final boolean mirrored;

  FrameDeliverTask(VideoCapturerFactory.FrameObserver observer, int width, int height, int cropX, float[] transformMatrix, int rotation, int flags, long timestampNs, boolean mirrored)
  {
    this.observer = observer;
    this.width = width;
    this.height = height;
    this.cropX = cropX;
    this.transformMatrix = transformMatrix;
    this.rotation = rotation;
    this.flags = flags;
    this.timestampNs = timestampNs;
    this.mirrored = mirrored;
  }

  public final void run()
  {
    // Hands the captured frame to the sender that owns the observer
    VideoCapturerFactory.deliverCapturedFrame(
            this.observer,
            this.width,
            this.height,
            this.cropX,
            this.transformMatrix,
            this.rotation % 360,
            this.flags,
            this.timestampNs,
            this.mirrored);
  }
}
