/*
 * Connects Google rewarded video callbacks to the shared InterstitialAds in the same way as the
 * AdMob interstitial listener. A verified load sets adType to the Google video type and calls
 * notifyReady. A failed or unverified load posts one retry runnable on the shared handler, which
 * calls requestAd after 3000 ms. The reward, start and completion callbacks are empty, so a
 * granted reward changes no state here.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class RewardedVideoListener implements RewardedVideoAdListener {
    /**
     * Read for rewardedVideoAd, handler, adType and requestType, and shared with both retry
     * runnables, which call requestAd through it.
     */
    final InterstitialAds interstitial;

    RewardedVideoListener(InterstitialAds inInterstitial) {
         interstitial = inInterstitial;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Ready only when rewardedVideoAd is non-null and isLoaded() returns true. Otherwise another
        // request follows after 3000 ms.
        if (interstitial.rewardedVideoAd == null || !interstitial.rewardedVideoAd.isLoaded()) {
            FlurryAgent.logEvent("GoogleVideo:Not Loaded", true);
            Runnable r = new RewardedNotLoadedRetry(this);
            interstitial.handler.postDelayed(r, 3000);
        } else {
            // Set before notifyReady, so readiness is reported with the video ad as the source.
            interstitial.adType = AdType.AD_GoogleVideoAdMob;
            FlurryAgent.logEvent("GoogleVideo:Loaded", true);
            interstitial.notifyReady(interstitial.requestType);
        }
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        AppLogger.logInfo("AAA", "Ad left application!");
        FlurryAgent.logEvent("GoogleVideo:LeftApp", true);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        AppLogger.logInfo("AAA", "Ad is closed!");
        FlurryAgent.logEvent("GoogleVideo:Closed", true);
        // Closing goes through onAdClosed, the same as the AdMob interstitial.
        interstitial.onAdClosed(interstitial.requestType);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        FlurryAgent.logEvent("GoogleVideo:Opened", true);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        AppLogger.logInfo("AAA", "Ad failed to load! error code: " + errorCode);
        FlurryAgent.logEvent("GoogleVideo:Failed", true);
        // The second event embeds the code, so error code 3 becomes "GoogleVideo:Failed
        // ErrorCode:3", one Flurry event per distinct code.
        FlurryAgent.logEvent("GoogleVideo:Failed ErrorCode:" + errorCode, true);
        Runnable r = new RewardedFailedRetry(this);
        interstitial.handler.postDelayed(r, 3000);
    }
}
