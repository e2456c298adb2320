/*
 * Stand-in for the provincial platform's location SDK (a government service): init succeeds when the
 * app id, secret, sender code and environment are all given, and fails naming the first one missing.
 */
package com.hdgq.locationlib;

import android.content.Context;
import android.text.TextUtils;

import com.hdgq.locationlib.listener.OnResultListener;

public class LocationOpenApi {

    public static void init(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        String[] names = {"appId", "appSecurity", "enterpriseSenderCode", "environment"};
        String[] values = {appId, appSecurity, enterpriseSenderCode, environment};
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.isEmpty(values[i])) {
                listener.onFailure("888889", names[i] + " is empty");
                return;
            }
        }
        listener.onSuccess();
    }
}
