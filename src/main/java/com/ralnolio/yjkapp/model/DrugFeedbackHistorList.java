/*
 * Holds a list of AppUserDrugFeedbacks records. Each record is one feedback entry tied to a user
 * by userid and to a plan by planid, with a createTime string. Apart from the three ints, every
 * answer is kept as a String exactly as set, with no parsing, range checks or defaults. The outer
 * class only stores and returns the list.
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

public class DrugFeedbackHistorList {

    /**
     * Non-static inner class, so an instance made with new needs an enclosing
     * DrugFeedbackHistorList; its int fields are 0 when never set.
     */
    public class AppUserDrugFeedbacks {
        private int id;
        private int userid;
        /**
         * The before and after durations are strings, so comparing them needs the caller to parse
         * them first; nothing here does.
         */
        private String durationBeforeDrug;
        private String durationAfterDrug;
        /**
         * These answers are free strings, and no set of allowed values is enforced on them.
         */
        private String morningErection;
        private String nightErection;
        private String sexImpulse;

        private String erectionSolidity;
        private String erectionSpeed;
        private String spermatorrhea;

        private String urinateIssue;  //排尿问题
        private String urinateFrequency;  // 	排尿频率
        private String sleepSituation;  // 睡眠情况

        /**
         * planid is 0 when unset, and the class cannot tell that apart from a real plan id of 0.
         */
        private int planid;
        /**
         * Kept as raw text; any ordering by time or date arithmetic needs it parsed first.
         */
        private String createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getDurationBeforeDrug() {
            return durationBeforeDrug;
        }

        public void setDurationBeforeDrug(String durationBeforeDrug) {
            this.durationBeforeDrug = durationBeforeDrug;
        }

        public String getDurationAfterDrug() {
            return durationAfterDrug;
        }

        public void setDurationAfterDrug(String durationAfterDrug) {
            this.durationAfterDrug = durationAfterDrug;
        }

        public String getMorningErection() {
            return morningErection;
        }

        public void setMorningErection(String morningErection) {
            this.morningErection = morningErection;
        }

        public String getNightErection() {
            return nightErection;
        }

        public void setNightErection(String nightErection) {
            this.nightErection = nightErection;
        }

        public String getSexImpulse() {
            return sexImpulse;
        }

        public void setSexImpulse(String sexImpulse) {
            this.sexImpulse = sexImpulse;
        }

        public String getErectionSolidity() {
            return erectionSolidity;
        }

        public void setErectionSolidity(String erectionSolidity) {
            this.erectionSolidity = erectionSolidity;
        }

        public String getErectionSpeed() {
            return erectionSpeed;
        }

        public void setErectionSpeed(String erectionSpeed) {
            this.erectionSpeed = erectionSpeed;
        }

        public String getSpermatorrhea() {
            return spermatorrhea;
        }

        public void setSpermatorrhea(String spermatorrhea) {
            this.spermatorrhea = spermatorrhea;
        }

        public String getUrinateIssue() {
            return urinateIssue;
        }

        public void setUrinateIssue(String urinateIssue) {
            this.urinateIssue = urinateIssue;
        }

        public String getUrinateFrequency() {
            return urinateFrequency;
        }

        public void setUrinateFrequency(String urinateFrequency) {
            this.urinateFrequency = urinateFrequency;
        }

        public String getSleepSituation() {
            return sleepSituation;
        }

        public void setSleepSituation(String sleepSituation) {
            this.sleepSituation = sleepSituation;
        }

        public int getPlanid() {
            return planid;
        }

        public void setPlanid(int planid) {
            this.planid = planid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * Stays null until setAppUserDrugFeedbacks is called. The getter returns the same list object,
     * so changes made through it affect this holder.
     */
    private List<AppUserDrugFeedbacks> appUserDrugFeedbacks;

    public List<AppUserDrugFeedbacks> getAppUserDrugFeedbacks() {
        return appUserDrugFeedbacks;
    }

    public void setAppUserDrugFeedbacks(List<AppUserDrugFeedbacks> appUserDrugFeedbacks) {
        this.appUserDrugFeedbacks = appUserDrugFeedbacks;
    }

}
