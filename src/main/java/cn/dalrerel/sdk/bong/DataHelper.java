/*
 * Turns band byte packets into stored activity curves and blocks. handleRspList stores decoded
 * samples and prunes old ones. It then reloads a window that runs from six hours before startTime
 * to endTime and passes it to BongAlg as parallel arrays, along with the user profile and pending
 * block states. After BongAlg computes, it reads back curve and block results, saves them and
 * returns them as BongBlock models. BongAlg is driven through static calls in a fixed order:
 * clear, the setters, computeResult, then the getters, and clear again after success. Null is
 * returned if the sample query yields null, the user is missing, the profile is incomplete or
 * computation fails.
 */
package cn.dalrerel.sdk.bong;

import android.text.TextUtils;
import android.util.Log;

import cn.dalrerel.bong.sdk.BongAlg;
import cn.dalrerel.sdk.DatabaseModule;
import cn.dalrerel.sdk.SdkLog;
import cn.dalrerel.sdk.UserHolder;
import cn.dalrerel.sdk.parser.raw.RawDataBuilder;
import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBCurveDao;
import cn.dalrerel.sdk.db.DBRawData;
import cn.dalrerel.sdk.db.DBRawDataDao;
import cn.dalrerel.sdk.db.DBWaitingBlock;
import cn.dalrerel.sdk.db.DBWaitingBlockDao;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.User;
import cn.dalrerel.sdk.pm.LogUtil;

import com.dalrerel.ble.x.HexUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 手环数据转换工具
 */
public final class DataHelper {

