/*
 * Handles interstitial ad events for EditImageActivity. Ad type 1 is the exit flow, where a close
 * or a failure ends the editor; any other type loads the next ad instead. Ready and opened events
 * are only logged.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;

class EditInterstitialListener implements InterstitialAds.InterstitialListener {
    final EditImageActivity activity;

    EditInterstitialListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReady(int adType) {
        AppLogger.logInfo("AAA", "interstitial_ads onReady : " + this.activity.inAppAds.getAdType());
    }

    @Override
    public void onAdClosed(int adType) {
        if (adType == 1) { // back || exit
            AppLogger.logInfo("AAA", "interstitial_ads_exit onClose : " + this.activity.inAppAds.getAdType());
            // Passes true here and false in the failure path below, so the editor can tell a shown
            // exit ad from a failed one.
            this.activity.finishEditor(true);
        } else {
            AppLogger.logInfo("AAA", "interstitial_ads onClose : " + this.activity.inAppAds.getAdType());
            // Loads the next ad as soon as this one closes, so one can be ready for the next show.
            this.activity.inAppAds.loadAd2();
        }
    }

    @Override
    public void onAdOpened(int adType) {
        AppLogger.logInfo("AAA", "interstitial_ads onOpen : " + this.activity.inAppAds.getAdType());
    }

    @Override
    public void onAdFailed(int adType) {
        if (adType == 1) { // back || exit
            AppLogger.logInfo("AAA", "interstitial_ads_exit onFail : " + this.activity.inAppAds.getAdType());
            this.activity.finishEditor(false);
        } else {
            AppLogger.logInfo("AAA", "interstitial_ads onFail : " + this.activity.inAppAds.getAdType());
            this.activity.inAppAds.loadAd2();

        }
    }
}
