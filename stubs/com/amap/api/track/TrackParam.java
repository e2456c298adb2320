/* Stand-in for the AMap track SDK's TrackParam: the service, terminal and track ids and the notification. */
package com.amap.api.track;

import android.app.Notification;

public class TrackParam {

    final long serviceId;
    final long terminalId;
    long trackId;
    Notification notification;

    public TrackParam(long serviceId, long terminalId) {
        this.serviceId = serviceId;
        this.terminalId = terminalId;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }
}
