package com.obrevan.photoeditor;

/**
 * Starts the activity's ad manager if the app has loaded, otherwise marks the start as pending.
 */
class PendingActionRunner implements Runnable {
    final MainActivity activity;

    PendingActionRunner(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.appLoaded) {
            if (activity.adManager != null) {
                activity.adManager.startAds();
            }
        } else {
            // Before the app has loaded, only the flag is set; adManager is not touched and
            // nothing starts here.
            activity.adsPendingOnLoad = true;
        }
    }
}
