/*
 * Routes a tap on a OneSignal push to an activity. notificationOpened asks hasDialogData whether
 * the raw payload holds the nested dialog fields, then starts the matching activity. It adds
 * FLAG_ACTIVITY_NEW_TASK because the stored context need not be an activity.
 */
package com.obrevan.photoeditor.common;

import android.content.Context;
import android.content.Intent;

import com.obrevan.photoeditor.MainActivity;
import com.obrevan.photoeditor.c.AppLogger;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push that carries dialog data (custom -> a -> a, as DialogNotifyActivity reads it) opens
 * DialogNotifyActivity with the raw payload as "jsonPayload"; any other push opens MainActivity.
 */
public class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {
    /**
     * Every launch starts from this context, which is fixed for the handler's lifetime.
     */
    final Context context;

    public NotificationOpenHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        String rawPayload = result.notification.payload.rawPayload;
        Intent intent;
        if (hasDialogData(rawPayload)) {
            intent = new Intent(context, DialogNotifyActivity.class);
            intent.putExtra("jsonPayload", rawPayload);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Each level is read back as a string and parsed again, so it must be a JSON object or JSON
     * text. For example {"custom":{"a":{"a":1}}} gives true and {"custom":{"a":{}}} gives false. A
     * level that is not an object, such as "a":5, throws while parsing and counts as no dialog
     * data.
     */
    static boolean hasDialogData(String rawPayload) {
        if (rawPayload == null) return false;
        try {
            JSONObject payload = new JSONObject(rawPayload);
            if (!payload.has("custom")) return false;
            JSONObject customData = new JSONObject(payload.optString("custom"));
            if (!customData.has("a")) return false;
            return new JSONObject(customData.optString("a", "")).has("a");
        } catch (JSONException e) {
            AppLogger.logInfo("AAA", "no dialog data in push");
            return false;
        }
    }
}
