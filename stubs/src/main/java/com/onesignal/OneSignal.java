/*
 * Stand-in for OneSignal 3.x's OneSignal (not served): startInit's Builder stores its handlers and
 * options, init marks it set up, sendTags keeps the tags (readable back through getTags). Nothing is
 * sent. openNotification hands a notification's raw payload to the stored opened handler, as a tap
 * on the notification would.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class OneSignal {
    static NotificationOpenedHandler openedHandler;
    static NotificationReceivedHandler receivedHandler;
    static OSInFocusDisplayOption inFocusDisplayOption;
    static boolean initialized;
    private static final JSONObject tags = new JSONObject();

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    /**
     * The context is ignored, and no connection to OneSignal is started.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void sendTags(JSONObject keyValues) {
        synchronized (tags) {
            Iterator<String> keys = keyValues.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    tags.put(key, keyValues.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This returns the tags directly; OneSignal 3.x's getTags instead takes a GetTagsHandler and
     * answers it asynchronously with the tags the server holds.
     */
    public static JSONObject getTags() {
        synchronized (tags) {
            try {
                return new JSONObject(tags.toString());
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    public static void openNotification(String rawPayload) {
        if (openedHandler == null) return;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.rawPayload = rawPayload;
        openedHandler.notificationOpened(result);
    }

    public static class Builder {
        private NotificationOpenedHandler opened;
        private NotificationReceivedHandler received;
        private OSInFocusDisplayOption displayOption;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        /**
         * This has no effect here; in the real SDK it stops the prompt asking the user to install
         * or update Google Play services.
         */
        public Builder disableGmsMissingPrompt(boolean disable) {
            return this;
        }

        public Builder filterOtherGCMReceivers(boolean filter) {
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public void init() {
            openedHandler = opened;
            receivedHandler = received;
            inFocusDisplayOption = displayOption;
            initialized = true;
        }
    }
}
