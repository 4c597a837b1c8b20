/*
 * Handles Magnet banner callbacks for an AdManager by logging receipts and failures. On each
 * failure it posts MagnetBannerRetryTask to the owner's main handler with a 3000 ms delay, and
 * that task asks for the Magnet ad type again.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;
import com.flurry.android.FlurryAgent;
import com.magnetadservices.sdk.MagnetAdLoadListener;

class MagnetBannerAdListener implements MagnetAdLoadListener {
    final AdManager owner;

    MagnetBannerAdListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPreload(int errorCode, String errorMessage) {
        // Only logs; the error code and message are ignored.
        AppLogger.logDebug("AAA", "Magnet Banner Ad onPreload");
    }

    @Override
    public void onFail(int errorCode, String errorMessage) {
        AppLogger.logDebug("AAA", "Magnet Banner Ad onFail " + owner.logSuffix);

        FlurryAgent.logEvent("Magnet:Ad Fail", true);
        owner.mainHandler.postDelayed(new MagnetBannerRetryTask(this), 3000);
    }

    @Override
    public void onReceive() {
        AppLogger.logDebug("AAA", "Magnet Banner Ad onReceive " + owner.logSuffix);
        FlurryAgent.logEvent("Magnet:Ad Received", true);
    }

    @Override
    public void onClose() {

    }
}
