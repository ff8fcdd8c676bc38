/*
 * Turns SDK records (time records, waiting blocks, raw data, curves and bong blocks) into log
 * lines and readable strings. Timestamps are treated as seconds since the epoch and multiplied by
 * 1000 before date formatting. The block formatters resolve the stored type code through
 * SportType.valueOf, so an unknown code throws instead of producing text. formatList logs at most
 * the last ten entries of a list, newest first.
 */
package cn.dalrerel.sdk.pm;

import cn.dalrerel.sdk.SdkLog;
import cn.dalrerel.sdk.proto.TimeRecordProto;
import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBRawData;
import cn.dalrerel.sdk.db.DBWaitingBlock;
import cn.dalrerel.sdk.model.SportType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogUtil {

    /**
     * One second-precision formatter in the default locale, shared by every static formatter below
     * except logCurver.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * The printed labels do not match the fields they read: energy comes from day, step from year,
     * swing from month and heart from hour.
     */
    public static void logCurver(final String TAG, TimeRecordProto.TimeRecord rawData) {
        // A fresh minute-precision formatter is built on each call, separate from the shared
        // second-precision one.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // The long literal 1000l makes the seconds-to-milliseconds product a long before it goes
        // into Date.
        SdkLog.verbose(TAG, "handleRspList time:" + format.format(new Date(rawData.timestamp * 1000l))
                + " energy:" + rawData.day
                + " step:" + rawData.year
                + " swing:" + rawData.month
                + " heart:" + rawData.hour);
    }

    /**
     * Prints each bound both as a date and as raw seconds. The type name comes from
     * SportType.valueOf, which throws on an unknown code.
     */
    public static String formatWaitingBlock(final DBWaitingBlock block) {
        return "start:" + dateTimeFormat.format(new Date(block.getStart_time() * 1000l))
                + " end:" + dateTimeFormat.format(new Date(block.getEnd_time() * 1000l))
                + " s:" + block.getStart_time()
                + " e:" + block.getEnd_time()
                + " type:" + SportType.valueOf(block.getPresent_type()).name();
    }

    /**
     * Produces one comma-separated row of twelve values, from timestamp first to heartrate last,
     * ending in a newline. The timestamp stays in raw seconds.
     */
    public static String formatRawData(final DBRawData block) {
        return block.getTimestamp() + "," + block.getQuiet() + ","
                + block.getAlert() + "," + block.getMove() + ","
                + block.getWalk() + "," + block.getRun() + ","
                + block.getSwim() + "," + block.getBongflag() + ","
                + block.getChargeflag() + "," + block.getSteps() + ","
                + block.getAmp() + "," + block.getHeartrate() + "\n";
    }

    /**
     * Gives the same twelve values as formatRawData, but each is labelled and bracketed, and the
     * timestamp also appears as a formatted date.
     */
    public static String formatRawData2(final DBRawData block) {
        return "timestamp = [" + block.getTimestamp() + "(" + dateTimeFormat.format(new Date(block.getTimestamp() * 1000l)) + ")]"
                + ", quiet = [" + block.getQuiet() + "]"
                + ", alert = [" + block.getAlert() + "]"
                + ", move = [" + block.getMove() + "]"
                + ", walk = [" + block.getWalk() + "]"
                + ", run = [" + block.getRun() + "]"
                + ", swim = [" + block.getSwim() + "]"
                + ", bongflag = [" + block.getBongflag() + "]"
                + ", chargeflag = [" + block.getChargeflag() + "]"
                + ", steps = [" + block.getSteps() + "]"
                + ", amp = [" + block.getAmp() + "]"
                + ", heartrate = [" + block.getHeartrate() + "]" + "\n";
    }


    /**
     * The curve time is read as seconds and shown only as a formatted date, followed by energy,
     * steps and swings.
     */
    public static String formatCurve(final DBCurve curve) {
        return "DBCurve " +
                "time = " + dateTimeFormat.format(new Date(curve.getTime() * 1000l)) +
                ",energy = " + curve.getEnergy() +
                ",steps = " + curve.getSteps() +
                ",swings = " + curve.getSwings();
    }

    /**
     * A raw-typed list whose entries are printed through their own toString. A null list logs
     * nothing.
     */
    public static void formatList(List raw) {
        if (raw != null) {
            int size = raw.size();
            int lowerBound = 0;
            // only the last 10 entries are logged
            if (size >= 10) {
                // The header line is written only when at least ten entries exist. With 25
                // entries, lowerBound becomes 15 and the loop logs indices 24 down to 15. With 4
                // entries, it logs indices 3 down to 0 and writes no header.
                SdkLog.info("DataHelper", "log最后10条数据: ");
                lowerBound = size - 10;
            }
            for (int i = size - 1; i >= lowerBound; i--
                    ) {
                SdkLog.debug("DataHelper", "formatList: " + raw.get(i));
            }
        }
    }

    /**
     * Like formatWaitingBlock, but adds the row ID, energy, steps and upload flag. It throws the
     * same way when the type code is unknown.
     */
    public static String formatBongBlock(final DBBongBlock block) {
        return "ID: " + block.getId()
                + " start:" + dateTimeFormat.format(new Date(block.getStart_time() * 1000l))
                + " end:" + dateTimeFormat.format(new Date(block.getEnd_time() * 1000l))
                + " s:" + block.getStart_time()
                + " e:" + block.getEnd_time()
                + " energy:" + block.getEnergy()
                + " steps:" + block.getSteps()
                + " isUpload:" + block.getIs_uploaded()
                + " type:" + SportType.valueOf(block.getPresent_type()).name();
    }
}
