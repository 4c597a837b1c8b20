/*
 * Runnable that initializes the SeldaNix push SDK through the App singleton; App.onCreate runs it
 * on a background thread.
 */
package com.obrevan.photoeditor;

import com.seldanix.sdk.SeldaNix;

class PushInitTask implements Runnable {
    final App app;

    PushInitTask(App app_) {
        app = app_;
    }

    @Override
    public void run() {
        SeldaNix.initialize(App.getInstance(), false);
    }
}
