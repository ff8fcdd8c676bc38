/*
 * Gets one request's parsed reply, or a reply and error text on failure.
 */
package com.ralnolio.familyhealth.net.requestCallback;

import com.ralnolio.familyhealth.net.bean.JsonResponse;

public interface ReqCallBack<T> {
    void onReqSuccess(JsonResponse response);

    void onReqFailed(JsonResponse response, String errorMsg);
}
