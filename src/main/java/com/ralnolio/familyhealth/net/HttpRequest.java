/*
 * Keeps one process-wide OkHttp client and sends asynchronous GET, POST, form POST, DELETE, PUT
 * and file-upload requests. Each method builds a Request through RequestMethod, enqueues it on the
 * shared client and returns the Call, which callers can cancel. The caller's ReqCallBack is
 * wrapped in a JsonCallback, together with the stored context, a Handler bound to the main looper
 * and JsonResponse.class. init must run once before getInstance, or getInstance throws.
 */
package com.ralnolio.familyhealth.net;

import android.content.Context;
import android.os.Handler;

import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.JsonCallback;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.net.response.RequestMethod;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 请求工具类
 */
public class HttpRequest {
	/**
	 * One client is shared by every request, so the connection pool, timeouts and interceptor
	 * apply to all calls.
	 */
	private OkHttpClient mOkHttpClient;
	private Handler okHttpHandler;
	/**
	 * volatile makes the double-checked locking in init publish a fully constructed instance to
	 * other threads.
	 */
	private static volatile HttpRequest httpRequest;
	private Context context;

	//构造方法，初始化
	public HttpRequest(Context context) {
		this.context = context;
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		// Level NONE makes the interceptor record nothing; raise the level to see request and
		// response traffic.
		interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		// Connecting may take up to 15 s. Reads and writes may each stall for up to 60 s before
		// the call fails.
		mOkHttpClient = new OkHttpClient().newBuilder()
				.connectTimeout(15L, TimeUnit.SECONDS)
				.readTimeout(60L, TimeUnit.SECONDS)
				.writeTimeout(60L, TimeUnit.SECONDS)
				.addInterceptor(interceptor)
				.build();
		// The main looper is taken from the context, so context must not be null.
		okHttpHandler = new Handler(context.getMainLooper());
	}

	//单例模式
	public static HttpRequest init(Context context) {
		// This check skips the lock once the instance exists.
		if (httpRequest == null) {
			synchronized (HttpRequest.class) {
				// The second check stops two threads that both passed the first check from
				// creating two instances.
				if (httpRequest == null) {
					httpRequest = new HttpRequest(context.getApplicationContext());
				}
			}
		}
		return httpRequest;
	}

	//单例模式
	public static HttpRequest getInstance() {
		// Throws IllegalStateException until init has run.
		if (httpRequest == null) {
			throw new IllegalStateException(
					HttpRequest.class.getSimpleName()
							+ " is not initialized, call getInstance(..) method first.");
		}
		return httpRequest;
	}

	/**
	 * 请求方式 get
	 */
	public <T> Call requestGetByAsyn(String url, HashMap<String, Object> params, ReqCallBack<T> callBack,boolean isEncrypt) {
		// isEncrypt is handed to RequestMethod unchanged, and the request is built there.
		Request request = RequestMethod.createGetRequest(url, params,isEncrypt);
		final Call call = mOkHttpClient.newCall(request);
		// enqueue returns at once and the call runs on OkHttp's dispatcher. JsonResponse.class is
		// passed whatever T is, so T only types the callback.
		call.enqueue(new JsonCallback(context,okHttpHandler, callBack, JsonResponse.class));
		return call;
	}

	/**
	 * 请求方式 post
	 */
	public <T> Call requestPostByAsyn(final String url, HashMap<String, Object> params, ReqCallBack<T> callBack,boolean isEncrypt) {
		Request request = RequestMethod.createPostRequest(url, params,isEncrypt);
		final Call call = mOkHttpClient.newCall(request);
		call.enqueue(new JsonCallback(context, okHttpHandler, callBack, JsonResponse.class));
		return call;
	}

	/**
	 * 请求方式 post, form表单提交
	 */
	public <T> Call requestPostFormByAsyn(final String url, HashMap<String, Object> params, ReqCallBack<T> callBack) {
		// Unlike requestPostByAsyn, this method takes no isEncrypt flag.
		Request request = RequestMethod.postFormRequest(url, params);
		final Call call = mOkHttpClient.newCall(request);
		call.enqueue(new JsonCallback(context, okHttpHandler, callBack, JsonResponse.class));
		return call;
	}

	/**
	 * 请求方式 delete
	 */
	public <T> Call requestDeleteByAsyn(final String url, HashMap<String, Object> params, ReqCallBack<T> callBack,boolean isEncrypt) {
		Request request = RequestMethod.createDeleteRequest(url, params,isEncrypt);
		final Call call = mOkHttpClient.newCall(request);
		call.enqueue(new JsonCallback(context, okHttpHandler, callBack, JsonResponse.class));
		return call;
	}

	/**
	 * 请求方式 put
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param callBack 回调
	 */
	public <T> Call requestPutByAsyn(final String url, HashMap<String, Object> params, ReqCallBack<T> callBack) {
		// Like the form POST, this method takes no isEncrypt flag.
		Request request = RequestMethod.createPutRequest(url, params);
		final Call call = mOkHttpClient.newCall(request);
		call.enqueue(new JsonCallback(context,okHttpHandler, callBack, JsonResponse.class));
		return call;
	}

	// put 方式上传文件
	public <T> Call requestPutAsynFile(final String format, final HashMap<String, Object> params,
			ReqCallBack<T> callBack, String nameParam, File file) {

		// format goes where the other methods pass url, and nameParam and file are passed along
		// with params to build the PUT body.
		Request request = RequestMethod.createPutFormRequest(format, params, nameParam, file);
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new JsonCallback(context, okHttpHandler, callBack, JsonResponse.class));
		return call;
	}

	// post 方式上传文件
	public <T> Call requestPostAsynFile(final String format, final HashMap<String, Object> params,
			ReqCallBack<T> callBack, String nameParam, File file) {

		// Same as the PUT upload, except the request is built by createPostFormRequest.
		Request request = RequestMethod.createPostFormRequest(format, params, nameParam, file);
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new JsonCallback(context, okHttpHandler, callBack, JsonResponse.class));
		return call;
	}
}
