package com.weltalio.xiaoshuowu.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Set;

public class MyFcmListenerService extends FirebaseMessagingService {

    private int notifyIDSingaporePools = 5961;
    private final String ACTION_NOTIFICATION 			= "ACTION_NOTIFICATION";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        System.out.println("---fcm=====");
        String from = message.getFrom();
        Map data = message.getData();
        Set keys = data.keySet();
        java.util.Iterator ite = keys.iterator();

        System.out.println("---fcm=1====" + data);

        sendNotification(data);
    }

    private void sendNotification(Map data) {
    }
}
