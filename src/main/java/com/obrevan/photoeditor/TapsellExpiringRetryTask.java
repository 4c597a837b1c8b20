/*
 * Posted when a Tapsell ad is expiring; calls requestAd on the handler's manager to get a new ad.
 */
package com.obrevan.photoeditor;

class TapsellExpiringRetryTask implements Runnable {
    final TapsellAdRequestHandler owner;

    TapsellExpiringRetryTask(TapsellAdRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.adManager.requestAd();
    }
}
