/*
 * Finds the blocks of one day in a newest-first list by locating a boundary for that day and for
 * the next. Each boundary is the earliest block of a night's sleep run or, failing that, a block
 * reaching past midnight. The slice between the two boundaries is then mended in place so that
 * neighbours meet without short gaps. summarizeSleep scores a list's sleep from 0 to 5 from
 * duration, interruptions, deep sleep and bedtime, and totals its activity. getIntervalSum totals
 * steps, energy and distance over any window from stored curves.
 */
package cn.dalrerel.sdk.bong;

import android.util.Log;

import cn.dalrerel.sdk.SdkLog;
import cn.dalrerel.sdk.UserHolder;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.IntervalSum;
import cn.dalrerel.sdk.model.SleepSession;
import cn.dalrerel.sdk.model.SportType;
import cn.dalrerel.sdk.model.Sum;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SleepAnalyzer {

	/**
	 * 修正时间块序列或者弥补其连续性：5分钟以内的间隔由前后两个block平分，
	 * 超过5分钟的间隔插入一个类型为-1的空白block
	 */
	private static List<BongBlock> mendBlockList(List<BongBlock> blocks) {
		// Indices assume newest-first order: block i is later than block i+1, so t is the gap from
		// the older block's end to the newer block's start.
		if (blocks.size() < 2) {
			return blocks;
		}
        int i = 0;
        while(i<blocks.size()-1) {
        	
            long t = (blocks.get(i).getStart_time()-blocks.get(i+1).getEnd_time());
            // Gaps of 2 to 300 seconds are split: with t = 7, left = 3 moves the newer start back
            // and right = 4 moves the older end forward, closing the gap exactly. Gaps of 0 or 1,
            // and overlaps, are left as they are.
            if(t<=MENDING_GAP_SECONDS && t>1) {
                Log.e(TAG,"mendingBlockList found gap less than 5 minute");
                 
                long left = t/2;
                long right = left;
                if((t%2)!=0) right++;
                 
                BongBlock leftBlock = blocks.get(i);
                leftBlock.setStart_time(leftBlock.getStart_time()-left);
                 
                BongBlock rightBlock = blocks.get(i+1);
                rightBlock.setEnd_time(rightBlock.getEnd_time()+right);
            }else if( t > MENDING_GAP_SECONDS) {
                Log.e(TAG,"mendingBlockList found gap more than 5 minute");
                 
                // The type -1 filler spans exactly the gap and goes between the pair; the extra
                // i++ steps over it, so the next comparison starts at the older block.
                BongBlock gap = new BongBlock();
                gap.setPresent_type(-1);
                gap.setEnd_time(blocks.get(i).getStart_time());
                gap.setStart_time(blocks.get(i+1).getEnd_time());
                 
                blocks.add(i+1, gap);
                i++;
            }
            i++;
        }
         
        return blocks;
	}	
	
	/**
	 * 获取一个bongday，如果没有，返回null.
	 */
    public static List<BongBlock> getBongDayBlocks(final List<BongBlock> allBlock, Calendar cal) {
        if(allBlock == null || cal == null) {
            return null;
        }
        BongBlock first, end;
         
        // Searching from the oldest index gives the boundary for cal's own day; the next search
        // starts at that block and moves toward newer blocks for the following day.
        end = findBongDayStart(allBlock, allBlock.size()-1, cal);
         
        if(end == null) { 
            return null;
        }
         
        // Moves the caller's Calendar forward a day, so the Calendar passed in ends one day later.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        first = findBongDayStart(allBlock, allBlock.indexOf(end), cal);
         
        int startIndex;
        // 昨天晚上都没有睡觉， 画一条定时日线，或者今天没睡就起来
        if(first == null) {
            // 今天晚上有睡觉，而且昨天晚上没睡，第一天开始画一条定时日线
            Calendar cook = Calendar.getInstance();
            cook.setTime(cal.getTime());
            cook.set(Calendar.HOUR_OF_DAY, 0);
            cook.set(Calendar.MINUTE, 0);
            cook.set(Calendar.SECOND, 0);
            long time = TimeUnit.MILLISECONDS.toSeconds(cook.getTimeInMillis());
            // With no next-day boundary, the newest block ending at or before midnight of the
            // following day becomes the newest block of the slice and is included.
            for(int i=0; i<allBlock.size(); i++) {
                BongBlock b = allBlock.get(i);
                if(b.getEnd_time()<=time) {
                    first = b;
                    break;
                }
            }
            startIndex = allBlock.indexOf(first);
        }else {
            // 其余情况，晚上都有睡觉
            startIndex = allBlock.indexOf(first)+1;
        }
 
        // A found next-day boundary is excluded by the +1, while the own-day boundary end is
        // included.
        List<BongBlock> sub = allBlock.subList(startIndex, allBlock.indexOf(end)+1);
         
        SdkLog.debug(TAG,"getBongDayBlocks start:"+end.toString());
        SdkLog.debug(TAG,"getBongDayBlocks end  :"+first.toString());
        // sub is a view of allBlock, so the changed times and the inserted gap blocks also land in
        // allBlock; the return value is not needed.
        mendBlockList(sub);

        return sub;
    }
	
	/**
	 * 300 seconds.
	 */
	public static final int MENDING_GAP_SECONDS = (int)TimeUnit.MINUTES.toSeconds(5);
    public static final String TAG = "a";
	
    /**
     * 从sub位置往前寻找一个bongday的分界block：
     * 1）找到第一个结束于cal当天0点之后的nature block。
     * 2）从nature block往前找开始时间不晚于当天3点的第一个睡眠block。
     * 3）校验该睡眠block所在的session，合法则返回session的统计起点，否则返回nature block。
     *    
     * 找不到nature block时返回null。
     */
    private static BongBlock findBongDayStart(final List<BongBlock> blocks, int sub, Calendar cal) {
        // An empty list gives sub = -1; the loop then finds no nature block and null is returned.
        if(blocks == null || blocks.size() <= sub) {
            return null;
        }
         
        BongBlock nature=null;
         
        final Calendar cook = Calendar.getInstance();
         
        cook.setTime(cal.getTime());
        cook.set(Calendar.HOUR_OF_DAY, 0);
        cook.set(Calendar.MINUTE, 0);
        cook.set(Calendar.SECOND, 0);
        // Midnight and 03:00 of cal's day, in seconds.
        final long time = TimeUnit.MILLISECONDS.toSeconds(cook.getTimeInMillis());
         
        cook.set(Calendar.HOUR_OF_DAY, 3);
        final long bEnd = TimeUnit.MILLISECONDS.toSeconds(cook.getTimeInMillis());
         
        int i = sub;
        // Walks from sub toward index 0, i.e. toward newer blocks, and takes the first block
        // ending after midnight.
        for(; i>=0; i--) {
            if(blocks.get(i).getEnd_time()>time) {
                nature = blocks.get(i);
                break;
            }
        }
         
        if(nature == null) {
            return null;
        }
         
        SdkLog.debug(TAG,"findBongDayStart found nature start:"+nature);
         
        BongBlock sleep = null;
        // 从nature block往前找开始时间不晚于3点的第一个睡眠block
        for(; i >= 0; i--) {
            if(blocks.get(i).getStart_time() > bEnd) {
                break;
            }
            else if(isSleepBlock(blocks.get(i))) {
                sleep = blocks.get(i);
                break;
            }
        }
         
        if(sleep == null) {
            SdkLog.debug(TAG,"findBongDayStart not found sleep block, nature:"+nature);
            return nature;
        }
         
        // validate session, 校验区间为前一天16点到当天23:59:59
        cook.setTime(cal.getTime());
        // On the first of a month this sets day 0, which the lenient Calendar rolls back to the
        // last day of the previous month.
        cook.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)-1);
        cook.set(Calendar.HOUR_OF_DAY, 16);
        cook.set(Calendar.SECOND, 0);
        cook.set(Calendar.MINUTE, 0);
        long statStart = cook.getTimeInMillis()/1000;
         
        cook.setTime(cal.getTime());
        cook.set(Calendar.HOUR_OF_DAY, 23);
        cook.set(Calendar.SECOND, 59);
        cook.set(Calendar.MINUTE, 59);
        long legalEnd = cook.getTimeInMillis()/1000;
         
        // Validation window runs from 16:00 the previous day to 23:59:59 of cal's day.
        BongBlock stat = validateSleepSession(blocks, sleep, statStart, legalEnd);
         
        if(stat == null) {
            SdkLog.debug(TAG,"findBongDayStart invalid first:"+nature);
            return nature;
        }
         
        SdkLog.debug(TAG,"findBongDayStart found first:"+stat);
         
        return stat;
    }
    
    /**
     * 从给定的sleep block向前校验，检查到一个睡眠blocks候选结束位置，
     * 然后从sleep block向后寻找一个stat block用于日线起点。
     * @param statStart 统计起点的最早时间
     * @param legalEnd 合法结束时间
     */
    private static BongBlock validateSleepSession(final List<BongBlock> blocks, BongBlock sleep, 
            long statStart, long legalEnd) {
        if(!isSleepBlock(sleep)) {
            SdkLog.debug(TAG,"validateSleepSession not sleep block");
            return null;
        }
         
        int iter = blocks.indexOf(sleep);
        boolean found = false;
         
        // The first pass moves toward newer blocks to find the newest block of the sleep run, a
        // sleep block whose newer neighbour is not sleep. It fails if a block ending after
        // legalEnd comes first; reaching index 0 is accepted as well.
        while(iter > 0) {
            final BongBlock stat = blocks.get(iter);
            if(stat.getEnd_time() > legalEnd) {
                SdkLog.debug(TAG,"validateSleepSession beyond legal end");
                break;
            }
             
            // 睡眠区间的最后一个block
            if(isSleepBlock(stat) && !isSleepBlock(blocks.get(iter-1)) ) {
                SdkLog.debug(TAG,"validateSleepSession find end:"+stat);
                found = true;
                break;
            }
             
            iter--;
        }
         
        // 一直找到列表开头也视为找到结束
        if(!found && iter != 0) {
            SdkLog.debug(TAG,"validateSleepSession not found end");
            return null;
        }
         
        // 找到睡觉统计的起始点
        BongBlock result = null;
        iter = blocks.indexOf(sleep);
        // The second pass moves toward older blocks while they start at or after statStart, and
        // returns the oldest block of the run, one whose older neighbour is not sleep. The last
        // list index is never checked, and the result is null if the run reaches past either
        // limit.
        while(iter<blocks.size()-1 && blocks.get(iter).getStart_time() >= statStart) {
            final BongBlock check = blocks.get(iter);
            if(isSleepBlock(check) && !isSleepBlock(blocks.get(iter+1))) {
                result = check;
                break;
            }
            iter++;
        }
         
        SdkLog.debug(TAG,"validateSleepSession found stat "+result);
        return result;
    }
		
    public static boolean isSleepBlock(BongBlock b) {
        // Types 2, 3 and 4 count as sleep; summarizeSleep treats 4 as an interruption and 3 as
        // deep sleep.
        return (   b.getPresent_type()==3 
                || b.getPresent_type()==2 
                || b.getPresent_type()==4  ) ;
    }
	
	// 运动
    public static boolean isSportBlock(BongBlock b) {
        // A null block gives false.
        return  b!=null &&
			(   b.getPresent_type()==10 
                ||  b.getPresent_type()==14 
                ||  b.getPresent_type()==11 
                ||  b.getPresent_type()==12 
                ||  b.getPresent_type()==13 
                ||  b.getPresent_type()==9  ) ;
    }
	/**
	 * 稍微不严格一点的全天睡眠汇总，粗略
     */
	public static Sum summarizeSleep(List<BongBlock> blocks) {
	    Sum sum = new Sum();
        // Null input gives a Sum with default values.
        if(blocks==null) {
        	return sum;
        }
        
        SleepSession session = new SleepSession();
        // Only sleep blocks feed the session, whose length is the dur used for scoring.
        session.setPresent_type(3);
 
        int interrupt = 0;
        int deepTime = 0;
         for(BongBlock b: blocks) {
            if(isSleepBlock(b)) {
                SdkLog.info(TAG, "block:"+b.toString());
                 
                if(b.getPresent_type()==4) {
                    ++interrupt;
                    b.getTimeLength();
                }else if(b.getPresent_type()==3) {
                    deepTime += b.getTimeLength();
                }else {
                    b.getTimeLength();
                }
                 
                session.addBlock(b);
            }
        }
         
        float sq = 0.0F;
        long dur = session.getTimeLength();
         
        // Durations under 100 score zero.
        if (dur < TimeUnit.SECONDS.toSeconds(100)) {
            sq = 0.0F;
        } else {
            // 按睡眠时长打基础分
            float s1 = 0.0F;
            // Base score from the share of eight hours: 4 at 95% (27360 s), 3.5 at 88%, 3 at 75%,
            // 2.5 at 50%, 2 at 45%, else 1.
            if (dur >= FULL_SLEEP_SECONDS * 0.95F) {
                s1 = 4.0F;
            } else if (dur >= FULL_SLEEP_SECONDS * 0.88F) {
                s1 = 3.5F;
            } else if (dur >= FULL_SLEEP_SECONDS * 0.75F) {
                s1 = 3.0F;
            } else if (dur >= FULL_SLEEP_SECONDS * 0.5F) {
                s1 = 2.5F;
            } else if (dur >= FULL_SLEEP_SECONDS * 0.45F) {
                s1 = 2.0F;
            } else {
                s1 = 1.0F;
            }
            SdkLog.debug(TAG,"combineSleep s1:"+s1+" sleepLen:"+(dur)/3600.0f);
 
            // 中断扣分
            float s2 = s1;
            if (interrupt == 1) {
                s2 -= 0.5F;
            } else if (interrupt >= 2) {
                s2 -= 1.0F;
            }
            SdkLog.debug(TAG,"combineSleep s2:"+s2+" interrupt:"+interrupt);
 
            // 时长太多加分
            float s3 = s2;
            // Bonus when dur exceeds 110% (31680 s) or 105% of eight hours.
            if (dur > FULL_SLEEP_SECONDS *1.1F) {
                s3 += 1.0F;
            } else if (dur > FULL_SLEEP_SECONDS *1.05) {
                s3 += 0.5;
            }
            SdkLog.debug(TAG, "combineSleep s3:"+s3);
 
            // 深睡加分
            float s4 = s3;
            if (deepTime > FULL_SLEEP_SECONDS *0.45F) {
                s4 += 1.0F;
            } else if (deepTime > FULL_SLEEP_SECONDS *0.35F) {
                s4 += 0.5;
            }
            SdkLog.debug(TAG,"combineSleep s4:"+s4+" deepSleepLen:"+(deepTime)/3600.0f);
 
            // 入睡太晚扣分
            float s5 = s4;
            long st = session.getStart_time();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(st * 1000);
            int sh = cal.get(Calendar.HOUR_OF_DAY);
            // Falling asleep in hour 0 costs 0.5 and in hours 1 to 15 costs 1; hours 16 to 23 cost
            // nothing.
            if (sh >= 0 && sh <= 0) {
                s5 -= 0.5F;
            } else if (sh > 0 && sh < 16) {
                s5 -= 1.0F;
            }
            SdkLog.debug(TAG,"combineSleep s5:"+s5+" st:"+cal.getTime());
 
            // Example: 7 hours (25200 s) scores 3.0; one interruption makes 2.5; 3 hours of deep
            // sleep (10800 s, above 35%) adds 0.5; falling asleep at 23:00 costs nothing, giving
            // 3.0. The result is then clamped to 0..5.
            if(s5 > 5) {
            	s5 = 5.0F;
            }
            sq = s5;

            if(sq <0.0F) {
                sq = 0.0F;
            }
        }
        
        SdkLog.debug(TAG, "quality" + sq + "]");
        
		// Second pass: each sleep block adds its length and one to the count, and carries the same
		// quality. Every block, sleep or not, adds its energy, distance and steps.
		for (BongBlock b : blocks) {
			if(isSleepBlock(b)) {
				// 睡眠
                sum.setSleepTimeLength(sum.getSleepTimeLength() + (b.getTimeLength()));
                sum.setSleepTimes(sum.getSleepTimes() + 1);
                sum.setSleepQuality(sq);
			}

            sum.setCalories(sum.getCalories() + b.getEnergy());
            sum.setDistance(sum.getDistance() + b.getDistance());
            sum.setStep(sum.getStep() + b.getSteps());
		}
        // The summed length is divided by 60, so 25200 becomes 420; calories are scaled by 4.186.
        sum.setSleepTimeLength(sum.getSleepTimeLength() / 60);
        sum.setCalories(sum.getCalories() * 4.186F);
		return sum;
	}
		
	/**
	 * 28800 seconds.
	 */
	private static final long FULL_SLEEP_SECONDS = TimeUnit.HOURS.toSeconds(8);
	
	/**
	 * 根据时间段精确获取总和数据，可获取block内部的部分计算
	 * @param start 开始时间戳
	 * @param end 结束时间戳
	 */
	public static IntervalSum getIntervalSum(long start, long end) {
		float calories = 0.0F;

		int steps = 0;
		float distance = 0;

		// Blocks that only touch the window are loaded too; clipping makes them zero-width and
		// they are skipped.
		List<BongBlock> blocks = BongDayHelper.loadBlocksFromDb(start, end);
		if(blocks != null && blocks.size() != 0) {
			for(int index=0, len = blocks.size(); index<len; ++index) {
				final BongBlock b = blocks.get(index);
	            // Each block is clipped to the window so only its inner part counts; block
	            // [100,500] with window [300,1000] becomes [300,500].
	            long btime_l = start>b.getStart_time()?start:b.getStart_time();
	            long btime_r = end<b.getEnd_time()?end:b.getEnd_time();
	             
	            if(btime_l == btime_r) {
	                continue;
	            }
	            
	            // Curves are read over [l, r), so a sample on a shared block edge counts once, in
	            // the later block.
	            List<DBCurve> curves = BongBlockHelper.queryCurves(btime_l, btime_r);
	            if(curves == null || curves.size() == 0) {
	                continue;
	            }
	                
	            int stepsBlockCount = 0;
	            for(int idx=0; idx<curves.size(); ++idx) {
	            	
	                DBCurve c = curves.get(idx);
	                stepsBlockCount += c.getSteps();
	                calories += c.getEnergy();
	            	
	            }
	             
	            steps += stepsBlockCount;
	            
	            // 计算距离
	            final int type = b.getPresent_type();
				// Stride depends on height and the block's type. A height of 0 or less gives
				// stride 0, so distance adds nothing while steps and energy still count.
				float height = UserHolder.getUser().getHeight();
				float strides;
				if(height <= 0) {
					strides = 0;
				}else {
					//行进
					
					final SportType sportType = SportType.valueOf(type);
					if(sportType == SportType.Walk || sportType == SportType.SportWalk) {
						// Each formula is clamped to a range; at height 170, walking gives about
						// 79.94, running 95.34 and other types 68.30.
						strides = (float) Math.min(Math.max(0.7003*height-39.112, 60), 110);
					}else if(sportType == SportType.GpsRun || sportType == SportType.Run) {
						//跑步
						strides = (float) Math.min(Math.max(height*1.002-75, 70), 155);
					}else {
						strides = (float) Math.min(Math.max(height*0.3265+12.799, 50), 85);
					}
				}
	            distance += stepsBlockCount*strides;
			}
		}
		
		IntervalSum sum = new IntervalSum();
		sum.setStep(steps);
		// Distance is the sum of steps times stride, divided by 100; calories are scaled by 4.186.
		sum.setDistance(distance/100);
		sum.setCalories(calories*4.186F);
		return sum;
	}
}
