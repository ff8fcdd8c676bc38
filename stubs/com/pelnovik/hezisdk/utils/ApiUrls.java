// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): the ad server's paths. There is no ad server here: the
// base is empty, so no request can reach an address.
package com.pelnovik.hezisdk.utils;

public class ApiUrls {

    public static final String BASE_URL = "";
    public static final String EVENT_PATH = "/event";
    public static final String BANNER_PATH = "/banner";
    public static final String DATA_PATH = "/data";
}
