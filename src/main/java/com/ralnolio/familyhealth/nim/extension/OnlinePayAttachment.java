/*
 * Holds a payment id and amount as the online-pay attachment, stored under the "id" and "payNum"
 * keys of the data object.
 */
package com.ralnolio.familyhealth.nim.extension;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePayAttachment extends CustomAttachment {

    private final static String PAY_ID = "id";

    private final static String PAY_AMOUNT = "payNum";

    private int payId;

    /**
     * parseData overwrites this with optInt, which also yields 0 when "payNum" is missing.
     */
    private int payAmount = 0;

    public OnlinePayAttachment() {
        super(CustomAttachmentType.OnlinePayMsg);

    }

    @Override
    protected void parseData(JSONObject data) {
        this.payId = data.optInt(PAY_ID);
        this.payAmount = data.optInt(PAY_AMOUNT);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        try {
            // Both ints are always written, so the packed object carries both keys even when never
            // set, with 0 values.
            object.put(PAY_ID, payId);
            object.put(PAY_AMOUNT, payAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }
}
