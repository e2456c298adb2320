/*
 * Empty implementation of the AMap track lifecycle listener, so a subclass overrides only the
 * callbacks it needs; each callback here ignores its status and message.
 */
package com.lanvalor.ntocc.view;

import com.amap.api.track.OnTrackLifecycleListener;

/**
 * 轨迹回调的空实现
 */
public class SimpleOnTrackLifecycleListener implements OnTrackLifecycleListener {

    @Override
    public void onBindServiceCallback(int status, String msg) {
    }

    @Override
    public void onStartTrackCallback(int status, String msg) {
    }

    @Override
    public void onStopTrackCallback(int status, String msg) {
    }

    @Override
    public void onStartGatherCallback(int status, String msg) {
    }

    @Override
    public void onStopGatherCallback(int status, String msg) {
    }
}
