/*
 * Runnable posted 3000 ms after onAdLoaded finds the AdMob ad missing or not loaded; running it
 * requests another ad.
 */
package com.obrevan.photoeditor;

class AdMobNotLoadedRetry implements Runnable {
    final AdMobInterstitialListener listener;

    AdMobNotLoadedRetry(AdMobInterstitialListener inListener) {
        listener = inListener;
    }

    @Override
    public void run() {
        listener.interstitial.requestAd();
    }
}
