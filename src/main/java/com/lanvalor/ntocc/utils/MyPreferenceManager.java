/*
 * Static wrapper over the default SharedPreferences. init must run first (BaseApp.onCreate does
 * this); otherwise every call throws NullPointerException.
 */
package com.lanvalor.ntocc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreferenceManager {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void commitString(String key, String value) {
        // commit blocks until the write reaches disk; it returns a success flag, which this method
        // does not use.
        preferences.edit().putString(key, value).commit();
    }

    public static void commitInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
