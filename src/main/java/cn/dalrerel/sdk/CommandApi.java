/*
 * Builds the summary frame that is sent to the bracelet.
 */
package cn.dalrerel.sdk;

import com.dalrerel.ble.x.HexUtils;

import java.util.Locale;

public final class CommandApi {

    /**
     * 29 summary
     * 00 00 00 1C calory(4byte) step(4byte) distance(4byte) sleep(4byte)
     */
    public static byte[] encodePostSummery(int calory, int step, int distance, int sleep) {
        // Each %08X adds four big-endian bytes, so the frame is always 21 bytes long.
        return HexUtils.hexToBytes(String.format(Locale.ENGLISH, "290000001C%08X%08X%08X%08X",
                calory, step, distance, sleep));
    }
}
