/*
 * Adapts an OkHttp callback into the app's ReqCallBack and delivers every outcome through the
 * given Handler. Transport errors and non-2xx replies become failures with a generic or no-network
 * message. A 2xx body is read as text and parsed with Gson into the supplied class. The parsed
 * reply is then sorted into success, a session-ending failure that also triggers logout, or an
 * ordinary failure.
 */
package com.ralnolio.familyhealth.net.requestCallback;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.enums.StateCode;
import com.ralnolio.familyhealth.utils.LogoutUtils;
import com.ralnolio.familyhealth.utils.NetworkUtil;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class JsonCallback<T> implements Callback {
    private Gson mGson;
    private ReqCallBack<T> mListener;
    private Handler mDeliveryHandler;
    private Context context;
    private Class<?> mClass;

    /**
     * mClass is the Gson target and its result is cast to JsonResponse, so it must name
     * JsonResponse or a subclass.
     */
    public JsonCallback(Context context, Handler deliveryHandler, ReqCallBack<T> listener, Class<?> cls) {
        this.context = context;
        this.mGson = new Gson();
        this.mListener = listener;
        mClass = cls;
        mDeliveryHandler = deliveryHandler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        if (!NetworkUtil.isNetworkAvailable(context)) {
            failedCallBack(null, context.getApplicationContext().getString(R.string.req_net), mListener);
        } else {
            failedCallBack(null, context.getApplicationContext().getString(R.string.req_error), mListener);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // The body is read here on OkHttp's callback thread; parsing happens later, inside the
            // posted Runnable.
            String string = response.body().string();
            successCallBack((T) string, mListener);
        } else {
            failedCallBack(null, context.getApplicationContext().getString(R.string.req_error), mListener);
        }
    }


    private <T> void successCallBack(final T result, final ReqCallBack<T> callback) {
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    try {
                        JsonResponse response = (JsonResponse) mGson.fromJson(result.toString(), mClass);
                        // Success needs either a non-empty code with isOk(), or a status equal to
                        // "200"; a reply with only status "200" and no code still succeeds.
                        if (response != null && (!StringUtils.isNullOrEmpty(response.getCode()) && response.isOk() || !StringUtils.isNullOrEmpty(response.getStatus()) && response.getStatus().equals(StateCode.C200.getStatus()))) {
                            if (!StringUtils.isNullOrEmpty(response.getStatus()) && response.getStatus().equals(StateCode.C200.getStatus())) {
                                // Only replies with status "200" broadcast their raw JSON text on
                                // the default EventBus, and they do so before the listener runs.
                                EventBus.getDefault().post(result.toString());
                            }
                            callback.onReqSuccess(response);
                        } else if (response.getCode().equals(StateCode.C001.getStatus()) || response.getCode().equals(StateCode.C003.getStatus())) {
                            failedCallBack(response, response.getMsg(), callback);
                            ToastUtils.showToast(response.getMsg());
                            LogoutUtils.clearSessionAndRestart(context);
                        } else {
                            // Prefers the message field and falls back to msg when it is null or
                            // empty.
                            failedCallBack(response, !StringUtils.isNullOrEmpty(response.getMessage()) ? response.getMessage() : response.getMsg(), callback);
                        }
                    } catch (Exception e) {
                        // Parse errors and any other exception in this block are reported as the
                        // generic error with no response.
                        e.printStackTrace();
                        failedCallBack(null, context.getApplicationContext().getString(R.string.req_error), callback);
                    }
                }
            }
        });
    }

    private <T> void failedCallBack(final JsonResponse response, final String error, final ReqCallBack<T> callback) {
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // This no-network toast is shown in addition to the listener's own error text
                    // and depends on connectivity at delivery time.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtils.showToast(context.getApplicationContext().getString(R.string.req_net));
                    }
                    callback.onReqFailed(response, error);
                }
            }
        });
    }


}
