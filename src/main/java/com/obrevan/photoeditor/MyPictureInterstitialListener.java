/*
 * Connects MyPictureActivity's interstitial controller to that screen. Events for type 1 end in
 * closeScreen, with true when the ad closed and false when it failed. Every other type calls
 * loadAd2 so the controller fetches again. Ready and open events only log the controller's current
 * getAdType.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;

/**
 * Handles interstitial events. The exit ad closes the screen, and every other ad type starts a
 * fresh load.
 */
class MyPictureInterstitialListener implements InterstitialAds.InterstitialListener {
    /**
     * Every callback reads this activity's interstitialAds with no null check, so it must be
     * non-null before ad events fire.
     */
    final MyPictureActivity activity;

    MyPictureInterstitialListener(MyPictureActivity owner) {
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
            // Passes true only when the exit ad was actually closed; a failed exit ad passes
            // false.
            activity.closeScreen(true);
        } else {
            AppLogger.logInfo("AAA", "interstitial_ads onClose : " + activity.interstitialAds.getAdType());
            // Reload so the next non-exit interstitial is ready.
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
            // The exit path reaches closeScreen whether the ad closed or failed; only the flag
            // differs.
            activity.closeScreen(false);
        } else {
            AppLogger.logInfo("AAA", "interstitial_ads onFail : " + activity.interstitialAds.getAdType());
            activity.interstitialAds.loadAd2();
        }
    }
}
