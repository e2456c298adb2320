/*
 * Process-wide singleton that starts SinglePixelActivity in a new task and later finishes the
 * instance that registered itself. Every getScreenManagerInstance call replaces the stored
 * context, so startActivity uses whichever context was passed last.
 */
package com.lanvalor.ntocc.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * 息屏时启动一像素页面，亮屏时结束它
 */
public class ScreenManager {

    private static ScreenManager instance;
    private Context context;
    private WeakReference<Activity> singleActivity;

    public static ScreenManager getScreenManagerInstance(Context context) {
        if (instance == null) {
            instance = new ScreenManager();
        }
        instance.context = context;
        return instance;
    }

    void setSingleActivity(Activity activity) {
        // Held weakly so a destroyed pixel activity can be garbage-collected; finishActivity then
        // gets null and does nothing.
        singleActivity = new WeakReference<>(activity);
    }

    public void startActivity() {
        context.startActivity(new Intent(context, SinglePixelActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void finishActivity() {
        Activity activity = singleActivity == null ? null : singleActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
