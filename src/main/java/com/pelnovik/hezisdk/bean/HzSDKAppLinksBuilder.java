/*
 * Builds a share URL that carries an app-link scheme. Callers chain build to supply the context,
 * configScheme to set the base scheme and addCustomeParams to collect pairs, then call buildUrl.
 * buildUrl acts only when a scheme is set and the URL path contains an attend segment. It then
 * appends an encoded query to the stored scheme, reports a url_create event with the scheme and
 * id, and adds the scheme to the URL. Otherwise the URL comes back unchanged.
 */
package com.pelnovik.hezisdk.bean;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import com.pelnovik.hezisdk.stats.event.EventReporter;

import org.json.JSONObject;

public class HzSDKAppLinksBuilder {
    private Context context;
    private String scheme;
    private HashMap<String, String> params;


    /**
     * 加载必要context对象
     */
    public HzSDKAppLinksBuilder build(Context context) {
        this.context = context;
        return this;
    }


    public HzSDKAppLinksBuilder configScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    /**
     * 添加自定义参数
     */
    public HzSDKAppLinksBuilder addCustomeParams(String key, String value) {
        // The map is created lazily, so params stays null until the first pair; a repeated key
        // overwrites the earlier value.
        if (params == null){
            params = new HashMap<>();
        }
        params.put(key,value);
        return this;
    }


    /**
     * 拼接url
     */
    public String buildUrl(String url) {
        if (!TextUtils.isEmpty(scheme)) {
            String id = null;
            if (!TextUtils.isEmpty(url)) {
                try {
                    URL urltmp = new URL(url);
                    String path = urltmp.getPath();
                    if (!TextUtils.isEmpty(path) && path.contains("/activities/attend/")) {
                        // Takes the last path segment as the id, e.g. path /activities/attend/123
                        // gives 123; a path ending in a slash gives an empty id, which skips the
                        // rest.
                        id = path.substring(path.lastIndexOf("/") + 1, path.length());
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(id)) {
                StringBuffer customeStr = new StringBuffer();
                customeStr.append("?app=1");
                if (params != null && !params.isEmpty()){
                    customeStr.append("&custome="+new JSONObject(params).toString());
                }
                if (customeStr.length() > 0) {
                    try {
                        scheme += URLEncoder.encode(customeStr.toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                EventReporter.getInstance(context).report("url_create", scheme, id);
                url += "&scheme=" + scheme;
            }
        }
        return url;
    }



}
