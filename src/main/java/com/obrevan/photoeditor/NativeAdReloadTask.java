package com.obrevan.photoeditor;

/**
 * Delayed task that asks the TapsellInterstitialRequestListener controller for a new ad.
 */
class NativeAdReloadTask implements Runnable {
    final TapsellInterstitialRequestListener owner;

    NativeAdReloadTask(TapsellInterstitialRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.controller.requestAd();
    }
}
