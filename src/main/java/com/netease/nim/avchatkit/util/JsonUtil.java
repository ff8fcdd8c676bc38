/*
 * Converts between JSON text, model objects and generic maps through one shared Gson instance,
 * which is configured once in a static block, and reads typed values back out of those maps. That
 * Gson instance has HTML escaping turned off and can also fill org.json JSONObject fields. The
 * string-parsing overloads return null for null or empty input and for malformed JSON instead of
 * throwing. The object-to-object methods convert through an in-memory Gson tree, with no text in
 * between. findObject parses with org.json instead and returns null when the key is absent or the
 * text cannot be parsed.
 */
package com.netease.nim.avchatkit.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Shared by every method below and assigned by the static block when the class loads, before
     * any method can run.
     */
    private static Gson gson = null;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Lets Gson fill fields typed as JSONObject by handing the element's JSON text to
        // org.json; the element must be a JSON object, and an org.json parse failure is rethrown
        // as Gson's JsonParseException.
        builder.registerTypeAdapter(JSONObject.class, new JsonDeserializer() {
            @Override
            public Object deserialize(JsonElement element,
                                      Type type, JsonDeserializationContext context)
                    throws JsonParseException {
                try {
                    return new JSONObject(element.getAsJsonObject().toString());
                } catch (JSONException e) {
                    throw new JsonParseException(e);
                }
            }
        });
        // 转义关闭
        gson = builder.disableHtmlEscaping().create();
    }

    /**
     * 将给定的 JSON 字符串转换成指定的类型对象
     *
     * @param json
     * @param classOfT
     * @return
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        if (json == null || "".equals(json) || classOfT == null) {
            return t;
        }
        // Malformed JSON is silently swallowed, so a null result can mean empty input or a parse
        // failure.
        try {
            t = gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
        }
        return t;
    }

    /**
     * 将给定的 JSON 字符串转换成指定的类型对象
     *
     * @param json
     * @param typeOfT
     * @return
     */
    public static <T> T fromJson(String json, TypeToken<T> typeOfT) {
        T t = null;
        if (json == null || "".equals(json) || typeOfT == null) {
            return t;
        }
        try {
            // The token carries the full generic type, e.g. List<Foo>, which a plain Class
            // argument cannot express.
            t = gson.fromJson(json, typeOfT.getType());
        } catch (JsonSyntaxException e) {

        }
        return t;
    }

    /**
     * 将json文本转换成模型对象
     * @param content
     * @param token
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String content, Type token) {
        if (StringUtils.isEmpty(content) || token == null) {
            return null;
        }
        try {
            return gson.fromJson(content, token);
        } catch (JsonSyntaxException e) {
            // Unlike the two overloads above, this one prints the syntax error before returning
            // null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将模型对象转成json文本
     * @param object
     * @return
     */
    public static String toJson(Object object) {
        return (object == null) ? null : gson.toJson(object);
    }

    /**
     * 将给定的 Object 对象转化为 Map<String, Object>
     *
     * @param obj
     * @return
     */
    public static Map<String, Object> toMap(Object obj) {
        JsonElement jsonElement = gson.toJsonTree(obj);

        // Deserializing into the raw Map type gives Gson's untyped values, so JSON numbers come
        // back as Double, e.g. 5 becomes 5.0. getLong and getLongList cope with this by accepting
        // any Number.
        return gson.fromJson(jsonElement, Map.class);
    }

    /**
     * 实体类转换
     * @param obj
     * @param classOfT
     * @return
     */
    public static <T> T fromObject(Object obj, Class<T> classOfT) {
        // Copies values between types by matching JSON field names, so fields the target type
        // lacks are dropped.
        JsonElement jsonElement = gson.toJsonTree(obj);

        return gson.fromJson(jsonElement, classOfT);
    }

    public static <T> T fromObject(Object obj, TypeToken<T> typeOfT) {
        JsonElement jsonElement = gson.toJsonTree(obj);

        return gson.fromJson(jsonElement, typeOfT.getType());
    }

    /**
     * 获取指定的 Map
     *
     * @param map 指定的 Map
     * @param key 指定的键
     * @return
     */
    public static Map<String, Object> getMap(Map<String, Object> map, String key) {
        Map<String, Object> result = null;

        if (map != null && key != null) {
            Object o = map.get(key);
            // A missing key or a non-map value yields null rather than an exception; the cast is
            // unchecked, so the keys are not verified to be strings.
            if (o instanceof Map) {
                result = (Map<String, Object>) o;
            }
        }

        return result;
    }

    /**
     * 获取 Long
     *
     * @param map
     * @param key
     * @return
     */
    public static Long getLong(Map<String, Object> map, String key) {
        Long result = null;
        if (map != null && key != null) {
            Object o = map.get(key);
            if (o != null) {
                // Numbers are truncated, e.g. 5.9 gives 5. Any other value is parsed from its
                // text, so "42" gives 42, while "42.0" fails and yields null.
                if (o instanceof Number) {
                    result = ((Number) o).longValue();
                } else {
                    try {
                        result = Long.parseLong(o.toString());
                    } catch (NumberFormatException e) {
                        // unknown
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取列表
     *
     * @param map
     * @param key
     * @return
     */
    public static List<Long> getLongList(Map<String, Object> map, String key) {
        List<Long> result = null;

        if (map != null && key != null) {
            Object o = map.get(key);

            // Never returns null: missing, null or non-list inputs give an immutable empty list.
            // Non-numeric items are skipped, e.g. [1, "2", 3.7] gives [1, 3].
            if (o == null) {
                result = Collections.emptyList();
            } else if (o instanceof List) {
                List<Object> list = (List<Object>) o;
                result = new ArrayList<Long>();
                for (Object item : list) {
                    if (item instanceof Number) {
                        result.add(((Number) item).longValue());
                    }
                }
            } else {
                result = Collections.emptyList();
            }
        } else {
            result = Collections.emptyList();
        }

        return result;
    }

    public  static Object findObject(String json,String key){
        if(StringUtils.isEmpty(json) || StringUtils.isEmpty(key)){
            return null;
        }
        try {
            // The result is an org.json value such as JSONObject, JSONArray, String, Number,
            // Boolean or JSONObject.NULL, not a Gson type.
            JSONObject jsonObject = new JSONObject(json);
            Object object =null;
            // Checking has first avoids the JSONException that get throws for a missing key.
            if(!jsonObject.has(key)){
                object = null;
            }else {
                object = jsonObject.get(key);
            }
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }
}
