/*
 * Links PictureViewerActivity's interstitialAds controller to the viewer. Close or failure of the
 * exit ad calls returnToMain; any other value calls loadAd2 so the next ad is fetched. All four
 * callbacks log at debug level with the controller's getAdType rather than the int they receive.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;

/**
 * The int in each callback selects the flow: 1 is the exit ad, which returns to main; other values
 * reload.
 */
class PictureViewerInterstitialListener implements InterstitialAds.InterstitialListener {
    /**
     * Each callback dereferences this activity's interstitialAds without a null check.
     */
    final PictureViewerActivity activity;

    PictureViewerInterstitialListener(PictureViewerActivity pictureViewer) {
        this.activity = pictureViewer;
    }

    @Override
    public void onAdReady(int i) {
        AppLogger.logDebug("AAA", "interstitial_ads onReady : " + this.activity.interstitialAds.getAdType());
    }

    @Override
    public void onAdClosed(int i) {
        // When the exit ad closes, return to main with true; any other closed ad loads the next
        // one.
        if (i == 1) {
            AppLogger.logDebug("AAA", "interstitial_ads_exit onClose : " + this.activity.interstitialAds.getAdType());
            activity.returnToMain(true);
        } else {
            AppLogger.logDebug("AAA", "interstitial_ads onClose : " + this.activity.interstitialAds.getAdType());
            this.activity.interstitialAds.loadAd2();
        }
    }

    @Override
    public void onAdOpened(int i) {
        AppLogger.logDebug("AAA", "interstitial_ads onOpen : " + this.activity.interstitialAds.getAdType());
    }

    @Override
    public void onAdFailed(int i) {
        // A failed exit ad still returns to main, with false, so leaving the viewer is never
        // blocked.
        if (i == 1) {
            AppLogger.logDebug("AAA", "interstitial_ads_exit onFail : " + this.activity.interstitialAds.getAdType());
            activity.returnToMain(false);
        } else {
            AppLogger.logDebug("AAA", "interstitial_ads onFail : " + this.activity.interstitialAds.getAdType());
            this.activity.interstitialAds.loadAd2();
        }
    }
}
