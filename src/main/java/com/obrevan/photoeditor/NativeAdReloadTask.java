package com.obrevan.photoeditor;

/**
 * Delayed task that asks the TapsellAdListener2 controller for a new ad.
 */
class NativeAdReloadTask implements Runnable {
    final TapsellAdListener2 owner;

    NativeAdReloadTask(TapsellAdListener2 this0) {
        this.owner = this0;
    }

    @Override
    public void run() {
        this.owner.controller.requestAd();
    }
}
