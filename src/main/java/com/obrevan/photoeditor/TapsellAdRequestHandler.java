/*
 * Receives Tapsell ad request results for an InterstitialAds manager. An available ad is stored as
 * its video ad with type AD_TapSellVideo, then the manager is notified that it is ready for its
 * current request type. No ad, an error or an expiring ad each schedules a new requestAd on the
 * manager's handler after 3000 ms. A missing network only logs and schedules nothing.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;

class TapsellAdRequestHandler implements TapsellAdRequestListener {
    final InterstitialAds adManager;

    TapsellAdRequestHandler(InterstitialAds interstitialAdManager) {
        this.adManager = interstitialAdManager;
    }

    @Override
    public void onAdAvailable(TapsellAd ad) {
        AppLogger.logInfo("AAA", "tapsell onAdAvailable");
        adManager.tapsellVideo = ad;
        this.adManager.adType = AdType.AD_TapSellVideo;
        this.adManager.notifyReady(this.adManager.requestType);
    }

    @Override
    public void onNoAdAvailable() {
        AppLogger.logInfo("AAA", "tapsell onNoAdAvailable");
        adManager.handler.postDelayed(new TapsellNoAdReloadTask(this), 3000);
    }

    @Override
    public void onNoNetwork() {
        AppLogger.logInfo("AAA", "onNoNetwork");
    }

    @Override
    public void onError(String s) {
        AppLogger.logInfo("AAA", "tapsell onError");
        adManager.handler.postDelayed(new TapsellErrorRetryTask(this), 3000);
    }

    @Override
    public void onExpiring(TapsellAd ad) {
        AppLogger.logInfo("AAA", "tapsell onExpiring");
        adManager.handler.postDelayed(new TapsellExpiringRetryTask(this), 3000);
    }
}
