/*
 * Sends SDK requests (event triggers, banner fetches and generic data calls) as HTTP POSTs and
 * returns the response body as a string. Each public request method builds a parameter map, and
 * buildQueryString adds shared device and app fields, joins the map into key=value pairs and
 * passes the result through ParamEncryptor. postRequest then rewrites the URL with
 * applyEmmaSuffix, picks an HTTPS or plain connection and sends the string as a single data= form
 * field. Two static fields are shared by every instance: deviceId, filled on first construction,
 * and emmaSuffix, computed once from the appkey digest.
 */
package com.pelnovik.hezisdk.httpClient;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.display.DisplayHelper;
import com.pelnovik.hezisdk.utils.ApiUrls;
import com.pelnovik.hezisdk.utils.DensityUtils2;
import com.pelnovik.hezisdk.utils.HzSDKFileUtils;
import com.pelnovik.hezisdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HzSDKHttpRequest {
	private Context context;
	/**
	 * Timeouts are in milliseconds (30 s to connect, 20 s to read) and apply to both the HTTPS and
	 * the plain connection.
	 */
	private final int connectTimeout = 30000;
	private final int readTimeout = 20000;
	private HzSDKFileUtils fileUtils;
    /**
     * Static and public, so it is shared by all instances. It is filled by the first constructor
     * call that finds it empty and then sent as device_id in every query string.
     */
    public static   String deviceId;
	/**
	 * Cached result of the appkey digest slice. It is computed lazily by applyEmmaSuffix and
	 * reused by later calls while it is non-empty.
	 */
	private static String emmaSuffix;

	public HzSDKHttpRequest(Context context) {
		// Keeps the application context rather than the passed one; it is used later for the
		// package name and the screen size.
		this.context = context.getApplicationContext();
		fileUtils = new HzSDKFileUtils(this.context);
		// DensityUtils2.getDeviceId is only called while the shared id is still empty, so later
		// instances reuse the first value.
		if(TextUtils.isEmpty(deviceId)){
			deviceId = DensityUtils2.getDeviceId();
		}
	}
	
	/**
	 * 事件触发接口
	 */
	public String sendEvent(HzSDKBean model) {
		String result = null;
		// Event and username are both required; a missing value returns null without any network
		// call.
		if(TextUtils.isEmpty(model.getEvent())){
			Logger.log("hdhzSdk", "event value is null!");
			return result;
		}
		
		if(TextUtils.isEmpty(model.getUserName())){
			Logger.log("hdhzSdk","username value is null!");
			return result;
		}
		
		HashMap<String,String> params = buildEventParams(model);
		String str = buildQueryString(params, true);
        try {
			Logger.log("request URL=",ApiUrls.BASE_URL+ApiUrls.EVENT_PATH);
			// postRequest catches its own exceptions and returns their message text, so result may
			// hold an error message rather than a response body.
			result = postRequest(ApiUrls.BASE_URL+ApiUrls.EVENT_PATH, str);
			Logger.log("HdhzSDK trigger result==>",""+result);
		} catch (Exception e) {
			e.printStackTrace();
			// An empty string marks an exception that escaped postRequest, unlike the null
			// returned on validation failure.
			result = "";
		}
		
		return result;
	}
	
	/**
	 * 生成事件触发接口所需参数
	 */
	private HashMap<String,String> buildEventParams(HzSDKBean model){
		//put 参数
		HashMap<String,String> params = new HashMap<String, String>();
		// The key always comes from the HzSDK singleton, not from the model.
		params.put("key", HzSDK.getInstance().getAppkey());

		if(!TextUtils.isEmpty(model.getPositionKey())){
			params.put("position_key", model.getPositionKey());
		}
		if(!TextUtils.isEmpty(model.getEvent())){
			params.put("event", model.getEvent());
		}
		// Username and mobile are always put; a null value becomes the text "null" through string
		// concatenation.
		params.put("username", "" + model.getUserName());
		params.put("mobile", "" + model.getMobile());
		if(!TextUtils.isEmpty(model.getProvince())){
			params.put("province", "" + model.getProvince());
		}
		if(!TextUtils.isEmpty(model.getCity())){
			params.put("city", "" + model.getCity());
		}
		if(!TextUtils.isEmpty(model.getSex())){
			params.put("sex", "" + model.getSex());
		}
		if(!TextUtils.isEmpty(model.getPrice())){
			params.put("price", "" + model.getPrice());
		}
		// Reserve params are merged last, so any entry with the same key as a field above replaces
		// that field.
		if(model.getReserveParams() != null && model.getReserveParams().size()>0){
			params.putAll(model.getReserveParams());
		}
		return params;
	}

	public String requestBanner(String appkey,HzSDKBean model){
		// The appkey argument is only checked for emptiness; the key actually sent is the one
		// buildEventParams reads from HzSDK.
		if(!TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(model.getPositionKey())){
			String response = null;
			HashMap<String,String> params =  buildEventParams(model);
			try {
				Logger.log("request URL=",ApiUrls.BASE_URL+ApiUrls.BANNER_PATH);
				response = postRequest(ApiUrls.BASE_URL+ApiUrls.BANNER_PATH, buildQueryString(params,true));
				Logger.log("HdhzSDK banner result==>",""+response);
			} catch ( Exception e) {
				Logger.log("HdhzSDK_request","request error :" + e);
			}
			return response;
		}else{
			Logger.log("HdhzSDK_result","ERROR:key value or positionkey is null");
			return null;
		}

	}

	/**
	 * The caller's map is sent as given, but buildQueryString adds the shared fields into that
	 * same map.
	 */
	public String requestData(HashMap<String,String> params){
		if (params == null){
			Logger.log("HdhzSDK_result","params =null");
			return null;
		}
		String response = null;
		try {
			response = postRequest(ApiUrls.BASE_URL+ApiUrls.DATA_PATH, buildQueryString(params,true));
		} catch ( Exception e) {
			Logger.log("HdhzSDK_request","request error :" + e);
		}
		return response;
	}

	/**
	 * 执行url请求
	 * @param urljson 地址
	 * @param params 参数
	 * @return 响应内容或错误信息
	 */
	public String postRequest(String urljson, String params) {
		String response = null;
		// The URL is rewritten before parsing, so a placeholder in the path constant is filled
		// first.
		urljson = applyEmmaSuffix(urljson);

		try {
			URL url = new URL(urljson);

			if (urljson.startsWith("https://")) {
				try {
					TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					// Passing a null KeyStore initialises the factory with the platform's default
					// trusted certificates; the first manager it returns is used for delegation.
					trustManagerFactory.init((KeyStore) null);
					final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
					// Wrapper trust manager: server checks log a null or empty chain and then
					// always delegate to the default manager, so its exception still aborts the
					// handshake.
					TrustManager[] tm = {new X509TrustManager() {
						@Override
						public void checkClientTrusted(X509Certificate[] chain, String authType)
								throws CertificateException {

						}

						@Override
						public void checkServerTrusted(X509Certificate[] chain, String authType)
								throws CertificateException {
							if (chain == null) {
								Logger.log("https reque" + " checkServerTrusted ", "X509Certificate is null");
							} else if (!(chain.length > 0)) {
								Logger.log("https reque" + " checkServerTrusted ", "X509Certificate is empty");
							}
							// 使用系统默认的证书校验
							defaultTrustManager.checkServerTrusted(chain, authType);
						}

						@Override
						public X509Certificate[] getAcceptedIssuers() {
							// Reports no accepted issuers.
							return new X509Certificate[0];
						}
					}};
					try {
						SSLContext sslContext = SSLContext.getInstance("TLS");
						sslContext.init(null, tm, null);
						HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
						httpsURLConnection.setConnectTimeout(connectTimeout);
						httpsURLConnection.setReadTimeout(readTimeout);
						httpsURLConnection.setDoInput(true);
						httpsURLConnection.setDoOutput(true);
						// 设置请求方法为post
						httpsURLConnection.setRequestMethod("POST");
						// The TLS socket factory built from the wrapper is set on this connection
						// only.
						httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
						// 主机地址校验
						HostnameVerifier hnv = new HostnameVerifier() {
							@Override
							public boolean verify(String s, SSLSession sslSession) {
								// Host name checks delegate to the platform's default verifier.
								return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
							}
						};
						httpsURLConnection.setHostnameVerifier(hnv);
						StringBuilder stringBuilder = new StringBuilder();
						// The whole, already encoded query string is sent as the single form field
						// "data", passed once more through DensityUtils2.encode.
						stringBuilder.append("data=").append(DensityUtils2.encode(params));
						String paramsmsg = stringBuilder.toString();
						Logger.log("request data:", paramsmsg);
						httpsURLConnection.setRequestProperty("Connection", "keep-alive");
						httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						// 设置请求头
						httpsURLConnection.addRequestProperty("Sdk-Version", "2.9.3");
						httpsURLConnection.setRequestProperty("Content-Length", String.valueOf(paramsmsg.getBytes().length));
						// post发送请求


						DataOutputStream dos = new DataOutputStream(httpsURLConnection.getOutputStream());
						dos.writeBytes(paramsmsg);
						dos.flush();
						dos.close();
						// 判断是否接收成功
						if (httpsURLConnection.getResponseCode() == 200) {
							InputStream inputStream = httpsURLConnection.getInputStream();
							response = readStream(inputStream);
						} else {
							InputStream errorStream = httpsURLConnection.getErrorStream();
							response = readStream(errorStream);
						}
					} catch (NoClassDefFoundError e) {
						e.printStackTrace();
						//回退为普通请求
						response = postPlainRequest(url, params);
					}
				} catch (NoSuchAlgorithmException e) {
					// Failure to create or initialise the TLS context also falls back to the plain
					// path.
					e.printStackTrace();
					//回退为普通请求
					response = postPlainRequest(url, params);
				} catch (KeyManagementException e) {
					e.printStackTrace();
					//回退为普通请求
					response = postPlainRequest(url, params);
				}
			} else {
				response = postPlainRequest(url, params);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Every exception ends up as its message string in response, so this method returns
			// either a body, an error message or null.
			response = e.getMessage();
		}catch (IOException e) {
			e.printStackTrace();
			response = e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			response = e.getMessage();
		}
		return response;
	}

	/**
	 * 普通连接请求
	 * @param url 地址
	 * @param params 参数
	 * @throws Exception
	 */
	private String postPlainRequest(URL url, String params) throws Exception {
		// 创建连接
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		// Uses the same timeouts, headers and body format as the HTTPS branch, without a custom
		// socket factory or hostname verifier.
		urlConnection.setConnectTimeout(connectTimeout);
		urlConnection.setReadTimeout(readTimeout);
		urlConnection.setDoInput(true);
		urlConnection.setDoOutput(true);
		// 设置请求方法为post
		urlConnection.setRequestMethod("POST");
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("data=").append(DensityUtils2.encode(params));
		String paramsmsg = stringBuilder.toString();
		Logger.log("request data:", paramsmsg);
		urlConnection.setRequestProperty("Connection", "keep-alive");
		urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// 设置请求头
		urlConnection.addRequestProperty("Sdk-Version", "2.9.3");
		urlConnection.setRequestProperty("Content-Length", String.valueOf(paramsmsg.getBytes().length));
		// post发送请求
		DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
		dos.writeBytes(paramsmsg);
		dos.flush();
		dos.close();
		// 判断是否接收成功
		if (urlConnection.getResponseCode() == 200) { // 成功
			InputStream inputStream = urlConnection.getInputStream();
			return readStream(inputStream);
		} else {
			InputStream errorStream = urlConnection.getErrorStream();
			return readStream(errorStream);
		}
	}

	/**
	 * 拼接参数，isValidate为true时加密
	 */
	public String buildQueryString(HashMap<String, String> params, boolean isValidate) {

		String result = "";
		if (params != null) {
            if (Logger.debug) {
				// The debug flag adds debug=1 to every request built while Logger.debug is on.
				params.put("debug", "1");
            }
            // The shared fields are written into the caller's map and overwrite any entries with
            // the same keys. Because of this the map is never empty here, so queryString is always
            // created below.
            params.put("app_name", context.getPackageName());
			params.put("sdk_version", "2.9.3");
			params.put("device_id", deviceId+"");
			params.put("width",""+ DisplayHelper.getInstance().getScreenWidth(context));
			params.put("height",""+DisplayHelper.getInstance().getScreenHeight(context));
			params.put("os","android");
			params.put("browser","default");
			params.put("hardware",android.os.Build.MODEL);

			StringBuffer queryString = null;
			// HashMap iteration order is not defined, so the order of pairs in the string can
			// differ between maps.
			Iterator<String> it = params.keySet().iterator();
			while (it.hasNext()) {
				String name = it.next();
				String value = params.get(name);
				// The first pair has no separator and each later pair gets "&". For example {a=1,
				// b=2} gives "a=…&b=…", with each value passed through DensityUtils2.encode.
				if (queryString == null) {
					queryString = new StringBuffer();
				} else {
					queryString.append("&");
				}
				queryString.append(name).append("=").append(DensityUtils2.encode(value));
			}
			result = queryString.toString();

			if (isValidate) {
				try {
					// If encryption throws, result keeps the plain joined string and that is what
					// gets sent.
					result = ParamEncryptor.getInstance().encrypt(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
	
	private String readStream(InputStream is) {
		// getErrorStream can return null, and in that case the response is null.
		if (is == null) {
			return null;
		}
		String result = null;
        ByteArrayOutputStream baos = null;
        byte[] buffer = new byte[1024];
        try {
             baos = new ByteArrayOutputStream();
            int len = -1;
            // Copies the stream in 1024-byte chunks until read returns -1.
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, len);
            }
            // Bytes are decoded with the platform default charset.
            result = new String(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure returns the exception message in place of the body.
            result = e.getMessage();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

		return result;
	}

	public static String applyEmmaSuffix(String emmadomain) {
		if(emmadomain.contains("emma%s")){
			if(TextUtils.isEmpty(emmaSuffix)){
				// 由appkey生成的摘要截取第8到18位
				emmaSuffix = ParamEncryptor.digest(HzSDK.getInstance().getAppkey());
				if(!TextUtils.isEmpty(emmaSuffix) && emmaSuffix.length() >= 18){
					emmaSuffix = emmaSuffix.substring(8,18);
				}
			}
			// The suffix is applied only when it is exactly 10 chars, which is true only after the
			// slice above.
			if(!TextUtils.isEmpty(emmaSuffix) && emmaSuffix.length() == 10){
				emmadomain = String.format(emmadomain,"-"+emmaSuffix);
			}
		} else if(emmadomain.contains("emma.eventhub")) {
			if(TextUtils.isEmpty(emmaSuffix)){
				// 由appkey生成的摘要截取第8到18位
				emmaSuffix = ParamEncryptor.digest(HzSDK.getInstance().getAppkey());
				if(!TextUtils.isEmpty(emmaSuffix) && emmaSuffix.length() >= 18){
					emmaSuffix = emmaSuffix.substring(8,18);
				}
			}

			if(!TextUtils.isEmpty(emmaSuffix) && emmaSuffix.length() == 10){
				String prefix = emmadomain.substring(0, emmadomain.indexOf(".eventhub"));
				String suffix = emmadomain.substring(emmadomain.indexOf(".eventhub"), emmadomain.length());
				emmadomain = prefix + "-" + emmaSuffix + suffix;
			}
		}
		return emmadomain;
	}
}
