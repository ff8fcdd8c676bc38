/*
 * Holds a single conditionality string with a getter and setter and no other logic.
 */
package com.ralnolio.yjkapp.model;

public class CamPainTigger {
    private String conditionality;

    public String getConditionality() {
        return conditionality;
    }

    public void setConditionality(String conditionality) {
        this.conditionality = conditionality;
    }
}
