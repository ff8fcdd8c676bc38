/*
 * Sends asynchronous HTTP requests by joining a caller's relative path onto a base URL from the
 * build configuration and handing it, with the parameter map and callback, to one shared
 * HttpRequest. The unsuffixed methods and the Health methods build the same API-base URL, so the
 * two sets behave the same way. The Box methods do the same against the box base. Every method
 * returns void, so results and failures reach the caller only through the ReqCallBack. The boolean
 * flag and the file part name are forwarded unchanged, so HttpRequest decides what they mean.
 */
package com.ralnolio.familyhealth.api;

import com.ralnolio.familyhealth.BuildConfig;
import com.ralnolio.familyhealth.net.HttpRequest;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;

import java.io.File;
import java.util.HashMap;

public class APIConfig
{
    /**
     * Base for both the plain and the Health methods; the methods below read BuildConfig.API_URL
     * directly, which holds this same value.
     */
    public static final String API_HEALTH_URL = BuildConfig.API_URL;
    /**
     * Fetched once when the class initializes and shared by every method, so all requests go
     * through the same HttpRequest instance.
     */
    protected static final HttpRequest httpRequest = HttpRequest.getInstance();
    public static final String BOX_API_URL = BuildConfig.BOX_API_URL;
    public static final String PLAN_URL = BuildConfig.PLAN_URL;
    public static final String H5_URL = BuildConfig.H5_URL;
    public APIConfig()
    {
    }

    /**
     * Convenience form that always passes false for the flag, like postHealth.
     */
    public static void post(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback)
    {
        post(s, hashmap, reqcallback, false);
    }

    public static void post(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, boolean flag)
    {
        // Plain concatenation adds no separator: base B and path "user" give B + "user", so the
        // slash between them must come from exactly one side.
        httpRequest.requestPostByAsyn(BuildConfig.API_URL + s, hashmap, reqcallback, flag);
    }

    public static void get(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, boolean flag)
    {
        httpRequest.requestGetByAsyn(BuildConfig.API_URL + s, hashmap, reqcallback, flag);
    }

    public static void put(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback)
    {
        httpRequest.requestPutByAsyn(BuildConfig.API_URL + s, hashmap, reqcallback);
    }

    public static void delete(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, boolean flag)
    {
        httpRequest.requestDeleteByAsyn(BuildConfig.API_URL + s, hashmap, reqcallback, flag);
    }

    /**
     * Uploads one file; s1 is handed to HttpRequest alongside the file, next to the ordinary
     * parameters in the map.
     */
    public static void postFile(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, String s1, File file)
    {
        httpRequest.requestPostAsynFile(BuildConfig.API_URL + s, hashmap, reqcallback, s1, file);
    }

    public static void putFile(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, String s1, File file)
    {
        httpRequest.requestPutAsynFile(BuildConfig.API_URL + s, hashmap, reqcallback, s1, file);
    }

    public static void postHealth(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback)
    {
        httpRequest.requestPostByAsyn((new StringBuilder()).append(BuildConfig.API_URL).append(s).toString(), hashmap, reqcallback, false);
    }

    /**
     * Same URL and call as postHealth, but the caller chooses the flag.
     */
    public static void postHealthWithFlag(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, boolean flag)
    {
        httpRequest.requestPostByAsyn((new StringBuilder()).append(BuildConfig.API_URL).append(s).toString(), hashmap, reqcallback, flag);
    }

    public static void uploadHealthFile(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, String s1, File file)
    {
        httpRequest.requestPostAsynFile((new StringBuilder()).append(BuildConfig.API_URL).append(s).toString(), hashmap, reqcallback, s1, file);
    }

    public static void getHealth(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, boolean flag)
    {
        httpRequest.requestGetByAsyn((new StringBuilder()).append(BuildConfig.API_URL).append(s).toString(), hashmap, reqcallback, flag);
    }

    public static void putHealth(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback)
    {
        httpRequest.requestPutByAsyn((new StringBuilder()).append(BuildConfig.API_URL).append(s).toString(), hashmap, reqcallback);
    }

    public static void putHealthFile(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, String s1, File file)
    {
        httpRequest.requestPutAsynFile((new StringBuilder()).append(BuildConfig.API_URL).append(s).toString(), hashmap, reqcallback, s1, file);
    }

    /**
     * Protected, unlike its siblings, so only subclasses and classes in this package can call it.
     */
    protected static void deleteHealth(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, boolean flag)
    {
        httpRequest.requestDeleteByAsyn((new StringBuilder()).append(BuildConfig.API_URL).append(s).toString(), hashmap, reqcallback, flag);
    }

    /**
     * Box variant of post: the same forwarding with the flag fixed to false, but against
     * BOX_API_URL.
     */
    public static void postBox(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback)
    {
        httpRequest.requestPostByAsyn((new StringBuilder()).append(BuildConfig.BOX_API_URL).append(s).toString(), hashmap, reqcallback, false);
    }

    public static void uploadBoxFile(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, String s1, File file)
    {
        httpRequest.requestPostAsynFile((new StringBuilder()).append(BuildConfig.BOX_API_URL).append(s).toString(), hashmap, reqcallback, s1, file);
    }

    public static void getBox(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, boolean flag)
    {
        httpRequest.requestGetByAsyn((new StringBuilder()).append(BuildConfig.BOX_API_URL).append(s).toString(), hashmap, reqcallback, flag);
    }

    /**
     * Takes no flag, like put, because HttpRequest's put call is given none.
     */
    public static void putBox(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback)
    {
        httpRequest.requestPutByAsyn((new StringBuilder()).append(BuildConfig.BOX_API_URL).append(s).toString(), hashmap, reqcallback);
    }

    public static void putBoxFile(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, String s1, File file)
    {
        httpRequest.requestPutAsynFile((new StringBuilder()).append(BuildConfig.BOX_API_URL).append(s).toString(), hashmap, reqcallback, s1, file);
    }

    public static void deleteBox(String s, HashMap<String, Object> hashmap, ReqCallBack<String> reqcallback, boolean flag)
    {
        httpRequest.requestDeleteByAsyn((new StringBuilder()).append(BuildConfig.BOX_API_URL).append(s).toString(), hashmap, reqcallback, flag);
    }
}
