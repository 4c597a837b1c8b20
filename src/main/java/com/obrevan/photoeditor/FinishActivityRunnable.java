/*
 * Closes the held MainActivity by calling finish on it each time run is invoked.
 */
package com.obrevan.photoeditor;

/**
 * Runnable that finishes the MainActivity.
 */
class FinishActivityRunnable implements Runnable {
    final MainActivity activity;

    FinishActivityRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.finish();
    }
}
