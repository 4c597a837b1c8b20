/*
 * Returns a random UUID string that identifies this install, creating it on the first call.
 */
package com.obrevan.photoeditor.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ContactIdHelper {

    /**
     * A stable id for this install: made once, then kept under "ContactId" in the UserInfo
     * preferences.
     */
    public static String getContactId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String id = prefs.getString("ContactId", null);
        // Only the first call, or one after app data is cleared, takes this branch. apply updates
        // memory at once, so the next call returns the same id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("ContactId", id).apply();
        }
        return id;
    }
}
