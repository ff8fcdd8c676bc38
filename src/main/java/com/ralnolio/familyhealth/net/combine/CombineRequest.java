/*
 * Sends a batch of requests at once and reports them together. The constructors copy the given
 * models. start() sends each one through APIConfig, choosing getBox or get by the model's
 * isLittleBear flag, and gives each its own ReqCallBack. Each callback marks its model finished
 * and successful or failed, appends a ResponseModel to the shared list, then calls handleCallback.
 * handleCallback reports only once every model is finished: failure when none succeeded, success
 * otherwise.
 */
package com.ralnolio.familyhealth.net.combine;

import com.ralnolio.familyhealth.api.APIConfig;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;

import java.util.ArrayList;
import java.util.List;

// 类似处理合并其它请求
public class CombineRequest {
    // 请求模型
    private List<RequestModel> requestModelList = new ArrayList<>();
    // 返回模型
    private List<ResponseModel> responseModelList = new ArrayList<>();
    // 合并请求回调
    private CombineReqCallback mCallback;

    /**
     * Copies the models one by one, so later changes to the caller's list do not alter the batch.
     */
    public CombineRequest(CombineReqCallback callback, List<RequestModel> requestModels) {
        for (RequestModel requestModel : requestModels) {
            this.requestModelList.add(requestModel);
        }
        this.mCallback = callback;
    }

    public CombineRequest(CombineReqCallback callback, RequestModel... requestModels) {
        for (RequestModel requestModel : requestModels) {
            this.requestModelList.add(requestModel);
        }
        this.mCallback = callback;
    }

    /**
     * With no models nothing is sent, so the combined callback never fires.
     */
    public void start() {
        for (RequestModel requestModel : requestModelList) {
            doRequest(requestModel);
        }
    }

    private void doRequest(RequestModel requestModel) {
        if (requestModel.isLittleBear()) {
            APIConfig.getBox(requestModel.getBaseUrl(),
                    requestModel.getMap(), getReqCallBack(requestModel), requestModel.isRequestMethod());
        } else {
            APIConfig.get(requestModel.getBaseUrl(),
                    requestModel.getMap(), getReqCallBack(requestModel), requestModel.isRequestMethod());
        }

    }

    private ReqCallBack getReqCallBack(RequestModel requestModel) {
        return new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // 这里处理合并同时请求，那么就需要在这里处理请求成功的判断规则
                requestModel.setFinish(true);
                requestModel.setSuccess(true);

                ResponseModel responseModel = new ResponseModel();
                responseModel.setJsonResponse(jsonResponse);
                responseModel.setSuccess(true);
                responseModel.setRequestUrl(requestModel.getBaseUrl());
                // Responses are appended in completion order, not request order; requestUrl lets
                // the caller match each one to its request.
                responseModelList.add(responseModel);

                handleCallback();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                requestModel.setFinish(true);
                requestModel.setSuccess(false);

                ResponseModel responseModel = new ResponseModel();
                responseModel.setJsonResponse(jsonResponse);
                responseModel.setSuccess(false);
                responseModel.setErrorMessage(errorMsg);
                responseModel.setRequestUrl(requestModel.getBaseUrl());
                responseModelList.add(responseModel);

                handleCallback();
            }
        };
    }

    /**
     * A batch with one success and two failures reports onReqSuccess; only when all three fail
     * does onReqFailed fire. Until the last model is finished, each call returns without
     * reporting.
     */
    private void handleCallback() {
        boolean isFinish = true;
        boolean isAllFail = true;

        for (RequestModel requestModel : requestModelList) {
            if (!requestModel.isFinish()) {
                isFinish = false;
            }
            if (requestModel.isSuccess()) {
                isAllFail = false;
            }
        }
        if (isFinish) {
            // With a null callback the batch finishes without reporting anything.
            if (mCallback != null) {
                if (isAllFail) {
                    mCallback.onReqFailed(responseModelList);
                } else {
                    mCallback.onReqSuccess(responseModelList);
                }
            }
        }
    }

}
