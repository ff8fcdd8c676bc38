/*
 * Sends notification messages to the band. Each public method picks a kind and builds the text,
 * and send encodes an 8-byte header plus UTF-8 text limited to 120 bytes. send then cuts the
 * result into 20-byte frames and writes them all in one XWriteRequest. The callback finishes when
 * that request succeeds and gets onError when it fails.
 */
package com.dalrerel.sdk.util;

import cn.dalrerel.sdk.util.Utf8Utils;

import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.x.HexUtils;
import com.dalrerel.ble.x.request.XResponse;
import com.dalrerel.ble.x.request.XWriteRequest;
import com.dalrerel.sdk.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * bong 3/4 的消息提醒。
 * 28 00 00 00 kind typeId(1byte) uniqueId(2byte) text(UTF-8，至多 120 字节)，按 20 字节分帧写出
 */
public class NotifyHandlerImpl extends BaseNotifyHandler {
    private static final int INCOMING_CALL = 1;
    private static final int DEL_INCOMING_CALL = 2;
    private static final int MISS_CALL = 3;
    private static final int SMS = 4;
    private static final int APP_MSG = 5;
    private static final int DEL_APP_MSG = 6;

    public NotifyHandlerImpl(BleManager bleManager) {
        super(bleManager);
    }

    @Override
    public void sendAddSms(String senderName, String smsBody, int uniqueId, ResultCallback callback) {
        // Sender and body are joined by a newline. uniqueId goes into the header's two-byte id
        // field.
        send(SMS, 0, uniqueId, senderName + "\n" + smsBody, callback);
    }

    @Override
    public void sendAddIncomingCallNotify(String callerName, String phoneNum, ResultCallback callback) {
        send(INCOMING_CALL, 0, 0, callerName + "\n" + phoneNum, callback);
    }

    @Override
    public void sendDelIncomingCallNotify(String phoneNum, String contentStr, ResultCallback callback) {
        // Only the number is sent; contentStr is not used.
        send(DEL_INCOMING_CALL, 0, 0, phoneNum, callback);
    }

    @Override
    public void sendAddMissCallNotify(String callerName, String phoneNum, ResultCallback callback) {
        send(MISS_CALL, 0, 0, callerName + "\n" + phoneNum, callback);
    }

    @Override
    public void sendAddAppMsg(String typeName, String message, int typeId, int uniqueId, ResultCallback callback) {
        send(APP_MSG, typeId, uniqueId, typeName + "\n" + message, callback);
    }

    @Override
    public void sendDelAppMsg(int typeId, int uniqueId, ResultCallback callback) {
        // Empty text leaves only the 8-byte header, which fits in one frame.
        send(DEL_APP_MSG, typeId, uniqueId, "", callback);
    }

    private void send(int kind, int typeId, int uniqueId, String text, final ResultCallback callback) {
        // The format writes the header as hex: 28 00 00 00, then kind, typeId and uniqueId,
        // big-endian. Example: kind 4, typeId 0, uniqueId 300 gives 28 00 00 00 04 00 01 2C.
        // typeId is cut to 8 bits and uniqueId to 16 bits, so 70000 becomes 0x1170.
        byte[] all = HexUtils.concat(HexUtils.hexToBytes(String.format(Locale.ENGLISH, "28000000%02X%02X%04X",
                kind, typeId & 0xFF, uniqueId & 0xFFFF)),
                Utf8Utils.limitUtf8Bytes(text.getBytes(StandardCharsets.UTF_8), 120));
        // Rounds up to whole 20-byte frames. An 8-byte header with 120 text bytes is 128 bytes,
        // which gives 7 frames, the last holding 8 bytes.
        byte[][] frames = new byte[(all.length + 19) / 20][];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = Arrays.copyOfRange(all, i * 20, Math.min(all.length, i * 20 + 20));
        }
        bleManager.addRequest(new XWriteRequest(frames, new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }
}
