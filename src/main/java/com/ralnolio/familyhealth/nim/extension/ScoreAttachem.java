/*
 * Wraps one score id string as the score-type attachment, stored under the "scoreId" data key.
 */
package com.ralnolio.familyhealth.nim.extension;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreAttachem extends CustomAttachment {

    private final static String SCORE_ID = "scoreId";

    private String scoreId;

    public ScoreAttachem() {
        super(CustomAttachmentType.score);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.scoreId = data.optString(SCORE_ID);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        try {
            // A null scoreId makes put drop the key, and parseData then reads it back as "" rather
            // than null.
            object.put(SCORE_ID, this.scoreId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }
}
