/*
 * Serializes objects to JSON and parses JSON into a given class through one shared Gson instance,
 * which Gson allows across threads.
 */
package com.dorreno.lib_base.utils;

import com.google.gson.Gson;

/**
 * Gson 序列化工具
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String GsonToString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
