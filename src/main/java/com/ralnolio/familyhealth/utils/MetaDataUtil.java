/*
 * Reads one application-level manifest meta-data value as a string. It returns backupValue when
 * the key is missing, the value is empty or any exception occurs, including a null metaData bundle
 * when the manifest declares none.
 */
package com.ralnolio.familyhealth.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 *
 * AndroidManifest.xml文件中Meta-data工具
 */
public class MetaDataUtil {

    //获取Application节点下的<meta-data />的数据，其他节点不支持
    public static String getMetaData(Context context, String key,String backupValue) {
        try {
            //获取程序的基本信息，context.getPackageName()获取到的是AndroidManifest.xml里清单文件中的package
            ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            //获取到Application节点下配置的meta-data，以map的形式存在
            Bundle metaData = appInfo.metaData;
            Object value = metaData.get(key);
            // Non-string values are converted with String.valueOf, e.g. an integer 8 gives "8".
            String retValue = value != null ? String.valueOf(value) : null;
            if(!TextUtils.isEmpty(retValue)){
                return retValue;
            }
        } catch (Exception e) {
        }
        return backupValue;
    }
}
