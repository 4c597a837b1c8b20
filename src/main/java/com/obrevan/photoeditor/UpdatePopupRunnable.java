/*
 * Runnable that starts the UpdatePopup activity from MainActivity, so the launch can be posted to
 * run later rather than inline.
 */
package com.obrevan.photoeditor;

import android.content.Intent;

/**
 * Posted when MainActivity was opened from the update notification: shows the update popup.
 */
class UpdatePopupRunnable implements Runnable {
    final MainActivity activity;

    UpdatePopupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, UpdatePopup.class));
    }
}
