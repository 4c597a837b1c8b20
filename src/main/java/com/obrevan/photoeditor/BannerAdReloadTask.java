package com.obrevan.photoeditor;

/**
 * Delayed task that asks the TapsellInterstitialRequestListener controller for another ad.
 */
class BannerAdReloadTask implements Runnable {
    final TapsellInterstitialRequestListener owner;

    BannerAdReloadTask(TapsellInterstitialRequestListener this0) {
        this.owner = this0;
    }

    @Override
    public void run() {
        this.owner.controller.requestAd();
    }
}