    /**
     * 处理所有原始数据并计算结果
     *
     * @param rawBytes   rawBytes
     * @param heartBytes heartBytes
     * @param oldBytes   blockBytes
     * @param endTime    end秒
     * @param startTime  start秒
     * @return List
     */
    public static List<BongBlock> handleRspList(List<byte[]> rawBytes, List<byte[]> heartBytes, List<byte[]> oldBytes, long endTime, long startTime) {

        // Null packet lists become empty lists, so the size() calls in the log line and
        // RawDataBuilder.build always get a list.
        if (heartBytes == null) {
            heartBytes = new ArrayList<>();
        }

        if (rawBytes == null) {
            rawBytes = new ArrayList<>();
        }

        // startTime and endTime are in seconds, so they are multiplied by 1000 for the
        // millisecond-based formatter.
        SdkLog.debug("DataHelper", "handleRspList start = [" + HexUtils.formatTime(startTime * 1000) + "] "
            + "end = [" + HexUtils.formatTime(endTime * 1000) + "] " + "raw_len = [" + rawBytes.size()
            + "] heart_len = [" + heartBytes.size() + "]");

        // Raw and heart packets are combined into DBRawData rows. The block bytes go separately to
        // handleBlocks, whose result is not used here.
        List<DBRawData> dbRawDataList = RawDataBuilder.build(rawBytes, heartBytes);
        RawDataBuilder.handleBlocks(oldBytes);

        LogUtil.formatList(dbRawDataList);
        // 这里先插入数据A的raw data
        DatabaseModule.getRawDataDao().insertOrReplaceInTx(dbRawDataList);

        //删除6天前的数据
        DatabaseModule.getRawDataDao().queryBuilder()
            .where(DBRawDataDao.Properties.Timestamp.lt(startTime - TimeUnit.DAYS.toSeconds(6)))
            .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

        // Reads rows with Timestamp from startTime minus 21600 s through endTime inclusive,
        // ascending. For startTime 100000 the lower bound is 78400. The six-day delete just above
        // removes only rows older than startTime minus 518400 s, so it never touches this window.
        List<DBRawData> dbRawDataListNew = DatabaseModule.getRawDataDao().queryBuilder()
            .where(
                DBRawDataDao.Properties.Timestamp.ge(startTime - TimeUnit.HOURS.toSeconds(6)),
                DBRawDataDao.Properties.Timestamp.le(endTime))
            .orderAsc(DBRawDataDao.Properties.Timestamp)
            .build()
            .forCurrentThread()
            .list();

        // Clears BongAlg before loading, so inputs left by an earlier call, including one whose
        // computation failed, do not mix with this one.
        BongAlg.clear();

        if (dbRawDataListNew == null) {
            return null;
        }

        // 限制传入环API最大时长
        dbRawDataListNew = dbRawDataListNew.subList(
            Math.max(0, dbRawDataListNew.size() > 4320 - 1 ? dbRawDataListNew.size() - 4320 + 1 : 0),
            dbRawDataListNew.size());

        // The subList above keeps at most the newest 4319 rows. With 5000 rows the start index is
        // 5000 - 4319 = 681, keeping rows 681 to 4999. Each array below has one slot per kept row,
        // and index i always refers to the same row.
        long[] dataTp = new long[dbRawDataListNew.size()];
        short[] sQuiet = new short[dbRawDataListNew.size()];
        short[] sAlert = new short[dbRawDataListNew.size()];
        short[] sMove = new short[dbRawDataListNew.size()];
        short[] sWalk = new short[dbRawDataListNew.size()];
        short[] sRun = new short[dbRawDataListNew.size()];
        short[] sSwim = new short[dbRawDataListNew.size()];
        short[] sBongFlag = new short[dbRawDataListNew.size()];
        short[] sChargeFlag = new short[dbRawDataListNew.size()];
        short[] sSteps = new short[dbRawDataListNew.size()];
        int[] iAmps = new int[dbRawDataListNew.size()];
        int[] iHeart = new int[dbRawDataListNew.size()];

        for (int i = 0; i < dbRawDataListNew.size(); i++) {
            DBRawData dbRawData = dbRawDataListNew.get(i);
            // Each nullable column becomes 0 when null. The timestamp goes through intValue before
            // being widened back into the long array.
            dataTp[i] = dbRawData.getTimestamp() == null ? 0 : dbRawData.getTimestamp().intValue();
            sQuiet[i] = dbRawData.getQuiet() == null ? 0 : dbRawData.getQuiet();
            sAlert[i] = dbRawData.getAlert() == null ? 0 : dbRawData.getAlert();
            sMove[i] = dbRawData.getMove() == null ? 0 : dbRawData.getMove();
            sWalk[i] = dbRawData.getWalk() == null ? 0 : dbRawData.getWalk();
            sRun[i] = dbRawData.getRun() == null ? 0 : dbRawData.getRun();
            sSwim[i] = dbRawData.getSwim() == null ? 0 : dbRawData.getSwim();
            sBongFlag[i] = dbRawData.getBongflag() == null ? 0 : dbRawData.getBongflag();
            sChargeFlag[i] = dbRawData.getChargeflag() == null ? 0 : dbRawData.getChargeflag();
            sSteps[i] = dbRawData.getSteps() == null ? 0 : dbRawData.getSteps();
            iAmps[i] = dbRawData.getAmp() == null ? 0 : dbRawData.getAmp();
            iHeart[i] = dbRawData.getHeartrate() == null ? 0 : dbRawData.getHeartrate();
        }

        SdkLog.debug("DataHelper", "handleRspList set raw data and heart len = " + dbRawDataListNew.size());
        // Raw and heart data share the same dataTp array, so BongAlg can align them by index.
        BongAlg.setRawData(dataTp, sQuiet, sAlert, sMove, sWalk, sRun, sSwim,
            sBongFlag, sChargeFlag, sSteps, iAmps);
        BongAlg.setHeartData(dataTp, iHeart);

        User userInfo = UserHolder.getUser();

        if (userInfo == null) {
            return null;
        }

        // All three of gender, nonzero weight and nonzero height are required. Otherwise the else
        // branch logs and returns null without computing.
        if (userInfo.getGender() != null && userInfo.getWeight() != 0.0F && userInfo.getHeight() != 0) {
            int age = 0;
            SdkLog.debug("DataHelper", "handleRspList uid:" + age
                + " gender:" + userInfo.getGender()
                + " weight:" + userInfo.getWeight()
                + " height:" + userInfo.getHeight());
            // Age is always passed as 0. Gender maps to 1 only when the trimmed value equals "1",
            // and to 0 otherwise. Weight is truncated, so 65.8 becomes 65.
            BongAlg.setUserInfo(age, userInfo.getHeight(), TextUtils.equals("1", userInfo.getGender().trim()) ? 1 : 0, (int) userInfo.getWeight());

            // 获取需要补上的分析块的块状态
            List<DBWaitingBlock> waitingBlocks = DatabaseModule.getWaitingBlockDao().queryBuilder().where(
                DBWaitingBlockDao.Properties.startTime.ge(startTime - TimeUnit.HOURS.toSeconds(6)),
                DBWaitingBlockDao.Properties.startTime.le(endTime)).build().forCurrentThread().list();

            // If the query returns null, no block state is set and computation still proceeds.
            if (waitingBlocks != null) {
                LogUtil.formatList(waitingBlocks);

                // Same parallel-array layout as the samples: index i describes one waiting block,
                // and null fields become 0.
                long[] sTimeStamp_start = new long[waitingBlocks.size()];
                long[] sTimeStamp_end = new long[waitingBlocks.size()];
                int[] presentType = new int[waitingBlocks.size()];
                for (int i = 0; i < waitingBlocks.size(); i++) {
                    DBWaitingBlock block = waitingBlocks.get(i);
                    long tempStartTime = block.getStart_time() == null ? 0 : block.getStart_time();
                    long tempEndTime = block.getEnd_time() == null ? 0 : block.getEnd_time();
                    int tempPresentType = block.getPresent_type() == null ? 0 : block.getPresent_type();
                    sTimeStamp_start[i] = tempStartTime;
                    sTimeStamp_end[i] = tempEndTime;
                    presentType[i] = tempPresentType;
                }
                SdkLog.debug("DataHelper", "handleRspList set block state len = " + waitingBlocks.size());
                BongAlg.setBlockState(sTimeStamp_start, sTimeStamp_end, presentType);
            }

            SdkLog.debug("DataHelper", "handleRspList set last report timestamp");
            // startTime is passed as the last report timestamp, although the samples loaded start
            // six hours earlier.
            BongAlg.setLastReportTimestamp(startTime);

            SdkLog.debug("DataHelper", "handleRspList compute result");
            // On failure the method returns without clearing BongAlg. Its inputs stay loaded until
            // the next call clears them before loading.
            if (!BongAlg.computeResult()) {
                Log.e("DataHelper", "handleRspList compute result failure");
                return null;
            }

            SdkLog.debug("DataHelper", "handleRspList computeResult success");
            //返回值
            int bl = BongAlg.getResultBlockLen();
            int cl = BongAlg.getResultCurveLen();
            SdkLog.debug("DataHelper", "handleRspList bl = " + bl + " cl = " + cl);

            List<DBBongBlock> dbBongBlockList = new ArrayList<>(bl);
            List<DBCurve> dbCurveList = new ArrayList<>(cl);

            // Curve
            long[] curveTimeStamp = BongAlg.getCurveTimeStamp();
            short[] curveSteps = BongAlg.getCurveSteps();
            short[] curveSwings = BongAlg.getCurveSwings();
            short[] curveEnergy = BongAlg.getCurveEnergy();

            // Tracks the earliest curve timestamp. When cl is 0 it stays at Long.MAX_VALUE, so the
            // later delete with Time >= minStartTime removes nothing.
            long minStartTime = Long.MAX_VALUE;
            for (int i = 0; i < cl; i++) {
                DBCurve dbCurve = new DBCurve();
                dbCurve.setTime(curveTimeStamp[i]);
                // BongAlg reports energy scaled by 100, so 1234 is stored as 12.34.
                dbCurve.setEnergy(curveEnergy[i] / 100F);
                dbCurve.setSteps((int) curveSteps[i]);
                dbCurve.setSwings((int) curveSwings[i]);

                if (minStartTime > dbCurve.getTime()) {
                    minStartTime = dbCurve.getTime();
                }

                dbCurveList.add(dbCurve);
            }

            LogUtil.formatList(dbCurveList);

            // Block
            long[] blockStartTimeStamp = BongAlg.getBlockStartTimeStamp();
            long[] blockEndTimeStamp = BongAlg.getBlockEndTimeStamp();
            int[] blockPresentType = BongAlg.getBlockPresentType();
            int[] blockEnergy = BongAlg.getBlockEnergy();
            int[] blockSteps = BongAlg.getBlockSteps();
            int[] blockDistance = BongAlg.getBlockDistance();
            int[] blockSwings = BongAlg.getBlockSwings();
            int[] blockCycles = BongAlg.getBlockSwings();

            for (int i = 0; i < bl; i++) {
                DBBongBlock dbBongBlock = new DBBongBlock();
                dbBongBlock.setStart_time(blockStartTimeStamp[i]);
                dbBongBlock.setEnd_time(blockEndTimeStamp[i]);
                dbBongBlock.setPresent_type(blockPresentType[i]);
                dbBongBlock.setEnergy(blockEnergy[i] / 100F);
                dbBongBlock.setSteps(blockSteps[i]);
                // Integer division drops the remainder before the setter sees the value, so 1299
                // becomes 12.
                dbBongBlock.setDistance(blockDistance[i] / 100);
                dbBongBlock.setSwings(blockSwings[i]);
                dbBongBlock.setCycles(blockCycles[i]);
                // Fresh blocks are always marked not uploaded.
                dbBongBlock.setIs_uploaded(false);

                dbBongBlockList.add(dbBongBlock);

                SdkLog.debug("DataHelper", "handleRawData: " + LogUtil.formatBongBlock(dbBongBlock));
            }

            // Blocks are persisted before curves are replaced, so a failure in the curve step
            // leaves the blocks already saved.
            BongBlockHelper.saveBlocks(dbBongBlockList);

            // 删除最早曲线时间之后的旧曲线数据，再插入新曲线数据
            DatabaseModule.getCurveDao().queryBuilder()
                .where(DBCurveDao.Properties.Time.ge(minStartTime))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();

            SdkLog.info("DataHelper", "minStartTime: " + new Date(minStartTime * 1000));
            // Every curve at or after minStartTime was deleted just above, so this insert replaces
            // that span instead of merging into it.
            DatabaseModule.getCurveDao().insertOrReplaceInTx(dbCurveList);
            // 清空计算缓存 清空传入参数和计算结果
            BongAlg.clear();

            // BongAlg has been cleared by this point, so the conversion works only from the DB
            // entities built above.
            return BongDayHelper.convertToBongBlocks(dbBongBlockList);
        } else {
            // Reached when the profile lacks gender, weight or height. The samples loaded into
            // BongAlg stay there until the next call.
            Log.e("DataHelper", "handleRspList user info missing");
            return null;
        }
    }
}
