/*
 * Wraps a MainActivity so its ad setup can be handed to anything that accepts a Runnable. The
 * activity stays referenced until the runnable is dropped.
 */
package com.obrevan.photoeditor;

/**
 * Runnable that calls MainActivity.initAds().
 */
class InitAdsRunnable implements Runnable {
    final MainActivity activity;

    InitAdsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * initAds() runs on whichever thread executes this runnable.
     */
    @Override public void run() {
        activity.initAds();
    }
}
