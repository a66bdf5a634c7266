package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/**
 * The host's part of a push: OneSignal builds its event from the message and hands it to the
 * extension named in the manifest, or, in the foreground, to the app's foreground handler.
 */
public class PushHost {

    public static void toExtension(Context context, JSONObject message) {
        OneSignal.remoteNotificationReceivedHandler.remoteNotificationReceived(context, event(context, message));
    }

    public static void toForegroundHandler(Context context, JSONObject message) {
        OneSignal.notificationWillShowInForegroundHandler.notificationWillShowInForeground(event(context, message));
    }

    private static OSNotificationReceivedEvent event(Context context, JSONObject message) {
        OSNotification notification = new OSNotification(message);
        return new OSNotificationReceivedEvent(new OSNotificationController(context, notification, message, false, false,
                System.currentTimeMillis() / 1000), notification);
    }
}
