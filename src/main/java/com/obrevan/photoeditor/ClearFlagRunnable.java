/*
 * Runnable that, when run, sets the given MainActivity's backPressedOnce flag back to false.
 */
package com.obrevan.photoeditor;

class ClearFlagRunnable implements Runnable {
    final MainActivity activity;

    ClearFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
