/*
 * Writes activity blocks to the database after sorting them by start time and dropping any block
 * that overlaps an earlier kept one. replaceBlocks also fills each gap between start, the blocks
 * and end with quiet blocks of at most three hours. Their steps, distance and energy are summed
 * from the stored curve samples in the gap. Both writing methods first delete stored blocks
 * starting at or after the window start, then insert the new list in one transaction. The query
 * helpers read curve, raw and heart samples by timestamp range.
 */
package cn.dalrerel.sdk.bong;

import android.util.Log;

import cn.dalrerel.sdk.DatabaseModule;
import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBBongBlockDao;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBCurveDao;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.db.DBHeartDao;
import cn.dalrerel.sdk.db.DBRawData;
import cn.dalrerel.sdk.db.DBRawDataDao;
import cn.dalrerel.sdk.model.SportType;

import com.dalrerel.sdk.fsync.ActivityCalculator;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class BongBlockHelper {
	/**
	 * Flipped between Exercise and GpsCycle on every createQuietBlock call; being static, its
	 * state carries over between calls and threads.
	 */
	static int alternatingType = SportType.Exercise.getTypeInt();

	/**
	 * 同步体动序列，用静止块补齐空白后写入数据库
	 * @param start 体动序列开始事件戳
	 * @param end 体动序列结束事件戳
	 * @param blocks block序列
	 */
	public static void replaceBlocks(long start, long end, List<DBBongBlock> blocks) {
		// sort to evade overlap
		Collections.sort(blocks, new Comparator<DBBongBlock>() {
			@Override
			public int compare(DBBongBlock l, DBBongBlock r) {
				return (int) (l.getStart_time()-r.getStart_time());
			}
		});
		// Sorting reorders the caller's list in place. dropOverlaps relies on that start order,
		// because it compares each block only with the last kept one.
		blocks = dropOverlaps(blocks);

		List<DBBongBlock> overall = new ArrayList<DBBongBlock>();
		long pos = start;

		for (int i = 0; i < blocks.size(); i++) {
			final DBBongBlock block = blocks.get(i);
			if (pos < block.getStart_time()) {
				// 补静止块，每块最长3小时
				long right = pos + TimeUnit.HOURS.toSeconds(3);
				// Example with pos 0 and the next block starting at 25000: the loop adds [0,10800]
				// and [10800,21600], then the remainder [21600,25000] follows. A gap of exactly
				// three hours skips the loop and yields one block.
				while (right < block.getStart_time()) {
					overall.add(createQuietBlock(pos, right));
					pos = right;
					right = pos + TimeUnit.HOURS.toSeconds(3);
				}

				// 剩余
				DBBongBlock quit = createQuietBlock(pos, block.getStart_time());
				overall.add(quit);
			}

			overall.add(block);

			// The next gap is measured from this block's end; a block starting before start gets
			// no fill in front of it.
			pos = block.getEnd_time();

		}

		if (pos < end) {
			// 补静止块，每块最长3小时
			long right = pos + TimeUnit.HOURS.toSeconds(3);
			while (right < end) {
				overall.add(createQuietBlock(pos, right));
				pos = right;
				right = pos + TimeUnit.HOURS.toSeconds(3);
			}

			DBBongBlock quit = createQuietBlock(pos, end);
			overall.add(quit);
		}
		// 删除原始blocks
		DatabaseModule.getBongBlockDao().queryBuilder().where(DBBongBlockDao.Properties.start_time.ge(start), DBBongBlockDao.Properties.end_time.gt(start)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

		// The preceding delete removes stored rows that start at or after start and end after it,
		// so rows beginning earlier survive. The filled sequence is then written in one
		// transaction.
		DatabaseModule.getBongBlockDao().insertOrReplaceInTx(overall);
	}

	private static DBBongBlock createQuietBlock(long left, long right) {
		// Curves are taken over [left, right), so a sample exactly at right is counted in the next
		// block.
		List<DBCurve> dbCurves = queryCurves(left, right);
		int steps = 0;
		int distance = 0;
		float cal = 0;
		for (int j = 0; j < dbCurves.size(); j++) {
			steps += dbCurves.get(j).getSteps();
			distance += ActivityCalculator.calcDistance(dbCurves.get(j).getSteps());
			cal += ActivityCalculator.calcCalories(dbCurves.get(j).getSteps());
		}

		DBBongBlock quit = new DBBongBlock();
		quit.setIs_uploaded(false);
		quit.setStart_time(left);
		quit.setEnd_time(right);
		// 交替模式
		if (alternatingType == SportType.Exercise.getTypeInt()) {
			alternatingType = SportType.GpsCycle.getTypeInt();
		} else {
			alternatingType = SportType.Exercise.getTypeInt();
		}
		// The block is always typed Quiet whatever alternatingType holds, with swings and cycles
		// zeroed and marked as not uploaded.
		quit.setPresent_type(SportType.Quiet.getTypeInt());
		quit.setEnergy(cal);
		quit.setSteps(steps);
		quit.setDistance(distance);
		quit.setSwings(0);
		quit.setCycles(0);

		return quit;
	}

	/**
	 * 存块，俗称同步
	 */
	public static void saveBlocks(List<DBBongBlock> blocks) {
		// An empty list returns before the delete, so stored blocks are left untouched.
		if (blocks.size() == 0) {
			return;
		}

		// sort to evade overlap
		Collections.sort(blocks, new Comparator<DBBongBlock>() {
			@Override
			public int compare(DBBongBlock l, DBBongBlock r) {
				return (int) (l.getStart_time()-r.getStart_time());
			}
		});
		blocks = dropOverlaps(blocks);
		// The delete window begins at the earliest kept block's start.
		long t = blocks.get(0).getStart_time();
		DatabaseModule.getBongBlockDao().queryBuilder().where(DBBongBlockDao.Properties.start_time.ge(t), DBBongBlockDao.Properties.end_time.gt(t)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

		DatabaseModule.getBongBlockDao().insertOrReplaceInTx(blocks);
	}

	/**
	 * 移除与前一个block重叠的数据
	 * 
	 * @return 经过去重后的列表
	 */
	private static List<DBBongBlock> dropOverlaps(List<DBBongBlock> blocks) {
		// Returns a new list and leaves the input as it is; the input must already be sorted by
		// start time.
		if (blocks.size() <= 0) {
			return blocks;
		}

		final List<DBBongBlock> dropped = new ArrayList<DBBongBlock>(blocks.size());
		DBBongBlock lhs = blocks.get(0);
		dropped.add(lhs);

		for (int i = 1; i < blocks.size(); i++) {
			DBBongBlock rhs = blocks.get(i);
			// A block may begin exactly where the previous kept one ends. Example: [0,100],
			// [50,150], [100,200] keeps the first and third and drops the second.
			if (rhs.getStart_time() - lhs.getEnd_time() >= 0) {
				dropped.add(rhs);
				lhs = rhs;
			} else {
				Log.e("BongBlockHelper", "drop block " + rhs.toString());
			}
		}

		return dropped;
	}
	
	public static List<DBCurve> queryCurves(long start, long end) {
		// Half-open range: Time >= start and Time < end.
		return DatabaseModule.getCurveDao().queryBuilder().where(DBCurveDao.Properties.Time.ge(start), new WhereCondition[]{DBCurveDao.Properties.Time.lt(end)}).build().forCurrentThread().list();
	}
	
	public static List<DBRawData> queryRawData(long start, long end) {
		return DatabaseModule.getRawDataDao().queryBuilder().where(DBRawDataDao.Properties.Timestamp.ge(start), new WhereCondition[]{DBRawDataDao.Properties.Timestamp.lt(end)}).build().forCurrentThread().list();
	}
	
	public static List<DBHeart> queryHeartRates(long start, long end) {
		// between includes both ends, unlike the curve and raw-data queries.
		return DatabaseModule.getHeartDao().queryBuilder().where(DBHeartDao.Properties.Timestamp.between(start, end), new WhereCondition[0]).build().forCurrentThread().list();
	}

}
