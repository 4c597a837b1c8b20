/*
 * Receives the result of a Tapsell interstitial request made by InterstitialAds and writes the
 * outcome back into that controller. On success it stores the ad and sets adType, then calls
 * notifyReady with the controller's requestType. On error, no ad or expiry it posts a task, built
 * around this listener, on the controller's handler 3000 ms later. No network posts nothing.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;

/**
 * Callbacks for an interstitial request on the InterstitialAds controller. The error, no-ad and
 * expiring cases retry after 3000 ms through its handler.
 */
class TapsellInterstitialRequestListener implements TapsellAdRequestListener {
    InterstitialAds controller;
    TapsellInterstitialRequestListener(InterstitialAds controller) {
        this.controller = controller;
    }

    public void onError(String error) {
        AppLogger.logDebug("AAA", "tapsell onError");

        Runnable nativeAdReloadTask = new NativeAdReloadTask(this);
        controller.handler.postDelayed(nativeAdReloadTask, 3000);
    }

    public void onNoNetwork() {
        // No retry is scheduled when there is no network.
        AppLogger.logDebug("AAA", "onNoNetwork");
    }

    public void onNoAdAvailable() {
        AppLogger.logDebug("AAA", "tapsell onNoAdAvailable");
        Runnable bannerReloadTask = new BannerAdReloadTask(this);
        controller.handler.postDelayed(bannerReloadTask, 3000);
    }

    public void onAdAvailable(final TapsellAd ad) {
        AppLogger.logDebug("AAA", "tapsell onAdAvailable");
        // The ad and its type are stored before notifyReady, so the ready path finds this ad.
        controller.tapsellInterstitial = ad;
        controller.adType = AdType.AD_TapSellInterstitial;
        // requestType is read when the ad arrives, not when the request was made.
        controller.notifyReady(controller.requestType);
    }

    public void onExpiring(final TapsellAd ad) {
        AppLogger.logDebug("AAA", "tapsell onExpiring");


        // Error, no-ad and expiry each post a different task class, all after the same 3000 ms
        // delay. The expiring ad is not kept.
        Runnable expiringAdRetryTask = new ExpiringAdRetryTask(this);
        controller.handler.postDelayed(expiringAdRetryTask, 3000);
    }
}
