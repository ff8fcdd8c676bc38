/*
 * Base for API classes that prefixes a path with hostUrl by plain concatenation. It passes the
 * full URL, parameters and callback to the shared HttpRequest for an asynchronous POST or GET.
 */
package com.netease.nim.uikit.api;

import com.netease.nim.uikit.net.HttpRequest;
import com.netease.nim.uikit.net.requestCallback.NimReqCallBack;

import java.util.HashMap;

public class APIChatConfig {

    /**
     * Read when this class is initialized, so HttpRequest.init must run first or getInstance
     * throws.
     */
    protected static final HttpRequest httpRequest = HttpRequest.getInstance();

    public static final  String hostUrl="https://appapi.example/api";

    protected static void doPostRequest(String url, HashMap<String, Object> paramsMap, NimReqCallBack<String> reqcallBack) {
        String baseUrl = hostUrl + url;
        httpRequest.requestPostByAsyn(baseUrl, paramsMap, reqcallBack);
    }



    protected static void doGetRequest(String url, HashMap<String, Object> paramsMap, NimReqCallBack<String> reqcallBack) {
        String baseUrl = hostUrl + url;
        httpRequest.requestGetByAsyn(baseUrl, paramsMap, reqcallBack);
    }
}
