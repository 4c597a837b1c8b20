/*
 * Stand-in for OneSignal's OSNotification: the notification and its payload.
 */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
