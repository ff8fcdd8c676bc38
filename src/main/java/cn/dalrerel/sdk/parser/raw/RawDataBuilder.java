/*
 * Turns synced bracelet byte records into database rows. Heart records are handled first: they are
 * saved to the heart table and mapped by minute, so each raw row built afterwards can take its
 * heartrate from that map. Block records become waiting blocks that are handed to
 * WaitingBlockHelper. build returns the raw rows without storing them.
 */
package cn.dalrerel.sdk.parser.raw;

import cn.dalrerel.sdk.DatabaseModule;
import cn.dalrerel.sdk.bong.WaitingBlockHelper;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.db.DBRawData;
import cn.dalrerel.sdk.db.DBWaitingBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手环同步回来的记录（大端，时间戳为秒，放在记录末尾）：
 * <ul>
 * <li>RAW 每分钟一条 14 字节：quiet alert move walk run swim（该分钟各状态秒数）、flags（bit0 佩戴 bit1 充电）、
 * steps(2)、amp(1)、timestamp(4)</li>
 * <li>HEART 5 字节：bpm、timestamp(4)</li>
 * <li>BLOCK 手环上记下的运动区间 9 字节：sport type、start(4)、end(4)</li>
 * </ul>
 */
public final class RawDataBuilder {
    public static final int RAW = 1;
    public static final int HEART = 2;
    public static final int BLOCK = 3;

    /**
     * 原始记录转为 DBRawData，同分钟的心率并入；心率记录同时存入心率表
     */
    public static List<DBRawData> build(List<byte[]> rawBytes, List<byte[]> heartBytes) {
        Map<Long, Integer> minuteHearts = new HashMap<>();
        List<DBHeart> hearts = new ArrayList<>(heartBytes.size());
        for (byte[] h : heartBytes) {
            long ts = readTime(h, 1);
            int bpm = h[0] & 0xFF;
            // Keys by the start of the minute, e.g. ts 1000 maps to 960; a later heart record in
            // the same minute overwrites the earlier bpm.
            minuteHearts.put(ts - ts % 60, bpm);
            hearts.add(new DBHeart(null, ts, (short) bpm, false));
        }
        DatabaseModule.getHeartDao().insertOrReplaceInTx(hearts);

        List<DBRawData> result = new ArrayList<>(rawBytes.size());
        for (byte[] r : rawBytes) {
            long ts = readTime(r, 10);
            // The flags byte splits into worn (bit 0) and charging (bit 1); minuteHearts.get gives
            // null when no heart record shares the minute.
            result.add(new DBRawData(null, ts, (short) (r[0] & 0xFF), (short) (r[1] & 0xFF), (short) (r[2] & 0xFF),
                    (short) (r[3] & 0xFF), (short) (r[4] & 0xFF), (short) (r[5] & 0xFF), (short) (r[6] & 1),
                    (short) (r[6] >> 1 & 1), (short) ((r[7] & 0xFF) << 8 | r[8] & 0xFF), r[9] & 0xFF,
                    minuteHearts.get(ts - ts % 60)));
        }
        return result;
    }

    /**
     * 手环记下的运动区间存为待计算区间
     */
    public static void handleBlocks(List<byte[]> blockBytes) {
        ArrayList<DBWaitingBlock> blocks = new ArrayList<>(blockBytes.size());
        for (byte[] b : blockBytes) {
            blocks.add(new DBWaitingBlock(null, readTime(b, 1), readTime(b, 5), b[0] & 0xFF));
        }
        WaitingBlockHelper.saveBlocks(blocks);
    }

    private static long readTime(byte[] b, int offset) {
        // The first byte is promoted to long before the shift, so a high byte of 0x80 or more
        // stays positive; results span 0 to 2^32-1.
        return (b[offset] & 0xFFL) << 24 | (b[offset + 1] & 0xFF) << 16 | (b[offset + 2] & 0xFF) << 8 | b[offset + 3] & 0xFF;
    }
}
