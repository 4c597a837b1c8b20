/*
 * Receives Flurry agent callbacks for App and writes a log entry each time an analytics session
 * starts.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;
import com.flurry.android.FlurryAgentListener;

class FlurryListener implements FlurryAgentListener {
    final App app;

    FlurryListener(App app_) {
        app = app_;
    }

    @Override
    public void onSessionStarted() {
        AppLogger.logInfo("AAA", "Flurry Session Started");
    }
}
