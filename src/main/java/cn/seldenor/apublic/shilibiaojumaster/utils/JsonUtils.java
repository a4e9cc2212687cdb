package cn.seldenor.apublic.shilibiaojumaster.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */
public class JsonUtils {
    private static final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * The value of a top-level key as text: strings as they are, numbers as digits ("200"),
     * objects and arrays as their JSON text, so calls can be nested. A missing key, a null or
     * unparsable json gives "".
     */
    public static String getFieldValue(String json, String key) {
        if (json == null || json.length() == 0) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * type is the list type, e.g. new TypeToken&lt;List&lt;City&gt;&gt;(){}.getType(); the result is an
     * ArrayList of that type (typed by the caller's assignment or cast).
     */
    public static <T> T parseJsonToList(String json, Type type) {
        return mGson.fromJson(json, type);
    }

    public static String parseMapToJson(Map<String, ?> map) {
        return mGson.toJson(map);
    }
}
