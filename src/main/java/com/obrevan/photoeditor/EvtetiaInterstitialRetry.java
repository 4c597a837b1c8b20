package com.obrevan.photoeditor;

/**
 * Posted 3000 ms after a Evtetia failure. Requests a new interstitial.
 */
class EvtetiaInterstitialRetry implements Runnable {
    final EvtetiaInterstitialListener listener;

    EvtetiaInterstitialRetry(EvtetiaInterstitialListener inListener) {
        listener = inListener;
    }

    @Override
    public void run() {
        listener.interstitial.requestAd();
    }
}
