/*
 * Runnable that calls requestAd on the given InterstitialAds when run, so a reload can be posted
 * with a delay.
 */
package com.obrevan.photoeditor;

class InterstitialReloadTask implements Runnable {
    final InterstitialAds adManager;

    InterstitialReloadTask(InterstitialAds interstitialAdManager) {
        this.adManager = interstitialAdManager;
    }

    @Override
    public void run() {
        adManager.requestAd();
    }
}
