/*
 * Posted after a Tapsell error; calls requestAd on the handler's InterstitialAds manager to try
 * again.
 */
package com.obrevan.photoeditor;

class TapsellErrorRetryTask implements Runnable {
    final TapsellAdRequestHandler owner;

    TapsellErrorRetryTask(TapsellAdRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.adManager.requestAd();
    }
}
