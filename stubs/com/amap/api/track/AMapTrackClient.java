/*
 * Stand-in for the AMap track SDK's client (a tracking service fed by the device's location): shows
 * the track's notification as the SDK's foreground service does, and answers on the main thread with
 * the SDK's status codes: startTrack 2005 (2007 when running), startGather 2010 (2009 when
 * gathering), stopTrack 2014.
 */
package com.amap.api.track;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapTrackClient {

    private static final int NOTIFICATION_ID = 2005;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private long trackId;
    private boolean tracking;
    private boolean gathering;

    public AMapTrackClient(Context context) {
        this.context = context;
    }

    /** Pacing, cache and location mode steer the SDK's gathering, which this stand-in does not do. */
    public void setInterval(int gatherInterval, int packInterval) {
    }

    public void setCacheSize(int cacheSize) {
    }

    public void setLocationMode(int locationMode) {
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    /**
     * The service and terminal ids go unused here; the SDK uses them to address its server.
     */
    public void startTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        final int status = tracking ? 2007 : 2005;
        tracking = true;
        trackId = param.trackId;
        if (param.notification != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(NOTIFICATION_ID, param.notification);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartTrackCallback(status, "trackId " + trackId);
            }
        });
    }

    public void startGather(final OnTrackLifecycleListener listener) {
        final int status = gathering ? 2009 : 2010;
        gathering = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(status, "trackId " + trackId);
            }
        });
    }

    public void stopTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        tracking = false;
        gathering = false;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTrackCallback(2014, "stopped");
            }
        });
    }
}
