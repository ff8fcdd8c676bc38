/*
 * Works out a distribution channel name once and caches it in a static field for later calls.
 * getChannel first looks inside the installed APK for a zip entry under META-INF/ whose name
 * starts with the channel prefix. It then falls back to the UMENG_CHANNEL manifest meta-data.
 * Finally it uses the default value when nothing was found or the result is "app" in any letter
 * case.
 */
package com.ralnolio.familyhealth.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    /**
     * Holds the resolved channel; once it is non-empty, later calls return it without reading the
     * APK again.
     */
    private static String channelCache;
    private static final String defaultChannel = "yjk";

    public static String getChannel(Context context){
        if(!TextUtils.isEmpty(channelCache)){
            return channelCache;
        }
        channelCache = readChannelFromApk(context, channelPrefix);
        if(TextUtils.isEmpty(channelCache)){
            channelCache = MetaDataUtil.getMetaData(context,"UMENG_CHANNEL","");
        }
        // Covers both lookups coming back empty and the placeholder value "app", "APP" and so on.
        if(TextUtils.isEmpty(channelCache) || (TextUtils.equals(channelCache.toLowerCase(), "app"))){
            channelCache =  defaultChannel;
        }
        return channelCache;
    }

    private static final String channelPrefix = "cztchannel_";


    /**
     * 从apk中获取渠道信息
     */
    private static String readChannelFromApk(Context context, String channelPrefix) {
        long start = System.currentTimeMillis();
        //从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        //注意这里：默认放在meta-inf/里， 所以需要再拼接一下路径
        String key = "META-INF/" + channelPrefix;
        // Stays empty when no entry matches or the APK cannot be opened, so getChannel then falls
        // back to the meta-data.
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The first matching entry in zip order wins, and any later matches are ignored.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Strips the directory and prefix, e.g. "META-INF/cztchannel_abc" becomes "abc".
        String channel = ret.replace(key, "");
        long end = System.currentTimeMillis();
        return channel;
    }
}
