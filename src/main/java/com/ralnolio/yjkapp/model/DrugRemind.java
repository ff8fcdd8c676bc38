/*
 * Describes a medication reminder: a free-text remark plus a list of DrugDetail entries. Each
 * entry names a drug with its usage, rate and dosage as strings, behind accessors only.
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

public class DrugRemind {
    /**
     * Package-private, unlike remark, so classes in this package can read or replace it without
     * going through the accessors.
     */
    List<DrugDetail> drugDetail;
    private String remark;

    public List<DrugDetail> getDrugDetail() {
        return drugDetail;
    }

    public void setDrugDetail(List<DrugDetail> drugDetail) {
        this.drugDetail = drugDetail;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Non-static inner class, so new needs an enclosing DrugRemind instance.
     */
    public class DrugDetail {
        private String drugUsage;
        private String drugRate;
        private String drugDosage;
        private String name;

        public String getDrugUsage() {
            return drugUsage;
        }

        public void setDrugUsage(String drugUsage) {
            this.drugUsage = drugUsage;
        }

        public String getDrugRate() {
            return drugRate;
        }

        public void setDrugRate(String drugRate) {
            this.drugRate = drugRate;
        }

        public String getDrugDosage() {
            return drugDosage;
        }

        public void setDrugDosage(String drugDosage) {
            this.drugDosage = drugDosage;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
