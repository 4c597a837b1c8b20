package com.obrevan.photoeditor;

/**
 * Posted when K() finds no loaded rewarded video. Requests another.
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
