/*
 * Result of one request within a combined call: its URL, a success flag, the parsed JsonResponse
 * and an error message. All four values are set through setters after construction.
 */
package com.ralnolio.familyhealth.net.combine;

import com.ralnolio.familyhealth.net.bean.JsonResponse;

// 合并请求中单个请求的返回
public class ResponseModel {
    // 请求的地址
    private String requestUrl;
    // 是否成功
    private boolean isSuccess;
    // 返回数据
    private JsonResponse jsonResponse;
    // 失败信息
    private String errorMessage;

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * Starts null and stays null until setJsonResponse is called.
     */
    public JsonResponse getJsonResponse() {
        return jsonResponse;
    }

    public void setJsonResponse(JsonResponse jsonResponse) {
        this.jsonResponse = jsonResponse;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
