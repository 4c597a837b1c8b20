package com.obrevan.photoeditor;

/**
 * Posted 3000 ms after Tapsell reports no ad, to ask again.
 */
class TapsellNoAdReloadTask implements Runnable {
    final TapsellAdRequestHandler owner;

    TapsellNoAdReloadTask(TapsellAdRequestHandler this0) {
        owner = this0;
    }

    @Override
    public void run() {
        this.owner.adManager.requestAd();
    }
}
