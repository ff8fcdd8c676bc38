/*
 * Process-wide holder of login data, built lazily from the application context. It reads and
 * writes the SharedPreferences object that PreUtils holds. Login state comes from the token entry,
 * and getUserId accepts whatever type the userId entry was stored with.
 */
package com.ralnolio.familyhealth.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralnolio.familyhealth.ui.base.BaseApplication;

/**
 * 登录用户数据：与PreUtils共用同一个SharedPreferences（文件名为包名），token非空即已登录
 */
public class SPDataManager {

    private static SPDataManager instance;
    private final SharedPreferences preferences;

    private SPDataManager(Context context) {
        preferences = PreUtils.getInstance(context).preferences; // the very SharedPreferences PreUtils keeps, not a second handle on its file
    }

    public static synchronized SPDataManager getInstance() {
        if (instance == null) {
            instance = new SPDataManager(BaseApplication.getAppContext());
        }
        return instance;
    }

    public boolean isLogin() {
        // A missing token reads as "" and so counts as logged out.
        return !TextUtils.isEmpty(preferences.getString("token", ""));
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk asynchronously.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 当前用户id，未登录为0；兼容以int、long或字符串保存的userId
     */
    public int getUserId() {
        // getAll() returns the stored object as it was saved. An int, long or float is converted
        // by intValue: a long beyond the int range keeps its low 32 bits, and a float is
        // truncated. A string such as " 42 " parses to 42, while "abc" gives 0.
        Object value = preferences.getAll().get("userId");
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
