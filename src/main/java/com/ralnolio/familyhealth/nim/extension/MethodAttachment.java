/*
 * Holds a service number, plan title, details, price, image, plan type, status and service order
 * id as the method-type attachment. parseData reads these from the data object and packData writes
 * them back under the same eight keys.
 */
package com.ralnolio.familyhealth.nim.extension;

import org.json.JSONException;
import org.json.JSONObject;

public class MethodAttachment extends CustomAttachment {

    private String serviceNo;

    private String planTitle;

    private String planDetails;

    private int price;

    private String planImg;

    private int planType;

    private int status;

    private String serviceOrderId;

    public MethodAttachment() {
        super(CustomAttachmentType.method);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.serviceNo = data.optString("serviceNo");
        this.planTitle = data.optString("planTitle");
        this.planDetails = data.optString("planDetails");
        // optInt coerces a numeric string such as "12" to 12 and truncates a fraction such as 9.5
        // to 9; a non-numeric value gives 0.
        this.price = data.optInt("price");
        this.planImg = data.optString("planImg");
        this.planType = data.optInt("planType");
        this.status = data.optInt("status");
        this.serviceOrderId = data.optString("serviceOrderId");
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        try {
            object.put("serviceNo", this.serviceNo);
            object.put("planTitle", this.planTitle);
            object.put("planDetails", this.planDetails);
            object.put("price", this.price);
            object.put("planImg", this.planImg);
            object.put("planType", this.planType);
            object.put("status", this.status);
            object.put("serviceOrderId", this.serviceOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public String getPlanDetails() {
        return planDetails;
    }

    public void setPlanDetails(String planDetails) {
        this.planDetails = planDetails;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPlanImg() {
        return planImg;
    }

    public void setPlanImg(String planImg) {
        this.planImg = planImg;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getServiceOrderId() {
        return serviceOrderId;
    }

    public void setServiceOrderId(String serviceOrderId) {
        this.serviceOrderId = serviceOrderId;
    }
}
