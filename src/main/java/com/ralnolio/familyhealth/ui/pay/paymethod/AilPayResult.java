/*
 * Copies the resultStatus, result and memo entries of a payment result map into fields. A null
 * map, or a missing key, leaves the matching field null.
 */
package com.ralnolio.familyhealth.ui.pay.paymethod;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果：resultStatus（9000 为支付成功）、result、memo
 */
public class AilPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AilPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
