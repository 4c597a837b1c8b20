/*
 * Turns Google interstitial callbacks into state changes on one shared InterstitialAds, and logs
 * each callback to AppLogger and Flurry. A failed load, or a load callback whose ad does not check
 * out, posts a retry runnable on the InterstitialAds handler. After 3000 ms that runnable calls
 * requestAd, so each failure schedules exactly one new request. A good load sets adType and calls
 * notifyReady, and a close goes through onAdClosed; both pass back the current requestType.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;

class AdMobInterstitialListener  extends AdListener {
     /**
      * Shared with AdMobFailedRetry and AdMobNotLoadedRetry, which reach requestAd through this
      * field.
      */
     final InterstitialAds interstitial;

     AdMobInterstitialListener(InterstitialAds inInterstitial) {
         interstitial = inInterstitial;
    }

    @Override
    public void onAdClosed() {
        AppLogger.logInfo("AAA", "Ad is closed!");
        FlurryAgent.logEvent("GoogleInterstitial:Closed", true);
        interstitial.onAdClosed(interstitial.requestType);

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AppLogger.logInfo("AAA", "Ad failed to load! error code: " + errorCode);
        FlurryAgent.logEvent("GoogleInterstitial:Failed", true);
        // The second event name embeds the code, so error code 3 is logged as
        // "GoogleInterstitial:Failed ErrorCode:3", one Flurry event per distinct code.
        FlurryAgent.logEvent("GoogleInterstitial:Failed ErrorCode:" + errorCode, true);
        // The retry keeps this listener so it can reach the same InterstitialAds, and the 3000 ms
        // delay spaces out repeated failing requests.
        Runnable r = new AdMobFailedRetry(this);
        interstitial.handler.postDelayed(r, 3000);
    }

    @Override
    public void onAdLeftApplication() {
        AppLogger.logInfo("AAA", "Ad left application!");
        FlurryAgent.logEvent("GoogleInterstitial:LeftApp", true);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        FlurryAgent.logEvent("GoogleInterstitial:Opened", true);
    }

    @Override
    public void onAdLoaded() {
        // The load callback is not enough. googleInterstitial must be non-null and isLoaded() must return
        // true before the ad counts as ready.
        if (interstitial.googleInterstitial == null || !interstitial.googleInterstitial.isLoaded()) {
            FlurryAgent.logEvent("GoogleInterstitial:Not Loaded", true);
            Runnable r = new AdMobNotLoadedRetry(this);
            interstitial.handler.postDelayed(r, 3000);
        } else {
            // Set before notifyReady, so readiness is reported with AdMob as the source.
            interstitial.adType = AdType.AD_GoogleAdMob;
            FlurryAgent.logEvent("GoogleInterstitial:Loaded", true);
            interstitial.notifyReady(interstitial.requestType);
        }

    }
}
