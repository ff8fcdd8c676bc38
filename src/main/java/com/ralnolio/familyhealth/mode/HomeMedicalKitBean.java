/*
 * Holds a home-screen health snapshot read from JSON and turns one MeasureDataBean snapshot into
 * display rows. getMedicalKitList takes either a given snapshot or the stored measureData and
 * builds one MedicalKitListBean for each non-null reading group. Each row's values are formatted
 * with getFloat and its time is parsed with getDate. Every row gets this object's fake-data flag,
 * and the rows are then sorted newest first with SortList.
 */
package com.ralnolio.familyhealth.mode;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页血压血氧等数据
 */
public class HomeMedicalKitBean {


    /**
     * 血氧
     */
    public static final int TYPE_BLOOD_OXYGEN = 0;

    /**
     * 血压
     */
    public static final int TYPE_BLOOD_PRESS = 1;

    /**
     * 血糖
     */
    public static final int TYPE_BLOOD_SUGAR = 2;

    /**
     * 总胆固醇
     */
    public static final int TYPE_CHOLESTEROL = 3;

    /**
     * 尿酸
     */
    public static final int TYPE_URICACID = 4;
    /**
     * 体温
     */
    public static final int TYPE_TEMPERATURE = 6;
    /**
     * 是否模拟测试数据
     */
    private boolean isFakeData;


    /**
     * Single snapshot that getMedicalKitList reads when it is called with no argument or with
     * null.
     */
    private MeasureDataBean measureData;
    /**
     * Gson fills this list from the JSON key "measureDatas"; getMedicalKitList never reads it, so
     * callers must pass an element in explicitly to get rows from it.
     */
    @SerializedName(value = "measureDatas")
    private List<MeasureDataBean> measureDataList;


    public MeasureDataBean getMeasureData() {
        return measureData;
    }

    public boolean isFakeData() {
        return isFakeData;
    }

    public void setFakeData(boolean fakeData) {
        isFakeData = fakeData;
    }

    public void setMeasureData(MeasureDataBean measureData) {
        this.measureData = measureData;
    }

    public List<MeasureDataBean> getMeasureDataList() {
        return measureDataList;
    }

    public void setMeasureDataList(List<MeasureDataBean> measureDataList) {
        this.measureDataList = measureDataList;
    }

    /**
     * Passes null so the overload falls back to the stored measureData.
     */
    public List<MedicalKitListBean> getMedicalKitList() {
        return getMedicalKitList(null);
    }

    /**
     * Each reading group becomes at most one row, so the result has between zero and six rows. The
     * order of the if blocks below only sets the order in which rows are added, because the final
     * sort reorders them by measureDate.
     */
    public List<MedicalKitListBean> getMedicalKitList(MeasureDataBean data) {
        List<MedicalKitListBean> list = new ArrayList<>();
        // If both the argument and the stored snapshot are null, the method skips every block and
        // returns an empty list.
        if (data == null) {
            data = getMeasureData();
        }
        if (data != null) {
            if (data.cholesterol != null) {
                MedicalKitListBean bean = new MedicalKitListBean();
                bean.measureTime = data.cholesterol.measureTime;
                bean.measureResult = data.cholesterol.measureResult;
                bean.measureType = TYPE_CHOLESTEROL;
                // Cholesterol, blood sugar, uric acid and temperature go through getFloat, so each
                // one shows exactly one decimal, e.g. 5.25f becomes "5.3".
                bean.measureNum1 = "" + getFloat(data.cholesterol.getCholesterol());
                bean.setMeasureDate(getDate(data.cholesterol.getMeasureTime()));
                bean.memberId = data.cholesterol.getMemberId();
                bean.title = "总胆固醇";
                bean.setFakeData(isFakeData());
                list.add(bean);
            }
            if (data.bloodSugar != null) {
                MedicalKitListBean bean = new MedicalKitListBean();
                bean.measureTime = data.bloodSugar.measureTime;
                bean.measureResult = data.bloodSugar.measureResult;
                bean.measureType = TYPE_BLOOD_SUGAR;
                bean.measureNum1 = "" + getFloat(data.bloodSugar.getBloodSugar());
                bean.setMeasureDate(getDate(data.bloodSugar.getMeasureTime()));
                bean.memberId = data.bloodSugar.getMemberId();
                bean.title = "血糖";
                bean.setFakeData(isFakeData());
                list.add(bean);
            }
            if (data.uricAcid != null) {
                MedicalKitListBean bean = new MedicalKitListBean();
                bean.measureTime = data.uricAcid.measureTime;
                bean.measureResult = data.uricAcid.measureResult;
                bean.measureType = TYPE_URICACID;
                bean.measureNum1 = "" + getFloat(data.uricAcid.getUricAcid());
                bean.setMeasureDate(getDate(data.uricAcid.getMeasureTime()));
                bean.memberId = data.uricAcid.getMemberId();
                bean.title = "尿酸";
                bean.setFakeData(isFakeData());
                list.add(bean);
            }
            if (data.bloodOxygen != null) {
                MedicalKitListBean bean = new MedicalKitListBean();
                bean.measureTime = data.bloodOxygen.measureTime;
                bean.measureResult = data.bloodOxygen.measureResult;
                bean.measureType = TYPE_BLOOD_OXYGEN;
                // Blood oxygen and pulse rate are not passed through getFloat; string
                // concatenation turns them into text exactly as their getters return them.
                bean.measureNum1 = "" + data.bloodOxygen.getBloodOxygen();
                bean.measureNum2 = "" + data.bloodOxygen.getPulseRate();
                bean.setMeasureDate(getDate(data.bloodOxygen.getMeasureTime()));
                bean.memberId = data.bloodOxygen.getMemberId();
                bean.title = "血氧";
                bean.setFakeData(isFakeData());
                list.add(bean);
            }
            if (data.bloodPress != null) {
                MedicalKitListBean bean = new MedicalKitListBean();
                bean.measureTime = data.bloodPress.measureTime;
                bean.measureResult = data.bloodPress.measureResult;
                bean.measureType = TYPE_BLOOD_PRESS;
                // For blood pressure, measureNum1 holds the diastolic value and measureNum2 the
                // systolic value, which matches the field comments on MedicalKitListBean.
                bean.measureNum1 = "" + data.bloodPress.getDiastolicPress();
                bean.measureNum2 = "" + data.bloodPress.getSystolicPress();
                bean.setMeasureDate(getDate(data.bloodPress.getMeasureTime()));
                bean.memberId = data.bloodPress.getMemberId();
                bean.title = "血压";
                bean.setFakeData(isFakeData());
                list.add(bean);
            }
            if (data.temperature != null) {
                MedicalKitListBean bean = new MedicalKitListBean();
                bean.measureTime = data.temperature.measureTime;
                bean.measureResult = data.temperature.measureResult;
                bean.measureType = TYPE_TEMPERATURE;
                bean.measureNum1 = "" + getFloat(data.temperature.getBodyTemperature());
                bean.setMeasureDate(getDate(data.temperature.getMeasureTime()));
                bean.memberId = data.temperature.getMemberId();
                bean.title = "体温";
                bean.setFakeData(isFakeData());
                list.add(bean);
            }
        }
        // The rows are ordered by their parsed measureDate with the latest first. A row whose time
        // string was empty or could not be parsed has date 0, so it sorts after any reading with a
        // parsed post-1970 time.
        Collections.sort(list, new SortList());
        return list;
    }

