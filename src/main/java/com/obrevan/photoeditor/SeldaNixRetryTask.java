/*
 * Polls the push SDK's init state through the given Handler and calls App.updatePushTags once it
 * reports ready.
 */
package com.obrevan.photoeditor;

import android.os.Handler;

import com.obrevan.photoeditor.c.AppLogger;
import com.seldanix.sdk.SeldaNix;

/**
 * Sends the push tags once the push SDK reports it is initialised; until then it posts itself
 * again after 3000 ms, at most app.maxRetries times (each retry uses one up).
 */
class SeldaNixRetryTask implements Runnable {
    final App app;
    final Handler handler;

    SeldaNixRetryTask(App app, Handler handler) {
        this.app = app;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (SeldaNix.isSeldaNixInitialized(app)) {
            app.updatePushTags();
        } else if (app.maxRetries > 0) {
            app.maxRetries--;
            AppLogger.logInfo("AAA", "SeldaNix not initialized, retry");
            // Reposts this same instance, so one task object carries every retry.
            handler.postDelayed(this, 3000);
        }
    }
}
