package com.zenlerio.reliancesmartfire.common.utils;

import com.google.gson.Gson;

/**
 * Object to JSON text and back, with Gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String getJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T jsonToObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
