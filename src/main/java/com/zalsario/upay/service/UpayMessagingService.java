package com.zalsario.upay.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalsario.upay.utils.NotificationUtil;

/**
 * The app's push receiver: hands each data message to NotificationUtil, which shows and stores it.
 */
public class UpayMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (!remoteMessage.getData().isEmpty()) {
            new NotificationUtil().show(this, remoteMessage.getData());
        }
    }
}
