/*
 * Clears AdManager.locationChecked when the fetched country code is null or empty. A non-empty
 * result leaves the flag as it is.
 */
package com.obrevan.photoeditor;

class ResetFlagRunnable implements Runnable {
    final LocationCallback owner;
    final String text;

    ResetFlagRunnable(LocationCallback locationCallback, String str) {
        owner = locationCallback;
        text = str;
    }

    @Override
    public void run() {
        if (text == null || text.length() <= 0) {
            AdManager.locationChecked = false;
        }
    }
}
