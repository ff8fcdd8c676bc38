/*
 * Turns one encoded video frame into a packet on the sender's thread. run copies the encoded bytes
 * into the sender's reusable array and fills the shared sender.frame. Only while the sender is
 * sending does it stamp the key-frame index and priority, serialize a header plus payload in the
 * layout chosen by sender.packetVersion, and hand the result to the transport. The scratch arrays,
 * the frame object and the serializer belong to the sender and are reused by every task, so the
 * thread check has to hold.
 */
package com.netease.nrtc.video.sender;

import com.netease.nrtc.video.VideoFrame;
import com.netease.nrtc.video.packet.format.FrameSerializer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

final class FrameEncodeTask
  implements Runnable
{
  private final int dataLength;
  private final ByteBuffer buffer;
  private final int width;
  private final int height;
  private final byte frameType;
  private final byte temporalLayer;
  private final long timestamp;
  private final int rotation;
  private final VideoCapturerFactory sender;

  FrameEncodeTask(VideoCapturerFactory sender, int dataLength, ByteBuffer buffer, int width, int height, byte frameType, byte temporalLayer, long timestamp, int rotation)
  {
    this.sender = sender;
    this.dataLength = dataLength;
    this.buffer = buffer;
    this.width = width;
    this.height = height;
    this.frameType = frameType;
    this.temporalLayer = temporalLayer;
    this.timestamp = timestamp;
    this.rotation = rotation;
  }

  public final void run()
  {
    VideoCapturerFactory sender = this.sender;
    sender.threadChecker.checkIsOnValidThread();
    // Copy the frame bytes into a reusable array
    if (sender.frameData == null || sender.frameData.length < this.dataLength) {
      sender.frameData = new byte[this.dataLength];
    }
    ((Buffer) this.buffer).rewind();
    ((Buffer) this.buffer).limit(this.dataLength);
    this.buffer.get(sender.frameData, 0, this.dataLength);
    sender.frame.width = this.width;
    sender.frame.height = this.height;
    sender.frame.dataLen = this.dataLength;
    sender.frame.data = sender.frameData;
    sender.frame.frameType = this.frameType;
    sender.frame.temporalLayer = this.temporalLayer;
    sender.frame.timestamp = this.timestamp;
    sender.frame.rotation = this.rotation;
    // When not sending, the frame fields are still updated but nothing is serialized or sent.
    if (sender.isSending()) {
      sender.threadChecker.checkIsOnValidThread();
      // The key frame index wraps at 127
      if (sender.frame.frameType == 1) {
        sender.keyFrameIndex++;
        // Example: an index of 126 becomes 127 on the next key frame and is reset to 0, so this
        // counter never stores 127.
        if (sender.keyFrameIndex == 127) {
          sender.keyFrameIndex = 0;
        }
      }
      sender.frame.keyFrameIndex = sender.keyFrameIndex;
      sender.frame.featureFlags = sender.featureFlags;
      sender.frame.highPriority = false;
      // High priority goes to every key frame and, for packet versions above 0 with feature bit 0
      // set, to frames on temporal layer 0 or 1.
      if (sender.frame.frameType == 1 || sender.packetVersion > 0 && (sender.featureFlags & 1) != 0 && (sender.frame.temporalLayer == 0 || sender.frame.temporalLayer == 1)) {
        sender.frame.highPriority = true;
      }
      // Sized for the payload plus 24 bytes, the larger of the two header allowances below; it is
      // grown only when too small.
      if (sender.packetBuffer == null || sender.packetBuffer.length < sender.frame.dataLen + 24) {
        sender.packetBuffer = new byte[sender.frame.dataLen + 24];
      }
      FrameSerializer serializer = sender.serializer;
      VideoFrame frame = sender.frame;
      byte[] packet = sender.packetBuffer;
      int packetLength;
      switch (sender.packetVersion) {
        case 0:
        {
          // Version 0 puts length, timestamp, width and height ahead of the data and reserves 20
          // bytes for them.
          int required = frame.dataLen + 20;
          if (serializer.buffer.length < required) {
            serializer.buffer = new byte[required];
          }
          serializer.writer.wrap(serializer.buffer);
          serializer.writer.put(frame.dataLen).put(frame.timestamp);
          serializer.writer.put(frame.width).put(frame.height);
          serializer.writer.put(frame.data, frame.dataLen);
          packetLength = serializer.writer.copyTo(packet);
          break;
        }
        case 1:
        {
          int required = frame.dataLen + 24;
          if (serializer.buffer.length < required) {
            serializer.buffer = new byte[required];
          }
          serializer.writer.wrap(serializer.buffer);
          // Versions 1 and 2 write 24 first, then timestamp, width and height as shorts (values
          // above 32767 wrap), key-frame index, frame type, temporal layer, one byte (0 here, the
          // rotation code in version 2) and the feature flags.
          serializer.writer.put(24).put(frame.timestamp);
          serializer.writer.put((short) frame.width).put((short) frame.height);
          serializer.writer.put(frame.keyFrameIndex).put(frame.frameType);
          serializer.writer.put(frame.temporalLayer).put((byte) 0);
          serializer.writer.put(frame.featureFlags);
          serializer.writer.put(frame.data, frame.dataLen);
          packetLength = serializer.writer.copyTo(packet);
          break;
        }
        case 2:
        {
          int required = frame.dataLen + 24;
          if (serializer.buffer.length < required) {
            serializer.buffer = new byte[required];
          }
          serializer.writer.wrap(serializer.buffer);
          serializer.writer.put(24).put(frame.timestamp);
          serializer.writer.put((short) frame.width).put((short) frame.height);
          serializer.writer.put(frame.keyFrameIndex).put(frame.frameType);
          serializer.writer.put(frame.temporalLayer);
          // Rotation is written as a count of quarter turns
          byte rotationCode;
          // Only exactly 90, 180 and 270 give nonzero codes; 0 and any other value, such as -90,
          // are sent as 0.
          switch (frame.rotation) {
            case 90:
              rotationCode = 1;
              break;
            case 180:
              rotationCode = 2;
              break;
            case 270:
              rotationCode = 3;
              break;
            default:
              rotationCode = 0;
              break;
          }
          serializer.writer.put(rotationCode);
          serializer.writer.put(frame.featureFlags);
          serializer.writer.put(frame.data, frame.dataLen);
          packetLength = serializer.writer.copyTo(packet);
          break;
        }
        default:
          packetLength = -1;
          break;
      }
      // The packet goes out with priority 2 when high priority and 0 otherwise, and the sent
      // counter rises only when a transport is attached.
      if (sender.transport != null) {
        sender.transport.sendPacket(sender.packetBuffer, packetLength, !sender.frame.highPriority ? 0 : 2);
        sender.sentFrameCount += 1L;
      }
    }
  }
}
