/*
 * Process-wide wrapper around one OkHttpClient with 10-second connect, read and write timeouts.
 * init must be called once at startup to create the shared instance; getInstance only returns that
 * instance and throws until then. Each request method builds an OkHttp Request through
 * RequestMethod and enqueues it asynchronously. The caller's NimReqCallBack is wrapped in a
 * JsonCallback, which also receives the stored context, a Handler bound to the main looper, and
 * JsonResponse.class. The returned Call lets callers cancel the request.
 */
package com.netease.nim.uikit.net;

import android.content.Context;
import android.os.Handler;

import com.netease.nim.uikit.net.bean.JsonResponse;
import com.netease.nim.uikit.net.requestCallback.JsonCallback;
import com.netease.nim.uikit.net.requestCallback.NimReqCallBack;
import com.netease.nim.uikit.net.response.RequestMethod;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpRequest {
    /**
     * volatile lets the double-checked locking in init publish a fully built instance across
     * threads.
     */
    private static volatile HttpRequest httpRequest;
    private OkHttpClient mOkHttpClient;
    private Handler okHttpHandler;  //全局处理子线程和M主线程通信
    private Context context;

    public HttpRequest(Context context){
        this.context=context;
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build();

        // Bound to the main looper, so work posted to it runs on the UI thread whichever thread
        // builds this object.
        okHttpHandler = new Handler(context.getMainLooper());
    }


    /**
     * 此方法必须先调用，程序入口时初始化
     * http方法的基类
     * @param context 上下文
     * @return
     */
    public static HttpRequest init(Context context) {
        if(httpRequest == null) {
            synchronized (HttpRequest.class) {
                if(httpRequest == null) {
                    // The application context is stored, so an Activity passed in is not retained;
                    // later calls return the existing instance and ignore their argument.
                    httpRequest = new HttpRequest(context.getApplicationContext());
                }
            }
        }
        return httpRequest;
    }

    public static HttpRequest getInstance() {
        if (httpRequest == null) {
            throw new IllegalStateException(HttpRequest.class.getSimpleName() +
                    " is not initialized, call getInstance(..) method first.");
        }
        return httpRequest;
    }


    /*统一同步，异步get
     * @param url 访问链接
     * @param paramsMap 请求参数
     * @param callBack 回调
     * @param <T> 返回类型基类
     * @return 获取到的请求
     */
    public <T> Call requestGetByAsyn(String url, HashMap<String, Object> paramsMap, NimReqCallBack<T> callBack) {
        Request request = RequestMethod.createGetRequest(url, paramsMap);
        Call call=mOkHttpClient.newCall(request);
        // enqueue returns at once; OkHttp runs the call on its own thread pool and reports the
        // outcome to the JsonCallback.
        call.enqueue(new JsonCallback(context,okHttpHandler, callBack,JsonResponse.class));
        return  call;
    }
    /**
     * 异步post请求
     *
     * @param url             访问链接
     * @param paramsMap       请求参数
     * @param <T>             返回类型基类
     * @return 获取到的请求
     */
    public <T> Call requestPostByAsyn(String url, HashMap<String, Object> paramsMap, NimReqCallBack<T> callBack) {
        Request request = RequestMethod.createPostRequest(url, paramsMap);
        Call call=mOkHttpClient.newCall(request);
        call.enqueue(new JsonCallback(context,okHttpHandler, callBack,JsonResponse.class));
        return call;
    }

    /**
     * 异步上传文件
     * @param url
     * @param paramsMap
     * @param fileKey
     * @param file
     * @param callBack
     * @param <T>
     * @return
     */
    public <T> Call requestPostAsynFile(String url, HashMap<String, Object> paramsMap, String fileKey, File file,NimReqCallBack<T> callBack){
        Request request = RequestMethod.createFileRequest(url,paramsMap,fileKey,file);
        Call call=mOkHttpClient.newCall(request);
        call.enqueue(new JsonCallback(context,okHttpHandler,callBack,JsonResponse.class));
        return call;
    }


}
