/*
 * Stand-in for OneSignal's OSNotificationPayload: the raw JSON payload as received.
 */
package com.onesignal;

public class OSNotificationPayload {
    public String rawPayload;
}
