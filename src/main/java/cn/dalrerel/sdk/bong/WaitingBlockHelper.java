package cn.dalrerel.sdk.bong;

import cn.dalrerel.sdk.DatabaseModule;
import cn.dalrerel.sdk.db.DBWaitingBlock;
import cn.dalrerel.sdk.db.DBWaitingBlockDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;

/**
 * 等待计算的区间存取工具
 */
public final class WaitingBlockHelper {

    /**
     * 删除与该区间重叠的已有区间后保存该区间
     */
    public static void saveBlock(DBWaitingBlock block) {
        long s = block.getStart_time();
        long e = block.getEnd_time();

        QueryBuilder<DBWaitingBlock> queryBuilder = DatabaseModule.getWaitingBlockDao().queryBuilder();

        WhereCondition condition1 = queryBuilder.and(DBWaitingBlockDao.Properties.endTime.ge(e), DBWaitingBlockDao.Properties.startTime.le(s));
        WhereCondition condition2 = queryBuilder.and(DBWaitingBlockDao.Properties.endTime.between(s, e), DBWaitingBlockDao.Properties.startTime.le(s), DBWaitingBlockDao.Properties.endTime.gt(s));

        WhereCondition condition3 = queryBuilder.and(DBWaitingBlockDao.Properties.startTime.between(s, e), DBWaitingBlockDao.Properties.endTime.ge(e), DBWaitingBlockDao.Properties.startTime.lt(e));

        queryBuilder
            .whereOr(DBWaitingBlockDao.Properties.startTime.eq(s), condition1, condition2, condition3)
            .buildDelete()
            .forCurrentThread()
            .executeDeleteWithoutDetachingEntities();

        DatabaseModule.getWaitingBlockDao().insertOrReplaceInTx(block);
    }

    /**
     * 只保存与已有区间不重叠的区间
     */
    public static void saveBlocks(ArrayList<DBWaitingBlock> tmpBlocks) {

        if (tmpBlocks.size() == 0) {
            return;
        }

        for (DBWaitingBlock b : tmpBlocks) {
            long s = b.getStart_time();
            long e = b.getEnd_time();

            QueryBuilder<DBWaitingBlock> queryBuilder = DatabaseModule.getWaitingBlockDao().queryBuilder();

            WhereCondition condition1 = queryBuilder.and(DBWaitingBlockDao.Properties.endTime.ge(e), DBWaitingBlockDao.Properties.startTime.le(s));
            WhereCondition condition2 = queryBuilder.and(DBWaitingBlockDao.Properties.endTime.between(s, e), DBWaitingBlockDao.Properties.startTime.le(s), DBWaitingBlockDao.Properties.endTime.gt(s));
            WhereCondition condition3 = queryBuilder.and(DBWaitingBlockDao.Properties.startTime.between(s, e), DBWaitingBlockDao.Properties.endTime.ge(e), DBWaitingBlockDao.Properties.startTime.lt(e));

            queryBuilder
                .whereOr(DBWaitingBlockDao.Properties.startTime.eq(s), condition1, condition2, condition3);

            long count = queryBuilder.buildCount().forCurrentThread().count();

            if (count == 0) {
                DatabaseModule.getWaitingBlockDao().insertOrReplace(b);
            }
        }
    }
}
