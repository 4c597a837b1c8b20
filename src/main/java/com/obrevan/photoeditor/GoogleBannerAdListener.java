/*
 * Tracks the Google banner lifecycle for an AdManager, and each callback logs a Flurry event. A
 * load makes the owner's ads container visible if it exists. A load failure posts
 * GoogleBannerRetryTask to the owner's main handler with a 3000 ms delay, and that task asks for
 * AdMob ads again.
 */
package com.obrevan.photoeditor;

import android.view.View;

import com.obrevan.photoeditor.c.AppLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;

class GoogleBannerAdListener extends AdListener {
    final AdManager owner;

    GoogleBannerAdListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        AppLogger.logDebug("AAA", "Ad is closed!");
        FlurryAgent.logEvent("GoogleBanner:Closed", true);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AppLogger.logDebug("AAA", "Ad failed to load! error code: " + errorCode);
        FlurryAgent.logEvent("GoogleBanner:Failed", true);
        // Puts the error code in the event name, so each code is counted apart from the plain
        // failure event.
        FlurryAgent.logEvent("GoogleBanner:Failed ErrorCode:" + errorCode, true);
        owner.mainHandler.postDelayed(new GoogleBannerRetryTask(this), 3000);
    }

    @Override
    public void onAdLeftApplication() {
        AppLogger.logDebug("AAA", "Ad left application!");
        FlurryAgent.logEvent("GoogleBanner:LeftApp", true);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        FlurryAgent.logEvent("GoogleBanner:Opened", true);
    }

    @Override
    public void onAdLoaded() {
        if (owner.adsContainer != null) owner.adsContainer.setVisibility(View.VISIBLE);
        AppLogger.logDebug("AAA", "Ad is Loaded!");
        FlurryAgent.logEvent("GoogleBanner:Loaded", true);
    }
}
