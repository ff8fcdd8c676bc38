/*
 * Converts between hex strings and byte arrays. hexToBytes parses two characters per byte, while
 * bytesToHex first expands the bytes into a string of bits with appendBits and then regroups them
 * four at a time in binaryToHex.
 */
package cn.dalrerel.sdk.util;

public class HexUtils {

    private static final String TAG = "b";

    /**
     * 字符串转字节
     */
    public static byte[] hexToBytes(String s) {
        // Null or empty input returns null rather than an empty array; because the length is
        // halved, an odd-length string loses its last character.
        byte[] buf = null;
        if (s != null && !s.equals("")) {
            s = s.toUpperCase();
            int length = s.length() / 2;
            char[] hexChars = s.toCharArray();
            buf = new byte[length];
            String hexStr = "0123456789ABCDEF";
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // The first digit fills the upper nibble: "4A" gives 4 << 4 | 10 = 0x4A, and
                // lowercase input works because of the earlier toUpperCase.
                buf[i] = (byte) ((byte) hexStr.indexOf(hexChars[pos]) << 4 | (byte) hexStr
                        .indexOf(hexChars[pos + 1]));
            }
        }
        return buf;
    }

    /**
     * 字节转字符串
     */
    public static String bytesToHex(byte[] b) {
        // An empty array also ends as null, since binaryToHex rejects an empty bit string.
        if(b == null){
            return null;
        }
        StringBuilder str = new StringBuilder();
        appendBits(b, str);
        return binaryToHex(str.toString());
    }

    private static String binaryToHex(String s) {
        if (s == null || s.equals("") || s.length() % 8 != 0)
            return null;
        StringBuffer sb = new StringBuffer();
        // Produces lowercase output with two digits per byte: the bits 01001010 give "4a".
        for (int i = 0; i < s.length(); i += 4) {
            int v = 0;
            for (int j = 0; j < 4; j++) {
                v += Integer.parseInt(s.substring(i + j, (i + j) + 1)) << (4 - j - 1);
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    /**
     * 转换字节转换成二进制
     */
    private static void appendBits(byte[] bytes, StringBuilder b) {
        for (int i = 0; i < bytes.length * 8; i++) {
            // Shifting left by i % 8 moves the wanted bit to position 7, so each byte's bits come
            // out most significant first.
            if ((bytes[i / 8] << i % 8 & 128) == 0)
                b.append('0');
            else
                b.append('1');
        }
    }
}
