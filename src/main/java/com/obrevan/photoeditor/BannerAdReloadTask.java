package com.obrevan.photoeditor;

/**
 * Delayed task that asks the TapsellAdListener2 controller for another ad.
 */
class BannerAdReloadTask implements Runnable {
    final TapsellAdListener2 owner;

    BannerAdReloadTask(TapsellAdListener2 this0) {
        this.owner = this0;
    }

    @Override
    public void run() {
        this.owner.controller.requestAd();
    }
}
