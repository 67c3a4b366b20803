/*
 * Wraps one lazily built Gson instance for converting between JSON text, org.json objects and Java
 * types. The org.json overloads turn their argument into a string first, and every conversion
 * reads and writes dates with the pattern set in getGson.
 */
package com.elbelio.hitachievents.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHelper {

    private static Gson sGson;

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    private synchronized static Gson getGson() {
        if (sGson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Hours use a 12-hour clock with an AM/PM marker, and the year has two digits.
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            sGson = gsonBuilder.create();
        }
        return sGson;
    }

    public static <T> T fromJson(JSONArray json, Class<T> classOfT) {
        return getGson().fromJson(json.toString(), classOfT);
    }

    public static <T> T fromJson(JSONObject jsonObject, Class<T> classOfT) {
        return getGson().fromJson(jsonObject.toString(), classOfT);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {

        return getGson().fromJson(json, classOfT);
    }

    public static Map<String, Object> fromJson(String json, Type type) {

        return getGson().fromJson(json, type);
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    public static String toJson(Object object, Type type) {
        return getGson().toJson(object, type);
    }
}
