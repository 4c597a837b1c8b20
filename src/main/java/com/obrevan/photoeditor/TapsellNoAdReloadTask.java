/*
 * Posted when Tapsell has no ad; calls requestAd on the handler's InterstitialAds manager again.
 */
package com.obrevan.photoeditor;

class TapsellNoAdReloadTask implements Runnable {
    final TapsellAdRequestHandler owner;

    TapsellNoAdReloadTask(TapsellAdRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.adManager.requestAd();
    }
}
