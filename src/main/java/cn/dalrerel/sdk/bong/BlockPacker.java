/*
 * Packs sleep summary fields into fixed-size byte arrays. Each value is masked, shifted to a fixed
 * bit offset and OR-ed into a 32-bit word, and the words are written in order through a
 * ByteBuffer. Both methods use the same start-time layout in the first word, except that the long
 * block also sets flag bits 0 to 3.
 */
package cn.dalrerel.sdk.bong;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 用于将Block打包的工具
 */
public class BlockPacker {
	public static final String TAG = "d";
	/**
	 * 打包短睡眠统计块，共8个字节
	 * @param year AD
	 * @param month feb=1
	 * @param day 1~31
	 * @param hour 0~23
	 */
	public static byte[] packShortBlock(int year, int month, int day, int hour, int minute, int sleepInterrupttimes){
		// first 32bit
		int result1 = 0;

		// month day hour minute year-2000
		result1 |= ((year - 2000) & 0x3F) << 4;
		// The month is stored plus one in the top 4 bits, with day at bit 23, hour at 18, minute
		// at 12 and year-2000 at 4. Every value is masked before shifting, so an out-of-range
		// input cannot spill into a neighbouring field. Example: year 2016, month 1, day 5, hour
		// 7, minute 30 gives 0x229DE100.
		result1 |= ((month+1) & 0xF) << 28;
		result1 |= (day & 0x1F) << 23;
		result1 |= (hour & 0x1F) << 18;
		result1 |= (minute & 0X3F) << 12;

		// second 32bit
		int result2 = 0;
		// Only the top byte of the second word is used; bits 0 to 23 stay zero.
		result2 |= ((sleepInterrupttimes & 0xFF) << 24);
		
		ByteBuffer dsInfoBuffer = ByteBuffer.allocate(8);
		// ByteBuffer writes big-endian by default, so the most significant byte of each word comes
		// first.
		dsInfoBuffer.putInt(result1);
		dsInfoBuffer.putInt(result2);

		byte[] dsInfo = new byte[8];
		((Buffer) dsInfoBuffer).flip();
		// After two putInt calls the position is 8; flip resets it to 0 with limit 8, so get
		// copies exactly the eight bytes written.
		dsInfoBuffer.get(dsInfo);
		
		return dsInfo;
	}

	/**
     * 打包长睡眠块，共16个字节（4个32bit整数）
     * 第1个int：月、日、时、分、年-2000 以及4个1bit标志
     * 第2、3个int：各5个5bit值和1个7bit值
     * 第4个int：2个4bit值和2个12bit值
     */
	public static byte[] packLongBlock(int year, int month, int day, int hour,
	        int minute, int deepLen, int sleepShallowLen, int sleepWakeLen,
	        int quality, int sleepState, int deepHrLen, int deepRpLen,
	        int shallowHrLen, int shallowRpLen, int wakeHrLen, int wakeRpLen,
	        int maxSecondsShallowNearAwake, int isSbTriggerBitPosition0,
	        int isSbTriggerBitPosition1, int isSbTriggerBitPosition2, int isSbRchangStrong,
	        int isSbRchangStrongEnough, int ovDeep, int ovSleep, int mInterruptSleep){
		
		byte[] content = new byte[16];
		
        ByteBuffer dhfv = ByteBuffer.allocate(content.length);
		
		int result1 = 0;
		// 开始时间
		result1 |= ((month+1) & 0xF) << 28;
		result1 |= (day & 0x1F) << 23;
		result1 |= (hour & 0x1F) << 18;
		result1 |= (minute & 0X3F) << 12;
		
		result1 |= ((year - 2000) & 0x3F) << 4;
		
		result1 |= (0 & 0x3) << 2;
		result1 |= (0 & 0x1) << 1;

		// 标志位
		result1 |= (isSbTriggerBitPosition2 & 0x1) << 3;
		// Flag bits 0 to 3 sit below the year field, which starts at bit 4, so they do not collide
		// with it.
		result1 |= (isSbTriggerBitPosition0 & 0x1) << 2;
		result1 |= (isSbRchangStrong & 0x1) << 1;
		result1 |= isSbTriggerBitPosition1 & 0x1;
		
        dhfv.putInt(result1);

		result1 = 0;
		result1 |= (deepLen & 0x1F) << 27;
		result1 |= (sleepWakeLen & 0x1F) << 22;
		result1 |= (sleepState & 0x1F) << 17;
		result1 |= (deepRpLen & 0x1F) << 12;
		result1 |= (shallowRpLen & 0x1F) << 7;
        // Values of 128 or more are reduced by 128 once before the 7-bit mask; for inputs up to
        // 255 this keeps the same low seven bits, e.g. 200 becomes 72.
        if (isSbRchangStrongEnough >= 128) {
            isSbRchangStrongEnough -= 128;
        }
        result1 |= isSbRchangStrongEnough & 0x7F;
		
		dhfv.putInt(result1);
		
		result1 = 0;
		result1 |= (sleepShallowLen & 0x1F) << 27;
		result1 |= (quality & 0x1F) << 22;
		result1 |= (deepHrLen & 0x1F) << 17;
		result1 |= (shallowHrLen & 0x1F) << 12;
		result1 |= (wakeHrLen & 0x1F) << 7;
        if (ovDeep >= 128) {
            ovDeep -= 128;
        }
        result1 |= ovDeep & 0x7F;
		dhfv.putInt(result1);

		result1 = 0;
		// Last word: wakeRpLen in bits 28-31, ovSleep in 16-27, maxSecondsShallowNearAwake in
		// 12-15 and mInterruptSleep in 0-11.
		result1 |= ((wakeRpLen & 0xF) << 28);
		result1 |= ((ovSleep & 0xFFF) << 16);
		result1 |= ((maxSecondsShallowNearAwake & 0xF) << 12);
		result1 |= (mInterruptSleep & 0xFFF);
		dhfv.putInt(result1);
		
		((Buffer) dhfv).flip();
		byte[] result = new byte[content.length];
		dhfv.get(result);
		return result;
	}
}
