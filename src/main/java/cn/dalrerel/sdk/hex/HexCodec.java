/*
 * Decodes a hex string into bytes, two characters per byte, in either letter case; null or empty
 * input returns null.
 */
package cn.dalrerel.sdk.hex;

public class HexCodec {
    private static final String TAG = "c";

    public static byte[] hexToBytes(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        str = str.toUpperCase();
        // An odd trailing character is dropped, so "ABC" yields one byte, 0xAB.
        int len = str.length() / 2;
        char[] chars = str.toCharArray();
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (("0123456789ABCDEF".indexOf(chars[pos]) << 4) | ("0123456789ABCDEF".indexOf(chars[pos + 1])));
        }
        return bytes;
    }
}
