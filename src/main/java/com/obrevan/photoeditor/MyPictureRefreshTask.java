/*
 * Runnable that starts the activity's ads when run, and does nothing if the ad manager has not
 * been created yet.
 */
package com.obrevan.photoeditor;

class MyPictureRefreshTask implements Runnable {
    final MyPictureActivity activity;

    MyPictureRefreshTask(MyPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.adManager != null) this.activity.adManager.startAds();
    }
}
