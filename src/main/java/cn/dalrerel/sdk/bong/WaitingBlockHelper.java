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

        WhereCondition condition1 = queryBuilder.c(DBWaitingBlockDao.Properties.End_time.e(e), DBWaitingBlockDao.Properties.Start_time.f(s));
        WhereCondition condition2 = queryBuilder.c(DBWaitingBlockDao.Properties.End_time.a(s, e), DBWaitingBlockDao.Properties.Start_time.f(s), DBWaitingBlockDao.Properties.End_time.c(s));

        WhereCondition condition3 = queryBuilder.c(DBWaitingBlockDao.Properties.Start_time.a(s, e), DBWaitingBlockDao.Properties.End_time.e(e), DBWaitingBlockDao.Properties.Start_time.d(e));

        queryBuilder
            .a(DBWaitingBlockDao.Properties.Start_time.a(s), condition1, condition2, condition3)
            .d()
            .b()
            .c();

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

            WhereCondition condition1 = queryBuilder.c(DBWaitingBlockDao.Properties.End_time.e(e), DBWaitingBlockDao.Properties.Start_time.f(s));
            WhereCondition condition2 = queryBuilder.c(DBWaitingBlockDao.Properties.End_time.a(s, e), DBWaitingBlockDao.Properties.Start_time.f(s), DBWaitingBlockDao.Properties.End_time.c(s));
            WhereCondition condition3 = queryBuilder.c(DBWaitingBlockDao.Properties.Start_time.a(s, e), DBWaitingBlockDao.Properties.End_time.e(e), DBWaitingBlockDao.Properties.Start_time.d(e));

            queryBuilder
                .a(DBWaitingBlockDao.Properties.Start_time.a(s), condition1, condition2, condition3);

            long count = queryBuilder.e().b().c();

            if (count == 0) {
                DatabaseModule.getWaitingBlockDao().insertOrReplace(b);
            }
        }
    }
}
