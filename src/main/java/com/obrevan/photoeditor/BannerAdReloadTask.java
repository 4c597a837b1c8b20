package com.obrevan.photoeditor;

/**
 * Delayed task that asks the TapsellInterstitialRequestListener controller for another ad.
 */
class BannerAdReloadTask implements Runnable {
    final TapsellInterstitialRequestListener owner;

    BannerAdReloadTask(TapsellInterstitialRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.controller.requestAd();
    }
}
