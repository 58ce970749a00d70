package cn.net.eldatia.liantigou.futures.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

public class JsonUtil {
    /**
     * Returns null when text is not a JSON object. Keys keep the text's order.
     */
    public static JSONObject toJSONObject(String text) {
        try {
            Object json = JSON.parse(text, Feature.OrderedField);
            return json instanceof JSONObject ? (JSONObject) json : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T toJSONObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    /**
     * The value at a dotted path such as "cmd.param", as text; "" when absent.
     */
    public static String getJsonData(JSONObject json, String path) {
        Object value = json;
        for (String key : path.split("\\.")) {
            value = value instanceof JSONObject ? ((JSONObject) value).get(key) : null;
        }
        return value == null ? "" : value.toString();
    }
}
