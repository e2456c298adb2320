/*
 * Builds GET requests by prefixing the path with the stored server address at call time, so a
 * changed httpUrl applies to the next request. getID makes the same call under another name.
 */
package com.lanvalor.ntocc.utils;

import com.lzy.okgo.OkGo;

import java.util.Map;

public class OkgoUtils {

    /**
     * GET 请求 Constant.getHttpUrl() + path，params 为查询参数
     */
    public static void get(String path, Map<String, String> params, MyStringCallback callback) {
        OkGo.<String>get(Constant.getHttpUrl() + path).params(params).execute(callback);
    }

    public static void getID(String path, Map<String, String> params, MyStringCallback callback) {
        get(path, params, callback);
    }
}
