/*
 * Serializable holder of twelve string parameters, such as app_id, scope, sign and sign_type, kept
 * under their snake_case names and read only through getters.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class AlipayBindInfo implements Serializable {
    private String apiname;
    private String app_id;
    private String app_name;
    private String auth_type;
    private String biz_type;
    private String method;
    private String pid;
    private String product_id;
    private String scope;
    /**
     * sign and sign_type are stored as given; nothing here computes or checks a signature.
     */
    private String sign;
    private String sign_type;
    private String target_id;
    public String getApiname() { return apiname; }
    public String getApp_id() { return app_id; }
    public String getApp_name() { return app_name; }
    public String getAuth_type() { return auth_type; }
    public String getBiz_type() { return biz_type; }
    public String getMethod() { return method; }
    public String getPid() { return pid; }
    public String getProduct_id() { return product_id; }
    public String getScope() { return scope; }
    public String getSign() { return sign; }
    public String getSign_type() { return sign_type; }
    public String getTarget_id() { return target_id; }
}
