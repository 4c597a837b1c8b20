package com.obrevan.photoeditor;

/**
 * Posted when onRewardedVideoAdLoaded finds no loaded rewarded video. Requests another.
 */
class RewardedNotLoadedRetry implements Runnable {
    final RewardedVideoListener listener;

    RewardedNotLoadedRetry(RewardedVideoListener inListener) {
        listener = inListener;
    }

    @Override
    public void run() {
        listener.interstitial.requestAd();
    }
}
