/*
 * Callback for the update check task run by the main service: when the check finishes, it logs the
 * event and asks the service to stop itself through stopSelfSafely.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.common.UpdateCheckTask;
import com.obrevan.photoeditor.c.AppLogger;

class MainServiceUpdateListener implements UpdateCheckTask.UpdateListener {
    final MainService service;

    MainServiceUpdateListener(MainService service) {
        this.service = service;
    }

    @Override
    public void onFinished() {
        AppLogger.logInfo("AAA", "updateFetcher process Finish");
        service.stopSelfSafely();
    }
}
