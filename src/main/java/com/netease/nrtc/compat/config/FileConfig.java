/*
 * Loads a configuration from a local file at construction, keeping a serialized copy beside it to
 * avoid parsing again. The copy stores the source file's modification time followed by the parsed
 * map and is used only while that time still matches; otherwise the file is parsed and the copy
 * rewritten. From either source only the "default" sub-map is loaded. A missing parser, blank path
 * or unreadable file logs an error and returns without loading anything here.
 */
package com.netease.nrtc.compat.config;

import android.os.SystemClock;

import com.netease.nrtc.base.IoUtils;
import com.netease.nrtc.base.StringUtil;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.json.ConfigParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public final class FileConfig extends ConfigNode {
    private final ConfigParser parser;
    private final String path;
    private final String name;

    FileConfig(String path, ConfigSpec cc) {
        super(cc);
        this.path = path;
        this.parser = cc.parser;
        this.name = cc.name;
        if (parser == null) {
            Trace.error("Compat", "prepare " + this.name + " config error: no parser!");
            return;
        }
        if (StringUtil.isBlank(path)) {
            Trace.error("Compat", "prepare " + this.name + " config error: file path is blank!");
            return;
        }
        long before = SystemClock.elapsedRealtime();
        File file = new File(path);
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            Trace.error("Compat", "prepare " + this.name + " config error: file error!");
            return;
        }
        // Lives in the source file's own directory; if that directory is not writable, the cache
        // write below fails with an IOException that is only logged.
        File cacheFile = new File(file.getParentFile(), this.name + "_config");
        if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
            ObjectInputStream is = null;
            try {
                is = new ObjectInputStream(new FileInputStream(cacheFile));
                long length = is.readLong();
                // 缓存中记录的源文件修改时间一致时才使用缓存
                if (file.lastModified() == length) {
                    Map map = (Map) is.readObject();
                    if (map != null) {
                        Map values = (Map) map.get("default");
                        if (values != null) {
                            load(values, false);
                        }
                    }
                    Trace.info("Compat", "prepare " + this.name + " config from cache used " + (SystemClock.elapsedRealtime() - before) + " ms");
                    // Only a timestamp match returns here; on a mismatch control leaves this
                    // block, the stream is closed, and the file is parsed below.
                    return;
                }
            } catch (IOException | ClassNotFoundException e) {
                // A corrupt or unreadable cache is deleted, then the source file is parsed as
                // though no cache existed.
                cacheFile.delete();
                Trace.error("Compat", "prepare " + this.name + " config from cache error: exception " + e.getMessage());
            } finally {
                IoUtils.close(is);
            }
        }
        ObjectOutputStream os = null;
        try {
            Map map = parser.parse(path);
            if (map != null) {
                Map values = (Map) map.get("default");
                if (values != null) {
                    load(values, false);
                }
            }
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            os = new ObjectOutputStream(new FileOutputStream(cacheFile));
            // Example: a source last modified at 1,000,000 ms has that long written first; a later
            // edit changes lastModified, so the equality check above fails and the file is parsed
            // again.
            os.writeLong(file.lastModified());
            os.writeObject(map);
            os.flush();
            Trace.info("Compat", "prepare " + this.name + " config from file used " + (SystemClock.elapsedRealtime() - before) + " ms");
        } catch (IOException e) {
            Trace.error("Compat", "prepare " + this.name + " config from file error: " + e.getMessage());
        } finally {
            IoUtils.close(os);
        }
    }
}
