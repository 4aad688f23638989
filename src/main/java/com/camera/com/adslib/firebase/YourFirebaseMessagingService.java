/*
 * Firebase Cloud Messaging service whose two callbacks only hand off to the base class, so new
 * tokens and incoming messages get no app-specific handling here.
 */
package com.camera.com.adslib.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class YourFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
}
