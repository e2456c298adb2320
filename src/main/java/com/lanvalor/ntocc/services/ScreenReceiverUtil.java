/*
 * Registers a broadcast receiver at runtime for screen-on, screen-off and user-present (unlock)
 * broadcasts, and forwards each one to the listener method of the same name.
 */
package com.lanvalor.ntocc.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听亮屏、息屏和解锁广播
 */
public class ScreenReceiverUtil {

    private final Context context;
    private SreenStateListener listener;

    public ScreenReceiverUtil(Context context) {
        this.context = context;
    }

    /**
     * Each call registers one more receiver, so calling this twice delivers every broadcast twice.
     * Screen-on and screen-off broadcasts reach only receivers registered at runtime like this
     * one, not receivers declared in the manifest.
     */
    public void setScreenReceiverListener(SreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    // The listener field is read when the broadcast arrives, so a later
                    // setScreenReceiverListener call also changes the target of receivers
                    // registered earlier.
                    ScreenReceiverUtil.this.listener.onSreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    ScreenReceiverUtil.this.listener.onSreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    ScreenReceiverUtil.this.listener.onUserPresent();
                }
            }
        }, filter);
    }

    public interface SreenStateListener {
        void onSreenOn();

        void onSreenOff();

        void onUserPresent();
    }
}
