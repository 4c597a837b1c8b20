/*
 * Receives Evtetia interstitial callbacks for one InterstitialAds and reports them back to it. A
 * load sets adType and calls notifyReady. A failure posts EvtetiaInterstitialRetry on the shared
 * handler, which requests again after 3000 ms. A close goes through the static notifyClosed,
 * whereas the AdMob and Magnet listeners call onAdClosed.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;
import com.flurry.android.FlurryAgent;
import com.evtetia.AdListener;

/**
 * Bridges Evtetia interstitial callbacks to InterstitialAds. Only onLoaded, onFailed and onClose
 * change state; the others only log.
 */
class EvtetiaInterstitialListener implements AdListener {
    /**
     * Shared with EvtetiaInterstitialRetry, which calls requestAd through this field.
     */
    final InterstitialAds interstitial;

    EvtetiaInterstitialListener(InterstitialAds inInterstitial)  {
        interstitial = inInterstitial;
    }


    @Override
    public void onLoaded() {
        AppLogger.logInfo("AAA", "Evtetia Interstitial Ad onReady ");
        // adType is set before notifyReady, so whatever reacts to readiness sees Evtetia as the
        // source.
        interstitial.adType = AdType.AD_Evtetia;
        interstitial.notifyReady(interstitial.requestType);
    }

    @Override
    public void onFailed(String s) {
        AppLogger.logInfo("AAA", "Evtetia Interstitial Ad onFail " + s);
        FlurryAgent.logEvent("Evtetia:Interstitial Ad Fail", true);
        // Each failure schedules exactly one retry; the runnable keeps this listener so it can
        // reach the same InterstitialAds.
        Runnable r = new EvtetiaInterstitialRetry(this);
        interstitial.handler.postDelayed(r, 3000);
    }

    @Override
    public void onShown() {
        FlurryAgent.logEvent("Evtetia:Interstitial Ad Show", true);
        AppLogger.logInfo("AAA", "Evtetia Interstitial Ad onShow ");
    }

    @Override
    public void onFetchStarted() {
        AppLogger.logInfo("AAA", "Evtetia Interstitial Ad onRequest ");
    }

    @Override
    public void onClick() {
        FlurryAgent.logEvent("Evtetia:Interstitial Ad Click", true);
        AppLogger.logInfo("AAA", "Evtetia Interstitial Ad onClick ");
    }

    @Override
    public void onClose() {
        AppLogger.logInfo("AAA", "Evtetia Interstitial Ad onClose ");
        // The static notifyClosed is given the instance and the requestType explicitly, where the
        // other listeners call an instance method.
        InterstitialAds.notifyClosed(interstitial, interstitial.requestType);
    }
}
