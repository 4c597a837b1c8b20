/*
 * Stand-in for OneSignal's OSNotificationOpenResult: the opened notification.
 */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
