/*
 * Stores and reads values in the app's private SharedPreferences file, named after the package,
 * through a lazily created singleton. put stores a value according to its runtime type, and other
 * Serializable objects are stored as strings produced by ObjectUtil. Most writes use commit, which
 * finishes synchronously; putStringAsync and putObject use apply. The plain getters fall back to
 * fixed defaults when a key is missing, and the OrDefault variants take the default from the
 * caller.
 */
package com.ralnolio.familyhealth.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnolio.familyhealth.ui.base.BaseApplication;

import java.io.IOException;
import java.io.Serializable;

/**
 * 向本地Preference存取信息的类
 */

public class PreUtils {

    /**
     * Created on the first getInstance call and kept for the life of the process; peekInstance
     * returns null until then.
     */
    private static PreUtils instance = null;

    public static PreUtils getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so that the singleton does not keep an Activity alive.
            instance = new PreUtils(context.getApplicationContext());
        }
        return instance;
    }

    public static PreUtils getInstance() {
        return getInstance(BaseApplication.getAppContext());
    }

    /**
     * 返回已创建的实例，尚未创建时为null
     */
    public static PreUtils peekInstance() {
        return instance;
    }

    SharedPreferences preferences;

    /**
     * The constructor is public, so other instances can exist; each one opens the same file by
     * package name.
     */
    public PreUtils(Context context) {
        if(preferences == null) {
            preferences = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
        }

    }

    /**
     * 保存key为value的Preference
     *
     * @param key   键
     * @param value 值
     */
    public void putBoolean2(String key, boolean value) {
        // commit blocks the caller until the write finishes, while putStringAsync's apply returns
        // at once.
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * 按值的类型保存key为value的Preference，其余对象序列化保存
     */
    public void put(String key, Object value) {
        // A null value goes through putString2, and for SharedPreferences a null string removes
        // the key.
        if (value == null || value instanceof String) {
            putString2(key, (String) value);
        } else if (value instanceof Boolean) {
            putBoolean2(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt2(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong2(key, (Long) value);
        } else if (value instanceof Float) {
            putFloat2(key, (Float) value);
        } else {
            // Any other type is cast to Serializable, so a value that is not serializable throws
            // ClassCastException here.
            putObject(key, (Serializable) value);
        }
    }

    /**
     * 读取key的Preference
     *
     * @param key 键
     * @return 值
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * 保存key为value的Preference
     *
     * @param key   键
     * @param value 值
     */
    public void putString2(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void putStringAsync(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 读取key的Preference
     *
     * @param key 键
     * @return 值
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }


    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * 保存key为value的Preference
     *
     * @param key   键
     * @param value 值
     */
    public void putInt2(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * 保存key为value的Preference
     *
     * @param key   键
     * @param value 值
     */
    public void putLong2(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    /**
     * 保存key为value的Preference
     *
     * @param key   键
     * @param value 值
     */
    public void putFloat2(String key, float value) {
        preferences.edit().putFloat(key, value).commit();
    }

    /**
     * 读取key的Preference
     *
     * @param key 键
     * @return 值
     */
    public float getFloat(String key) {

        return preferences.getFloat(key, -1f);
    }

    /**
     * 读取key的Preference
     *
     * @param key 键
     * @return 值
     */
    public float getFloatOrDefault(String key, float defaultValue) {

        return preferences.getFloat(key, defaultValue);
    }

    /**
     * 读取key的Preference
     *
     * @param key 键
     * @return 值
     */
    public int getInt(String key) {

        // A stored value of -1 cannot be told apart from a missing key here, and the same holds
        // for getFloat and getLong; use the OrDefault variants when -1 is a valid value.
        return preferences.getInt(key, -1);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * 读取key的Preference
     *
     * @param key 键
     * @return 值
     */
    public long getLong(String key) {

        return preferences.getLong(key, -1);
    }

    public long getLongOrDefault(String key, long defaultValue) {

        return preferences.getLong(key, defaultValue);
    }

    public <T> T getObject(String key) {
        try {
            // IO or class-loading errors are printed and produce null; the cast is unchecked, so a
            // wrong T fails at the caller's assignment.
            return (T) ObjectUtil.deserialize(preferences.getString(key, ""));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void putObject(String key, Serializable serializable) {
        try {
            // Writes through the shared instance from peekInstance rather than this object,
            // asynchronously, so getInstance must have been called before.
            PreUtils.peekInstance().putStringAsync(key, ObjectUtil.serialize(serializable));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空preference
     */
    public void clearAll() {
        // Removes every key in this file, not only the keys this class wrote.
        preferences.edit().clear().commit();
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).commit();
    }

    public void commitAll() {
        preferences.edit().commit();
    }
}
