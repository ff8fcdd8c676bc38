/*
 * Parses byte frames from a meter that reports blood sugar, uric acid or cholesterol.
 * fromByteArray fills the frame fields, with payload length chosen by the command. getType,
 * getValue and getCRC then read the payload, which must hold at least one byte.
 */
package com.ralnolio.familyhealth.mode;

import android.util.SparseIntArray;

import java.math.BigDecimal;
import java.nio.ByteBuffer;

public class BloodSugarDao {
    /**
     * Indexed by the Type codes 0, 1 and 2, so both text lookups depend on this order.
     */
    private static final String[] TYPE_TEXTS = {"血糖", "尿酸", "胆固醇"};
    public static class Cmd {
        /**连接指令*/
        public static final byte LINK_PACK = (byte)'1';
        /**连接响应指令*/
        public static final byte LINK_ACK = (byte)'2';
        /**数据包指令*/
        public static final byte DATA_PACK = (byte)'3';
        /**重发数据包指令*/
        public static final byte RESEND_PACK = (byte)'4';
        /**开机指令*/
        public static final byte BOOT_PACK = (byte)'5';
    }

    public static interface Type {
        int BLOOD_SUGAR = 0;
        int URIC_ACID = 1;
        int CHOLESTEROL = 2;
    }

    /**
     * Frame layout as read: '{', a two-byte command, the payload, '#', a two-byte checksum, then
     * '}'.
     */
    public byte start = (byte)'{';
    public short cmd;
    public byte[] data;
    public byte delimiter = '#';
    public short crc;
    public byte end = (byte)'}';
    /**
     * Reads big-endian, so a data frame is 1+2+6+1+2+1 = 13 bytes. On short input the exception is
     * swallowed and the partly filled object is returned, with unread fields left at their
     * defaults.
     */
    public static BloodSugarDao fromByteArray(byte[] value){
        ByteBuffer byteBuffer = ByteBuffer.wrap(value);
        BloodSugarDao sugar = new BloodSugarDao();
        try {
            sugar.start = byteBuffer.get();
            sugar.cmd = byteBuffer.getShort();
            byte[] data = new byte[getPacketLen(sugar.cmd)];
            sugar.data = data;
            // If too few bytes remain, nothing is copied, and the payload stays all zeros.
            byteBuffer.get(data,0,data.length);
            sugar.delimiter = byteBuffer.get();
            sugar.crc = byteBuffer.getShort();
            sugar.end = byteBuffer.get();
        }catch (Exception e){
            return sugar;
        }
        return sugar;
    }

    private static int getPacketLen(int cmd){
        // Only the low byte counts, so frame bytes 0x00 '3' select 6 payload bytes, '1' selects
        // 12, and any other command selects 0.
        cmd = cmd & 0xff;
      switch (cmd){
          case Cmd.DATA_PACK:
              return 6;
          case Cmd.LINK_PACK:
              return 12;
          default:
              return 0;
      }
    }

    /**
     * 获取血糖、尿酸还是胆固醇类型
     * @return
     */
    public int getType(){
        // SparseIntArray returns 0 for a missing key, so any first byte other than G, U or C also
        // reads as BLOOD_SUGAR.
        SparseIntArray map = new SparseIntArray(3);
        map.put('G',Type.BLOOD_SUGAR);
        map.put('U',Type.URIC_ACID);
        map.put('C',Type.CHOLESTEROL);
        return map.get(data[0]);
    }

    /**
     * Sums command and payload as chars, complements the sum and keeps 8 bits. For example, cmd
     * 0x0033 with payload G00100 sums to 363 (0x16B), which gives 0x94.
     */
    public byte getCRC(){
        ByteBuffer allocate = ByteBuffer.allocate(data.length + 2);
        allocate.putShort(cmd);
        allocate.put(data);
        String s = new String(allocate.array());
        char[] chars = s.toCharArray();
        int sum = 0;
        for (int i = 0; i < chars.length; i++) {
            sum += chars[i];
        }
        int i = ~sum & 0xff;
        return (byte) i;
    }

    /**
     * 得到血糖、胆固醇或尿酸真实的值
     * @return
     */
    public double getValue(){
        // Parses the text after the letter and rounds up to one decimal. For example, G00100 gives
        // 100/18 = 5.6; text that is not a number throws NumberFormatException.
        if (data[0] == 'G'){
            String tmp = new String(data, 1, data.length - 1);
            return new BigDecimal(tmp).divide(new BigDecimal("18"),1,BigDecimal.ROUND_CEILING).doubleValue();
        } else if (data[0] == 'C'){
            String tmp = new String(data, 1, data.length - 1);
            return new BigDecimal(tmp).divide(new BigDecimal("38.67"),1,BigDecimal.ROUND_CEILING).doubleValue();
        } else if (data[0]=='U'){
            String tmp = new String(data, 1, data.length - 1);
            return new BigDecimal(tmp).multiply(new BigDecimal("59.5")).setScale(1,BigDecimal.ROUND_CEILING).doubleValue();
        } else {
            return 0;
        }
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for any type outside 0 to 2.
     */
    public static String typeToString(int type){
        return TYPE_TEXTS[type];
    }

    /**
     * Returns -1 for text not in the table, including null.
     */
    public static int stringToType(String type){
        for (int i = 0; i < TYPE_TEXTS.length; i++) {
            if (TYPE_TEXTS[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }
}
