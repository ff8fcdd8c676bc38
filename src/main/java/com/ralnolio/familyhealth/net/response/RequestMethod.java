/*
 * Builds OkHttp Request objects for the app's JSON, form, query, path-style and multipart calls.
 * Each builder starts from addHeaders, so every request carries the same auth headers. All but
 * postFormRequest and the put path shortcut record a URL on BaseApplication. The isRequestDynamic
 * flag switches parameters from key=value pairs to values appended as path text after a slash.
 * HashMap iteration order decides parameter order, so several path values may come out in any
 * sequence.
 */
package com.ralnolio.familyhealth.net.response;

import android.util.Log;

import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.utils.JsonUtil;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestMethod {

    /**
     * Always sends the whole map as a JSON body. With isRequestDynamic the values are also joined
     * onto the URL with no separator, e.g. url ".../user" with {id=5} gives ".../user/5" and still
     * posts the map as JSON.
     */
    public static Request createPostRequest(String url, HashMap<String, Object> paramsMap, boolean isRequestDynamic) {

        String json = JsonUtil.toJson(paramsMap);
        if (isRequestDynamic) {
            StringBuilder stringBuilder = new StringBuilder(url);
            stringBuilder.append("/");
            // A null map with isRequestDynamic leaves a trailing slash on the URL.
            if (paramsMap != null) {
                Set<Map.Entry<String, Object>> set = paramsMap.entrySet();
                Iterator<Map.Entry<String, Object>> iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> next = iterator.next();
                    Object value = next.getValue();
                    if (isRequestDynamic) {
                        stringBuilder.append(value);
                    }

                }
            }
            url = stringBuilder.toString();
        }
        // Records the final URL, including any appended path values, whereas the GET and DELETE
        // builders record the base URL.
        BaseApplication.getInstance().setRequestUrl(url);
        LogUtils.logInfo("msg", "getParams----" + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);

        return addHeaders().url(url).post(body).build();
    }


    /**
     * Posts the map as form fields to the plain url; the query string built alongside it is used
     * only for the log line.
     */
    public static Request postFormRequest(String url, HashMap<String, Object> paramsMap) {
        FormBody.Builder builder = new FormBody.Builder();
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append("?");
        if (paramsMap != null) {
            Set<Map.Entry<String, Object>> set = paramsMap.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                String key = next.getKey();
                // Values that StringUtils counts as null or empty are sent as an empty field;
                // String.valueOf turns a null value into "null" before that check.
                String values = StringUtils.isNullOrEmpty(String.valueOf(next.getValue())) ? "" : String.valueOf(next.getValue());
                builder.add(key, values);
                stringBuilder.append(key).append("=").append(next.getValue()).append("&");
            }
        }
        // Drops the last character: the trailing "&", or the "?" when there are no parameters.
        Log.i("msg", "getParams----" + stringBuilder.substring(0, stringBuilder.length() - 1));
        FormBody body = builder.build();

        return addHeaders().url(url).post(body).build();
    }


    /**
     * An entry with a null or empty key switches to path mode. Its value, serialized by JsonUtil,
     * is appended after a slash, and the request is sent with an empty body without recording the
     * URL. Otherwise the whole map goes as the JSON body.
     */
    public static Request createPutRequest(String url, HashMap<String, Object> paramsMap) {
        Request request;
        if (paramsMap != null) {
            Set<Map.Entry<String, Object>> set = paramsMap.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                // Only the first such entry in iteration order is used; the remaining entries are
                // ignored.
                if (StringUtils.isNullOrEmpty(next.getKey())) {
                    String paths = JsonUtil.toJson(next.getValue());
                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), "");
                    request = addHeaders().url(url.concat("/").concat(paths)).put(body).build();
                    return request;
                }
            }
        }

        BaseApplication.getInstance().setRequestUrl(url);
        String json = JsonUtil.toJson(paramsMap);
        LogUtils.logInfo("msg", "getParams----" + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        request = addHeaders().url(url).put(body).build();
        return request;
    }


    /**
     * Dynamic mode gives url + "/" + each value concatenated; otherwise it gives url + "?" +
     * key=value pairs joined by "&". Values go in as String.valueOf with no encoding.
     */
    public static Request createGetRequest(String url, HashMap<String, Object> paramsMap, boolean isRequestDynamic) {
        StringBuilder stringBuilder;
        if (isRequestDynamic) {
            stringBuilder = new StringBuilder(url);
            stringBuilder.append("/");
        } else {
            stringBuilder = new StringBuilder(url);
            stringBuilder.append("?");

        }
        if (paramsMap != null) {
            Set<Map.Entry<String, Object>> set = paramsMap.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                String key = next.getKey();
                String values = String.valueOf(next.getValue());

                if (isRequestDynamic) {
                    stringBuilder.append(values);
                } else {
                    stringBuilder.append(key).append("=").append(values).append("&");
                }

            }
        }
        // The base url is recorded here, not the URL with its parameters.
        BaseApplication.getInstance().setRequestUrl(url);
        String urs = "";
        // Trims the last character except for a dynamic request with parameters. {a=1} yields
        // "url?a=1" with the trailing "&" removed, an empty query map yields url without "?", and
        // a dynamic request with no parameters drops the slash, giving the plain url.
        if (isRequestDynamic && paramsMap != null && paramsMap.size() != 0) {
            urs = stringBuilder.toString();
        } else {
            urs = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        LogUtils.logInfo("msg", "getParams----" + urs);
        return addHeaders().url(urs).get().build();
    }


    /**
     * Builds the URL exactly as createGetRequest does and sends it as DELETE.
     */
    public static Request createDeleteRequest(String url, HashMap<String, Object> paramsMap, boolean isRequestDynamic) {
        StringBuilder stringBuilder;
        if (isRequestDynamic) {
            stringBuilder = new StringBuilder(url);
            stringBuilder.append("/");
        } else {
            stringBuilder = new StringBuilder(url);
            stringBuilder.append("?");

        }
        if (paramsMap != null) {
            Set<Map.Entry<String, Object>> set = paramsMap.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                String key = next.getKey();
                String values = String.valueOf(next.getValue());

                if (isRequestDynamic) {
                    stringBuilder.append(values);
                } else {
                    stringBuilder.append(key).append("=").append(values).append("&");
                }

            }
        }
        BaseApplication.getInstance().setRequestUrl(url);
        String urs = "";
        if (isRequestDynamic && paramsMap != null && paramsMap.size() != 0) {
            urs = stringBuilder.toString();
        } else {
            urs = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        LogUtils.logInfo("msg", "getParams----" + urs);
        return addHeaders().url(urs).delete().build();
    }


    /**
     * Multipart PUT: an optional file part typed as JPEG under fileKey with the file's own name,
     * then one text part per map entry.
     */
    public static Request createPutFormRequest(String url, HashMap<String, Object> paramsMap, String fileKey, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg; charset=utf-8"), file);
            // 参数分别为， 请求key ，文件名称 ， RequestBody
            builder.addFormDataPart(fileKey, file.getName(), body);
        }
        if (paramsMap != null) {
            Set<Map.Entry<String, Object>> set = paramsMap.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                String key = next.getKey();
                Object value = next.getValue();
                // String.valueOf sends a null value as the text "null".
                builder.addFormDataPart(key, String.valueOf(value));
            }
        }
        BaseApplication.getInstance().setRequestUrl(url);
        return addHeaders().url(url).put(builder.build()).build();
    }


    /**
     * Same multipart body as createPutFormRequest, sent as POST.
     */
    public static Request createPostFormRequest(String url, HashMap<String, Object> paramsMap, String fileKey, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg; charset=utf-8"), file);
            // 参数分别为， 请求key ，文件名称 ， RequestBody
            builder.addFormDataPart(fileKey, file.getName(), body);
        }
        if (paramsMap != null) {
            Set<Map.Entry<String, Object>> set = paramsMap.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                String key = next.getKey();
                Object value = next.getValue();
                builder.addFormDataPart(key, String.valueOf(value));
            }
        }
        BaseApplication.getInstance().setRequestUrl(url);
        return addHeaders().url(url).post(builder.build()).build();
    }


    /**
     * Adds an Authorization header from the stored "token" preference only when it is non-empty;
     * the token and ws_token headers are fixed values added to every request.
     */
    private static Request.Builder addHeaders() {
        Request.Builder requestBuilder = new Request.Builder();
        if (!StringUtils.isNullOrEmpty(PreUtils.getInstance().getString("token"))) {
            requestBuilder.addHeader("Authorization", PreUtils.getInstance().getString("token"));
        }
        requestBuilder.addHeader("token", "supertoken");
        requestBuilder.addHeader("ws_token", "null");

        return requestBuilder;
    }


}
