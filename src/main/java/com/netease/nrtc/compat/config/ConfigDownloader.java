/*
 * Fetches a configuration over HTTP on a background thread and stores the parsed result in the
 * cache file that UrlConfig reads at construction. A known ETag is sent as If-None-Match. A 200
 * reply rewrites the cache, a 304 only refreshes the file's modification time, and any other code
 * or exception is just logged. run never loads the fetched map into the owner, so new values take
 * effect the next time a UrlConfig is built from the cache.
 */
package com.netease.nrtc.compat.config;

import com.netease.nrtc.base.IoUtils;
import com.netease.nrtc.base.StringUtil;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.rawapi.IRtcEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

final class ConfigDownloader implements Runnable {
    private final UrlConfig owner;
    private final String etag;
    private final File cacheFile;

    ConfigDownloader(UrlConfig owner, String etag, File cacheFile) {
        this.owner = owner;
        this.etag = etag;
        this.cacheFile = cacheFile;
    }

    @Override
    public final void run() {
        UrlConfig cc = owner;
        String etag = this.etag;
        File cacheFile = this.cacheFile;
        long s = System.currentTimeMillis();
        ObjectOutputStream os = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(cc.url).openConnection();
            connection.setConnectTimeout(5 * 1000);
            if (StringUtil.isNotEmpty(etag)) {
                connection.setRequestProperty("If-None-Match", etag);
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                Map map = cc.parser.parse(connection.getInputStream());
                connection.disconnect();
                // An empty parse result leaves the existing cache file untouched.
                if (map.isEmpty()) {
                    Trace.info("Compat", "prepare " + cc.name + " config from server: flush error");
                } else {
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                    // Write order (int version code, UTF ETag, map) must match the read order in
                    // UrlConfig's constructor; a missing ETag is stored as an empty string because
                    // writeUTF rejects null.
                    os = new ObjectOutputStream(new FileOutputStream(cacheFile));
                    os.writeInt(IRtcEngine.versionCode());
                    etag = connection.getHeaderField("ETag");
                    os.writeUTF(etag == null ? "" : etag);
                    os.writeObject(map);
                    os.flush();
                    Trace.info("Compat", "prepare " + cc.name + " config from server: updated(" + (System.currentTimeMillis() - s) + "ms)");
                }
            } else if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                // Touching the file resets the age that UrlConfig compares with its one-day cache
                // duration, postponing the next download.
                cacheFile.setLastModified(System.currentTimeMillis());
                Trace.info("Compat", "prepare " + cc.name + " config from server: unmodified");
            } else {
                Trace.info("Compat", "prepare " + cc.name + " config from server: http error code " + code);
            }
        } catch (Exception e) {
            Trace.error("Compat", "prepare " + cc.name + " config from server: " + e.getMessage());
        } finally {
            IoUtils.close(os);
        }
    }
}
