/*
 * Started service that loops a raw audio clip. onCreate prepares a looping MediaPlayer, and each
 * start command starts playback. From API 26 each start command also moves the service to the
 * foreground with a low-importance notification. onDestroy stops and frees the player, and onBind
 * returns null, so the service can only be started, not bound.
 */
package com.lanvalor.ntocc.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import com.lanvalor.ntocc.R;

/**
 * 退到后台后循环播放无声音乐，保持应用运行
 */
public class PlayerMusicService extends Service {

    private static final String CHANNEL_ID = "CHANNEL_ID_MUSIC";
    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        mediaPlayer.setLooping(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel that already exists does nothing, so repeating this on every
            // start command is harmless; the Builder below must use the same CHANNEL_ID.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台运行", NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_small)
                    .setContentTitle(getString(R.string.app_name))
                    .build();
            startForeground(1001, notification);
        }
        mediaPlayer.start();
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, and this method never reads it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.stop();
        mediaPlayer.release();
    }
}
