/*
 * Second pipeline step, mapping decoded history records to BongFit measurements. Each 40-byte
 * record is unpacked into a timestamp, body metrics and a user profile. call keeps the measurement
 * and copies the profile's user index into its account id. Records of any other length are logged
 * and dropped. The list is returned in RxResult's first slot, which FitHistoryObserver reads.
 */
package com.dalrerel.sdk;

import android.util.Log;

import cn.dalrerel.sdk.model.BongFit;
import cn.dalrerel.sdk.model.FitUser;
import cn.dalrerel.sdk.model.RxResult;
import cn.dalrerel.sdk.util.DateUtils;

import com.dalrerel.ble.ParserUtils;
import com.dalrerel.ble.fit.FitParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Func1;

final class FitLineParser implements Func1 {
    final FitCommand fitCommand;

    FitLineParser(FitCommand fitCommand) {
        this.fitCommand = fitCommand;
    }

    @Override
    public final Object call(Object t) {
        List<byte[]> lines = (List<byte[]>) t;
        RxResult<List<BongFit>> weights = new RxResult<>();
        List<BongFit> bongWeights = new ArrayList<BongFit>();
        // Input order is kept; rejected records are skipped, so the output can be shorter than the
        // input.
        for (int i = 0; i < lines.size(); i++) {
            byte[] b = lines.get(i);
            RxResult lineResult = parseLineWeight(b);
            BongFit bongWeight = null;
            if (lineResult != null) {
                bongWeight = (BongFit) lineResult.getOne();
                FitUser user = (FitUser) lineResult.getTwo();
                // Only the user index survives; the other parsed profile fields are discarded
                // here.
                bongWeight.setAccountId(user.getIndex());
            }
            if (bongWeight != null) {
                bongWeights.add(bongWeight);
            }
        }
        // An empty input still yields an RxResult holding an empty list, not null.
        weights.setOne(bongWeights);
        return weights;
    }

    private RxResult parseLineWeight(byte[] b) {
        RxResult bleResult = null;
        // Only an exact length of 40 is parsed; any other length returns null.
        if (b.length == 40) {
            bleResult = new RxResult();
            // Bytes 6 to 11 hold the time fields. The & 0xFF reads them unsigned, so 0xFF gives
            // 255, not -1, and the year byte is an offset added to 2000.
            int year = b[6] & 0xFF;
            int month = b[7] & 0xFF;
            int day = b[8] & 0xFF;
            int hour = b[9] & 0xFF;
            int min = b[10] & 0xFF;
            int sec = b[11] & 0xFF;
            // Two-byte metrics are joined by FitParser.combineBytes before scaling.
            int weightHex = FitParser.combineBytes(b[12], b[13]);
            int npaHex = FitParser.combineBytes(b[14], b[15]);
            int bfpHex = FitParser.combineBytes(b[16], b[17]);
            int bfvHex = FitParser.combineBytes(b[21], b[22]);
            int smmHex = FitParser.combineBytes(b[23], b[24]);
            int bmrHex = FitParser.combineBytes(b[25], b[26]);
            int bmiHex = FitParser.combineBytes(b[27], b[28]);
            int tbwHex = FitParser.combineBytes(b[29], b[30]);
            int bdyHex = b[31] & 0xFF;
            int ptrHex = FitParser.combineBytes(b[32], b[33]);
            int adcHex = FitParser.combineBytes(b[38], b[39]);
            // Bytes 34 to 37 hold the single-byte user profile: index, sex, age and height.
            int userIdHex = b[34] & 0xFF;
            int sexHex = b[35] & 0xFF;
            int ageHex = b[36] & 0xFF;
            int heightHex = b[37] & 0xFF;
            BongFit bongWeight = new BongFit();
            // Calendar starts as now in the default time zone. Every field down to milliseconds is
            // overwritten, so the result does not depend on when parsing runs. Month is reduced by
            // one because Calendar months count from 0. Lenient Calendar rolls out-of-range values
            // over, so day 32 becomes the next month's first day.
            Calendar calendar = Calendar.getInstance();
            calendar.set(calendar.YEAR, 2000 + year);
            calendar.set(calendar.MONTH, month - 1);
            calendar.set(calendar.DAY_OF_MONTH, day);
            calendar.set(calendar.HOUR_OF_DAY, hour);
            calendar.set(calendar.MINUTE, min);
            calendar.set(calendar.SECOND, sec);
            calendar.set(calendar.MILLISECOND, 0);
            bongWeight.setDataTime(calendar.getTimeInMillis());
            // Weight, body fat, water, muscle and the ptr value are stored in tenths, so a raw 655
            // becomes 65.5. BMI, BMR, visceral fat, body age and adc are kept raw.
            bongWeight.setWeight(weightHex * 0.1F);
            bongWeight.setBfp(bfpHex * 0.1F);
            bongWeight.setTbw(tbwHex * 0.1F);
            bongWeight.setMmp(smmHex * 0.1F);
            bongWeight.setBm(bmiHex);
            bongWeight.setBmr(bmrHex);
            bongWeight.setVf(bfvHex);
            bongWeight.setBodyAge(bdyHex);
            bongWeight.setPtr(ptrHex * 0.1F);
            bongWeight.setAdc(adcHex);
            bleResult.setOne(bongWeight);

            FitUser user = new FitUser();
            user.setIndex(userIdHex);
            user.setHeight(heightHex);
            // A sex byte of 2 maps to gender 1; every other value maps to 0.
            user.setGender(sexHex == 2 ? 1 : 0);
            int yodBirth = DateUtils.getCurrentYear();
            // The birthday year is the current year minus the age byte, so age 30 gives the
            // current year minus 30. The same record parsed in a later year gives a later
            // birthday.
            user.setBirthday(yodBirth - ageHex);
            bleResult.setTwo(user);

            Log.i("FitParser", "parseLineWeight: " + bongWeight + ", user (id = " + userIdHex + ",sex = " + sexHex + ",age = " + ageHex + ",height = " + heightHex + ",bmi = " + npaHex + ")");
        } else {
            // Rejected records are logged as bytes through ParserUtils.parse.
            Log.e("FitParser", "parseLineWeight: .." + ParserUtils.parse(b));
        }
        return bleResult;
    }
}
