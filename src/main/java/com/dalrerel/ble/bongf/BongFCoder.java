/*
 * Builds the command frames written to the band as hex text turned into bytes by
 * HexUtils.hexToBytes. Each frame is FE EA 10, a length byte counting the whole frame, a command
 * byte and its parameters; e.g. encodeSetting's 5 header bytes plus 4 parameters give length 09.
 */
package com.dalrerel.ble.bongf;

import android.util.Log;

import cn.dalrerel.sdk.model.Bong5Alarm;
import cn.dalrerel.sdk.util.Utf8Utils;

import com.dalrerel.ble.x.HexUtils;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public final class BongFCoder {

    public static byte[] encodeTime() {
        long ut = System.currentTimeMillis() ;
        // Whole hours from UTC, truncated toward zero, so +5:30 sends 5; the byte cast makes a
        // negative offset such as -5 format as FB, after the seconds as 8 hex digits.
        int zoneOffset = TimeZone.getDefault().getOffset( ut ) / ( 60 * 60 * 1000 ) ;
        Log.i( "BongFCoder" , "encodeTime: zoneH = " + zoneOffset );
        return HexUtils.hexToBytes(String.format("FEEA100A31%08X%02X", ut / 1000, (byte)zoneOffset));
    }

    /**
     * Bytes pass through limitUtf8Bytes with a 240 limit, get a 6-byte header whose length byte is
     * payload plus 6, and are split into 20-byte chunks; e.g. a 34-byte payload makes 40 bytes,
     * two chunks of 20.
     */
    public static byte[][] encodeFileChunks( int type , String str ) {
        byte[] bytes = str.getBytes() ;
        bytes = Utf8Utils.limitUtf8Bytes( bytes , 240 ) ;
        byte[] header = HexUtils.hexToBytes( String.format( "FEEA10%02X41%02X" , bytes.length + 6 , type  ) ) ;
        bytes = HexUtils.concat( header , bytes ) ;

        int offset = 0 ;
        // Ceiling division, so an empty string still yields one chunk holding the 6 header bytes,
        // and 45 bytes give chunks of 20, 20 and 5.
        byte[][] frame = new byte[( bytes.length + 19 ) / 20][];
        int idx = 0 ;
        // the remaining tail (up to 20 bytes) always goes into the last filled slot
        for ( ; offset + 20 < bytes.length ; ++ idx ) {
            int begin = offset ;
            offset += 20 ;
            frame[idx] = Arrays.copyOfRange( bytes , begin , offset ) ;
        }
        frame[idx] = Arrays.copyOfRange( bytes , offset , bytes.length ) ;
        return frame;
    }

    public static byte[] encodeSetting( int type ,int set1, int set2 , int set3 ) {
        return HexUtils.hexToBytes( String.format( "FEEA100971%02X%02X%02X%02X" , type ,  set1, set2, set3 ) );
    }

    public static byte[] encodeCommand1F( int value ) {
        // Sent in steps of 5 with integer division, e.g. 33 becomes 06.
        return HexUtils.hexToBytes( String.format( "FEEA10061F%02X" , value / 5 ) );
    }

    public static byte[] encodeUserProfile( int weight , int height , int age , int gender , int stepLength ) {
        // Step length is capped at 180 before encoding.
        if ( stepLength > 180 ) {
            stepLength = 180 ;
        }
        return HexUtils.hexToBytes( String.format( "FEEA100A38%02X%02X%02X%02X%02X" , weight , height , age , gender , stepLength ) );
    }

    public static byte[] encodeCommand33( int value ) {
        return HexUtils.hexToBytes( String.format( "FEEA100633%02X" , value ) );
    }

    /**
     * 闹钟：index open hour minute repeatType repeat(bit i 为重复表第 i 天) date
     */
    public static byte[] encodeAlarm( Bong5Alarm alarm ) {
        int repeat = 0 ;
        List<Boolean> days = alarm.getRepeatList() ;
        // Entry i set true sets bit i, using at most the first 8 entries; e.g. [true, false, true]
        // gives 05.
        for ( int i = 0 ; i < days.size() && i < 8 ; ++ i ) {
            if ( Boolean.TRUE.equals( days.get( i ) ) ) { repeat |= 1 << i ; }
        }
        return HexUtils.hexToBytes( String.format( "FEEA100C3A%02X%02X%02X%02X%02X%02X%02X" , alarm.getIndex() ,
                alarm.getOpen() ? 1 : 0 , alarm.getHour() , alarm.getMinute() , alarm.getRepeatType() , repeat , alarm.getDate() ) );
    }

    /**
     * 时段设置：type startHour startMinute endHour endMinute
     */
    public static byte[] encodePeriod( int type , int startHour , int startMinute , int endHour , int endMinute ) {
        return HexUtils.hexToBytes( String.format( "FEEA100A72%02X%02X%02X%02X%02X" , type , startHour , startMinute , endHour , endMinute ) );
    }

    /**
     * 同步 [start, end]（秒）的记录；手环以一串 0x38 帧应答，见 RawDataBuilder
     */
    public static byte[] encodeSyncData( long start , long end ) {
        // Start and end each take 8 hex digits, a big-endian 32-bit field.
        return HexUtils.hexToBytes( String.format( "FEEA100D35%08X%08X" , start , end ) );
    }
}
