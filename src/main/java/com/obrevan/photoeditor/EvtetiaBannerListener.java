/*
 * Logs Evtetia banner events through AppLogger and adds the owning AdManager's logSuffix to each
 * line. Fail, show and click also go to Flurry.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;
import com.flurry.android.FlurryAgent;
import com.evtetia.AdListener;

/**
 * Evtetia banner callbacks only log and record events. Unlike the interstitial listener, a failure
 * schedules no new request.
 */
class EvtetiaBannerListener implements AdListener {
    /**
     * Read only for its logSuffix, which every log line in this class appends.
     */
    final AdManager owner;

    EvtetiaBannerListener(AdManager inOwner) {
        owner = inOwner;
    }


    @Override
    public void onLoaded() {
        AppLogger.logInfo("AAA", "Evtetia Banner Ad onReady " + owner.logSuffix);
    }

    @Override
    public void onFailed(String s) {
        // The SDK's failure text goes only to the log; Flurry gets a plain fail count without the
        // reason.
        AppLogger.logInfo("AAA", "Evtetia Banner Ad act:" + owner.logSuffix + "  onFail :" + s);
        FlurryAgent.logEvent("Evtetia:Ad Fail", true);
    }

    @Override
    public void onShown() {
        AppLogger.logInfo("AAA", "Evtetia Banner Ad onShow " + owner.logSuffix);
        FlurryAgent.logEvent("Evtetia:Ad Show", true);
    }

    @Override
    public void onFetchStarted() {
        AppLogger.logInfo("AAA", "Evtetia Banner Ad onRequest " + owner.logSuffix);
    }

    @Override
    public void onClick() {
        AppLogger.logInfo("AAA", "Evtetia Banner Ad onClick " + owner.logSuffix);
        FlurryAgent.logEvent("Evtetia:Ad Click", true);
    }

    @Override
    public void onClose() {
        AppLogger.logInfo("AAA", "Evtetia Banner Ad onClose " + owner.logSuffix);
    }
}