    /**
     * Builds a new formatter on each call with pattern "0.0" and HALF_UP rounding, so the result
     * always has one fractional digit: 36.0f gives "36.0" and 5.25f gives "5.3".
     */
    public String getFloat(float number) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(number);
    }

    /**
     * Returns epoch milliseconds for a "yyyy-MM-dd HH:mm:ss" string, using the default time zone
     * of SimpleDateFormat. Null or empty input returns 0. A ParseException prints its stack trace
     * and also returns 0, so callers cannot tell a missing time from a bad one. A new formatter is
     * made on each call, so calls share no formatter instance.
     */
    private long getDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sorts by measureDate in descending order. It returns 1 whenever the first date is not
     * strictly greater, equal dates included, so it never reports two rows as equal.
     */
    private class SortList implements Comparator<MedicalKitListBean> {

        @Override
        public int compare(MedicalKitListBean bean1, MedicalKitListBean bean2) {
            if (bean1.getMeasureDate() > bean2.getMeasureDate()) {
                return -1;
            }
            return 1;
        }
    }

    /**
     * Flattened row for one reading type. getMedicalKitList fills every field except
     * measureResultText, which stays null until set through its setter.
     */
    public static class MedicalKitListBean {
        private String memberId;
        private int measureResult;
        private String measureResultText;
        private String measureTime;
        /**
         * Epoch milliseconds that getDate derives from measureTime. SortList reads it for
         * ordering, and 0 marks a missing or unparsable time.
         */
        private long measureDate;
        private String title;
        private boolean isFakeData;
        /**
         * 测量数据
         * 血氧-> 血氧：
         * 血压-> 舒张压；
         */
        private String measureNum1;
        /**
         * 测量数据
         * 血压-> 收缩压；
         * 血氧-> 脉率；
         */
        private String measureNum2;
        /**
         * Holds one of the TYPE_* codes of the outer class; it tells a reader which reading
         * measureNum1 and measureNum2 describe.
         */
        private int measureType;


        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public int getMeasureResult() {
            return measureResult;
        }

        public void setMeasureResult(int measureResult) {
            this.measureResult = measureResult;
        }

        public String getMeasureTime() {
            return measureTime;
        }

        public void setMeasureTime(String measureTime) {
            this.measureTime = measureTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMeasureResultText() {
            return measureResultText;
        }

        public void setMeasureResultText(String measureResultText) {
            this.measureResultText = measureResultText;
        }

        public int getMeasureType() {
            return measureType;
        }

        public void setMeasureType(int measureType) {
            this.measureType = measureType;
        }

        public String getMeasureNum1() {
            return measureNum1;
        }

        public void setMeasureNum1(String measureNum1) {
            this.measureNum1 = measureNum1;
        }

        public String getMeasureNum2() {
            return measureNum2;
        }

        public void setMeasureNum2(String measureNum2) {
            this.measureNum2 = measureNum2;
        }

        public long getMeasureDate() {
            return measureDate;
        }

        public void setMeasureDate(long measureDate) {
            this.measureDate = measureDate;
        }

        /**
         * Checks only the measureTime text and not measureDate. A row with a non-empty but
         * unparsable time is therefore not empty, even though its measureDate is 0.
         */
        public boolean isEmpty(){
            return TextUtils.isEmpty(getMeasureTime());
        }

        public boolean isFakeData() {
            return isFakeData;
        }

        public void setFakeData(boolean fakeData) {
            isFakeData = fakeData;
        }
    }
}
