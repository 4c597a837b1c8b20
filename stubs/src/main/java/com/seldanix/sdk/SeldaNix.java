/*
 * Stand-in for the SeldaNix push SDK's SeldaNix (not served). It contacts no server: initialize marks
 * it initialised and makes its id (getPushId, made once per install and kept in its own preferences; "" until
 * initialised); subscribe/unsubscribe keep the set of topics, readable back through getTopics;
 * setNotificationOff turns its notifications off.
 */
package com.seldanix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class SeldaNix {
    private static volatile boolean initialized;
    private static volatile String id = "";
    private static volatile boolean notificationOff;
    private static final Set<String> topics = new HashSet<>();

    public static synchronized void initialize(Context context, boolean showDialog) {
        SharedPreferences prefs = context.getSharedPreferences("SeldaNix", Context.MODE_PRIVATE);
        String stored = prefs.getString("id", null);
        if (stored == null) {
            stored = "snx_" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", stored).apply();
        }
        id = stored;
        initialized = true;
    }

    public static boolean isSeldaNixInitialized(Context context) {
        return initialized;
    }

    public static String getPushId(Context context) {
        return id;
    }

    public static void subscribe(Context context, String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
    }

    public static void unsubscribe(Context context, String topic) {
        synchronized (topics) {
            topics.remove(topic);
        }
    }

    public static Set<String> getTopics() {
        synchronized (topics) {
            return new HashSet<>(topics);
        }
    }

    public static void setNotificationOff(Context context) {
        notificationOff = true;
    }
}
