/*
 * Reports a finished batch as success or failure, with its responses.
 */
package com.ralnolio.familyhealth.net.combine;

import java.util.List;

// 合并请求回调
public interface CombineReqCallback {

    void onReqSuccess(List<ResponseModel> responseModels);

    void onReqFailed(List<ResponseModel> responseModels);

}
