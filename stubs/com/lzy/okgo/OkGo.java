/*
 * Stand-in for OkGo (com.lzy.net:okgo), which no registry here serves: only what this app calls,
 * with the HTTP work handed to OkHttp.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.base.Request;

import okhttp3.OkHttpClient;

public class OkGo {

    static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> Request<T, Request> get(String url) {
        return new Request<>(CLIENT, url);
    }
}
