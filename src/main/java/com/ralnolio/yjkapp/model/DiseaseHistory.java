/*
 * Wraps one DiseaseHistoryInfo under appDiseaseHistory. The inner class keeps allergy, disease and
 * surgery history as strings next to id and userid, with only accessors and no checks.
 */
package com.ralnolio.yjkapp.model;

/**
 * 疾病史
 */

public class DiseaseHistory {

    /**
     * Non-static inner class, so new needs an enclosing DiseaseHistory instance.
     */
    public class DiseaseHistoryInfo {
        /**
         * id and userid are Integer, not int, so they are null when unset. Unboxing a null one
         * into an int throws NullPointerException.
         */
        private Integer id;
        private Integer userid;
        private String allergyHistory;
        private String diseaseHistory;
        private String surgeryHistory;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getUserid() {
            return userid;
        }

        public void setUserid(Integer userid) {
            this.userid = userid;
        }

        public String getAllergyHistory() {
            return allergyHistory;
        }

        public void setAllergyHistory(String allergyHistory) {
            this.allergyHistory = allergyHistory;
        }

        public String getDiseaseHistory() {
            return diseaseHistory;
        }

        public void setDiseaseHistory(String diseaseHistory) {
            this.diseaseHistory = diseaseHistory;
        }

        public String getSurgeryHistory() {
            return surgeryHistory;
        }

        public void setSurgeryHistory(String surgeryHistory) {
            this.surgeryHistory = surgeryHistory;
        }
    }

    /**
     * Stays null until setAppDiseaseHistory is called.
     */
    private DiseaseHistoryInfo appDiseaseHistory;

    public DiseaseHistoryInfo getAppDiseaseHistory() {
        return appDiseaseHistory;
    }

    public void setAppDiseaseHistory(DiseaseHistoryInfo appDiseaseHistory) {
        this.appDiseaseHistory = appDiseaseHistory;
    }
}
