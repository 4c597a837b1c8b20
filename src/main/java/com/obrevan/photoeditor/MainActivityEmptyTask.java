/*
 * Runnable that holds a MainActivity reference and does nothing when run.
 */
package com.obrevan.photoeditor;

class MainActivityEmptyTask implements Runnable {
    final MainActivity activity;

    MainActivityEmptyTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
