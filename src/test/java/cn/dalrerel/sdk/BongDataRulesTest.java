package cn.dalrerel.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.dalrerel.sdk.hex.TimestampHex;
import cn.dalrerel.sdk.proto.TimeRecordProto;
import cn.dalrerel.sdk.util.HexUtils;
import cn.dalrerel.sdk.util.VersionParser;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the bracelet SDK that its sync rests on: the firmware version, the time codes, the time record. */
@RunWith(RobolectricTestRunner.class)
public class BongDataRulesTest {

    @Test
    public void versionIsReadFromTheSeventhAndEighthByte() {
        // Bytes 7 and 8 are 0x02 and 0x10, read as major 2 and minor 16. The 8-byte answer still
        // holds those bytes, yet it gives null, so a shorter answer is refused whole.
        byte[] answer = HexUtils.hexToBytes("00000000000002100000000000000000");
        assertEquals("2.16", VersionParser.parseVersion(answer));
        assertNull(VersionParser.parseVersion(HexUtils.hexToBytes("0000000000000210")));
    }

    @Test
    public void timestampIsTwoHexDigitsPerField() {
        Calendar cal = Calendar.getInstance();
        // The year is stored as its offset from 2000 (26 is 0x1a). The month is 1-based (0c,
        // though Calendar.DECEMBER is 11), followed by day, hour and minute. Seconds are not
        // encoded.
        cal.set(2026, Calendar.DECEMBER, 9, 7, 5, 0);
        assertEquals("1a0c090705", TimestampHex.toHexTimestamp(cal.getTimeInMillis()));
    }

    @Test
    public void timeRecordReadsAndWritesTheSameBytes() throws Exception {
        // timestamp 1765000000 (field 1), year 2026, month 12, day 9, hour 7 (fields 2-5), as protobuf varints
        byte[] wire = HexUtils.hexToBytes("08c086cfc906" + "10ea0f" + "180c" + "2009" + "2807");
        // Writing the parsed record back gives the same bytes and length, so no field is lost,
        // reordered or re-encoded.
        TimeRecordProto.TimeRecord record = TimeRecordProto.TimeRecord.PARSER.parseFrom(wire);
        assertEquals(wire.length, record.getSerializedSize());
        assertArrayEquals(wire, record.toByteArray());
    }
}
