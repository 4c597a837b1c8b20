/*
 * Runnable posted 3000 ms after a rewarded video load failure; running it requests another ad
 * through InterstitialAds.
 */
package com.obrevan.photoeditor;

class RewardedFailedRetry implements Runnable {
    final RewardedVideoListener listener;

    RewardedFailedRetry(RewardedVideoListener inListener) {
        listener = inListener;
    }

    @Override
    public void run() {
        listener.interstitial.requestAd();
    }
}
