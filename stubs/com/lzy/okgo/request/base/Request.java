/*
 * Stand-in for OkGo's request: a GET with query parameters whose execute() runs the call off the
 * main thread and delivers the callback on the main thread.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class Request<T, R extends Request> {

    private final OkHttpClient client;
    private final String url;
    private Map<String, String> params;

    public Request(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    /**
     * Each call replaces the whole map and keeps the caller's map itself, unlike OkGo, which adds
     * the entries to those already set.
     */
    public Request<T, R> params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /** Raw, as callers hand in a FileCallback to OkGo.get(url) whose T was never given. */
    @SuppressWarnings("unchecked")
    public void execute(final AbsCallback callback) {
        callback.onStart(this);
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callback.onError(new Response<>(null, -1, "bad url: " + url, null));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<>(null, -1, e.getMessage(), e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    if (!raw.isSuccessful()) {
                        deliver(callback, new Response<>(null, raw.code(), raw.message(), null), false);
                    } else {
                        Object body = callback.convertResponse(raw);
                        deliver(callback, new Response<>(body, raw.code(), raw.message(), null), true);
                    }
                } catch (Throwable e) {
                    deliver(callback, new Response<>(null, raw.code(), e.getMessage(), e), false);
                } finally {
                    raw.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final AbsCallback callback, final Response response, final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
