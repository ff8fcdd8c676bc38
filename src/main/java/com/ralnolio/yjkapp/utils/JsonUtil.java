/*
 * Wraps one shared Gson instance to turn objects into JSON and back, to re-map one object into
 * another type through a JSON tree, and to read typed values from the Map<String, Object>
 * structures Gson produces. The static block builds the instance once at class load, and every
 * Gson-based method reads it. The fromJson overloads turn null input, empty input and syntax
 * errors into null instead of throwing. toMap and fromObject let Gson's exceptions propagate.
 * findObject uses org.json instead of Gson to fetch one top-level value.
 */
package com.ralnolio.yjkapp.utils;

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
     * Assigned only in the static block below and shared by all callers; Gson instances can be
     * used from several threads at once.
     */
    private static Gson gson = null;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Returns the incoming tree unchanged, so a field declared as JsonObject receives the raw
        // element. getAsJsonObject throws IllegalStateException when the element is not an object,
        // for example an array.
        builder.registerTypeAdapter(JsonObject.class, new JsonDeserializer<Object>() {
            @Override
            public Object deserialize(JsonElement paramAnonymousJsonElement, Type paramAnonymousType, JsonDeserializationContext paramAnonymousJsonDeserializationContext) throws JsonParseException {
                JsonObject jo = paramAnonymousJsonElement.getAsJsonObject();
                return jo;
            }
        });
        // With HTML escaping disabled, characters such as < > & = and ' are written literally
        // instead of as Unicode escapes.
        gson = builder.disableHtmlEscaping().create();
    }

    public static String toJson(Object jsonStr) {
        if (jsonStr == null) {
            // Null input gives a null result rather than the JSON text "null".
            return null;
        } else
            return gson.toJson(jsonStr);
    }

    public static <T> T fromJson(String jsonStr, Class<T> clazz) {
        T tmp = null;
        // Empty input returns null without parsing. A JsonSyntaxException is swallowed silently,
        // so malformed JSON and missing input look the same to the caller.
        if (jsonStr != null && !"".equals(jsonStr) && clazz != null) {
            try {
                tmp = gson.fromJson(jsonStr, clazz);
            } catch (JsonSyntaxException ex) {
            }
        }
        return tmp;
    }

    public static <T> T fromJson(String jsonStr, TypeToken<T> typeToken) {
        T tmp = null;
        if (jsonStr != null && !"".equals(jsonStr) && typeToken != null) {
            try {
                tmp = gson.fromJson(jsonStr, typeToken.getType());
            } catch (JsonSyntaxException ex) {
            }
        }
        return tmp;
    }

    /**
     * gson的泛型
     */
    public static <T> T fromJson(String jsonString, Type type) {
        // Unlike the two overloads above, this one prints the syntax error's stack trace before
        // returning null.
        if (StringUtils.isNullOrEmpty(jsonString) || type == null) {
            return null;
        }
        try {
            return gson.fromJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, Object> toMap(Object obj) {
        JsonElement element = gson.toJsonTree(obj);
        // Parsing into the raw Map.class makes Gson build nested maps and lists with every JSON
        // number as Double. A field holding 5 therefore comes back as 5.0, which getLong below
        // turns back into 5.
        return gson.fromJson(element, Map.class);
    }

    public static <T> T fromObject(Object obj, Class<T> clazz) {
        JsonElement element = gson.toJsonTree(obj);
        // The round trip through a JSON tree matches fields by their serialized names; properties
        // with no matching field in clazz are dropped.
        return gson.fromJson(element, clazz);
    }

    public static <T> T fromObject(Object obj, TypeToken<T> typeToken) {
        JsonElement element = gson.toJsonTree(obj);
        return gson.fromJson(element, typeToken.getType());
    }

    public static Map<String, Object> getMap(Map<String, Object> parent, String key) {
        Map<String, Object> value = null;
        if (parent != null && key != null) {
            Object object = parent.get(key);
            // A list value, any other non-map value or a missing key all give null.
            if (object instanceof Map<?, ?>) {
                //noinspection unchecked
                value = (Map<String, Object>) object;
            }
        }
        return value;
    }

    public static Long getLong(Map<String, Object> parent, String key) {
        Long value = null;
        if (parent != null && key != null) {
            Object object = parent.get(key);
            if (object != null) {
                if (object instanceof Number) {
                    // Fractions are truncated, so 3.9 becomes 3.
                    value = ((Number) object).longValue();
                } else {
                    try {
                        // Strings are parsed only as whole numbers: "42" gives 42, while "4.2" or
                        // "abc" leave null.
                        value = Long.parseLong(object.toString());
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                }
            }
        }
        return value;
    }

    public static List<Long> getLongList(Map<String, Object> parent, String key) {
        List<Long> value;
        if (parent != null && key != null) {
            Object object = parent.get(key);
            if (object == null) {
                // A missing key, a non-list value or null arguments all return the shared
                // immutable empty list, so callers must not add to the result in those cases.
                value = Collections.EMPTY_LIST;
            } else if (object instanceof List<?>) {
                value = new ArrayList<Long>();
                for (Object element : (List<?>) object) {
                    // Elements that are not numbers are skipped, including numeric strings, so [1,
                    // "2", 3.0] gives [1, 3].
                    if (element instanceof Number) {
                        value.add(((Number) element).longValue());
                    }
                }
            } else {
                value = Collections.EMPTY_LIST;
            }
        } else {
            value = Collections.EMPTY_LIST;
        }
        return value;
    }

    public static Object findObject(String json, String key) {
        if (StringUtils.isNullOrEmpty(json) || StringUtils.isNullOrEmpty(key)) {
            return null;
        }
        try {
            // The text must be a JSON object at the top level. An array or invalid text raises
            // JSONException, which is printed and gives null. Only top-level keys are searched.
            JSONObject jsonObject = new JSONObject(json);
            // 判断key是否存在
            if (jsonObject.has(key)) {
                // The value keeps org.json's types: a nested object comes back as JSONObject, an
                // array as JSONArray, and a JSON null as JSONObject.NULL rather than null.
                return jsonObject.get(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
