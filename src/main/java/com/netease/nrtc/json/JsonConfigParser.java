/*
 * Reads JSON configuration text and turns its top-level "default" and "extra" objects into nested
 * maps of verified key/value pairs. parseFile opens a file and hands it to parseStream, which
 * joins all lines, parses them with org.json and builds one map per present section. parseSection
 * passes each entry through the inherited verify. The list given to setAllowedKeys decides whether
 * a section is taken whole or assembled from chosen sub-objects, so it must be set before parsing
 * to have effect. Checked exceptions are rethrown unchecked.
 */
package com.netease.nrtc.json;

import android.text.TextUtils;

import com.netease.nrtc.base.Trace;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonConfigParser extends ConfigParser {
    /**
     * Ordered list with no duplicates; empty means whole-section mode.
     */
    private final List<String> allowedKeys = new ArrayList<>(0);

    public JsonConfigParser(ConfigParser.ParserSource source) {
        super(source);
    }

    /**
     * 设置需要解析的段落键；
     *
     * <p>为空时直接解析default及extra段下的全部键值对，否则只合并这些键对应的子段落；空字串及重复的键会被忽略。</p>
     *
     * @param keys 段落键集合
     */
    public final void setAllowedKeys(List<String> keys) {
        // The previous list is always replaced; keys itself must not be null, and an empty list
        // switches back to whole-section parsing.
        allowedKeys.clear();
        if (keys.size() > 0) {
            for (String key : keys) {
                if (!TextUtils.isEmpty(key) && !allowedKeys.contains(key)) {
                    allowedKeys.add(key);
                }
            }
        }
    }

    @Override
    public final Map<String, Object> parseFile(String file) {
        try {
            // A missing file surfaces as a FileNotFoundException thrown unchecked.
            return parseStream(new FileInputStream(file));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 读取完成后会关闭传入流
     */
    @Override
    public final Map<String, Object> parseStream(InputStream stream) {
        try {
            String value;
            final StringBuilder builder = new StringBuilder();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            // readLine drops line breaks, so lines are joined directly; JSON accepts this between
            // tokens.
            while ((value = reader.readLine()) != null) {
                builder.append(value);
            }
            reader.close();
            // Empty input, or JSON that fails to parse and is logged, falls through to the empty
            // map at the end.
            if (builder.length() > 0) {
                JSONObject json = null;
                try {
                    json = new JSONObject(builder.toString());
                } catch (JSONException e) {
                    Trace.b("JsonParser", "parse error: " + e.getMessage());
                }
                if (json != null) {
                    final Map<String, Object> config = new HashMap<>();
                    final boolean useWholeSection = allowedKeys.size() == 0;
                    // default section
                    if (!json.isNull("default")) {
                        // optJSONObject gives null when "default" is not an object, and then no
                        // "default" entry is made.
                        final JSONObject defaultJson = json.optJSONObject("default");
                        if (defaultJson != null) {
                            final Map<String, Object> section = new HashMap<>();
                            if (!useWholeSection) {
                                // Sub-objects are merged in list order, so for a key found in
                                // several, the last one wins: with keys [a, b] and default
                                // {a:{x:1}, b:{x:2}}, the section is {x:2}. A listed key with no
                                // object adds nothing.
                                for (String key : allowedKeys) {
                                    section.putAll(parseSection(defaultJson.optJSONObject(key)));
                                }
                            } else {
                                section.putAll(parseSection(defaultJson));
                            }
                            config.put("default", section);
                        }
                    }
                    // extra section
                    if (!json.isNull("extra")) {
                        final JSONObject extraJson = json.optJSONObject("extra");
                        if (extraJson != null) {
                            final Map<String, Object> section = new HashMap<>();
                            if (!useWholeSection) {
                                for (String key : allowedKeys) {
                                    section.putAll(parseSection(extraJson.optJSONObject(key)));
                                }
                            } else {
                                section.putAll(parseSection(extraJson));
                            }
                            config.put("extra", section);
                        }
                    }
                    return config;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        return Collections.emptyMap();
    }

    /**
     * 将JSON转换为Map，校验失败的键会被丢弃
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> parseSection(JSONObject json) {
        // A null object, as from a listed key that is missing, yields an immutable empty map.
        if (json == null) {
            return Collections.emptyMap();
        }
        Iterator<String> iterator = json.keys();
        Map<String, Object> section = new HashMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // verify decides for each key; a null result drops the entry and logs the key at debug
            // level.
            Object section_value = (Object) verify(key, json.opt(key));
            if (section_value != null) {
                section.put(key, section_value);
            } else {
                Trace.d("JsonParser", "verify fails, discard by key -> " + key);
            }
        }
        return section;
    }

    /**
     * 不声明受检异常，原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
