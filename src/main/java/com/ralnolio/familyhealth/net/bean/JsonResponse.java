/*
 * Envelope for server replies: code, msg, message and status strings, plus a data field. The
 * RawData adapter keeps data as an untouched JSON tree. The getData variants convert that tree on
 * demand into a string, a class or a generic type through one shared Gson. isOk decides success
 * from code alone.
 */
package com.ralnolio.familyhealth.net.bean;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.net.enums.StateCode;

import java.lang.reflect.Type;

/**
 * 服务器统一返回：{"code":"0","msg":"...","data":...}，data 保留原始 JSON，按需解析
 */
public class JsonResponse {

    /**
     * Gson instances are thread-safe, so one static instance serves every response.
     */
    private static final Gson GSON = new Gson();

    public String code;
    public String msg;
    public String message;
    public String status;
    /**
     * Makes Gson call RawData for this field in both directions, so after parsing, data holds the
     * JsonElement itself.
     */
    @JsonAdapter(RawData.class)
    public Object data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public boolean isOk() {
        // Only code is compared; msg, message and status have no effect on the result.
        return StateCode.C0.getStatus().equals(code);
    }

    /**
     * data 的原始 JSON；data 为字符串时返回字符串本身
     */
    public String getData() {
        if (data == null) {
            return null;
        }
        JsonElement tree = tree();
        // Example: data "abc" is a JSON string primitive, so abc is returned without quotes. Data
        // {"picUrl":"a"} is an object, so its JSON text {"picUrl":"a"} is returned. A number 12
        // comes back as "12".
        return tree.isJsonPrimitive() ? tree.getAsString() : tree.toString();
    }

    public <T> T getData(Class<T> cls) {
        // Returns null without parsing when data is absent; otherwise the stored tree is bound to
        // cls.
        return data == null ? null : GSON.fromJson(tree(), cls);
    }

    public <T> T getData(TypeToken<T> typeToken) {
        return getData(typeToken.getType());
    }

    public <T> T getData(Type type) {
        return data == null ? null : GSON.<T>fromJson(tree(), type);
    }

    private JsonElement tree() {
        // data is a public field and could hold an ordinary object, so anything that is not
        // already a JsonElement is converted into a tree first.
        return data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
    }

    @Override
    public String toString() {
        // Serializes the whole envelope, with RawData writing data back out as it was read.
        return GSON.toJson(this);
    }

    // 读取时把 data 保留为 JsonElement，写出时原样输出
    static class RawData implements JsonDeserializer<Object>, JsonSerializer<Object> {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Returns the element untouched whatever the target type, which defers all typed
            // parsing to getData.
            return json;
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return src instanceof JsonElement ? (JsonElement) src : context.serialize(src);
        }
    }
}
