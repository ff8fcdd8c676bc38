/*
 * Loads a configuration whose source is a URL, first from a serialized cache file in cacheDir and
 * then, when needed, by starting a ConfigDownloader thread to refresh that cache. The cache holds
 * the engine version code, the last ETag and the parsed map, in the order ConfigDownloader writes
 * them. The "default" sub-map is loaded whenever present; "extra" is loaded only for the spec
 * named "official" under a matching version code.
 */
package com.netease.nrtc.compat.config;

import com.netease.nrtc.base.IoUtils;
import com.netease.nrtc.base.StringUtil;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.json.ConfigParser;
import com.netease.nrtc.engine.rawapi.IRtcEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Map;

/**
 * 用来描述一项配置文件的来源是url
 */
public final class UrlConfig extends ConfigNode {
    /**
     * Package-private because ConfigDownloader reads parser, url and name directly.
     */
    final ConfigParser parser;
    final String url;
    final String name;
    private final String cacheDir;
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, so a cache older than one day triggers a download.
     */
    private final long cacheDuration;// 检查工作的时间

    UrlConfig(String url, String cacheDir, ConfigSpec cc) {
        super(cc);
        this.url = url;
        this.cacheDir = cacheDir;
        this.cacheDuration = 24 * 3600 * 1000;
        this.parser = cc.parser;
        this.name = cc.name;
        if (parser == null) {
            Trace.error("Compat", "prepare " + this.name + " config error: no parser!");
            return;
        }
        if (StringUtil.isBlank(this.url)) {
            Trace.error("Compat", "prepare " + this.name + " config error: url is blank!");
            return;
        }
        if (StringUtil.isBlank(this.cacheDir)) {
            Trace.error("Compat", "prepare " + this.name + " config error: cache path is blank!");
            return;
        }

        long lastModified = 0;
        int vCode = 0;
        boolean hasExtraRule = false;
        String etag = null;
        File cacheFile = new File(this.cacheDir, this.name + "_config");
        if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
            long s = System.currentTimeMillis();
            ObjectInputStream is = null;
            try {
                is = new ObjectInputStream(new FileInputStream(cacheFile));
                vCode = is.readInt();
                etag = is.readUTF();
                Map map = (Map) is.readObject();
                if (map != null) {
                    Map values = (Map) map.get("default");
                    if (values != null) {
                        load(values, false);
                    }
                    values = (Map) map.get("extra");
                    if (values != null && !values.isEmpty() && vCode == IRtcEngine.versionCode() && this.name.equals("official")) {
                        hasExtraRule = true;
                        load(values, true);
                    }
                }
                // Set only after a successful read; with no readable cache or a failed read it
                // stays 0, so the age test below always starts a download.
                lastModified = cacheFile.lastModified();
                Trace.info("Compat", "prepare " + this.name + " config from cache used " + (System.currentTimeMillis() - s) + " ms");
            } catch (Exception e) {
                Trace.error("Compat", "prepare " + this.name + " config from cache error:" + e.getMessage());
                cacheFile.delete();
            } finally {
                IoUtils.close(is);
            }
        }
        // Example: a cache touched two hours ago (7,200,000 ms) with the same version code and no
        // extra rules skips the download, while loading extras always forces one.
        boolean needRefresh = System.currentTimeMillis() - lastModified > cacheDuration || vCode != IRtcEngine.versionCode() || hasExtraRule;
        // 启动线程获取配置
        if (needRefresh) {
            // The cached ETag is passed along so the server can reply 304 and the downloader only
            // touches the cache file.
            new Thread(new ConfigDownloader(this, etag, cacheFile)).start();
        }
    }
}
