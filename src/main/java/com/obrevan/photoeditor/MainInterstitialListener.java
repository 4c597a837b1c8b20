/*
 * Routes interstitial ad events to MainActivity, with the callback's int choosing the path. The
 * exit path ends in exitWithMessage. The regular path asks the shared interstitialAds controller
 * for another ad through loadAd2.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;

/**
 * Ad type 1 is the exit ad. Closing it calls exitWithMessage(true) and a failure calls
 * exitWithMessage(false). Any other type reloads the next ad, and the ready and open events only
 * log.
 */
class MainInterstitialListener implements InterstitialAds.InterstitialListener
{

    /**
     * Every callback dereferences this activity's interstitialAds without a null check, so that
     * field must be set before any ad event arrives.
     */
    final MainActivity activity;

    MainInterstitialListener(MainActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onAdReady(int i)
    {
        // The logged type comes from the controller's getAdType, not from the argument i.
        AppLogger.logInfo("AAA", "interstitial_ads onReady : " + activity.interstitialAds.getAdType());
    }

    @Override
    public void onAdClosed(int i)
    {
        // Example: onAdClosed(1) logs and calls exitWithMessage(true). onAdClosed(0), or any value
        // other than 1, logs and calls loadAd2 on the same controller.
        if (i == 1)
        {
            AppLogger.logInfo("AAA", "interstitial_ads_exit onClose : " + activity.interstitialAds.getAdType());
            activity.exitWithMessage(true);
        } else
        {
            AppLogger.logInfo("AAA", "interstitial_ads onClose : " + activity.interstitialAds.getAdType());
            activity.interstitialAds.loadAd2();
        }
    }

    @Override
    public void onAdOpened(int i)
    {
        AppLogger.logInfo("AAA", "interstitial_ads onOpen : " + activity.interstitialAds.getAdType());
    }

    @Override
    public void onAdFailed(int i)
    {
        if (i == 1)
        {
            AppLogger.logInfo("AAA", "interstitial_ads_exit onFail : " + activity.interstitialAds.getAdType());
            activity.exitWithMessage(false);
        } else
        {
            AppLogger.logInfo("AAA", "interstitial_ads onFail : " + activity.interstitialAds.getAdType());
            activity.interstitialAds.loadAd2();
        }
    }
}
