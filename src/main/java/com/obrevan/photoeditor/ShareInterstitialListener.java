/*
 * Connects ShareActivity's interstitial controller to the share screen. Type 1 ends in
 * closeActivity, with true on close and false on failure. Every other type calls loadAd2. Ready
 * and open events only log the controller's getAdType, not the int passed in.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;

/**
 * Handles the share screen's interstitial events. The exit ad closes the screen, and every other
 * ad type starts a fresh load.
 */
class ShareInterstitialListener implements InterstitialAds.InterstitialListener {
    /**
     * Every callback reads this activity's interstitialAds with no null check.
     */
    final ShareActivity activity;

    ShareInterstitialListener(ShareActivity owner) {
        activity = owner;
    }

    @Override
    public void onAdReady(int adType) {
        AppLogger.logInfo("AAA", "interstitial_ads onReady : " + activity.interstitialAds.getAdType());
    }

    @Override
    public void onAdClosed(int adType) {
        // 1 is the interstitial shown on exit
        if (adType == 1) {
            AppLogger.logInfo("AAA", "interstitial_ads_exit onClose : " + activity.interstitialAds.getAdType());
            activity.closeActivity(true);
        } else {
            AppLogger.logInfo("AAA", "interstitial_ads onClose : " + activity.interstitialAds.getAdType());
            activity.interstitialAds.loadAd2();
        }
    }

    @Override
    public void onAdOpened(int adType) {
        AppLogger.logInfo("AAA", "interstitial_ads onOpen : " + activity.interstitialAds.getAdType());
    }

    @Override
    public void onAdFailed(int adType) {
        // 1 is the interstitial shown on exit
        if (adType == 1) {
            AppLogger.logInfo("AAA", "interstitial_ads_exit onFail : " + activity.interstitialAds.getAdType());
            // A failed exit ad still reaches closeActivity, so the exit does not depend on the ad
            // loading.
            activity.closeActivity(false);
        } else {
            AppLogger.logInfo("AAA", "interstitial_ads onFail : " + activity.interstitialAds.getAdType());
            activity.interstitialAds.loadAd2();
        }
    }
}
