/*
 * Holds one request's address, parameter map and two flags given at construction, plus finish and
 * success flags that only code in the same package can read or change. The model performs no
 * checks and sends nothing itself.
 */
package com.ralnolio.familyhealth.net.combine;

import java.util.HashMap;

public class RequestModel {
    // 请求的地址
    private String baseUrl;
    // 请求的参数对象
    private HashMap<String, Object> map;
    // 是否结束
    private boolean isFinish;
    // 是否成功
    private boolean isSuccess;
    // 是否走 LittleBear 接口
    private boolean isLittleBear;
    // 请求类型
    private boolean isRequestMethod;

    /**
     * Delegates to the four-argument constructor with isLittleBear set to false.
     */
    public RequestModel(String baseUrl, HashMap<String, Object> map, boolean isRequestMethod) {
        this(baseUrl, map, isRequestMethod, false);
    }

    /**
     * The map is stored as the same reference, not copied; isFinish and isSuccess start false
     * until their setters are called.
     */
    public RequestModel(String baseUrl, HashMap<String, Object> map, boolean isRequestMethod, boolean isLittleBear) {
        this.baseUrl = baseUrl;
        this.map = map;
        this.isRequestMethod = isRequestMethod;
        this.isLittleBear = isLittleBear;
    }

    /**
     * Package-private, unlike the public accessors below, so outside callers cannot see completion
     * state.
     */
    boolean isFinish() {
        return isFinish;
    }

    void setFinish(boolean finish) {
        isFinish = finish;
    }

    boolean isSuccess() {
        return isSuccess;
    }

    void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Returns the stored map itself, so edits by a caller change this request's parameters.
     */
    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }

    public boolean isLittleBear() {
        return isLittleBear;
    }

    public void setLittleBear(boolean littleBear) {
        isLittleBear = littleBear;
    }

    public boolean isRequestMethod() {
        return isRequestMethod;
    }

    public void setRequestMethod(boolean requestMethod) {
        isRequestMethod = requestMethod;
    }
}
