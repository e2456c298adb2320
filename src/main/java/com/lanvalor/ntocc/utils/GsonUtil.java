/*
 * Singleton created eagerly around one shared Gson instance; gsonToBean parses a JSON string into
 * the given class.
 */
package com.lanvalor.ntocc.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final GsonUtil instance = new GsonUtil();
    private final Gson gson = new Gson();

    public static GsonUtil gsonInstance() {
        return instance;
    }

    public <T> T gsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
