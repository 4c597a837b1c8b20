/*
 * Relays show events of a Tapsell ad to InterstitialAds. Opening sets adShown and calls
 * notifyOpened. Closing hands off to the controller's onAdClosed. Both pass the controller's
 * requestType.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdShowListener;

class TapsellInterstitialShowListener implements TapsellAdShowListener {
    final InterstitialAds adManager;

    /**
     * Both callbacks read adManager.requestType at the moment they fire, not the value it had when
     * the ad was requested.
     */
    TapsellInterstitialShowListener(InterstitialAds adManager_) {
        adManager = adManager_;
    }

    @Override
    public void onOpened(TapsellAd tapsellAd) {
        AppLogger.logDebug("AAA", "tapsell ad opened");
        // Set before notifyOpened so code reacting to the open already sees adShown as true.
        adManager.adShown=true;
        adManager.notifyOpened(adManager.requestType);
    }

    @Override
    public void onClosed(TapsellAd tapsellAd) {
        AppLogger.logDebug("AAA", "tapsell ad closed");
        // adShown is not changed here; only the controller's onAdClosed handles the close.
        adManager.onAdClosed(adManager.requestType);
    }
}
