/*
 * Loads stored blocks overlapping a time window, converts them to model blocks and passes them to
 * SleepAnalyzer to cut out one day's session. prepareBongBlocks picks a window around the given
 * time, loads it newest-first and returns null when no session is found.
 */
package cn.dalrerel.sdk.bong;

import cn.dalrerel.sdk.DatabaseModule;
import cn.dalrerel.sdk.SdkLog;
import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBBongBlockDao;
import cn.dalrerel.sdk.model.BongBlock;

import com.dalrerel.ble.x.HexUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class BongDayHelper {
    
    /**
     * db读取一段时间的所有block
     */
    public static List<BongBlock> loadBlocksFromDb(long start, long end) {
        // Times are in seconds, hence the conversion to milliseconds for logging.
        SdkLog.info("BongDayHelper","loadBlockFromDB start:"+ HexUtils.formatTime(start*1000)+" end:"+HexUtils.formatTime(1000*end));
        // Keeps any block that touches or overlaps [start, end], ordered by end time descending,
        // so index 0 is the newest block. SleepAnalyzer walks indices on that order.
        return convertToBongBlocks(DatabaseModule.getBongBlockDao().queryBuilder().where(DBBongBlockDao.Properties.start_time.le(end),
                new WhereCondition[]{DBBongBlockDao.Properties.end_time.ge(start)}).orderDesc(new Property[]{DBBongBlockDao.Properties.end_time}).build().forCurrentThread().list());
    }
	
	public static List<BongBlock> convertToBongBlocks(List<DBBongBlock> dbBlocks) {
		// Keeps the database order, with one model block per row.
		List<BongBlock> bongBlocks = new ArrayList<>(dbBlocks.size());
		for(DBBongBlock b: dbBlocks) {
			BongBlock bb = new BongBlock();
			bb.CloneFrom(b);
			bongBlocks.add(bb);
		}
		
		return bongBlocks;
	}
	
    /**
     * prepare a bong session, 构造session
     */
    public static List<BongBlock> prepareBongBlocks(final long currentTimeMills) {
        Calendar cal = Calendar.getInstance();
        // Start is 10:00 on the day before currentTimeMills; milliseconds are not reset, but the
        // division by 1000 drops them.
        cal.setTimeInMillis(currentTimeMills-TimeUnit.DAYS.toMillis(1));
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long start = cal.getTimeInMillis() / 1000;
        
        SdkLog.debug("BongDayHelper","prepareBongBlock start "+cal.getTime());

        // End is midnight three days after the start day, i.e. 00:00 two days after the current
        // day. A call at 15:00 on day D gives a window from D-1 10:00 to D+2 00:00.
        cal.add(Calendar.DAY_OF_MONTH, 3);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        long end = cal.getTimeInMillis() / 1000;
        
        SdkLog.debug("BongDayHelper","prepareBongBlock end "+cal.getTime());

        final List<BongBlock> blocks = loadBlocksFromDb(start, end);
        SdkLog.warn("BongDayHelper", "load block from db pos:" + currentTimeMills+" t:"+Thread.currentThread().getName());
        
        Calendar now = Calendar.getInstance();
        // A fresh Calendar is passed because getBongDayBlocks moves the one it receives forward a
        // day.
        now.setTimeInMillis(currentTimeMills);
        final List<BongBlock> session = SleepAnalyzer.getBongDayBlocks(blocks, now);
        SdkLog.warn("BongDayHelper", "get bong currentTimeMills currentTimeMills:" + currentTimeMills+" t:"+Thread.currentThread().getName());
        
        // Both a null and an empty session become null.
        if (session == null || session.size() == 0) {
            return null;
        }

        SdkLog.warn("BongDayHelper", "get session currentTimeMills:" + currentTimeMills+" t:"+Thread.currentThread().getName());

        return session;
    }
}
