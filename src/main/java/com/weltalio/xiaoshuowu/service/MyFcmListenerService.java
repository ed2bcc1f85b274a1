/*
 * Turns each incoming Firebase Cloud Message into a notification whose title and text come from
 * the message's data map. Tapping it opens SplashActivity with the action ACTION_NOTIFICATION.
 */
package com.weltalio.xiaoshuowu.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.ui.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Fixed id, so each new message's notification replaces the previous one instead of stacking.
     */
    private int notifyIDSingaporePools = 5961;
    private final String ACTION_NOTIFICATION 			= "ACTION_NOTIFICATION";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        System.out.println("---fcm=====");
        // Only the data payload is used; a missing title or message key yields null for that text.
        Map data = message.getData();

        System.out.println("---fcm=1====" + data);

        sendNotification(data);
    }

    private void sendNotification(Map data) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction(ACTION_NOTIFICATION);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across messages,
        // updating its extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle((String) data.get("title"))
                .setContentText((String) data.get("message"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyIDSingaporePools, builder.build());
    }
}
