/*
 * Picks the start time for a bracelet sync from the newest stored raw minute; it reads through the
 * DatabaseModule session, so DatabaseModule.init must have run first.
 */
package cn.dalrerel.sdk;

import cn.dalrerel.sdk.db.DBRawData;
import cn.dalrerel.sdk.db.DBRawDataDao;

import java.util.List;

public final class BongSdk {

    /**
     * 同步起点：库里最新一条原始数据的时间（秒），库里没有数据时返回 endTime
     */
    public static long getSyncStartTime(long endTime) {
        List<DBRawData> last = DatabaseModule.getRawDataDao().queryBuilder()
                .orderDesc(DBRawDataDao.Properties.Timestamp).limit(1).build().forCurrentThread().list();
        if (last.isEmpty() || last.get(0).getTimestamp() == null) {
            return endTime;
        }
        // Capping at endTime means a stored row newer than the window, e.g. 1000 with endTime 900,
        // still yields 900.
        return Math.min(last.get(0).getTimestamp(), endTime);
    }
}
