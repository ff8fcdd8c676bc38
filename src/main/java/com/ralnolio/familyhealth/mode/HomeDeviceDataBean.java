/*
 * Holds one member's home-screen health data: blood pressure, IM profile info, bracelet step data,
 * and two measurement sets, one real and one fake. getMedicalKitList turns the active measurement
 * set into display rows of MedicalKitListBean, one per reading present, each with a formatted
 * value, a status label, a timestamp, a type and a start index. The fake set takes priority over
 * the real one, and the rows are then sorted by SortList so newer measurements come first. The
 * remaining nested classes are plain holders filled by setters.
 */
package com.ralnolio.familyhealth.mode;

import android.text.TextUtils;

import com.ralnolio.familyhealth.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeDeviceDataBean {

    /**
     * 血压测量信息
     */
    private BloodPressBean bloodPress;
    /**
     * Stored and returned as set; nothing in this class reads it.
     */
    private ImInfoBean imInfo;

    /**
     * 步数信息
     */
    private BraceletDataBean braceletData;

    /**
     * 以下字段为展示假数据时进入详情所用
     */
    private MeasureDataBean fakeData;
    /**
     * 真实的的测量数据
     */
    private MeasureDataBean measureData;

    private String nickName;
    private String portraitUrl;
    /**
     * 是否绑定了小熊
     */
    private boolean isBindLittleBear;

    /**
     * 健康档案
     */
    private String healthFile;
    private String littleBearId;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int readyConsultantOrderId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public boolean isBindLittleBear() {
        return isBindLittleBear;
    }

    public void setBindLittleBear(boolean bindLittleBear) {
        isBindLittleBear = bindLittleBear;
    }

    public String getHealthFile() {
        return healthFile;
    }

    public void setHealthFile(String healthFile) {
        this.healthFile = healthFile;
    }

    public String getLittleBearId() {
        return littleBearId;
    }

    public void setLittleBearId(String littleBearId) {
        this.littleBearId = littleBearId;
    }

    public int getReadyConsultantOrderId() {
        return readyConsultantOrderId;
    }

    public void setReadyConsultantOrderId(int readyConsultantOrderId) {
        this.readyConsultantOrderId = readyConsultantOrderId;
    }

    /**
     * Builds a fresh list on every call, so edits to the returned rows do not persist in this
     * object. The list is never null: it is empty when neither measurement set exists or when the
     * chosen set has no readings. Readings are checked in a fixed order (cholesterol, blood sugar,
     * blood pressure, uric acid, temperature, blood oxygen), but the final sort by time decides
     * the order returned.
     */
    public List<MedicalKitListBean> getMedicalKitList() {
        List<MedicalKitListBean> medicalKitList = new ArrayList<>();
        // When fakeData is set it is used even if real measureData also exists; the two sets are
        // never merged.
        MeasureDataBean item = fakeData != null ? fakeData : getMeasureData();
        if (item != null) {
            if (item.cholesterol != null) {
                MedicalKitListBean itemData = new HomeDeviceDataBean.MedicalKitListBean();
                itemData.setDataLabel("胆固醇(mmol/L)");
                // A value of zero or below shows as an empty string rather than "0"; a positive
                // value is turned into text by string concatenation, with no rounding here.
                if (item.cholesterol.getCholesterol() > 0) {
                    itemData.setData("" + item.cholesterol.getCholesterol());
                } else {
                    itemData.setData("");
                }
                if (!TextUtils.isEmpty(item.cholesterol.getMeasureTime())) {
                    // Only rows with a non-empty measure time get a timestamp; the others keep
                    // time 0, which puts them after every row with a positive time once sorted.
                    itemData.setTime(TimeUtils.stringToDate(item.cholesterol.getMeasureTime()).getTime());
                }
                // Result code 1 maps to the high label 偏高; every other code, including 0, maps to
                // 正常 (normal).
                if (item.cholesterol.getMeasureResult() == 1) {
                    itemData.setStatusStr("偏高");
                } else {
                    itemData.setStatusStr("正常");
                }
                // Must run after the result mapping, so a row without a measure time always shows
                // "-" whatever its result code; moved earlier, the mapping would overwrite the
                // dash. Each block below repeats this order.
                if (TextUtils.isEmpty(item.cholesterol.getMeasureTime())) {
                    itemData.setStatusStr("-");
                }
                // Evaluates to 3; the cholesterol row is the only one built here with a start
                // index other than 2.
                itemData.setStartIndex(6 - 3);
                itemData.setType(3);
                medicalKitList.add(itemData);
            }
            if (item.bloodSugar != null) {
                MedicalKitListBean itemData = new HomeDeviceDataBean.MedicalKitListBean();
                itemData.setDataLabel("血糖(mmol/L)");
                if (item.bloodSugar.getBloodSugar() > 0) {
                    itemData.setData("" + item.bloodSugar.getBloodSugar());
                } else {
                    itemData.setData("");
                }
                if (!TextUtils.isEmpty(item.bloodSugar.getMeasureTime())) {
                    itemData.setTime(TimeUtils.stringToDate(item.bloodSugar.getMeasureTime()).getTime());
                }
                // Blood sugar has three outcomes: 1 gives 高血糖 (high), 2 gives 低血糖 (low), and
                // anything else gives 正常.
                if (item.bloodSugar.getMeasureResult() == 1) {
                    itemData.setStatusStr("高血糖");
                } else if (item.bloodSugar.getMeasureResult() == 2) {
                    itemData.setStatusStr("低血糖");
                } else {
                    itemData.setStatusStr("正常");
                }
                if (TextUtils.isEmpty(item.bloodSugar.getMeasureTime())) {
                    itemData.setStatusStr("-");
                }
                itemData.setStartIndex(2);
                itemData.setType(2);
                medicalKitList.add(itemData);
            }

            if (item.bloodPress != null) {
                MedicalKitListBean itemData = new HomeDeviceDataBean.MedicalKitListBean();
                itemData.setDataLabel("血压(mmhg)");
                // The value is shown as systolic/diastolic when either part is positive, so 120
                // and 80 give "120/80", and 120 with a diastolic of 0 still gives "120/0"; only
                // both at zero or below give an empty string.
                if (item.bloodPress.getSystolicPress() > 0 || item.bloodPress.getDiastolicPress() > 0) {
                    itemData.setData(item.bloodPress.getSystolicPress() + "/" + item.bloodPress.getDiastolicPress());
                } else {
                    itemData.setData("");
                }
                if (!TextUtils.isEmpty(item.bloodPress.getMeasureTime())) {
                    itemData.setTime(TimeUtils.stringToDate(item.bloodPress.getMeasureTime()).getTime());
                }
                if (item.bloodPress.getMeasureResult() == 1) {
                    itemData.setStatusStr("高血压");
                } else if (item.bloodPress.getMeasureResult() == 2) {
                    itemData.setStatusStr("低血压");
                } else {
                    itemData.setStatusStr("正常");
                }
                if (TextUtils.isEmpty(item.bloodPress.getMeasureTime())) {
                    itemData.setStatusStr("-");
                }
                itemData.setStartIndex(2);
                itemData.setType(1);
                medicalKitList.add(itemData);
            }

            if (item.uricAcid != null) {
                MedicalKitListBean itemData = new HomeDeviceDataBean.MedicalKitListBean();
                itemData.setDataLabel("尿酸(mmol/L)");
                if (item.uricAcid.getUricAcid() > 0) {
                    itemData.setData("" + item.uricAcid.getUricAcid());
                } else {
                    itemData.setData("");
                }
                if (!TextUtils.isEmpty(item.uricAcid.getMeasureTime())) {
                    itemData.setTime(TimeUtils.stringToDate(item.uricAcid.getMeasureTime()).getTime());
                }
                // As with blood sugar, codes 1 and 2 pick the high and low labels and any other
                // code gives 正常.
                if (item.uricAcid.getMeasureResult() == 1) {
                    itemData.setStatusStr("偏高");
                } else if (item.uricAcid.getMeasureResult() == 2) {
                    itemData.setStatusStr("偏低");
                } else {
                    itemData.setStatusStr("正常");
                }
                if (TextUtils.isEmpty(item.uricAcid.getMeasureTime())) {
                    itemData.setStatusStr("-");
                }
                itemData.setStartIndex(2);
                itemData.setType(4);
                medicalKitList.add(itemData);
            }
            if (item.temperature != null) {
                MedicalKitListBean itemData = new HomeDeviceDataBean.MedicalKitListBean();
                itemData.setDataLabel("体温(摄氏度)");
                // A temperature of zero or below is treated as no reading and shown as an empty
                // string.
                if (item.temperature.getBodyTemperature() > 0) {
                    itemData.setData("" + item.temperature.getBodyTemperature());
                } else {
                    itemData.setData("");
                }
                if (!TextUtils.isEmpty(item.temperature.getMeasureTime())) {
                    itemData.setTime(TimeUtils.stringToDate(item.temperature.getMeasureTime()).getTime());
                }
                if (item.temperature.getMeasureResult() == 1) {
                    itemData.setStatusStr("发热");
                } else if (item.temperature.getMeasureResult() == 2) {
                    itemData.setStatusStr("低温");
                } else {
                    itemData.setStatusStr("正常");
                }
                if (TextUtils.isEmpty(item.temperature.getMeasureTime())) {
                    itemData.setStatusStr("-");
                }
                itemData.setStartIndex(2);
                itemData.setType(6);
                medicalKitList.add(itemData);
            }
            if (item.bloodOxygen != null) {
                MedicalKitListBean itemData = new HomeDeviceDataBean.MedicalKitListBean();
                itemData.setDataLabel("血氧(mmol/L)");
                // Combines blood oxygen and pulse rate as oxygen/pulse, so 98 and 72 give "98/72";
                // as with blood pressure, one positive part is enough to show both.
                if (item.bloodOxygen.getBloodOxygen() > 0 || item.bloodOxygen.getPulseRate() > 0) {
                    itemData.setData(item.bloodOxygen.getBloodOxygen() + "/" + item.bloodOxygen.getPulseRate());
                } else {
                    itemData.setData("");
                }
                if (!TextUtils.isEmpty(item.bloodOxygen.getMeasureTime())) {
                    itemData.setTime(TimeUtils.stringToDate(item.bloodOxygen.getMeasureTime()).getTime());
                }
                // Only result code 1 changes the label, to 低血氧 (low blood oxygen); there is no
                // high branch.
                if (item.bloodOxygen.getMeasureResult() == 1) {
                    itemData.setStatusStr("低血氧");
                } else {
                    itemData.setStatusStr("正常");
                }
                if (TextUtils.isEmpty(item.bloodOxygen.getMeasureTime())) {
                    itemData.setStatusStr("-");
                }
                itemData.setStartIndex(2);
                itemData.setType(1);
                medicalKitList.add(itemData);
            }
        }

        // Sorts in place with SortList, putting larger timestamps first, so the most recent
        // measurement leads the list.
        Collections.sort(medicalKitList, new SortList());
        return medicalKitList;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the enclosing bean. It returns
     * -1 when o1 is strictly newer and 1 otherwise; for example, rows at 2000 and 1000 ms sort
     * with 2000 first.
     */
    private class SortList implements Comparator<MedicalKitListBean> {

        @Override
        public int compare(MedicalKitListBean o1, MedicalKitListBean o2) {

            if (o1.getTime() > o2.getTime()) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    public BloodPressBean getBloodPress() {
        return bloodPress;
    }

    public void setBloodPress(BloodPressBean bloodPress) {
        this.bloodPress = bloodPress;
    }

    public ImInfoBean getImInfo() {
        return imInfo;
    }

    public void setImInfo(ImInfoBean imInfo) {
        this.imInfo = imInfo;
    }

    public BraceletDataBean getBraceletData() {
        return braceletData;
    }

    public void setBraceletData(BraceletDataBean braceletData) {
        this.braceletData = braceletData;
    }

    public MeasureDataBean getFakeData() {
        return fakeData;
    }

    public void setFakeData(MeasureDataBean fakeData) {
        this.fakeData = fakeData;
    }

    public MeasureDataBean getMeasureData() {
        return measureData;
    }

    public void setMeasureData(MeasureDataBean measureData) {
        this.measureData = measureData;
    }

    /**
     * Step data from the bracelet: the count is an int, while distance and calories are kept as
     * strings, so no arithmetic is done on them in this class.
     */
    public static class BraceletDataBean {

        private int step;
        private String stepKm;
        private String stepOutCalory;

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public String getStepKm() {
            return stepKm;
        }

        public void setStepKm(String stepKm) {
            this.stepKm = stepKm;
        }

        public String getStepOutCalory() {
            return stepOutCalory;
        }

        public void setStepOutCalory(String stepOutCalory) {
            this.stepOutCalory = stepOutCalory;
        }
    }

    /**
     * One display row produced by getMedicalKitList: data is the formatted value, statusStr the
     * label, time the epoch milliseconds of the Date parsed by TimeUtils, and type and startIndex
     * the codes set for each reading.
     */
    public static class MedicalKitListBean {
        private String data;
        private String dataLabel;
        private String statusStr;
        /**
         * Stays 0 when the reading had no measure time, because getMedicalKitList skips setTime
         * then.
         */
        private long time;
        /**
         * getMedicalKitList sets 3 for cholesterol, 2 for blood sugar, 1 for blood pressure, 4 for
         * uric acid, 6 for temperature and 1 for blood oxygen.
         */
        private int type;
        /**
         * Stays -1 until setStartIndex runs; getMedicalKitList sets it to 3 for cholesterol and to
         * 2 for each other reading.
         */
        private int startIndex = -1;

        public String getDataLabel() {
            return dataLabel;
        }

        public void setDataLabel(String dataLabel) {
            this.dataLabel = dataLabel;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Plain holder whose fields are only stored and returned; isIsPersonal and setIsPersonal read
     * and write isPersonal.
     */
    public static class ImInfoBean {
        private String nickName;
        private String portraitUrl;
        private boolean isPersonal;
        private String roleType;
        private String imId;
        private String desc;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public void setPortraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
        }

        public boolean isIsPersonal() {
            return isPersonal;
        }

        public void setIsPersonal(boolean personal) {
            isPersonal = personal;
        }

        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }

        public String getImId() {
            return imId;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Holder for the top-level bloodPress field. getMedicalKitList does not use it and reads blood
     * pressure from the measurement set instead. Pressures and heart rate are ints, so unset ones
     * read 0.
     */
    public static class BloodPressBean {
        private int systolicPress;
        private int diastolicPress;
        private int heartRate;

        public int getSystolicPress() {
            return systolicPress;
        }

        public void setSystolicPress(int systolicPress) {
            this.systolicPress = systolicPress;
        }

        public int getDiastolicPress() {
            return diastolicPress;
        }

        public void setDiastolicPress(int diastolicPress) {
            this.diastolicPress = diastolicPress;
        }

        public int getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }
    }


}
