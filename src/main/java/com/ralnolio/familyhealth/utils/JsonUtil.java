/*
 * Wraps one shared Gson instance for turning objects into JSON and back and for converting objects
 * between types through a JSON tree. It also pulls typed values out of the loose maps that toMap
 * produces. The parse helpers return null instead of throwing on null, empty or malformed input.
 * getJsonField reads a single top-level field with org.json instead of Gson.
 */
package com.ralnolio.familyhealth.utils;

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

    private static Gson gson;
    static {
        GsonBuilder gsonBuilder = new GsonBuilder();

        // A JsonObject target gets back the parsed element as-is; getAsJsonObject throws
        // IllegalStateException when the JSON there is an array or a primitive.
        gsonBuilder.registerTypeAdapter(JsonObject.class, new JsonDeserializer<Object>() {
            @Override
            public Object deserialize(JsonElement jsonElement, Type type,
                                      JsonDeserializationContext jsonDeserializationContext)
                    throws JsonParseException {
                return jsonElement.getAsJsonObject();
            }
        });
        gson = gsonBuilder.disableHtmlEscaping().create();
    }


    public static String toJson(Object object) {
        // A null object gives null, not the JSON text "null".
        if (object == null) {
            return null;
        }
        String result = gson.toJson(object);
        return result;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        // Null or empty text and a null class give null, and malformed JSON also gives null
        // without any log, so a null result does not tell bad input from absent input.
        if (json == null || "".equals(json) || classOfT == null) {
            return null;
        }
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> token) {
        if (json == null || "".equals(json) || token == null) {
            return null;
        }
        try {
            return gson.fromJson(json, token.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }


    public static <T> T fromJson(String json, Type typeOfT) {
        // Same contract as the other overloads, except that a syntax error also prints its trace.
        if(StringUtils.isNullOrEmpty(json) || typeOfT==null) {
            return null;
        }
        try {
            return gson.fromJson(json,typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gson reads JSON numbers into Object slots as Double, so an int field 5 comes back as 5.0;
     * getLong and getLongList read such values through Number.longValue.
     */
    public static Map<String,Object> toMap(Object object){

        JsonElement jsonElement = gson.toJsonTree(object);

        Map ret = gson.fromJson(jsonElement,Map.class);

        return (Map<String, Object>) ret;
    }


    /**
     * Copies data between types by JSON field name: the object becomes a tree that is read back as
     * classOfT, so fields the target lacks are dropped.
     */
    public static <T> T convert(Object object,Class<T> classOfT){
        JsonElement jsonElement = gson.toJsonTree(object);

        T ret = gson.fromJson(jsonElement,classOfT);

        return ret;
    }


    public static <T> T convert(Object object,TypeToken<T> token){
        JsonElement jsonElement = gson.toJsonTree(object);

        T ret = gson.fromJson(jsonElement,token.getType());

        return ret;
    }

    /**
     * Returns the value only when it is a Map, as a nested JSON object from toMap is; a missing
     * key or any other value gives null.
     */
    public static Map<String, Object> getMap(Map<String, Object> map, String key) {
        if (map == null || key == null) {
            return null;
        }
        Object obj = map.get(key);
        if (obj instanceof Map) {
            return (Map<String, Object>) obj;
        } else {
            return null;
        }
    }

    /**
     * <pre>
     * 如果key值对应的值不是Long类型，或者不能转换为Long类型
     * 返回null
     * 否则返回该值
     * </pre>
     *
     * @param map
     * @param key
     * @return
     */
    public static Long getLong(Map<String, Object> map, String key) {
        if (map == null || key == null) {
            return null;
        }
        Object obj = map.get(key);
        if (obj == null) {
            return null;
        }
        // Numbers are truncated, so 5.9 gives 5; other values are parsed from their text, so "42"
        // gives 42 while "4.2" or "abc" give null.
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        } else {
            try {
                return Long.parseLong(obj.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    public static List<Long> getLongList(Map<String, Object> map, String key) {
        if (map == null || key == null) {
            // Collections.emptyList returns a list that cannot be modified.
            return Collections.emptyList();
        }
        Object obj = map.get(key);
        if (obj == null) {
            return Collections.emptyList();
        }
        if (obj instanceof List) {
            List list = (List) obj;
            List<Long> longs = new ArrayList<Long>();
            for (Object o : list) {
                // Non-number elements are skipped, e.g. [1.0, "2", 3.0] gives [1, 3].
                if (o instanceof Number) {
                    longs.add(((Number) o).longValue());
                }
            }
            return longs;
        } else {
            return Collections.emptyList();
        }
    }


    public static Object getJsonField(String content,String key){
        if(StringUtils.isNullOrEmpty(content) || StringUtils.isNullOrEmpty(key)){
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            // has is true for a key mapped to JSON null, and get then returns JSONObject.NULL
            // rather than null.
            if(!jsonObject.has(key)){
                return null;
            }
            return jsonObject.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
