/*
 * Posts a foreground notification and then stops itself straight away. onCreate calls the static
 * startForeground with this service, which on Android O and later first creates the notification
 * channel it posts to. stopSelf then ends the service, and onDestroy takes the notification down.
 * Because startForeground takes any Service, other services can post under the same channel and
 * notification id.
 */
package com.sollenia.contacts.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public class AssistService extends Service {
    /**
     * Every service that goes through startForeground posts under this one id.
     */
    public static final int NOTIFICATION_ID = 987987987;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before stopSelf so the service is already in the foreground during its short
        // life.
        startForeground(this);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    public static void startForeground(Service service) {
        // Channels exist only from API 26; the builder below names the same channel id either way,
        // and older versions ignore it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "com.primedu.cn";
            String CHANNEL_ONE_NAME = "Channel One";
            NotificationChannel notificationChannel = null;

            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "com.primedu.cn");

        builder.setContentTitle("I'm running")
                .setContentText("")
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = builder.build();
        service.startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
