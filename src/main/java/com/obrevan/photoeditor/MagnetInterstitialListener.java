/*
 * Forwards Magnet interstitial callbacks to the shared InterstitialAds. A received ad marks Magnet
 * as the ad type and reports ready. A failure posts a RetryLoadTask on the handler after 3000 ms.
 * A close reports through onAdClosed.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;
import com.flurry.android.FlurryAgent;
import com.magnetadservices.sdk.MagnetAdLoadListener;

class MagnetInterstitialListener implements MagnetAdLoadListener {

    final InterstitialAds interstitial;

    MagnetInterstitialListener(InterstitialAds inInterstitial) {
        interstitial = inInterstitial;

    }

    @Override
    public void onPreload(int i, String s) {

        AppLogger.logInfo("AAA", "Magnet Interstitial Ad onPreload");
    }

    @Override
    public void onReceive() {
        AppLogger.logInfo("AAA", "Magnet Interstitial Ad onReceive");
        FlurryAgent.logEvent("Magnet:Interstitial Ad Received", true);
        // Set before notifyReady, so readiness is reported with Magnet as the source.
        interstitial.adType = AdType.AD_Magnet;
        interstitial.notifyReady(interstitial.requestType);
    }

    @Override
    public void onFail(int i, String s) {
        AppLogger.logInfo("AAA", "Magnet Interstitial Ad onFail");
        FlurryAgent.logEvent("Magnet:Interstitial Ad Fail", true);
        // The SDK's error code and message are dropped; only the fact of failure reaches the log
        // and Flurry.
        Runnable r = new RetryLoadTask(this);
        interstitial.handler.postDelayed(r, 3000);
    }

    @Override
    public void onClose() {

        // Closing reports through onAdClosed with the current requestType.
        interstitial.onAdClosed(interstitial.requestType);
    }
}
