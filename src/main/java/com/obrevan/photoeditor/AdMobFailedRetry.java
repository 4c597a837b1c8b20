/*
 * Runnable posted 3000 ms after an AdMob interstitial load failure; running it requests another ad
 * through InterstitialAds.
 */
package com.obrevan.photoeditor;

class AdMobFailedRetry implements Runnable {
     final AdMobInterstitialListener listener;

     AdMobFailedRetry(AdMobInterstitialListener inListener) {
         listener = inListener;
     }

    @Override
    public void run() {
        listener.interstitial.requestAd();
    }
}
