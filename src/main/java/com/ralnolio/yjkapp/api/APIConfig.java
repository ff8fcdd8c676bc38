package com.ralnolio.yjkapp.api;

import android.net.Uri;

import com.ralnolio.familyhealth.net.HttpRequest;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;

import java.io.File;
import java.util.HashMap;

/**
 * yjk's back end: <host>/api (read once; the run points yjkapp.API_URL at its server).
 */
public class APIConfig {

    public static final String hostUrl = System.getProperty("yjkapp.API_URL", "https://appapi.example/api");

    /** Whether a link is on this back end's host, the only one the user's token is sent to. */
    public static boolean isHostUrl(String url) {
        return Uri.parse(hostUrl).getHost().equals(Uri.parse(url).getHost());
    }

    public void doGetRequest(String url, HashMap<String, Object> paramsMap, ReqCallBack<String> reqCallBack) {
        HttpRequest.getInstance().requestGetByAsyn(hostUrl + url, paramsMap, reqCallBack, false);
    }

    public void doPostRequest(String url, HashMap<String, Object> paramsMap, ReqCallBack<String> reqCallBack) {
        HttpRequest.getInstance().requestPostByAsyn(hostUrl + url, paramsMap, reqCallBack, false);
    }

    public void doPostFileRequest(String url, HashMap<String, Object> paramsMap, String nameParam, File file, ReqCallBack<String> reqCallBack) {
        HttpRequest.getInstance().requestPostAsynFile(hostUrl + url, paramsMap, reqCallBack, nameParam, file);
    }
}
